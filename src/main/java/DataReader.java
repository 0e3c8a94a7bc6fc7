/*
 * One instance serves both directions. The write methods append to a growing buffer, which reset
 * clears and toByteArray copies out. setData puts a fresh input stream over a reply, and the read
 * methods take its fields in order. Each IOException is rethrown as a RuntimeException carrying
 * the exception's text.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The packet buffer: commands are written into it and replies read from it, big-endian, strings
 * in the DataOutputStream.writeUTF form. A read past the end of the data throws a
 * RuntimeException, so a reader can stop at the first bad field.
 */
public final class DataReader {
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(this.bytes);
    private DataInputStream in;

    /**
     * The buffer is cleared before each command is built, so bytes already sent do not go out
     * again.
     */
    public final void reset() {
        this.bytes.reset();
    }

    public final byte[] toByteArray() {
        return this.bytes.toByteArray();
    }

    public final void write(byte value) {
        try {
            this.out.writeByte(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final void write(boolean value) {
        try {
            this.out.writeBoolean(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * The value takes four bytes, high byte first: 258 is written as 00 00 01 02.
     */
    public final void write(int value) {
        try {
            this.out.writeInt(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Writes a two-byte length, then modified UTF-8. A string longer than 65535 encoded bytes
     * fails here and is rethrown.
     */
    public final void write(String value) {
        try {
            this.out.writeUTF(value);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Reading starts again at byte 0 of the new data, and whatever was left of the previous reply
     * is dropped.
     */
    public final void setData(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final byte readByte() {
        try {
            return this.in.readByte();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Two bytes, sign-extended: 01 02 gives 258 and FF FF gives -1.
     */
    public final short readShort() {
        try {
            return this.in.readShort();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final int readInt() {
        try {
            return this.in.readInt();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public final String readString() {
        try {
            return this.in.readUTF();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
