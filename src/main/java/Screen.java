import javax.microedition.lcdui.Graphics;

/**
 * A screen opened over the in-game screen, which hands it the keys, the server's replies (the
 * reply id; the data is in GameState.inputBuffer) and the frames to draw, and releases it when it
 * is left.
 */
public interface Screen {
    void draw(Graphics g);

    void handleKey(int key);

    void handleResponse(int id);

    void release();
}
