package com.elbelor.template.store.utils;

import android.util.Patterns;

/**
 * Whole-text checks for the kinds of contact a store lists and the order form asks for.
 */
public class RegexConstants {

    public static boolean isNumber(String text) {
        return Patterns.PHONE.matcher(text).matches();
    }

    public static boolean isWebUrl(String text) {
        return Patterns.WEB_URL.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
