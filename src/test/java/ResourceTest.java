/*
 * Loads the test layers and panels through RoleFiles and draws them into a new 16x16 image,
 * sampling single pixels for red, green or white. Each test swaps RoleFiles' private entries for
 * two empty slots, so cached objects and use counts from earlier tests do not carry over. The
 * tests cover tile frames, clipping, part frames with flipping, drawing one part layer, animation
 * steps, palette lookups, nodes and panel release. One test instead reads raw MapNode records and
 * links them through a gameController.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * Layers and panels through RoleFiles, from src/test/resources/data. Panel 1: 4x4 tiles of an 8x4
 * image, red then green; frame 0 the red tile, frame 1 both. Layer 1 (mode 0, palette): frame 0 a
 * 2x2 grid (red, mirrored green / empty, red as upper tile); anim 0 three steps, the first moved
 * 8 right. Layer 2 (parts, nodes): panels 1, empty and 99 (no file); frame 0: red at 0,0 on part
 * layer 0, parts on the empty and the missing panel, an index past the panel's frames, then frame 1
 * at 0,8 on part layer 1.
 */
public class ResourceTest {
    private static final int RED = 0xFF0000;
    private static final int GREEN = 0x00FF00;
    private static final int WHITE = 0xFFFFFF;

    private Image image;
    private Graphics g;

    @Before
    public void setUp() throws Exception {
        Harness.startCore();
        // Two null slots mean every test loads its layers and panels anew, with counts from zero.
        Harness.set(RoleFiles.class, "entries", new ResourceEntry[2]);
        // A new mutable image starts white, which is why untouched pixels read WHITE.
        image = Image.createImage(16, 16);
        g = image.getGraphics();
    }

