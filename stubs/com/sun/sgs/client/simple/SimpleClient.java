/*
 * Stand-in for the Project Darkstar (RedDwarf) client's SimpleClient: a small working client over
 * one plain TCP socket with its own framing, written from the game's caller (RemoteGameServer).
 * It is not the Darkstar protocol; a game-server stand-in speaks the format below.
 *
 * Wire format (both directions):
 *   frame   = length:int32 (big-endian, bytes that follow, 1..1048576) opcode:uint8 body
 *   string  = count:uint16 (big-endian) then count bytes of UTF-8 (java.io.DataOutput.writeUTF)
 *   opcode  body                         direction  meaning
 *   0x01    user:string password:string  C -> S     login request, first frame after connecting
 *   0x02    (none)                       S -> C     login accepted: loggedIn()
 *   0x03    reason:string                S -> C     login refused: loginFailed(reason), closed
 *   0x10    message bytes (rest)         C <-> S    session message: send() / receivedMessage()
 *   0x20    channel:string               S -> C     server joined the client to a channel:
 *                                                   joinedChannel(channel) gives its listener
 *   0x21    channel:string               S -> C     client left the channel: leftChannel()
 *   0x22    channel:string, bytes (rest) C <-> S    channel message: ClientChannel.send() /
 *                                                   ClientChannelListener.receivedMessage()
 *   0x30    (none)                       C -> S     logout request
 *   0x31    (none)                       S -> C     logout done; the server then closes
 * Channels are named by their string; a name not joined is ignored. When the socket ends, every
 * joined channel gets leftChannel() and then the listener gets disconnected(graceful, reason),
 * graceful being true only after a logout.
 *
 * login(Properties) needs "host" and "port"; other properties are ignored. It returns at once:
 * connecting, the login request and reading all run on a thread of their own, as Android allows
 * no network on the main thread, and every callback comes from that thread.
 */
package com.sun.sgs.client.simple;

