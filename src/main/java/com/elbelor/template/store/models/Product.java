/*
 * Gson-mapped product read from JSON keys such as productName and productPrice; some getters turn
 * missing values into usable defaults so callers can display or parse them without null checks.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("productName")
    private String mProductName;

    @SerializedName("productPrice")
    private String mProductPrice;

    @SerializedName("productArticul")
    private String mProductArticul;

    @SerializedName("productDescr")
    private String mProductDescr;

    @SerializedName("productPhoto")
    private String mProductPhoto;

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    /**
     * Normalizes the price and stores it back on read: "12,50" becomes "12.50", and "" or a missing
     * price becomes "0", so a dot-decimal parser can read the result.
     */
    public String getProductPrice() {
        if (mProductPrice == null) {
            mProductPrice = "";
        }

        if (mProductPrice.contains(",")) {
            mProductPrice = mProductPrice.replace(",", ".");
        }

        if (mProductPrice.equals("")) {
            mProductPrice = "0";
        }

        return mProductPrice;
    }

    public void setProductPrice(String productPrice) {
        this.mProductPrice = productPrice;
    }

    public String getProductArticul() {
        // Unlike the price getter, this returns "" without storing it, so the field itself stays
        // null.
        if (mProductArticul == null) {
            return "";
        }

        return mProductArticul;
    }

    public void setProductArticul(String productArticul) {
        this.mProductArticul = productArticul;
    }

    /**
     * Same null-to-empty rule as the article getter, also without writing back.
     */
    public String getProductDescr() {
        if (mProductDescr == null) {
            return "";
        }

        return mProductDescr;
    }

    public void setProductDescr(String productDescr) {
        this.mProductDescr = productDescr;
    }

    public String getProductPhoto() {
        // Returned as is, so it is null when the JSON has no productPhoto key.
        return mProductPhoto;
    }

    public void setProductPhoto(String photo) {
        this.mProductPhoto = photo;
    }
}
