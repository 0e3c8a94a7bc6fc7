import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** MailRowItem draws a row with its icons from /ui/email_icon.png. */
public class MailRowTest {
    private static int[] draw(String summary) {
        Image image = Image.createImage(320, 40);
        MailRowItem row = new MailRowItem();
        row.summary = summary;
        row.drawRow(image.getGraphics(), 0, 0, true);
        int[] rgb = new int[320 * 40];
        image.getRGB(rgb, 0, 320, 0, 0, 320, 40);
        return rgb;
    }

    @Test
    public void activeRowIsHighlightedRowHeightHighAndLongSummaryIsCutToSeven() {
        Harness.startCore();
        // images load through the current MIDlet
        MIDletBridge.setCurrentMIDlet(new GameMIDlet());
        int[] rgb = draw("0123456");
        // the highlight from x 5, GameConfig.ROW_HEIGHT rows high
        assertEquals(7753216, rgb[(GameConfig.ROW_HEIGHT - 1) * 320 + 6] & 0xFFFFFF);
        assertEquals(0xFFFFFF, rgb[GameConfig.ROW_HEIGHT * 320 + 6] & 0xFFFFFF);

        // past 7 characters only the first 7 show, with ".." after them
        int[] cut = draw("0123456789");
        assertArrayEquals(cut, draw("0123456xyz"));
        assertFalse(java.util.Arrays.equals(cut, rgb));
    }
}
