/*
 * The home screen. It shows the stored username, user code and credit balance from StAppData, and
 * opens a data-bound input dialog that starts an AppConData lookup. Its other buttons open order
 * history, settings and the store screen. The credit balance is read again in onResume, so a
 * balance changed on another screen shows when the user comes back. onCreate also asks Play Core
 * whether an update is available and can launch an immediate update. Request code 8901 ties
 * startUpdateFlow to onActivityResult, and any result other than OK or cancel runs checkUpdate
 * again.
 */
package com.telvitia.android.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;
import com.telvitia.android.databinding.PopupCusBinding;

public class NewMainActivity extends AppCompatActivity {
    TextView usernameTool;
    ImageView act_acc_img_toolbar;
    TextView app_cre_main;
    FloatingActionButton floating_buy;
    FloatingActionButton floating_set;
    Button order_his;
    TextView user_unique_id_tv;
    /**
     * Holds the dialog most recently built by openDiag. Its buttons dismiss the dialog through
     * this field, so each new openDiag call replaces the reference.
     */
    Dialog dialog;

    CardView userCard;
    CardView reelCard;

    private AppUpdateManager appUpdateManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);

        usernameTool = findViewById(R.id.textView2);
        act_acc_img_toolbar = findViewById(R.id.tool_sec_acc);
        user_unique_id_tv = findViewById(R.id.user_unique_id_tv);
        // The defaults "username" and "" are shown when nothing has been stored yet.
        usernameTool.setText("@"+StAppData.getString("app_usr_name","username"));
        user_unique_id_tv.setText("(Your Id : "+StAppData.getString("app_usr_code","")+")");
        app_cre_main = findViewById(R.id.app_cre_main);
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));

        userCard = findViewById(R.id.user);
        reelCard = findViewById(R.id.reel);

        // The user card opens type 1 (username lookup) and the reel card opens type 3 (video URL).
        // Neither card on this screen opens type 2.
        userCard.setOnClickListener(v -> openDiag(this,"Username","Ex:Mike99",1));
        reelCard.setOnClickListener(v -> openDiag(this,"Video Url","",3));

        LinearLayout remain_credit = findViewById(R.id.remain_credit);
        remain_credit.setOnClickListener(view -> {});

        order_his  = findViewById(R.id.order_his);
        order_his.setOnClickListener(v -> {
            Intent int_or = new Intent(NewMainActivity.this, OrderHistoryActivity.class);
            startActivity(int_or);
        });
        floating_set = findViewById(R.id.floating_set);
        floating_set.setOnClickListener(v -> {
            Intent int_set = new Intent(NewMainActivity.this, AppSettingsActivity.class);
            startActivity(int_set);
        });
        floating_buy = findViewById(R.id.floating_buy);
        floating_buy.setOnClickListener(v -> {
            Intent int_buy = new Intent(NewMainActivity.this, ActivityStrNew.class);
            startActivity(int_buy);
        });


        // The manager must exist before checkUpdate runs, because checkUpdate calls it.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkUpdate();


        LottieAnimationView animationView = findViewById(R.id.animation_view);
        animationView.addAnimatorUpdateListener (animation -> {
        });
        animationView.playAnimation();


        animationView.setOnClickListener(view -> {
            Intent ins = new Intent(NewMainActivity.this,ActivityStrNew.class);
            startActivity(ins);
        });

    }


    /**
     * Builds the dialog with the customStyle theme and inflates popup_cus through data binding.
     * The hint, intro text and title are filled in after show(). type selects both the lookup and
     * the intro text: 1 is a username, 2 a post URL and 3 a video URL.
     */
    public void openDiag(Context CurrentAct, String data,String hint,int type) {

        dialog = new Dialog(CurrentAct, R.style.customStyle);
        LayoutInflater inflater = (LayoutInflater) CurrentAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PopupCusBinding popupbinding = DataBindingUtil.inflate(inflater, R.layout.popup_cus, null, false);
        dialog.setContentView(popupbinding.getRoot());
        dialog.show();

        popupbinding.ltOrderInput.setHint(hint);

        popupbinding.btncountinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so input made only of spaces counts as empty. Empty input
                // does nothing and leaves the dialog open.
                String input = popupbinding.ltOrderInput.getText().toString().trim();
                if(!input.equals("")) {
                    if(type == 1) {
                        AppConData.getInfoByNameOrder(input,NewMainActivity.this);
                    } else if(type == 2) {
                        if(URLUtil.isValidUrl(input)) {
                            AppConData.getMedByUrl(input,NewMainActivity.this);
                        } else {
                            Toast.makeText(NewMainActivity.this, "Enter Valid Url", Toast.LENGTH_LONG).show();
                        }
                    } else if(type == 3) {
                        if(URLUtil.isValidUrl(input)) {
                            AppConData.getReelByUrl(input,NewMainActivity.this);
                        } else {
                            Toast.makeText(NewMainActivity.this, "Enter Valid Url", Toast.LENGTH_LONG).show();
                        }
                    }
                    // This runs for any non-empty input, so the dialog closes even after a
                    // rejected URL or an unknown type such as 4.
                    dialog.dismiss();
                }
            }
        });

        popupbinding.btndec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A type other than 1, 2 or 3 leaves the layout's own intro text in place.
        if(type == 1) {
            popupbinding.popTextIntro.setText("*Don't use @ symbol with username.\n\n*Make sure account is not private. Otherwise campaign will not run.");
        } else if(type == 2) {
            popupbinding.popTextIntro.setText("*Enter your post link.\n\n*Make sure account is not private. Otherwise campaign will not run.");
        } else if(type == 3) {
            popupbinding.popTextIntro.setText("Enter your video link.\n\n*Make sure account is not private. Otherwise campaign will not run.");
        }
        popupbinding.popText.setText(data);
        // The dialog cannot be cancelled, so back presses and outside touches do not close it;
        // only the continue and decline buttons dismiss it.
        dialog.setCancelable(false);

    }


    @Override
    protected void onResume() {
        super.onResume();
        app_cre_main = findViewById(R.id.app_cre_main);
        // Reads the credits again on every resume, so a change made on another screen shows here.
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));
    }

    private void checkUpdate() {

        // Runs asynchronously and attaches only a success listener, so a failed lookup does
        // nothing. The second branch restarts an immediate update that is already in progress, and
        // it does not check isUpdateTypeAllowed.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                startUpdateFlow(appUpdateInfo);
            else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                startUpdateFlow(appUpdateInfo);
        });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {

        try {
            // 8901 is the request code that onActivityResult matches. If the flow cannot be sent,
            // the exception is printed and no update starts.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, AppUpdateType.IMMEDIATE, this, 8901);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel and success only show a toast. Any other code, for example an in-app update
        // failure, shows the code and runs checkUpdate again, which may launch the flow once more.
        if (requestCode == 8901) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), "Update success! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                checkUpdate();
            }
        }
    }
}
