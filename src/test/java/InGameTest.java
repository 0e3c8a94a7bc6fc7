/*
 * Drives card recharge and the gift code form through Harness key presses on a running game,
 * reading private fields by reflection to check each step. A one-time setup enters quick play,
 * names the role and waits for the game screen. It keeps the GameState and GameScreen in static
 * fields that every test shares. Tests run in name order, and each returns to the in-game screen
 * because the next one starts from wherever the last left off. Helpers open a carrier row, type
 * key codes, check the empty-field notice and wait for a submission's outcome.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The in-game screen with card recharge and the gift code form, against the stand-in game server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InGameTest {
    /**
     * Set once in start and never reset, so any screen a test leaves open is what the following
     * test presses keys on.
     */
    private static GameState game;
    private static GameScreen screen;

    /** The account's role is renamed, as it must be, and the game entered with it. */
    @BeforeClass
    public static void start() throws Exception {
        game = Harness.quickPlay();
        Harness.menu(0);
        Harness.typeName("Minh");
        // Each press waits first on the visible screen's state, because the game moves on apart
        // from the test thread and a key sent early would reach the wrong screen.
        Harness.waitFor(() -> (Integer) Harness.get(game.visible, "status") == 6);
        Harness.press(-7);
        Harness.waitFor(() -> (Byte) Harness.get(game.visible, "mode") == 0);
        Harness.menu(0);
        Harness.waitFor(() -> game.visible instanceof GameScreen);
        screen = (GameScreen) game.visible;
    }

    private static CardRechargeScreen recharge() throws Exception {
        // The recharge screen sits in GameScreen's private "screen" field; tests a and b1 read
        // null there as the screen having closed.
        return (CardRechargeScreen) Harness.get(screen, "screen");
    }

    /** Opens card recharge and takes the carrier on the given row once the list has come. */
    private static CardRechargeScreen carrier(int row) throws Exception {
        // Fire opens recharge, but its carrier list arrives later, so the down presses wait for
        // selectList; for example row 2 takes two downs and lands on "viettel" in the list test a
        // checks.
        Harness.press(-5);
        CardRechargeScreen recharge = recharge();
        Harness.waitFor(() -> Harness.get(recharge, "selectList") != null);
        for (int i = 0; i < row; ++i) {
            Harness.press(-2);
        }
        Harness.press(-5);
        return recharge;
    }

    private static void type(int... keys) throws Exception {
        for (int key : keys) {
            Harness.press(key);
        }
    }

    /** Submits the card form and takes the empty-field message it gives, closing it. */
    private static void refused(String message) throws Exception {
        // The notice is read straight after the press with no wait, so the empty-field check must
        // answer at once; fire then closes it so later keys reach the form.
        Harness.press(-6);
        assertTrue(game.noticeShown);
        assertEquals(message, game.noticeText);
        Harness.press(-5);
    }

    private static String result(CardRechargeScreen recharge) throws Exception {
        // Substage 0 means no answer yet; any other value ends the wait, and only 2 passes, the
        // state in which pendingValue holds the result text.
        Harness.waitFor(() -> (Byte) Harness.get(recharge, "substage") != 0);
        assertEquals((byte) 2, Harness.get(recharge, "substage"));
        return (String) Harness.get(recharge, "pendingValue");
    }

    @Test
    public void a_aCardIsSubmittedAndTheUnpaidAnswerShown() throws Exception {
        CardRechargeScreen recharge = carrier(0);
        // Row 0 has a two-field form whose label item, index 2, shows the account name from
        // labelTexts[0].
        assertArrayEquals(new String[]{"mobi", "vina", "viettel", "vtc", "gate"}, (String[]) Harness.get(recharge, "carrierNames"));
        assertEquals((byte) 2, Harness.get(recharge, "fieldCount"));
        UiLayout form = (UiLayout) Harness.get(recharge, "menu");
        assertEquals(GameConfig.labelTexts[0], ((Reel) form.getItem((byte) 2)).text);
        refused("M\u01a1\u0300i nh\u00e2\u0323p ma\u0303 the\u0309!");
        // # on the account field: the digit keys type digits
        type(-2, -2, 35, -2, 49, 50, 51);
        assertEquals("123", ((Reel) form.getItem((byte) 3)).text);
        // With the code filled in, the request reaches the server, and the answer names the
        // carrier, the code typed and the account label.
        Harness.press(-6);
        assertEquals("The\u0309 mobi 123 ch\u01b0a \u0111\u01b0\u01a1\u0323c na\u0323p cho " + GameConfig.labelTexts[0]
                + ": kh\u00f4ng co\u0301 di\u0323ch vu\u0323 thanh toa\u0301n", result(recharge));
        // back to the carriers, then to the in-game screen
        Harness.press(-7);
        // Stage 0 is the carrier list; a second back from there clears the recharge screen
        // entirely.
        assertEquals((byte) 0, Harness.get(recharge, "stage"));
        Harness.press(-7);
        assertNull(recharge());
    }

    @Test
    public void b_aThreeFieldCardWantsTheSerialAndThePin() throws Exception {
        // Row 2 has three fields, so two empty-field messages are checked, one with nothing typed
        // and one with only the code 77.
        CardRechargeScreen recharge = carrier(2);
        assertEquals((byte) 3, Harness.get(recharge, "fieldCount"));
        refused("M\u01a1\u0300i nh\u00e2\u0323p M\u00e3 the\u0309!");
        // Four downs reach the code field, where 55 twice types 77.
        type(-2, -2, -2, -2, 55, 55);
        refused("M\u01a1\u0300i nh\u00e2\u0323p m\u00e2\u0323t ma\u0303 the\u0309!");
        // One more down reaches the pin field, and 56 types the 8 kept in "pin".
        type(-2, 56);
        Harness.press(-6);
        assertTrue(result(recharge).startsWith("The\u0309 viettel 77 "));
        assertEquals("8", Harness.get(recharge, "pin"));
        Harness.press(-7);
        Harness.press(-7);
    }

    @Test
    public void b1_withNoCarrierListTheBackKeyStillLeaves() throws Exception {
        // A screen built by hand is installed and given response 497 over a one-byte packet; down
        // and fire then leave it in place, and one back still clears it.
        CardRechargeScreen recharge = new CardRechargeScreen(game);
        Harness.set(screen, "screen", recharge);
        game.inputBuffer.setData(Harness.packet((byte) 0));
        recharge.handleResponse(497);
        Harness.press(-2);
        Harness.press(-5);
        assertSame(recharge, recharge());
        Harness.press(-7);
        assertNull(recharge());
    }

    @Test
    public void c_aGiftCodeIsSubmittedAndTheAnswerShown() throws Exception {
        // From the in-game screen, down then fire opens the gift code form as its own Displayable.
        Harness.press(-2);
        Harness.press(-5);
        Harness.waitFor(() -> Harness.current() instanceof GiftCodeForm);
        GiftCodeForm form = (GiftCodeForm) Harness.current();
        Command ok = (Command) Harness.get(form, "okCommand");
        // a blank code: the alert, and the form stays
        form.commandAction(ok, form);
        // The alert replaces the form for a while, then the display returns to that same form
        // object.
        Harness.waitFor(() -> Harness.current() instanceof Alert);
        Harness.waitFor(() -> Harness.current() == form);
        ((TextField) Harness.get(form, "codeField")).setString("tet2027");
        form.commandAction(ok, form);
        // Success shows the notice with the code and hands the display back to the game canvas.
        Harness.waitFor(() -> game.noticeShown);
        assertEquals("Nh\u00e2\u0323n giftcode tet2027 tha\u0300nh c\u00f4ng", game.noticeText);
        assertSame(game.canvas, Harness.current());
    }
}