import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;
import com.sun.sgs.client.ServerSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SimpleClient implements ServerSession {

    public static final int LOGIN_REQUEST = 0x01;
    public static final int LOGIN_SUCCESS = 0x02;
    public static final int LOGIN_FAILURE = 0x03;
    public static final int SESSION_MESSAGE = 0x10;
    public static final int CHANNEL_JOIN = 0x20;
    public static final int CHANNEL_LEAVE = 0x21;
    public static final int CHANNEL_MESSAGE = 0x22;
    public static final int LOGOUT_REQUEST = 0x30;
    public static final int LOGOUT_SUCCESS = 0x31;

    public static final int MAX_FRAME = 1 << 20;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private final SimpleClientListener listener;
    private final Map<String, Channel> channels = new HashMap<String, Channel>();
    private Socket socket;
    private DataOutputStream out;
    private volatile boolean loggedIn = false;
    private volatile boolean loggingOut = false;

    public SimpleClient(SimpleClientListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        this.listener = listener;
    }

    public void login(Properties props) throws IOException {
        final String host = props.getProperty("host");
        String portText = props.getProperty("port");
        if (host == null || portText == null) {
            throw new IllegalArgumentException("host and port properties are required");
        }
        final int port;
        try {
            port = Integer.parseInt(portText.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad port: " + portText);
        }
        synchronized (this) {
            if (socket != null) {
                throw new IllegalStateException("already logging in or logged in");
            }
            socket = new Socket();
        }
        Thread reader = new Thread(new Runnable() {
            public void run() {
                session(host, port);
            }
        }, "SimpleClient " + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    private void session(String host, int port) {
        String reason = "connection closed";
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MILLIS);
            synchronized (this) {
                out = new DataOutputStream(socket.getOutputStream());
            }
            PasswordAuthentication auth = listener.getPasswordAuthentication();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(body);
            data.writeUTF(auth.getUserName());
            data.writeUTF(new String(auth.getPassword()));
            writeFrame(LOGIN_REQUEST, body.toByteArray());

            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int length = in.readInt();
                if (length < 1 || length > MAX_FRAME) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] frame = new byte[length];
                in.readFully(frame);
                if (!dispatch(frame)) {
                    reason = loggingOut ? "logged out" : "login failed";
                    break;
                }
            }
        } catch (IOException e) {
            reason = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        close();
        ArrayList<Channel> left;
        synchronized (channels) {
            left = new ArrayList<Channel>(channels.values());
            channels.clear();
        }
        for (Channel channel : left) {
            if (channel.listener != null) {
                channel.listener.leftChannel(channel);
            }
        }
        listener.disconnected(loggingOut, reason);
    }

    /**
     * Handles one frame from the server; false ends the session.
     */
    private boolean dispatch(byte[] frame) throws IOException {
        int opcode = frame[0] & 0xff;
        DataInputStream body = new DataInputStream(
                new ByteArrayInputStream(frame, 1, frame.length - 1));
        switch (opcode) {
        case LOGIN_SUCCESS:
            loggedIn = true;
            listener.loggedIn();
            return true;
        case LOGIN_FAILURE:
            listener.loginFailed(body.readUTF());
            return false;
        case SESSION_MESSAGE:
            listener.receivedMessage(ByteBuffer.wrap(Arrays.copyOfRange(frame, 1, frame.length)));
            return true;
        case CHANNEL_JOIN: {
            Channel channel = new Channel(body.readUTF());
            synchronized (channels) {
                channels.put(channel.name, channel);
            }
            channel.listener = listener.joinedChannel(channel);
            return true;
        }
        case CHANNEL_LEAVE: {
            Channel channel;
            synchronized (channels) {
                channel = channels.remove(body.readUTF());
            }
            if (channel != null && channel.listener != null) {
                channel.listener.leftChannel(channel);
            }
            return true;
        }
        case CHANNEL_MESSAGE: {
            String name = body.readUTF();
            Channel channel;
            synchronized (channels) {
                channel = channels.get(name);
            }
            if (channel != null && channel.listener != null) {
                int offset = frame.length - body.available();
                channel.listener.receivedMessage(channel,
                        ByteBuffer.wrap(Arrays.copyOfRange(frame, offset, frame.length)));
            }
            return true;
        }
        case LOGOUT_SUCCESS:
            return false;
        default:
            return true;
        }
    }

    private void writeFrame(int opcode, byte[] body) throws IOException {
        synchronized (this) {
            if (out == null) {
                throw new IOException("not connected");
            }
            out.writeInt(body.length + 1);
            out.writeByte(opcode);
            out.write(body);
            out.flush();
        }
    }

    private synchronized void close() {
        loggedIn = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        out = null;
    }

    private static byte[] bytesOf(ByteBuffer message) {
        ByteBuffer copy = message.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return bytes;
    }

    public boolean isConnected() {
        return loggedIn;
    }

    /**
     * force closes the socket at once; otherwise the server is asked to end the session. Either
     * way the listener then gets disconnected(true, ...).
     */
    public void logout(boolean force) {
        loggingOut = true;
        if (force) {
            close();
            return;
        }
        try {
            writeFrame(LOGOUT_REQUEST, new byte[0]);
        } catch (IOException e) {
            close();
        }
    }

    /**
     * Sends a session message; a message that cannot be written closes the session, which the
     * listener hears as disconnected(false, ...).
     */
    public void send(ByteBuffer message) {
        try {
            writeFrame(SESSION_MESSAGE, bytesOf(message));
        } catch (IOException e) {
            close();
        }
    }

    private class Channel implements ClientChannel {
        final String name;
        ClientChannelListener listener;

        Channel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void send(ByteBuffer message) {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(body);
                data.writeUTF(name);
                data.write(bytesOf(message));
                writeFrame(CHANNEL_MESSAGE, body.toByteArray());
            } catch (IOException e) {
                close();
            }
        }
    }
}
