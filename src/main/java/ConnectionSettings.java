/** The game server chosen from the server list, as a socket:// url. */
public final class ConnectionSettings {
    public static String url;
}
