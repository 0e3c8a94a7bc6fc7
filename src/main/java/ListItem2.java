/*
 * Draws a layout button as a filled box, orange when the layout's focus field holds this very
 * object and blue otherwise, with its white label centred two pixels below the top.
 */
import javax.microedition.lcdui.Graphics;

/** A button with a label. */
public final class ListItem2 extends BaseItem {
    public String label = "";

    public ListItem2(UiLayout layout) {
        super(layout);
        this.type = 4;
    }

    public final void draw(Graphics g) {
        boolean focused = this.layout.labels == this;
        Draw.fillRect(this.x, this.y, this.width, this.height, focused ? GameConfig.colorOrange : GameConfig.colorBlue, g);
        Draw.drawText(this.label, this.x + this.width / 2, this.y + 2, Graphics.TOP | Graphics.HCENTER, GameConfig.colorWhite, g);
    }
}
