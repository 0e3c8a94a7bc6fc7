import java.util.Hashtable;

/** Keeps the map nodes by label, so that a node can link to its neighbours by name. */
public class gameController {
    private final Hashtable nodes = new Hashtable();

    public void add(MapNode node) {
        this.nodes.put(node.label, node);
    }

    public MapNode find(String label) {
        return (MapNode) this.nodes.get(label);
    }
}
