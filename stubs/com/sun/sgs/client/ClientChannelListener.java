/*
 * Stand-in for the Project Darkstar (RedDwarf) client's ClientChannelListener: receives the
 * messages of one channel the server has joined this client to, and the notice of leaving it.
 * Written from the game's callers (server/RemoteChannelListener); see simple/SimpleClient for the
 * wire format of this stand-in.
 */
package com.sun.sgs.client;

import java.nio.ByteBuffer;

public interface ClientChannelListener {

    void receivedMessage(ClientChannel channel, ByteBuffer message);

    void leftChannel(ClientChannel channel);
}
