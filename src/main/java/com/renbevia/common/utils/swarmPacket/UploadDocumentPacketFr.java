/*
 * A swarm request with command upload_documents_fr that carries UploadDocumentParams as its
 * params.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

public class UploadDocumentPacketFr extends RequestPacket<UploadDocumentParams> {
    public UploadDocumentPacketFr() {
        super("upload_documents_fr");
    }
}
