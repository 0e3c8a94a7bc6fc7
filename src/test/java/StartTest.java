import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: splash, the network choice on a first start, the title, the quit prompt. */
public class StartTest {
    @Test
    public void firstStartShowsSplashThenNetworkChoiceThenTitle() throws Exception {
        MainCanvas canvas = Harness.startGame(false);
        assertTrue(Harness.get(canvas, "splashLines") != null);
        Harness.waitFor(() -> Harness.screen(canvas) == -2);
        assertFalse(GameConfig.loading);
        assertTrue(GameConfig.imgT4Logo != null && GameConfig.imgJobIcon != null);

        Harness.press(-2);
        Harness.press(-5);
        Harness.waitFor(() -> TitleScreen.initialized);
        assertEquals(-8, Harness.screen(canvas));
        assertEquals(2, GameConfig.networkType);
        assertEquals(1, GameConfig.serverPortFlag);
        GameConfig.serverPortFlag = 0;
        RoleFiles.loadIndex();
        assertEquals(1, GameConfig.serverPortFlag);
        assertTrue(Harness.get(GameConfig.musicPlayer, "player") != null);

        // the back key on the title menu asks whether to quit; "no" returns to the title
        Harness.press(-7);
        Harness.waitFor(() -> Harness.screen(canvas) == -6);
        Harness.press(-7);
        Harness.waitFor(() -> Harness.screen(canvas) == -8);
        // "yes" shows the portal's message box
        Harness.press(-7);
        Harness.press(-5);
        Harness.waitFor(() -> Harness.screen(canvas) == -7);
        assertTrue(Harness.get(canvas, "messageBox") != null);
    }
}
