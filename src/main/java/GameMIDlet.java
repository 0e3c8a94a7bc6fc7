import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the device starts. The system property login.host, read once here, points the login
 * server at another host:port (the stand-in on this machine); GameConfig's default stays.
 */
public final class GameMIDlet extends MIDlet {
    private static GameMIDlet midlet;
    private ScreenManager manager;

    public GameMIDlet() {
        midlet = this;
        String loginHost = System.getProperty("login.host");
        if (loginHost != null) {
            GameConfig.loginHostPort = loginHost;
        }
    }

    public static GameMIDlet getInstance() {
        return midlet;
    }

    protected final void startApp() {
        if (this.manager == null) {
            this.manager = new ScreenManager(this);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void quit() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
