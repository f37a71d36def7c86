/*
 * Shows a list of purchasable packs from a JSON array, one card per object, with the coin amount,
 * the price, an optional discount label and an optional badge. Tapping a card moves a single
 * highlighted selection. Then, depending on the global AppConData.app_pur_type, it asks the
 * hosting ActivityStrNew to confirm the purchase through strConf, passing the pack's transaction
 * id and price. The selected position lives in a static field, so every instance shares it and
 * each new adapter clears it.
 */
package com.telvitia.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.Activity.ActivityStrNew;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PurItemAdapter extends RecyclerView.Adapter<PurItemAdapter.ViewHolder> {

    JSONArray stArray;
    Context context;
    String stType;
    /**
     * Index of the highlighted card, or -1 for none; because it is static, one value serves all
     * instances of this adapter.
     */
    private static int lastCheckedPos = -1;

    public PurItemAdapter(JSONArray stArray, Context context, String stType) {
        this.stArray = stArray;
        this.context = context;
        this.stType = stType;
        // Resetting here means a freshly built list starts with no card highlighted, even if an
        // earlier instance had one.
        lastCheckedPos = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.pur_item_new, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            holder.str_val.setText(stArray.getJSONObject(position).getString("coins"));
            // stType selects the icon: "l_cre" gives the coins icon and "f_cre" the user icon; any
            // other value leaves the image the recycled holder already had.
            if (stType.equals("l_cre")) {
                holder.str_type.setImageResource(R.drawable.ic_coins_new);
            } else if (stType.equals("f_cre")) {
                holder.str_type.setImageResource(R.drawable.ic_user_small);
            }
            // The price, transaction id and type are stored as tags on the buy button, keyed by
            // view ids, so they can be read back from the view alone.
            holder.str_buy.setTag(R.id.str_val, stArray.getJSONObject(position).getString("total_price"));
            holder.str_buy.setTag(R.id.str_trans, stArray.getJSONObject(position).getString("transaction_id"));
            holder.str_buy.setTag(R.id.str_type, stArray.getJSONObject(position).getString("type"));
            holder.str_buy.setText("$" + stArray.getJSONObject(position).getString("total_price"));
            // A blank or whitespace-only discount hides the offer label; any other text is shown
            // as is.
            if (!stArray.getJSONObject(position).getString("discount").trim().equals("")) {
                holder.usr_buy_offer.setVisibility(View.VISIBLE);
                holder.usr_buy_offer.setText(stArray.getJSONObject(position).getString("discount"));
            } else {
                holder.usr_buy_offer.setVisibility(View.GONE);
            }
            // Tag 1 shows a 40 by 40 fire badge, tag 2 a 90 by 70 best-seller badge, and every
            // other value hides the badge; the sizes are raw layout-param values, in pixels.
            int tag = stArray.getJSONObject(position).getInt("tag");
            if (tag == 1) {
                holder.pur_status_value.setVisibility(View.VISIBLE);
                holder.pur_status_value.getLayoutParams().height = 40;
                holder.pur_status_value.getLayoutParams().width = 40;
                holder.pur_status_value.setImageDrawable(context.getDrawable(R.drawable.fire));
            } else if (tag == 2) {
                holder.pur_status_value.setVisibility(View.VISIBLE);
                holder.pur_status_value.getLayoutParams().height = 90;
                holder.pur_status_value.getLayoutParams().width = 70;
                holder.pur_status_value.setImageDrawable(context.getDrawable(R.drawable.best_seller));
            }else {
                holder.pur_status_value.setVisibility(View.GONE);
            }
            // Every bind sets the border explicitly, because a recycled holder may still carry the
            // highlighted background from another row.
            if(position == lastCheckedPos){
                holder.str_card.setBackgroundResource(R.drawable.card_view_border);
            }else{
                holder.str_card.setBackgroundResource(R.drawable.cardview_border_remove);
            }
            holder.str_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the old and the new position are refreshed, so the old card loses its
                    // border and the new one gains it; position is the value captured when this
                    // row was bound.
                    int previousSelectedPos = lastCheckedPos;
                    lastCheckedPos = position;
                    notifyItemChanged(previousSelectedPos);
                    notifyItemChanged(lastCheckedPos);
                    try {
                        String tran =stArray.getJSONObject(position).getString("transaction_id");
                        String prc =stArray.getJSONObject(position).getString("total_price");
                        // The context must be an ActivityStrNew or this cast fails. Mode 0
                        // confirms with code 1 and mode 1 with code 2. Mode 2 confirms with code 1
                        // only for type "p" or when the price exceeds app_pp_max; for example,
                        // with app_pp_max 10, a pack of another type priced "4.99" triggers no
                        // call. Any other mode does nothing beyond the highlight.
                        if(AppConData.app_pur_type ==0){
                            ((ActivityStrNew)context).strConf(1,tran,stType,prc);
                        }else if(AppConData.app_pur_type ==1){
                            ((ActivityStrNew)context).strConf(2,tran,stType,prc);
                        }else if(AppConData.app_pur_type ==2){
                            if(stType.equals("p")) {
                               ((ActivityStrNew)context).strConf(1,tran,stType,prc);
                            }else{
                                if((Float.valueOf(prc))>AppConData.app_pp_max) {
                                    ((ActivityStrNew)context).strConf(1,tran,stType,prc);
                                }
                            }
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
        // The count follows the array length on each call, so the array must not change without a
        // matching notify.
        return stArray.length();
    }

    /**
     * Holds one card's views; the field names differ from the layout ids they are looked up by,
     * for example str_type comes from buy_type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView str_type;
        TextView str_val,usr_buy_offer;
        TextView str_buy;
        CardView str_card;
        ImageView pur_status_value;

        public ViewHolder(View itemView) {
            super(itemView);
            str_type = itemView.findViewById(R.id.buy_type);
            str_val = itemView.findViewById(R.id.buy_val);
            str_buy = itemView.findViewById(R.id.usr_buy);
            str_card = itemView.findViewById(R.id.str_card);
            usr_buy_offer = itemView.findViewById(R.id.usr_buy_offer);
            pur_status_value = itemView.findViewById(R.id.pur_status_value);
        }
    }
}
