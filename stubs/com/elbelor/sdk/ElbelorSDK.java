package com.elbelor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the app maker's ads, analytics and about-dialog SDK, which is not served: ads and
 * analytics do nothing, the about dialog is always enabled and is a plain dialog.
 */
public class ElbelorSDK {
    private static final FastTrackAdsController ADS_CONTROLLER = new FastTrackAdsController();

    public static void takeOff(Activity activity, String widgetId, String startEvent, String templateVersion) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static FastTrackAdsController getFastTrackAdsController() {
        return ADS_CONTROLLER;
    }

    public static void isAboutDialogEnabled(Context context, OnSdkResponseListener listener) {
        listener.onResponse(true);
    }

    public static void showAboutDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Made with the store template")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public interface OnSdkResponseListener {
        void onResponse(boolean response);
    }

    public static class FastTrackAdsController {
        public void showFullscreen(String placement, Activity activity) {
        }

        public void setBannerViewContainer(ViewGroup container) {
        }
    }
}
