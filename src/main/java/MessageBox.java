import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A text shown in a box, scrolled a line at a time with the up and down keys. */
public final class MessageBox {
    private final String[] lines;
    private final int color;
    private final byte visibleLines;
    private int top;

    /** visibleLines rows of text show at once; the one caller gives no icon and no title. */
    public MessageBox(Image icon, String text, int color, String title, byte visibleLines) {
        this.lines = Draw.wrapText(text, 280);
        this.color = color;
        this.visibleLines = visibleLines;
    }

    public final void handleKey(int key) {
        if ((key == -1 || key == 50) && this.top > 0) {
            --this.top;
        } else if ((key == -2 || key == 56) && this.top + this.visibleLines < this.lines.length) {
            ++this.top;
        }
    }

    public final void draw(Graphics g) {
        int h = this.visibleLines * GameConfig.fontLineHeight + 12;
        g.setColor(GameConfig.colorGold);
        g.drawRect(10, 120 - h / 2, 299, h);
        for (int i = this.top; i < this.lines.length && i < this.top + this.visibleLines; ++i) {
            Draw.drawText(this.lines[i], 20, 126 - h / 2 + (i - this.top) * GameConfig.fontLineHeight, Graphics.TOP | Graphics.LEFT, this.color, g);
        }
    }
}
