package com.codes.entity.cues;

import com.google.gson.annotations.SerializedName;

/**
 * A product as the store sells it: its local price and currency, and the receipt and signature of
 * the purchase once it is paid.
 */
public class ProductDetails {

    @SerializedName("local_currency")
    public String localCurrency;
    @SerializedName("local_price")
    public String localPrice;
    @SerializedName("purchase_receipt")
    public String purchaseReceipt;
    public String signature;

    public String getLocalCurrency() {
        return localCurrency;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getPurchaseReceipt() {
        return purchaseReceipt;
    }

    public String getSignature() {
        return signature;
    }
}
