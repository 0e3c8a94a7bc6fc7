/*
 * Contract for supplying panels and drawing one at a given slot, frame, position and transform.
 */
import javax.microedition.lcdui.Graphics;

public interface ItemDrawer {
    SharedPanel[] getItems();
    void drawItem(Graphics graphics, SharedPanel panel, int slot, int frameIndex, int x, int y, int offsetX, int offsetY, byte transform);
}
