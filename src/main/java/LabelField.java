import javax.microedition.lcdui.Graphics;

/** A label of a form layout: its lines, one under another. */
public final class LabelField extends BaseItem {
    public String[] labels = {""};

    public LabelField(UiLayout layout) {
        super(layout);
        this.type = 10;
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < this.labels.length; ++i) {
            Draw.drawText(this.labels[i], this.x, this.y + i * GameConfig.fontLineHeight, Graphics.TOP | Graphics.LEFT, GameConfig.colorWhite, g);
        }
    }
}
