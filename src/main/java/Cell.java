/** Palette cells: the byte slots in each row of a layer's palette table. */
public final class Cell {
    public static int unitCount = 4;
}
