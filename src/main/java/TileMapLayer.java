/*
 * Loads a graphics resource from a stream and draws its frames and animations. readFrom fills the
 * panel list, the frame and animation byte tables, and then, depending on format, a palette table
 * or a node list. drawAnimFrame picks one step of an animation and hands its frame to drawFrame.
 * In mode 0, drawFrame draws a tile grid from the first panel; otherwise it draws positioned
 * parts, taking each panel from an ItemDrawer or from the loaded panels. Parts whose panel is not
 * yet ready are skipped, and setClip limits the mode 0 tile drawing to a viewport.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TileMapLayer extends ResourceEntry {
    public byte mode;
    public byte[] animData;
    /**
     * frameOffsets[i] is where frame i starts in frameData; animOffsets[i] is where animation i
     * starts in animData.
     */
    public short[] frameOffsets;
    public byte[] frameData;
    public short[] animOffsets;
    /**
     * Panels loaded by id; an id of -1 leaves a null slot.
     */
    public SharedPanel[] frames;
    public short boundX;
    public short boundY;
    public short boundWidth;
    public short boundHeight;
    /**
     * clipWidth and clipHeight hold the viewport's right and bottom edges, not sizes. A value of 0
     * turns off clipping on that axis.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    /**
     * Number of palette groups held in paletteTable.
     */
    private static int stride = 3;
    private byte[] paletteTable;
    private LayerNode[] nodes;
    /**
     * 1 means readFrom reads a palette table, 2 a node list, and any other value neither.
     */
    private byte format = 0;
    /**
     * Bytes per palette group: 20 index rows of unitCount bytes. With unitCount 4 this is 80, and
     * paletteTable holds three such groups.
     */
    private static int entrySize = Cell.unitCount * 20;

    public TileMapLayer() {
        this.mode = 0;
        this.category = RoleFiles.layerCategory;
        this.kind = 8;
    }

    /**
     * Releases each loaded panel through RoleFiles category 0 before dropping the panel list and
     * the byte tables.
     */
    public final void reset() {
        super.reset();
        if (this.frames != null) {
            int count = this.frames.length;

            for(int i = 0; i < count; ++i) {
                if (this.frames[i] != null) {
                    RoleFiles.release((byte)0, this.frames[i].id);
                }
            }

            this.frames = null;
        }

        this.frameData = null;
        this.animData = null;
        this.paletteTable = null;
        if (this.nodes != null) {
            this.nodes = null;
        }

    }

    /**
     * Returns null when there is no node list (format other than 2); otherwise index must be
     * within range.
     */
    public final LayerNode getNode(int index) {
        return this.nodes == null ? null : this.nodes[index];
    }

    /**
     * Reads, in order: a mode byte, a format byte, a panel count, and for each panel a short id
     * plus one skipped byte. Then come four bound shorts, the frame table, the animation table and
     * the format block. Each table is a count byte, a data length short, the offsets, then the
     * data. A count of 0 leaves that table untouched. IO errors propagate; otherwise the method
     * returns true.
     */
    public final boolean readFrom(InputStream stream) throws IOException {
        this.mode = (byte)stream.read();
        this.format = (byte)stream.read();
        int count = stream.read();
        this.frames = new SharedPanel[count];

        for(int i = 0; i < count; ++i) {
            short id;
            if ((id = SpriteSheet.readShort(stream)) == -1) {
                this.frames[i] = null;
            } else {
                this.frames[i] = (SharedPanel)RoleFiles.load((byte)0, String.valueOf(id), false);
            }

            stream.read();
        }

        this.boundX = SpriteSheet.readShort(stream);
        this.boundY = SpriteSheet.readShort(stream);
        this.boundWidth = SpriteSheet.readShort(stream);
        this.boundHeight = SpriteSheet.readShort(stream);
        int frameCount;
        if ((frameCount = stream.read()) > 0) {
            this.frameOffsets = new short[frameCount];
            short frameDataLength = SpriteSheet.readShort(stream);

            for(int i = 0; i < frameCount; ++i) {
                this.frameOffsets[i] = SpriteSheet.readShort(stream);
            }

            this.frameData = new byte[frameDataLength];
            stream.read(this.frameData);
        }

        int animCount;
        if ((animCount = stream.read()) > 0) {
            this.animOffsets = new short[animCount];
            short animDataLength = SpriteSheet.readShort(stream);

            for(int i = 0; i < animCount; ++i) {
                this.animOffsets[i] = SpriteSheet.readShort(stream);
            }

            this.animData = new byte[animDataLength];
            stream.read(this.animData);
        }

        if (this.format == 1) {
            stream.read();
            // Three groups of 20 × unitCount bytes (240 with unitCount 4), after one skipped byte.
            this.paletteTable = new byte[stride * 20 * Cell.unitCount];
            stream.read(this.paletteTable);
        } else if (this.format == 2) {
            int nodeCount = SpriteSheet.readInt(stream);
            this.nodes = new LayerNode[nodeCount];

            for(int i = 0; i < nodeCount; ++i) {
                LayerNode node = new LayerNode();
                // Each node is an enabled bit, an entry count, and per entry a key byte followed
                // by a count of length-prefixed byte parts.
                node.enabled = (stream.read() & 1) != 0;
                int entryCount = stream.read();
                node.count = (short)entryCount;
                node.keys = new byte[entryCount];
                node.entries = new byte[entryCount][][];

                for(int entry = 0; entry < entryCount; ++entry) {
                    node.keys[entry] = (byte)stream.read();
                    byte[][] parts = new byte[stream.read()][];

                    for(int part = 0; part < parts.length; ++part) {
                        byte[] partData = new byte[stream.read()];
                        stream.read(partData);
                        parts[part] = partData;
                    }

                    node.entries[entry] = parts;
                }

                this.nodes[i] = node;
            }
        }

        return true;
    }

    /**
     * Returns the third byte of animation anim's record. It returns 0 when a table is missing or
     * anim is negative, and any exception is caught and also gives 0.
     */
    public final byte getFrameTag(int anim) {
        try {
            if (this.animOffsets != null && this.animData != null && anim >= 0) {
                short offset = this.animOffsets[anim];
                return this.animData[offset + 2];
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the raw byte at index within animation anim's record, or 0 for anim -1; other
     * out-of-range values throw.
     */
    public final byte getFrameByte(int anim, int index) {
        if (anim == -1) {
            return 0;
        } else {
            short offset;
            offset = this.animOffsets[anim];
            return this.animData[offset + index];
        }
    }

    /**
     * True only in state 3 with every non-null panel ready.
     */
    public final boolean isReady() {
        if (this.state != 3) {
            return false;
        } else {
            int count = this.frames.length;

            for(int i = 0; i < count; ++i) {
                if (this.frames[i] != null && !this.frames[i].isReady()) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A null viewport keeps the previous clip; resetClip sets all four values to 0, which disables
     * clipping.
     */
    public final void setClip(Viewport viewport) {
        if (viewport == null) {
            return;
        }

        this.clipX = viewport.left;
        this.clipY = viewport.top;
        this.clipWidth = viewport.right;
        this.clipHeight = viewport.bottom;
    }

    public final void resetClip() {
        this.clipHeight = this.clipWidth = this.clipY = this.clipX = 0;
    }

    /**
     * frame is masked to 0..255. In mode 0 the record is columns, rows, start column and start
     * row, followed by 3 bytes per cell in row order. A cell sits at the start column's offset
     * plus column*tileWidth, to the right of x or to the left when flipX. With tileWidth 16, start
     * column 2 and column 1, the offset is 48, so tileX is x+48 or x-48.
     */
    public final void drawFrame(Graphics g, int frame, int x, int y, boolean flipX, boolean flipY, ItemDrawer drawer, byte extra) {
        int pos = this.frameOffsets[frame & 255];
        SharedPanel panel;
        if (this.mode == 0) {
            if ((panel = this.frames[0]) == null || !panel.isReady()) {
                return;
            }

            byte columns = this.frameData[pos++];
            byte rows = this.frameData[pos++];
            byte startColumn = this.frameData[pos++];
            byte startRow = this.frameData[pos++];
            byte tileWidth = panel.tileWidth;
            byte tileHeight = panel.tileHeight;
            int rowBytes = columns * 3;
            int tileY = y + startRow * tileHeight;
            int startOffset = startColumn * tileWidth;

            for(int row = 0; row < rows; ++row) {
                // A row outside the clip is skipped whole by advancing pos by columns*3, which
                // keeps pos on the next row's first cell.
                if (this.clipHeight <= 0 || tileY > this.clipY - tileHeight && tileY < this.clipHeight) {
                    int offset = startOffset;

                    for(int column = 0; column < columns; ++column) {
                        int tileX = flipX ? x - offset : x + offset;
                        // Clipped cells still advance pos by their 3 bytes.
                        if (this.clipWidth > 0 && (tileX <= this.clipX - tileWidth || tileX >= this.clipWidth)) {
                            offset += tileWidth;
                            pos += 3;
                        } else {
                            // each cell: a flag byte and two tiles packed as column/row nibbles
                            byte flags = this.frameData[pos++];
                            byte lowerTile = this.frameData[pos++];
                            byte upperTile = this.frameData[pos++];
                            // Bit 1 draws the lower tile and bit 2 the upper one; bits 16 and 32
                            // mirror them, and flipX inverts that mirror. The low nibble is the
                            // tile column and the high nibble the row, so 0x23 is column 3, row 2.
                            if ((flags & 1) != 0) {
                                boolean mirrored = (flags & 16) != 0;
                                panel.drawTile(g, lowerTile & 15, (lowerTile & 240) >> 4, tileX, tileY, flipX ? !mirrored : mirrored, false);
                            }

                            if ((flags & 2) != 0) {
                                boolean mirrored = (flags & 32) != 0;
                                panel.drawTile(g, upperTile & 15, (upperTile & 240) >> 4, tileX, tileY, flipX ? !mirrored : mirrored, false);
                            }

                            offset += tileWidth;
                        }
                    }

                    tileY += tileHeight;
                } else {
                    tileY += tileHeight;
                    pos += rowBytes;
                }
            }
        } else {
            // Part frames skip the two leading bytes, read a part count, then 5 bytes per part:
            // slot (low 6 bits), frame index, dx, dy and flags.
            SharedPanel[] items = null;
            if (drawer != null) {
                items = drawer.getItems();
            }

            ++pos;
            ++pos;
            byte partCount = this.frameData[pos++];

            for(int part = 0; part < partCount; ++part) {
                int slot = this.frameData[pos++] & 63;
                panel = null;
                // The drawer's panel for the slot takes precedence; the loaded panel is the
                // fallback.
                if (items != null && slot < items.length) {
                    panel = items[slot];
                }

                if (panel == null && slot < this.frames.length) {
                    panel = this.frames[slot];
                }

                if (panel != null && panel.isReady()) {
                    short index;
                    // An index at or past the panel's frameCount skips the part's last 3 bytes. A
                    // missing or unready panel skips 4, since only the slot byte has been read.
                    if ((index = (short)(this.frameData[pos++] & 255)) < 0 || index >= panel.frameCount) {
                        pos += 3;
                        continue;
                    }

                    byte dx = this.frameData[pos++];
                    byte dy = this.frameData[pos++];
                    byte flags = this.frameData[pos++];
                    // Flipping negates the offset and inverts the part's own mirror bit, so dx 5
                    // with flipX lands at x-5, mirrored opposite to its stored flag.
                    int offsetX = flipX ? -dx : dx;
                    int offsetY = flipY ? -dy : dy;
                    boolean mirrorX = (flags & 2) != 0;
                    boolean mirrorY = (flags & 1) != 0;
                    if (flipX) {
                        mirrorX = !mirrorX;
                    }

                    if (flipY) {
                        mirrorY = !mirrorY;
                    }

                    if (drawer != null) {
                        drawer.drawItem(g, panel, slot, index, x + offsetX, y + offsetY, offsetX, offsetY, SpriteSheet.toTransform(mirrorX, mirrorY));
                    } else {
                        panel.drawFrame(g, index, x + offsetX, y + offsetY, mirrorX, mirrorY, extra);
                    }
                } else {
                    pos += 4;
                }
            }
        }
    }

    /**
     * Walks the same 5-byte parts as drawFrame's part branch but draws only those whose layer
     * nibble equals layer, skipping the rest by 5 bytes. It always starts 2 bytes into the frame,
     * so it reads the part layout even in mode 0.
     */
    public final void drawPartsByType(Graphics g, int frame, int x, int y, boolean flipX, boolean flipY, ItemDrawer drawer, int layer, byte extra) {
        int frameIndex = frame & 255;
        SharedPanel[] items = null;
        if (drawer != null) {
            items = drawer.getItems();
        }

        int pos = this.frameOffsets[frameIndex] + 2;
        byte partCount = this.frameData[pos++];

        for(int part = 0; part < partCount; ++part) {
            // the part's layer is the high nibble of its fifth byte
            if ((this.frameData[pos + 4] >> 4 & 15) != layer) {
                pos += 5;
            } else {
                int slot = this.frameData[pos++] & 63;
                SharedPanel panel = null;
                if (items != null && slot < items.length) {
                    panel = items[slot];
                }

                if (panel == null && slot < this.frames.length) {
                    panel = this.frames[slot];
                }

                if (panel != null && panel.isReady()) {
                    short index;
                    if ((index = (short)(this.frameData[pos++] & 255)) < 0 || index >= panel.frameCount) {
                        pos += 3;
                    } else {
                        byte dx = this.frameData[pos++];
                        byte dy = this.frameData[pos++];
                        byte flags = this.frameData[pos++];
                        int offsetX = flipX ? -dx : dx;
                        int offsetY = flipY ? -dy : dy;
                        boolean mirrorX = (flags & 2) != 0;
                        boolean mirrorY = (flags & 1) != 0;
                        if (flipX) {
                            mirrorX = !mirrorX;
                        }

                        if (flipY) {
                            mirrorY = !mirrorY;
                        }

                        if (drawer != null) {
                            drawer.drawItem(g, panel, slot, index, x + offsetX, y + offsetY, offsetX, offsetY, SpriteSheet.toTransform(mirrorX, mirrorY));
                        } else {
                            panel.drawFrame(g, index, x + offsetX, y + offsetY, mirrorX, mirrorY, (byte)0);
                        }
                    }
                } else {
                    pos += 4;
                }
            }
        }

    }

    public final void drawAnimFrame(Graphics g, int anim, int step, int x, int y, boolean flipX, boolean flipY, ItemDrawer drawer, byte extra) {
        // -1 is getTableValue's "no value": there is no animation to draw.
        if (anim == -1) {
            return;
        }
        // An animation record holds two bytes, then a step count, then 4 bytes per step.
        int pos = this.animOffsets[anim] + 2;
        byte stepCount = this.animData[pos++];
        // A negative step becomes 0 and a step past the end wraps, so step 7 with 3 steps draws
        // step 1.
        if (step < 0) {
            step = 0;
        }

        if (step >= stepCount) {
            step %= stepCount;
        }

        // each step: frame, flags, x offset, y offset
        int entry = pos + (step << 2);
        byte flags = this.animData[entry + 1];
        boolean mirrorX = (flags & 2) > 0;
        boolean mirrorY = (flags & 1) > 0;
        boolean drawFlipX = flipX ? !mirrorX : mirrorX;
        boolean drawFlipY = flipY ? !mirrorY : mirrorY;
        int drawX = x;
        int drawY = y;
        // Flag 4 turns on the step's own x and y offsets; without it the frame is drawn at x, y.
        if ((flags & 4) > 0) {
            drawX = x + this.animData[entry + 2];
            drawY = y + this.animData[entry + 3];
        }

        this.drawFrame(g, this.animData[entry] & 255, drawX, drawY, drawFlipX, drawFlipY, drawer, extra);
    }

    /**
     * Reads the byte at group*entrySize + index*4 + slot; with entrySize 80, group 1, index 2 and
     * slot 3 this is byte 91. A -1 there falls back to group 0 at the same index, then to entry 0.
     * A missing table or index -1 returns -1.
     */
    public final byte getTableValue(int group, int index, int slot) {
        if (this.paletteTable == null || index == -1) {
            return -1;
        } else {
            byte value;
            // falls back to the first group, then to the first entry
            if ((value = this.paletteTable[group * entrySize + (index << 2) + slot]) == -1 && (value = this.paletteTable[(index << 2) + slot]) == -1) {
                value = this.paletteTable[slot];
            }

            return value;
        }
    }

    /**
     * Looks up the animation in group 0 of the palette table and draws that step without flips. A
     * -1 lookup makes drawAnimFrame return without drawing.
     */
    public final void drawAnimAt(Graphics g, int unused, int index, int slot, int step, int x, int y, boolean flipX, boolean flipY, ItemDrawer drawer, byte extra) {
        this.drawAnimFrame(g, this.getTableValue(0, index, slot), step, x, y, false, false, drawer, extra);
    }
}
