/*
 * Forwards the purchase dialog's cancel click to the offering fragment's onCancelPurchase; the
 * dialog and button arguments are ignored.
 */
package app.offering;

import android.content.DialogInterface;

/**
 * Cancel in the purchase dialog.
 */
public final class PurchaseCancelListener implements DialogInterface.OnClickListener {

    public final ProductOfferingFragment fragment;

    public PurchaseCancelListener(ProductOfferingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The offering stays open here, unlike the cancel link.
        fragment.onCancelPurchase();
    }
}
