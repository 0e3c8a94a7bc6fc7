/**
 * Holds three parallel arrays, one of bytes and two of shorts, which allocate creates at one
 * shared length.
 */
public final class IndexedBuffer {
    public byte[] bytes = null;
    public short[] shorts = null;
    public short[] values = null;

    public final void allocate(byte dimension) {
        this.bytes = new byte[dimension];
        this.shorts = new short[dimension];
        this.values = new short[dimension];
    }
}
