import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

/**
 * The game phase, started when the start-up canvas ends: the connection to the game server at
 * ConnectionSettings.url with its packet buffers, the game canvas and the screen on it. Once
 * connected, the account logs in to the game server (command 1: int account id, String password)
 * and the character screen asks for the role list. Replies, keys and frames all reach the visible
 * screen on the canvas's thread; a lost connection comes as reply -11.
 */
public final class GameState {
    /** The role whose login saveLogin kept last. */
    public static int lastKey;
    public ConnectionSettings connection;
    public DataReader inputBuffer = new DataReader();
    public DataReader outputBuffer = new DataReader();
    public GameCanvas canvas;
    public ScreenManager screenManager;
    /** The screen on the canvas: the character screen, then the in-game screen. */
    public Callback visible;
    /** A notice over the screen, dismissed by the next key. */
    public boolean noticeShown;
    public String noticeText = "";
    /** The item table and its chosen cell, which the gift code form reads only for a description item it never has. */
    public String[][][] itemTable;
    public Cell clickCount;
    private CharacterScreen characters;
    private Vector replies = new Vector();

    public GameState(ScreenManager screenManager) {
        this.screenManager = screenManager;
        this.connection = new ConnectionSettings(this);
        this.characters = new CharacterScreen(this);
        this.characters.setMode((byte) -3, (byte) -5);
        this.visible = this.characters;
        this.canvas = new GameCanvas(this);
        new Thread(this.canvas).start();
        Display.getDisplay(screenManager.midlet).setCurrent(this.canvas);
        this.connection.open();
    }

    final void onConnected() {
        this.outputBuffer.reset();
        this.outputBuffer.write(Integer.parseInt(GameConfig.labelTexts[2]));
        this.outputBuffer.write(GameConfig.labelTexts[1]);
        this.connection.send(1, this.outputBuffer.toByteArray());
        this.characters.sendRoleQuery(false);
    }

    final void onReply(int id, byte[] data) {
        this.replies.addElement(new Object[]{new Integer(id), data});
    }

    /** One frame: the replies that came, the key pressed (-1000 for none), then the screen. */
    final void tick(int key, Graphics g) {
        while (!this.replies.isEmpty()) {
            Object[] reply = (Object[]) this.replies.elementAt(0);
            this.replies.removeElementAt(0);
            int id = ((Integer) reply[0]).intValue();
            if (id == -11) {
                this.switchScreen((byte) -11);
                return;
            }
            if (this.visible != null) {
                this.inputBuffer.setData((byte[]) reply[1]);
                this.visible.onServerResponse(id);
            }
        }
        if (this.visible != null && key != -1000) {
            this.visible.handleKey(key);
        }
        if (this.visible != null) {
            this.visible.paint(g);
        }
    }

    /**
     * -11 ends the game phase and brings back the title; 16 shows the in-game screen once the
     * character screen has ended, and 3 goes back to it from a screen opened over it.
     */
    public final void switchScreen(byte id) {
        if (id == -11) {
            this.characters.reset();
            this.canvas.stop();
            this.connection.close();
            this.screenManager.restart();
        } else if (id == 16) {
            this.visible = new GameScreen(this);
        } else if (id == 3) {
            ((GameScreen) this.visible).resume();
        }
    }

    /** What the ended screen held is given back. */
    public final void releaseResources() {
        System.gc();
    }

    public final void showNotice(String text) {
        this.noticeText = text;
        this.noticeShown = true;
    }

    /** Keeps the account and password to play the role with in its own RecordStore (RoleFiles.LOGIN + role). */
    public final void saveLogin(String account, String password, String roleId) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(account);
            out.writeUTF(password);
            RoleFiles.keep(RoleFiles.LOGIN + roleId, bytes.toByteArray());
            lastKey = Integer.parseInt(roleId);
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Enters the game as the role with the login kept for it: the server is told (command 24: int
     * account id, String password, int role id) and the character screen ends. With no login kept,
     * the role list stays.
     */
    public final void enterGame(int roleId) {
        try {
            DataInputStream in = RoleFiles.read(RoleFiles.LOGIN + roleId);
            this.outputBuffer.reset();
            this.outputBuffer.write(Integer.parseInt(in.readUTF()));
            this.outputBuffer.write(in.readUTF());
            this.outputBuffer.write(roleId);
        } catch (RecordStoreException e) {
            return;
        } catch (IOException e) {
            return;
        }
        this.connection.send(24, this.outputBuffer.toByteArray());
        this.characters.reset();
        this.switchScreen((byte) 16);
    }

    /** Sends a gift code (command 480: String code); reply 480 (String message) answers. */
    public final void submitCode(String code) {
        this.outputBuffer.reset();
        this.outputBuffer.write(code);
        this.connection.send(480, this.outputBuffer.toByteArray());
    }

    /** Renames the role (command 303: int role id, String name); reply 303 answers. */
    public final void createRole(String name, int roleId) {
        this.outputBuffer.reset();
        this.outputBuffer.write(roleId);
        this.outputBuffer.write(name);
        this.connection.send(303, this.outputBuffer.toByteArray());
    }
}
