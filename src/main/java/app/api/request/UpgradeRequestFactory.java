/*
 * Builds the URL string for the premium_upgrade request. It looks up that request's configuration,
 * builds an ApiRequest from it and fills its headers with device id, model, product type, SKU,
 * device type, advertising id, do-not-track and provider-specific extras. It then returns buildUrl
 * as text.
 */
package app.api.request;

import android.os.Build;
import android.text.TextUtils;

import com.codes.app.App;
import com.codes.entity.cues.Product;

import app.ads.AdvertisingInfo;
import app.network.request.ApiRequest;
import app.core.util.Prefs;
import app.network.request.RequestRegistry;

public class UpgradeRequestFactory {

    public final RequestRegistry connector;
    public final ApiClient requestBuilder;

    public UpgradeRequestFactory(RequestRegistry connector, ApiClient requestBuilder) {
        this.connector = connector;
        this.requestBuilder = requestBuilder;
    }

    public String buildUpgradeRequest(Product product) {

        // The configuration type is fully qualified because the imported
        // app.network.request.ApiRequest already holds the simple name.
        app.config.ApiRequest config = connector.getRequest("premium_upgrade");
        ApiRequest upgradeRequest = this.requestBuilder.buildRequest(config);

        String sn = Prefs.getDeviceId();
        // String.valueOf turns a null device id into the text "null" rather than skipping the
        // header; the same holds for the product type and the fallback device_ifa.
        upgradeRequest.headers.put("device_id", String.valueOf(sn));

        String model = Build.MODEL;
        // A null model is sent as an empty value so the header is always present.
        if (model == null) { model = ""; }
        upgradeRequest.headers.put("model", model);

        String productId = product.getProductType();
        upgradeRequest.headers.put("products", String.valueOf(productId));

        String sku = product.getSku();
        // The product header is left out entirely when the product has no SKU.
        if (sku != null) {
            upgradeRequest.headers.put("product", sku);
        }

        String deviceType = App.instance.services.deviceInfo().getDeviceType();
        upgradeRequest.headers.put("device_type", deviceType);

        // device_ifa always gets a value: the advertising id when non-empty, else the device id.
        String deviceIfa = ((AdvertisingInfo) App.instance.services.advertisingInfo()).getAdvertisingId();
        if (!deviceIfa.isEmpty()) {
            upgradeRequest.headers.put("device_ifa", deviceIfa);
        } else {
            // Without an advertising id the device id is sent instead
            deviceIfa = Prefs.getDeviceId();
            upgradeRequest.headers.put("device_ifa", String.valueOf(deviceIfa));
        }

        String dnt = ((AdvertisingInfo) App.instance.services.advertisingInfo()).getDoNotTrack();
        upgradeRequest.headers.put("dnt", dnt);

        // Calling equals on the literal means a null provider name simply skips the extra payment
        // header.
        String providerName = App.instance.services.configManager().getConfig().getPayments().getProvider();
        if ("uscellular".equals(providerName)) {
            upgradeRequest.headers.put("addl_pmt_opts", "uscellular");
            String mdn = "";
            if (!TextUtils.isEmpty(mdn)) {
                upgradeRequest.headers.put("mdn", mdn);
            }
        }
        return upgradeRequest.buildUrl().toString();
    }

}
