import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The client of the login server. Each command is an HTTP POST to "http://" +
 * GameConfig.loginHostPort + GameConfig.loginPath whose body is the command id followed by the
 * listener's outgoing data; the reply body, its id first, goes to the listener's onPacket. The
 * session cookie that the server sets is sent back with the next command.
 */
public final class NetworkManager implements Runnable {
    private static final byte IDLE = 0;
    private static final byte CONNECTING = 1;
    private static final byte CONNECTED = 2;
    private static final byte FAILED = 3;
    private static final byte REFUSED = 4;
    private static NetworkManager manager;

    /** Set when a request failed while the title is active; cleared once the player has seen it. */
    public boolean reconnect;
    public NetListener listener;
    private boolean active;
    private byte state = IDLE;
    private byte command;
    private byte[] payload;
    private String session;

    public static NetworkManager getInstance() {
        if (manager == null) {
            manager = new NetworkManager();
        }
        return manager;
    }

    public final boolean isConnecting() {
        return this.state == CONNECTING;
    }

    public final boolean isConnected() {
        return this.state == CONNECTED;
    }

    /** The server could not be reached. */
    public final boolean hasFailed() {
        return this.state == FAILED;
    }

    /** The server answered with an error status instead of a reply. */
    public final boolean needsRelogin() {
        return this.state == REFUSED;
    }

    public final boolean isOffline() {
        return this.reconnect;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /** Forgets the state and the session, when the login phase ends. */
    public final void reset() {
        this.state = IDLE;
        this.reconnect = false;
        this.session = null;
    }

    /** Sends the command in the background with the listener's current outgoing data. */
    public final synchronized void sendCommand(byte id) {
        this.command = id;
        this.payload = this.listener.getOutgoingData();
        this.state = CONNECTING;
        new Thread(this).start();
    }

    public final void run() {
        byte[] reply;
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(new StringBuffer("http://").append(GameConfig.loginHostPort).append(GameConfig.loginPath).toString());
            connection.setRequestMethod(HttpConnection.POST);
            if (this.session != null) {
                connection.setRequestProperty("Cookie", this.session);
            }
            OutputStream out = connection.openOutputStream();
            out.write(this.command);
            out.write(this.payload);
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                this.fail(REFUSED);
                return;
            }
            String cookie = connection.getHeaderField("Set-Cookie");
            if (cookie != null) {
                this.session = cookie;
            }
            reply = Draw.readStream(connection.openInputStream());
        } catch (IOException e) {
            this.fail(FAILED);
            return;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
        this.state = CONNECTED;
        this.listener.onPacket(reply);
    }

    /** No reply is coming, so the wait for one (MainMenuScreen.awaitingReply) ends too. */
    private void fail(byte state) {
        this.state = state;
        this.reconnect = this.active;
        MainMenuScreen.awaitingReply = false;
        this.listener.onDisconnected();
    }
}
