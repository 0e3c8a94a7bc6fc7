/**
 * Player entry item tagged with type 0, starting with state 1.
 */
public final class PlayerRecord extends Item {
    public byte slot;
    public byte state = 1;
    public byte mode = 0;
    public byte flags = 0;
    public short level;
    
    public PlayerRecord() {
        type = 0;
    }
}
