import javax.microedition.lcdui.Graphics;

/**
 * A text field of up to 20 letters, typed with the focus through ScreenManager.textEditor; value is
 * its input mode (1 letters by multi-tap, 0 digits: the editor locked).
 */
public final class Reel extends BaseItem {
    public String text = "";
    public byte value = 0;
    private boolean plain;

    public Reel(UiLayout layout) {
        super(layout);
        this.type = 1;
    }

    /** A field that is not plain shows its text as stars. */
    public final void setText(String text, boolean plain) {
        this.text = text;
        this.plain = plain;
    }

    public final void handleKey(int key) {
        super.handleKey(key);
        StringBuffer typed = new StringBuffer(this.text);
        if (ScreenManager.textEditor.type(typed, key, 20)) {
            this.text = typed.toString();
        }
    }

    public final void draw(Graphics g) {
        String shown = this.text;
        if (!this.plain) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < shown.length(); ++i) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setColor(this.layout.labels == this ? GameConfig.colorGold : GameConfig.colorWhite);
        g.drawRect(this.x, this.y, this.width, this.height);
        Draw.drawText(shown, this.x + 3, this.y + 2, Graphics.TOP | Graphics.LEFT, GameConfig.colorWhite, g);
    }
}
