/*
 * Lists services from a JSON array, showing each one's name and description; tapping a service
 * opens a dialog listing its package slabs. The dialog gets a fresh SerListPstAdapter built from
 * the service's "slabs" array, this adapter's mode, and the service's type, order, suffix and unit
 * cost. That adapter is built without a listener, so taps inside the dialog only move the
 * highlighted slab.
 */
package com.telvitia.android.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvitia.android.R;

import org.json.JSONArray;
import org.json.JSONException;

public class SerListUsrAdapter extends RecyclerView.Adapter<SerListUsrAdapter.ViewHolder> {

    /**
     * One JSON object per service; each needs the keys name, desc, suff, order, or_type, per_unit
     * and slabs.
     */
    JSONArray SerArray;
    Activity context;
    /**
     * Points at the adapter of the most recently opened dialog; each tap replaces it.
     */
    SerListPstAdapter serSlabsAdapter;
    /**
     * Service mode passed on unchanged to every slab adapter, where it picks the slab text and
     * icon, for example "lk" or "flw".
     */
    String or_mode;

    public SerListUsrAdapter(JSONArray serArray, Activity context, String or_mode) {
        SerArray = serArray;
        this.context = context;
        this.or_mode = or_mode;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_ser_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // The values are final so the click listener below can capture this row's data.
            final String or_title = SerArray.getJSONObject(position).getString("name");
            final String or_dsc = SerArray.getJSONObject(position).getString("desc");
            final String or_suff = SerArray.getJSONObject(position).getString("suff");
            final String or_cre_type = SerArray.getJSONObject(position).getString("order");
            final String or_type = SerArray.getJSONObject(position).getString("or_type");
            final String or_per_cost = SerArray.getJSONObject(position).getString("per_unit");
            final JSONArray orSlabs = SerArray.getJSONObject(position).getJSONArray("slabs");

            holder.ser_title.setText(or_title);
            holder.ser_dsc.setText(or_dsc);

            holder.ser_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new layout manager and dialog are built on every tap, so repeated taps
                    // open separate dialogs.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    LayoutInflater li = context.getLayoutInflater();
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    View userInputView = li.inflate(R.layout.service_dg, null);
                    alertBuilder.setView(userInputView);
                    final AlertDialog dialogSerSlabsView = alertBuilder.create();
                    TextView ser_title = userInputView.findViewById(R.id.ser_title_dg);
                    ser_title.setText("Order");
                    TextView ser_dsc = userInputView.findViewById(R.id.ser_dsc_dg);
                    // Only an exactly empty description hides the text; a whitespace-only one is
                    // still shown.
                    if (!or_dsc.equals("")) {
                        ser_dsc.setVisibility(View.VISIBLE);
                        ser_dsc.setText(or_dsc);
                    } else {
                        ser_dsc.setVisibility(View.GONE);
                    }

                    RecyclerView ser_rec = userInputView.findViewById(R.id.ser_rec);
                    ser_rec.setNestedScrollingEnabled(false);
                    ser_rec.setLayoutManager(linearLayoutManager);
                    // The RecyclerView comes from a freshly inflated layout on each tap, so it
                    // gets exactly one divider.
                    ser_rec.addItemDecoration(new DividerItemDecoration(context, linearLayoutManager.getOrientation()));
                    // The service's "order" value fills the slab adapter's purchase-mode
                    // parameter. Building the adapter also resets the shared static selection, so
                    // every opened dialog starts with no slab highlighted.
                    serSlabsAdapter = new SerListPstAdapter(orSlabs, context, or_mode, or_type, or_cre_type, or_suff, or_per_cost);
                    ser_rec.setAdapter(serSlabsAdapter);

                    userInputView.findViewById(R.id.ser_dg_cls).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSerSlabsView.dismiss();
                        }
                    });

                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    dialogSerSlabsView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogSerSlabsView.show();
                }
            });

        } catch (JSONException e) {
        }
    }

    @Override
    public int getItemCount() {
        return SerArray.length();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ser_img;
        TextView ser_title;
        TextView ser_dsc;
        CardView ser_item;

        public ViewHolder(View itemView) {
            super(itemView);
            ser_title = itemView.findViewById(R.id.usr_ser_title);
            ser_dsc = itemView.findViewById(R.id.usr_ser_dsc);
            ser_item = itemView.findViewById(R.id.usr_ser_item);
        }
    }
}
