/*
 * Saves a non-blank user name together with default account values to StAppData, resets the
 * in-memory post, follow and follower counts to "0", and opens NewMainActivity. Once a name is
 * saved, AppInitSplashActivity goes straight to the main screen on later launches.
 */
package com.telvitia.android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class FillUpInfo extends AppCompatActivity {
    TextView edtUserName;
    String UserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_up_info);
        edtUserName=findViewById(R.id.lg_et_usrname);
        FancyButton btnSubmit=findViewById(R.id.btn_lg_acc_sub);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and the click does
                // nothing.
                UserName=edtUserName.getText().toString().trim();
                if (!UserName.equals("")){
                    StAppData.putValue("app_usr_name",UserName);
                    // The id and picture are stored as the number 0, while the account state is
                    // stored as the text "0".
                    StAppData.putValue("app_usr_id",0);
                    StAppData.putValue("app_usr_pic",0);
                    StAppData.putValue("app_acc_state","0");
                    StAppData.save();

                    // The counts are strings, so "0" here is text rather than a number.
                    AppConData.app_usr_pst_cnt="0";
                    AppConData.app_usr_flw_cnt="0";
                    AppConData.app_usr_flr_cnt="0";

                    // This screen is not finished, so pressing back from the main screen returns
                    // here.
                    Intent intent=new Intent(FillUpInfo.this,NewMainActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
