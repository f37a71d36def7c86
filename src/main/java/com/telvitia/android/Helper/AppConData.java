/*
 * Keeps the app's shared state in public static fields, along with helpers that fill them: a
 * connectivity check, a compact count formatter and three network flows. usrWLgAcc fetches a
 * profile page with Volley. On a successful reply it stores the name in StAppData, with zeroed id,
 * picture and counters, and opens NewMainActivity. getInfoByNameOrder, getMedByUrl and
 * getReelByUrl each check appConnected and then run a Content task. That task downloads the page
 * with Jsoup, reads its og:image tag, sets the or_sel_* fields and opens NewOrderService in mode
 * "flw", "lk" or "rl". orPlacedNew builds an encrypted body through SecHelp, posts it with
 * Retrofit, decrypts the reply with SecHelpClass and updates the stored credits.
 */
package com.telvitia.android.Helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.PersistentCookieStore;
import com.telvitia.android.Activity.ActivityStrNew;
import com.telvitia.android.Activity.NewMainActivity;
import com.telvitia.android.Activity.NewOrderService;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.InitAppClass;
import com.telvitia.android.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;

public class AppConData {

    public static DbAppHelp ldbHelper;
    public static PersistentCookieStore persistentCookieStoreCur;
    public static PersistentCookieStore persistentCookieStoreTemp;

    public static JSONObject usr_ac_obj = new JSONObject();
    public static String app_api_sig = "YOUR_API_SIGNATURE";
    public static String app_api_agent = "";
    public static String app_api_acc_tok = "";
    public static String app_api_acc_key_id = "";
    public static String app_api_acc_pub_key = "";
    public static String app_api_aid = "";
    public static String app_api_gid = "";
    public static String app_cur_frag = "er";
    public static String app_str_g_id = "YOUR_LICENSE_PUBLIC_KEY";
    public static String app_faq_url = "";
    public static String app_privacy_url = "";
    /**
     * Where profile pages are fetched: getInfoByNameOrder adds "@" + name + "/", usrWLgAcc adds
     * name + "/".
     */
    public static String app_flw_pg_url = "https://www.tiktok.com/";
    public static String app_acc_pg_url = "https://www.instagram.com/";

    public static int app_act_cmnt = 3;
    public static int app_act_flw = 5;
    public static int app_act_lke = 2;
    public static int app_or_cmnt = 6;
    public static int app_or_flw = 10;
    public static int app_or_lke = 4;

    public static int app_pur_type = 0;
    public static String app_usr_is_bis = "";
    public static int app_up_shw = 0;
    public static int app_mnw_shw = 0;
    public static int app_pp_ofr = 0;
    public static int app_pp_max = 20;
    public static String app_pp_cid = "";
    public static int app_is_pro = 0;
    public static int app_is_pre = 0;
    public static String app_pro_exp = "";
    public static String app_cre_list = "";
    public static String app_pro_list = "";
    public static String app_pre_flw_ser = "";
    public static String app_pre_lk_ser = "";
    public static String app_pre_vw_ser = "";
    public static String app_pre_rl_ser = "";
    public static String app_pre_rl_vw_ser = "";
    public static String app_stry_ser = "";
    public static String app_lucky_list = "";
    public static String app_onetime_list = "";
    public static String app_dia_list = "";
    public static String app_noti_info = "";
    public static String app_cmnt_ser = "";

    /**
     * Profile counters shown as strings; usrWLgAcc and a "flw" Content task both reset all three
     * to "0".
     */
    public static String app_usr_pst_cnt = "";
    public static String app_usr_flw_cnt = "";
    public static String app_usr_flr_cnt = "";

    /**
     * Selection handed to the order screen. Content sets the image URL from og:image. It sets code
     * and id to "0" for "flw", or to "" for "lk" and "rl".
     */
    public static String or_sel_usr_name = "";
    public static String or_sel_usr_Id = "";
    public static String or_sel_pst_id = "";
    public static String or_sel_pst_img_url = "";
    public static String or_sel_pst_code = "";
    public static String or_sel_pst_lk_cnt = "";
    public static String or_sel_pst_vw_cnt = "";
    public static String or_sel_pst_comm_cnt = "";

    public static int rt_cons;
    public static int rt_shw;
    public static int rt_status;

