package com.telvitia.android.AppReq;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Retrofit client for the backend. Callbacks are delivered on the main thread, so they may
 * update views directly.
 */
public class AppReqClass {

    /**
     * The backend's base address, a setting; it must end with "/".
     */
    public static String app_base_url = "http://127.0.0.1:8787/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(app_base_url)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(app_base_url)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
