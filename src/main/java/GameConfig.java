/*
 * Holds the game's shared settings and state as static fields, plus helpers for images, options,
 * key remapping and a byte of flags. Static initializers run top to bottom. So serverHost and
 * serverPortFlag are set from useMainServer before serverUrl joins them, and fontLineHeight is
 * measured before panelWidthUnit and panelHeight derive from it. Image fields stay null until a
 * load method fills them; the methods taking a boolean load one group when true and drop it when
 * false. setOptionEnabled keeps the parallel optionEnabled and optionLabels tables in step, and
 * setBit and isBitSet share flagBits.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameConfig {
    /**
     * Chooses between the two server hosts and the two support numbers below. The static
     * initializers further down read it once, during class initialization, so it must hold its
     * intended value by then.
     */
    public static boolean useMainServer = true;
    public static boolean flagB = false;
    public static boolean flagC = false;
    public static boolean flagD = false;
    public static boolean altEdition = true;

    static {
        byte[] offsetTable = { 4, 0, 0, 6, 5, 9, 10, 11, 16, 11, 23, 11, 27, 9, 32, 6, 28, 0 };
    }

    /**
     * One flag per element of GameData.entries, all false at first. Reading the length here makes
     * GameData initialize before this array is created.
     */
    public static boolean[] blockedFlags = new boolean[GameData.entries.length];
    static boolean flagG       = false;
    public static boolean flagH       = false;
    public static int  counterI       = 0;

    public static String versionText   = "2009-04-07-00";
    public static boolean    flagK            = false;
    public static boolean        flagL            = false;
    public static boolean        flagM            = false;
    public static String serverPrefix  = "http://";
    public static String emptyText     = "";
    public static int counterP         = 0;
    public static String serverNameText = "Co\u0300n nhi\u00ea\u0300u \u0111\u0103\u0323c s\u0103\u0301c ta\u0323i main.portal.example";
    public static boolean    flagR            = false;
    static final String      serverHost;
    public static byte       serverPortFlag;

    static {
        // Static initializers run in textual order, so useMainServer already holds its declared
        // value here. True gives the first host and serverPortFlag 0; false gives the second host
        // and serverPortFlag 1.
        serverHost = useMainServer ? "main.portal.example" : "alt.portal.example";
        serverPortFlag = (byte)(useMainServer ? 0 : 1);
    }

    /**
     * Built once from serverPrefix and serverHost, so it must stay below the block that assigns
     * serverHost. Changing serverPrefix or useMainServer later does not rebuild it.
     */
    public static String    serverUrl        = new StringBuffer(String.valueOf(serverPrefix)).append(serverHost).toString();

    /**
     * Face 0, style 0 and size 8 are the MIDP system face, plain style and small size; every font
     * metric below is measured from this font.
     */
    public static final Font defaultFont = Font.getFont(0, 0, 8);

    public static String    loginPath        = "/LoginServer1_01_05/PowerServlet";
    public static String    loginHostPort    = "login.server.example:8080";
    /**
     * These final aliases keep the references held at class initialization, so later assignments
     * to loginPath or loginHostPort are not seen through them.
     */
    public static final String      loginUrlPath     = loginPath;
    public static final String      loginHostPortAlias = loginHostPort;
    static String           keyA             = "1";
    static String           keyB             = "1";
    public static String    textC            = "";
    public static byte       byteD            = 2;
    public static boolean        flagE2           = false;
    public static boolean        flagF            = false;
    public static String    textG            = "";
    static String           serialNumber     = "1065000000000000000" ;
    /**
     * Picked once from useMainServer at class initialization, the same way serverHost is.
     */
    static final String      supportPhone     = useMainServer ? "010-55500001" : "02-55500002";
    static byte              byteJ           = 4;
    /**
     * Each entry is a host and a port joined by a colon in one string.
     */
    public static final String[] serverAddresses = new String[] {
        "10.1.1.2:80", "10.1.1.1:80", "203.0.113.199:80", "172.24.128.36:80", "10.0.0.172:80"
    };

    static {
        String[] operatorCodes = {
            "tcc", "cht", "fet", "vibo", "chn"
        };
    }

    public static final byte[] javaSpecVersionBytes = new byte[]{
        (byte)106, (byte)97,  (byte)118, (byte)97,  (byte)46,  (byte)115, (byte)112, (byte)101,
        (byte)99,  (byte)105, (byte)102, (byte)105, (byte)99,  (byte)97,  (byte)116, (byte)105,
        (byte)111, (byte)110, (byte)46,  (byte)118, (byte)101, (byte)114, (byte)115, (byte)105, (byte)111, (byte)110
    };
    public GameConfig(){}

    /**
     * The font height less two pixels, so a font 14 pixels high gives 12. panelWidthUnit and
     * panelHeight below are computed from this value.
     */
    public static final int fontLineHeight  = defaultFont.getHeight() - 2;
    public static final int fontCharWidthG  = defaultFont.charWidth('g');
    public static boolean flagO        = false;
    public static byte       byteP  = 20;
    /**
     * Asked of GameCanvas once, during class initialization, and fixed after that.
     */
    public static final boolean isQuickMode  = GameCanvas.isSmallScreen();
    static final byte        byteR        = 2;
	static String pinText="0001";
    static AppFlags musicPlayer = new AppFlags(-1);
    static boolean        flagU        = false;
    /**
     * Eight flags packed into a byte, written by setBit and tested by isBitSet.
     */
    static byte        flagBits  = 0;
    public static byte        byteW     = 0;
    public static String        textX    = "";
    public static byte    	byteY     = 0;
    public static boolean       flagZ    = true;
    /**
     * Integer division narrowed to a byte: with fontLineHeight 12, 160 / 12 gives 13 and the
     * remainder is dropped.
     */
    public static final byte  panelWidthUnit  = (byte)(160 / fontLineHeight);
    public static byte 		byteAb   = 0;
    public static byte     	byteAc = 1;
    public static int     	intAd   = 0;
    public static int     	intAe   = -1;

    /**
     * Eight entries, all empty except index 3, which starts as "0".
     */
    public static String[]  labelTexts  = { "", "", "", "0", "", "", "", "" };
    public static String[]  optionValues  = { "6", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02bf", "200", "0", "2", "1" };

    // Saved by RoleFiles.saveSettings and read back at the next start.
    public static boolean rememberPassword = true;
    public static int     loginCount       = 0;
    public static String  lastLoginUser    = "";
    public static String  quickAccountId   = "";
    /** -1 until a connection type is chosen on MainCanvas screen -2 or saved; then 0 or 2. */
    public static byte    networkType      = -1;

    /** True until InitThread has loaded the resources; the game phase clears it as it changes screens. */
    static boolean        loading          = true;
    public static boolean keysBlocked      = false;
    public static boolean autoConnect      = false;
    public static boolean showServerNotice = false;
    public static boolean hasSavedAccount  = false;
    public static boolean preselectThirdItem = false;
    /** Set when the back key leaves the role list for the title. */
    public static boolean backPressed      = false;
    /** Lays the role creation form out for labels as wide as "Hát" instead of "Không". */
    public static boolean compactText      = false;
    /** A link from the login server's last reply; "" when it carried none. */
    public static String  linkText         = "";
    public static byte    channelId        = 1;
    public static byte    serverId         = 0;
    public static int     reconnectCount   = 98;

    public static byte stateAh          = 0;
    public static byte nameIndex = 1;
    public static byte classIndex        = 2;
    public static byte genderIndex             = 3;
    public static byte countryIndex        = 4;
    public static byte levelIndex     = 5;

    private static int[]         keyCodeArray    = new int[] {
        -1, -2, -3, -4, -5
    };
    /**
     * One int per entry of keyCodeArray, so five, all zero until written.
     */
    public static int[]         slotArray = new int[keyCodeArray.length];
    // Maps letter key codes to digit key codes
    private static int[][]         keyDigitMap = new int[][] {
        { 114, 49 }, { 116, 50 }, { 121, 51 }, { 102, 52 },
        { 103, 53 }, { 104, 54 }, { 118, 55 }, { 98, 56  },
        { 110, 57 }, { 109, 48 }, { 117, 42 }, { 106, 35 }
    };

    public static final int[]       colorPalette   = new int[] {
        0xffffff, 0xffacdd, 0x33ff00, 0xffcc,
        0xffff66, 0xffffff, 0xff8b00, 0xffffff,
        0xff0000, 0xffffff, 0xffffff
    };
    /**
     * Three categories of rows, each row a label and a state text. The categories hold 12, 6 and 7
     * rows, matching optionEnabled row for row. In the initial data each true in optionEnabled
     * pairs with the first of the two state strings that setOptionEnabled writes, and each false
     * with the second. setOptionEnabled rewrites column 1 to keep that pairing.
     */
    public static String[][][]   optionLabels  = new String[][][] {
        {
            { "\u00c2m thanh tro\u0300 ch\u01a1i", "M\u01a1\u0309" },
            { "Cho phe\u0301p quy\u00ea\u0301t \u0111\u00e2\u0301u", "M\u01a1\u0309" },
            { "Cho phe\u0301p giao di\u0323ch", "M\u01a1\u0309" },
            { "Cho phe\u0301p t\u00f4\u0309 \u0111\u00f4\u0323i", "M\u01a1\u0309" },
            { "Hi\u00ea\u0323u qua\u0309 trong su\u00f4\u0301t", "M\u01a1\u0309" },
            { "Ph\u00e2n \u0111oa\u0323n ta\u0309i", "M\u01a1\u0309" },
            { "T\u01b0\u0323 \u0111\u00f4\u0323ng du\u0300ng d\u00e2\u0300u s\u01b0\u0309a ch\u01b0\u0303a", "\u0110o\u0301ng" },
            { "N\u00f4\u0323i \u0111an s\u01b0\u0309 du\u0323ng", "M\u01a1\u0309" },
            { "Linh di\u0323ch s\u01b0\u0309 du\u0323ng", "M\u01a1\u0309" },
            { "Nu\u00f4i thu\u0301 c\u01b0\u01a1\u0303i t\u01b0\u0323 \u0111\u00f4\u0323ng", "\u0110o\u0301ng" },
            { "Thu\u0301 c\u01b0\u01a1\u0303i t\u01b0\u0323 ch\u01a1i \u0111u\u0300a", "\u0110o\u0301ng" },
            { "Ch\u01b0a nh\u00e2\u0323nN.V\u1ee5T\u0103\u0301t m\u01a1\u0309 danh sa\u0301ch", "\u0110o\u0301ng" }
        }, {
            { "Chat qu\u00f4\u0301c gia", "M\u01a1\u0309" }, { "Chat khu v\u01b0\u0323c", "M\u01a1\u0309" },
            { "Chat bang", "M\u01a1\u0309" }, { "Chat \u0111\u00f4\u0323i", "M\u01a1\u0309" },
            { "Chat th\u00ea\u0301 gi\u01a1\u0301i", "M\u01a1\u0309" }, { "Th\u00f4ng tin \u0111a\u0301nh qua\u0301i", "M\u01a1\u0309" },
        }, {
            { "Hi\u00ea\u0323n t\u00ean \u0111\u00f4\u0323i vi\u00ean", "M\u01a1\u0309" }, { "Th\u00f4ng tin t\u00f4\u0309 \u0111\u00f4\u0323i", "M\u01a1\u0309" },  {
                "B\u00e2\u0323t t\u0103\u0301c sa\u0301t th\u01b0\u01a1ng t\u00f4\u0309 \u0111\u00f4\u0323i", "M\u01a1\u0309"
            }, {
                "Mini map", "M\u01a1\u0309"
            }, {
                "B\u00e2\u0323t t\u0103\u0301t hi\u00ea\u0323u \u01b0\u0301ng ng\u01b0\u01a1\u0300i kha\u0301c", "M\u01a1\u0309"
            }, {
                "B\u00e2\u0323t t\u0103\u0301t hi\u00ea\u0323u \u01b0\u0301ng ba\u0309n th\u00e2n", "M\u01a1\u0309"
            }, {
                "B\u00e2\u0323t t\u0103\u0301c ki\u00ea\u0309u to\u0301c ba\u0309n th\u00e2n", "\u0110o\u0301ng"
            }
        }
    };
    // Option enabled states: [category][index]
    public static boolean[][]           optionEnabled   = new boolean[][] {
        { true, true, true, true, true, true, false, true,  true,
          false, false, false
        },
        { true, true, true, true, true, true },
        { true, true, true, true, true, true, false }
    };

    /**
     * Holds 37 entries, as emoteCodes does, and the two arrays are matched by index. The entry at
     * i pairs with "=" followed by i in two digits, so "/jin" at index 25 pairs with "=25".
     * Reordering one array without the other breaks the pairing.
     */
    public static final String[]        emoteNames        = new String[] {
        "/em01", "/em02", "/em03", "/em04", "/em05", "/em06",
        "/em07", "/em08", "/em09", "/em10", "/em11", "/em12",
        "/em13", "/em14", "/em15", "/em16", "/em17", "/em18",
        "/em19", "/em20", "/em21", "/em22", "/em23", "/em24",
        "/em25", "/jin", "/yin", "/tong", "/j$", "/y$", "/jyz",
        "/yyz", "/tb", "/hz1", "/hz2", "/hz3", "/hz4"
    };
    public static final String[]        emoteCodes       = new String[] {
        "=00", "=01", "=02", "=03", "=04", "=05", "=06",
        "=07", "=08", "=09", "=10", "=11", "=12", "=13", "=14",
        "=15", "=16", "=17", "=18", "=19", "=20", "=21", "=22",
        "=23", "=24", "=25", "=26", "=27", "=28", "=29", "=30",
        "=31", "=32", "=33", "=34", "=35", "=36"
    };
    /**
     * MIDP Graphics anchor sums: 20 is TOP plus LEFT (16 + 4), 17 is TOP plus HCENTER (16 + 1) and
     * 24 is TOP plus RIGHT (16 + 8).
     */
    public static int                        anchorTopLeft           = 20;
    public static int                        anchorTopCenter          = 17;
    public static int                        anchorTopRight           = 24;
// Color palette
    public static int                        colorBlue       = 3487555;
    /**
     * These colors are decimal 0xRRGGBB values; for example colorRed 16711680 is 0xFF0000 and
     * colorGreen 65280 is 0x00FF00.
     */
    public static int                        colorGold      = 13811578;
    public static int                        colorTeal       = 10653002;
    public static int                        colorOrange      = 16760320;
    public static int                        colorWhite      = 16777215;
    public static int                        colorGreen      = 65280;
    public static int                        colorPink    = 15980462;
    public static int                        colorRed        = 16711680;
    public static int                        colorGrayBlue  = 8224125;


    /**
     * Copies fontLineHeight once at class initialization. As a non-final field it can be
     * reassigned later without affecting fontLineHeight.
     */
    public static int                        panelHeight   = fontLineHeight;
    public static int                        panelOffset       = 110;
    /** A mail row's height, the height MailRowItem clips a row's summary to. */
    public static int                        ROW_HEIGHT        = 23;

    public static final int[]                      statusColors      = new int[] {
        65280, 190722
    };
    public static final int[]                      rankColors   = new int[] {
        16777215, 16711680, 65280, 16178176, 16579213, 8947848, 255
    };
    public static final int[]                      teamColors  = new int[] {
        16777215, 16711680, 16776960
    };
    public static final String[]                     stateNames    = new String[] {
        "$N", "$O", "$D", "$S"
    };

    /**
     * Every Image field below stays null until one of the load methods assigns it.
     */
    public static Image  imgBigBoxTop;

    public static Image  imgMedBoxTop;

    public static Image imgSmallBoxTop;
    public static Image imgT4Logo;
    public static Image imgButtom0;
    public static Image  imgLoadingJiao1;
    public static Image imgLoadingJiao2;
    public static Image imgLoadingJiao3;
    public static Image imgLogoYuenan;
    /**
     * Slot 0 gets the small attack number strip and slot 1 the large one; loadImages fills both
     * from attackSmall.png and attackBig.png.
     */
    public static Image[] imgAttackNums = new Image[ 2 ];
    public static Image  imgBox;
    public static Image imgMissionFont;
    public static Image  imgMiss;
    public static Image  imgLevelUp;
    public static Image imgDikang;
    public static Image imgWeimingzhong;
    public static Image  imgZhaojia;
    public static Image  imgXishou;
    public static Image  imgHuomian;
    public static Image  imgGedang;
    public static Image imgMianyi;
    public static Image imgNormalNum;
    public static Image imgCoin;
    public static Image imgDefaultAttack;
    public static Image    imgJobIcon;
    public static Image    imgSelectDown;
    public static Image    imgSelectDown2;
    public static Image    imgNumBig;    public    static Image    imgOutfitPos;
    public static Image    imgScreenDown;
    public static Image    imgJobSmall;
    public static Image    img9;
    public static Image    imgYinchang;
    public static Image    imgNormalNum1;
    public static Image[]    imgNumSmallRed  = new Image[ 3 ];
    public static Image[]        imgNumSmallBlue  = new Image[ 8 ];
    public static Image[]    imgNumSmallGreen  = new Image[ 8 ];
public static Image  imgFaceDefault;
    /**
     * Set only at the end of loadMiscImages, after each of its loads has returned; loadImages
     * leaves it unchanged.
     */
    public static boolean      imagesLoaded  = false;
public static Image[]     imgFace1  = new Image[ 2 ];
public static SharedPanel      sharedPanel;

/**
 * Slots 0 to 2 of imgNumSmallRed hold the red, blue and green number strips. The logo is loaded
 * only while altEdition is set.
 */
public static void loadImages(){
    // Only slot 0 of imgFace1 is filled here.
    imgFace1[ 0 ] = Draw.loadImage("/ui/Face1.png");
    imgT4Logo = Draw.loadImage("/ui/t4game.png");
    imgBigBoxTop = Draw.loadImage("/ui/bigBoxTop.png");
    imgMedBoxTop = Draw.loadImage("/ui/medBoxTop.png");
    imgSmallBoxTop = Draw.loadImage("/ui/smallBoxTop.png");
    Draw.loadImage("/ui/buttom.png");
    imgButtom0 = Draw.loadImage("/ui/buttom0.png");
    Draw.loadImage("/ui/alertBoxTop.png");
    Draw.loadImage("/ui/newTop.png");
    imgNumSmallRed[ 0 ] = Draw.loadImage("/ui/numSmallImgRed.png");
    imgNumSmallRed[ 1 ] = Draw.loadImage("/ui/numSmallImgBlue.png");
    imgNumSmallRed[ 2 ] = Draw.loadImage("/ui/numSmallImgGreen.png");
    imgNormalNum = Draw.loadImage("/ui/normalNum.png");
    imgAttackNums[ 0 ] = Draw.loadImage("/ui/attackSmall.png");
    imgAttackNums[ 1 ] = Draw.loadImage("/ui/attackBig.png");
    imgBox = Draw.loadImage("/ui/box.png");
    imgMissionFont = Draw.loadImage("/ui/MissionFont.png");
    if(GameConfig.altEdition)
        imgLogoYuenan = Draw.loadImage("/ui/logo_yuenan.png");
}

/**
 * True loads the three loading-screen images. False sets the fields to null, so the images can be
 * reclaimed once no other reference holds them. Calling with true again reloads them.
 */
public static void loadLoadingImages(boolean flag){
    if(flag){
        imgLoadingJiao1 = Draw.loadImage("/ui/loadingjiao1.png");
        imgLoadingJiao2 = Draw.loadImage("/ui/loadingjiao2.png");
        imgLoadingJiao3 = Draw.loadImage("/ui/loadingjiao3.png");
    } else {
        imgLoadingJiao1 = null;
        imgLoadingJiao2 = null;
        imgLoadingJiao3 = null;
    }

}

/**
 * Loads the job icon when flag is true and sets imgJobIcon to null when false, so drawing code
 * must allow for null.
 */
public static void loadJobIcon(boolean flag){
    if(flag)
        imgJobIcon = Draw.loadImage("/ui/jobicon.png");
    else
        imgJobIcon = null;
}

/**
 * Uses the same load-or-drop pattern for the outfit position image; imgOutfitPos is null after a
 * false call.
 */
public static void loadOutfitPosIcon(boolean flag){
    if(flag)
        imgOutfitPos = Draw.loadImage("/ui/outfitPos.png");
    else
        imgOutfitPos = null;
}

/**
 * After a false call imgCoin is null until a later true call loads it again.
 */
public static void loadCoinIcon(boolean flag){
    if(flag)
        imgCoin = Draw.loadImage("/ui/coin.png");
    else
        imgCoin = null;
}

/**
 * Loads the combat text, selection and number images, and also sets Assets.faceImage, which lives
 * outside this class.
 */
public static void loadMiscImages(){
    imgYinchang = Draw.loadImage("/ui/yinchang.png");
    img9 = Draw.loadImage("/ui/9.png");
    imgScreenDown = Draw.loadImage("/ui/ScreenDown.png");
    imgJobSmall = Draw.loadImage("/ui/jobSmall.png");
    imgDefaultAttack = Draw.loadImage("/ui/defaulAttack.png");
    imgMiss = Draw.loadImage("/ui/Rmiss.png");
    imgLevelUp = Draw.loadImage("/ui/Rlevelup.png");
    imgDikang = Draw.loadImage("/ui/Rdikang.png");
    imgMianyi = Draw.loadImage("/ui/Rmianyi.png");
    imgWeimingzhong = Draw.loadImage("/ui/Rweimingzhong.png");
    imgZhaojia = Draw.loadImage("/ui/Rzhaojia.png");
    imgXishou = Draw.loadImage("/ui/Rxishou.png");
    imgHuomian = Draw.loadImage("/ui/Rhuomian.png");
    imgGedang = Draw.loadImage("/ui/Rgedang.png");
    imgSelectDown = Draw.loadImage("/ui/selectDown.png");
    imgSelectDown2 = Draw.loadImage("/ui/selectDown2.png");
    imgNormalNum1 = Draw.loadImage("/ui/normalNum1.png");
    Assets.faceImage = Draw.loadImage("/ui/faceImage.png");
    imgNumBig = Draw.loadImage("/ui/numBig.png");
    imagesLoaded = true;
}

    static {
        new Random();
    }

    public static final int[] menuColors = {
        16762624, 2031360, 16711680, 16777215
    };

    public static void setLoading(boolean value){
        loading = value;
    }

    /**
     * Sets the bit when on is true and clears it when false. Only bits 0 to 7 survive, because the
     * compound assignment narrows the result back to a byte; for example setBit(9, ...) leaves
     * flagBits unchanged.
     */
    public static void setBit(int bit, boolean on){
        // setBit(7, true) on zero stores -128, because bit 7 is the byte's sign bit; setBit(7,
        // false) then clears it back to 0.
        if (on)
            flagBits |= 1 << bit;
        else
            flagBits &= ~(1 << bit);
    }

    public static final int keyToDigit(int key)
    {
        int vkey = key;
        // Scans the 12 pairs in order and stops at the first whose first column equals key. So 114
        // maps to 49, while a key found in no pair, such as 50, comes back unchanged.
        for(int i = 0; i < keyDigitMap.length; i++)
            if(keyDigitMap[ i ][ 0 ] == key)
            {
                vkey = keyDigitMap[ i ][ 1 ];
                break;
            }

        return vkey;
    }
    	public	 static void setOptionEnabled(byte category, byte index, boolean enable)
	{
		// Writes the flag and then the matching state text, so both tables agree after each call.
		// Valid indices are 0 to 11 for category 0, 0 to 5 for category 1 and 0 to 6 for category
		// 2. Any other index throws before either table changes.
		optionEnabled[category][index] = enable;
		if(enable)
			optionLabels[category][index][1] = "M\u01a1\u0309";
		else
			optionLabels[category][index][1] = "\u0110o\u0301ng";
	}
	  	public	 static boolean isOptionEnabled(byte category, byte index)
	{
		return optionEnabled[category][index];
	}

    public static boolean isBitSet(int bit, short level){
        // Any level above 10 passes without consulting flagBits, so level 11 yields true even when
        // flagBits is 0. Level 10 and below fall through to the bit test.
        if(level > 10)
            return true;
        // flagBits is sign-extended to int before the shift. So once bit 7 is set, asking for bit
        // 8 or higher also returns true; with flagBits at -128, bit 9 tests as set.
        if(((flagBits >> bit) & 1) == 0)
            return false;
        return true;
    }
    	// --- Equipment slot layout ---
    public static final int[][]             slotLayout         = new int[][] {
        { 4, 0x12, 100 }, { 0, 0x76, 100 }, { 5, 0xda, 100 },
        { 1, 0x12, 125 }, { 6, 0x76, 125 }, { 7, 0xda, 125 },
        { 2, 0x12, 150 }, { 3, 0x76, 150 }, { 12, 0xda, 150 },
        { 8, 0x12, 175 }, { 10, 0x76, 175 }
    };
    /**
     * Eleven names, one for each row of slotLayout and each entry of equipmentTypes.
     */
    public static final String[]             equipmentNames      = new String[] {
        "Vu\u0303 khi\u0301", "\u0110\u00e2\u0300u", "Vai", "Ng\u01b0\u0323c", "C\u00f4\u0309 tay",
        "Th\u0103\u0301t l\u01b0ng", "\u0110u\u0300i", "Ha\u0300i", "Phi phong", "Nh\u00e2\u0303n",
        "Trang s\u01b0\u0301c"
    };
    /**
     * Repeats the first column of slotLayout in the same order, so index i of equipmentNames,
     * equipmentTypes and slotLayout describes the same slot. slotLayout's other two columns run
     * across 18, 118 and 218 and down from 100 to 175 in steps of 25, three slots to a row.
     */
    public static byte[]             equipmentTypes  = new byte[] {
        4, 0, 5, 1, 6, 7, 2, 3, 12, 8, 10
    };

    static {
        int[][] equipmentSlots = new int[][] {
            { 2, 0, 2 }, { 0, 2, 0 }, { 1, 1, 1 }, { 2, 0, 2 },
            { 0, 2, 0 }, { 1, 1, 1 }, { 2, 0, 2 }, { 0, 2, 0 },
            { 1, 1, 1 }, { 2, 0, 2 }, { 0, 2, 0 }
        };
    }

    /**
     * Six groups of consecutive ids that together cover 0 to 23, each id exactly once.
     */
    public static final int[][]        savedAccountMenuIcons     = new int[][] {
        { 16, 17, 18, 19, 20 }, { 21, 22, 23 }, { 0, 1, 2, 3, 4 },
        { 12, 13, 14, 15 }, { 5, 6, 7, 8 }, { 9, 10, 11 }
    };
    public static final int[][]        menuIcons     = new int[][] {
        { 11, 12, 7, 8 }, { 6, 1, 2, 3 }, { 27, 28, 7, 8 },
        { 29, 30, 31, 32 }, { 27, 33, 34, 35 }, { 15, 16, 7, 8 }
    };
    public static String[]          dungeonNames  = new String[] {
        "Nguy\u00ean li\u00ea\u0323u ch\u01b0a kho\u0301a", "Nguy\u00ean li\u00eau \u0111a\u0303 kho\u0301a", "Tu\u0300y"
    };
    public static final int[]    guildColors = new int[] {
        16711680, 16763904, 255, 65280, 16753920,
        10696174, 16777215, 5
    };
    public static final String[]    territoryNames  = new String[] {
        "L\u00f4\u0303 tr\u00f4\u0301ng \u0111o\u0309", "L\u00f4\u0303 tr\u00f4\u0301ng va\u0300ng", "L\u00f4\u0303 tr\u00f4\u0301ng lam",
        "L\u00f4\u0303 tr\u00f4\u0301ng lu\u0323c", "L\u00f4\u0303 tr\u00f4\u0301ng cam", "L\u00f4\u0303 tr\u00f4\u0301ng ti\u0301m",
        "L\u00f4\u0303 tr\u00f4\u0301ng ma\u0300u"
    };

    static {
        String[] territoryLockNames = {
            "L\u00f4\u0303 \u0111o\u0309", "L\u00f4\u0303 va\u0300ng", "L\u00f4\u0303 lam", "L\u00f4\u0303 lu\u0323c",
            "L\u00f4\u0303 cam", "L\u00f4\u0303 ti\u0301m", "L\u00f4\u0303 ma\u0300u"
        };
    }
}
