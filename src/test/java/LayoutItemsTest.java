import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** SelectableSprite and SelectableTextItem as UiLayout's loader makes them from their records. */
public class LayoutItemsTest {
    private UiLayout layout;
    private Image image;

    /** Items: 0 a text item whose owner holds one ItemEntry, 1 a sprite at 10,10 (20x20), 2 an ItemEntry. */
    @Before
    public void load() throws Exception {
        Harness.startCore();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);
        out.write(new byte[]{8, 0, 0, 0, 0, 0, 80, 0, 20, 1, 6, 0, 0, 0, 30, 0, 80, 0, 20});
        out.write(new byte[]{7, 0, 10, 0, 10, 0, 20, 0, 20, 1, 1, 0});
        out.write(new byte[]{6, 0, 0, 0, 0, 0, 0, 0, 0});
        layout = new UiLayout();
        layout.readFields(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        image = Image.createImage(80, 60);
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private void draw(SelectableSprite sprite) {
        Draw.fillRect(0, 0, 80, 60, 0xFFFFFF, image.getGraphics());
        sprite.draw(image.getGraphics(), (short) 0);
    }

    @Test
    public void spriteBlinksItsItemOrAnEmptySlotAndShowsTheTooltipForFortyFrames() throws Exception {
        SelectableSprite sprite = (SelectableSprite) layout.getItem((byte) 1);
        assertEquals(7, sprite.type);
        assertTrue(sprite.highlighted);
        // no canvas yet: the frame alone, with no tooltip
        draw(sprite);
        assertEquals(0xFFFFFF, pixel(31, 11));
        sprite.canvas = new GameCanvas(null);
        sprite.icon = new PlayerRecord();
        sprite.setHighlighted(true);
        draw(sprite);
        assertEquals(GameConfig.colorTeal, pixel(13, 13));
        assertEquals(GameConfig.colorBlue, pixel(31, 11));
        for (int i = 2; i <= 40; ++i) {
            draw(sprite);
        }
        assertEquals(GameConfig.colorBlue, pixel(31, 11));
        // the timer stops past the window, so the tooltip stays hidden
        for (int i = 41; i <= 300; ++i) {
            draw(sprite);
            assertEquals(0xFFFFFF, pixel(31, 11));
        }
        sprite.clearIcon();
        draw(sprite);
        assertEquals(GameConfig.colorBlue, pixel(13, 13));
        Harness.set(sprite, "blinking", false);
        draw(sprite);
        assertEquals(GameConfig.colorGrayBlue, pixel(13, 13));
    }

    @Test
    public void textItemKeys() throws Exception {
        SelectableTextItem item = (SelectableTextItem) layout.getItem((byte) 0);
        UiLayout owner = item.owner;
        assertTrue(item.getOwner(0) instanceof ItemEntry);
        layout.setFocus((byte) 0);
        assertTrue(item.focused && item.selected);

        // selected: down goes into the owner, any other key moves the layout's focus
        owner.layoutMode = 2;
        item.handleKey(-2);
        assertFalse(item.selected);
        assertEquals(0, owner.layoutMode);
        item.selected = true;
        item.handleKey(-4);
        assertEquals(1, layout.focusIndex);
        assertFalse(item.focused);

        // not selected: the owner, taking no keys, leaves them to the item
        layout.setFocus((byte) 0);
        item.selected = false;
        item.handleKey(-2);
        assertEquals(1, layout.focusIndex);
        item.handleKey(-1);
        assertTrue(item.selected);
        assertEquals(2, owner.phase);
        assertEquals(-1000, owner.pendingKey);

        // an owner that takes the key leaves nothing to the item
        item.selected = false;
        owner.setFocus((byte) 0);
        item.handleKey(-1);
        assertFalse(item.selected);
        assertEquals(-1000, owner.pendingKey);
    }
}
