/*
 * Drives the character screen through key presses and forms, then feeds it raw replies directly.
 * All tests share one game started once in start() and run in name order, so each begins where the
 * one before left off: the role renamed in b is the one entered in f, and the role created in c is
 * the one deleted in d. Helpers read the screen's private fields by reflection through Harness.
 * The last two tests build replies with Harness.packet and pass them to onServerResponse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The character screen as GameState runs it against the stand-in game server, in a new player's order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterTest {
    /**
     * Replaced in e, where going to the title and back builds a new game phase; later tests must
     * use the new one.
     */
    private static GameState game;
    private static CharacterScreen screen;

    /**
     * Runs once for the class: quick play leaves the character screen showing the role list, as
     * the game's visible screen.
     */
    @BeforeClass
    public static void start() throws Exception {
        game = Harness.quickPlay();
        screen = (CharacterScreen) game.visible;
    }

    private static byte mode() throws Exception {
        return (Byte) Harness.get(screen, "mode");
    }

    private static int status() throws Exception {
        return (Integer) Harness.get(screen, "status");
    }

    private static DetailView role(int i) throws Exception {
        return (DetailView) ((Vector) Harness.get(screen, "roles")).elementAt(i);
    }

    /**
     * True when the record store named login plus the role id exists; opening it without creating
     * it throws when it is absent, which reads as false.
     */
    private static boolean loginKept(int roleId) {
        try {
            RecordStore.openRecordStore("login" + roleId, false).closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void a_roleListShowsTheAccountsRoleWithItsPreview() throws Exception {
        DetailView old = role(0);
        assertEquals("kh10001", old.name);
        assertTrue(old.mustRename);
        assertNull(role(1));
        // the preview: the look layer's animation for action 2, direction 3, through its palette
        Image image = Image.createImage(40, 60);
        // The anchor is at 20, 50, so the pixel read at 20, 40 is ten rows above it; the mask
        // drops the alpha byte before comparing.
        old.draw(image.getGraphics(), 20, 50, 2, 3);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 20, 40, 1, 1);
        assertEquals(0xA0A0A0, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void b_aRoleThatMustBeRenamedIsRenamed() throws Exception {
        // Row 1 of the option menu, on a role that must be renamed, leaves viewState 3 instead of
        // entering.
        Harness.menu(1);
        // entering is refused for it: the notice shows, and a key closes it
        assertEquals((byte) 3, Harness.get(screen, "viewState"));
        Harness.press(-5);
        Harness.press(-1);
        Harness.press(-5);
        // The first name ends with status 4 and the second with status 6, the statuses that rename
        // replies -2 and 1 set in h.
        Harness.typeName("a-b");
        Harness.waitFor(() -> status() == 4);
        Harness.press(-5);
        Harness.typeName("Minh");
        Harness.waitFor(() -> status() == 6);
        // back: the list comes again with the new name
        Harness.press(-7);
        Harness.waitFor(() -> mode() == 0 && role(0).name.equals("Minh"));
        assertFalse(role(0).mustRename);
    }

    @Test
    public void c_aRoleIsCreated() throws Exception {
        Harness.menu(2);
        Harness.waitFor(() -> mode() == 1 && Harness.get(screen, "roleSlots") != null);
        // class 1, gender 1: template 3
        Harness.press(-4);
        Harness.press(-2);
        Harness.press(-4);
        assertEquals("1", screen.roleParams[1]);
        assertEquals("1", screen.roleParams[2]);
        // with no name, confirming opens the name form; a blank name keeps it open
        Harness.press(-5);
        Harness.typeName("  ");
        Harness.waitFor(() -> Harness.current() instanceof Alert);
        Harness.typeName("minh");
        assertEquals("minh", screen.roleParams[0]);
        Harness.press(-5);
        // a taken name: the message, then the form again
        Harness.waitFor(() -> status() == 2);
        Harness.press(-5);
        Harness.typeName("Lan");
        Harness.press(-5);
        Harness.waitFor(() -> mode() == 0);
        DetailView lan = role(1);
        assertEquals("Lan", lan.name);
        assertEquals(1, lan.job);
        assertEquals(1, lan.gender);
        // The new role becomes the selected row and the last key, and its login record store is
        // kept.
        assertEquals((byte) 1, Harness.get(screen, "roleIndex"));
        assertEquals(lan.id, GameState.lastKey);
        assertTrue(loginKept(lan.id));
    }

    @Test
    public void d_aRoleIsDeletedWithTheTypedConfirmation() throws Exception {
        int id = role(1).id;
        Harness.menu(1);
        assertEquals(2, mode());
        // "delete" by multi-tap: 3, 3 3, 5 5 5, 3 3, 8, 3 3
        Harness.press(51);
        Thread.sleep(1100);
        for (int key : new int[]{51, 51, 53, 53, 53, 51, 51, 56, 51, 51}) {
            Harness.press(key);
        }
        assertEquals("delete", Harness.get(screen, "nameInput"));
        Harness.press(-5);
        Harness.waitFor(() -> game.noticeShown);
        assertEquals("Xo\u0301a tha\u0300nh c\u00f4ng", game.noticeText);
        assertEquals("Minh", role(0).name);
        assertNull(role(1));
        // The deleted role's login record store is removed with it.
        assertFalse(loginKept(id));
        Harness.press(-5);
        assertFalse(game.noticeShown);
    }

    @Test
    public void e_theBackKeyGoesToTheTitleAndItsServerList() throws Exception {
        GameState left = game;
        // Leaving clears the old game's visible screen, and the title canvas comes back to the
        // display.
        Harness.press(-7);
        Harness.waitFor(() -> Harness.current() instanceof MainCanvas);
        MainCanvas canvas = (MainCanvas) Harness.current();
        assertNull(left.visible);
        // the title's server list entry shows the last list
        Harness.choose(canvas, 5);
        Harness.waitFor(() -> Harness.screen(canvas) == -5);
        Harness.press(-5);
        // Entering the list again builds a new game phase, so game and screen are both taken
        // afresh.
        game = Harness.roleList();
        screen = (CharacterScreen) game.visible;
        assertEquals("Minh", role(0).name);
    }

    @Test
    public void f_theGameIsEnteredWithTheChosenRole() throws Exception {
        DetailView minh = role(0);
        Harness.menu(0);
        Harness.waitFor(() -> game.visible instanceof GameScreen);
        // Option 0 holds the role id as text, and the entry at nameIndex holds its name.
        assertEquals(String.valueOf(minh.id), GameConfig.optionValues[0]);
        assertEquals("Minh", GameConfig.optionValues[GameConfig.nameIndex]);
        assertEquals(minh.id, GameState.lastKey);
        assertSame(game.canvas, Harness.current());
    }

    /** A reply to the character screen, as GameState hands it over. */
    private static void reply(int id, Object... fields) throws Exception {
        // The packet goes into the game's input buffer first, because the screen's handler takes
        // the reply's fields from there when given only its id.
        game.inputBuffer.setData(Harness.packet(fields));
        screen.onServerResponse(id);
    }

    private static Object[] role(int id, String name) {
        // Ten fields in the order a list reply carries each role; only the id and the name vary
        // here.
        return new Object[]{id, name, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, "", (byte) 0, "10"};
    }

    private static Object[] concat(Object[]... parts) {
        Vector<Object> all = new Vector<Object>();
        for (Object[] part : parts) {
            all.addAll(Arrays.asList(part));
        }
        return all.toArray();
    }

    @Test
    public void g_deletingCompactsTheListAndSelectsTheFirstRow() throws Exception {
        // Bytes 1 and 3, then three roles. With row 1 selected, delete reply 1 removes B, the rows
        // close up to A and C, and the selection goes back to row 0.
        reply(20, concat(new Object[]{(byte) 1, (byte) 3}, role(1, "A"), role(2, "B"), role(3, "C")));
        Harness.set(screen, "roleIndex", (byte) 1);
        reply(22, (byte) 1);
        assertEquals("A", role(0).name);
        assertEquals("C", role(1).name);
        assertNull(role(2));
        assertNull(role(3));
        assertEquals((byte) 0, Harness.get(screen, "roleIndex"));
    }

    @Test
    public void h_replyStatuses() throws Exception {
        // Each pair is a reply code and the status it must leave: rename reply 303 here, create
        // reply 16 and list reply 20 below.
        byte[][] renames = {{1, 6}, {-1, 3}, {-2, 4}, {-3, 5}};
        for (byte[] pair : renames) {
            reply(303, pair[0]);
            assertEquals(pair[1], status());
        }
        byte[][] creates = {{4, 2}, {5, 4}, {0, 3}};
        for (byte[] pair : creates) {
            reply(16, pair[0]);
            assertEquals(pair[1], status());
        }
        byte[][] lists = {{0, 2}, {-1, 3}, {-2, -1}};
        for (byte[] pair : lists) {
            reply(20, pair[0]);
            assertEquals(pair[1], status());
        }
        // Delete reply 22 shows a fixed notice for codes 0 and 2; for another code, 101 here, it
        // shows the text the reply carries. Every case leaves the screen in mode 0.
        Object[][] deletes = {{(byte) 0, "Xo\u0301a th\u00e2\u0301t ba\u0323i"}, {(byte) 2, "M\u00e2\u0323t kh\u00e2\u0309u cao c\u00e2\u0301p l\u00f4\u0303i!"},
            {(byte) 101, "busy"}};
        for (Object[] pair : deletes) {
            reply(22, pair[0], "busy");
            assertEquals(pair[1], game.noticeText);
            assertEquals(0, mode());
        }
    }
}
