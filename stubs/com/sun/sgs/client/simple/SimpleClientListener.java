/*
 * Stand-in for the Project Darkstar (RedDwarf) client's SimpleClientListener: the callbacks of a
 * SimpleClient session. Written from the game's caller (RemoteGameServer.SimpleCallbacks); see
 * SimpleClient for when each is called.
 */
package com.sun.sgs.client.simple;

import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;

import java.net.PasswordAuthentication;
import java.nio.ByteBuffer;

public interface SimpleClientListener {

    /** Asked once per login for the user name and password to send. */
    PasswordAuthentication getPasswordAuthentication();

    void loggedIn();

    void loginFailed(String reason);

    /** A session message from the server. */
    void receivedMessage(ByteBuffer message);

    /** The session ended; graceful is true after a logout. */
    void disconnected(boolean graceful, String reason);

    /** Never called by this stand-in, which does not reconnect. */
    void reconnecting();

    /** Never called by this stand-in, which does not reconnect. */
    void reconnected();

    /** The server joined this client to a channel; the returned listener gets its messages. */
    ClientChannelListener joinedChannel(ClientChannel channel);
}
