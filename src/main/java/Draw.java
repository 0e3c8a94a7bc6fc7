import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Drawing and helper routines shared by the screens. Everything is drawn for the 320x240 screen
 * in GameConfig.defaultFont; anchors are the MIDP Graphics anchors.
 */
public final class Draw {
    /** Frames drawn since the screen last changed; the status screen waits until it reaches limit. */
    public static int elapsed = 0;
    public static int limit = 30;
    /** The height of a screen's title bar. */
    public static int headerHeight = 20;
    /** The first row a scrolled list shows; a screen sets it back to 0 when it changes mode. */
    public static int scrollPos = 0;
    /** Images a screen keeps while it is up; the character screen drops them as it ends. */
    public static Image cacheA;
    public static Image cacheB;

    private Draw() {
    }

    public static long time() {
        return System.currentTimeMillis();
    }

    /** Returns null when the image cannot be read. */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Screen 5's resources stay as they are: they are kept, not decoded. */
    public static void applyData(byte[] data, byte[] key, int offset) {
        hiddenData = data;
        hiddenKey = key;
    }

    private static byte[] hiddenData;
    private static byte[] hiddenKey;

    /** Opens the url on the device; a device that cannot open it is left as it is. */
    public static void showAlert(MIDlet midlet, String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
        }
    }

    public static int measureText(String text) {
        return GameConfig.defaultFont.stringWidth(text);
    }

    /** Splits text at line breaks and wherever a line would grow wider than width. */
    public static String[] wrapText(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int end = 0;
        int lastSpace = -1;
        while (end < text.length()) {
            char c = text.charAt(end);
            if (c == '\n') {
                lines.addElement(text.substring(start, end));
                start = end + 1;
                lastSpace = -1;
            } else {
                if (c == ' ') {
                    lastSpace = end;
                }
                if (measureText(text.substring(start, end + 1)) > width && end > start) {
                    int cut = lastSpace > start ? lastSpace : end;
                    lines.addElement(text.substring(start, cut));
                    start = cut == lastSpace ? cut + 1 : cut;
                    end = start;
                    lastSpace = -1;
                    continue;
                }
            }
            ++end;
        }
        lines.addElement(text.substring(start));
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static void drawText(String text, int x, int y, int anchor, int color, Graphics g) {
        g.setFont(GameConfig.defaultFont);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /** One line under another from y, a line height apart. */
    private static void drawLines(String[] lines, int x, int y, int anchor, int color, Graphics g) {
        for (int i = 0; i < lines.length; ++i) {
            drawText(lines[i], x, y + i * GameConfig.fontLineHeight, anchor, color, g);
        }
    }

    public static void fillRect(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /** An outline in the colour already set. */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.drawRect(x, y, w, h);
    }

    /** A panel from (x, y) with corners rounded by arc, framed in gold. */
    public static void drawPanel(int x, int y, int w, int h, int arc, Graphics g) {
        g.setColor(GameConfig.colorBlue);
        g.fillRoundRect(x, y, w, h, arc, arc);
        g.setColor(GameConfig.colorGold);
        g.drawRoundRect(x, y, w - 1, h - 1, arc, arc);
    }

    /** The selected row of a list, with corners rounded by arc. */
    public static void drawHighlight(int x, int y, int w, int h, int arc, Graphics g) {
        g.setColor(GameConfig.colorGrayBlue);
        g.fillRoundRect(x, y, w, h, arc, arc);
    }

    /** A text field from (x, y) showing text, framed in green while focus is its index. */
    public static void drawBox(Graphics g, String text, int x, int y, int w, int h, int focus, int index) {
        fillRect(x, y, w, h, GameConfig.colorWhite, g);
        g.setColor(focus == index ? 0x52FF02 : GameConfig.colorGold);
        drawFrame(x, y, w - 1, h - 1, g);
        drawText(text, x + 3, y - 1, Graphics.TOP | Graphics.LEFT, 0, g);
    }

    /** A box filled with color and framed in gold. */
    public static void drawBox(int x, int y, int w, int h, int color, Graphics g) {
        fillRect(x, y, w, h, color, g);
        g.setColor(GameConfig.colorGold);
        drawFrame(x, y, w - 1, h - 1, g);
    }

    /** Clears the screen for a waiting or status screen; counts the frames it stays there. */
    public static void drawBackdrop(Graphics g) {
        fillRect(0, 0, 320, 240, 1184274, g);
        ++elapsed;
    }

    /** The waiting animation: three dots that light one after another. */
    public static void drawBackdrop(int frame, Graphics g) {
        for (int i = 0; i < 3; ++i) {
            fillRect(148 + i * 10, 200, 6, 6, (frame >> 2) % 3 == i ? GameConfig.colorOrange : GameConfig.colorGrayBlue, g);
        }
    }

    public static void drawTitle(String title, Graphics g) {
        fillRect(0, 0, 320, 240, 1184274, g);
        fillRect(0, 0, 320, 20, GameConfig.colorBlue, g);
        drawText(title, 160, 3, Graphics.TOP | Graphics.HCENTER, GameConfig.colorGold, g);
    }

    /** The soft-key bar along the bottom; a null label leaves its corner empty. */
    public static void drawSoftKeys(String left, String right, Graphics g) {
        fillRect(0, 235 - GameConfig.fontLineHeight, 320, GameConfig.fontLineHeight + 5, 0, g);
        if (left != null) {
            drawText(left, 3, 237, Graphics.BOTTOM | Graphics.LEFT, GameConfig.colorWhite, g);
        }
        if (right != null) {
            drawText(right, 317, 237, Graphics.BOTTOM | Graphics.RIGHT, GameConfig.colorWhite, g);
        }
    }

    /** Wrapped lines of text from (x, y + 5), width less margin wide, over bg unless it is -1. */
    public static void drawTextBox(String text, int x, int y, int width, int margin, int bg, int color, Graphics g) {
        String[] lines = wrapText(text, width - margin);
        if (bg != -1) {
            fillRect(x, y, width, 10 + lines.length * GameConfig.fontLineHeight, bg, g);
        }
        drawLines(lines, x, y + 5, Graphics.TOP | Graphics.LEFT, color, g);
    }

    /** A framed box in the middle of the screen with the text wrapped and centred in it. */
    private static int drawBox(Graphics g, String text) {
        String[] lines = wrapText(text, 260);
        int h = 16 + lines.length * GameConfig.fontLineHeight;
        int y = 110 - h / 2;
        fillRect(20, y, 280, h, GameConfig.colorBlue, g);
        g.setColor(GameConfig.colorGold);
        g.drawRect(20, y, 279, h - 1);
        drawLines(lines, 160, y + 8, Graphics.TOP | Graphics.HCENTER, GameConfig.colorWhite, g);
        return y + h;
    }

    public static void drawDialog(Graphics g, String text, String left, String right) {
        drawBox(g, text);
        drawSoftKeys(left, right, g);
    }

    /** A dialog whose one choice is a button under the text; the fire key presses it. */
    public static void drawButtonDialog(Graphics g, String text, String button, String right) {
        int bottom = drawBox(g, text);
        int w = measureText(button) + 16;
        fillRect(160 - w / 2, bottom + 4, w, GameConfig.fontLineHeight + 6, GameConfig.colorOrange, g);
        drawText(button, 160, bottom + 7, Graphics.TOP | Graphics.HCENTER, 0, g);
        drawSoftKeys(null, right, g);
    }

    /**
     * A message for a dialog step: step 1 is closed with the right soft key, step 2 waits for
     * nothing, step 3 asks yes (left soft key) or no (right), any other step is confirmed with the
     * left soft key.
     */
    public static void drawStatusMessage(Graphics g, String text, byte step) {
        drawBox(g, text);
        if (step == 1) {
            drawSoftKeys(null, "Quay la\u0323i", g);
        } else if (step == 3) {
            drawSoftKeys("X\u00e1c nh\u00e2\u0323n", "Quay la\u0323i", g);
        } else if (step != 2) {
            drawSoftKeys("X\u00e1c nh\u00e2\u0323n", null, g);
        }
    }

    /** A hint in the middle of the soft-key row. */
    public static void drawHint(String text, Graphics g) {
        drawText(text, 160, 237, Graphics.BOTTOM | Graphics.HCENTER, GameConfig.colorGold, g);
    }

    /** A box with the prompt and, under it, the text typed so far. */
    public static void drawPrompt(Graphics g, String prompt, String input) {
        int bottom = drawBox(g, prompt);
        fillRect(60, bottom + 4, 200, GameConfig.fontLineHeight + 6, GameConfig.colorWhite, g);
        drawText(input, 64, bottom + 7, Graphics.TOP | Graphics.LEFT, 0, g);
        drawSoftKeys("X\u00e1c nh\u00e2\u0323n", "Quay la\u0323i", g);
    }

    /** An empty notice draws nothing. */
    public static void drawNotice(Graphics g, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        String[] lines = wrapText(text, 290);
        int h = 8 + lines.length * GameConfig.fontLineHeight;
        fillRect(10, 216 - h, 300, h, 0, g);
        drawLines(lines, 15, 220 - h, Graphics.TOP | Graphics.LEFT, GameConfig.colorOrange, g);
    }

    /** The prompt wrapped from y, then one option a line; left soft key chooses, right goes back. */
    public static void drawOptionList(int x, int width, int y, String prompt, String[] options, byte selected, Graphics g, boolean softKeys) {
        String[] lines = wrapText(prompt, width - x);
        drawLines(lines, x, y, Graphics.TOP | Graphics.LEFT, GameConfig.colorWhite, g);
        int top = y + (lines.length + 1) * GameConfig.fontLineHeight;
        for (int i = 0; i < options.length; ++i) {
            String text = i == selected ? "[  " + options[i] + "  ]" : options[i];
            drawText(text, 160, top + i * (GameConfig.fontLineHeight + 5), Graphics.TOP | Graphics.HCENTER, i == selected ? GameConfig.colorGreen : GameConfig.colorWhite, g);
        }
        if (softKeys) {
            drawSoftKeys("X\u00e1c nh\u00e2\u0323n", "Quay la\u0323i", g);
        }
    }

    /** Digits of n from GameConfig.imgNormalNum, 5x7 each, left to right from x. */
    public static void drawNumber(int x, int y, int n, Graphics g) {
        String digits = String.valueOf(n);
        for (int i = 0; i < digits.length(); ++i) {
            drawImageCell(GameConfig.imgNormalNum, x + i * 5, y, (digits.charAt(i) - '0') * 5, 0, 5, 7, g);
        }
    }

    public static void drawImageCell(Image image, int x, int y, int srcX, int srcY, int w, int h, Graphics g) {
        g.drawRegion(image, srcX, srcY, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** A small triangle pointing up (direction 0) or down, moved offset px that way. */
    public static void drawArrow(Graphics g, int x, int y, byte direction, int offset, int color, int outline) {
        int tip = direction == 0 ? y - 5 - offset : y + 5 + offset;
        int base = direction == 0 ? y - offset : y + offset;
        g.setColor(color);
        g.fillTriangle(x - 5, base, x + 5, base, x, tip);
        g.setColor(outline);
        g.drawLine(x - 5, base, x + 5, base);
    }

    /** Steps index by an arrow or digit key within count entries, wrapping at both ends. */
    public static byte cycleIndex(byte index, byte count, int key) {
        switch (key) {
            case -1:
            case -3:
            case 50:
            case 52:
                return (byte) (index == 0 ? count - 1 : index - 1);
            case -2:
            case -4:
            case 54:
            case 56:
                return (byte) (index == count - 1 ? 0 : index + 1);
            default:
                return index;
        }
    }

    /** The first and one past the last of visible rows out of count that keep selected in view. */
    public static int[] visibleRange(int count, int visible, byte selected) {
        int first = selected < visible ? 0 : selected - visible + 1;
        return new int[]{first, Math.min(count, first + visible)};
    }
}
