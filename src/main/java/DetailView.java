import javax.microedition.lcdui.Graphics;

/**
 * One role as the role list shows it, with its look: a layer (RoleFiles category 1) whose frame 0
 * is the portrait and whose palette gives the animation for an action and a direction.
 */
public final class DetailView {
    public int id;
    public String name = "";
    public byte job;
    public byte gender;
    public byte country;
    public short level;
    public String note = "";
    public boolean mustRename;
    private TileMapLayer look;
    private int tick;

    public final void setLook(String code) {
        this.look = (TileMapLayer) RoleFiles.load(RoleFiles.layerCategory, code, false);
    }

    /** The animation for action and direction, its feet at (x, y), a step every 5 draws. */
    public final void draw(Graphics g, int x, int y, int action, int direction) {
        if (this.look != null && this.look.isReady()) {
            this.look.drawAnimAt(g, 0, action, direction, this.tick++ / 5, x, y, false, false, null, (byte) 0);
        }
    }

    public final void drawPortrait(Graphics g, int x, int y) {
        if (this.look != null && this.look.isReady()) {
            this.look.drawFrame(g, 0, x, y, false, false, null, (byte) 0);
        }
    }

    public final void release() {
        if (this.look != null) {
            RoleFiles.release(RoleFiles.layerCategory, this.look.getCode());
            this.look = null;
        }
    }
}
