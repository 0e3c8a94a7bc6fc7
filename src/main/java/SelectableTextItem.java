/*
 * A list row that shows a text label and hosts a nested UiLayout, owner, which it draws and passes
 * keys to. While unselected, each key goes to owner first. Only when owner leaves pendingKey at a
 * value other than -1000 does the key select the row (-1) or pass to the enclosing layout (-2).
 * While selected, keys go to the enclosing layout, except -2, which deselects the row and puts
 * owner in mode 0; pendingKey is reset to -1000 after every key.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SelectableTextItem extends BaseItem {
    String              text;
    UiLayout      owner;
    boolean      selected;
    boolean       highlighted    = false;
    boolean           focused = false;

    public SelectableTextItem(UiLayout parent, UiLayout layout)
    {
        super(parent);
        owner = layout;
        rowSpacing = 10;
    }

    public final void readFields(DataInputStream input)
    {
        try
        {
            super.readFields(input);
            // Base fields are read first and owner's right after from the same stream, so the
            // writer must use this order. An IOException is only printed, and the later fields
            // stay unread.
            owner.readFields(input);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics g, short scrollOffset)
    {
        // The screen row is the item's y less the scroll offset; for example y 120 with offset 40
        // draws at 80.
        short drawY = (short)(y - scrollOffset);
        if(focused)
        {
            g.setColor(0x7a654a);
            g.drawRoundRect(x - 1, drawY - 4, width, height + 5, 8, 8);
            Draw.drawText(text, x + 3, drawY + 2, GameConfig.anchorTopLeft, 0xffc800, g);
            g.setColor(0x121212);
            g.drawLine(x + 1, drawY + height, (x + width) - 2, drawY + height);
            g.drawLine(x + 1, drawY + height + 1, (x + width) - 2, drawY + height + 1);
            g.drawLine(x + 1, drawY, (x + width) - 2, drawY);
            g.drawLine(x + 1, drawY - 1, (x + width) - 2, drawY - 1);
            if(selected)
            {
                g.setColor(0xffff00);
                // Makes the frame blink: ticks 0 and 1 of every four inset it by one pixel, and
                // ticks 2 and 3 by two.
                if((layout.tick % 4) < 2)
                    Draw.drawFrame(x + 1, drawY + 1, width - 2, height - 2, g);
                else
                    Draw.drawFrame(x + 2, drawY + 2, width - 4, height - 4, g);
            }
            owner.draw(g);
        }
        else
        {
            Draw.drawBox(x, drawY, width, height, 0x262321, g);
            Draw.drawText(text, x + 3, drawY + 2, GameConfig.anchorTopLeft, GameConfig.colorWhite, g);
            if(highlighted)
            {
                Draw.drawText(text, x + 3, drawY + 2, GameConfig.anchorTopLeft, 0xffc800, g);
                owner.draw(g);
            }
        }
    }

    public final void handleKey(int keyCode)
    {
        if(selected)
        {
            if(keyCode == -2)
            {
                selected = false;
                owner.setMode((byte)0);
            }
            else
            {
                layout.dispatchKey(selectedTab, keyCode);
            }
        }
        else
        {
            owner.handleKey(keyCode);
            if(owner.pendingKey != -1000)
            {
                if(keyCode == -1)
                {
                    selected = true;
                    owner.activate();
                }
                else if(keyCode == -2)
                {
                    layout.dispatchKey(selectedTab, keyCode);
                }
            }
        }
        owner.pendingKey = -1000;
    }

    public final void release()
    {
        text = null;
        owner.release();
        owner = null;
    }

    public final void setFocused(boolean focus)
    {
        focused = focus;
        // Focusing also highlights and selects the row, while unfocusing clears only focused and
        // leaves the other two as they were.
        if(focused)
        {
            highlighted = true;
            selected = true;
        }
        if(owner.getItem((byte)0) != null)
            owner.getItem((byte)0).setFocused(false);
    }

    public final ItemEntry getOwner(int level)
    {
        return (ItemEntry)owner.getItem((byte)0);
    }
}
