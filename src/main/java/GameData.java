/** The game's static tables. */
public final class GameData {
    /** Entries that GameConfig.blockedFlags keeps one flag each for; the first commit fills none. */
    public static final String[] entries = new String[0];
}
