import javax.microedition.lcdui.Graphics;

/**
 * Implementations supply the panels and draw one item from its attributes.
 */
public interface ItemDrawer {
    SharedPanel[] getItems();
    void drawItem(Graphics graphics, SharedPanel panelRef, int type, int id, int reqLevel, int usedReq, int category, int quantity, byte flags);
}
