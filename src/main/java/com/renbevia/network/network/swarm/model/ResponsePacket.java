package com.renbevia.network.network.swarm.model;

/**
 * A swarm answer to a command that the server ran: {"rid": .., "code": 0, "data": {..}}.
 */
public class ResponsePacket<T> {
    private String rid;
    private int code;
    private T data;

    public T getData() {
        return data;
    }
}
