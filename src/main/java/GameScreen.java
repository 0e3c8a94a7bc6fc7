import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The in-game screen. The world itself (map, fighting, chat) is not written: the screen names the
 * role played, and its menu opens card recharge over it or the gift code form. Reply 480 answers
 * a gift code with the message shown.
 */
public final class GameScreen implements Callback {
    private static final String[] OPTIONS = {"Na\u0323p the\u0309", "Giftcode"};
    /** The game, which sends the gift codes. */
    public GameState gameData;
    private Menu menu = new Menu(OPTIONS);
    /** The screen opened over this one; null while the menu has the keys. */
    private Screen screen;

    public GameScreen(GameState game) {
        this.gameData = game;
    }

    public final void handleKey(int key) {
        if (this.gameData.noticeShown) {
            this.gameData.noticeShown = false;
        } else if (this.screen != null) {
            this.screen.handleKey(key);
        } else {
            this.menu.handleKey(key);
            byte selected = this.menu.getSelection();
            this.menu.update();
            if (selected == 0) {
                CardRechargeScreen recharge = new CardRechargeScreen(this.gameData);
                recharge.fetchCarriers();
                this.screen = recharge;
            } else if (selected == 1) {
                Display.getDisplay(GameMIDlet.getInstance()).setCurrent(new GiftCodeForm(this, ""));
            }
        }
    }

    public final void onServerResponse(int id) {
        if (id == 480) {
            this.gameData.showNotice(this.gameData.inputBuffer.readString());
        } else if (this.screen != null) {
            this.screen.handleResponse(id);
        }
    }

    public final void paint(Graphics g) {
        Draw.drawTitle(GameConfig.optionValues[GameConfig.nameIndex], g);
        if (this.screen != null) {
            this.screen.draw(g);
        } else {
            this.menu.paint(g);
            Draw.drawSoftKeys("Cho\u0323n", null, g);
        }
        if (this.gameData.noticeShown) {
            Draw.drawStatusMessage(g, this.gameData.noticeText, (byte) 1);
        }
    }

    /** Nothing on this screen is typed through the text editor. */
    public final void setNameInput(String name) {
    }

    public final void showAlert(String text, int time) {
        Alert alert = new Alert("", text, null, null);
        alert.setTimeout(time);
        Display.getDisplay(GameMIDlet.getInstance()).setCurrent(alert);
    }

    /** Back to this screen from the one opened over it or from the gift code form. */
    public final void resume() {
        if (this.screen != null) {
            this.screen.release();
            this.screen = null;
        }
        Display.getDisplay(GameMIDlet.getInstance()).setCurrent(this.gameData.canvas);
    }
}