    public static String srvc_txt = "";
    public static String uname_reg = "";
    public static String uid_reg = "";
    public static String pic_reg = "";
    public static String flwrs_reg = "";
    public static String flwng_reg = "";
    public static String mid_reg = "";
    public static String shortcode_reg = "";
    public static String thumb_reg = "";
    public static String type_reg = "";
    public static String pr_type_reg = "";
    public static String dp_reg = "";
    public static String ow_id_reg = "";
    public static String mid_rl_reg = "";
    public static String shortcode_rl_reg = "";
    public static String thumb_rl_reg = "";
    public static String type_rl_reg = "";
    public static String dp_rl_reg = "";
    public static String ow_id_rl_reg = "";

    public static int show_ads = 0;
    public static int ads_reward = 0;
    public static String ads_id = "";
    public static int RateLater = 0;
    public static int ADS_INT = 0;
    public static int RateCntClk = 0;

    /**
     * Preference keys used with StAppData. usrWLgAcc writes the name, id, picture and
     * account-state keys, and orPlacedNew writes app_lcredits. orPlacedNew reads the device id
     * with the literal "app_device", which equals app_device here.
     */
    public interface stParam {

        public static final String app_usr_name = "app_usr_name";
        public static final String app_usr_pass = "app_usr_pass";
        public static final String app_usr_id = "app_usr_id";
        public static final String app_usr_pic = "app_usr_pic";
        public static final String app_lcredits = "app_lcredits";
        public static final String app_fcredits = "app_fcredits";
        public static final String app_oth_credits = "app_oth_credits";
        public static final String app_prest_comm = "app_prest_comm";
        public static final String app_acc_state = "app_acc_state";
        public static final String app_usr_code = "app_usr_code";
        public static final String app_noti_ids = "app_noti_ids";
        public static final String app_device = "app_device";
    }



