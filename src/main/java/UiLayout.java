import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * A screen layout read from a /data/ui/*.bin resource, big-endian:
 * <pre>
 *   ubyte itemCount
 *   itemCount x (ubyte type, short x, short y, short width, short height, the type's fields)
 *   type 1 Reel, 2 Cursor, 3 ActivityTask, 4 ListItem2: no more fields
 *   type 5 ActionRef: ubyte columnCount, columnCount x short columnWidth, ubyte visibleRows
 * </pre>
 * The focused item takes the keys once phase is 2.
 */
public final class UiLayout {
    public byte focus = -1;
    /** The focused item. */
    public BaseItem labels;
    public byte phase = 0;
    public byte layoutMode = 0;
    private BaseItem[] items = new BaseItem[0];

    public final void load(String path) {
        try {
            InputStream stream = this.getClass().getResourceAsStream(path);
            DataInputStream in = new DataInputStream(stream);
            this.items = new BaseItem[in.readUnsignedByte()];
            for (int i = 0; i < this.items.length; ++i) {
                BaseItem item;
                switch (in.readUnsignedByte()) {
                    case 1:
                        item = new Reel(this);
                        break;
                    case 2:
                        item = new Cursor(this);
                        break;
                    case 3:
                        item = new ActivityTask(this);
                        break;
                    case 4:
                        item = new ListItem2(this);
                        break;
                    default: // 5
                        item = new ActionRef(this);
                        break;
                }
                item.selectedTab = (byte) i;
                item.load(in);
                this.items[i] = item;
            }
            in.close();
            this.phase = 1;
        } catch (IOException e) {
            this.items = new BaseItem[0];
        }
    }

    public final BaseItem getItem(byte index) {
        return this.items[index];
    }

    public final void setFocus(byte index) {
        this.focus = index;
        this.labels = this.items[index];
    }

    public final void handleKey(int key) {
        if (this.phase == 2 && this.labels != null) {
            this.labels.handleKey(key);
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].draw(g);
        }
    }

    public final void release() {
        this.items = new BaseItem[0];
        this.labels = null;
        this.focus = -1;
        this.phase = 0;
    }
}
