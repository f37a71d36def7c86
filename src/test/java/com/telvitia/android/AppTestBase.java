package com.telvitia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;
import com.telvitia.android.Activity.AppInitSplashActivity;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import stubs.PageStub;

/**
 * Starts the backend and page stand-ins on free ports for each test and points the app's settings
 * at them, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendStub backend;
    protected PageStub pages;
    protected InitAppClass app;

    @Before
    public void startStandIns() throws Exception {
        backend = BackendStub.start(0);
        pages = PageStub.start(0);
        AppReqClass.app_base_url = backend.baseUrl();
        AppConData.app_flw_pg_url = pages.baseUrl();
        AppConData.app_acc_pg_url = pages.baseUrl();
        app = (InitAppClass) RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopStandIns() {
        backend.stop();
        pages.stop();
    }

    /** Runs the main looper until the condition holds, for replies that come from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app at its launcher as the device with this id. */
    protected AppInitSplashActivity startApp(String deviceId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        return start(AppInitSplashActivity.class);
    }

    /** Starts the app as the device with this id and waits until the backend has registered it. */
    protected void register(String deviceId) {
        startApp(deviceId);
        waitFor(() -> StAppData.getString("app_device", "").equals(deviceId));
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next activity started from anywhere in the app. */
    protected Intent awaitStarted() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }

    protected static String awaitToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
