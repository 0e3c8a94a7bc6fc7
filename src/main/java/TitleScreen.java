import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

/**
 * The title (MainCanvas screen -8): it owns the LoginScreen, which draws the MainMenuScreen, hands
 * it the keys and the login server's replies, opens the account forms and passes the server list
 * to the canvas.
 */
public final class TitleScreen implements CommandListener {
    /** Set once the title is built; MainCanvas then only brings its canvas back to the front. */
    public static boolean initialized = false;
    private static TitleScreen title;
    private final MainCanvas canvas;
    private LoginScreen login;
    private MainMenuScreen menu;
    private boolean busy;
    /** The last server list, its rows and their shown columns; kept for a title built again. */
    private static String[][] rows;
    private static String[][] info;
    private FormListener listener;
    private byte formId;
    private TextField[] fields;
    private ChoiceGroup remember;

    public TitleScreen(MainCanvas canvas) {
        this.canvas = canvas;
        title = this;
    }

    /**
     * The title is built again on the next entry; a network type chosen on screen -2 becomes the
     * saved connection type.
     */
    public static void init() {
        initialized = false;
        if (GameConfig.networkType >= 0) {
            GameConfig.serverPortFlag = (byte) (GameConfig.networkType >> 1);
            RoleFiles.saveSettings();
        }
    }

    /** Network type 0 is connection type 0 (WAP), 2 is 1 (NET); both are saved. */
    public static void saveConnectionType() {
        GameConfig.networkType = (byte) (GameConfig.serverPortFlag << 1);
        RoleFiles.saveSettings();
    }

    /** Builds the title on its first entry. */
    public final void stop() {
        this.busy = false;
        if (this.login == null) {
            this.login = new LoginScreen(this);
        }
        NetworkManager.getInstance().listener = this.login;
        initialized = true;
    }

    /** The connecting screen is up: the music stops and no network error interrupts it. */
    public final void start() {
        this.busy = true;
        GameConfig.musicPlayer.stop();
    }

    public final boolean isBusy() {
        return this.busy;
    }

    /** Called by LoginScreen with its menu, which the title starts on screen 0. */
    public final void showMenu(MainMenuScreen menu) {
        this.menu = menu;
        menu.setScreen((byte) 0, (byte) -1);
    }

    public final void handleKey(int key) {
        this.login.keyPressed(key);
    }

    /** Nothing is drawn until InitThread has loaded the images. */
    public final void draw(Graphics g) {
        if (!GameConfig.loading) {
            this.login.paint(g);
        }
    }

    public final void release() {
        this.login.release();
        this.login = null;
        this.menu = null;
        title = null;
    }

    /** Keys stay blocked while RestoreThread runs. */
    public final void onRestoreStart() {
        GameConfig.keysBlocked = true;
    }

    /** The back key on the title menu asks whether to quit. */
    public final void close() {
        this.canvas.setScreen((byte) -6, (byte) -8);
    }

    /**
     * Shows the server list. Asked from the menu, it shows the last list again; before any list
     * came, it opens the account form, whose login brings one.
     */
    public final void showServerList(String[][] rows, String[][] info, boolean fromMenu) {
        if (fromMenu) {
            rows = TitleScreen.rows;
            info = TitleScreen.info;
        }
        if (rows == null) {
            this.menu.setScreen((byte) 8, (byte) 0);
            openForm(this.login, this.menu, (byte) -12, "\u0110\u0103ng nh\u1eadp");
            return;
        }
        TitleScreen.rows = rows;
        TitleScreen.info = info;
        if (this.menu.screenId != 0) {
            this.menu.setScreen((byte) 0, (byte) 7);
        }
        this.canvas.loadList(rows, info);
        this.canvas.setScreen((byte) -5, (byte) -8);
    }

    /**
     * Opens a form over the canvas and sets menu.state to its id: -12 the saved account, -1 the
     * login with the listener's credentials, -13 the change of password. Every field must be
     * filled before the form is sent.
     */
    public static void openForm(FormListener listener, MainMenuScreen menu, byte formId, String text) {
        TitleScreen t = title;
        t.listener = listener;
        t.formId = formId;
        menu.state = formId;
        Form form = new Form(text);
        if (formId == -13) {
            t.fields = new TextField[]{
                new TextField("M\u1eadt kh\u1ea9u c\u0169:", "", 16, TextField.PASSWORD),
                new TextField("M\u1eadt kh\u1ea9u m\u1edbi:", "", 16, TextField.PASSWORD),
                new TextField("Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi:", "", 16, TextField.PASSWORD)};
        } else {
            String[] credentials = formId == -1 ? listener.getCredentials() : GameConfig.labelTexts;
            t.fields = new TextField[]{
                new TextField("Ta\u0300i khoa\u0309n:", credentials[0], 16, TextField.ANY),
                new TextField("M\u00e2\u0323t kh\u00e2\u0309u:", credentials[1], 16, TextField.PASSWORD)};
        }
        for (int i = 0; i < t.fields.length; ++i) {
            form.append(t.fields[i]);
        }
        if (formId != -13) {
            t.remember = new ChoiceGroup(null, ChoiceGroup.MULTIPLE, new String[]{"L\u01b0u m\u00e2\u0323t kh\u00e2\u0309u"}, null);
            t.remember.setSelectedIndex(0, GameConfig.rememberPassword);
            form.append(t.remember);
        }
        form.addCommand(new Command("X\u00e1c nh\u00e2\u0323n", Command.OK, 1));
        form.addCommand(new Command("Quay la\u0323i", Command.BACK, 1));
        form.setCommandListener(t);
        Display.getDisplay(GameMIDlet.getInstance()).setCurrent(form);
    }

    public final void commandAction(Command command, Displayable form) {
        String[] input = new String[this.fields.length];
        for (int i = 0; i < input.length; ++i) {
            input[i] = this.fields[i].getString();
        }
        if (command.getCommandType() == Command.BACK) {
            if (this.formId == -12) {
                this.listener.submitCredentials(input[0], input[1], false);
            } else {
                this.menu.setScreen((byte) 0, (byte) 8);
            }
        } else {
            for (int i = 0; i < input.length; ++i) {
                if (input[i].length() == 0) {
                    form.setTicker(new Ticker("Kh\u00f4ng \u0111\u01b0\u01a1\u0323c \u0111\u00ea\u0309 tr\u00f4\u0301ng"));
                    return;
                }
            }
            if (this.formId != -13) {
                GameConfig.rememberPassword = this.remember.isSelected(0);
            }
            if (this.formId == -12) {
                this.listener.submitCredentials(input[0], input[1], true);
            } else if (this.formId == -1) {
                this.listener.login(input[0], input[1], GameConfig.serverHost, GameConfig.serverId, GameConfig.serverHost);
            } else {
                this.listener.changePassword(input[0], input[1], input[2], true);
            }
        }
        this.canvas.setScreen((byte) -8, this.formId);
    }
}
