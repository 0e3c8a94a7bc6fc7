/*
 * Holds one map node read from a binary stream and links it into a graph kept by a gameController.
 * readFrom fills the label, kind, size class, four stats and a list of neighbour names, each being
 * the decimal text of a short. linkNeighbours must run once every node it names can be found
 * through registry.find. It adds this node to each found neighbour's links, so links lists the
 * nodes that point to a node.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class MapNode {
    public String label;
    public String title = "Thi\u00ean th\u01b0";
    public short level = 1;
    public byte kind = 0;
    public byte sizeClass = 0;


    public byte visible = 1;
    public short cost;
    public short[] stats = null;
    public String[] linkedNames = null;
    public Vector links = null;
    
    private gameController registry;
    
    public MapNode(gameController registry) {
        this.registry = registry;
    }
    
    public final void linkNeighbours() {
        if (this.linkedNames == null) return;
        
        int i = 0;
        for(;i < this.linkedNames.length; ++i) {
            // Names with no registered node are skipped, and a name listed twice adds this node
            // twice.
            MapNode nextRef = registry.find(this.linkedNames[i]);           
            if(nextRef != null){
                //nếu chưa có thì tạo danh sách mới
                if(nextRef.links == null)
                    nextRef.links = new Vector();
                
                //thêm vào ref danh sách
                nextRef.links.addElement(this);
            }
        }  
    }
    
    
    public final void readFrom(InputStream stream) throws IOException {
        // Shorts become text ids: a value of 17 gives the label "17", in the same form as
        // linkedNames.
        this.label = String.valueOf(SpriteSheet.readShort(stream));
        this.kind = (byte) stream.read();
        this.sizeClass = (byte) stream.read();
        
        this.stats = new short[4];
        int i = 0;
        
        for(; i < this.stats.length; ++i) {
            this.stats[i] = SpriteSheet.readShort(stream);
        }
        // A single byte gives the count, from 0 to 255. At the end of the stream read returns -1,
        // and the array allocation throws NegativeArraySizeException.
        int nameCount = stream.read();        
        this.linkedNames = new String[nameCount];
         
        //init mảng
        for(i = 0; i < nameCount; ++i) {
            this.linkedNames[i] = String.valueOf(SpriteSheet.readShort(stream));
        }
    }
}
