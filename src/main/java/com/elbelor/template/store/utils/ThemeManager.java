/*
 * Maps a colour string to the style resource id of the matching theme, and returns AppThemeDefault
 * for any value not listed.
 */
package com.elbelor.template.store.utils;

import com.wNEXTON_8320157.R;

public class ThemeManager {

    public static int getTheme(String color) {
        // Matching is exact and case-sensitive, so "#2196F3" or "2196f3" gets the default theme. A
        // null colour throws NullPointerException in the String switch.
        switch ( color ) {
            case "#2196f3":
                return R.style.Blue;
            case "#f44336":
                return R.style.Red;
            case "#009688":
                return R.style.Teal;
            case "#9c27b0":
                return R.style.Purple;
            case "#3f51b5":
                return R.style.Indigo;
            case "#e91e63":
                return R.style.Pink;
            case "#4caf50":
                return R.style.Green;
            case "#fdd835":
                return R.style.Yellow;
            case "#ff5722":
                return R.style.Orange;
            case "#795548":
                return R.style.Brown;
            case "#607d8b":
                return R.style.Gray;
            case "#212121":
                return R.style.Black;
            default:
                return R.style.AppThemeDefault;
        }
    }
}
