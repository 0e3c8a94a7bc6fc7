import javax.microedition.lcdui.Graphics;

/**
 * An option menu over the bottom left of the screen: up and down move the highlight, fire or the
 * left soft key chooses, the right soft key cancels.
 */
public final class Menu {
    private final String[] items;
    private byte index;
    private byte selection = -1;

    public Menu(String[] items) {
        this.items = items;
    }

    public final void handleKey(int key) {
        if (key == -5 || key == -6) {
            this.selection = this.index;
        } else if (key == -7) {
            this.selection = -2;
        } else {
            this.index = Draw.cycleIndex(this.index, (byte) this.items.length, key);
        }
    }

    /** The chosen row; -1 while nothing is chosen, -2 once cancelled. */
    public final byte getSelection() {
        return this.selection;
    }

    /** The choice has been acted on: the menu waits for the next one. */
    public final void update() {
        this.selection = -1;
    }

    public final void paint(Graphics g) {
        int rowHeight = GameConfig.fontLineHeight + 6;
        int y = 214 - this.items.length * rowHeight;
        Draw.drawBox(0, y - 4, 150, this.items.length * rowHeight + 8, GameConfig.colorBlue, g);
        for (int i = 0; i < this.items.length; ++i) {
            if (i == this.index) {
                Draw.drawHighlight(4, y + i * rowHeight, 142, rowHeight, 0, g);
            }
            Draw.drawText(this.items[i], 10, y + i * rowHeight + 3, Graphics.TOP | Graphics.LEFT, i == this.index ? GameConfig.colorGold : GameConfig.colorWhite, g);
        }
    }
}
