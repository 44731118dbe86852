package com.renbevia.common.documents.entitiy;

import com.google.gson.annotations.SerializedName;

/**
 * A document of the user's as the swarm server sends it: Base64 image data, file name, document
 * type id (from 1) and verification status. isNew marks the one added here and not yet uploaded.
 */
public class UserDocument {
    @SerializedName("name")
    private String name;
    @SerializedName("image_data")
    private String imageData;
    @SerializedName("type")
    private int type;
    @SerializedName("status")
    private int status;
    private transient boolean isNew;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
