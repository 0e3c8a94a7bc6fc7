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
 *   type 6 ItemEntry: no more fields
 *   type 7 SelectableSprite: boolean highlighted, boolean blinking, 1 byte unused
 *   type 8 SelectableTextItem: its owner layout, from itemCount on
 *   type 9 UiLabel, 10 LabelField: no more fields
 * </pre>
 * The focused item takes the keys once phase is 2; a loaded layout starts so, on its first item.
 */
public final class UiLayout {
    public byte focusIndex = -1;
    /** The focused item. */
    public BaseItem labels;
    public byte phase = 0;
    public byte layoutMode = 0;
    /** Frames drawn; the items' selection frames blink by it. */
    public int tick = 0;
    /** A key the layout did not take, for the item that holds it; -1000 when none. */
    public short pendingKey = -1000;
    private BaseItem[] items = new BaseItem[0];

    public final void load(String path) {
        try {
            InputStream stream = this.getClass().getResourceAsStream(path);
            DataInputStream in = new DataInputStream(stream);
            try {
                this.readFields(in);
            } finally {
                in.close();
            }
            if (this.items.length > 0) {
                this.setFocus((byte) 0);
                this.activate();
            }
        } catch (IOException e) {
            this.items = new BaseItem[0];
        }
    }

    /** Reads the layout from itemCount on. */
    public final void readFields(DataInputStream in) throws IOException {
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
                case 6:
                    item = new ItemEntry(this);
                    break;
                case 7:
                    item = new SelectableSprite(this);
                    break;
                case 8:
                    item = new SelectableTextItem(this, new UiLayout());
                    break;
                case 9:
                    item = new UiLabel(this);
                    break;
                case 10:
                    item = new LabelField(this);
                    break;
                default: // 5
                    item = new ActionRef(this);
                    break;
            }
            item.selectedTab = (byte) i;
            item.load(in);
            this.items[i] = item;
        }
        this.phase = 1;
    }

    public final BaseItem getItem(byte index) {
        return this.items[index];
    }

    public final void setFocus(byte index) {
        if (this.labels != null) {
            this.labels.setFocused(false);
        }
        this.focusIndex = index;
        this.labels = this.items[index];
        this.labels.setFocused(true);
    }

    /** Moves the focus on from item index to the one before or after it, as the key says. */
    public final void dispatchKey(byte index, int key) {
        this.setFocus(Draw.cycleIndex(index, (byte) this.items.length, key));
    }

    /** A key the layout does not take is left in pendingKey. */
    public final void handleKey(int key) {
        if (this.phase == 2 && this.labels != null) {
            this.labels.handleKey(key);
        } else {
            this.pendingKey = (short) key;
        }
    }

    /** The key has been acted on: none is pending. */
    public final void update() {
        this.pendingKey = -1000;
    }

    /** The layout takes keys from now on. */
    public final void activate() {
        this.phase = 2;
    }

    public final void setMode(byte mode) {
        this.layoutMode = mode;
    }

    /** All items animate by one clock: item index's animation n starts it again at n. */
    public final void animate(byte index, int n) {
        this.tick = n;
    }

    public final void draw(Graphics g) {
        ++this.tick;
        for (int i = 0; i < this.items.length; ++i) {
            this.items[i].draw(g);
        }
    }

    public final void release() {
        this.items = new BaseItem[0];
        this.labels = null;
        this.focusIndex = -1;
        this.phase = 0;
    }
}
