import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image panel shared between the layers that use it, loaded through RoleFiles (category 0).
 * Its file, big-endian: byte tileWidth, byte tileHeight, ubyte frameCount, frameCount x (short x,
 * short y, short width, short height) of the frame in the image, then the PNG image to the end.
 */
public class SharedPanel extends ResourceEntry {
    public short id;
    public byte tileWidth;
    public byte tileHeight;
    public int frameCount;
    private short[] frameRects;
    private Image image;

    public boolean readFrom(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        this.tileWidth = in.readByte();
        this.tileHeight = in.readByte();
        this.frameCount = in.readUnsignedByte();
        this.frameRects = new short[this.frameCount * 4];
        for (int i = 0; i < this.frameRects.length; ++i) {
            this.frameRects[i] = in.readShort();
        }
        this.image = Image.createImage(in);
        this.id = (short) this.getCode();
        return true;
    }

    /** Draws the tile at column col and row row of the image with its top left at x, y. */
    public void drawTile(Graphics g, int col, int row, int x, int y, boolean mirrorX, boolean mirrorY) {
        SpriteSheet.drawRegion(g, this.image, col * this.tileWidth, row * this.tileHeight, this.tileWidth, this.tileHeight,
                SpriteSheet.toTransform(mirrorX, mirrorY), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws a frame from x, y; a mirrored frame extends the other way, so it mirrors about x (or y).
     * extra is not used by this panel.
     */
    public void drawFrame(Graphics g, short index, int x, int y, boolean mirrorX, boolean mirrorY, byte extra) {
        int r = index * 4;
        SpriteSheet.drawRegion(g, this.image, this.frameRects[r], this.frameRects[r + 1], this.frameRects[r + 2], this.frameRects[r + 3],
                SpriteSheet.toTransform(mirrorX, mirrorY), x, y, (mirrorX ? Graphics.RIGHT : Graphics.LEFT) | (mirrorY ? Graphics.BOTTOM : Graphics.TOP));
    }
}
