/*
 * Binds a JSON array of media items, each read for thumb, media_id, code and is_video, to
 * thumbnail rows and lets the user choose an order mode for one. Each bind loads the thumbnail and
 * stores the item's fields as tags on the image, attaching a click listener only once every field
 * has been read. A click copies the URL, id and code tags into the static AppConData selection
 * fields. It then shows a mode dialog that starts AppPstLvOrActivity with mode lk or vw.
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
import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class AppWLPstAdapter extends RecyclerView.Adapter<AppWLPstAdapter.ViewHolder> {
    JSONArray pstArray;
    Activity context;

    /**
     * The array is kept by reference, so each bind reads the item as it is at that moment.
     */
    public AppWLPstAdapter(JSONArray jsonArray, Activity context) {
        this.pstArray=jsonArray;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.link_med_item, viewGroup,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, int i) {
        try {
            // The same thumb URL is loaded into the row and stored as the or_pst_url tag, so the
            // selection names the image the user saw.
            Picasso.get().load(pstArray.getJSONObject(i).
                    getString("thumb")).placeholder(R.drawable.ic_photo_black_24dp).into(viewholder.main_img);
            viewholder.main_img.setTag(R.id.or_pst_url,pstArray.getJSONObject(i).getString("thumb"));
            viewholder.main_img.setTag(R.id.or_pst_id,pstArray.getJSONObject(i).getString("media_id"));
            viewholder.main_img.setTag(R.id.or_pst_code,pstArray.getJSONObject(i).getString("code"));
            // Video items get or_vid 1 and a movie icon; others get or_vid 0, a zero view count
            // and no icon.
            if(pstArray.getJSONObject(i).getBoolean("is_video")){
                viewholder.type_img.setVisibility(View.VISIBLE);
                viewholder.main_img.setTag(R.id.or_vid,1);
                viewholder.type_img.setImageResource(R.drawable.ic_movie_creation_black_24dp);
            }else {
                viewholder.type_img.setVisibility(View.GONE);
                viewholder.main_img.setTag(R.id.or_vid,0);
                viewholder.main_img.setTag(R.id.or_vw_cnt,0);
            }
        } catch (JSONException e) {
            // A post missing a field gets no listener, so a recycled holder cannot order the post
            // it showed before.
            viewholder.main_img.setOnClickListener(null);
            // Returning here means only items whose fields were all read become clickable.
            return;
        }
        // The listener reads tags from the view at click time instead of capturing values, so a
        // recycled view acts on the item last bound to it.
        viewholder.main_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only the URL, id and code selection fields are written here; the other
                    // AppConData selection fields keep whatever they last held.
                    AppConData.or_sel_pst_img_url=v.getTag(R.id.or_pst_url).toString();
                    AppConData.or_sel_pst_id=v.getTag(R.id.or_pst_id).toString();
                    AppConData.or_sel_pst_code=v.getTag(R.id.or_pst_code).toString();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    LayoutInflater li = context.getLayoutInflater();
                    AlertDialog.Builder aBulder = new AlertDialog.Builder(context);
                    View orderDialg = li.inflate(R.layout.or_dg_lay,null);
                    aBulder.setView(orderDialg);
                    final AlertDialog dialogOrMode = aBulder.create();
                    RadioGroup r_grp = orderDialg.findViewById(R.id.cus_sel_mode_radio);
                    // Checking lk starts the activity for any item; checking vw starts it only for
                    // videos and otherwise shows a toast. Either way the dialog then closes.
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
                                    // v is the outer tapped image, so the check uses the or_vid
                                    // tag of the item that opened the dialog.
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
                    // The transparent window background leaves only the inflated layout's
                    // background visible.
                    dialogOrMode.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
                    dialogOrMode.show();
                }
            });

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
