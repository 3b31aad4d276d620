/*
 * Retrofit endpoint declarations: a POST with no body returns app data, and a GET returns channels
 * wrapped with a status.
 */
package com.example.tvdemo.api;

import com.example.tvdemo.models.ApiResponse;
import com.example.tvdemo.models.AppData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @POST("get_app_data.php")
    Call<AppData> getAppData();

    @GET("api.php")
    Call<ApiResponse> getChannels();
}
