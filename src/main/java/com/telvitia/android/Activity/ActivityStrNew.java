/*
 * Shows a store screen of credit packs and buys them through Google Play in-app billing with the
 * Checkout library. onCreate fills a list of packs and two optional cards (a lucky pack and a
 * one-time offer) from JSON strings held in AppConData, and starts the Checkout connection. A tap
 * calls strConf, which stores buyMode, buyTrans and the ready BillingRequests in fields, then
 * launches the purchase flow. When Play reports success, PurchaseListener reads those fields to
 * consume the purchase and post it to the server; it then decrypts the reply and updates the
 * stored credit balance and the header. strConf must therefore run before a purchase succeeds.
 */
package com.telvitia.android.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telvitia.android.Adapter.PurItemAdapter;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.SecHelpClass;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.InitAppClass;
import com.telvitia.android.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityStrNew extends AppCompatActivity {

    PurItemAdapter strAdapter;
    /**
     * Bound to this activity when the object is built; it must be started (onCreate) before
     * whenReady can run and stopped in onDestroy.
     */
    private final ActivityCheckout mCheckout = Checkout.forActivity(this, InitAppClass.getInstanceCls().getBilling());
    private Inventory mInventory;
    private TextView rewardedButton;
    TextView user_unique_id_tv, lucky_val_txt_pur, lucky_buy_pur, buy_val_one, usr_buy_one;
    ImageView tool_sec_acc;
    KProgressHUD kProgressHUD;
    private static final String TAG = "Custom_Ads_Tag";
    /**
     * Set only inside strConf's onReady callback and read in PurchaseListener.onSuccess to consume
     * the purchase.
     */
    BillingRequests currentBillReq;
    /**
     * The mode ("l_cre" or "f_cre") and product id of the purchase in progress; the server
     * callback reads them after the Play flow returns.
     */
    String buyMode, buyTrans;
    FrameLayout str_card_lucky, str_card_onetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_str_new);

        user_unique_id_tv = findViewById(R.id.user_unique_id_tv);
        // Shows the stored user code, e.g. "(Your Id : AB12)", or "(Your Id : )" when none is
        // saved.
        user_unique_id_tv.setText("(Your Id : " + StAppData.getString("app_usr_code", "")  + ")");

        RecyclerView recyclerview = findViewById(R.id.purchase_rec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityStrNew.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerview.setLayoutManager(layoutManager);

        rewardedButton = findViewById(R.id.usr_ads_watch);

        try {

            // A JSONException from any parse in this block jumps to the catch below and skips the
            // remaining card setup.
            strAdapter = new PurItemAdapter(new JSONArray(AppConData.app_cre_list), ActivityStrNew.this, "l_cre");
            recyclerview.setAdapter(strAdapter);

            /*Load LCredit List*/
            str_card_lucky = findViewById(R.id.str_card_lucky);
            lucky_val_txt_pur = findViewById(R.id.lucky_val_txt_pur);
            lucky_buy_pur = findViewById(R.id.lucky_buy_pur);

            JSONObject lCreData = new JSONObject(AppConData.app_lucky_list);

            // An empty object means no lucky pack is offered, so the card is hidden; a non-empty
            // one must hold total_price, coins and transaction_id, or getString throws.
            if(lCreData.length() > 0) {

                str_card_lucky.setVisibility(View.VISIBLE);
                String total_price = lCreData.getString("total_price");
                String g_cons = lCreData.getString("coins");
                // This value is later passed to requests.purchase as the Play product id, not as
                // an order number.
                String coinsTrac = lCreData.getString("transaction_id");

                lucky_val_txt_pur.setText("Min " +  g_cons + " credits guaranteed");
                // A total_price of "4.99" is shown as "$4.99".
                lucky_buy_pur.setText("$" +  total_price);

                str_card_lucky.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strConf(1, coinsTrac, "l_cre", "");
                    }
                });
            } else {
                str_card_lucky.setVisibility(View.GONE);
            }


            /*OneTime Payment*/
            buy_val_one = findViewById(R.id.buy_val_one);
            usr_buy_one = findViewById(R.id.usr_buy_one);
            str_card_onetime = findViewById(R.id.str_card_onetime);
            JSONObject oneTimeDat = new JSONObject(AppConData.app_onetime_list);

            if(oneTimeDat.length() > 0) {
                // Once app_is_pre is 1 the one-time card stays hidden; the purchase success path
                // sets it to 1.
                if(AppConData.app_is_pre != 1){
                    str_card_onetime.setVisibility(View.VISIBLE);
                    String total_price = oneTimeDat.getString("total_price");
                    String g_cons = oneTimeDat.getString("coins");
                    String coinsTrac = oneTimeDat.getString("transaction_id");

                    buy_val_one.setText(g_cons);
                    usr_buy_one.setText("$" +  total_price);

                    str_card_onetime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            strConf(1, coinsTrac, "l_cre", "");
                        }
                    });
                }else {
                    str_card_onetime.setVisibility(View.GONE);
                }
            } else {
                str_card_onetime.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The connection is started before the purchase flow is created, so that getPurchaseFlow
        // in strConf returns this PurchaseListener.
        mCheckout.start();
        mCheckout.createPurchaseFlow(new PurchaseListener());

        // The dialog cannot be cancelled; it is shown only while the server request runs and is
        // dismissed in both Retrofit callbacks.
        kProgressHUD = KProgressHUD.create(ActivityStrNew.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        tool_sec_acc = findViewById(R.id.tool_sec_acc);
        tool_sec_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String usr_cred = StAppData.getString("app_lcredits", "0");
        TextView app_credits_txt = findViewById(R.id.app_cre_main);
        app_credits_txt.setText(usr_cred);

        rewardedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Disabling the button stops repeat taps; it is re-enabled only when the screen
                // stays open.
                view.setEnabled(false);

                if(AppConData.show_ads == 1){
                    Intent adsActv = new Intent(ActivityStrNew.this, ActivityFreeCredit.class);
                    startActivity(adsActv);
                    finish();
                } else {
                    view.setEnabled(true);
                    Toast.makeText(ActivityStrNew.this, "Ads Currently disabled", Toast.LENGTH_LONG).show();
                }
            }
        });

        TextView reward_val_txt = findViewById(R.id.reward_val_txt);
        String frre = "Get Up to 10000+ FREE CREDITS";
        SpannableString spannable = new SpannableString(frre);
        ForegroundColorSpan purText = new ForegroundColorSpan(Color.RED);
        // "FREE CREDITS" starts at index 17 of the 29-character text, so the span from 17 to 29
        // colours just those two words red.
        spannable.setSpan(purText, frre.indexOf("FREE CREDITS"), frre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reward_val_txt.setText(spannable);
    }

    /**
     * Reads the balance back from StAppData, so it must be called after the new value is stored.
     */
    public void placeCredits(String g_type) {

        String usr_cred= StAppData.getString("app_lcredits","0");

        TextView app_credits_txt = findViewById(R.id.app_cre_main);
        app_credits_txt.setText(usr_cred);
    }

    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@Nonnull Purchase purchase) {

            // Consumption goes through the BillingRequests captured in strConf and runs before and
            // apart from the server check. Its result is only logged.
            currentBillReq.consume(purchase.token, makeRequestListener());

            AppReqInt ari = AppReqClass.getClient().create(AppReqInt.class);

            // Builds the POST body through the shared SecHelp helper: device id, Play purchase
            // JSON, its signature and the product id.
            SecHelp.addToPost("device_id", StAppData.getString("app_device", ""));
            SecHelp.addToPost("payment_data", purchase.data);
            SecHelp.addToPost("sign", purchase.signature);
            SecHelp.addToPost("transaction_id", buyTrans);

            String post_dat = SecHelp.fetchPost();

            // With no connection it returns before the progress dialog is shown, so no request is
            // sent.
            if(!AppConData.appConnected()) {
                Toast.makeText(ActivityStrNew.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                return;
            }

            kProgressHUD.show();
            Call<ResponseBody> call = ari.sendPurUsrByG(post_dat);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    kProgressHUD.dismiss();

                    if (response.isSuccessful()) {
                        try {
                            // The body stream can be read only once; the text is then decrypted
                            // and decoded as UTF-8 before JSON parsing.
                            String resbody = response.body().string();

                            SecHelpClass sec = new SecHelpClass();
                            byte[] decrypt = sec.decrypt(resbody);
                            String decrypt_txt = new String(decrypt, StandardCharsets.UTF_8);

                            JSONObject resJs = new JSONObject(decrypt_txt);
                            int res_sts = resJs.getInt("response_status");

                            // A status of 1 means success and response_data is an object holding
                            // the new balance. Any other status means response_data is a message
                            // string shown to the user.
                            if (res_sts == 1) {

                                if(buyMode.equals("l_cre")) {
                                    // For "l_cre" the new balance is response_data.l_cons, e.g.
                                    // "1500", which is saved and then shown by placeCredits.
                                    StAppData.putValue("app_lcredits", resJs.getJSONObject("response_data").getString("l_cons"));
                                    StAppData.save();
                                    placeCredits("l_cre");
                                } else if(buyMode.equals("f_cre")) {
                                    StAppData.putValue("app_fcredits", resJs.getJSONObject("response_data").getString("f_cons"));
                                    StAppData.save();
                                    placeCredits("f_cre");
                                }

                                // Marking the user premium here also makes onCreate hide the
                                // one-time card on later visits.
                                AppConData.app_is_pre = 1;

                                str_card_onetime.setVisibility(View.GONE);

                                Toast.makeText(ActivityStrNew.this, "Payment Successful ", Toast.LENGTH_LONG).show();
                            } else {
                                String res_data =  resJs.getString("response_data");
                                Toast.makeText(ActivityStrNew.this, res_data, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        // An HTTP 404 or 500 gets its own message; every other non-2xx code shows
                        // the generic one.
                        switch (response.code()) {
                            case 404:
                                Toast.makeText(ActivityStrNew.this, "Please check your connection", Toast.LENGTH_LONG).show();
                                break;
                            case 500:
                                Toast.makeText(ActivityStrNew.this, "Enable to reach server", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(ActivityStrNew.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    kProgressHUD.dismiss();

                    // Retrofit reports network-level failures as IOException; other throwables get
                    // the generic message.
                    if (t instanceof IOException) {
                        Toast.makeText(ActivityStrNew.this, "Network Failure :( Retry Once", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(ActivityStrNew.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        @Override
        public void onError(int response, @Nonnull Exception e) {
            Log.d(TAG, "onBillingError: " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection opened by start in onCreate.
        mCheckout.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The purchase flow gets its Play result through this forward, so PurchaseListener is not
        // called without it.
        mCheckout.onActivityResult(requestCode, resultCode, data);
    }

    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(Inventory.Products products) {

        }
    }

    /**
     * Only strMode 1 starts a purchase; other values just record buyMode and buyTrans. The Play
     * request runs only once billing is connected.
     */
    public void strConf(int strMode, String trc, String bType, String prc){
        buyMode = bType;
        buyTrans = trc;
        if(strMode == 1){
            mCheckout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(@Nonnull BillingRequests requests) {
                    currentBillReq = requests;
                    // Buys trc as a one-time "inapp" product with no developer payload, and
                    // reports to the flow created in onCreate.
                    requests.purchase("inapp", trc, null, mCheckout.getPurchaseFlow());
                }
            });
        }
    }

    /**
     * Builds a listener for the consume call that only logs the outcome. Failures to consume never
     * reach the user.
     */
    private <T> RequestListener<T> makeRequestListener() {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@Nonnull T result) {
                Log.d(TAG, "success consume");
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                Log.d(TAG, "error consume");
            }
        };
    }

}
