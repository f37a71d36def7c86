/*
 * Drives the free-credit screen on Robolectric's paused main looper, and advances fake time with
 * idleFor to step through the rewarded-video countdown. Each test first seeds the stored balance,
 * the reward size and the ads flag through open(), then sets video availability before each click.
 * The share and offerwall test registers a device first, so its calls reach the backend, and then
 * compares the backend balance with what the screen shows.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.telvitia.android.Activity.ActivityFreeCredit;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Free credits by a rewarded video (after its countdown), the rating prompt after a
 * reward, the offerwall's balance re-read and the share reward.
 */
public class FreeCreditTest extends AppTestBase {

    @Test
    public void watchVideoCountsDownThenRewards() {
        ActivityFreeCredit free = open("500", 25, 0);
        assertEquals("500", text(free, R.id.app_cre_main));
        assertEquals("+25 free credits", text(free, R.id.reward_val_txt_admob));

        free.findViewById(R.id.usr_ads_watch_admob).performClick();
        // After 12.9 s of fake time the countdown is still running: there is no toast yet, and the
        // button shows one digit from 1 to 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12900));
        assertNull(ShadowToast.getLatestToast());
        assertTrue(text(free, R.id.usr_ads_watch_admob).matches("[1-5]"));
        // 4.2 s more, 17.1 s in all, ends the countdown; with no video available it toasts and
        // leaves the stored balance at 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4200));
        assertEquals("No Video is available, try again", ShadowToast.getTextOfLatestToast());
        assertEquals("500", StAppData.getString("app_lcredits", ""));

        // With a video available, the same click ends in a reward: 500 + 25 = 525, both stored and
        // shown.
        IronSource.setRewardedVideoAvailable(true);
        free.findViewById(R.id.usr_ads_watch_admob).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertEquals("25 Credits Added", ShadowToast.getTextOfLatestToast());
        assertEquals("525", StAppData.getString("app_lcredits", ""));
        assertEquals("525", text(free, R.id.app_cre_main));

        // A second screen is destroyed while its countdown runs, and later no toast appears and
        // the balance stays 525, so a countdown must not reward a screen that is gone.
        ActivityController<ActivityFreeCredit> left = Robolectric.buildActivity(ActivityFreeCredit.class).setup();
        IronSource.setRewardedVideoAvailable(true);
        left.get().findViewById(R.id.usr_ads_watch_admob).performClick();
        left.pause().stop().destroy();
        // Cleared so that the null check below sees only toasts raised after the destroy.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("525", StAppData.getString("app_lcredits", ""));
    }

    @Test
    public void rewardAsksForRatingOnlyByItsRule() {
        ActivityFreeCredit free = open("0", 10, 1);
        // RateCntClk before the video (it counts up as the video starts), rt_shw, rate_done, RateLater
        Object[][] cases = {{3, 1, "0", 0, false}, {4, 0, "0", 0, false}, {4, 1, "1", 0, false},
                {4, 1, "0", 1, false}, {4, 1, "0", 0, true}};
        // Only the last row expects the prompt; each other row breaks exactly one condition: a
        // count of 3, rt_shw off, rate_done set, or RateLater set.
        for (Object[] c : cases) {
            AppConData.RateCntClk = (Integer) c[0];
            AppConData.rt_shw = (Integer) c[1];
            StAppData.putValue("rate_done", (String) c[2]);
            StAppData.save();
            AppConData.RateLater = (Integer) c[3];
            // Keeping the dialog from before the click stops an older dialog from passing as a new
            // prompt, and the rate_title view tells the rating dialog apart from any other dialog.
            Dialog before = ShadowDialog.getLatestDialog();
            IronSource.setRewardedVideoAvailable(true);
            free.findViewById(R.id.usr_ads_watch_admob).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
            Dialog latest = ShadowDialog.getLatestDialog();
            boolean rateShown = latest != before && latest.isShowing() && latest.findViewById(R.id.rate_title) != null;
            assertEquals(java.util.Arrays.toString(c), c[4], rateShown);
        }
    }

    @Test
    public void offerwallCloseAndShareRewardUseBackend() {
        // The share reward is credited on the backend against this registered device.
        register("dev-2");
        ActivityFreeCredit free = open("500", 10, 1);

        free.getRewardCredits("mike99");
        waitFor(() -> "50 credits added for sharing".equals(ShadowToast.getTextOfLatestToast()));
        // A second claim under the same name is refused, so the backend balance rises only once,
        // by 50, to 550, while the screen still shows 500 because a share does not re-read it.
        free.getRewardCredits("mike99");
        waitFor(() -> "Share reward already claimed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(550, backend.balance("dev-2"));
        assertEquals("500", text(free, R.id.app_cre_main));

        // Closing the offerwall re-reads the balance from the backend and updates both the view
        // and the stored value.
        free.onOfferwallClosed();
        waitFor(() -> text(free, R.id.app_cre_main).equals("550"));
        assertEquals("550", StAppData.getString("app_lcredits", ""));
    }

    /** Opens the screen with the stored balance and no video available; ads initialised or not. */
    private ActivityFreeCredit open(String balance, int reward, int adsInit) {
        // Stored and saved before the screen starts, since the first test expects the screen to
        // show this balance as soon as it is set up.
        StAppData.putValue("app_lcredits", balance);
        StAppData.save();
        AppConData.ads_reward = reward;
        AppConData.ADS_INT = adsInit;
        // These AppConData fields are static, so they are reset here to keep one test's rating
        // state from leaking into the next.
        AppConData.RateCntClk = 0;
        AppConData.rt_shw = 0;
        ActivityFreeCredit free = start(ActivityFreeCredit.class);
        shadowOf(Looper.getMainLooper()).idle();
        IronSource.setRewardedVideoAvailable(false);
        return free;
    }
}
