import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The game server chosen from the server list, as a socket:// url, and the connection to it. A
 * packet either way is a short id, an int length and that many bytes.
 */
public final class ConnectionSettings implements Runnable {
    public static String url;
    private final GameState game;
    private StreamConnection socket;
    private DataOutputStream out;
    private volatile boolean closed;

    public ConnectionSettings(GameState game) {
        this.game = game;
    }

    /** Connects on a thread of its own, which then reads the replies. */
    public final void open() {
        new Thread(this).start();
    }

    public final void run() {
        try {
            this.socket = (StreamConnection) Connector.open(url);
            DataInputStream in = this.socket.openDataInputStream();
            this.out = this.socket.openDataOutputStream();
            this.game.onConnected();
            while (true) {
                int id = in.readShort();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                this.game.onReply(id, data);
            }
        } catch (IOException e) {
            if (!this.closed) {
                this.game.onReply(-11, null);
            }
        }
    }

    /** Whether the packet went out. */
    public final synchronized boolean send(int id, byte[] data) {
        try {
            this.out.writeShort(id);
            this.out.writeInt(data.length);
            this.out.write(data);
            this.out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public final void close() {
        this.closed = true;
        try {
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (IOException e) {
        }
    }
}
