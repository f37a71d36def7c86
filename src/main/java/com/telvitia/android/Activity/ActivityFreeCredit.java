/*
 * Runs a free-credits screen that pays the user for watching IronSource rewarded videos and points
 * the user to the IronSource offerwall, with a banner ad at the bottom. onCreate builds the views,
 * registers banner, rewarded-video and offerwall listeners, then starts the SDK through
 * initIronSource, guarded by the shared AppConData.ADS_INT flag so it is only started once per
 * process. The watch button runs a random countdown in createTimer before showing a video, and the
 * reward callback adds AppConData.ads_reward to the balance stored under "app_lcredits" in
 * StAppData. When the offerwall closes, getCurrentCredits fetches the balance from the server, and
 * after several watched videos openDiagFree may show a rating dialog.
 */
package com.telvitia.android.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.SecHelpClass;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityFreeCredit extends AppCompatActivity implements OfferwallListener, InitializationListener {
    private static final String TAG = "Custom_Ads_Tag";
    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

    boolean isLoadingAds;
    KProgressHUD kProgressHUD;
    private IronSourceBannerLayout mIronSourceBannerLayout;
    private static final String PLACEMENT_BANNER = "DefaultBanner";

    ProgressDialog pd;
    private static final String PLACEMENT_REWARDED = "DefaultRewardedVideo";

    private Placement mPlacement;
    private Button retryButton;
    private FrameLayout mBannerParentLayout;
    /**
     * Whole seconds left on the countdown, rounded up in onTick and shown as the watch button's
     * text.
     */
    private long mTimeRemaining;
    /**
     * Holds the one active countdown so that a new click or onDestroy can cancel it before it
     * reaches onFinish.
     */
    private CountDownTimer mCountDownTimer;
    TextView reward_val_txt_admob,app_cre_main;
    private Button rewardedButton;
    private Button rewardedButtonIron;

    /**
     * The SMART-size banner created in onCreate, loaded once initIronSource has run and destroyed
     * in onDestroy.
     */
    IronSourceBannerLayout banner ;
    private Button rewardedButtonOfferWall;

    ImageView tool_sec_acc;
    /**
     * Read from the stored "app_usr_code" value, with an empty string when nothing is stored, and
     * handed to IronSource as the user ID.
     */
    String userIdAds;

    /**
     * Listeners are registered before initIronSource and loadBanner are called, so that callbacks
     * fired by initialization or the first banner load find them in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_credit);
        pd = new ProgressDialog(this);


        rewardedButtonOfferWall = findViewById(R.id.iron_usr_ads_walloffer);

        userIdAds = StAppData.getString("app_usr_code","");

        // Shared by getRewardCredits and getCurrentCredits; it cannot be cancelled, so each
        // network callback has to dismiss it on success and on failure alike.
        kProgressHUD=KProgressHUD.create(this)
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
        app_cre_main = findViewById(R.id.app_cre_main);

        // Shows the cached balance right away; the server value only replaces it after
        // getCurrentCredits runs.
        app_cre_main.setText( StAppData.getString("app_lcredits","0"));

        pd.setCancelable(false);
        pd.setMessage("Please wait..");

        reward_val_txt_admob = findViewById(R.id.reward_val_txt_admob);
        reward_val_txt_admob.setText("+"+AppConData.ads_reward+" free credits");


        // One Random for the activity, reused on every click to pick the countdown length.
        Random random = new Random();
        retryButton = findViewById(R.id.usr_ads_watch_admob);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wait 13 to 17 seconds before showing the video
                int countTimer = random.nextInt(5)+13;
                // For example, nextInt(5) returning 2 gives 15, so createTimer runs for 15000 ms
                // before it tries to show a video.
                createTimer(countTimer);
            }
        });

        initClicks();


        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);

        //add OnOfferwallListener for receive Offerwall callback
        IronSource.setOfferwallListener(this);

        //useClientSideCallbacks - boolean flag to control the instance delivery logic.
        //true - the instance is returned in the onOfferwallAdCredited callback (client - side)
        boolean useClientSideCallbacks = true;
        SupersonicConfig.getConfigObj().setClientSideCallbacks(useClientSideCallbacks);

        // Set before initIronSource at the end of onCreate, so the ID is already in place when the
        // SDK starts.
        IronSource.setUserId(userIdAds);


        final FrameLayout bannerContainer = findViewById(R.id.bannerContainer);
        banner =  IronSource.createBanner(this, ISBannerSize.SMART);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Index 0 places the banner first in the container, and the layout params make it full
        // width and only as tall as the ad.
        bannerContainer.addView(banner, 0, layoutParams);

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                Log.e(TAG,"ironsource banner loaded");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                Log.e(TAG,"ironsource banner failed "+ironSourceError.getErrorMessage());
                // Removing the banner collapses the container so no empty ad space is left; the
                // change is posted to the UI thread because view changes must run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {

            }

            @Override
            public void onBannerAdLeftApplication() {

            }
        });

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                // ** Video is playing **
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Re-enables the button that createTimer disabled, so the user can start another
                // countdown after the video closes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        retryButton.setText("Watch Video");
                        retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.white));
                        retryButton.setEnabled(true);
                    }
                });

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                // ** Video ad availability changed **

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When a video becomes available the button becomes clickable again and
                        // another video is requested at once; otherwise it shows "No Video" in
                        // blue and stays disabled until availability changes.
                        if(isAvailable){
                            retryButton.setText("Watch Video");
                            retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.white));
                            retryButton.setEnabled(true);
                            IronSource.loadRewardedVideo();
                        }else {
                            retryButton.setText("No Video");
                            retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.blue));
                            retryButton.setEnabled(false);
                        }
                    }
                });
            }

            @Override
            public void onRewardedVideoAdStarted() {
            }

            @Override
            public void onRewardedVideoAdEnded() {
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // ** Incentivize the user **
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Credits are added on the device: for example, a stored balance of "120"
                        // with ads_reward 10 becomes "130". The stored value must be a decimal
                        // integer string or parseInt throws.
                        int usrRewardCredits = AppConData.ads_reward;

                        Toast.makeText(ActivityFreeCredit.this, usrRewardCredits+" Credits Added", Toast.LENGTH_LONG).show();

                        int tolVal = Integer.parseInt(StAppData.getString("app_lcredits","0"))+usrRewardCredits;
                        StAppData.putValue("app_lcredits",tolVal+"");
                        StAppData.save();
                        placeCredits(String.valueOf(tolVal));
                        // Counts rewarded videos in storage under "show_ads"; it is saved
                        // separately after the balance has been saved.
                        StAppData.putValue("show_ads",(StAppData.getInt("show_ads",0)+1));
                        StAppData.save();

                        // The rating dialog appears only when more than four videos have been
                        // started since the last dialog (RateCntClk is raised in createTimer's
                        // onFinish), the rating prompt is switched on, the user has not marked
                        // rating done, and the user has not chosen later.
                        if (AppConData.RateCntClk>4 && AppConData.rt_shw==1 && StAppData.getString("rate_done","0").equals("0") && AppConData.RateLater!=1){
                            openDiagFree(ActivityFreeCredit.this);
                        }
                    }
                });
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // The rewarded video ad was failed to show.
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                // This method gets invoked after a user clicks on a rewarded video ad.
            }
        });

        initIronSource(APP_KEY);
        IronSource.loadBanner(banner);
    }



    /**
     * The AppConData.ADS_INT check lets only the first visit in a process start the SDK and show
     * the blocking dialog; onInitializationComplete sets the flag to 1, so later visits skip
     * straight to refreshing the offerwall button.
     */
    private void initIronSource(String appKey) {
        if(AppConData.ADS_INT == 0){
            pd.show();
            retryButton.setText("Loading..");
            retryButton.setTextColor(ContextCompat.getColor(this,R.color.blue));
            retryButton.setEnabled(false);
            retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.blue));
            IronSource.init(this,appKey,this);
        }
        updateButtonsState();
    }


    /**
     * Closes the dialog opened in initIronSource and records in the shared flag that the SDK is
     * ready, so that initIronSource does not start it again.
     */
    @Override
    public void onInitializationComplete() {
        pd.dismiss();
        AppConData.ADS_INT = 1;
    }
    /**
     * The click shows the offerwall only when IronSource reports one available; otherwise the
     * click does nothing.
     */
    private void initClicks() {
        //offerwall
        rewardedButtonOfferWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IronSource.isOfferwallAvailable()) {
                    IronSource.showOfferwall();
                }
            }
        });

    }

    /**
     * Sets the offerwall button's initial enabled state from the SDK; onOfferwallAvailable keeps
     * it current after that.
     */
    private void updateButtonsState() {
        boolean isOfferwallAvailable = IronSource.isOfferwallAvailable();
        handelButtonOffer(isOfferwallAvailable);
    }

    /**
     * Posted to the UI thread so it can be called both from onCreate and from SDK callbacks.
     */
    private void handelButtonOffer(final boolean isOfferwallAvailable) {
        runOnUiThread(new Runnable() {
            public void run() {
                rewardedButtonOfferWall.setEnabled(isOfferwallAvailable);
            }
        });
    }

    ////offer wall
    @Override
    public void onOfferwallAvailable(boolean isAvailable) {
        handelButtonOffer(isAvailable);
    }

    @Override
    public void onOfferwallOpened() {
        Log.d(TAG, "onOfferwallOpened: ");
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError error) {
        Log.d(TAG, "onOfferwallShowFailed: ");
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Log.d(TAG, "onOfferwallAdCredited: ");
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError error) {
        Log.d(TAG, "onGetOfferwallCreditsFailed: ");
    }

    @Override
    public void onOfferwallClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the server balance after the user leaves the offerwall, so credits
                // earned there appear on the screen.
                getCurrentCredits();
            }
        });
        Log.d(TAG, "onOfferwallClosed: ");
    }





    /**
     * onResume and onPause forward the activity lifecycle to IronSource.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        IronSource.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        IronSource.onPause(this);
    }

    /**
     * Cancelling the timer keeps its onFinish from showing a video or touching the button after
     * the activity has been destroyed.
     */
    @Override
    protected void onDestroy() {

        if (banner != null) {
            IronSource.destroyBanner(banner);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The text comes from the stored "app_lcredits" value, which every caller saves just before
     * calling this method.
     */
    public void placeCredits(String credits) {
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is what turns the result to false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }



    /**
     * Posts the device ID and the given username through SecHelp, then shows the server's
     * response_data message whatever the status is.
     */
    public void getRewardCredits(String userShare){
        AppReqInt service = AppReqClass.getClient().create(AppReqInt.class);
        SecHelp.addToPost("device_id",StAppData.getString("app_device",""));
        SecHelp.addToPost("username",userShare);
        String fetchBody = SecHelp.fetchPost();
        // The request body is built before the connection check, so the fields are added even when
        // no request is sent.
        if(!AppConData.appConnected()){
            Toast.makeText(ActivityFreeCredit.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
        }else {
            kProgressHUD.show();
            Call<ResponseBody> call =  service.shareEarn(fetchBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    kProgressHUD.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // The response body is encrypted text; SecHelpClass.decrypt turns it
                            // into bytes, which are read as UTF-8 JSON.
                            String respStr = response.body().string();
                            SecHelpClass execObj = new SecHelpClass();
                            byte[] secrResp = execObj.decrypt(respStr);
                            JSONObject resp = new JSONObject(new String(secrResp, StandardCharsets.UTF_8));
                            if (resp.getInt("response_status") == 1) {
                                String indMsg = resp.getString("response_data");
                                Toast.makeText(ActivityFreeCredit.this, indMsg, Toast.LENGTH_LONG).show();
                            } else {
                                String indMsg = resp.getString("response_data");
                                Toast.makeText(ActivityFreeCredit.this, indMsg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // HTTP errors get their own messages for 404 and 500 and a generic message
                        // for every other code.
                        switch (response.code()) {
                            case 404:
                                Toast.makeText(ActivityFreeCredit.this, "Please check your connection", Toast.LENGTH_LONG).show();
                                break;
                            case 500:
                                Toast.makeText(ActivityFreeCredit.this, "Enable to reach server", Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                                break;

                        }
                    }

                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    kProgressHUD.dismiss();
                    // Retrofit reports transport failures such as no network or a timeout as
                    // IOException; any other Throwable gets the generic message.
                    if (t instanceof IOException) {
                        Toast.makeText(ActivityFreeCredit.this, "Network Failure :( Retry Once", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
    /**
     * Disables the button while the countdown runs; the button is enabled again on a failed show
     * in onFinish, or by the rewarded-video callbacks once a video closes or becomes available.
     */
    private void createTimer(final long countDownTimeVal) {
        retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.blue));
        retryButton.setEnabled(false);

        // Create the new countdown timer.


        if(mCountDownTimer != null){
            // Cancels any earlier countdown so that two timers never both reach onFinish and show
            // two videos.
            mCountDownTimer.cancel();
        }
        // Ticks every 50 ms so the number shown changes promptly when a second boundary is
        // crossed.
        mCountDownTimer =  new CountDownTimer(countDownTimeVal * 1000, 50) {
            // Countdown interval is 50 milliseconds.
            public void onTick(long millisUntilFinished) {
                // Rounds up: at 14950 ms left, 14950 / 1000 + 1 shows 15, and at 999 ms left it
                // shows 1, so the button never shows 0.
                mTimeRemaining = ((millisUntilFinished / 1000) + 1);
                retryButton.setText("" + mTimeRemaining);
            }

            public void onFinish() {
                // RateCntClk counts videos actually started and feeds the rating-dialog check in
                // the reward callback.
                if (IronSource.isRewardedVideoAvailable()) {
                    AppConData.RateCntClk = AppConData.RateCntClk+1;
                    IronSource.showRewardedVideo();
                } else {
                    // With no video ready the button is restored and a new video is requested, so
                    // a later click can succeed.
                    Toast.makeText(ActivityFreeCredit.this, "No Video is available, try again", Toast.LENGTH_SHORT).show();
                    retryButton.setText("Watch Video");
                    retryButton.setTextColor(ContextCompat.getColor(ActivityFreeCredit.this,R.color.white));
                    retryButton.setEnabled(true);
                    IronSource.loadRewardedVideo();
                }
            }
        }.start();
    }
/**
 * Asks the server for the user's info by device ID and, on status 1, replaces the local balance
 * with response_data.l_cons.
 */
public void getCurrentCredits()
{
    AppReqInt service = AppReqClass.getClient().create(AppReqInt.class);
    SecHelp.addToPost("device_id",StAppData.getString("app_device",""));
    String fetchBody = SecHelp.fetchPost();

    // Without a connection only a toast is shown and the cached balance stays as it is.
    if(!AppConData.appConnected()){
        Toast.makeText(ActivityFreeCredit.this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
    }else {
        kProgressHUD.show();
        Call<ResponseBody> call =  service.getUserInfo(fetchBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    try {
                        String respStr = response.body().string();
                        SecHelpClass execObj = new SecHelpClass();
                        byte[] secrResp = execObj.decrypt(respStr);
                        JSONObject resp = new JSONObject(new String(secrResp, StandardCharsets.UTF_8));
                        // A status other than 1 leaves the stored balance and the screen
                        // unchanged, with no message shown.
                        if (resp.getInt("response_status") == 1) {
                            JSONObject jsonkey = resp.getJSONObject("response_data");
                            int crcount  = jsonkey.getInt("l_cons");
                            // The server value overwrites the local balance and is not added to
                            // it, so credits added on the device are replaced here by the server's
                            // count.
                            StAppData.putValue("app_lcredits",crcount+"");
                            StAppData.save();

                            placeCredits(String.valueOf(crcount));
                        }
                    } catch (Exception e) {
                        Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    switch (response.code()) {
                        case 404:
                            Toast.makeText(ActivityFreeCredit.this, "Please check your connection", Toast.LENGTH_LONG).show();
                            break;
                        case 500:
                            Toast.makeText(ActivityFreeCredit.this, "Enable to reach server", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                            break;

                    }
                }

            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                kProgressHUD.dismiss();
                if (t instanceof IOException) {
                    Toast.makeText(ActivityFreeCredit.this, "Network Failure :( Retry Once", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ActivityFreeCredit.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
/**
 * Builds and shows the rating dialog; its three buttons rate now, ask later for the rest of the
 * process, or mark rating as done in storage. Any exception while building it is only printed.
 */
public void openDiagFree(Context context) {
    try {
        AlertDialog.Builder builderRev = new AlertDialog.Builder(this);
        // The content view is passed only so the inflated layout gets proper layout params; with
        // false the view is not attached, because the dialog adds it.
        ViewGroup viewGr = findViewById(android.R.id.content);
        View rvDiag = LayoutInflater.from(context).inflate(R.layout.re_earn_diag, viewGr, false);
        TextView lateRate = rvDiag.findViewById(R.id.late_rate);
        TextView doneRate = rvDiag.findViewById(R.id.done_rate);
        TextView aldRate = rvDiag.findViewById(R.id.aldone_rate);
        TextView diagDesc = rvDiag.findViewById(R.id.description_rev);
        String revRul = "Improper review taking about rating for credits won't make you to get reward coins. Other feedback reviews are welcome. After submitting contact our support mail";
        SpannableString buySpan = new SpannableString(revRul);
        // Colours characters 16 to 83 of the notice in blue; these offsets are fixed, so editing
        // the text changes which words are highlighted.
        buySpan.setSpan(new ForegroundColorSpan(Color.BLUE), 16, 84, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        diagDesc.setText(buySpan);
        TextView dontWrite = rvDiag.findViewById(R.id.not_write);
        TextView aprWrite = rvDiag.findViewById(R.id.approve_write);
        dontWrite.setText("I just put 5 stars for credits");
        aprWrite.setText("Write your positive feedback about this app");
        TextView rateOf = rvDiag.findViewById(R.id.rate_title);
        String rvText = "RATE US AND GET " + AppConData.rt_cons + " CREDITS";
        SpannableString ss2 = new SpannableString(rvText);
        // 16 is the length of "RATE US AND GET ", so the red span covers the credit amount and "
        // CREDITS", for example "50 CREDITS".
        ss2.setSpan(new ForegroundColorSpan(Color.RED), 16, rvText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rateOf.setText(ss2);
        builderRev.setView(rvDiag);
        final AlertDialog alertDialog = builderRev.create();
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
                rateMe();
            }
        });
        lateRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sets a shared flag in AppConData that keeps the reward callback from showing the
                // dialog again.
                AppConData.RateLater = 1;
                alertDialog.dismiss();
            }
        });
        aldRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stored and saved, so the dialog's condition stays false in later sessions as
                // well.
                StAppData.putValue("rate_done", "1");
                StAppData.save();
                alertDialog.dismiss();
            }
        });
        // Each way of closing the dialog resets the video counter, so at least five more videos
        // must be started before it can appear again.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                AppConData.RateCntClk = 0;
            }
        });
        // Only tapping outside is blocked; the back button can still cancel the dialog, which
        // still fires the dismiss listener.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    public void rateMe() {
        String packageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

}
