/*
 * Stand-in for the swarm server (the backend's WebSocket server, which can't be had here). It
 * listens on 127.0.0.1 and answers each command from what it was sent, keeping the user's
 * documents in memory:
 *   {"command": c, "params": {..}, "rid": r}  ->  {"rid": r, "code": 0, "data": {..}}
 * A command it does not know is rejected with code 2 and a "msg"; a command whose params it can't
 * use fails as the backend would, with code 12 and {"result": -1, "result_text": ..}.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SwarmServerStub extends WebSocketServer {
    private static final int REJECTED = 2;
    private static final int BACKEND_ERROR = 12;

    private final String addressKey;
    private final CountDownLatch listening = new CountDownLatch(1);
    private JsonObject idDoc;
    private JsonObject bankDoc;
    private JsonArray userDocuments;

    /**
     * addressKey is the code that the user was sent to verify the address with.
     */
    public SwarmServerStub(int port, String addressKey) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.addressKey = addressKey;
        setReuseAddr(true);
        reset();
    }

    /**
     * Starts the server and returns once it listens.
     */
    public void startListening() throws InterruptedException {
        start();
        if (!listening.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("Cannot listen on port " + getPort());
        }
    }

    /**
     * Forgets every document it was sent.
     */
    public synchronized void reset() {
        idDoc = emptyDocument();
        bankDoc = emptyDocument();
        userDocuments = new JsonArray();
    }

    @Override
    public synchronized void onMessage(WebSocket connection, String message) {
        JsonObject request = JsonParser.parseString(message).getAsJsonObject();
        JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("rid", request.get("rid"));
        String command = request.get("command").getAsString();
        try {
            JsonObject data = run(command, params);
            if (data == null) {
                answer.addProperty("code", REJECTED);
                answer.addProperty("msg", "Unknown command: " + command);
            } else {
                answer.addProperty("code", 0);
                answer.add("data", data);
            }
        } catch (IllegalArgumentException e) {
            JsonObject data = new JsonObject();
            data.addProperty("result", -1);
            data.addProperty("result_text", e.getMessage());
            answer.addProperty("code", BACKEND_ERROR);
            answer.add("data", data);
        }
        connection.send(answer.toString());
    }

    private JsonObject run(String command, JsonObject params) {
        JsonObject data = new JsonObject();
        data.addProperty("result", 0);
        switch (command) {
            case "verify_address":
                String key = text(params, "key");
                if (!key.equals(addressKey)) {
                    data.addProperty("result", 1);
                    data.addProperty("result_text", "The verification code is wrong");
                }
                return data;
            case "get_documents_fr":
                JsonObject details = new JsonObject();
                details.add("IdDoc", idDoc.deepCopy());
                details.add("BankDoc", bankDoc.deepCopy());
                data.add("details", details);
                return data;
            case "upload_documents_fr":
                if (!params.has("id_doc") && !params.has("bank_doc")) {
                    throw new IllegalArgumentException("No document to upload");
                }
                if (params.has("id_doc")) {
                    idDoc = uploaded(params.getAsJsonObject("id_doc"));
                }
                if (params.has("bank_doc")) {
                    bankDoc = uploaded(params.getAsJsonObject("bank_doc"));
                }
                return data;
            case "get_user_documents":
                data.add("documents", userDocuments.deepCopy());
                return data;
            case "upload_user_document":
                JsonObject document = uploaded(params);
                if (!params.has("type")) {
                    throw new IllegalArgumentException("The document has no type");
                }
                document.addProperty("id", userDocuments.size() + 1);
                document.add("type", params.get("type"));
                userDocuments.add(document);
                data.addProperty("id", userDocuments.size());
                return data;
            default:
                return null;
        }
    }

    /**
     * A received document as the server keeps it: not yet checked (status 0).
     */
    private static JsonObject uploaded(JsonObject sent) {
        JsonObject document = new JsonObject();
        document.addProperty("image_data", text(sent, "image_data"));
        document.add("name", sent.has("name") ? sent.get("name") : JsonNull.INSTANCE);
        document.addProperty("status", 0);
        return document;
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return value.getAsString();
    }

    private static JsonObject emptyDocument() {
        JsonObject document = new JsonObject();
        document.add("image_data", JsonNull.INSTANCE);
        document.add("name", JsonNull.INSTANCE);
        document.addProperty("status", 0);
        return document;
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception ex) {
    }

    @Override
    public void onStart() {
        listening.countDown();
    }
}
