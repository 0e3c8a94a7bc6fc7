/** The game's static tables. */
public final class GameData {
    /** Entries that GameConfig.blockedFlags keeps one flag each for; the first commit fills none. */
    public static final String[] entries = new String[0];
    /** A role's class, gender and country, by the number the server uses for each. */
    public static final String[] classNames = {
        "L\u01b0\u0323c si\u0303", "Thi\u0301ch kha\u0301ch", "Hoa\u0301n l\u00f4i s\u01b0", "Thi\u00ean s\u01b0"
    };
    public static final String[] genderNames = {"Nam", "N\u01b0\u0303"};
    public static final String[] countryNames = {
        "Long qu\u00f4\u0301c", "H\u00f4\u0309 qu\u00f4\u0301c", "Ph\u01b0\u01a1\u0323ng qu\u00f4\u0301c"
    };
    public static final String[] countryDescriptions = {
        "N\u01b0\u01a1\u0301c cu\u0309a r\u00f4\u0300ng, v\u01b0\u0303ng va\u0300ng \u01a1\u0309 phi\u0301a \u0111\u00f4ng.",
        "N\u01b0\u01a1\u0301c cu\u0309a h\u00f4\u0309, ma\u0323nh nh\u00e2\u0301t \u01a1\u0309 phi\u0301a t\u00e2y.",
        "N\u01b0\u01a1\u0301c cu\u0309a ph\u01b0\u01a1\u0323ng, gia\u0300u nh\u00e2\u0301t \u01a1\u0309 phi\u0301a nam."
    };
}
