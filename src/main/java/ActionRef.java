/*
 * Reads its column widths and visible-row count from the layout record after the common fields,
 * then draws a header band with a scrolled window of rows beneath it. setHeaders must have been
 * called before the first draw, since draw reads one header per column. Rows are appended through
 * setItems. handleKey moves index with wrap-around and shifts top, so the selected row always lies
 * inside the visibleRows window that draw paints.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A table: a header row, then rows of ListItem cells; up and down move the selected row. */
public final class ActionRef extends BaseItem {
    /** The selected row. */
    public int index = 0;
    private short[] columnWidths;
    private int visibleRows;
    private int top = 0;
    private String[] headers;
    private int headerColor;
    private int textColor;
    private final Vector rows = new Vector();

    public ActionRef(UiLayout layout) {
        super(layout);
        this.type = 5;
    }

    public final void load(DataInputStream in) throws IOException {
        super.load(in);
        // The column count is an unsigned byte (0 to 255), and each width after it is a signed
        // short.
        this.columnWidths = new short[in.readUnsignedByte()];
        for (int i = 0; i < this.columnWidths.length; ++i) {
            this.columnWidths[i] = in.readShort();
        }
        this.visibleRows = in.readUnsignedByte();
    }

    public final void setHeaders(String[] headers, int headerColor, int textColor) {
        this.headers = headers;
        this.headerColor = headerColor;
        this.textColor = textColor;
    }

    /** The number of columns. */
    public final int getCount() {
        return this.columnWidths.length;
    }

    /** Adds a row. */
    public final void setItems(ListItem[] cells) {
        this.rows.addElement(cells);
    }

    public final void handleKey(int key) {
        int count = this.rows.size();
        if (count == 0) {
            return;
        }
        if (key == -1 || key == 50) {
            // Up wraps to the last row and down wraps to the first: with 3 rows, up at 0 gives 2
            // and down at 2 gives 0.
            this.index = this.index == 0 ? count - 1 : this.index - 1;
        } else if (key == -2 || key == 56) {
            this.index = this.index == count - 1 ? 0 : this.index + 1;
        }
        // This keeps index inside the window. With visibleRows 4 and top 0, moving to index 4 sets
        // top to 1; a wrap from 0 to the last of 10 rows sets top to 6.
        if (this.index < this.top) {
            this.top = this.index;
        } else if (this.index >= this.top + this.visibleRows) {
            this.top = this.index - this.visibleRows + 1;
        }
    }

    public final void draw(Graphics g) {
        int rowHeight = GameConfig.fontLineHeight + 6;
        Draw.fillRect(this.x, this.y, this.width, rowHeight, this.headerColor, g);
        int cellX = this.x;
        for (int c = 0; c < this.columnWidths.length; ++c) {
            Draw.drawText(this.headers[c], cellX + this.columnWidths[c] / 2, this.y + 3, Graphics.TOP | Graphics.HCENTER, this.textColor, g);
            cellX += this.columnWidths[c];
        }
        for (int r = this.top; r < this.rows.size() && r < this.top + this.visibleRows; ++r) {
            // The header takes the first row height, so row r is drawn (r - top + 1) row heights
            // below y.
            int rowY = this.y + (r - this.top + 1) * rowHeight;
            if (r == this.index) {
                Draw.fillRect(this.x, rowY, this.width, rowHeight, GameConfig.colorBlue, g);
            }
            ListItem[] cells = (ListItem[]) this.rows.elementAt(r);
            cellX = this.x;
            for (int c = 0; c < cells.length; ++c) {
                cells[c].draw(g, cellX, rowY + 3, this.columnWidths[c]);
                cellX += this.columnWidths[c];
            }
        }
    }
}
