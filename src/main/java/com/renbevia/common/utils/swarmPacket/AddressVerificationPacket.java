/*
 * A swarm request with command verify_address that carries an AddressVerificationParam as its
 * params.
 */
package com.renbevia.common.utils.swarmPacket;

import com.renbevia.network.network.swarm.model.packet.RequestPacket;

public class AddressVerificationPacket extends RequestPacket<AddressVerificationParam> {
    public AddressVerificationPacket() {
        super("verify_address");
    }
}
