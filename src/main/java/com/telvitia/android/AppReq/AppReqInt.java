package com.telvitia.android.AppReq;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's calls. Each sends the encrypted hex body built by SecHelp.fetchPost() as the form
 * field "data", and answers with encrypted hex text.
 */
public interface AppReqInt {

    @FormUrlEncoded
    @POST("getDvcInfo")
    Call<ResponseBody> getDvcInfo(@Field("data") String body);

    @FormUrlEncoded
    @POST("sendOrderReq")
    Call<ResponseBody> sendOrderReq(@Field("data") String body);

    @FormUrlEncoded
    @POST("getOrderList")
    Call<ResponseBody> getOrderList(@Field("data") String body);

    @FormUrlEncoded
    @POST("getUserInfo")
    Call<ResponseBody> getUserInfo(@Field("data") String body);

    @FormUrlEncoded
    @POST("shareEarn")
    Call<ResponseBody> shareEarn(@Field("data") String body);

    @FormUrlEncoded
    @POST("sendPurUsrByG")
    Call<ResponseBody> sendPurUsrByG(@Field("data") String body);

    @FormUrlEncoded
    @POST("storeNotiData")
    Call<ResponseBody> storeNotiData(@Field("data") String body);
}
