/*
 * Seeds stored user values, starts the main screen and checks how it formats them, that a pause
 * and resume re-reads the balance, and which screen each button opens. The settings test sets the
 * link fields before it starts the screen, and takes one started intent from Robolectric's queue
 * after each click.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telvitia.android.Activity.ActivityStrNew;
import com.telvitia.android.Activity.AppSettingsActivity;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Activity.OrderHistoryActivity;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The main screen's stored values and buttons, and the settings screen.
 */
public class MainScreenTest extends AppTestBase {

    @Test
    public void mainShowsStoredValuesAndOpensScreens() {
        StAppData.putValue("app_usr_name", "Mike99");
        StAppData.putValue("app_usr_code", "AB12");
        StAppData.putValue("app_lcredits", "150");
        // The values only become readable after save() commits them, so this must come before the
        // screen starts.
        StAppData.save();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity main = controller.get();
        assertEquals("@Mike99", text(main, R.id.textView2));
        assertEquals("(Your Id : AB12)", text(main, R.id.user_unique_id_tv));
        assertEquals("150", text(main, R.id.app_cre_main));

        StAppData.putValue("app_lcredits", "90");
        StAppData.save();
        // Only the stored balance changed, so seeing 90 proves the balance is read again on resume
        // and not only on create.
        controller.pause().resume();
        assertEquals("90", text(main, R.id.app_cre_main));

        // Buttons and the screens they open are paired by index; the buy button and the animation
        // view both open the store screen.
        int[] buttons = {R.id.order_his, R.id.floating_set, R.id.floating_buy, R.id.animation_view};
        Class<?>[] opens = {OrderHistoryActivity.class, AppSettingsActivity.class, ActivityStrNew.class, ActivityStrNew.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // nextStarted removes each intent from the queue, so every click is checked against
            // its own start.
            assertEquals(opens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void settingsOpensLinksAndCloses() {
        AppConData.app_faq_url = "https://example.com/faq";
        AppConData.app_privacy_url = "https://example.com/privacy";
        AppSettingsActivity settings = start(AppSettingsActivity.class);
        settings.findViewById(R.id.set_faq).performClick();
        Intent faq = nextStarted();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("https://example.com/faq", faq.getDataString());
        settings.findViewById(R.id.set_privacy).performClick();
        assertEquals("https://example.com/privacy", nextStarted().getDataString());

        AppConData.app_faq_url = "";
        settings.findViewById(R.id.set_faq).performClick();
        // With the FAQ link emptied, the click starts nothing and the queue stays empty.
        assertNull(nextStarted());

        settings.findViewById(R.id.tool_sec_acc).performClick();
        assertTrue(settings.isFinishing());
    }
}
