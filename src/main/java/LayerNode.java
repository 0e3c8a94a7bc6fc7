/** A node of a format-2 layer: its key bytes and, per key, the byte parts that follow it. */
public final class LayerNode {
    public boolean enabled;
    public short count;
    public byte[] keys;
    public byte[][][] entries;
}
