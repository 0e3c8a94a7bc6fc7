/*
 * Runs the login phase in name order against a local HttpServer, whose real port is written into
 * GameConfig.loginHostPort before the game starts. The canvas, title, login and menu screens are
 * found once by reflection and kept in static fields. Each test relies on saved state an earlier
 * one left and sets up state for a later one: quick play creates kh10001, then later tests log in
 * with it, change its password, save connection settings and restore it. Menu rows are picked with
 * down and fire, forms are filled through the TextFields the title screen keeps, and OK or back go
 * straight to title.commandAction. The last tests feed hand-built packets to login.onPacket to
 * check how replies are read.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/** The login phase against the stand-in login server, in the order a new player goes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    /**
     * Started once for the whole class and shared by every test.
     */
    private static HttpServer server;
    private static MainCanvas canvas;
    private static TitleScreen title;
    private static LoginScreen login;
    private static MainMenuScreen menu;

    @BeforeClass
    public static void start() throws Exception {
        Harness.startCore();
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // next.
        server = StandInServer.start(0, 9);
        GameConfig.loginHostPort = "127.0.0.1:" + server.getAddress().getPort();
        canvas = Harness.startGame(true);
        // Waits for the title screen and loading to finish before the title, login and menu
        // objects are read out of the canvas.
        Harness.waitFor(() -> TitleScreen.initialized && !GameConfig.loading);
        title = (TitleScreen) Harness.get(canvas, "titleScreen");
        login = (LoginScreen) Harness.get(title, "login");
        menu = (MainMenuScreen) Harness.get(login, "menu");
    }

    /** Moves the title menu's selection to row and presses fire. */
    private static void choose(int row) throws Exception {
        // The loop rereads selectedIndex on each pass and stops once it matches; for row 5 from
        // row 0 that is five downs, then fire. After eight presses the assertion fails and reports
        // the menu's screen id, the login step and the canvas screen, to show where keys went.
        for (int i = 0; (Byte) Harness.get(menu, "selectedIndex") != row; ++i) {
            assertTrue("menu takes no keys: screen " + menu.screenId + " step " + step() + " canvas " + Harness.screen(canvas), i < 8);
            Harness.press(-2);
        }
        Harness.press(-5);
    }

    private static TextField[] form() throws Exception {
        // A form counts as shown once any Form is current; its TextFields are then taken from
        // title's private "fields".
        Harness.waitFor(() -> Harness.current() instanceof Form);
        return (TextField[]) Harness.get(title, "fields");
    }

    private static void submit(String... input) throws Exception {
        TextField[] fields = form();
        for (int i = 0; i < input.length; ++i) {
            fields[i].setString(input[i]);
        }
        // OK goes straight to commandAction instead of through the display. Fields past the given
        // input keep what they held, so submit() with no input sends the prefilled form as it
        // stands.
        title.commandAction(new Command("", Command.OK, 1), Harness.current());
    }

    private static byte step() throws Exception {
        // The private loginStep is what the tests wait on to know a reply has been handled.
        return (Byte) Harness.get(login, "loginStep");
    }

    /** The list is shown once its screen is up and has settled. */
    private static void awaitList() throws Exception {
        // After the canvas reports screen -5, a fixed 600 ms pause comes before any key.
        Harness.waitFor(() -> Harness.screen(canvas) == -5);
        Thread.sleep(600);
    }

    @Test
    public void a_serverListBeforeAnyLoginOpensTheAccountForm() throws Exception {
        // Row 5 with no login yet gives menu state -12, the same state the account form has in
        // test c.
        choose(5);
        form();
        assertEquals(-12, menu.state);
        title.commandAction(new Command("", Command.BACK, 1), Harness.current());
        // Back must bring screen 0 and the canvas as current before the next test presses keys.
        Harness.waitFor(() -> menu.screenId == 0 && Harness.current() == canvas);
    }

    @Test
    public void b0_quickPlayOffersTheQuickAccountId() throws Exception {
        // Set only for this test and cleared at its end, so test b sees the usual prefilled name
        // again.
        GameConfig.quickAccountId = "q7";
        choose(1);
        assertEquals("q7", form()[1].getString());
        title.commandAction(new Command("", Command.BACK, 1), Harness.current());
        Harness.waitFor(() -> menu.screenId == 0 && Harness.current() == canvas);
        GameConfig.quickAccountId = "";
    }

    @Test
    public void b_quickPlayMakesAnAccountAndLogsIn() throws Exception {
        choose(1);
        TextField[] fields = form();
        // Quick play gives state -1 and prefills kh10001. Submitting it makes the account, leaving
        // the name in labelTexts[0], the number 10001 in labelTexts[2] and a login count of 1.
        assertEquals(-1, menu.state);
        assertEquals("kh10001", fields[0].getString());
        submit();
        Harness.waitFor(() -> step() == 0);
        assertEquals("kh10001", GameConfig.labelTexts[0]);
        assertEquals("10001", GameConfig.labelTexts[2]);
        assertEquals("kh10001", GameConfig.lastLoginUser);
        assertEquals(1, GameConfig.loginCount);
        // Fire on the reply opens the server list, whose first item holds the two rows the server
        // sent.
        Harness.press(-5);
        awaitList();
        UiLayout list = (UiLayout) Harness.get(canvas, "listScreen");
        assertEquals(2, ((Vector) Harness.get(list.getItem((byte) 0), "rows")).size());
        // Back from the list returns the canvas to screen -8, from where the menu takes keys
        // again.
        Harness.press(-7);
        Harness.waitFor(() -> Harness.screen(canvas) == -8);
        // the menu's server list entry shows the same list again
        choose(5);
        awaitList();
        assertEquals("Ma\u0301y chu\u0309 2", ((String[][]) Harness.get(canvas, "menuItems"))[1][1]);
        Harness.press(-7);
        Harness.waitFor(() -> Harness.screen(canvas) == -8);
    }

    @Test
    public void c_accountFormLogsInWithTheSavedAccount() throws Exception {
        // Row 0's account form is prefilled from the account test b saved.
        choose(0);
        assertEquals("kh10001", form()[0].getString());
        assertEquals(-12, menu.state);
        submit();
        awaitList();
        Harness.press(-7);
    }

    @Test
    public void d_wrongPasswordShowsTheServerMessageThenTheFormAgain() throws Exception {
        choose(1);
        submit("kh10001", "wrong");
        // Step 0 with the server's own message shows the wrong password was sent and refused.
        Harness.waitFor(() -> step() == 0);
        assertEquals("M\u00e2\u0323t kh\u00e2\u0309u kh\u00f4ng \u0111u\u0301ng", Harness.get(login, "message"));
        Harness.press(-5);
        // an empty field keeps the form open and sends nothing
        submit("kh10001", "");
        assertTrue(Harness.current() instanceof Form);
        // The check only requires that some ticker is set on the form that stays.
        assertTrue(((Form) Harness.current()).getTicker() != null);
        title.commandAction(new Command("", Command.BACK, 1), Harness.current());
        Harness.waitFor(() -> menu.screenId == 0);
    }

    @Test
    public void e_changePasswordShowsTheReply() throws Exception {
        // labelTexts[1] holds the current password, which the change form wants first, followed by
        // the new one twice.
        String pass = GameConfig.labelTexts[1];
        choose(4);
        submit(pass, "abc123", "abc123");
        Harness.waitFor(() -> step() == 1);
        assertEquals("\u0110\u00f4\u0309i m\u00e2\u0323t kh\u00e2\u0309u tha\u0300nh c\u00f4ng", Harness.get(login, "message"));
        Harness.press(-7);
        Harness.waitFor(() -> menu.screenId == 0);
        // the new password logs in
        choose(1);
        submit("kh10001", "abc123");
        Harness.waitFor(() -> step() == 0);
        // After the new password logs in, labelTexts[1] holds it.
        assertEquals("abc123", GameConfig.labelTexts[1]);
        Harness.press(-5);
        awaitList();
        Harness.press(-7);
    }

    @Test
    public void f_connectionSettingsAreSavedAndSentWithTheNextLogin() throws Exception {
        // Row 3 opens screen 10; down then fire picks its second option, which sets serverPortFlag
        // to 1 and the login step to 3.
        choose(3);
        Harness.waitFor(() -> menu.screenId == 10);
        Harness.press(-2);
        Harness.press(-5);
        Harness.waitFor(() -> step() == 3);
        assertEquals(1, GameConfig.serverPortFlag);
        // Clearing the flag in memory and then rereading the saved index shows the 1 was written
        // out, not just held in memory.
        GameConfig.serverPortFlag = 0;
        RoleFiles.loadIndex();
        assertEquals(1, GameConfig.serverPortFlag);
        Harness.press(-5);
        Harness.press(-7);
        Harness.waitFor(() -> menu.screenId == 0);
        choose(0);
        submit();
        awaitList();
        // The first byte the login writer sent is the saved flag.
        assertEquals(1, NetListener.writer.toByteArray()[0]);
        Harness.press(-7);
    }

    @Test
    public void g_restoreReadsTheSavedAccountAndLeavesANotice() throws Exception {
        // Clearing the name in memory means only the restore from saved files (row 2) can bring
        // kh10001 back. Step -1 marks the restore done, and keysBlocked must be false so later
        // presses get through.
        GameConfig.labelTexts[0] = "";
        choose(2);
        Harness.waitFor(() -> step() == -1);
        assertEquals("kh10001", GameConfig.labelTexts[0]);
        assertEquals("\u0110\u00e3 kh\u00f4i phu\u0323c ta\u0300i khoa\u0309n: kh10001", Harness.get(login, "notice"));
        assertFalse(GameConfig.keysBlocked);
    }

    @Test
    public void h_lostConnectionShowsTheNetworkErrorScreen() throws Exception {
        String host = GameConfig.loginHostPort;
        // Port 1 on the local host, where the connection is expected to fail; the canvas then
        // shows screen -4 while the menu stays at screen 0.
        GameConfig.loginHostPort = "127.0.0.1:1";
        choose(0);
        submit();
        Harness.waitFor(() -> Harness.screen(canvas) == -4);
        assertTrue(NetworkManager.getInstance().hasFailed());
        assertEquals(0, menu.screenId);
        Harness.press(-5);
        Harness.waitFor(() -> Harness.screen(canvas) == -8);
        assertFalse(NetworkManager.getInstance().isOffline());
        GameConfig.loginHostPort = host;
    }

    private static Object[] row(int id, int kind) {
        // One server row: id, name, host and port, a kind byte, another byte and an empty string.
        return new Object[]{id, "s" + id, "127.0.0.1:9", (byte) kind, (byte) 0, ""};
    }

    @Test
    public void i_serverListStopsAtTheFirstBadRow() throws Exception {
        // The head is packet type -53, a byte 1, a short 0, an int 7 and a row count of 3. Only
        // two rows are kept, because the third has kind 5, and kind 4 becomes a status text in the
        // second row.
        Object[] head = {(byte) -53, (byte) 1, (short) 0, 7, 3};
        Object[] a = row(1, 0);
        Object[] b = row(2, 4);
        Object[] bad = row(3, 5);
        // Five head values plus three rows of six values make 23.
        Object[] all = new Object[head.length + 18];
        System.arraycopy(head, 0, all, 0, 5);
        System.arraycopy(a, 0, all, 5, 6);
        System.arraycopy(b, 0, all, 11, 6);
        System.arraycopy(bad, 0, all, 17, 6);
        login.onPacket(Harness.packet(all));
        String[][] rows = (String[][]) Harness.get(login, "serverRows");
        assertEquals(2, rows.length);
        assertArrayEquals(new String[]{"2", "s2", "127.0.0.1:9", "Ba\u0309o tri\u0300", "0", ""}, rows[1]);
        awaitList();
        Harness.press(-7);
        Harness.waitFor(() -> Harness.screen(canvas) == -8);
    }

    @Test
    public void j_loginReplyFlags() throws Exception {
        // Reply -43 with flag 2 stores the link, sets step 3 and leaves an empty row array. Flag 3
        // stores its link and sets step 0, flag 4 clears the link and puts kh2 in as the account
        // name, and flag 0 keeps the message and nulls the rows.
        login.onPacket(Harness.packet((byte) -43, (byte) 2, "update", "http://x/", (short) 0, 7, 0));
        assertEquals("http://x/", GameConfig.linkText);
        assertEquals(3, step());
        assertEquals(0, ((String[][]) Harness.get(login, "serverRows")).length);
        login.onPacket(Harness.packet((byte) -43, (byte) 3, "old", "http://y/"));
        assertEquals("http://y/", GameConfig.linkText);
        assertEquals(0, step());
        login.onPacket(Harness.packet((byte) -43, (byte) 4, "renamed", "kh2"));
        assertEquals("", GameConfig.linkText);
        assertEquals("kh2", login.getCredentials()[0]);
        login.onPacket(Harness.packet((byte) -43, (byte) 0, "closed"));
        assertEquals("closed", Harness.get(login, "message"));
        assertEquals(null, Harness.get(login, "serverRows"));
        // Puts login back at step 0 so it is left idle.
        LoginScreen.resetStep(login, (byte) 0);
    }

    @Test
    public void k_forgottenPasswordIsSavedBlankButKept() throws Exception {
        // With rememberPassword off, a -53 reply keeps the name in memory but writes it blank, as
        // rereading the index shows, and the setting stays off.
        GameConfig.rememberPassword = false;
        GameConfig.labelTexts[0] = "kh10001";
        login.onPacket(Harness.packet((byte) -53, (byte) 1, (short) 0, 7, 0));
        assertEquals("kh10001", GameConfig.labelTexts[0]);
        RoleFiles.loadIndex();
        assertEquals("", GameConfig.labelTexts[0]);
        assertFalse(GameConfig.rememberPassword);
    }
}
