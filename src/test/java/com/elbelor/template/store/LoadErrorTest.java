/*
 * Runs the app against a resource package that lacks the bundled settings file, by having a custom
 * runner swap the resource package path. Before each test the static parsed store is cleared, so
 * that each test starts loading from scratch. One test puts a settings file in the cache directory
 * and expects the catalog to load from it. The other expects the load error dialog and checks that
 * its OK button finishes the activity.
 */
package com.elbelor.template.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * The app built without its bundled settings file (target/resources-no-settings.ap_, made beside
 * the app's own resource package).
 */
@RunWith(LoadErrorTest.WithoutSettings.class)
public class LoadErrorTest {

    public static class WithoutSettings extends RobolectricTestRunner {
        public WithoutSettings(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // Copies every property from the default runner and then changes only the resource
            // package name inside the android_resource_apk path.
            Properties properties = new Properties();
            properties.putAll(super.getBuildSystemApiProperties());
            properties.setProperty("android_resource_apk",
                    properties.getProperty("android_resource_apk").replace("resources.ap_", "resources-no-settings.ap_"));
            return properties;
        }
    }

    @Before
    public void noStoreYet() throws Exception {
        // The store is static, so a store parsed by an earlier test in the same JVM would hide the
        // missing file.
        StoreApp.forgetStore();
    }

    @Test
    public void settingsInTheCacheDirectoryAreLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The copy is named by the settingsFileName string, and "Fruit" is the first category of
        // the bundled store that is copied.
        Files.copy(Paths.get("src/main/assets/store.json"),
                new File(context.getCacheDir(), context.getString(R.string.settingsFileName)).toPath());

        Activity activity = StoreApp.launch().get();
        assertEquals("Fruit", StoreApp.text(StoreApp.row(activity, R.id.fragment_catalog_recycler_view, 0),
                R.id.item_catalog_text_view_category_name_card));
    }

    @Test
    public void missingSettingsShowTheErrorDialogWhoseOkCloses() throws Exception {
        // start rather than launch, because launch would keep idling, up to 500 rounds, for a
        // store that never arrives.
        ActivityController<Activity> controller = StoreApp.start();
        Activity activity = controller.get();
        controller.saveInstanceState(new Bundle()); // the screen turns while the error shows

        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error occurred while loading data", StoreApp.text(error.getWindow().getDecorView(), android.R.id.message));
        // The failed load leaves the static store null.
        assertEquals(null, MainPresenter.getStore());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StoreApp.idle();
        assertTrue(activity.isFinishing());
    }
}
