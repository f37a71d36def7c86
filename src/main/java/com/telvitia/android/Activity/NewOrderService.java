/*
 * The caller passes or_act_mode ("lk", "rl" or "flw") and or_act_url as intent extras. The mode
 * picks the matching preloaded JSON string in AppConData, and the screen reads only the first
 * array element: its order settings go into fields and its slabs go into the adapter. Pressing a
 * slab card in the adapter calls onCardPress, which stores qty and qty_cost. The place-order
 * button reads qty at click time. The static actInstance exposes the live screen through
 * getActInstance; its onUpdatePoint refreshes the credits and counts placed orders to decide
 * whether to show a rating dialog.
 */
package com.telvitia.android.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telvitia.android.Adapter.SerListPstAdapter;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.CardPressInterface;
import com.telvitia.android.Helper.ImgCirTrans;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import mehdi.sakout.fancybuttons.FancyButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order screen for one campaign mode. It lists the package slabs from the preloaded service JSON,
 * records the picked slab through onCardPress, and places the order with AppConData.orPlacedNew.
 */
public class NewOrderService extends AppCompatActivity implements CardPressInterface {
    ImageView imageView;

    ImageView tool_sec_acc;
    TextView user_unique_id_tv;
    RecyclerView recyclerView;
    FancyButton btn_or_place;
    TextView order_credit_type;
    SerListPstAdapter serSlabsAdapter;
    /**
     * A required intent extra. Only "lk", "rl" and "flw" load a package list; any other value
     * leaves the list empty and or_type null.
     */
    String or_act_mode;
    String or_act_url;
    String or_title;
    String or_dsc;
    String or_suff;
    String or_cre_type;
    String or_type;
    String or_per_cost;

