import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * What InitThread loads at start, and the settings kept in the RecordStore "settings": one record
 * of user, password, remember flag, login count, last user, quick account id and connection type.
 * The login kept for each role is in a RecordStore of its own (GameState.saveLogin).
 */
public final class RoleFiles {
    private static final String SETTINGS = "settings";
    /** With a role id after it, the RecordStore of the login kept to play that role. */
    static final String LOGIN = "login";
    /** The file extension of each resource category: 0 the image panels, 1 the layers. */
    public static String[] extensions = {"panel", "layer"};
    public static byte layerCategory = 1;
    /** The loaded entries of each category, linked through next; count is the number of users. */
    private static ResourceEntry[] entries = new ResourceEntry[extensions.length];

    private RoleFiles() {
    }

    /** Reads the saved settings back; with none saved the defaults stay. */
    public static void loadIndex() {
        try {
            DataInputStream in = read(SETTINGS);
            GameConfig.labelTexts[0] = in.readUTF();
            GameConfig.labelTexts[1] = in.readUTF();
            GameConfig.rememberPassword = in.readBoolean();
            GameConfig.loginCount = in.readInt();
            GameConfig.lastLoginUser = in.readUTF();
            GameConfig.quickAccountId = in.readUTF();
            GameConfig.serverPortFlag = in.readByte();
            GameConfig.networkType = (byte) (GameConfig.serverPortFlag << 1);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
    }

    /** The images the screens draw. */
    public static void loadResources() {
        GameConfig.loadImages();
        GameConfig.loadMiscImages();
    }

    /** The icon strips. */
    public static void loadTables() {
        GameConfig.loadLoadingImages(true);
        GameConfig.loadJobIcon(true);
        GameConfig.loadOutfitPosIcon(true);
        GameConfig.loadCoinIcon(true);
    }

    /**
     * The entry of the category with this code, loaded from its resource file the first time and
     * shared after that; each caller is one user until it releases it. The flag is not used here.
     */
    public static ResourceEntry load(byte category, String code, boolean flag) {
        for (ResourceEntry entry = entries[category]; entry != null; entry = entry.next) {
            if (entry.code.equals(code)) {
                ++entry.count;
                return entry;
            }
        }
        ResourceEntry entry = category == layerCategory ? (ResourceEntry) new TileMapLayer() : new SharedPanel();
        entry.category = category;
        entry.code = code;
        entry.count = 1;
        entry.loadFromResource();
        entry.next = entries[category];
        entries[category] = entry;
        return entry;
    }

    /** One user lets the entry go; after the last one it is dropped and reset. */
    public static void release(byte category, int id) {
        ResourceEntry previous = null;
        for (ResourceEntry entry = entries[category]; entry != null; previous = entry, entry = entry.next) {
            if (entry.getCode() == id) {
                if (--entry.count <= 0) {
                    if (previous == null) {
                        entries[category] = entry.next;
                    } else {
                        previous.next = entry.next;
                    }
                    entry.reset();
                }
                return;
            }
        }
    }

    /** Drops what is kept for a deleted role: its login. */
    public static void delete(int roleId) {
        try {
            RecordStore.deleteRecordStore(LOGIN + roleId);
        } catch (RecordStoreException e) {
        }
    }

    public static void saveSettings() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(GameConfig.labelTexts[0]);
            out.writeUTF(GameConfig.labelTexts[1]);
            out.writeBoolean(GameConfig.rememberPassword);
            out.writeInt(GameConfig.loginCount);
            out.writeUTF(GameConfig.lastLoginUser);
            out.writeUTF(GameConfig.quickAccountId);
            out.writeByte(GameConfig.serverPortFlag);
            keep(SETTINGS, bytes.toByteArray());
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
    }

    /** The one record of the RecordStore name; it throws when there is none. */
    static DataInputStream read(String name) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, false);
        try {
            return new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        } finally {
            store.closeRecordStore();
        }
    }

    /** Makes record the one record of the RecordStore name. */
    static void keep(String name, byte[] record) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