    /**
     * Reports whether the Application instance has a usable active network. On Android Q and later
     * it only checks the active network's transports: cellular, Wi-Fi or Ethernet return true, and
     * anything else falls through to false. Older releases use NetworkInfo.isConnected instead,
     * and any exception there counts as offline.
     */
    public static boolean appConnected() {

        // Without the Application instance there is no Context to fetch the ConnectivityManager
        // from.
        if (InitAppClass.getInstance() == null) return false;
        ConnectivityManager cm = (ConnectivityManager) InitAppClass.getInstance().getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities nw = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (nw != null) {
                    if (nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
                    else if (nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
                    else if (nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return true;
                }
            } else {
                try {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    return activeNetwork != null && activeNetwork.isConnected();
                } catch (Exception e) {
                    return false;
                }
            }
        }

        // Reached when there is no ConnectivityManager, or on Q and later when no capabilities are
        // found or none of the three transports is present.
        return false;
    }




    /**
     * Maps each power of a thousand to its letter. floorEntry then picks the largest unit not
     * above the value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Formats a count with at most one decimal and a unit letter. For 1234, floorEntry gives
     * (1000, "k") and truncated = 1234 / 100 = 12; 12 is below 100 and 1.2 differs from 1, so the
     * result is "1.2k". For 15000, truncated is 150, so the output is "15k". For 2000, truncated
     * is 20 and 2.0 equals 2, so the output is "2k".
     */
    public static String forCnt(long value) {

        // Negating Long.MIN_VALUE overflows back to itself, so the value is moved one step toward
        // zero before the sign is split off.
        if (value == Long.MIN_VALUE) return forCnt(Long.MIN_VALUE + 1);

        if (value < 0) return "-" + forCnt(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit, and it truncates rather than
        // rounds, so 1999 gives 19 and prints "1.9k".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only below ten of a unit and only when that digit is not zero;
        // integer division on the right drops the digit so the two halves can be compared.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }


    /**
     * Any reply that Volley treats as success stores the account, whatever the page contains.
     * context must be an Activity, because the progress dialog needs a window and the start intent
     * sets no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void usrWLgAcc(final Context context, final String name_wl) {

        if(! appConnected()){
            Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        kProgressHUD.show();

        String url = app_acc_pg_url + name_wl + "/";
        // A fresh queue is created for each call; both listeners stop it once the single request
        // finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        kProgressHUD.dismiss();
                        StAppData.putValue(stParam.app_usr_name, name_wl);
                        // The id and picture are stored as 0 because only the name is known at
                        // this point; the account state is stored as "0".
                        StAppData.putValue(stParam.app_usr_id, 0);
                        StAppData.putValue(stParam.app_usr_pic, 0);
                        StAppData.putValue(stParam.app_acc_state, "0");
                        // Persists the values put above; other readers of StAppData see them only
                        // after this save.
                        StAppData.save();

                        app_usr_pst_cnt = "0";
                        app_usr_flw_cnt = "0";
                        app_usr_flr_cnt = "0";

                        Intent intent = new Intent(context, NewMainActivity.class);
                        context.startActivity(intent);
                        requestQueue.stop();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // networkResponse is null on timeouts and connection errors, so those get
                        // the "Unable to find" message rather than the 404 one.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                            Toast.makeText(context, "Please check your Info or check your account status ", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Unable to find", Toast.LENGTH_LONG).show();
                        }
                        kProgressHUD.dismiss();
                        requestQueue.stop();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("User-agent", "Mozilla/5.0 (Linux; Android 9; SM-G960F Build/PPR1.180610.011; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/74.0.3729.157 Mobile Safari/537.36");
                return headers;
            }
        };

        requestQueue.add(stringRequest);

    }


    /**
     * Builds the profile URL from the name exactly as given and starts a Content task in "flw"
     * mode; the order screen opens only if the page answers 200.
     */
    public static void getInfoByNameOrder(String name_wl, Context context){
        if(! appConnected()){
            Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        String url = app_flw_pg_url + "@"+name_wl+"/";

        Content content = new Content(context, url, "flw");
        content.execute();
    }

    /**
     * Uses the URL exactly as the user entered it; getReelByUrl differs only in passing "rl"
     * instead of "lk", which reaches NewOrderService as or_act_mode.
     */
    public static void getMedByUrl(String or_url, Context context){
        if(! appConnected()){
            Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }

        Content content = new Content(context, or_url, "lk");
        content.execute();

    }

    public static void getReelByUrl(String or_url, Context context){
        if(! appConnected()){
            Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }

        Content content = new Content(context, or_url, "rl");
        content.execute();

    }



    /**
     * Fetches one page off the main thread and routes to the order screen. onPreExecute shows the
     * dialog, doInBackground fills resp, document and userImg, and onPostExecute reads them once
     * the fetch is done. userImg starts as "", so a page without an og:image tag passes an empty
     * image URL on.
     */
    public static class Content extends AsyncTask<Void, Void, Void> {

        String url;
        String service_type;
        Context context;
        Document document;
        Connection.Response resp;
        KProgressHUD kProgressHUD;
        String userImg = "";

        public Content(Context context, String url, String service_type) {
            this.context = context;
            this.url = url;
            this.service_type = service_type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please Wait")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            kProgressHUD.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // With Jsoup's defaults an HTTP error status or a malformed URL throws, which
                // leaves resp null. onPostExecute then shows the invalid-URL message.
                resp = Jsoup.connect(url).execute();
                document = resp.parse();
                // first() is null when the page has no og:image meta tag; userImg then stays "".
                if(document.select("meta[property=og:image]").first()!= null) {
                    userImg = document.select("meta[property=og:image]").first().attr("content");
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                Log.e("meta_extract_excep",e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With Jsoup's defaults a non-error status that is not 200 still yields a response. In
            // that case no screen opens and only the dialog is dismissed.
            if (resp != null) {
                if (resp.statusCode() == 200) {
                    try {
                        // Only "flw" resets the counters and uses "0" for code and id. Any mode
                        // other than "flw", "lk" or "rl" opens nothing.
                        if (service_type.equals("flw")) {
                            app_usr_pst_cnt = "0";
                            app_usr_flw_cnt = "0";
                            app_usr_flr_cnt = "0";
                            or_sel_pst_img_url = userImg;
                            or_sel_pst_code = "0";
                            or_sel_pst_id = "0";

                            Intent intent = new Intent(context, NewOrderService.class);
                            intent.putExtra("or_act_mode", service_type);
                            intent.putExtra("or_act_url", url);
                            context.startActivity(intent);

                        } else if (service_type.equals("lk") || service_type.equals("rl")) {
                            or_sel_pst_img_url = userImg;
                            or_sel_pst_code = "";
                            or_sel_pst_id = "";

                            Intent intent = new Intent(context, NewOrderService.class);
                            intent.putExtra("or_act_mode", service_type);
                            intent.putExtra("or_act_url", url);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Invalid Url", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the non-cancellable dialog always closes.
            kProgressHUD.dismiss();
        }
    }


    /**
     * Posts one order to the backend. On success it stores the returned credit balance, tells a
     * live order screen to refresh and shows the server's message in a green Snackbar on
     * relativeLayout. Failures are reported through a red Snackbar, a redirect to ActivityStrNew
     * or a Toast.
     */
    public static void orPlacedNew(final Context context, String service_type, String or_ty, String or_qty, String or_url, RelativeLayout relativeLayout) {

        KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);


        AppReqInt apiService = AppReqClass.getClient().create(AppReqInt.class);
        // Fields go into SecHelp's shared static list, and fetchPost below consumes and clears
        // them, so the two steps must stay together.
        SecHelp.addToPost("device_id", StAppData.getString("app_device",""));
        SecHelp.addToPost("service_type", service_type);
        SecHelp.addToPost("or_type", or_ty);
        SecHelp.addToPost("or_url", or_url);
        SecHelp.addToPost("quantity", or_qty);

        String encodedPost = SecHelp.fetchPost();

        // The connectivity check comes after fetchPost has already emptied the list, so an early
        // return leaves no stale fields for the next request.
        if(! appConnected()){
            Toast.makeText(context, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }

        kProgressHUD.show();
        apiService.sendOrderReq(encodedPost).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    // Any decrypt or parse failure shows the generic message. The dialog is
                    // already gone.
                    try {
                        String resString = response.body().string();
                        byte[] decrypt_body = new SecHelpClass().decrypt(resString);
                        String str_decrypted = new String(decrypt_body, StandardCharsets.UTF_8);
                        JSONObject obj_resp = new JSONObject(str_decrypted);

                        // When response_status is 1, response_data is an object with l_cons and
                        // message. Otherwise it is read as a plain string.
                        if (obj_resp.getInt("response_status") == 1) {
                            // l_cons is stored as a string under app_lcredits and becomes the new
                            // credit balance.
                            StAppData.putValue(stParam.app_lcredits, obj_resp.getJSONObject("response_data").getString("l_cons"));
                            StAppData.save();

                            // The order screen may be gone by the time the reply arrives.
                            if (NewOrderService.getActInstance() != null) {
                                NewOrderService.getActInstance().onUpdatePoint();
                            }

                            Snackbar snackbar = Snackbar.make(relativeLayout, obj_resp.getJSONObject("response_data").getString("message"), Snackbar.LENGTH_LONG);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.me_green));
                            snackbar.show();

                        } else {
                            String res_msg = obj_resp.getString("response_data");

                            // A no_balance flag that is true sends the user to ActivityStrNew.
                            // When the flag is present but false, nothing is shown; only a missing
                            // flag leads to the red Snackbar.
                            if (obj_resp.has("no_balance")) {
                                if(obj_resp.getBoolean("no_balance")) {
                                    Toast.makeText(context, res_msg, Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(context, ActivityStrNew.class);
                                    context.startActivity(intent);
                                }
                            }else {
                                Snackbar snackbar = Snackbar.make(relativeLayout, res_msg, Snackbar.LENGTH_LONG);
                                snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.me_btn_red));
                                snackbar.show();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Only 404 and 500 get their own messages; every other HTTP status gets the
                    // generic one.
                    switch (response.code()) {
                        case 404:
                            Toast.makeText(context, "Please check your connection", Toast.LENGTH_LONG).show();
                            break;
                        case 500:
                            Toast.makeText(context, "Enable to reach server", Toast.LENGTH_LONG).show();
                            break;

                        default:
                            Toast.makeText(context, "Something went to wrong", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                kProgressHUD.dismiss();
                // Retrofit reports network-level problems as IOException; other throwables get the
                // generic message.
                if (t instanceof IOException) {
                    Toast.makeText(context, "Network Failure :( Retry Once", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Something went to wrong", Toast.LENGTH_LONG).show();
                }
            }
        });

    }






}
