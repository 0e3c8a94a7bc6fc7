/**
 * Byte block item tagged with type 12 and a default depth of 3. setData keeps the given array and
 * derives payload from it: if the first byte is 4 or less, payload is a new one-byte array holding
 * that byte; otherwise payload is the same array. A null array leaves payload null. clearData
 * drops both.
 */
public final class ByteBlock extends Item {
    public short width;
    public short height;
    public byte flags;
    public String name;
    public byte depth;
    public byte[] payload;
    
    private byte[] rawData;
    public ByteBlock() {
        this.rawData = null;
        this.payload = null;
        this.depth = 3;
        this.flags = 0;
        this.type = 12;
    }

    public final void setData(byte[] data) {
        this.rawData = data;
        this.payload = null;
        
        if (this.rawData != null) {
            if (this.rawData[0] <= 4) {
                this.payload = new byte[1];
                this.payload[0] = this.rawData[0];
                return;
            }
            this.payload = this.rawData;
        }
    }

    public final void clearData() {
        this.payload = null;
        this.rawData = null;
    }
}
