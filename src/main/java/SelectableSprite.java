/*
 * Draws a layout slot item of type 7 through its GameCanvas. Depending on the loaded blinking flag
 * it draws the held icon or a shadow, or else a highlight. When highlighted it adds a yellow
 * double frame that changes size every three layout ticks, and a tooltip for a limited number of
 * draws. load reads both flags after the base fields, and setHighlighted restarts the tooltip
 * count.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class SelectableSprite extends BaseItem {
    Item icon = null;
    boolean highlighted = false;
    private boolean blinking = false;
    GameCanvas canvas = null;
    /**
     * Counts draws up to 42 and then stops. The tooltip shows while the count is 1 to 40, so after
     * setHighlighted(true) it appears on the next draw and disappears after 40 draws.
     */
    private byte blinkTimer = 0;

    public SelectableSprite(UiLayout uiLayout) {
        super(uiLayout);
        this.type = 7;
    }

    public final void load(DataInputStream dataInputStream) {
        try {
            super.load(dataInputStream);
            this.highlighted = dataInputStream.readBoolean();
            this.blinking = dataInputStream.readBoolean();
            // A trailing byte is read and discarded to keep the stream aligned for the next item.
            dataInputStream.readByte();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    public final void draw(Graphics g, short scrollY) {
        // Every canvas call is guarded by a null check, so a sprite with no canvas draws only the
        // highlight frame.
        if (this.blinkTimer < 42) {
            ++this.blinkTimer;
        }
        if (this.blinking) {
            if (this.icon != null) {
                if (this.canvas != null) {
                    this.canvas.drawItem(this.x + 2, this.y - scrollY, g, this.icon);
                }
            } else if (this.canvas != null) {
                this.canvas.drawSlotShadow(this.x, this.y - scrollY, g);
            }
        } else if (this.canvas != null) {
            this.canvas.drawSlotHighlight(this.x, this.y - scrollY, g);
        }
        if (this.highlighted) {
            short left = this.x;
            int top = this.y - scrollY;
            short width = this.width;
            short height = this.height;
            g.setColor(255, 255, 0);
            // the frame alternates between two sizes every three ticks
            if(this.layout.tick % 6 < 3) {
                Draw.drawFrame(left, top, width-1, height-1, g);
                Draw.drawFrame(left-1, top-1, width+1, height+1, g);
            } else {
                Draw.drawFrame(left + 2, top + 2, width - 5, height - 5, g);
                Draw.drawFrame(left + 1, top + 1, width - 3, height - 3, g);
            }
            final boolean showTooltip = this.blinkTimer >= 1 && this.blinkTimer <= 40;
            if (showTooltip && this.canvas != null) {
                this.canvas.drawItemTooltip(this.icon, this.x + 20, this.y - scrollY, g);
            }
        }
    }

    public final void playAnim(int n) {
        // Forwards the base item's selectedTab and n to the owning layout's animate.
        this.layout.animate(this.selectedTab, n);
    }

    public final void clearIcon() {
        this.icon = null;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        if (this.highlighted) {
            this.blinkTimer = 0;
        }
    }
}
