/*
 * Carries one promotion across Intents and Bundles as a Parcelable. There are no setters, and the
 * only constructor reads a parcel.
 */
package com.renbevia.common.promotions.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One promotion: its title, HTML content, image URL and date, as the content server sends them.
 */
public class PromotionPost implements Parcelable {
    private String title;
    private String content;
    private String image;
    private String date;

    /**
     * Reads fields in the order writeToParcel writes them: title, content, image, date. Changing
     * one order without the other shifts every field.
     */
    private PromotionPost(Parcel in) {
        title = in.readString();
        content = in.readString();
        image = in.readString();
        date = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild posts, and arrays of posts, from a parcel.
     */
    public static final Creator<PromotionPost> CREATOR = new Creator<PromotionPost>() {
        @Override
        public PromotionPost createFromParcel(Parcel in) {
            return new PromotionPost(in);
        }

        @Override
        public PromotionPost[] newArray(int size) {
            return new PromotionPost[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
