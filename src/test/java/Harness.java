/*
 * Runs the game inside the MicroEmulator core with no window, and gives the tests key presses,
 * polling waits, reflective field access and packet building. startCore sets the core up once per
 * JVM; startGame and quickPlay start the MIDlet in it and walk through the title to the role list.
 * The game reacts on its own threads, so every wait polls a condition instead of assuming a step
 * is done. Each helper expects the screen that the step before it reached, so the helpers must be
 * called in the order a player would act.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.sun.net.httpserver.HttpServer;

/** The MIDP core without a window (once per JVM), the game started in it, and test helpers. */
final class Harness {
    private static boolean started;
    static GameMIDlet midlet;

    /**
     * Synchronized with the started flag, so tests in one JVM set the core up only once; later
     * calls return at once.
     */
    static synchronized void startCore() {
        if (started) {
            return;
        }
        started = true;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            // Names without a leading slash are made absolute, so resources come from the root of
            // the test classpath.
            public InputStream getResourceAsStream(String name) {
                return Harness.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // The arguments ask for record stores kept in memory and a resizable 320 by 240 device, so
        // each JVM starts with no saved records.
        new Common(context).initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "320", "240")),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    }

    /** Starts the game as the host does; with a connection type chosen, it goes to the title. */
    static MainCanvas startGame(boolean typeChosen) throws Exception {
        startCore();
        // A networkType of 0 or more keeps ScreenManager.setState from sending the splash to the
        // network choice, so the game goes on to the title.
        if (typeChosen) {
            GameConfig.networkType = 0;
        }
        midlet = new GameMIDlet();
        // The MIDlet is registered with the bridge before startApp, because press reaches its
        // display through that registration.
        MIDletBridge.setCurrentMIDlet(midlet);
        midlet.startApp();
        waitFor(() -> current() instanceof MainCanvas);
        return (MainCanvas) current();
    }

    static Displayable current() {
        return Display.getDisplay(GameMIDlet.getInstance()).getCurrent();
    }

    /** A key held for two frames, as a player presses it, through the device. */
    static void press(int key) throws InterruptedException {
        // Each press takes 400 ms in all, under the one-second multi-tap window of TextEditor, so
        // repeated presses of one digit step its letter.
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(key);
        Thread.sleep(250);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(key);
        Thread.sleep(150);
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(Check check) throws Exception {
        // Polls every 20 ms for up to five seconds; an exception thrown by the check ends the wait
        // and propagates to the test.
        long end = System.currentTimeMillis() + 5000;
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    static Object get(Object owner, String name) throws Exception {
        // A Class owner means a static field, read with a null receiver. getDeclaredField finds
        // only fields declared on that exact class, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        // The same lookup as get, so a Class owner writes a static field.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    static byte screen(MainCanvas canvas) throws Exception {
        return (Byte) get(canvas, "screenId");
    }

    /** Quick play against a stand-in: a new account, logged in, then the first server of the list. */
    static GameState quickPlay() throws Exception {
        startCore();
        // The server's real port is read back and put in loginHostPort before the game starts, so
        // the login goes to this server.
        HttpServer server = StandInServer.start(0, 0);
        GameConfig.loginHostPort = "127.0.0.1:" + server.getAddress().getPort();
        MainCanvas canvas = startGame(true);
        TitleScreen title = choose(canvas, 1);
        waitFor(() -> current() instanceof Form);
        // commandAction only looks at the command's type, so a new OK command confirms the form
        // with its fields as they were filled in.
        title.commandAction(new Command("", Command.OK, 1), current());
        waitFor(() -> (Byte) get(get(title, "login"), "loginStep") == 0);
        press(-5);
        // Screen -5 is the one showServerList sets for the server list; the next press takes its
        // row.
        waitFor(() -> screen(canvas) == -5);
        Thread.sleep(600);
        press(-5);
        return roleList();
    }

    /** Takes a row of the title menu once the title is up. */
    static TitleScreen choose(MainCanvas canvas, int row) throws Exception {
        // Screen -8 is the title; its menu is reached through the title's login field.
        waitFor(() -> TitleScreen.initialized && !GameConfig.loading && screen(canvas) == -8);
        TitleScreen title = (TitleScreen) get(canvas, "titleScreen");
        Object menu = get(get(title, "login"), "menu");
        while ((Byte) get(menu, "selectedIndex") != row) {
            press(-2);
        }
        press(-5);
        return title;
    }

    /** The game phase, once its character screen shows the role list. */
    static GameState roleList() throws Exception {
        waitFor(() -> current() instanceof GameCanvas);
        // The GameCanvas holds the game phase in its game field, and the phase's visible screen is
        // the character screen.
        GameState game = (GameState) get(current(), "game");
        waitFor(() -> (Byte) get(game.visible, "mode") == 0);
        return game;
    }

    /** Puts text in the role name form once it is on the display, and confirms it. */
    static void typeName(String text) throws Exception {
        waitFor(() -> current() instanceof CharNameForm);
        CharNameForm form = (CharNameForm) current();
        ((TextField) get(form, "nameField")).setString(text);
        form.commandAction((Command) get(form, "okCommand"), form);
        waitFor(() -> current() != form);
    }

    /** Opens the option menu on the selected role and takes its row. */
    static void menu(int row) throws Exception {
        // Rows count from 0, one -2 press per row.
        press(-5);
        for (int i = 0; i < row; ++i) {
            press(-2);
        }
        press(-5);
    }

    /** Fields as the servers write them: bytes, shorts, ints and strings. */
    static byte[] packet(Object... fields) throws Exception {
        // DataOutputStream writes big-endian, and writeUTF puts a two-byte length before the text:
        // packet((byte) 1, "A") gives 01 00 01 41. Any field that is not a Byte, Short or Integer
        // must be a String.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object field : fields) {
            if (field instanceof Byte) {
                out.writeByte((Byte) field);
            } else if (field instanceof Short) {
                out.writeShort((Short) field);
            } else if (field instanceof Integer) {
                out.writeInt((Integer) field);
            } else {
                out.writeUTF((String) field);
            }
        }
        return bytes.toByteArray();
    }
}
