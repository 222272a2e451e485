/*
 * Declares a named channel on which the client sends raw byte-buffer messages.
 */
package com.sun.sgs.client;

import java.nio.ByteBuffer;

public interface ClientChannel {

    public String getName();

    public void send(ByteBuffer message);

}
