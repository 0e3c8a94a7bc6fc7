import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** Choosing a game server from the list ends the start-up canvas and starts the game phase. */
public class ServerListTest {
    private static void row(DataOutputStream out, int id, String host, int kind, String hint) throws Exception {
        out.writeInt(id);
        out.writeUTF("s" + id);
        out.writeUTF(host);
        out.writeByte(kind);
        out.writeByte(0);
        out.writeUTF(hint);
    }

    @Test
    public void choosingAServerConnectsAndReleasesTheTitle() throws Exception {
        Harness.startCore();
        MainCanvas canvas = Harness.startGame(true);
        Harness.waitFor(() -> TitleScreen.initialized && !GameConfig.loading);
        TitleScreen title = (TitleScreen) Harness.get(canvas, "titleScreen");
        LoginScreen login = (LoginScreen) Harness.get(title, "login");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(-53);
        out.writeByte(1);
        out.writeShort(0);
        out.writeInt(7);
        out.writeInt(2);
        row(out, 3, "127.0.0.1:9", 0, "");
        row(out, 4, "127.0.0.1:10", 4, "closed for now");
        login.onPacket(bytes.toByteArray());
        Harness.waitFor(() -> Harness.screen(canvas) == -5);

        // a server with a notice shows it instead of connecting
        Harness.press(-2);
        Harness.press(-5);
        assertTrue(GameConfig.showServerNotice);
        assertEquals(-5, Harness.screen(canvas));

        Harness.press(-1);
        Harness.press(-5);
        assertEquals("socket://127.0.0.1:9", ConnectionSettings.url);
        assertEquals(3, GameConfig.serverId);
        Harness.waitFor(() -> !(Boolean) Harness.get(canvas, "running"));
        assertEquals(null, Harness.get(canvas, "titleScreen"));
        assertFalse(NetworkManager.getInstance().isConnecting());
        // the game phase finds no game server there: a new start-up canvas brings the title back
        Harness.waitFor(() -> Harness.current() instanceof MainCanvas && Harness.current() != canvas);
    }
}