    private static TileMapLayer layer(String code) {
        return (TileMapLayer) RoleFiles.load(RoleFiles.layerCategory, code, false);
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void layerLoadsWithItsPanelsAndDrawsATileFrame() {
        TileMapLayer layer = layer("1");
        assertTrue(layer.isReady());
        // The layer's first panel is the very object a direct load of panel "1" returns, so the
        // panel is shared rather than loaded twice.
        assertSame(layer.frames[0], RoleFiles.load((byte) 0, "1", false));
        // At the origin, frame 0 puts red at 0,0, mirrored green at 4,0, nothing at 0,4 and red at
        // 4,4; a mode 0 layer has no node 0.
        layer.drawFrame(g, 0, 0, 0, false, false, null, (byte) 0);
        assertEquals(RED, pixel(1, 1));
        assertEquals(GREEN, pixel(5, 1));
        assertEquals(WHITE, pixel(1, 5));
        assertEquals(RED, pixel(5, 5));
        assertNull(layer.getNode(0));
    }

    @Test
    public void mapNodesAreReadAndLinkedToTheirNeighbours() throws Exception {
        gameController controller = new gameController();
        MapNode[] nodes = new MapNode[3];
        byte[][] records = {
                {0, 10, 1, 2, 0, 1, 0, 2, 0, 3, 0, 4, 3, 0, 11, 0, 12, 0, 99},
                {0, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
                {0, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 11}};
        // All three nodes are read and added to the controller before any linking, so each link
        // can find every node.
        for (int i = 0; i < 3; i++) {
            nodes[i] = new MapNode(controller);
            nodes[i].readFrom(new ByteArrayInputStream(records[i]));
            controller.add(nodes[i]);
        }
        assertEquals("10", nodes[0].label);
        assertEquals(2, nodes[0].sizeClass);
        assertEquals(4, nodes[0].stats[3]);
        for (MapNode node : nodes) {
            node.linkNeighbours();
        }
        assertEquals(2, nodes[1].links.size());
        // Linking fills nodes[1] with nodes[0] then nodes[2], gives nodes[2] one link and leaves
        // nodes[0] with no vector.
        assertSame(nodes[0], nodes[1].links.elementAt(0));
        assertSame(nodes[2], nodes[1].links.elementAt(1));
        assertEquals(1, nodes[2].links.size());
        assertNull(nodes[0].links);
    }

    @Test
    public void clipCullsRowsAndCellsAndKeepsTheRestInStep() {
        TileMapLayer layer = layer("1");
        // A clip of 4 to 8 on both axes keeps only the lower right cell, so the two top cells stay
        // white while red still lands at 4,4.
        Viewport clip = new Viewport();
        clip.left = 4;
        clip.top = 4;
        clip.right = 8;
        clip.bottom = 8;
        layer.setClip(clip);
        layer.drawFrame(g, 0, 0, 0, false, false, null, (byte) 0);
        assertEquals(WHITE, pixel(1, 1));
        assertEquals(WHITE, pixel(5, 1));
        assertEquals(RED, pixel(5, 5));
    }

    @Test
    public void partsFrameSkipsUnusablePartsAndMirrorsWhenFlipped() {
        TileMapLayer layer = layer("2");
        // Panel 99 has no file, so the layer is not ready, yet drawing goes ahead and skips the
        // parts it cannot draw.
        assertFalse(layer.isReady());
        // Drawn at x 8, red lands at 8,0 and panel frame 1 at 8,8; 0,8 stays white.
        layer.drawFrame(g, 0, 8, 0, false, false, null, (byte) 0);
        assertEquals(RED, pixel(9, 1));
        assertEquals(RED, pixel(9, 9));
        assertEquals(GREEN, pixel(13, 9));
        assertEquals(WHITE, pixel(1, 9));

        // A new image, because the first draw left its pixels behind.
        image = Image.createImage(16, 16);
        g = image.getGraphics();
        // Flipped, every part mirrors about x 8: red moves to 4,0 and frame 1's red and green swap
        // sides, green from x 0.
        layer.drawFrame(g, 0, 8, 0, true, false, null, (byte) 0);
        assertEquals(RED, pixel(5, 1));
        assertEquals(WHITE, pixel(9, 1));
        assertEquals(GREEN, pixel(1, 9));
        assertEquals(RED, pixel(5, 9));
    }

    @Test
    public void partsOfOneLayerAreDrawnAlone() {
        // Only part layer 1 is drawn, so layer 0's red at 8,0 is missing while frame 1's green
        // appears.
        layer("2").drawPartsByType(g, 0, 8, 0, false, false, null, 1, (byte) 0);
        assertEquals(WHITE, pixel(9, 1));
        assertEquals(GREEN, pixel(13, 9));
    }

    @Test
    public void animationStepWrapsAndMovesByItsOffset() {
        TileMapLayer layer = layer("1");
        // Step 3 of a three-step animation is expected to wrap to the first step, whose 8-pixel
        // move puts red at 8,0 and leaves 0,0 white.
        layer.drawAnimFrame(g, 0, 3, 0, 0, false, false, null, (byte) 0);
        assertEquals(WHITE, pixel(1, 1));
        assertEquals(RED, pixel(9, 1));
    }

    @Test
    public void paletteValueFallsBackToTheFirstGroupThenTheFirstEntry() {
        TileMapLayer layer = layer("1");
        // Lookups on layer 1 give 5, 7 and 0, and a negative index gives -1, as does any lookup on
        // layer 2.
        assertEquals(5, layer.getTableValue(1, 1, 0));
        assertEquals(7, layer.getTableValue(1, 2, 1));
        assertEquals(0, layer.getTableValue(1, 3, 0));
        assertEquals(-1, layer.getTableValue(1, -1, 0));
        assertEquals(-1, layer("2").getTableValue(0, 0, 0));
        // no value: no animation is drawn
        layer("2").drawAnimAt(g, 0, 0, 0, 0, 0, 0, false, false, null, (byte) 0);
        assertEquals(WHITE, pixel(1, 1));
    }

    @Test
    public void formatTwoKeepsItsNodes() {
        // A format two layer keeps node 0 enabled, with key 7 and 4 in its first entry.
        LayerNode node = layer("2").getNode(0);
        assertTrue(node.enabled);
        assertEquals(7, node.keys[0]);
        assertEquals(4, node.entries[0][0][1]);
    }

    @Test
    public void panelIsReleasedOnceByEachLayerAndDroppedAfterTheLast() {
        // Layers 1 and 2 both use this panel, so its count is 2. Releasing layer 2 leaves 1 and
        // the panel ready; releasing layer 1 unloads it, so a later load yields a new object.
        SharedPanel panel = layer("1").frames[0];
        layer("2");
        assertEquals(2, panel.count);
        RoleFiles.release(RoleFiles.layerCategory, 2);
        assertEquals(1, panel.count);
        assertTrue(panel.isReady());
        RoleFiles.release(RoleFiles.layerCategory, 1);
        assertFalse(panel.isReady());
        assertNotSame(panel, RoleFiles.load((byte) 0, "1", false));
    }
}
