/*
 * Fetches the channel list through ApiClient and, when the body reports success and carries data,
 * hands a copy to Player through the static playListStatic field, starts Player at index 0 and
 * finishes. Otherwise it stays open and shows a toast. No layout is set. The call is asynchronous,
 * and ApiClient posts its callbacks to the main thread, so the toasts and startActivity run there.
 */
package com.example.tvdemo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.tvdemo.api.ApiClient;
import com.example.tvdemo.models.ApiResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: loads the channel list and opens Player on its first channel.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new request is sent on every onCreate, so a recreated launcher asks again.
        ApiClient.create(this).getChannels().enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse body = response.body();
                // A non-2xx response gives a null body, and isSuccess or a missing data list can
                // each reject a body that parsed.
                if (body != null && body.isSuccess() && body.getData() != null) {
                    // The list goes to Player through this static field, not the Intent, so it has
                    // to be set before startActivity.
                    Player.playListStatic = new ArrayList<>(body.getData());
                    startActivity(new Intent(LauncherActivity.this, Player.class)
                            .putExtra("current_index", 0));
                    // Finishing takes the launcher off the back stack, so back from Player does
                    // not return here.
                    finish();
                } else {
                    Toast.makeText(LauncherActivity.this, "Failed to load channels", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e("ApiError", "Channel list error: " + t.getMessage());
                // Network errors and bodies that fail to parse end here, with no retry.
                Toast.makeText(LauncherActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
