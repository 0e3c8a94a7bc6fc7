import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/** The music player: plays one MIDI resource at a time, looping loopCount times (-1: forever). */
public final class AppFlags {
    /** Whether MainCanvas pauses the title music while the canvas is hidden. */
    public static boolean enabled = true;
    private final int loopCount;
    private Player player;

    public AppFlags(int loopCount) {
        this.loopCount = loopCount;
    }

    public final void play(String path) {
        this.stop();
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
            this.player.setLoopCount(this.loopCount);
            this.player.start();
        } catch (IOException e) {
            this.player = null;
        } catch (MediaException e) {
            this.player = null;
        }
    }

    public final void stop() {
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }
}
