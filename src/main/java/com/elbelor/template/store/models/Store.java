/*
 * Root Gson model of the store settings JSON: names, logo, splash and contact-form flags,
 * currency, theme colors, product tabs, contacts and locations. MainPresenter fills it with Gson,
 * then derives the two fields without a @SerializedName, the navigation type and the custom theme,
 * from the raw navigation string and the primary color before any view reads them.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Store {
    @SerializedName("name")
    private String nameApp;

    @SerializedName("icon")
    private String iconApp;

    @SerializedName("template")
    private String template;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("storeLogo")
    private String storeLogo;

    @SerializedName("splashEnabled")
    private boolean splashEnabled;

    @SerializedName("aboutStore")
    private String aboutStore;

    @SerializedName("priceCurrency")
    private String priceCurrency;

    @SerializedName("tabsProducts")
    private TabsProducts tabsProducts;

    @SerializedName("communicats")
    private List<StoreCommunicats> storeCommunicats;

    /**
     * These three flags stay false when their keys are absent, since Gson leaves primitive
     * booleans at their Java default.
     */
    @SerializedName("requestPhone")
    private boolean requestPhone;

    @SerializedName("requestComment")
    private boolean requestComment;

    @SerializedName("requestAddress")
    private boolean requestAddress;

    @SerializedName("managerEmail")
    private String managerEmail;

    @SerializedName("themeColors")
    private ThemeColors themeColors;

    @SerializedName("locations")
    private List<StoreLocations> storeLocations;

    /**
     * Raw navigationType text; MainPresenter compares it with the NavigationViewType toString
     * values and stores the match in mNavigationViewType.
     */
    @SerializedName("navigationType")
    private String mType;


    /**
     * Theme value computed by ThemeManager from the primary color; 0 until MainPresenter sets it.
     */
    private int customTheme;
    /**
     * Null until MainPresenter's parse sets it; MainPresenter.replaceFragment dereferences it, so
     * it must be set before fragments are replaced.
     */
    private NavigationViewType mNavigationViewType;

    public int getCustomTheme() {
        return customTheme;
    }

    public void setCustomTheme(int customTheme) {
        this.customTheme = customTheme;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public String getAboutStore() {
        return aboutStore;
    }

    public String getPriceCurrency() {
        return priceCurrency;
    }

    public TabsProducts getTabsProducts() {
        return tabsProducts;
    }

    public List<StoreCommunicats> getStoreCommunicats() {
        return storeCommunicats;
    }

    public List<StoreLocations> getStoreLocations() {
        return storeLocations;
    }

    public boolean isRequestPhone() {
        return requestPhone;
    }

    public boolean isRequestComment() {
        return requestComment;
    }

    public boolean isRequestAddress() {
        return requestAddress;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public String getNameApp() {
        return nameApp;
    }

    public String getTemplate() {
        return template;
    }

    public String getIconApp() {
        return iconApp;
    }

    public ThemeColors getThemeColors() {
        return themeColors;
    }

    public NavigationViewType getNavigationViewType() {
        return mNavigationViewType;
    }

    public void setNavigationViewType(NavigationViewType type) {
        mNavigationViewType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Each constant carries the exact navigationType string it matches, for example "bottom" for
     * BOTTOM_MENU, and toString returns that string rather than the constant name.
     */
    public enum NavigationViewType {
        TABS("tabs"), BOTTOM_MENU("bottom"), DRAWER_MENU("drawer");

        private final String text;

        NavigationViewType(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
