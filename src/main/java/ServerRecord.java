/**
 * Mutable record of byte, short and String fields for one server entry, with no behavior.
 */
public final class ServerRecord {
    public byte kind;
    public byte status;
    public short serverId;
    public String title;
    public short level;
    String hint = "";
    public short rank;
    public short slot;
}
