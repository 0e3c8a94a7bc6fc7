/**
 * Plain data holder in which only state gets a starting value, -1; every other field keeps the
 * Java default.
 */
public final class ItemInfo {
    public int number;
    public String text;
    public byte kind;
    public byte size;
    public byte state;
    public byte slot;
    public int amount;
    public String label;

    public ItemInfo() {
        this.state = -1;
    }
}
