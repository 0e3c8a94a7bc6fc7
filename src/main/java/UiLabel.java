import javax.microedition.lcdui.Graphics;

/** A label of a layout, drawn only while visible. */
public final class UiLabel extends BaseItem {
    public String text = "";
    public boolean visible;

    public UiLabel(UiLayout layout) {
        super(layout);
        this.type = 9;
    }

    public final void draw(Graphics g) {
        if (this.visible) {
            Draw.drawText(this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT, GameConfig.colorGold, g);
        }
    }
}
