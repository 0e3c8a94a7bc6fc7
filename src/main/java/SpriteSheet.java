import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** Image strip helpers, and the reading of resource files. */
public final class SpriteSheet {
    /** The folder of the resource files: basePath + ext + "/" + code + "." + ext. */
    public static String basePath = "/data/";

    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int w, int h, int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, w, h, transform, x, y, anchor);
    }

    /** A big-endian short. */
    public static short readShort(InputStream in) throws IOException {
        return (short) (in.read() << 8 | in.read());
    }

    /** A big-endian int. */
    public static int readInt(InputStream in) throws IOException {
        return readShort(in) << 16 | readShort(in) & 0xFFFF;
    }

    /** The drawRegion transform that mirrors across x, y or both. */
    public static byte toTransform(boolean mirrorX, boolean mirrorY) {
        if (mirrorX) {
            return (byte) (mirrorY ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR);
        }
        return (byte) (mirrorY ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE);
    }
}
