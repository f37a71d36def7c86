/*
 * Binds a JSON array of media posts to image rows and lets the user pick one to order for. Each
 * bind picks a thumbnail URL, marks video posts and stores the post's fields as tags on the image
 * view. A click reads those tags back into the static AppConData selection fields and opens a mode
 * dialog that starts AppPstLvOrActivity. Binding the last position also calls the EndOfRec
 * callback registered through btmReachLst, so that callback has to be set before the list can
 * reach its end.
 */
package com.telvitia.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telvitia.android.Activity.AppPstLvOrActivity;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.EndOfRec;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AppLPstAdapter extends RecyclerView.Adapter<AppLPstAdapter.ViewHolder> {
    JSONArray pstArray;
    Activity context;
    /**
     * Scratch value shared across binds; it only lives long enough for the current bind to load it
     * and store it as the or_pst_url tag.
     */
    String getLowResImg;
    EndOfRec endReachRec;

    public AppLPstAdapter(JSONArray jsonArray, Activity context) {
        this.pstArray=jsonArray;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.lg_media_item, viewGroup,false);
        return new ViewHolder(view);
    }
    public void btmReachLst(EndOfRec endIsReach){
        this.endReachRec=endIsReach;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, int i) {
        // Fires when i is the final index, e.g. position 19 of 20 posts, before the row itself is
        // bound, and again each time that row is rebound after scrolling back.
        if(i==pstArray.length()-1){
            endReachRec.endRechLst(i);
        }
        // Always true here, since onCreateViewHolder only creates this holder type.
        if(viewholder instanceof  ViewHolder){
            try {
                // Carousel posts take their thumbnail from the first carousel item; other posts
                // use their own image_versions2.
                if(pstArray.getJSONObject(i).has("carousel_media")){
                    // take the second (smaller) candidate when there is more than one
                    int candItem = 0;
                    // Worked through: three candidates give index 1, one candidate gives index 0,
                    // and an empty list makes getJSONObject(0) throw, so the catch clears the
                    // listener.
                    if(pstArray.getJSONObject(i).getJSONArray("carousel_media").getJSONObject(0).
                            getJSONObject("image_versions2").getJSONArray("candidates").length()>1){
                        candItem = 1;
                    }else{
                        candItem = 0;
                    }
                    getLowResImg = pstArray.getJSONObject(i).getJSONArray("carousel_media").
                            getJSONObject(0).getJSONObject("image_versions2")
                            .getJSONArray("candidates").getJSONObject(candItem).getString("url");
                    Picasso.get().load(getLowResImg).placeholder
                            (R.drawable.ic_photo_black_24dp).into(viewholder.main_img);
                }else {
                    int candItem = 0;
                    // Same choice as above, made on the post's own candidates.
                    if(pstArray.getJSONObject(i).getJSONObject("image_versions2").
                            getJSONArray("candidates").length() >1){
                        candItem = 1;
                    }else{
                        candItem = 0;
                    }
                    getLowResImg=pstArray.getJSONObject(i).getJSONObject("image_versions2").
                            getJSONArray("candidates").getJSONObject(candItem).getString("url");
                    Picasso.get().load(getLowResImg).placeholder
                            (R.drawable.ic_photo_black_24dp).into(viewholder.main_img);
                }

                // getString turns a numeric media_type into text, so both 2 and "2" match. Only
                // type 2 counts as video, storing or_vid 1 and its view_count, while other types
                // store 0 for both.
                if(pstArray.getJSONObject(i).getString("media_type").equals("2")){
                    viewholder.main_img.setTag(R.id.or_vid,1);
                    viewholder.main_img.setTag(R.id.or_vw_cnt,pstArray.getJSONObject(i).getInt("view_count"));
                    viewholder.type_img.setVisibility(View.VISIBLE);
                    viewholder.type_img.setImageResource(R.drawable.ic_movie_creation_black_24dp);
                }else {
                    viewholder.type_img.setVisibility(View.GONE);
                    viewholder.main_img.setTag(R.id.or_vid,0);
                    viewholder.main_img.setTag(R.id.or_vw_cnt,0);
                }

                // The listener captures no post values; it reads these tags from the view at click
                // time, so a recycled view acts on the post last bound to it.
                viewholder.main_img.setTag(R.id.or_pst_url,getLowResImg);
                viewholder.main_img.setTag(R.id.or_pst_id,pstArray.getJSONObject(i).getString("id"));
                viewholder.main_img.setTag(R.id.or_pst_code,pstArray.getJSONObject(i).getString("code"));
                viewholder.main_img.setTag(R.id.or_comm_cnt,pstArray.getJSONObject(i).getString("comment_count"));
                viewholder.main_img.setTag(R.id.or_lk_cnt,pstArray.getJSONObject(i).getString("like_count"));
                viewholder.main_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The tags become strings here, e.g. the Integer 1 in or_vid becomes "1",
                        // and all selection fields are written before any activity starts.
                        AppConData.or_sel_pst_img_url=v.getTag(R.id.or_pst_url).toString();
                        AppConData.or_sel_pst_id=v.getTag(R.id.or_pst_id).toString();
                        AppConData.or_sel_pst_code=v.getTag(R.id.or_pst_code).toString();
                        AppConData.or_sel_pst_comm_cnt=v.getTag(R.id.or_comm_cnt).toString();
                        AppConData.or_sel_pst_lk_cnt=v.getTag(R.id.or_lk_cnt).toString();
                        AppConData.or_sel_pst_vw_cnt=v.getTag(R.id.or_vw_cnt).toString();
                        // User name and id come from stored app data, with empty strings when
                        // absent.
                        AppConData.or_sel_usr_name=StAppData.getString("app_usr_name","");
                        AppConData.or_sel_usr_Id=StAppData.getString("app_usr_id","");
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        LayoutInflater li = context.getLayoutInflater();
                        AlertDialog.Builder aBulder = new AlertDialog.Builder(context);
                        // Inflated without a parent because the dialog provides the window it is
                        // shown in.
                        View orderDialg = li.inflate(R.layout.or_dg_lay,null);
                        aBulder.setView(orderDialg);
                        final AlertDialog dialogOrMode = aBulder.create();
                        RadioGroup r_grp = orderDialg.findViewById(R.id.cus_sel_mode_radio);
                        // A choice acts as soon as a button is checked, with no confirm step; the
                        // dialog closes after any checked choice, including a refused vw.
                        r_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton radioButton = group.findViewById(checkedId);
                                if(radioButton.isChecked()){
                                    radioButton.getText().toString();
                                    if( radioButton.getId() == R.id.cus_sel_mode_lk){
                                        Intent intent= new Intent(context, AppPstLvOrActivity.class);
                                        intent.putExtra("or_act_mode","lk");
                                        context.startActivity(intent);
                                    }else if( radioButton.getId() == R.id.cus_sel_mode_vw){
                                        // v is the tapped image from the outer listener, not the
                                        // radio group, so this reads the or_vid tag of the post
                                        // that opened the dialog; "0" means not a video.
                                        if(!v.getTag(R.id.or_vid).toString().equals("0")){
                                            Intent intent= new Intent(context, AppPstLvOrActivity.class);
                                            intent.putExtra("or_act_mode","vw");
                                            context.startActivity(intent);
                                        }else{
                                            Toast.makeText(context,"Post must be video",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    dialogOrMode.dismiss();
                                }
                            }
                        });
                        orderDialg.findViewById(R.id.cus_or_dg_mode_cls).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogOrMode.dismiss();
                            }
                        });
                        // A transparent window background leaves only the inflated layout's own
                        // background visible.
                        dialogOrMode.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
                        dialogOrMode.show();
                    }
                });
            } catch (JSONException e) {
                // A post missing a field gets no listener, so a recycled holder cannot order the
                // post it showed before.
                viewholder.main_img.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return pstArray.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView main_img,type_img;
        public ViewHolder(View v) {
            super(v);
            main_img=v.findViewById(R.id.main_med_img);
            type_img=v.findViewById(R.id.med_type_img);
        }
    }

}
