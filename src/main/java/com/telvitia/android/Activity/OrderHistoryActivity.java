/*
 * Fetches the order history for the device id held in app data and shows it as a vertical list
 * that reloads on pull-to-refresh. onCreate wires the list, back icon, progress HUD and refresh
 * listener, switches the spinner on and makes the first call to getOrHistory. getOrHistory sends
 * the request asynchronously. Its callback decrypts the reply, parses it as JSON and, on success,
 * installs a new OrderHistoryAdapter over the returned order array. Every exit of a fetch,
 * including the offline return, turns the refresh spinner off.
 */
package com.telvitia.android.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telvitia.android.Adapter.OrderHistoryAdapter;
import com.telvitia.android.AppReq.AppReqClass;
import com.telvitia.android.AppReq.AppReqInt;
import com.telvitia.android.Helper.AppConData;
import com.telvitia.android.Helper.SecHelp;
import com.telvitia.android.Helper.SecHelpClass;
import com.telvitia.android.Helper.StAppData;
import com.telvitia.android.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView tool_sec_acc;
    KProgressHUD kProgressHUD;
    private SwipeRefreshLayout swipeContainer;
    OrderHistoryAdapter orderHistoryAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        tool_sec_acc = findViewById(R.id.tool_sec_acc);
        recyclerView = findViewById(R.id.order_rr);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The toolbar icon just finishes this activity.
        tool_sec_acc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once with cancelling disabled and a half dim; both network callbacks dismiss it.
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please Wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        swipeContainer = findViewById(R.id.swipeContainer);
        // Each pull repeats the whole fetch and, on success, replaces the adapter rather than
        // merging rows.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrHistory();
            }
        });
        // The refresh indicator is turned on before the first fetch so the first load looks the
        // same as a pull-to-refresh; both callbacks and the offline return turn it off.
        swipeContainer.setRefreshing(true);
        getOrHistory();
    }

    public void getOrHistory(){
        AppReqInt appInt = AppReqClass.getClient().create(AppReqInt.class);
        // The device id defaults to an empty string when none is stored. The payload is assembled
        // before the connectivity check, so it is built even when the method returns early
        // offline.
        SecHelp.addToPost("device_id", StAppData.getString("app_device",""));
        String posData = SecHelp.fetchPost();
        // Offline, no request is made: the user gets a toast and the spinner stops here, since no
        // callback will run to stop it.
        if (!AppConData.appConnected()) {
            Toast.makeText(this, "Please check your Internet Connection", Toast.LENGTH_LONG).show();
            swipeContainer.setRefreshing(false);
            return;
        }
        Call<ResponseBody> call = appInt.getOrderList(posData);
        // enqueue returns at once and runs the call off the main thread. The callbacks update
        // views directly, which relies on Retrofit delivering them on the main thread, as it does
        // by default on Android.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The HUD and spinner are cleared first so every outcome below, including a thrown
                // exception, leaves the screen idle.
                kProgressHUD.dismiss();
                swipeContainer.setRefreshing(false);
                if(response.isSuccessful()){
                    try{
                        // The body is one encrypted string: it is read whole, decrypted into bytes
                        // and decoded as UTF-8 before parsing. A failure at any of these steps, or
                        // a missing key, ends in the generic toast of the catch.
                        String resStr = response.body().string();
                        SecHelpClass helpClass = new SecHelpClass();
                        byte[] decrypt_byte = helpClass.decrypt(resStr);
                        String decrypt_data = new String(decrypt_byte, StandardCharsets.UTF_8);
                        JSONObject jsonObject = new JSONObject(decrypt_data);
                        // response_status 1 means response_data is the order array; any other
                        // value, e.g. 0, means response_data is a message string shown as a long
                        // toast.
                        int resCode = jsonObject.getInt("response_status");
                        if(resCode == 1){
                            JSONArray orderArray = jsonObject.getJSONArray("response_data");
                             orderHistoryAdapter =
                                    new OrderHistoryAdapter(orderArray, OrderHistoryActivity.this);
                            recyclerView.setAdapter(orderHistoryAdapter);
                        }else{
                            String message = jsonObject.getString("response_data");
                            Toast.makeText(OrderHistoryActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(OrderHistoryActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Only 404 and 500 get their own messages; any other code, such as 401 or 503,
                    // gets the generic one.
                    switch (response.code()){
                        case 404:
                            Toast.makeText(OrderHistoryActivity.this, "Please check your connection", Toast.LENGTH_LONG).show();
                            break;
                        case 500:
                            Toast.makeText(OrderHistoryActivity.this, "Enable to reach server", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(OrderHistoryActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                kProgressHUD.dismiss();
                swipeContainer.setRefreshing(false);
                // IOException covers transport failures such as timeouts or a dropped connection;
                // any other throwable gets the generic message.
                if (t instanceof IOException) {
                    Toast.makeText(OrderHistoryActivity.this, "Network Failure :( Retry Once", Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(OrderHistoryActivity.this, "Something went to wrong", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
