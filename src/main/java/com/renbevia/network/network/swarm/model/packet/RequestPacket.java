package com.renbevia.network.network.swarm.model.packet;

/**
 * A swarm command with its params, sent as {"command": .., "params": .., "rid": ..}.
 */
public class RequestPacket<P> {
    private final String command;
    private P params;

    protected RequestPacket(String command) {
        this.command = command;
    }

    public void setParams(P params) {
        this.params = params;
    }
}
