package com.elbelor.template.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elbelor.template.store.presenters.MainPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

/**
 * The app built without its settings file (target/resources-no-settings.ap_, made beside the
 * app's own resource package).
 */
@RunWith(LoadErrorTest.WithoutSettings.class)
public class LoadErrorTest {

    public static class WithoutSettings extends RobolectricTestRunner {
        public WithoutSettings(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            properties.putAll(super.getBuildSystemApiProperties());
            properties.setProperty("android_resource_apk",
                    properties.getProperty("android_resource_apk").replace("resources.ap_", "resources-no-settings.ap_"));
            return properties;
        }
    }

    @Test
    public void missingSettingsShowTheErrorDialogWhoseOkCloses() throws Exception {
        Activity activity = StoreApp.start().get();

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error occurred while loading data", StoreApp.text(error.getWindow().getDecorView(), android.R.id.message));
        assertEquals(null, MainPresenter.getStore());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreApp.idle();
        assertTrue(activity.isFinishing());
    }
}
