import javax.microedition.lcdui.Graphics;

/** A table cell: a text in a colour, left-aligned or centred. */
public final class ListItem {
    private int[] colors;
    private String[] texts;
    private boolean centred;

    /** The server list gives no icons, marks or hint: only colours, texts and the alignment. */
    public final void setup(Object icon, int[] colors, String[] texts, Object mark, Object selectedMark, int iconFrame, Object hint, boolean centred) {
        this.colors = colors;
        this.texts = texts;
        this.centred = centred;
    }

    public final void draw(Graphics g, int x, int y, int width) {
        if (this.centred) {
            Draw.drawText(this.texts[0], x + width / 2, y, Graphics.TOP | Graphics.HCENTER, this.colors[0], g);
        } else {
            Draw.drawText(this.texts[0], x + 3, y, Graphics.TOP | Graphics.LEFT, this.colors[0], g);
        }
    }
}
