/** A cell of a table, by its row and column; unitCount is the byte slots in each row of a layer's palette table. */
public final class Cell {
    public static int unitCount = 4;
    public int row;
    public int col;
}
