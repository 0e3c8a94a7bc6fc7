import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/** An item of a UiLayout, made by its loader from the item's record. */
public abstract class BaseItem {
    public byte type;
    public short x;
    public short y;
    public short width;
    public short height;
    public UiLayout layout;
    /** The item's index in its layout. */
    public byte selectedTab;
    public byte rowSpacing;

    public BaseItem(UiLayout layout) {
        this.layout = layout;
    }

    /** Reads the item's record. */
    public void load(DataInputStream in) throws IOException {
        this.readFields(in);
    }

    /** Reads the fields every item has; an item with more reads them after these. */
    public void readFields(DataInputStream in) throws IOException {
        this.x = in.readShort();
        this.y = in.readShort();
        this.width = in.readShort();
        this.height = in.readShort();
    }

    /** Up and down move the layout's focus to the item before or after this one. */
    public void handleKey(int key) {
        if (key == -1 || key == -2) {
            this.layout.dispatchKey(this.selectedTab, key);
        }
    }

    /** Told when the layout gives the item the focus or takes it away. */
    public void setFocused(boolean focused) {
    }

    public void draw(Graphics g) {
        this.draw(g, (short) 0);
    }

    /** Draws the item with its content scrolled up by scrollY. */
    public void draw(Graphics g, short scrollY) {
    }
}
