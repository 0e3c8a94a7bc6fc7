/** A clip for drawing layers: right and bottom are far edges, not sizes. */
public final class Viewport {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
