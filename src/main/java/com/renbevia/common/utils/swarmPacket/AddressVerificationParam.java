/*
 * The params of address verification: a single string that Gson writes under "key".
 */
package com.renbevia.common.utils.swarmPacket;

import com.google.gson.annotations.SerializedName;

public class AddressVerificationParam {
    @SerializedName("key")
    private final String key;

    public AddressVerificationParam(String key) {
        this.key = key;
    }
}