    /**
     * Set only by onCardPress, so both stay null until the user presses a slab card. qty is the
     * amount sent when the order is placed.
     */
    String qty;
    String qty_cost;
    TextView app_cre_main;
    /**
     * Set at the end of onCreate and cleared when that instance is destroyed. getActInstance
     * returns the most recently created instance of this screen while it lives, else null.
     */
    static NewOrderService actInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_service);

        user_unique_id_tv = findViewById(R.id.user_unique_id_tv);
        user_unique_id_tv.setText("(Your Id : "+ StAppData.getString("app_usr_code","") +")");

        imageView = findViewById(R.id.imageView);
        tool_sec_acc = findViewById(R.id.tool_sec_acc);
        // Only an empty string hides the image, so AppConData.or_sel_pst_img_url must not be null
        // here.
        if(!AppConData.or_sel_pst_img_url.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(AppConData.or_sel_pst_img_url)
                    .transform(new ImgCirTrans())
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.sel_package);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager lt = new LinearLayoutManager(this);
        lt.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lt);

        or_act_mode = getIntent().getStringExtra("or_act_mode");
        or_act_url = getIntent().getStringExtra("or_act_url");

        TextView order_type = findViewById(R.id.order_type);
        TextView or_act_title = findViewById(R.id.or_act_title);

        if(or_act_mode.equals("lk")) {
            order_type.setText("Likes Campaign");
            try {
                // Reads only element 0 of the preloaded array. A JSONException from bad JSON or a
                // missing key is swallowed, leaving no adapter and possibly only some fields set.
                // For example, "[]" throws at getJSONObject(0), so the list stays empty.
                JSONArray lk_ser_array = new JSONArray( AppConData.app_pre_lk_ser);
                or_title = lk_ser_array.getJSONObject(0).getString("name");
                or_dsc = lk_ser_array.getJSONObject(0).getString("desc");
                or_suff = lk_ser_array.getJSONObject(0).getString("suff");
                or_cre_type = lk_ser_array.getJSONObject(0).getString("order");
                or_type = lk_ser_array.getJSONObject(0).getString("or_type");
                or_per_cost = lk_ser_array.getJSONObject(0).getString("per_unit");

                JSONArray slab_ser = lk_ser_array.getJSONObject(0).getJSONArray("slabs");
                serSlabsAdapter = new SerListPstAdapter(slab_ser,this, or_act_mode,or_type,or_cre_type,or_suff,or_per_cost,this);
                recyclerView.setAdapter(serSlabsAdapter);
            } catch (JSONException e) {
            }

        } else if(or_act_mode.equals("rl")) {

            order_type.setText("Video Likes Campaign");
            try {
                // Same structure as the likes branch, but it reads AppConData.app_pre_rl_ser.
                JSONArray rl_ser_array = new JSONArray( AppConData.app_pre_rl_ser);
                or_title = rl_ser_array.getJSONObject(0).getString("name");
                or_dsc = rl_ser_array.getJSONObject(0).getString("desc");
                or_suff = rl_ser_array.getJSONObject(0).getString("suff");
                or_cre_type = rl_ser_array.getJSONObject(0).getString("order");
                or_type = rl_ser_array.getJSONObject(0).getString("or_type");
                or_per_cost = rl_ser_array.getJSONObject(0).getString("per_unit");

                JSONArray slab_ser = rl_ser_array.getJSONObject(0).getJSONArray("slabs");
                serSlabsAdapter = new SerListPstAdapter(slab_ser,this, or_act_mode,or_type,or_cre_type,or_suff,or_per_cost,this);
                recyclerView.setAdapter(serSlabsAdapter);
            } catch (JSONException e) {
            }

        } else if(or_act_mode.equals("flw")) {

            order_type.setText("Fans Campaign");
            try {
                // Same structure again, reading AppConData.app_pre_flw_ser.
                JSONArray flw_ser_array = new JSONArray( AppConData.app_pre_flw_ser);
                or_title = flw_ser_array.getJSONObject(0).getString("name");
                or_dsc = flw_ser_array.getJSONObject(0).getString("desc");
                or_suff = flw_ser_array.getJSONObject(0).getString("suff");
                or_cre_type = flw_ser_array.getJSONObject(0).getString("order");
                or_type = flw_ser_array.getJSONObject(0).getString("or_type");
                or_per_cost = flw_ser_array.getJSONObject(0).getString("per_unit");

                JSONArray slab_ser = flw_ser_array.getJSONObject(0).getJSONArray("slabs");
                serSlabsAdapter = new SerListPstAdapter(slab_ser,this, or_act_mode,or_type,or_cre_type,or_suff,or_per_cost,this);
                recyclerView.setAdapter(serSlabsAdapter);
            } catch (JSONException e) {
            }

        }

        order_credit_type = findViewById(R.id.order_credit_type);
        btn_or_place = findViewById(R.id.btn_or_place);
        // qty, or_type and or_act_url are read when the button is clicked, not when the listener
        // is made, so the last card pressed is the one sent. The contentPar layout is also passed
        // to orPlacedNew.
        btn_or_place.setOnClickListener(view -> {
            RelativeLayout lt_pb = findViewById(R.id.contentPar);
            AppConData.orPlacedNew(this,or_act_mode,or_type,qty,or_act_url,lt_pb);
        });

        tool_sec_acc.setOnClickListener(view -> finish());

        LinearLayout remain_credit = findViewById(R.id.remain_credit);
        remain_credit.setOnClickListener(view -> {
            Intent ins = new Intent(this, ActivityStrNew.class);
            startActivity(ins);
        });

        app_cre_main = findViewById(R.id.app_cre_main);
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));

        // Set last, so getActInstance only returns a screen whose views are already found.
        actInstance = this;
    }

    @Override
    public void onCardPress(JSONObject cardJson) {
        try {
            // Each card carries "cr" (shown cost) and "q" (quantity). If "q" is missing, for
            // example in {"cr":"50"}, qty_cost becomes "50", the old qty is kept, the label is not
            // updated and the trace is printed.
            qty_cost = cardJson.getString("cr");
            qty = cardJson.getString("q");
            order_credit_type.setText(qty_cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app_cre_main = findViewById(R.id.app_cre_main);
        // Refreshes the credit balance whenever the screen comes back to the front.
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));
    }

    /**
     * Until "rate_done" is "1", each call adds one to the stored "order_place" count. Unless
     * AppConData.RateLater is 1, it then picks a dialog: the reward dialog when show_ads > 5, the
     * count > 1 and rt_shw is 1; otherwise the reward dialog when the count > 1, app_is_pre is 0
     * and rt_shw is 1; otherwise the plain rate dialog when app_is_pre is 1. For example, on the
     * first order (count 1) with app_is_pre 0, no dialog shows; on the second order with rt_shw 1,
     * openDiagFree shows.
     */
    public void onUpdatePoint() {

        app_cre_main = findViewById(R.id.app_cre_main);
        app_cre_main.setText(StAppData.getString("app_lcredits","0"));

        if(StAppData.getString("rate_done","0").equals("0")) {
            StAppData.putValue("order_place",StAppData.getInt("order_place",0)+1);
            StAppData.save();
            if(AppConData.RateLater != 1) {
                int ftime = StAppData.getInt("order_place",0);
                int show_ads = StAppData.getInt("show_ads",0);
                if (show_ads > 5 && ftime > 1 && AppConData.rt_shw == 1) {
                    openDiagFree(this);
                }
                else if(ftime > 1 && AppConData.app_is_pre == 0 && AppConData.rt_shw == 1 ) {
                    openDiagFree(this);
                } else if(AppConData.app_is_pre == 1) {
                    openDiag(this);
                }
            }
        } else {
            // After the user has marked rating as done, each call resets both counters to 0.
            StAppData.putValue("order_place",0);
            StAppData.putValue("show_ads",0);
            StAppData.save();
        }
    }

    public static NewOrderService getActInstance(){
        return actInstance;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only when it still points to this instance, so destroying an older
        // screen does not clear a newer one.
        if (actInstance == this) {
            actInstance = null;
        }
        super.onDestroy();
    }

    public void openDiag(Context CurrentAct) {

        // Inflates with the content view as parent but does not attach, so layout params resolve
        // without adding the view. The transparent window background lets the layout's own shape
        // show.
        AlertDialog.Builder alertdd = new AlertDialog.Builder(NewOrderService.this);
        ViewGroup ViewGroupView = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(CurrentAct).inflate(R.layout.rate_diag, ViewGroupView, false);
        TextView late_rate  = dialogView.findViewById(R.id.late_rate);
        TextView done_rate  = dialogView.findViewById(R.id.done_rate);
        TextView aldone_rate  = dialogView.findViewById(R.id.aldone_rate);

        alertdd.setView(dialogView);
        final AlertDialog alertDialog1 = alertdd.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog1.show();

        done_rate.setOnClickListener(view -> {
            alertDialog1.dismiss();
            // The rate button closes the dialog and opens the store page. "Later" sets RateLater
            // to 1, which stops onUpdatePoint from showing either dialog. "Already done" saves
            // rate_done "1", so later calls reset the counters.
            rateMe();
        });

        late_rate.setOnClickListener(view -> {
            AppConData.RateLater = 1;
            alertDialog1.dismiss();
        });

        aldone_rate.setOnClickListener(view -> {
            StAppData.putValue("rate_done","1");
            StAppData.save();
            alertDialog1.dismiss();
        });
    }
    public void openDiagFree(Context CurrentAct) {

        AlertDialog.Builder alertdd = new AlertDialog.Builder(NewOrderService.this);
        ViewGroup ViewGroupView = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(CurrentAct).inflate(R.layout.re_earn_diag, ViewGroupView, false);
        TextView late_rate  = dialogView.findViewById(R.id.late_rate);
        TextView done_rate  = dialogView.findViewById(R.id.done_rate);
        TextView aldone_rate  = dialogView.findViewById(R.id.aldone_rate);

        TextView description_rev  = dialogView.findViewById(R.id.description_rev);

        // The spans below use fixed character offsets into this text, so editing it changes which
        // words are coloured.
        String all_text = "Improper review taking about rating for credits won't make you to get reward coins. Other feedback reviews are welcome. After submitting contact our support mail";

        SpannableString ss = new SpannableString(all_text);

        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
        // Offsets 16 to 84 run from the "t" of "taking" through "coins." and the space after it,
        // so that whole clause turns blue.
        ss.setSpan(fcsBlue, 16, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        description_rev.setText(ss);

        TextView not_write = dialogView.findViewById(R.id.not_write);
        TextView approve_write = dialogView.findViewById(R.id.approve_write);
        not_write.setText("I just put 5 stars for credits");
        approve_write.setText("Write your positive feedback about this app");
        TextView rate_title = dialogView.findViewById(R.id.rate_title);
        // AppConData.rt_cons is appended as-is to the title.
        rate_title.setText("Rate Us and get "+ AppConData.rt_cons);

        alertdd.setView(dialogView);
        final AlertDialog alertDialog1 = alertdd.create();
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog1.show();

        // The buttons do the same as in openDiag: rate now, set RateLater, or save rate_done.
        done_rate.setOnClickListener(view -> {
            alertDialog1.dismiss();
            rateMe();
        });

        late_rate.setOnClickListener(view -> {
            AppConData.RateLater = 1;
            alertDialog1.dismiss();
        });

        aldone_rate.setOnClickListener(view -> {
            StAppData.putValue("rate_done","1");
            StAppData.save();
            alertDialog1.dismiss();
        });
    }
    public void rateMe() {

        String packageName = getPackageName();
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName));
        startActivity(rateIntent);
    }
}
