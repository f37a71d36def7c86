/*
 * Starts the app against a backend whose config carries a notice, then opens the notice screen
 * with the intent that start produced. Each button's effect is checked on the stored list of
 * hidden notice ids and on the backend's record of clicks. startMain also checks the order of
 * starts: with a notice, the first intent taken is the notice and the next is the main screen;
 * without one, only the main screen is started.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telvitia.android.Activity.AppNotiCusActivity;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Helper.StAppData;

import org.junit.Test;

/**
 * The server notice that a start opens over the main screen, and its buttons.
 */
public class NoticeTest extends AppTestBase {

    @Test
    public void newNoticeShowsAfterStartAndEnterOpensItsLink() {
        AppNotiCusActivity notice = start(AppNotiCusActivity.class, startMain(true));
        assertEquals("Double credits on every pack this weekend!", text(notice, R.id.cus_noti_txt));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.cus_noti_enter).getVisibility());

        notice.findViewById(R.id.cus_noti_enter).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(backend.baseUrl() + "info/notice", link.getDataString());
        // Entering also stores the notice id as hidden, in a JSON array, and reports the click to
        // the backend off the main thread, which is why the test waits for it.
        assertEquals("[\"N1\"]", StAppData.getString("app_noti_ids", null));
        waitFor(() -> backend.noticeClicks().contains("N1"));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void closeKeepsNoticeAndNeverHidesItFromLaterStarts() throws Exception {
        // An empty url hides the enter button, and an id containing a slash shows how the id is
        // escaped when it is stored.
        backend.config().getJSONObject("notice").put("url", "").put("id", "2025/11-b");
        Intent shown = startMain(true);
        AppNotiCusActivity notice = start(AppNotiCusActivity.class, shown);
        assertEquals(View.GONE, notice.findViewById(R.id.cus_noti_enter).getVisibility());
        notice.findViewById(R.id.cus_noti_cls).performClick();
        assertTrue(notice.isFinishing());
        // Closing stores no id, so the notice only goes away for now and the next start shows it
        // again.
        assertNull(StAppData.getString("app_noti_ids", null));

        notice = start(AppNotiCusActivity.class, startMain(true));
        notice.findViewById(R.id.cus_noti_never).performClick();
        assertTrue(notice.isFinishing());
        // The JSON text escapes the slash in the stored id as a backslash and slash.
        assertEquals("[\"2025\\/11-b\"]", StAppData.getString("app_noti_ids", null));
        // Once the id is hidden, a later start opens only the main screen, and neither close nor
        // never reports a click to the backend.
        startMain(false);
        assertTrue(backend.noticeClicks().isEmpty());
    }

    /** Starts the app with a stored user name; returns the notice intent it starts (the latest start). */
    private Intent startMain(boolean notice) {
        StAppData.putValue("app_usr_name", "Mike99");
        StAppData.save();
        startApp("dev-1");
        // awaitStarted waits because the start is decided only after the backend answers on
        // another thread.
        Intent latest = awaitStarted();
        if (!notice) {
            assertEquals(NewMainActivity.class.getName(), latest.getComponent().getClassName());
            assertNull(nextStarted());
            return null;
        }
        assertEquals(AppNotiCusActivity.class.getName(), latest.getComponent().getClassName());
        assertEquals(NewMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        return latest;
    }
}
