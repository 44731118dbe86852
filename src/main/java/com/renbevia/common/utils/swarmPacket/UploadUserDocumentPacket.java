/*
 * A swarm request with command upload_user_document that carries one UploadUserDocumentParams.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

public class UploadUserDocumentPacket extends RequestPacket<UploadUserDocumentParams> {
    public UploadUserDocumentPacket() {
        super("upload_user_document");
    }
}
