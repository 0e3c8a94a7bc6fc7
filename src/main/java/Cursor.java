import javax.microedition.lcdui.Graphics;

/**
 * A label, and a paged text: the text is wrapped to the item's width and shown a page of its
 * height at a time, pages counting from 1. The pages are counted on the next draw after pageCount
 * is cleared; with the focus, left and right turn them.
 */
public final class Cursor extends BaseItem {
    public boolean readOnly;
    public int page = 1;
    public int pageCount;
    private String text = "";
    private String[] lines;

    public Cursor(UiLayout layout) {
        super(layout);
        this.type = 2;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void handleKey(int key) {
        if (key == -3 && this.page > 1) {
            --this.page;
        } else if (key == -4 && this.page < this.pageCount) {
            ++this.page;
        } else {
            super.handleKey(key);
        }
    }

    public final void draw(Graphics g) {
        int perPage = Math.max(1, this.height / GameConfig.fontLineHeight);
        if (this.pageCount == 0) {
            this.lines = Draw.wrapText(this.text, this.width);
            this.pageCount = (this.lines.length + perPage - 1) / perPage;
        }
        int first = (this.page - 1) * perPage;
        for (int i = first; i < this.lines.length && i < first + perPage; ++i) {
            Draw.drawText(this.lines[i], this.x, this.y + (i - first) * GameConfig.fontLineHeight, Graphics.TOP | Graphics.LEFT, GameConfig.colorGold, g);
        }
    }
}
