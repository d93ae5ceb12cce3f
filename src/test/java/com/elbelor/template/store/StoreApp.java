package com.elbelor.template.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elbelor.template.store.models.Store;
import com.elbelor.template.store.presenters.MainPresenter;
import com.wNEXTON_8320157.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Consumer;

/**
 * Starts the app as the launcher does, and drives its screens as a user would.
 */
public class StoreApp {

    /** Starts the app as the launcher does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Starts the app and waits until the settings are parsed and the activity has recreated itself. */
    public static ActivityController<Activity> launch() throws Exception {
        return await(start());
    }

    /** Waits until the settings are parsed and the started activity has recreated itself. */
    public static <T extends Activity> ActivityController<T> await(ActivityController<T> controller) throws Exception {
        for (int i = 0; i < 500 && (MainPresenter.getStore() == null
                || controller.get().findViewById(R.id.activity_main_splash_screen).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(10);
            idle();
        }
        return controller;
    }

    /** Starts the app once so that the bundled settings are parsed, changes the store, starts it again. */
    public static ActivityController<Activity> launch(Consumer<Store> change) throws Exception {
        if (MainPresenter.getStore() == null) {
            launch();
        }
        change.accept(MainPresenter.getStore());
        return launch();
    }

    /** Sets a field that the app sets only in its settings parse: a static one when the target is a class. */
    public static void set(Object target, String name, Object value) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    /** Forgets the parsed store, as a new process has none. */
    public static void forgetStore() throws Exception {
        set(MainPresenter.class, "sStore", null);
    }

    public static View row(Activity activity, int recyclerViewId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs what the main looper has due, with Picasso's delayed batches. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
