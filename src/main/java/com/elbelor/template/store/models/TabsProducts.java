/*
 * Describes the products section: the raw tab mode and category style strings from JSON, a
 * category list and a flat product list. MainPresenter maps the raw strings onto TabsTypes and
 * CategoryViewTypes after parsing and stores the results here.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TabsProducts {

    /**
     * Mapped from a key also named tabsProducts, nested inside the store's own tabsProducts
     * object.
     */
    @SerializedName("tabsProducts")
    private String mType;

    @SerializedName("category")
    private List<Category> mCategory;

    @SerializedName("productList")
    private List<Product> mProduct;

    @SerializedName("categoryType")
    private String mCategoryType;

    /**
     * Stays null if the tab mode text matches neither enum value.
     */
    private TabsTypes mTabsTypes;
    /**
     * Null unless the tab mode is categories and categoryType is present; unknown category texts
     * become CARDS.
     */
    private CategoryViewTypes mViewType;

    public String getType() {
        return mType;
    }

    public List<Category> getCategory() {
        return mCategory;
    }

    public List<Product> getProduct() {
        return mProduct;
    }

    public TabsTypes getTabsTypes() {
        return mTabsTypes;
    }

    public void setTabsTypes(TabsTypes tabsTypes) {
        this.mTabsTypes = tabsTypes;
    }

    public String getCategoryType() {
        return mCategoryType;
    }

    public void setViewType(CategoryViewTypes type) {
        mViewType = type;
    }

    public CategoryViewTypes getViewType() {
        return mViewType;
    }

    public enum TabsTypes {
        CATEGORIES("categories"), PRODUCTS_ONLY("productsOnly");

        private final String text;

        TabsTypes(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum CategoryViewTypes {
        CARDS("cards"), LINEAR("linear"), ROUND("round");

        private final String text;

        CategoryViewTypes(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
