package app.offering;

import android.content.DialogInterface;

import com.codes.entity.cues.Product;

/**
 * Continue in the purchase dialog: the product is bought in the store; a paid purchase completes,
 * any other answer is the fragment's purchase error.
 */
public final class PurchaseContinueListener implements DialogInterface.OnClickListener {

    public final ProductOfferingFragment fragment;
    public final Product product;

    public PurchaseContinueListener(ProductOfferingFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.purchaseService.purchase(product, fragment::completePurchase, fragment);
    }
}
