import javax.microedition.lcdui.Graphics;

/** A label. */
public final class Cursor extends BaseItem {
    public boolean readOnly;
    private String text = "";

    public Cursor(UiLayout layout) {
        super(layout);
        this.type = 2;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void draw(Graphics g) {
        Draw.drawText(this.text, this.x, this.y, Graphics.TOP | Graphics.LEFT, GameConfig.colorGold, g);
    }
}
