/** The base of the loaded resources: kind tells which resource class a node is. */
public class BaseNode {
    public byte kind;
}
