import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Drawing shared by the game's screens. */
public final class GameCanvas {
    /** Whether a full-screen canvas is smaller than the 320x240 the game is drawn for. */
    public static boolean isSmallScreen() {
        Canvas probe = new Canvas() {
            protected void paint(Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        return probe.getWidth() < 320 || probe.getHeight() < 240;
    }
}
