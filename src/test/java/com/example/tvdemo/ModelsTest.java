/*
 * Checks how ApiResponse and Channel read JSON through Gson and how a Channel survives a Parcel
 * round trip. Robolectric supplies a working Parcel.
 */
package com.example.tvdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.example.tvdemo.models.ApiResponse;
import com.example.tvdemo.models.Channel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Parses a response holding nothing but the status, so each case tests isSuccess on that field
     * alone.
     */
    private static boolean success(String json) {
        return new Gson().fromJson(json, ApiResponse.class).isSuccess();
    }

    @Test
    public void isSuccessTakesSuccessOrTrueOnly() {
        // The expected rule: the strings Success and TRUE and the JSON boolean true pass. False,
        // another string, the number 1 and a missing status fail.
        assertTrue(success("{\"status\":\"Success\"}"));
        assertTrue(success("{\"status\":\"TRUE\"}"));
        assertTrue(success("{\"status\":true}"));
        assertFalse(success("{\"status\":false}"));
        assertFalse(success("{\"status\":\"error\"}"));
        assertFalse(success("{\"status\":1}"));
        assertFalse(success("{}"));
    }

    @Test
    public void channelUrlFallsBackToM3uAndCategoryDefaultsToGeneral() {
        // An empty channel_url falls back to m3u_url, but an empty category stays empty. Only the
        // constructor's null category becomes General.
        Channel channel = new Gson().fromJson("{\"channel_url\":\"\",\"m3u_url\":\"m\",\"category\":\"\"}", Channel.class);
        assertEquals("m", channel.getChannelUrl());
        assertEquals("", channel.getCategory());
        channel = new Channel("A", "u", null, null);
        assertEquals("u", channel.getChannelUrl());
        assertEquals("General", channel.getCategory());
        // With an empty URL and no m3u value, the URL is null rather than empty.
        assertNull(new Channel("A", "", null, null).getChannelUrl());
    }

    @Test
    public void channelPassesThroughAParcelWhole() {
        // channel_url is empty, so a copy whose URL is m shows the m3u_url fallback still holds
        // after the round trip.
        Channel channel = new Gson().fromJson("{\"channel_name\":\"N\",\"channel_url\":\"\",\"m3u_url\":\"m\","
                + "\"image_url\":\"i\",\"category\":\"c\"}", Channel.class);
        Parcel parcel = Parcel.obtain();
        channel.writeToParcel(parcel, 0);
        // Rewinding is needed so createFromParcel starts reading where writeToParcel began
        // writing.
        parcel.setDataPosition(0);
        Channel copy = Channel.CREATOR.createFromParcel(parcel);
        assertEquals("N", copy.getChannelName());
        assertEquals("m", copy.getChannelUrl());
        assertEquals("i", copy.getImageUrl());
        assertEquals("c", copy.getCategory());
    }
}
