/*
 * Binds two grid adapters, AppLPstAdapter over raw post JSON and AppWLPstAdapter over linked-post
 * JSON, into RecyclerViews hosted by AppSettingsActivity. Both get the same checks for the video
 * mark, thumbnail loading, the order-mode dialog, and stale data after a rebind. The second test
 * lets the splash fill the service strings, then opens AppPstLvOrActivity for each mode and
 * compares its service list and slab dialog with the backend config. layOut binds every row, and
 * chooseMode drives the mode dialog opened from an item's image.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.Activity.AppPstLvOrActivity;
import com.telvitia.android.Activity.AppSettingsActivity;
import com.telvitia.android.Adapter.AppLPstAdapter;
import com.telvitia.android.Adapter.AppWLPstAdapter;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The post grids' thumbnails, video mark and order-mode dialog, and the services screen.
 */
public class PostGridTest extends AppTestBase {

    @Test
    public void postGridsShowPostsAndOpenOrderModes() throws Exception {
        String img = pages.baseUrl() + "img/";
        // Post p1 (media_type 1) offers two candidates, and the grid must show the second,
        // small1.png. Post p2 (media_type 2) takes its image from its first carousel item and
        // carries the video mark.
        JSONArray posts = new JSONArray()
                .put(new JSONObject("{media_type:1,id:'p1',code:'c1',comment_count:3,like_count:9,image_versions2:"
                        + "{candidates:[{url:'" + img + "big1.png'},{url:'" + img + "small1.png'}]}}"))
                .put(new JSONObject("{media_type:2,view_count:900,id:'p2',code:'c2',comment_count:1,like_count:4,"
                        + "carousel_media:[{image_versions2:{candidates:[{url:'" + img + "v2.png'}]}}]}"));
        // In the linked list, is_video alone decides the video mark and whether "vw" may be
        // ordered.
        JSONArray linked = new JSONArray()
                .put(new JSONObject("{thumb:'" + img + "t1.png',media_id:'m1',code:'c1',is_video:false}"))
                .put(new JSONObject("{thumb:'" + img + "t2.png',media_id:'m2',code:'c2',is_video:true}"));
        AppSettingsActivity host = start(AppSettingsActivity.class);
        List<Integer> ends = new ArrayList<>();
        AppLPstAdapter postAdapter = new AppLPstAdapter(posts, host);
        // The callback records each value btmReachLst reports. The final check expects exactly one
        // report, with value 1.
        postAdapter.btmReachLst(ends::add);

        List<RecyclerView.Adapter<?>> adapters = List.of(postAdapter, new AppWLPstAdapter(linked, host));
        // Each entry is the thumbnail expected in or_sel_pst_img_url after ordering likes on item
        // 0 of the adapter at the same index.
        String[] firstThumbs = {img + "small1.png", img + "t1.png"};
        for (int a = 0; a < 2; a++) {
            RecyclerView grid = new RecyclerView(host);
            grid.setLayoutManager(new GridLayoutManager(host, 3));
            grid.setAdapter(adapters.get(a));
            // Attaching the grid to the activity's content lets its clicks open dialogs and start
            // activities.
            host.addContentView(grid, new ViewGroup.LayoutParams(-1, -1));
            List<View> items = layOut(grid);
            assertEquals(View.GONE, items.get(0).findViewById(R.id.med_type_img).getVisibility());
            assertEquals(View.VISIBLE, items.get(1).findViewById(R.id.med_type_img).getVisibility());
            for (View item : items) {
                ImageView thumb = item.findViewById(R.id.main_med_img);
                waitFor(() -> {
                    // Idling the main looper for 300 ms on each poll lets the image loads finish.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    // the page stand-in's images are 64 px wide, the placeholder 48 px
                    return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 64;
                });
            }

            // Ordering views on the first, non-video item only shows a toast and starts nothing.
            chooseMode(items.get(0), R.id.cus_sel_mode_vw);
            assertEquals("Post must be video", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
            // Ordering likes starts AppPstLvOrActivity in mode "lk" and stores the item's
            // thumbnail as the selected image.
            chooseMode(items.get(0), R.id.cus_sel_mode_lk);
            Intent likes = nextStarted();
            assertEquals(AppPstLvOrActivity.class.getName(), likes.getComponent().getClassName());
            assertEquals("lk", likes.getStringExtra("or_act_mode"));
            assertEquals(firstThumbs[a], AppConData.or_sel_pst_img_url);
            chooseMode(items.get(1), R.id.cus_sel_mode_vw);
            assertEquals("vw", nextStarted().getStringExtra("or_act_mode"));

            // a holder rebound to a post that lacks a field no longer orders what it showed before
            (a == 0 ? posts : linked).getJSONObject(0).remove(a == 0 ? "comment_count" : "code");
            // With no item animator, the change applies on the next layout, so position 0's view
            // is the rebound holder rather than an animating copy.
            grid.setItemAnimator(null);
            adapters.get(a).notifyItemChanged(0);
            Dialog before = ShadowDialog.getLatestDialog();
            layOut(grid).get(0).findViewById(R.id.main_med_img).performClick();
            // No new dialog means the click on the rebound item did nothing.
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
        assertEquals(List.of(1), ends);
    }

    @Test
    public void servicesScreenListsEachModesServicesAndSlabs() throws Exception {
        // Clearing these strings means the services come only from what the splash writes.
        AppConData.app_pre_lk_ser = AppConData.app_pre_vw_ser = AppConData.app_pre_rl_ser = AppConData.app_pre_rl_vw_ser = "";
        // A stored user name makes the splash route to the main screen, and it fills the service
        // strings on the way.
        StAppData.putValue("app_usr_name", "Mike99");
        StAppData.save();
        startApp("dev-1");
        awaitStarted();

        JSONObject config = backend.config().getJSONObject("prem_srcvs");
        // Each mode string is both the screen's or_act_mode and the key of its array in
        // prem_srcvs.
        for (String mode : new String[] {"lk", "vw", "rl", "rlvw"}) {
            AppPstLvOrActivity order = start(AppPstLvOrActivity.class, new Intent(app, AppPstLvOrActivity.class)
                    .putExtra("or_act_mode", mode));
            JSONArray services = config.getJSONArray(mode);
            List<View> rows = layOut(order.findViewById(R.id.ser_lk_lt));
            assertEquals(mode, services.length(), rows.size());
            for (int i = 0; i < rows.size(); i++) {
                assertEquals(services.getJSONObject(i).getString("name"),
                        ((TextView) rows.get(i).findViewById(R.id.usr_ser_title)).getText().toString());
            }
            // Tapping the first service opens a dialog listing that service's slabs.
            rows.get(0).findViewById(R.id.usr_ser_item).performClick();
            JSONArray slabs = services.getJSONObject(0).getJSONArray("slabs");
            List<View> slabRows = layOut(ShadowDialog.getLatestDialog().findViewById(R.id.ser_rec));
            assertEquals(mode, slabs.length(), slabRows.size());
            // A slab row's title is "Package " followed by the slab's q value.
            assertEquals("Package " + slabs.getJSONObject(0).getString("q"),
                    ((TextView) slabRows.get(0).findViewById(R.id.slab_ser_title)).getText().toString());
        }
    }

    /** Lays the list out tall enough for every row and returns the rows. */
    private static List<View> layOut(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(8000, MeasureSpec.EXACTLY));
        // Only laid-out rows become children, so the 8000 px height is what makes every row appear
        // in the returned list.
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Taps the item's image and checks a mode in the order-mode dialog, which then closes. */
    private static void chooseMode(View item, int mode) {
        item.findViewById(R.id.main_med_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(mode).performClick();
        // Picking a mode closes the dialog whether or not an order screen starts.
        assertFalse(dialog.isShowing());
    }
}
