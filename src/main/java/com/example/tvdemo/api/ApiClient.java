package com.example.tvdemo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.tvdemo.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService on the base URL of R.string.base_url. Callbacks run on the main thread.
 */
public final class ApiClient {

    private ApiClient() {
    }

    /**
     * Each call builds a new Retrofit. Retrofit rejects a base URL that doesn't end in "/".
     */
    public static ApiService create(Context context) {
        // Callbacks of every call are posted here, so they may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }
}
