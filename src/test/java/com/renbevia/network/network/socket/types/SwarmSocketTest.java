/*
 * Sends four request packets through the SwarmSocket singleton together, each with its own Answer
 * listener. It checks that every answer reaches the listener of the request that caused it,
 * through the callback for its kind. Answer records what it got in a volatile field, and the test
 * thread polls that field with waitUntil. The expected texts match SwarmServerStub's answers: data
 * for verify_address with any key, code 12 with "Missing key" when no key arrives, and a code 2
 * rejection for an unknown command.
 */
package com.renbevia.network.network.socket.types;

import static com.renbevia.common.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.renbevia.common.AppTestSupport;
import com.renbevia.common.utils.swarmPacket.AddressVerificationPacket;
import com.renbevia.common.utils.swarmPacket.AddressVerificationParam;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.renbevia.network.network.swarm.model.packet.RequestPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwarmSocketTest {

    /**
     * Each callback overwrites text with a prefix naming the callback. One equality check
     * therefore shows both which path ran and what came with it.
     */
    static class Answer extends OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel> {
        /**
         * Volatile makes the write visible to the polling test thread, whichever thread delivers
         * the answer.
         */
        volatile String text;

        @Override
        public void publishEvent(ResponsePacket<JsonObject> response) {
            text = "event " + response.getData();
        }

        @Override
        public void onSwarmError(DefaultErrorPacket error) {
            text = "swarm " + error.getMessage();
        }

        @Override
        public void onBackendError(BackendErrorModel error) {
            text = "backend " + error.getData().getResulText();
        }
    }

    /**
     * The command name is not one SwarmServerStub handles, so it takes the rejection path.
     */
    static class UnknownPacket extends RequestPacket<Void> {
        UnknownPacket() {
            super("no_such_command");
        }
    }

    private static Answer send(RequestPacket<?> packet) {
        Answer answer = new Answer();
        SwarmSocket.getInstance().send(packet, answer);
        return answer;
    }

    private static AddressVerificationPacket address(String key) {
        AddressVerificationPacket packet = new AddressVerificationPacket();
        packet.setParams(new AddressVerificationParam(key));
        return packet;
    }

    @Test
    public void eachAnswerReachesItsOwnListenerByItsKind() throws Exception {
        AppTestSupport.swarm();
        Answer right = send(address(AppTestSupport.ADDRESS_KEY));
        Answer wrong = send(address("000000"));
        // No params are set on this packet, so no key is given.
        Answer noKey = send(new AddressVerificationPacket());
        Answer unknown = send(new UnknownPacket());
        // All four requests are in flight at once, so the test waits for every listener before
        // asserting any of them.
        waitUntil(() -> right.text != null && wrong.text != null && noKey.text != null && unknown.text != null);
        assertEquals("event {\"result\":0}", right.text);
        // A wrong key still arrives through publishEvent. It is an ordinary answer whose data
        // carries result 1 and the text, not a backend error.
        assertEquals("event {\"result\":1,\"result_text\":\"The verification code is wrong\"}", wrong.text);
        // The params are checked before any key comparison, so a missing key fails with its field
        // name and goes to onBackendError.
        assertEquals("backend Missing key", noKey.text);
        assertEquals("swarm Unknown command: no_such_command", unknown.text);
    }
}
