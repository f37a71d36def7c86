/*
 * Starts AppInitSplashActivity through startApp with a device id and checks what it does with the
 * backend's reply. On success it stores the device, credits and user code in StAppData and fills
 * AppConData statics. It then routes to the intro when no user name is stored, or to the main
 * screen plus a notice when one is. An update mode instead shows a Notice dialog and stays. A
 * refusal, an HTTP error, an unreachable server or a reply missing a field each give their own
 * toast, and all but the refusal start AppGenHashActivity.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppStart.texts;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telvitia.android.Activity.AppGenHashActivity;
import com.telvitia.android.Activity.AppInitSplashActivity;
import com.telvitia.android.Activity.AppNotiCusActivity;
import com.telvitia.android.Activity.IntroActivity;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash registers the device with the backend, fills the settings and routes.
 */
public class SplashTest extends AppTestBase {

    @Test
    public void firstStartRegistersAndOpensIntroThenNamedStartOpensMain() {
        // These statics are cleared so the checks below prove the reply filled them.
        AppConData.app_faq_url = "";
        AppConData.app_pre_flw_ser = "";
        AppConData.ads_reward = 0;
        AppConData.show_ads = 0;
        AppInitSplashActivity splash = startApp("dev-1");
        assertEquals(IntroActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("dev-1", StAppData.getString("app_device", ""));
        // A new device receives 500 credits.
        assertEquals("500", StAppData.getString("app_lcredits", ""));
        assertEquals("0", StAppData.getString("app_fcredits", ""));
        assertEquals("TV1001", StAppData.getString("app_usr_code", ""));
        // The FAQ URL is built from the backend's base URL.
        assertEquals(backend.baseUrl() + "info/faq", AppConData.app_faq_url);
        assertTrue(AppConData.app_pre_flw_ser.contains("\"flw_std\""));
        assertEquals(10, AppConData.ads_reward);
        assertEquals(1, AppConData.show_ads);

        // With a stored user name, the next start routes to the main screen instead of the intro.
        StAppData.putValue("app_usr_name", "Mike99");
        StAppData.save();
        splash = startApp("dev-1");
        waitFor(splash::isFinishing);
        // the latest started comes first: the notice over the main screen
        assertEquals(AppNotiCusActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("TV1001", StAppData.getString("app_usr_code", ""));
    }

    @Test
    public void updateNoticeOpensItsLinkAndMenuFlagStays() throws Exception {
        // Update mode 1 makes the splash show a Notice dialog with ap_up_txt and start nothing.
        backend.config().put("ap_up_mode", 1);
        AppInitSplashActivity splash = startApp("dev-1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("Notice"));
        assertTrue(texts(dialog).contains(backend.config().getString("ap_up_txt")));
        assertNull(nextStarted());
        ArrayList<View> ok = new ArrayList<>();
        dialog.findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        // OK opens the update page in a view intent while the splash stays open.
        ok.get(0).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(backend.baseUrl() + "info/update", link.getDataString());
        assertFalse(splash.isFinishing());

        // With mn_shw set and update mode off, the splash starts nothing and does not finish.
        backend.config().put("ap_up_mode", 0).put("mn_shw", 1);
        AppConData.app_faq_url = "";
        splash = startApp("dev-1");
        waitFor(() -> !AppConData.app_faq_url.isEmpty()); // the reply was applied
        // Idling 5 s shows that no delayed routing is waiting either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void refusalBadReplyHttpErrorAndUnreachableServerShowTheirToasts() throws Exception {
        startApp("");
        // An empty device id is refused by the backend, whose message is shown, and nothing
        // starts.
        assertEquals("Device id is missing", awaitToast());
        assertNull(nextStarted());

        ShadowToast.reset();
        // An unknown path makes the backend answer with an HTTP error.
        AppReqClass.app_base_url = backend.baseUrl() + "nothing/";
        startApp("dev-1");
        assertEquals("Please check your connection", awaitToast());
        assertEquals(AppGenHashActivity.class.getName(), awaitStarted().getComponent().getClassName());

        ShadowToast.reset();
        int port;
        // Binding port 0 finds a free port, and closing the socket leaves nothing listening there,
        // so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppReqClass.app_base_url = "http://127.0.0.1:" + port + "/";
        startApp("dev-1");
        assertEquals("Network Failure :( Retry Once4", awaitToast());
        assertEquals(AppGenHashActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // The device id is not stored when no reply arrived.
        assertEquals("", StAppData.getString("app_device", ""));

        ShadowToast.reset();
        AppReqClass.app_base_url = backend.baseUrl();
        // A reply without srvc_txt ends in the generic error toast.
        backend.config().remove("srvc_txt");
        startApp("dev-1");
        assertEquals("Something went to wrong", awaitToast());
        assertEquals(AppGenHashActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
