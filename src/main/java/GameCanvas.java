import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game phase's full-screen canvas, with drawing shared by the game's screens. Its loop, which
 * GameState starts, runs a GameState frame every 100 ms, timed from a clock that refreshClock sets
 * to now.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    /**
     * The account's kind: 0 confirms a role's deletion by typing "delete", any other by the
     * account's advanced password. Nothing the game server sends sets it, so it stays 0.
     */
    public byte category;
    private GameState game;
    private Graphics graphics;
    private volatile int keyCode = -1000;
    private volatile boolean running = true;
    private long clock;

    public GameCanvas(GameState game) {
        super(false);
        this.game = game;
        this.setFullScreenMode(true);
        this.graphics = this.getGraphics();
        this.refreshClock();
    }

    /** Whether a full-screen canvas is smaller than the 320x240 the game is drawn for. */
    public static boolean isSmallScreen() {
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        return probe.getWidth() < 320 || probe.getHeight() < 240;
    }

    /** The next frame is timed from now, so frames missed during a long step are not made up. */
    public final void refreshClock() {
        this.clock = Draw.time();
    }

    public final void stop() {
        this.running = false;
    }

    public final void run() {
        while (this.running) {
            int key = this.keyCode;
            this.keyCode = -1000;
            this.game.tick(key, this.graphics);
            this.flushGraphics();
            this.clock += 100;
            long wait = this.clock - Draw.time();
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void keyPressed(int keyCode) {
        this.keyCode = keyCode;
    }

    /** A scroll bar left of x over height px from y, its thumb at the selected of count rows, visible at once. */
    public static void drawLeftScrollBar(byte count, int visible, byte selected, int x, int y, int height, Graphics g) {
        if (count <= visible) {
            return;
        }
        Draw.fillRect(x - 6, y, 4, height, GameConfig.colorGrayBlue, g);
        Draw.fillRect(x - 6, y + height * selected / count, 4, height * visible / count, GameConfig.colorGold, g);
    }

    /** An item slot is 20 px square. */
    public final void drawSlotShadow(int x, int y, Graphics g) {
        Draw.fillRect(x, y, 20, 20, GameConfig.colorBlue, g);
    }

    public final void drawSlotHighlight(int x, int y, Graphics g) {
        Draw.fillRect(x, y, 20, 20, GameConfig.colorGrayBlue, g);
    }

    /** A 16 px icon from (x, y + 2), in the middle of a slot from (x - 2, y), with the item's type on it. */
    public final void drawItem(int x, int y, Graphics g, Item item) {
        Draw.fillRect(x, y + 2, 16, 16, GameConfig.colorTeal, g);
        Draw.drawText(String.valueOf(item.type), x + 8, y + 3, Graphics.TOP | Graphics.HCENTER, GameConfig.colorWhite, g);
    }

    /** A box from (x, y) telling the item's type; with no item, nothing. */
    public final void drawItemTooltip(Item item, int x, int y, Graphics g) {
        if (item == null) {
            return;
        }
        String text = String.valueOf(item.type);
        Draw.fillRect(x, y, Draw.measureText(text) + 6, GameConfig.fontLineHeight + 4, GameConfig.colorBlue, g);
        Draw.drawText(text, x + 3, y + 2, Graphics.TOP | Graphics.LEFT, GameConfig.colorGold, g);
    }
}
