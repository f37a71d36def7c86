/*
 * Shows the notice described by the JSON in AppConData.app_noti_info: an image loaded with
 * Picasso, body text, and an enter button only when a URL is present. Close just finishes. "Never"
 * and "enter" both append the notice id to the JSON array stored as app_noti_ids, which
 * AppInitSplashActivity checks so the same notice is not shown again. Enter also opens the URL and
 * reports the id to the backend without waiting for the reply.
 */
package com.telvitia.android.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppNotiCusActivity extends AppCompatActivity {
    /**
     * Both are set in onCreate and read later by the button listeners.
     */
    String notiId,notiUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bann_notice);
        ImageView noti_Img=findViewById(R.id.cus_noti_img);
        ImageButton cls_Btn=findViewById(R.id.cus_noti_cls);
        TextView notiTxt=findViewById(R.id.cus_noti_txt);
        Button never_Btn=findViewById(R.id.cus_noti_never);
        Button enter_Btn=findViewById(R.id.cus_noti_enter);

        // If any of the four keys is missing, the JSONException skips the rest of this block,
        // including every listener, and is swallowed; the screen stays open with whatever was
        // already set.
        try {
            JSONObject jsonObject=new JSONObject(AppConData.app_noti_info);
            notiId=jsonObject.getString("id");
            String notiImg=jsonObject.getString("img");
            notiUrl=jsonObject.getString("url");
            String notiBody=jsonObject.getString("text");
            Picasso.get().load(notiImg).into(noti_Img);
            notiTxt.setText(notiBody);
            if (notiUrl.equals("")){
                enter_Btn.setVisibility(View.GONE);
            }else {
                enter_Btn.setVisibility(View.VISIBLE);
            }
            cls_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            never_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids are appended with no duplicate check. If the stored text is not a valid
                    // JSON array, nothing is saved, but the screen still closes.
                    String app_noti_ids=StAppData.getString("app_noti_ids","");
                    if (!app_noti_ids.equals("")){
                        try {
                            JSONArray jsonArray=new JSONArray(app_noti_ids);
                            jsonArray.put(notiId);
                            StAppData.putValue("app_noti_ids",jsonArray.toString());
                            StAppData.save();
                        }catch (JSONException je){

                        }
                    }else {
                        // The first recorded id starts a new array, for example ["12"].
                        JSONArray jsonArray=new JSONArray();
                        jsonArray.put(notiId);
                        StAppData.putValue("app_noti_ids",jsonArray.toString());
                        StAppData.save();
                    }
                    finish();
                }
            });
            enter_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is opened before the id is recorded, and the recording below
                    // happens regardless of whether the link opened.
                    Intent intrnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notiUrl));
                    startActivity(intrnIntent);

                    String app_noti_ids=StAppData.getString("app_noti_ids","");
                    if (!app_noti_ids.equals("")){
                        try {
                            JSONArray jsonArray=new JSONArray(app_noti_ids);
                            jsonArray.put(notiId);
                            StAppData.putValue("app_noti_ids",jsonArray.toString());
                            StAppData.save();
                        }catch (JSONException je){

                        }
                    }else {
                        JSONArray jsonArray=new JSONArray();
                        jsonArray.put(notiId);
                        StAppData.putValue("app_noti_ids",jsonArray.toString());
                        StAppData.save();
                    }

                    AppReqInt appReqInt= AppReqClass.getClient().create(AppReqInt.class);
                    // The id is added to SecHelp's post buffer just before fetchPost packs it for
                    // the request.
                    SecHelp.addToPost("id",notiId);
                    appReqInt.storeNotiData(SecHelp.fetchPost()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                        }
                    });
                    // Finishes right away, without waiting for the request, whose callbacks do
                    // nothing.
                    finish();
                }
            });
        }catch (JSONException je){

        }
    }
}
