package com.renbevia.network.network.swarm.model.packet;

/**
 * A swarm answer that rejects the request itself: a non-zero code with its "msg".
 */
public class DefaultErrorPacket {
    private String rid;
    private int code;
    private String msg;

    public String getMessage() {
        return msg;
    }
}
