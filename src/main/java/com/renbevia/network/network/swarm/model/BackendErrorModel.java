package com.renbevia.network.network.swarm.model;

import com.google.gson.annotations.SerializedName;

/**
 * A swarm answer whose command failed in the backend: code BACKEND_ERROR_CODE with
 * {"result": .., "result_text": ..} as data.
 */
public class BackendErrorModel {
    public static final int BACKEND_ERROR_CODE = 12;

    private String rid;
    private int code;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int result;
        @SerializedName("result_text")
        private String resulText;

        public String getResulText() {
            return resulText;
        }
    }
}
