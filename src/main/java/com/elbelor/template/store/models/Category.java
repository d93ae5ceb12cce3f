/*
 * Gson-mapped product category: the JSON keys categoryName, productList and categoryIcon fill the
 * three fields, and the getters return them unchanged, so absent keys come back as null.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @SerializedName("categoryName")
    private String mCategoryName;

    /**
     * A missing productList key leaves this list null rather than empty.
     */
    @SerializedName("productList")
    private List<Product> mProduct;

    @SerializedName("categoryIcon")
    private String mCategoryIcon;

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        this.mCategoryName = categoryName;
    }

    public List<Product> getProduct() {
        return mProduct;
    }

    public void setProduct(List<Product> mProduct) {
        this.mProduct = mProduct;
    }

    public String getCategoryIcon() {
        return mCategoryIcon;
    }
}
