package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

/**
 * Asks for the user's documents; the answer's "documents" is an array of UserDocument.
 */
public class GetUserDocumentsPacket extends RequestPacket<Void> {
    public GetUserDocumentsPacket() {
        super("get_user_documents");
    }
}
