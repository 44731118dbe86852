package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

/**
 * Asks for the user's ID and bank documents; the answer's "details" holds IdDoc and BankDoc.
 */
public class GetDocumentsPacketFr extends RequestPacket<Void> {
    public GetDocumentsPacketFr() {
        super("get_documents_fr");
    }
}
