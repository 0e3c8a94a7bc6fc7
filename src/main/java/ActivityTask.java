/*
 * Draws each option on its own line, a font line apart, beside an 8 px box that is filled when the
 * option's checked entry is 1. setOptions replaces the options and makes a new checked array of
 * zeros of the same length. The fire key (-5) flips the sign of the first entry only.
 */
import javax.microedition.lcdui.Graphics;

/** A list of check boxes; checked holds 1 for a ticked box and -1 for an empty one. */
public final class ActivityTask extends BaseItem {
    public byte[] checked = new byte[0];
    private String[] options = new String[0];

    public ActivityTask(UiLayout layout) {
        super(layout);
        this.type = 3;
    }

    /** The one caller gives no icons. */
    public final void setOptions(String[] options, Object icons) {
        this.options = options;
        this.checked = new byte[options.length];
    }

    public final void handleKey(int key) {
        if (key == -5 && this.checked.length > 0) {
            this.checked[0] = (byte) -this.checked[0];
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < this.options.length; ++i) {
            int rowY = this.y + i * GameConfig.fontLineHeight;
            g.setColor(GameConfig.colorWhite);
            g.drawRect(this.x, rowY + 2, 8, 8);
            if (this.checked[i] == 1) {
                g.fillRect(this.x + 2, rowY + 4, 5, 5);
            }
            Draw.drawText(this.options[i], this.x + 12, rowY, Graphics.TOP | Graphics.LEFT, GameConfig.colorWhite, g);
        }
    }
}
