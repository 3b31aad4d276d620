/*
 * Holds one channel, either parsed by Gson from the API or carried between components as a
 * Parcelable. Its getters fill gaps: the playable URL falls back to the m3u field, and a missing
 * category becomes a fixed default label.
 */
package com.example.tvdemo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable {
    @SerializedName("channel_name")
    private String channelName;

    @SerializedName("channel_url")
    private String channelUrl;

    @SerializedName("m3u_url")
    private String m3uUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("category")
    private String category;

    // Empty constructor for Gson
    public Channel() {}

    /**
     * This constructor leaves m3uUrl null, so getChannelUrl returns channelUrl, or null when that
     * is null or empty.
     */
    public Channel(String channelName, String channelUrl, String imageUrl, String category) {
        this.channelName = channelName;
        this.channelUrl = channelUrl;
        this.imageUrl = imageUrl;
        this.category = category;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing the order on one side
     * alone would put values in the wrong fields.
     */
    protected Channel(Parcel in) {
        channelName = in.readString();
        channelUrl = in.readString();
        m3uUrl = in.readString();
        imageUrl = in.readString();
        category = in.readString();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    // Getters
    public String getChannelName() {
        return channelName;
    }

    /**
     * Example: an empty channelUrl with m3uUrl set yields the m3u address, and with both missing
     * the result is null, which the player turns away as an invalid URL.
     */
    public String getChannelUrl() {
        return (channelUrl != null && !channelUrl.isEmpty()) ? channelUrl : m3uUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category != null ? category : "General";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(channelUrl);
        dest.writeString(m3uUrl);
        dest.writeString(imageUrl);
        dest.writeString(category);
    }
}
