/*
 * Drives the three input dialogs on NewMainActivity, for a username, a video and a post. For valid
 * input they look the page up on the pages server, store its image in
 * AppConData.or_sel_pst_img_url, and start NewOrderService with a mode and the page URL. Invalid
 * input gets a toast and nothing starts. openCard presses a card and returns its dialog, and type
 * fills the input and presses continue. The last test calls AppConData.usrWLgAcc on FillUpInfo to
 * store an account by name, reject an unknown one, and handle an unreachable page server.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.AppStart.texts;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.Activity.FillUpInfo;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Activity.NewOrderService;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders for a profile or a video from the main screen's dialogs, and the
 * account by profile name, against the page stand-in.
 */
public class ProfileOrderTest extends AppTestBase {

    @Test
    public void usernameDialogOpensFlwOrderWithProfileImage() throws Exception {
        // NewOrderService builds its slab list from this string, taken from the backend config's
        // flw services.
        AppConData.app_pre_flw_ser = backend.config().getJSONObject("prem_srcvs").getJSONArray("flw").toString();
        AppConData.or_sel_pst_img_url = "";
        NewMainActivity main = start(NewMainActivity.class);

        Dialog dialog = openCard(main, R.id.user);
        // Blank input keeps the dialog open and starts nothing.
        type(dialog, "   ");
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());

        // An unknown profile is rejected only after the page lookup, so the toast is awaited.
        type(openCard(main, R.id.user), "nobody404");
        assertEquals("Invalid Url", awaitToast());
        assertNull(nextStarted());

        // For a known name, the order URL is the base URL plus "@mike99/", and the profile picture
        // becomes the selected image.
        type(openCard(main, R.id.user), "mike99");
        Intent order = awaitStarted();
        assertEquals(NewOrderService.class.getName(), order.getComponent().getClassName());
        assertEquals("flw", order.getStringExtra("or_act_mode"));
        assertEquals(pages.baseUrl() + "@mike99/", order.getStringExtra("or_act_url"));
        assertEquals(pages.baseUrl() + "img/mike99.png", AppConData.or_sel_pst_img_url);

        NewOrderService screen = start(NewOrderService.class, order);
        assertEquals("Fans Campaign", text(screen, R.id.order_type));
        assertTrue(screen.findViewById(R.id.imageView).isShown());
        RecyclerView slabs = screen.findViewById(R.id.sel_package);
        // All four flw slabs are bound, one of them for 500.
        assertEquals(4, slabs.getChildCount());
        assertTrue(texts(slabs).contains("Package 500"));
    }

    @Test
    public void videoAndPostDialogsOpenOrdersForValidUrls() {
        AppConData.or_sel_pst_img_url = "";
        NewMainActivity main = start(NewMainActivity.class);

        // Text that is not a URL is refused at once, without a lookup, so no wait is needed.
        type(openCard(main, R.id.reel), "not a url");
        assertEquals("Enter Valid Url", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Resetting the toasts means awaitToast waits for the next toast rather than returning
        // this one.
        ShadowToast.reset();
        // A content: URL passes the first check but is refused as "Invalid Url" afterwards.
        type(openCard(main, R.id.reel), "content://media/7001");
        assertEquals("Invalid Url", awaitToast());
        assertNull(nextStarted());

        // A video page starts mode "rl", and its image comes from the page.
        type(openCard(main, R.id.reel), pages.baseUrl() + "@mike99/video/7001");
        Intent reel = awaitStarted();
        assertEquals(NewOrderService.class.getName(), reel.getComponent().getClassName());
        assertEquals("rl", reel.getStringExtra("or_act_mode"));
        assertEquals(pages.baseUrl() + "@mike99/video/7001", reel.getStringExtra("or_act_url"));
        assertEquals(pages.baseUrl() + "img/video7001.png", AppConData.or_sel_pst_img_url);

        // openDiag with type 2 opens the post dialog directly, and a post page starts mode "lk".
        main.openDiag(main, "Post Url", "", 2);
        type(ShadowDialog.getLatestDialog(), pages.baseUrl() + "p/CxPost7003/");
        Intent post = awaitStarted();
        assertEquals("lk", post.getStringExtra("or_act_mode"));
        assertEquals(pages.baseUrl() + "p/CxPost7003/", post.getStringExtra("or_act_url"));
        assertEquals(pages.baseUrl() + "img/post7003.png", AppConData.or_sel_pst_img_url);
    }

    @Test
    public void accountByProfileNameStoresItOrShowsWhyNot() {
        // The counts are cleared so the checks below show that usrWLgAcc set each one to "0".
        AppConData.app_usr_pst_cnt = "";
        AppConData.app_usr_flw_cnt = "";
        AppConData.app_usr_flr_cnt = "";
        FillUpInfo screen = start(FillUpInfo.class);

        // A known name is stored, the other account fields are set to "0", and the main screen
        // opens.
        AppConData.usrWLgAcc(screen, "anna.k");
        assertEquals(NewMainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("anna.k", StAppData.getString("app_usr_name", ""));
        assertEquals("0", StAppData.getString("app_usr_id", ""));
        assertEquals("0", StAppData.getString("app_usr_pic", ""));
        assertEquals("0", StAppData.getString("app_acc_state", ""));
        assertEquals("0", AppConData.app_usr_pst_cnt);
        assertEquals("0", AppConData.app_usr_flw_cnt);
        assertEquals("0", AppConData.app_usr_flr_cnt);

        AppConData.usrWLgAcc(screen, "nobody404");
        assertEquals("Please check your Info or check your account status ", awaitToast());

        // With the pages server stopped the lookup fails, giving "Unable to find" and no start.
        pages.stop();
        AppConData.usrWLgAcc(screen, "anna.k");
        waitFor(() -> "Unable to find".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    /** Presses the card and returns the input dialog it opens, still showing. */
    private static Dialog openCard(NewMainActivity main, int card) {
        main.findViewById(card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types the text into the dialog's input and presses continue. */
    private static void type(Dialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.lt_order_input)).setText(input);
        dialog.findViewById(R.id.btncountinue).performClick();
    }
}
