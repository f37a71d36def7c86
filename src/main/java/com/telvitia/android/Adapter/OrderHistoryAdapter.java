/*
 * Shows one card per order from a JSON array, with its id, pack, formatted time and a status
 * coloured by its text, and opens the order's link when the card is tapped. Each bind reads every
 * field before touching any view.
 */
package com.telvitia.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {
    JSONArray SerArray;
    Activity context;
    public OrderHistoryAdapter(JSONArray jsonArray, Activity context) {
        this.SerArray=jsonArray;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.order_history_item_layout, viewGroup,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholder, int i) {
        try {
            // Because all five reads come first, an item missing a key or with a non-numeric time
            // leaves the row's views as the recycled holder last set them; the exception is only
            // printed.
            String or_id = SerArray.getJSONObject(i).getString("order_id");
            String type = SerArray.getJSONObject(i).getString("pack");
            String link = SerArray.getJSONObject(i).getString("link");
            Long time = SerArray.getJSONObject(i).getLong("time");
            String status = SerArray.getJSONObject(i).getString("status");
            viewholder.order_id.setText(or_id);
            viewholder.order_type.setText(type);
            // format treats the Long as milliseconds since the epoch and renders it in the
            // device's default time zone as day, short month name, two-digit year and 24-hour
            // clock.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm");
            String dateString = sdf.format(time);
            viewholder.order_time.setText(dateString);
            // Status is compared in lower case: "Pending", "COMPLETED" and "In Progress" get
            // yellow, green and blue, and any other text, e.g. "Cancelled", gets pink2.
            if(status.toLowerCase().equals("pending")){
                viewholder.order_status.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            }else if(status.toLowerCase().equals("completed")){
                viewholder.order_status.setTextColor(ContextCompat.getColor(context, R.color.me_green));
            } else if(status.toLowerCase().equals("in progress")){
                viewholder.order_status.setTextColor(ContextCompat.getColor(context, R.color.blue));
            }else{
                viewholder.order_status.setTextColor(ContextCompat.getColor(context, R.color.pink2));
            }
            viewholder.order_status.setText(status);
            // link is captured per bind, and a tap hands it as a URI to whatever activity handles
            // ACTION_VIEW for it.
            viewholder.str_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(link));
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return SerArray.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView  order_id, order_type, order_time, order_status;
        CardView str_card;
        public ViewHolder(View v) {
            super(v);
            str_card = v.findViewById(R.id.str_card);
            order_id = v.findViewById(R.id.order_id);
            order_type = v.findViewById(R.id.order_type);
            order_time = v.findViewById(R.id.order_time);
            order_status = v.findViewById(R.id.order_status);

        }
    }

}
