/*
 * Holds a purchasable product as the API describes it, with its store details and the set of
 * permission names that owning it grants.
 */
package com.codes.entity.cues;

import com.codes.entity.CODESObject;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

/**
 * A product the user can buy; permissions are what owning it grants.
 */
public class Product extends CODESObject {

    public String name;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("purchase_type")
    public String purchaseType;
    public String sku;
    /**
     * Starts as an empty set, so an object built in code has a collection to return before any
     * permissions are set.
     */
    public Set<String> permissions = new HashSet<>();
    public String price;
    public String term;
    public String note;
    @SerializedName("reference_id")
    public String referenceId;
    @SerializedName("product_details")
    public ProductDetails productDetails;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller change this product.
     */
    public Set<String> getPermissions() {
        return permissions;
    }

    /**
     * Replaces the permissions with the given ones, as text.
     */
    public void updatePermissions(Set<?> newPermissions) {
        // A fresh set replaces the old one, so a set obtained earlier from getPermissions keeps
        // its previous contents.
        permissions = new HashSet<>();
        for (Object permission : newPermissions) {
            // Each element becomes its String.valueOf text, so 1 and "1" both become "1" and
            // collapse into one entry, and a null element becomes the text "null".
            permissions.add(String.valueOf(permission));
        }
    }

    public String getPrice() {
        return price;
    }

    public String getTerm() {
        return term;
    }

    public String getNote() {
        return note;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }
}
