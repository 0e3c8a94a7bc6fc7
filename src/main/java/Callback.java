import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game phase: GameState hands it the keys, the server's replies (the reply id;
 * the data is in GameState.inputBuffer) and the frames to draw; the text editor hands it what is
 * typed.
 */
public interface Callback {
    void handleKey(int keyCode);

    void onServerResponse(int code);

    void paint(Graphics g);

    void setNameInput(String name);
}
