/*
 * Starts the app by fetching a Firebase Cloud Messaging token, then sending the device ID, country
 * code, version code and token to the backend. It decrypts the reply and copies its settings into
 * persistent StAppData and static AppConData fields, which later screens read. Order matters:
 * checkFireBaseToken runs first, and its callback sets firTok before calling fetchInitData. After
 * a successful reply, the screen shows an update notice, stays on the splash screen, or moves to
 * IntroActivity or NewMainActivity, possibly with AppNotiCusActivity on top. Error paths open
 * AppGenHashActivity.
 */
package com.telvitia.android.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.DbAppHelp;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.SecHelpClass;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInitSplashActivity extends AppCompatActivity {
    /**
     * app_device holds the ANDROID_ID set in onCreate. firTok holds the messaging token, or ""
     * when fetching it failed, and is set before fetchInitData reads it.
     */
    String app_device, firTok;
    KProgressHUD kProgressHUD;

    DbAppHelp ldbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_app);
        // This ID is sent as device_id and, after a successful reply, stored as app_device.
        app_device = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("ad_id",app_device);
        ldbHelper = new DbAppHelp(this);
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // The backend request is not made here; it is started from the token callback so that
        // firTok is already filled in.
        checkFireBaseToken();
    }

    /**
     * Builds the request parameters in SecHelp's post buffer, checks connectivity, then posts
     * asynchronously. The callbacks below decide which screen comes next.
     */
    public void fetchInitData(){
        AppReqInt appReqInt = AppReqClass.getClient().create(AppReqInt.class);
        // Two-letter region of the current locale, for example "US", or an empty string when the
        // locale has no country.
        String cou_code= this.getResources().getConfiguration().locale.getCountry();
        SecHelp.addToPost("device_id",app_device);
        SecHelp.addToPost("c_code",cou_code);
        // The version code is sent as text: 4+"" gives "4".
        SecHelp.addToPost("v_code",4+"");
        SecHelp.addToPost("fire_token",firTok);
        // fetchPost turns the pairs added above into the single parameter string, so every
        // addToPost call must come before it.
        String en_par= SecHelp.fetchPost();
        // This check comes after the parameters are built. When offline, the user sees a toast and
        // the method returns. No retry is made here, so the app stays on the splash screen.
        if (!AppConData.appConnected()){
            Toast.makeText(AppInitSplashActivity.this,"Please check your Internet Connection",Toast.LENGTH_LONG).show();
            return;
        }
        // The call is asynchronous. Retrofit on Android runs onResponse and onFailure on the main
        // thread, which is why they can show toasts and start activities directly.
        appReqInt.getDvcInfo(en_par).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        // The body is encrypted text, decrypted and read as UTF-8 JSON. A decrypt,
                        // parse or missing-key error goes to the catch below, which shows the
                        // generic message and opens AppGenHashActivity.
                        String json_string=response.body().string();
                        SecHelpClass ldecHelpClass=new SecHelpClass();
                        byte[] data = ldecHelpClass.decrypt(json_string);
                        String  UTF_string = new String(data, StandardCharsets.UTF_8);
                        JSONObject jsonObject=new JSONObject(UTF_string);
                        // Only status 1 counts as success. Any other value is treated as an error,
                        // and response_data is shown as the message text.
                        int res_status=jsonObject.getInt("response_status");
                        if (res_status==1){
                            // These values persist across launches through StAppData.save(). The
                            // AppConData fields below live only in memory for this process.
                            StAppData.putValue("app_device",app_device);
                            JSONObject jObj=jsonObject.getJSONObject("response_data");
                            StAppData.putValue("app_lcredits",jObj.getString("l_cons"));
                            StAppData.putValue("app_fcredits",jsonObject.getJSONObject("response_data").getString("f_cons"));
                            StAppData.putValue("app_usr_code",jsonObject.getJSONObject("response_data").getString("u_id"));
                            StAppData.save();
                            // Each get* call throws when a key is missing or has the wrong type.
                            // Control then jumps to the catch, so fields assigned before the
                            // failing key keep their new values and later ones keep their old
                            // values.
                            AppConData.app_act_flw=jsonObject.getJSONObject("response_data").getJSONObject("cons_action").getInt("fl");
                            AppConData.app_act_lke=jsonObject.getJSONObject("response_data").getJSONObject("cons_action").getInt("lke");
                            AppConData.app_act_cmnt=jsonObject.getJSONObject("response_data").getJSONObject("cons_action").getInt("cmmnt");
                            AppConData.app_or_flw=jsonObject.getJSONObject("response_data").getJSONObject("cons_order").getInt("fl");
                            AppConData.app_or_lke=jsonObject.getJSONObject("response_data").getJSONObject("cons_order").getInt("lke");
                            AppConData.app_or_cmnt=jsonObject.getJSONObject("response_data").getInt("cons_cmmnt");
                            AppConData.app_pur_type=jsonObject.getJSONObject("response_data").getInt("purchs_mode");
                            AppConData.app_pp_cid=jsonObject.getJSONObject("response_data").getJSONObject("pp_conf").getString("cid");
                            AppConData.app_pp_ofr=jsonObject.getJSONObject("response_data").getJSONObject("pp_conf").getInt("pp_ofr");
                            AppConData.app_pp_max=jsonObject.getJSONObject("response_data").getInt("pp_max");
                            AppConData.app_faq_url=jsonObject.getJSONObject("response_data").getString("faq");
                            AppConData.app_privacy_url=jsonObject.getJSONObject("response_data").getString("privacy");
                            // The service lists are stored as JSON text. AppPstLvOrActivity parses
                            // them again with new JSONArray for modes lk, flw-less vw, rl and
                            // rlvw.
                            AppConData.app_pre_lk_ser=jsonObject.getJSONObject("response_data").getJSONObject("prem_srcvs").getJSONArray("lk").toString();
                            AppConData.app_pre_flw_ser=jsonObject.getJSONObject("response_data").getJSONObject("prem_srcvs").getJSONArray("flw").toString();
                            AppConData.app_pre_rl_ser=jsonObject.getJSONObject("response_data").getJSONObject("prem_srcvs").getJSONArray("rl").toString();
                            AppConData.app_pre_vw_ser=jsonObject.getJSONObject("response_data").getJSONObject("prem_srcvs").getJSONArray("vw").toString();
                            AppConData.app_pre_rl_vw_ser=jsonObject.getJSONObject("response_data").getJSONObject("prem_srcvs").getJSONArray("rlvw").toString();
                            AppConData.app_cre_list=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONArray("p0").toString();
                            AppConData.app_lucky_list=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONObject("lucky").toString();
                            AppConData.app_onetime_list=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONObject("onetime").toString();
                            AppConData.app_dia_list=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONArray("p1").toString();
                            AppConData.app_pro_list=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONArray("p2").toString();
                            // Notice object kept as JSON text. It is read below for its id, and
                            // AppNotiCusActivity reads it for id, img, url and text.
                            AppConData.app_noti_info=jsonObject.getJSONObject("response_data").getJSONObject("cons_bnr").getJSONObject("bnr").toString();
                            AppConData.app_is_pre=jsonObject.getJSONObject("response_data").getInt("is_prem");
                            AppConData.app_is_pro=jsonObject.getJSONObject("response_data").getInt("is_mem");
                            AppConData.app_pro_exp=jsonObject.getJSONObject("response_data").getString("mem_exp");
                            // These two values are read into locals only; they decide the routing
                            // below and are not stored.
                            int ap_up_mod=jsonObject.getJSONObject("response_data").getInt("ap_up_mode");
                            int mn_shw=jsonObject.getJSONObject("response_data").getInt("mn_shw");
                            AppConData.rt_shw=jsonObject.getJSONObject("response_data").getInt("rt_shw");
                            AppConData.rt_status=jsonObject.getJSONObject("response_data").getInt("rt_status");
                            AppConData.rt_cons=jsonObject.getJSONObject("response_data").getInt("rt_cons");
                            AppConData.srvc_txt=jsonObject.getJSONObject("response_data").getString("srvc_txt");
                            AppConData.uname_reg=jsonObject.getJSONObject("response_data").getJSONObject("uinfo_reg").getString("uname");
                            AppConData.uid_reg=jsonObject.getJSONObject("response_data").getJSONObject("uinfo_reg").getString("uid");
                            AppConData.pic_reg=jsonObject.getJSONObject("response_data").getJSONObject("uinfo_reg").getString("pic");
                            AppConData.flwrs_reg=jsonObject.getJSONObject("response_data").getJSONObject("uinfo_reg").getString("usr_flwrs");
                            AppConData.flwng_reg=jsonObject.getJSONObject("response_data").getJSONObject("uinfo_reg").getString("usr_flwng");
                            AppConData.mid_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("mid");
                            AppConData.shortcode_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("shortcode");
                            AppConData.thumb_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("thumb");
                            AppConData.type_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("type");
                            AppConData.pr_type_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("pr_type");
                            AppConData.dp_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("dp");
                            AppConData.ow_id_reg=jsonObject.getJSONObject("response_data").getJSONObject("minfo_reg").getString("uid");
                            AppConData.mid_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("mid");
                            AppConData.shortcode_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("shortcode");
                            AppConData.thumb_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("thumb");
                            AppConData.type_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("type");
                            AppConData.dp_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("dp");
                            AppConData.ow_id_rl_reg=jsonObject.getJSONObject("response_data").getJSONObject("rlinfo_reg").getString("uid");
                            AppConData.show_ads=jsonObject.getJSONObject("response_data").getJSONObject("ad").getInt("shw_ad");
                            AppConData.ads_id=jsonObject.getJSONObject("response_data").getJSONObject("ad").getString("ad_id");
                            AppConData.ads_reward=jsonObject.getJSONObject("response_data").getJSONObject("ad").getInt("reward");


                            // Routing order: update mode 1 wins over everything else. For example,
                            // ap_up_mode=0 with mn_shw=1 leaves the splash screen open, and both
                            // at 0 goes on to the intro or main screen.
                            if (ap_up_mod==1){
                                // The update text and link are read only in this branch, so the
                                // reply needs these keys only when ap_up_mode is 1.
                                String ap_up_txt=jsonObject.getJSONObject("response_data").getString("ap_up_txt");
                                String ap_up_lnk=jsonObject.getJSONObject("response_data").getString("ap_up_lnk");
                                // The dialog cannot be cancelled, and the splash screen is not
                                // finished here, so the user cannot move past the update notice
                                // from this screen.
                                new LovelyStandardDialog(AppInitSplashActivity.this, LovelyStandardDialog.ButtonLayout.VERTICAL)
                                        .setTopColorRes(R.color.colorPrimary)
                                        .setButtonsColorRes(R.color.colorPrimary)
                                        .setCancelable(false)
                                        .setTitle("Notice")
                                        .setMessage(ap_up_txt)
                                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // With an empty link, OK opens nothing.
                                                if (!ap_up_lnk.equals("")){
                                                    Intent intrnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ap_up_lnk));
                                                    startActivity(intrnIntent);
                                                }

                                            }
                                        })
                                        .show();
                            }else if (mn_shw==1){
                                // stay on the splash screen
                            } else{
                                // FillUpInfo writes app_usr_name. An empty value means no name has
                                // been entered yet, so the intro flow starts instead of the main
                                // screen.
                                String app_usr_nm=StAppData.getString("app_usr_name","");
                                if (app_usr_nm.equals("")){
                                    Intent intent=new Intent(AppInitSplashActivity.this,IntroActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    Intent intent=new Intent(AppInitSplashActivity.this,NewMainActivity.class);
                                    startActivity(intent);
                                    // A notice whose id is not in app_noti_ids yet shows over the
                                    // main screen.
                                    String noti_id=new JSONObject(AppConData.app_noti_info).optString("id");
                                    // optString returns "" when id is absent, which skips the
                                    // notice. app_noti_ids holds JSON array text written by
                                    // AppNotiCusActivity. For example, id 7 is quoted as "7" with
                                    // its quote marks and found inside ["7"].
                                    if (!noti_id.equals("") && !StAppData.getString("app_noti_ids","").contains(JSONObject.quote(noti_id))){
                                        // Started after NewMainActivity so the notice appears
                                        // above it. Both start before the splash screen finishes.
                                        startActivity(new Intent(AppInitSplashActivity.this,AppNotiCusActivity.class));
                                    }
                                    finish();
                                }

                            }
                        }else {
                            String msg=jsonObject.getString("response_data");
                            Toast.makeText(AppInitSplashActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Covers decryption, JSON and missing-key failures alike.
                        // AppGenHashActivity is opened, but the splash screen is not finished.
                        Toast.makeText(AppInitSplashActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(AppInitSplashActivity.this,AppGenHashActivity.class));
                    }
                }else {
                    // Non-2xx replies: 404 and 500 get their own messages, and every other code
                    // gets the generic one. All of them then open AppGenHashActivity.
                    switch (response.code()) {
                        case 404:
                            //not found
                            Toast.makeText(AppInitSplashActivity.this, "Please check your connection", Toast.LENGTH_LONG).show();
                            break;
                        case 500:
                            //server broken
                            Toast.makeText(AppInitSplashActivity.this, "Enable to reach server", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            //unknown error
                            Toast.makeText(AppInitSplashActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                            break;
                    }
                    Intent intent=new Intent(AppInitSplashActivity.this,AppGenHashActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit reports network-level problems such as timeouts or no route as
                // IOException. Other throwables, for example from request setup, get the generic
                // message.
                if (t instanceof IOException) {
                    Toast.makeText(AppInitSplashActivity.this, "Network Failure :( Retry Once4", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(AppInitSplashActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                }
                Intent intent=new Intent(AppInitSplashActivity.this,AppGenHashActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts two independent asynchronous Firebase tasks. Only the token task drives the startup
     * flow, and its callback calls fetchInitData once whether it succeeds or fails.
     */
    public void checkFireBaseToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("getInstanceId_failed", task.getException());
                            // A failed token fetch does not block startup; the request goes out
                            // with an empty fire_token.
                            firTok="";
                            fetchInitData();
                            return;
                        }
                        firTok = task.getResult();
                        fetchInitData();
                    }
                });
        // Subscribes the device to a broadcast topic. The result is not acted on, and nothing here
        // waits for it.
        FirebaseMessaging.getInstance().subscribeToTopic("all_user_tf")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });
    }
}
