import javax.microedition.midlet.MIDlet;

/**
 * Starts the start-up canvas and the loading behind its splash, and ends the program.
 */
public final class ScreenManager {
    /** 1 once InitThread has loaded everything. */
    public static byte state = 0;
    private static MainCanvas canvas;
    /** The game canvas's text editor. */
    public static TextEditor textEditor = new TextEditor();
    public MIDlet midlet;

    public ScreenManager(MIDlet midlet) {
        this.midlet = midlet;
        canvas = new MainCanvas(this);
        canvas.show();
        new InitThread(this).start();
    }

    /**
     * With everything loaded and no connection type chosen yet, the splash gives way to the
     * network choice.
     */
    public static void setState(byte value) {
        state = value;
        if (value == 1 && GameConfig.networkType < 0 && !TitleScreen.initialized && canvas != null) {
            canvas.setScreen((byte) -2, (byte) -1);
        }
    }

    public final void stop() {
        GameMIDlet.getInstance().quit();
    }

    /** The start-up canvas has ended; the game phase starts from here. */
    public final void release() {
        canvas = null;
        new GameState(this);
    }

    /** The game phase has ended: the start-up canvas comes back and goes to the title. */
    public final void restart() {
        canvas = new MainCanvas(this);
        canvas.show();
    }
}
