/** The base of the game's data records; type tells which record it is. */
public class Item {
    public byte type;
}
