package app.billing;

import com.codes.app.App;
import com.codes.entity.cues.Product;
import com.codes.entity.cues.ProductDetails;
import com.lightsoutsports.ott.R;

import java.util.function.Consumer;

import app.billing.store.StoreClient;
import app.ui.ErrorListener;

/**
 * Buys products in the app store.
 */
public class PurchaseService {

    public final StoreClient store = new StoreClient();

    /**
     * A paid answer keeps the receipt and signature in the product's store details, when it has
     * them, and hands the product to onPurchased; an unpaid one reaches errorListener.
     */
    public void purchase(Product product, Consumer<Product> onPurchased, ErrorListener errorListener) {
        store.purchase(product.getSku(), new StoreClient.Listener() {
            @Override
            public void onPaid(String receipt, String signature) {
                ProductDetails details = product.getProductDetails();
                if (details != null) {
                    details.purchaseReceipt = receipt;
                    details.signature = signature;
                }
                onPurchased.accept(product);
            }

            @Override
            public void onUnpaid() {
                errorListener.onPurchaseError(App.instance.getString(R.string.purchase_unpaid));
            }
        });
    }
}
