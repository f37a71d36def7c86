/*
 * Lists the package slabs of one service from a JSON array. Each card is titled by its quantity
 * "q" and shows an estimated reach and an icon chosen by the service mode. Tapping a card moves a
 * single highlighted selection and, when the adapter was built with a CardPressInterface, passes
 * that slab's JSON object to it. The highlighted position is a static field shared by all
 * instances, and both constructors reset it, so the newest adapter starts with nothing selected.
 */
package com.telvitia.android.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telvitia.android.Helper.CardPressInterface;
import com.telvitia.android.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class SerListPstAdapter extends RecyclerView.Adapter<SerListPstAdapter.ViewHolder> {
    KProgressHUD kProgressHUD;
    JSONArray strJsonItems;
    JSONArray strItemFetch;
    JSONArray SerArraySlabs;
    Activity context;
    String or_mode;
    String or_pur_mode;
    String or_suff;
    String or_per_cost;
    String or_type;
    private CardPressInterface cardPressInterface;
    /**
     * Highlighted slab index, -1 for none; because it is static, every other instance of this
     * adapter shares it.
     */
    private static int lastCheckedPos = -1;
    /**
     * Inclusive bounds of the random multiplier used to estimate reach.
     */
    int min = 6, max = 10;

    /**
     * Leaves cardPressInterface null, so taps only move the highlight.
     */
    public SerListPstAdapter(JSONArray serArraySlabs, Activity context, String or_mode, String or_type, String or_pur_mode, String or_suff, String or_per_cost) {
        SerArraySlabs = serArraySlabs;
        this.context = context;
        this.or_mode = or_mode;
        this.or_pur_mode = or_pur_mode;
        this.or_suff = or_suff;
        this.or_per_cost = or_per_cost;
        this.or_type = or_type;
        lastCheckedPos = -1;
    }

    /**
     * Same as the other constructor, plus a listener that receives the tapped slab's JSON object.
     */
    public SerListPstAdapter(JSONArray serArraySlabs,
                             Activity context,
                             String or_mode,
                             String or_type,
                             String or_pur_mode,
                             String or_suff,
                             String or_per_cost,
                             CardPressInterface cardPressInterface) {
        SerArraySlabs = serArraySlabs;
        this.context = context;
        this.cardPressInterface = cardPressInterface;
        this.or_mode = or_mode;
        this.or_pur_mode = or_pur_mode;
        this.or_suff = or_suff;
        this.or_per_cost = or_per_cost;
        this.or_type = or_type;
        lastCheckedPos = -1;
    }

    @NonNull
    @Override
    public SerListPstAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_order_item_dig, parent, false);
        return new SerListPstAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final SerListPstAdapter.ViewHolder holder, final int position) {
        try {
            // A progress dialog is built for each bound row and stored in the single field,
            // replacing the one from the previous bind; building it does not show it.
            kProgressHUD = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please Wait")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            // q is the slab quantity and must parse as an int for the reach estimate below.
            String q = SerArraySlabs.getJSONObject(position).getString("q");
            String cr = SerArraySlabs.getJSONObject(position).getString("cr");

            holder.slab_item_title.setText("Package " + q);
            Random rand = new Random();
            // Yields a multiplier from 6 to 10 inclusive, drawn again on every bind; with q "100"
            // and multiplier 7, reach is 700, so the same row can show a different reach each time
            // it is rebound.
            int multiplier = rand.nextInt((max - min) + 1) + min;
            int reach = multiplier * Integer.parseInt(q);
            // Modes "rl" and "rlvw" share the same text and reel icon; a mode not listed here
            // leaves the recycled holder's text and image unchanged.
            if (or_mode.equals("lk")) {
                holder.slab_ser_title_info.setText("Approx Reach: " + reach + " people " + "& approx likes: " + q);
                holder.slab_img.setImageResource(R.drawable.ic_media);
            } else if (or_mode.equals("vw")) {
                holder.slab_ser_title_info.setText("Approx Reach: " + reach + " people " + "& approx views: " + q);
                holder.slab_img.setImageResource(R.drawable.media_ic);
            } else if (or_mode.equals("flw")) {
                holder.slab_ser_title_info.setText("Approx Profile: " + reach + " visit " + "& approx fans: " + q);
                holder.slab_img.setImageResource(R.drawable.ic_account);
            } else if (or_mode.equals("rl")) {
                holder.slab_ser_title_info.setText("Approx Reach: " + reach + " people " + "& approx video views, likes: " + q);
                holder.slab_img.setImageResource(R.drawable.ic_reel);
            }else if(or_mode.equals("rlvw")){
                holder.slab_ser_title_info.setText("Approx Reach: " + reach + " people " + "& approx video views, likes: " + q);
                holder.slab_img.setImageResource(R.drawable.ic_reel);
            }

            // Set on every bind, since a recycled card may still hold another row's highlighted
            // border.
            if(position == lastCheckedPos){
                holder.itemCard.setBackgroundResource(R.drawable.card_view_border);
            }else{
                holder.itemCard.setBackgroundResource(R.drawable.cardview_border_remove);
            }
            holder.itemCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refreshing both positions redraws the old card without the border and the
                    // new one with it, using the position captured at bind time.
                    int previousSelectedPos = lastCheckedPos;
                    lastCheckedPos = position;
                    notifyItemChanged(previousSelectedPos);
                    notifyItemChanged(lastCheckedPos);
                    try {
                        // adapters built without a listener only track the selection
                        if (cardPressInterface != null) {
                            cardPressInterface.onCardPress(SerArraySlabs.getJSONObject(position));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
        }
    }

    @Override
    public int getItemCount() {
        return SerArraySlabs.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView slab_item_title;
        TextView slab_ser_title_info;
        ImageView slab_img;
        CardView itemCard;
        Button slab_item_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            // The clickable card is found under the id media.
            itemCard = itemView.findViewById(R.id.media);
            slab_item_title = itemView.findViewById(R.id.slab_ser_title);
            slab_ser_title_info = itemView.findViewById(R.id.slab_ser_title_info);
            slab_img = itemView.findViewById(R.id.ser_slab_img);
            slab_item_btn = itemView.findViewById(R.id.slab_ser_btn);
        }
    }
}
