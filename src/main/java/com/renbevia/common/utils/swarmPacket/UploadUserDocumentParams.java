package com.renbevia.common.utils.swarmPacket;

import com.google.gson.annotations.SerializedName;

/**
 * One document of the user's to upload: file name, Base64 image data and type id (from 1).
 */
public class UploadUserDocumentParams {
    @SerializedName("name")
    private final String name;

    @SerializedName("image_data")
    private final String imageData;

    @SerializedName("type")
    private final int type;

    public UploadUserDocumentParams(String name, String imageData, int type) {
        this.name = name;
        this.imageData = imageData;
        this.type = type;
    }
}
