import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Drawing shared by the game's screens: item slots, items and their tooltips. */
public final class GameCanvas {
    /** Whether a full-screen canvas is smaller than the 320x240 the game is drawn for. */
    public static boolean isSmallScreen() {
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        return probe.getWidth() < 320 || probe.getHeight() < 240;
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
