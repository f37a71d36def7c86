/*
 * Lists entries from a JSON array, each with a title, a hashtags string and a drawable resource
 * id. When an entry's card is tapped, its title and hashtags go to the hosting AppGenHashActivity
 * through purchs.
 */
package com.telvitia.android.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telvitia.android.Activity.AppGenHashActivity;
import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PreItemAdapter extends RecyclerView.Adapter<PreItemAdapter.ViewHolder>{
    JSONArray hashArray;
    /**
     * Must be an AppGenHashActivity, since a card tap casts it to one.
     */
    Activity context;
    public PreItemAdapter(JSONArray hashArray, Activity context) {
        this.hashArray=hashArray;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pre_app_item, viewGroup,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, int i) {
        try {
            // Title and hashtags are final so the click listener captures this bind's values.
            final String hash_title = hashArray.getJSONObject(i).getString("title");
            final String hashtags = hashArray.getJSONObject(i).getString("hashtags");
            viewholder.hash_txt.setText(hash_title);
            // img is a drawable resource id. A zero img skips the load, because Picasso throws
            // IllegalArgumentException for resource id 0, and clears what a recycled holder shows.
            int hash_img = hashArray.getJSONObject(i).getInt("img");
            if(hash_img != 0) {
                Picasso.get().load(hash_img).into(viewholder.hash_img);
            } else {
                Picasso.get().cancelRequest(viewholder.hash_img);
                viewholder.hash_img.setImageDrawable(null);
            }
            // The listener is replaced on each complete bind. If reading img throws, the swallowed
            // exception leaves the new title showing with the holder's previous image and
            // listener.
            viewholder.hash_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AppGenHashActivity)context).purchs(hash_title, hashtags);
                }
            });
        } catch (JSONException e) {
        }
    }


    @Override
    public int getItemCount() {
        return hashArray.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView hash_img;
        TextView hash_txt;
        CardView hash_card;
        public ViewHolder(View v) {
            super(v);
            hash_img=v.findViewById(R.id.pre_hash_img);
            hash_txt=v.findViewById(R.id.pre_hash_txt);
            hash_card= v.findViewById(R.id.pre_hash_card);
        }
    }
}
