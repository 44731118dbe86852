/*
 * Sends swarm commands over one lazily opened WebSocket and routes each answer to the listener
 * registered under its request id. send serialises the packet with Gson, adds a fresh rid and
 * stores the listener under it. It then writes the request at once, or queues the text and
 * connects, and onOpen flushes that queue. Incoming messages go to dispatch, which removes the
 * listener and picks publishEvent, onBackendError or onSwarmError by the answer's code. send and
 * onOpen lock the same instance, so a queued request is sent once and is not lost.
 */
package com.renbevia.network.network.socket.types;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renbevia.config.ConfigUtil;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.RequestPacket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's connection to the swarm server at the config's swarm_websocket_url, opened when first
 * needed. Each request carries its own id, and the answer with that id goes to its listener.
 */
public final class SwarmSocket {

    private static final SwarmSocket instance = new SwarmSocket();
    private static final Type RESPONSE_TYPE = new TypeToken<ResponsePacket<JsonObject>>() {
    }.getType();

    private final Gson gson = new Gson();
    /**
     * Concurrent because dispatch removes entries on the socket's thread without taking the lock
     * that send holds.
     */
    private final Map<String, OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>> listeners = new ConcurrentHashMap<>();
    /**
     * Raw request texts waiting for the connection; guarded by the instance lock in send and
     * onOpen.
     */
    private final List<String> waiting = new ArrayList<>();
    private WebSocketClient client;
    private int lastRequestId;

    private SwarmSocket() {
    }

    public static SwarmSocket getInstance() {
        return instance;
    }

    public synchronized void send(RequestPacket<?> packet, OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel> listener) {
        // Incremented under the lock, so ids run "1", "2", "3" and no two requests share one.
        String rid = String.valueOf(++lastRequestId);
        JsonObject request = gson.toJsonTree(packet).getAsJsonObject();
        request.addProperty("rid", rid);
        // Registered before anything is written, so an answer that comes back quickly still finds
        // its listener.
        listeners.put(rid, listener);
        if (client != null && client.isOpen()) {
            client.send(request.toString());
            return;
        }
        // Requests made before the connection is open go out once it opens.
        waiting.add(request.toString());
        // A client that is still connecting is neither open nor closed, so a second request made
        // meanwhile only queues and starts no second connection.
        if (client == null || client.isClosed()) {
            connect();
        }
    }

    private void connect() {
        URI uri;
        try {
            uri = URI.create(ConfigUtil.get("swarm_websocket_url"));
        } catch (JSONException e) {
            throw new IllegalStateException("No swarm_websocket_url in config", e);
        }
        // Each connect makes a new client and replaces the old one; its callbacks run on the
        // WebSocket library's own thread.
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Taking the same lock as send means a send racing the open either writes directly
                // after this flush or is queued before it, never dropped.
                synchronized (SwarmSocket.this) {
                    for (String request : waiting) {
                        send(request);
                    }
                    // Cleared after the flush so a later reconnect does not resend these requests.
                    waiting.clear();
                }
            }

            @Override
            public void onMessage(String message) {
                dispatch(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }

    private void dispatch(JsonObject answer) {
        // remove makes each listener fire at most once; an answer whose rid is unknown or already
        // answered is dropped.
        OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel> listener = listeners.remove(answer.get("rid").getAsString());
        if (listener == null) {
            return;
        }
        int code = answer.get("code").getAsInt();
        // Code 0 is parsed as a ResponsePacket, BACKEND_ERROR_CODE as a BackendErrorModel, and any
        // other code as a DefaultErrorPacket rejection.
        if (code == 0) {
            listener.publishEvent(gson.fromJson(answer, RESPONSE_TYPE));
        } else if (code == BackendErrorModel.BACKEND_ERROR_CODE) {
            listener.onBackendError(gson.fromJson(answer, BackendErrorModel.class));
        } else {
            listener.onSwarmError(gson.fromJson(answer, DefaultErrorPacket.class));
        }
    }
}
