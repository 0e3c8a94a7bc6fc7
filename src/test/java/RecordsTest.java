/*
 * Checks ByteBlock, IndexedBuffer and the GameConfig helpers against fixed values, with only
 * Harness.startCore run, for the config test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The data records and GameConfig's helpers, as their comments say. */
public class RecordsTest {
    @Test
    public void recordsKeepWhatTheirCommentsSay() {
        ByteBlock block = new ByteBlock();
        // A payload starting with -16 is cut to that byte alone, while {5, 9} is kept as the very
        // array passed in.
        block.setData(new byte[]{-16, 9});
        assertArrayEquals(new byte[]{-16}, block.payload);
        byte[] data = {5, 9};
        block.setData(data);
        assertSame(data, block.payload);
        block.clearData();
        assertNull(block.payload);

        IndexedBuffer buffer = new IndexedBuffer();
        buffer.allocate((byte) 3);
        assertArrayEquals(new short[3], buffer.values);
    }

    @Test
    public void gameConfigHelpers() {
        Harness.startCore();
        // Turning option 1,2 off and on also switches its label at optionLabels[1][2][1].
        GameConfig.setOptionEnabled((byte) 1, (byte) 2, false);
        assertFalse(GameConfig.isOptionEnabled((byte) 1, (byte) 2));
        assertEquals("\u0110o\u0301ng", GameConfig.optionLabels[1][2][1]);
        GameConfig.setOptionEnabled((byte) 1, (byte) 2, true);
        assertTrue(GameConfig.isOptionEnabled((byte) 1, (byte) 2));
        assertEquals("M\u01a1\u0309", GameConfig.optionLabels[1][2][1]);

        // 114 maps to 49 and 106 to 35, while -5 comes back unchanged.
        assertEquals(49, GameConfig.keyToDigit(114));
        assertEquals(35, GameConfig.keyToDigit(106));
        assertEquals(-5, GameConfig.keyToDigit(-5));

        // Bit 3 reads false against 10 and true against 11. Setting bit 3 makes flagBits 8, and
        // the assertion holds it at 8 after bit 9 is set as well.
        assertFalse(GameConfig.isBitSet(3, (short) 10));
        assertTrue(GameConfig.isBitSet(3, (short) 11));
        GameConfig.setBit(3, true);
        GameConfig.setBit(9, true);
        assertEquals(8, GameConfig.flagBits);
        assertTrue(GameConfig.isBitSet(3, (short) 0));
        GameConfig.setBit(3, false);
        assertEquals(0, GameConfig.flagBits);
    }
}
