/*
 * Three theme color strings from JSON; MainPresenter passes only the primary color to ThemeManager
 * to pick the app theme.
 */
package com.elbelor.template.store.models;

import com.google.gson.annotations.SerializedName;

public class ThemeColors {

    /**
     * Each color stays null when its key is absent.
     */
    @SerializedName("colorPrimary")
    private String mColorPrimary;

    @SerializedName("colorPrimaryDark")
    private String mColorPrimaryDark;

    @SerializedName("colorAccent")
    private String mColorAccent;

    public String getColorPrimary() {
        return mColorPrimary;
    }

    public String getColorPrimaryDark() {
        return mColorPrimaryDark;
    }

    public String getColorAccent() {
        return mColorAccent;
    }
}
