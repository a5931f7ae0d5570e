package com.zenvenex.Instatube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * What the app's tests share: the host's storage under target/, set before StaticVariables loads,
 * and the app started from its launcher entry as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final File STORAGE = new File("target/host-storage").getAbsoluteFile();

    @Before
    public void setUpHost() {
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        StaticVariables.isPopupShown = false;
    }

    @After
    public void tearDownHost() {
        System.clearProperty("remote.config");
    }

    static MainActivity startApp() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = context.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
