/*
 * Runs the title menu and the login form. setScreen prepares one screen by its id, loading images,
 * music or a layout as that screen needs; drawScreen paints the title menu, and handleKey moves
 * the selection and returns it on confirm. The five menu images are loaded on the first visit to
 * screen 0 and kept until releaseAll. The login layout in menu is built fresh each time screen 2
 * is entered and dropped by releaseMenu or releaseAll. Menu state is shared through static
 * GameConfig fields (labelTexts, hasSavedAccount, rememberPassword), so setScreen(0) must run
 * before drawScreen, which relies on the loaded images and item sizes.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen {
    public byte state;
    public byte screenId;
    /**
     * Starts at -1. setScreen stores it, and a value of 2 makes setScreen release the login layout
     * at its end unless the screen is 8.
     */
    public byte pendingScreen;
    public boolean dirty;
    private byte focus;
    /**
     * Account and password that fill the login fields when the remembered login is not used; both
     * start empty.
     */
    public String[] savedLogin;
    public boolean hasSavedLogin;
    /**
     * Cursor in the connection option list. It is reset to 0 on screen 9 and set to
     * GameConfig.serverPortFlag on screen 10, then moved by updateOption and highlighted by
     * drawConnectInfo.
     */
    private byte optionIndex;
    public static boolean sending;
    private static String statusText;
    /**
     * Highlighted title menu row, an index into GameConfig.menuIcons. It starts at 1 and wraps at
     * both ends in handleKey.
     */
    private byte selectedIndex;
    public static boolean awaitingReply = false;
    /**
     * Login layout; it is non-null only from entering screen 2 until a release.
     */
    private UiLayout menu;
    private Image bgImage;
    private Image separatorImage;
    private Image itemImage;
    private Image plainIconImage;
    private Image selectedIconImage;
    /**
     * Half the width of itemImage, which holds the left and right caps side by side. itemHeight is
     * its full height, and itemSpacing is the separator width, used as the step of the middle
     * fill.
     */
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;

    public MainMenuScreen() {
        this.state = this.screenId = 0;
        this.focus = 0;
        this.selectedIndex = 1;
        this.optionIndex = 0;
        this.savedLogin = new String[]{"", ""};
        this.dirty = false;
        this.menu = null;
        this.bgImage = null;
        this.separatorImage = null;
        this.itemImage = null;
        this.plainIconImage = null;
        this.selectedIconImage = null;
        this.pendingScreen = -1;
    }

    /**
     * Moves optionIndex by step through Draw.cycleIndex, bounded by limit, and returns the new
     * value for drawConnectInfo to highlight.
     */
    public final byte updateOption(int limit, int step) {
        this.optionIndex = Draw.cycleIndex(this.optionIndex, (byte)step, limit);
        return this.optionIndex;
    }

    /**
     * Clears the 320×240 screen to black and draws the background, the logos and a row of digits
     * along the bottom. It then draws up to four menu rows around selectedIndex, with an arrow
     * above the list and one below the last drawn row.
     */
    public final void drawScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.drawImage(this.bgImage, 0, 0, GameConfig.anchorTopLeft);
        g.drawImage(GameConfig.imgT4Logo, 16, 12, GameConfig.anchorTopLeft);
        if (GameConfig.altEdition) {
            g.drawImage(GameConfig.imgLogoYuenan, 230, 12, GameConfig.anchorTopLeft);
        }

        Draw.drawNumber(123, 232, 1, g);
        Draw.drawImageCell(GameConfig.imgNormalNum, 128, 237, 51, 5, 3, 2, g);
        Draw.drawNumber(131, 232, 0, g);
        Draw.drawNumber(136, 232, 5, g);
        Draw.drawImageCell(GameConfig.imgNormalNum, 141, 237, 51, 5, 3, 2, g);
        Draw.drawNumber(144, 232, 0, g);
        Draw.drawNumber(149, 232, 7, g);
        Draw.drawImageCell(GameConfig.imgNormalNum, 154, 237, 51, 5, 3, 2, g);
        Draw.drawNumber(159, 232, 12011214, g);
        Draw.drawArrow(g, 165, 131, (byte)0, 0, 65508, 805074);
        // range holds the first index and the exclusive end index of the shown rows, at most 4
        // rows. Rows sit 20 pixels apart starting at y 140, so with range {1,5} index 3 is drawn
        // at y 180.
        int[] range = Draw.visibleRange(GameConfig.menuIcons.length, 4, this.selectedIndex);

        for(int i = range[0]; i < range[1]; ++i) {
            if (GameConfig.altEdition) {
                this.drawItem(g, GameConfig.menuIcons[i], 100, 140 + 20 * (i - range[0]), this.selectedIndex == i);
            } else {
                // Outside the alt edition, the saved-account icons replace the menu icons once
                // setScreen has found a saved account.
                int[] icons = GameConfig.hasSavedAccount ? GameConfig.savedAccountMenuIcons[i] : GameConfig.menuIcons[i];
                this.drawItem(g, icons, 100, 140 + 20 * (i - range[0]), this.selectedIndex == i);
            }
        }

        // The lower arrow follows the number of rows drawn: four rows put it at y 140 + 80 = 220.
        Draw.drawArrow(g, 161, 140 + 20 * (range[1] - range[0]), (byte)1, 0, 65508, 805074);
    }

    /**
     * Draws one row as a left cap, a repeated separator fill and a right cap, then the row's icon
     * cells. A selected row starts 12 pixels further left and its fill is 24 wider, so it grows by
     * 12 pixels on each side.
     */
    private void drawItem(Graphics g, int[] icons, int x, int y, boolean selected) {
        if (selected) {
            x -= 12;
        }

        SpriteSheet.drawRegion(g, this.itemImage, 0, 0, this.itemWidth, this.itemHeight, 0, x, y, GameConfig.anchorTopLeft);
        // The fill width is 116 minus both caps; with itemWidth 10 that gives 96, or 120 when
        // selected. The loop draws only whole separator copies (middleWidth / itemSpacing).
        int middleWidth = 92 + 24 - (this.itemWidth << 1);
        if (selected) {
            middleWidth += 24;
        }

        for(int i = 0; i < middleWidth / this.itemSpacing; ++i) {
            g.drawImage(this.separatorImage, x + this.itemWidth + i * this.itemSpacing, y, GameConfig.anchorTopLeft);
        }

        // The right cap comes from the right half of itemImage, at source x itemWidth.
        SpriteSheet.drawRegion(g, this.itemImage, this.itemWidth, 0, this.itemWidth, this.itemHeight, 0, x + this.itemWidth + middleWidth, y, GameConfig.anchorTopLeft);
        Image iconImage;
        if (selected) {
            iconImage = this.selectedIconImage;
            // Undoes the 12-pixel shift so the icons keep the same x whether or not the row is
            // selected.
            x += 12;
        } else {
            iconImage = this.plainIconImage;
        }

        // Each icon is a 13×13 cell of the icon strip at source x value*13. Start and step depend
        // on edition and count: the alt edition steps 13, otherwise the step is 15 for 4 or 5
        // icons and 23 for any other count. Five icons start 6 pixels left of four, so non-alt 4
        // icons land at x+30, x+45, x+60 and x+75.
        int i;
        if (GameConfig.altEdition) {
            if (icons.length == 4) {
                for(i = 0; i < icons.length; ++i) {
                    SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 35 + i * 13, y + 2, GameConfig.anchorTopLeft);
                }
            } else if (icons.length == 5) {
                for(i = 0; i < icons.length; ++i) {
                    SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 35 - 6 + i * 13, y + 2, GameConfig.anchorTopLeft);
                }
            } else {
                for(i = 0; i < icons.length; ++i) {
                    SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 40 + i * 13, y + 2, GameConfig.anchorTopLeft);
                }
            }
        } else if (icons.length == 4) {
            for(i = 0; i < icons.length; ++i) {
                SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 30 + i * 15, y + 2, GameConfig.anchorTopLeft);
            }
        } else if (icons.length == 5) {
            for(i = 0; i < icons.length; ++i) {
                SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 30 - 6 + i * 15, y + 2, GameConfig.anchorTopLeft);
            }
        } else {
            for(i = 0; i < icons.length; ++i) {
                SpriteSheet.drawRegion(g, iconImage, 13 * icons[i], 0, 13, 13, 0, x + 38 + i * 23, y + 2, GameConfig.anchorTopLeft);
            }
        }

    }

    /**
     * Keys -6 and -5 stop the music and return selectedIndex. Every other key returns -1, after
     * moving the selection down (-4, -2, 54, 56) or up (-3, -1, 50, 52) with wrap-around. With 5
     * icons, moving down from 4 gives 0 and moving up from 0 gives 4.
     */
    public final byte handleKey(int key) {
        byte result = -1;
        switch(key) {
            case -6:
            case -5:
                GameConfig.musicPlayer.stop();
                result = this.selectedIndex;
                break;
            case -4:
            case -2:
            case 54:
            case 56:
                this.selectedIndex = (byte)(this.selectedIndex == GameConfig.menuIcons.length - 1 ? 0 : this.selectedIndex + 1);
                break;
            case -3:
            case -1:
            case 50:
            case 52:
                this.selectedIndex = (byte)(this.selectedIndex == 0 ? GameConfig.menuIcons.length - 1 : this.selectedIndex - 1);
        }

        return result;
    }

    /**
     * Drops the layout reference so that the next entry to screen 2 starts from a new UiLayout.
     */
    private void releaseMenu() {
        if (this.menu != null) {
            this.menu.release();
        }

        this.menu = null;
    }

    /**
     * Records both ids, activates the network manager, then prepares the screen's resources. Ids
     * 3, 4, 8 and any unlisted id do nothing more. In the alt edition the selection is reset to 0
     * before the switch.
     */
    public final void setScreen(byte screenId, byte pendingScreen) {
        this.screenId = screenId;
        this.pendingScreen = pendingScreen;
        NetworkManager.getInstance().setActive(true);
        if (GameConfig.altEdition) {
            this.selectedIndex = 0;
        }

        switch(this.screenId) {
            case 0:
                // bgImage doubles as the loaded flag: releaseAll clears it, so the next entry
                // reloads all five images.
                if (this.bgImage == null) {
                    this.bgImage = Draw.loadImage("/Main_Title.png");
                    this.separatorImage = Draw.loadImage("/mm1.png");
                    this.itemImage = Draw.loadImage("/mm2.png");
                    this.plainIconImage = Draw.loadImage("/mm4.png");
                    this.selectedIconImage = Draw.loadImage("/mm5.png");
                    this.itemWidth = this.itemImage.getWidth() / 2;
                    this.itemHeight = this.itemImage.getHeight();
                    this.itemSpacing = this.separatorImage.getWidth();
                }

                // A non-empty labelTexts[0] counts as a saved account. In the alt edition an empty
                // one selects row 1. Otherwise a non-empty one selects row 1 and sets
                // hasSavedAccount, which makes drawScreen switch icon sets. preselectThirdItem
                // then overrides both cases with row 2.
                if (GameConfig.altEdition) {
                    if (GameConfig.labelTexts[0].equals("")) {
                        this.selectedIndex = 1;
                    }
                } else if (!GameConfig.labelTexts[0].equals("")) {
                    this.selectedIndex = 1;
                    GameConfig.hasSavedAccount = true;
                }

                if (GameConfig.preselectThirdItem) {
                    this.selectedIndex = 2;
                }

                GameConfig.musicPlayer.play("/mid/0.mid");
                break;
            case 2:
                this.releaseMenu();
                // By the casts below, items 0 and 1 are edit fields, 2 is the option box, 3 and 4
                // are labels, and 5 onward are buttons; a layout file with other item types would
                // fail the casts.
                this.menu = new UiLayout();
                this.menu.load("/data/ui/login.bin");
                this.menu.layoutMode = 2;
                Reel accountField = this.getLoginItem(0);
                Reel passwordField = this.getLoginItem(1);
                ActivityTask rememberOption = (ActivityTask)this.menu.getItem((byte)2);
                rememberOption.setOptions(new String[]{"L\u01b0u m\u00e2\u0323t kh\u00e2\u0309u"}, null);
                // checked uses 1 for ticked and -1 for unticked.
                rememberOption.checked[0] = GameConfig.rememberPassword ? (byte)1 : (byte)-1;
                Cursor accountLabel = this.getLabelItem(3);
                Cursor passwordLabel = this.getLabelItem(4);
                accountLabel.setText("Ta\u0300i khoa\u0309n:");
                accountLabel.readOnly = true;
                passwordLabel.setText("M\u00e2\u0323t kh\u00e2\u0309u:");
                passwordLabel.readOnly = true;
                // The fields take GameConfig.labelTexts only when rememberPassword and
                // hasSavedLogin are both set; otherwise they take savedLogin.
                if (GameConfig.rememberPassword && this.hasSavedLogin) {
                    accountField.setText(GameConfig.labelTexts[0], true);
                    passwordField.setText(GameConfig.labelTexts[1], false);
                } else {
                    accountField.setText(this.savedLogin[0], true);
                    passwordField.setText(this.savedLogin[1], false);
                }

                // Eight labels, so items 5 through 12 get one each.
                String[] labels = new String[]{"\u0110\u0103ng nh\u1eadp", "\u0110\u0103ng nh\u1eadp", "C\u00e1 nh\u00e2n", "\u0110\u1ed5i m\u1eadt kh\u1ea9u", "K\u1ebft n\u1ed1i", "C\u1eadp nh\u1eadt", "Trang chu\u0309", GameConfig.serverHost};

                // menu items 5 and up are the buttons
                for(byte index = 5; index < labels.length + 5; ++index) {
                    ((ListItem2)this.menu.getItem(index)).label = labels[index - 5];
                }

                // Focus goes to item 5 when the account field already has text, otherwise to item
                // 6.
                if (!accountField.text.equals("")) {
                    this.menu.setFocus((byte)5);
                } else {
                    this.menu.setFocus((byte)6);
                }
                break;
            case 3:
            case 4:
            case 8:
            default:
                break;
            case 5:
                try {
                    // Screen 5 passes the bytes of resources "/c" and "/b" to Draw.applyData. A
                    // failed read is swallowed and setScreen continues.
                    InputStream stream = this.getClass().getResourceAsStream("/c");
                    // Both streams are read to their end and closed.
                    byte[] data = Draw.readStream(stream);
                    Draw.applyData(data, Draw.readStream(this.getClass().getResourceAsStream("/b")), 0);
                } catch (IOException ignored) {
                }
                break;
            case 6:
                (new String[1][])[0] = new String[]{"Ba\u0309n quy\u00ea\u0300n:", "sa\u0309n ph\u00e2\u0309m cu\u0309a examplesoft", "Hotline 24/24:", GameConfig.supportPhone, "Trang chu\u0309 tru th\u00e2\u0300n:", GameConfig.serverHost};
                break;
            case 7:
                // Screen 7 restarts Draw.elapsed from 0.
                Draw.elapsed = 0;
                break;
            case 9:
                this.optionIndex = 0;
                break;
            case 10:
                // Screen 10 starts the option cursor on the current connection choice.
                this.optionIndex = GameConfig.serverPortFlag;
        }

        if (this.pendingScreen == 2 && this.screenId != 8) {
            this.releaseMenu();
        }

    }

    /**
     * Paints the backdrop and statusText centred at x 160. statusText starts empty, and nothing in
     * this class assigns it afterwards.
     */
    public static void drawStatus(Graphics g) {
        Draw.drawBackdrop(g);
        Draw.drawText(statusText, 160, 130, GameConfig.anchorTopCenter, 16762624, g);
    }

    /**
     * options is indexed by GameConfig.serverPortFlag for the current-choice message, so it needs
     * more entries than that flag's value; optionIndex marks the highlighted entry.
     */
    public final void drawConnectInfo(Graphics g, String[] options) {
        Draw.drawTitle("Thi\u00ea\u0323t l\u00e2\u0323p ca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t", g);
        Draw.drawOptionList(50, 300, 35, "Ca\u0301ch th\u01b0\u0301c li\u00ean k\u00ea\u0301t ma\u0323ng cu\u0309a ba\u0323n hi\u00ea\u0323n ta\u0323i la\u0300 [" + options[GameConfig.serverPortFlag] + "]", options, this.optionIndex, g, true);
    }

    /**
     * The cast throws ClassCastException if the layout item at that index is not a Reel;
     * getLabelItem does the same for Cursor.
     */
    private Reel getLoginItem(int index) {
        return (Reel)this.menu.getItem((byte)index);
    }

    private Cursor getLabelItem(int index) {
        return (Cursor)this.menu.getItem((byte)index);
    }

    /**
     * Frees the layout and drops every image, so the next setScreen(0) reloads them.
     */
    public final void releaseAll() {
        if (this.menu != null) {
            this.menu.release();
        }

        this.menu = null;
        this.bgImage = null;
        this.separatorImage = null;
        this.itemImage = null;
        this.plainIconImage = null;
        this.selectedIconImage = null;
    }

    static {
        sending = false;
        statusText = "";
    }
}
