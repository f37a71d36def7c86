package com.telvitia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.AppStart.texts;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.Activity.ActivityFreeCredit;
import com.telvitia.android.Activity.ActivityStrNew;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

/**
 * The credit store lists the packs and cards, starts purchases by app_pur_type, credits a
 * purchase the backend confirms, and its ads button follows show_ads.
 */
public class StoreTest extends AppTestBase {

    @Test
    public void listsPacksAndCreditsPaidPurchase() throws Exception {
        register("dev-1");
        ActivityStrNew store = start(ActivityStrNew.class);
        RecyclerView rec = store.findViewById(R.id.purchase_rec);
        assertEquals(3, rec.getChildCount());
        String[][] shown = {{"500", "$0.99"}, {"1200", "20% OFF", "$1.99"}, {"3000", "35% OFF", "$3.99"}};
        for (int i = 0; i < 3; i++) {
            View row = rec.getChildAt(i);
            assertEquals(Arrays.asList(shown[i]), texts(row));
            assertEquals(i > 0, row.findViewById(R.id.pur_status_value).isShown());
        }
        assertTrue(texts(store.findViewById(R.id.str_card_lucky)).containsAll(Arrays.asList("Min 700 credits guaranteed", "$0.49")));
        assertTrue(texts(store.findViewById(R.id.str_card_onetime)).containsAll(Arrays.asList("2000", "$0.99")));

        rec.getChildAt(1).findViewById(R.id.str_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("l_cre", field("buyMode").get(store));
        assertEquals("tv_coins_1200", field("buyTrans").get(store));
        assertNotNull(field("currentBillReq").get(store));
        assertTrue(ShadowLog.getLogsForTag("Custom_Ads_Tag").get(0).msg.startsWith("onBillingError"));
        assertNull(ShadowToast.getLatestToast());

        field("currentBillReq").set(store, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BillingRequests.class}, (p, m, a) -> m.getReturnType() == int.class ? 0 : null));
        paid(store, "tv_coins_1200");
        assertEquals("Payment not verified", awaitToast());
        assertEquals("500", text(store, R.id.app_cre_main));
        assertTrue(store.findViewById(R.id.str_card_onetime).isShown());

        backend.markPaid("tv_coins_1200");
        paid(store, "tv_coins_1200");
        waitFor(() -> "Payment Successful ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1700", text(store, R.id.app_cre_main));
        assertEquals("1700", StAppData.getString("app_lcredits", ""));
        assertEquals(1700, backend.balance("dev-1"));
        assertEquals(View.GONE, store.findViewById(R.id.str_card_onetime).getVisibility());
    }

    @Test
    public void cardsAndTapsFollowSettings() throws Exception {
        AppConData.app_cre_list = backend.config().getJSONObject("packs").getJSONArray("p0").toString();
        AppConData.app_onetime_list = backend.config().getJSONObject("packs").getJSONObject("onetime").toString();
        AppConData.app_lucky_list = "{}";
        AppConData.app_is_pre = 1;
        AppConData.app_pp_max = 2;
        ActivityStrNew store = start(ActivityStrNew.class);
        assertEquals(View.GONE, store.findViewById(R.id.str_card_lucky).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.str_card_onetime).getVisibility());

        RecyclerView rec = store.findViewById(R.id.purchase_rec);
        // app_pur_type, tapped row -> buyTrans after the tap, whether a purchase was attempted
        Object[][] cases = {{1, 2, "tv_coins_3000", false}, {2, 1, "tv_coins_3000", false},
                {2, 2, "tv_coins_3000", true}, {0, 0, "tv_coins_500", true}};
        for (Object[] c : cases) {
            AppConData.app_pur_type = (Integer) c[0];
            field("currentBillReq").set(store, null);
            rec.getChildAt((Integer) c[1]).findViewById(R.id.str_card).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], field("buyTrans").get(store));
            assertEquals(c[3], field("currentBillReq").get(store) != null);
        }
    }

    @Test
    public void adsButtonFollowsShowAds() {
        AppConData.app_cre_list = "[]";
        AppConData.show_ads = 0;
        ActivityStrNew store = start(ActivityStrNew.class);
        store.findViewById(R.id.usr_ads_watch).performClick();
        assertEquals("Ads Currently disabled", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(store.findViewById(R.id.usr_ads_watch).isEnabled());

        AppConData.show_ads = 1;
        store.findViewById(R.id.usr_ads_watch).performClick();
        assertEquals(ActivityFreeCredit.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(store.isFinishing());
    }

    private static Field field(String name) throws Exception {
        Field f = ActivityStrNew.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Hands a purchase of the product to the screen's own PurchaseListener, as the checkout would. */
    @SuppressWarnings("unchecked")
    private static void paid(ActivityStrNew store, String sku) throws Exception {
        Method fromJson = Purchase.class.getDeclaredMethod("fromJson", String.class, String.class);
        fromJson.setAccessible(true);
        Purchase purchase = (Purchase) fromJson.invoke(null, "{\"productId\":\"" + sku + "\",\"orderId\":\"GPA.1\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"tok-" + sku + "\"}", "sig");
        Class<?> cls = Class.forName(ActivityStrNew.class.getName() + "$PurchaseListener");
        Constructor<?> make = cls.getDeclaredConstructor(ActivityStrNew.class);
        make.setAccessible(true);
        ((RequestListener<Purchase>) make.newInstance(store)).onSuccess(purchase);
    }
}
