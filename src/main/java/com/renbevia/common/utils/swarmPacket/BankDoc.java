/*
 * Gson data holder for one bank document, an image payload and a name, serialized under the JSON
 * keys image_data and name.
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.annotations.SerializedName;

public class BankDoc {
    @SerializedName("image_data")
    private String imageData;

    @SerializedName("name")
    private String name;

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImageData() {
        return imageData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets both fields at once; the class declares no no-argument constructor.
     */
    public BankDoc(String imageData, String name) {
        this.imageData = imageData;
        this.name = name;
    }
}
