import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Image strip helpers. */
public final class SpriteSheet {
    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
    }
}
