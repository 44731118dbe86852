package com.renbevia.common.utils.swarmPacket;

/**
 * The ID document of an upload, with the same "image_data" and "name" keys as BankDoc.
 */
public class IdDoc extends BankDoc {
    public IdDoc(String imageData, String name) {
        super(imageData, name);
    }
}
