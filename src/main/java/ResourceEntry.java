/*
 * Loadable entry whose content is parsed by readFrom, either from a classpath resource or from a
 * byte array; the base readFrom reads nothing and returns true. state records the outcome: 0 at
 * start and after reset, 3 after a load that readFrom accepts, 2 after a rejected or failed one,
 * and isReady tests for 3.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceEntry extends BaseNode {
    public String code;
    public short count;
    public ResourceEntry parent;
    public ResourceEntry next;
    public boolean loaded = false;
    public byte category;
    public byte state = 0;
    public short flags = 0;
    public byte level = 0;

    public final int getCode() {
        // Returns -1 when code is null; a non-numeric code makes parseInt throw
        // NumberFormatException.
        if (this.code == null) {
            return -1;
        }
        return Integer.parseInt(this.code);
    }

    public void reset() {
        this.next = null;
        this.parent = null;
        this.level = 0;
        this.loaded = false;
        this.state = 0;
    }

    public boolean isReady() {
        return this.state == 3;
    }

    public boolean loadFromResource() {
        try {
            String suffix = RoleFiles.extensions[this.category];
            // The path is basePath, the category's extension, a slash, the code, a dot and the
            // extension again; category must be a valid index into RoleFiles.extensions.
            String resourcePath = new StringBuffer(String.valueOf(SpriteSheet.basePath))
                    .append(suffix)
                    .append("/")
                    .append(this.code)
                    .append(".")
                    .append(suffix)
                    .toString();
            InputStream stream = this.getClass().getResourceAsStream(resourcePath);
            try {
                if (this.readFrom(stream)) {
                    this.state = 3;
                    return true;
                }
            } finally {
                if (stream != null)
                    stream.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when readFrom returns false or any step throws.
        this.state = 2;
        return false;
    }

    public boolean loadFromBytes(byte[] data) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            if (this.readFrom(stream)) {
                this.state = 3;
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.state = 2;
        return false;
    }

    public boolean readFrom(InputStream stream) throws IOException {
        return true;
    }
}
