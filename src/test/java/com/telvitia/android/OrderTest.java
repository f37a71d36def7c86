/*
 * Exercises order placement on NewOrderService, the rating dialog that onUpdatePoint may open, and
 * OrderHistoryActivity, all against the backend fixture from AppTestBase. Tests share static state
 * in AppConData and StAppData, so each one sets the flags it relies on before acting.
 * registerDevice has to run before anything that spends credits or lists orders, because it makes
 * the backend know dev-1. openOrder copies the flw services from the backend config into
 * AppConData before starting the screen. prompt detects a new dialog by comparing identities, and
 * layout forces RecyclerView to bind rows so view holders exist.
 */
package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppStart.texts;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvitia.android.Activity.ActivityStrNew;
import com.telvitia.android.Activity.NewOrderService;
import com.telvitia.android.Activity.OrderHistoryActivity;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Placing an order on NewOrderService, its rating prompt rules, and the order
 * history.
 */
public class OrderTest extends AppTestBase {

    @Test
    public void placedOrderTakesCreditsAndRefusalsShowTheirMessage() throws Exception {
        // Registration gives dev-1 a balance of 500, so the 250-credit package below leaves 250.
        registerDevice();
        NewOrderService order = openOrder();
        RecyclerView slabs = order.findViewById(R.id.sel_package);
        // Slab 1 is the 250-credit package, and tapping it shows that price in order_credit_type.
        tapSlab(slabs, 1);
        assertEquals("250", text(order, R.id.order_credit_type));
        order.findViewById(R.id.btn_or_place).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.me_green), snackbarColour(order, "Order placed: 50 Fans for 250 credits"));
        // The shown and stored balances both drop to 500 − 250 = 250.
        assertEquals("250", text(order, R.id.app_cre_main));
        assertEquals("250", StAppData.getString("app_lcredits", ""));
        assertEquals("50 Fans", backend.orders("dev-1").get(0).getString("pack"));

        // Slab 3 costs 2000, which is more than the remaining 250, so the order is refused before
        // any backend order is made and ActivityStrNew is started.
        tapSlab(slabs, 3);
        order.findViewById(R.id.btn_or_place).performClick();
        assertEquals("Not enough credits: this package costs 2000, you have 250", awaitToast());
        assertEquals(ActivityStrNew.class.getName(), awaitStarted().getComponent().getClassName());

        // Only the backend config loses its first slab. The screen keeps listing it because
        // openOrder copied the services into app_pre_flw_ser beforehand, so tapping slab 0
        // (quantity 10) reaches the backend and is refused there.
        backend.config().getJSONObject("prem_srcvs").getJSONArray("flw").getJSONObject(0)
                .getJSONArray("slabs").remove(0);
        tapSlab(slabs, 0);
        order.findViewById(R.id.btn_or_place).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.me_btn_red), snackbarColour(order, "No package of 10 for this service"));
        // The refused orders add nothing, and only the first placed order is recorded.
        assertEquals(1, backend.orders("dev-1").size());
    }

    @Test
    public void ratingPromptFollowsItsRules() {
        NewOrderService order = openOrder();
        // These static flags steer onUpdatePoint: rt_shw turns on the reward variant, app_is_pre
        // marks a premium user, and RateLater silences prompts.
        AppConData.rt_shw = 1;
        AppConData.app_is_pre = 0;
        AppConData.RateLater = 0;
        assertNull(prompt(order)); // a first order of a non-premium user asks nothing
        // The second call with rt_shw on opens the reward dialog, whose title names the rt_cons
        // reward.
        Dialog reward = prompt(order);
        assertEquals("Rate Us and get " + AppConData.rt_cons, ((TextView) reward.findViewById(R.id.rate_title)).getText().toString());
        reward.findViewById(R.id.done_rate).performClick();
        assertEquals("market://details?id=com.telvitia.android", nextStarted().getDataString());

        // With no reward offered and a non-premium user, no dialog opens.
        AppConData.rt_shw = 0;
        assertNull(prompt(order));
        AppConData.app_is_pre = 1;
        // For a premium user the plain rate dialog opens, and its layout has no rate_title view.
        Dialog rate = prompt(order);
        assertNull(rate.findViewById(R.id.rate_title));
        // Choosing later sets RateLater to 1, and from then on onUpdatePoint opens nothing.
        rate.findViewById(R.id.late_rate).performClick();
        assertEquals(1, AppConData.RateLater);
        assertNull(prompt(order));

        AppConData.RateLater = 0;
        AppConData.rt_shw = 1;
        // Here show_ads 6 together with rt_shw 1 brings back the reward dialog even though the
        // user is still premium.
        StAppData.putValue("show_ads", 6);
        StAppData.save();
        prompt(order).findViewById(R.id.aldone_rate).performClick(); // the reward prompt, ads beat premium
        assertEquals("1", StAppData.getString("rate_done", "0"));
        // After aldone_rate, rate_done is "1", no further prompt appears, and the order_place and
        // show_ads counters are reset to 0.
        assertNull(prompt(order));
        assertEquals(0, StAppData.getInt("order_place", -1));
        assertEquals(0, StAppData.getInt("show_ads", -1));
    }

    @Test
    public void historyListsOrdersAndRefreshes() throws Exception {
        registerDevice();
        OrderHistoryActivity history = start(OrderHistoryActivity.class);
        // A fresh device has no orders, so opening the history only shows a toast.
        assertEquals("No orders yet", awaitToast());
        NewOrderService order = openOrder();
        for (int i = 0; i < 4; i++) {
            // orPlacedNew sends each order asynchronously, so the test waits until the backend
            // holds all four.
            AppConData.orPlacedNew(order, "flw", "flw_std", "10", "https://example.com/p" + i, order.findViewById(R.id.contentPar));
        }
        waitFor(() -> backend.orders("dev-1").size() == 4);
        List<JSONObject> orders = backend.orders("dev-1");
        String[] statuses = {"pending", "Completed", "in progress", "cancelled"};
        // Each status maps to the colour at the same index. For example, "Completed" at index 1
        // must be coloured me_green.
        int[] colours = {R.color.yellow, R.color.me_green, R.color.blue, R.color.pink2};
        for (int i = 0; i < 4; i++) backend.setOrderStatus(orders.get(i).getString("order_id"), statuses[i]);

        // A swipe is simulated by reading SwipeRefreshLayout's private listener field and calling
        // onRefresh directly, which depends on that field name in the androidx library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // a swipe
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(history.findViewById(R.id.swipeContainer))).onRefresh();
        RecyclerView list = history.findViewById(R.id.order_rr);
        // The refresh loads asynchronously and sets the adapter only when its reply arrives.
        waitFor(() -> list.getAdapter() != null);
        layout(list);
        for (int i = 0; i < 4; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(orders.get(i).getString("order_id"), rowText(row, R.id.order_id));
            assertEquals(statuses[i], rowText(row, R.id.order_status));
            assertEquals(ContextCompat.getColor(app, colours[i]), ((TextView) row.findViewById(R.id.order_status)).getCurrentTextColor());
        }
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("10 Fans", rowText(row, R.id.order_type));
        // The row's time is the backend's epoch-millisecond "time" formatted as "dd MMM yy HH:mm"
        // in the JVM's default locale and time zone.
        assertEquals(new SimpleDateFormat("dd MMM yy HH:mm").format(orders.get(2).getLong("time")), rowText(row, R.id.order_time));
        // Tapping the card opens the order's link as the data of a view intent.
        row.findViewById(R.id.str_card).performClick();
        assertEquals(orders.get(2).getString("link"), nextStarted().getDataString());

        // With the default network marked inactive, the history shows the connection toast and
        // leaves the refresh indicator off.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        history = start(OrderHistoryActivity.class);
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) history.findViewById(R.id.swipeContainer)).isRefreshing());
    }

    /** Registers device dev-1 by starting the splash, which opens the intro. */
    private void registerDevice() {
        startApp("dev-1");
        // Waiting for the intro start ensures the registration reply was applied before the test
        // continues.
        awaitStarted();
    }

    /** The order screen as the profile dialog opens it, with the flw services the splash filled. */
    private NewOrderService openOrder() {
        // An empty image URL keeps any earlier test's profile picture from showing on this screen.
        AppConData.or_sel_pst_img_url = "";
        // The screen reads its service list from this static JSON string, not from the backend.
        AppConData.app_pre_flw_ser = backend.config().optJSONObject("prem_srcvs").optJSONArray("flw").toString();
        Intent intent = new Intent(app, NewOrderService.class)
                .putExtra("or_act_mode", "flw").putExtra("or_act_url", pages.baseUrl() + "@mike99/");
        return start(NewOrderService.class, intent);
    }

    /** Calls onUpdatePoint and returns the dialog it opened, or null. */
    private static Dialog prompt(NewOrderService order) {
        Dialog before = ShadowDialog.getLatestDialog();
        order.onUpdatePoint();
        Dialog after = ShadowDialog.getLatestDialog();
        // onUpdatePoint opened nothing exactly when the latest dialog is the same object as before
        // the call.
        return after == before ? null : after;
    }

    private static void layout(RecyclerView list) {
        // An exact 480 × 4000 px size is tall enough for every row to be bound. Without a layout
        // pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static void tapSlab(RecyclerView slabs, int position) {
        layout(slabs);
        // The click goes to the media view inside the row, which selects that slab.
        slabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.media).performClick();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the snackbar with the text and returns its background colour. */
    private static int snackbarColour(NewOrderService order, String message) {
        View decor = order.getWindow().getDecorView();
        // The snackbar appears only after the backend reply, so the test polls the window's texts.
        waitFor(() -> texts(decor).contains(message));
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        // The message's text view sits two levels below the snackbar layout, and that layout's
        // ColorDrawable background carries the colour.
        return ((ColorDrawable) ((View) found.get(0).getParent().getParent()).getBackground()).getColor();
    }
}
