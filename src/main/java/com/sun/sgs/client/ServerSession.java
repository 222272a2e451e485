/*
 * Declares the client's link to the server: a connection check, logout and byte-buffer sending.
 */
package com.sun.sgs.client;

import java.nio.ByteBuffer;

public interface ServerSession {
    public boolean isConnected();
    public void logout(boolean force);
    public void send(ByteBuffer message);
}
