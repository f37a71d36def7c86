/*
 * Lists the purchasable services for one order type, chosen by the "or_act_mode" intent extra. The
 * modes lk, vw, rl and rlvw each map to a JSON array that AppInitSplashActivity stored in
 * AppConData, and each array is handed to SerListUsrAdapter together with the mode. The screen
 * also shows the selected post's image, cropped into a circle, and an optional scrolling service
 * text.
 */
package com.telvitia.android.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telvitia.android.Adapter.SerListUsrAdapter;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.ImgCirTrans;
import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AppPstLvOrActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Holds the adapter for whichever mode was chosen; it stays null for an unknown mode.
     */
    SerListUsrAdapter lkServiceAdapter;

    String or_act_mode;
    TextView sel_pst_lk_cnt;
    ImageView sel_pst_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usr_pst_lv);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // FLAG_SECURE blocks screenshots and display capture of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView=findViewById(R.id.ser_lk_lt);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The extra must be present: a null value makes the equals call below throw. An
        // unrecognised mode sets no adapter, so the list stays empty and the title and label keep
        // their layout defaults.
        this.or_act_mode = getIntent().getStringExtra("or_act_mode");
        TextView pst_type_txt=findViewById(R.id.textView4);
        if (or_act_mode.equals("lk")) {
            getSupportActionBar().setTitle("Order");
            pst_type_txt.setText("Likes Campaign");

            try {
                // If the stored text does not parse as a JSON array, the exception is swallowed
                // and the list stays empty.
                lkServiceAdapter = new SerListUsrAdapter(new JSONArray(AppConData.app_pre_lk_ser), this, or_act_mode);
                recyclerView.setAdapter(lkServiceAdapter);
            }catch (JSONException e){

            }
        } else if(or_act_mode.equals("vw")){
            getSupportActionBar().setTitle("Order");
            pst_type_txt.setText("View");
            try {
                lkServiceAdapter = new SerListUsrAdapter(new JSONArray(AppConData.app_pre_vw_ser), this, or_act_mode);
                recyclerView.setAdapter(lkServiceAdapter);
            }catch (JSONException e){

            }
        }else if(or_act_mode.equals("rl")){
            getSupportActionBar().setTitle("Order");
            pst_type_txt.setText("Reel Campaign");
            try {
                lkServiceAdapter = new SerListUsrAdapter(new JSONArray(AppConData.app_pre_rl_ser), this, or_act_mode);
                recyclerView.setAdapter(lkServiceAdapter);
            }catch (JSONException e){

            }
        }else if(or_act_mode.equals("rlvw")){
            getSupportActionBar().setTitle("Order");
            pst_type_txt.setText("Reel View");
            try {
                lkServiceAdapter = new SerListUsrAdapter(new JSONArray(AppConData.app_pre_rl_vw_ser), this, or_act_mode);
                recyclerView.setAdapter(lkServiceAdapter);
            }catch (JSONException e){

            }
        }

        sel_pst_img=findViewById(R.id.sel_med_img);

        // or_sel_pst_img_url must not be null. An empty value shows the placeholder drawable
        // instead of a remote image.
        if (!AppConData.or_sel_pst_img_url.equals("")){
            Picasso.get().load(AppConData.or_sel_pst_img_url).transform(new ImgCirTrans()).into(sel_pst_img);
        }else {
            Picasso.get().load(R.drawable.ic_baseline_image_24).transform(new ImgCirTrans()).into(sel_pst_img);
        }

        TextView noti_tv=findViewById(R.id.notice_ser_txt_lk);
        // Selecting the TextView is what starts marquee scrolling when the layout sets marquee
        // ellipsizing.
        noti_tv.setSelected(true);
        // An empty service text hides the banner entirely.
        if (AppConData.srvc_txt.equals("")){
            noti_tv.setVisibility(View.GONE);
        }else {
            noti_tv.setVisibility(View.VISIBLE);
            noti_tv.setText(AppConData.srvc_txt);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
