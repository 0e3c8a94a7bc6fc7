/*
 * Stand-in for the game's login server, which is not rebuilt: a plain Java program on 127.0.0.1
 * that answers the client's login commands over HTTP, keeping accounts in memory and computing
 * each answer from the request. Usage: java StandInServer LOGIN_PORT GAME_PORT; the server list it
 * hands out points at 127.0.0.1:GAME_PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Integer> accountIds = new HashMap<String, Integer>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final int gamePort;

    private StandInServer(int gamePort) {
        this.gamePort = gamePort;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("login stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the login server on 127.0.0.1:loginPort (0: any free port). */
    public static HttpServer start(int loginPort, int gamePort) throws IOException {
        final StandInServer login = new StandInServer(gamePort);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", loginPort), 0);
        server.createContext("/", exchange -> login.handle(exchange));
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        DataInputStream in = new DataInputStream(exchange.getRequestBody());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        int status = 200;
        try {
            byte command = in.readByte();
            if (command == 13) {
                newAccount(out);
            } else if (command == 53 || command == 43) {
                String user = login(command, in, out);
                if (user != null) {
                    String session = "sid=" + (sessions.size() + 1);
                    sessions.put(session, user);
                    exchange.getResponseHeaders().add("Set-Cookie", session);
                }
            } else if (command == 14) {
                changePassword(sessions.get(cookie), in, out);
            } else {
                status = 400;
            }
        } catch (IOException e) {
            status = 400;
        }
        byte[] body = bytes.toByteArray();
        exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
        OutputStream response = exchange.getResponseBody();
        response.write(body);
        response.close();
    }

    /** Command 13: a new account whose name and password come from its number. */
    private void newAccount(DataOutputStream out) throws IOException {
        int id = 10001 + passwords.size();
        String user = "kh" + id;
        String pass = Integer.toString(100000 + id * 7919 % 900000);
        passwords.put(user, pass);
        accountIds.put(user, id);
        out.writeByte(-13);
        out.writeByte(1);
        out.writeUTF(user);
        out.writeUTF(pass);
    }

    /** Commands 53 (saved account) and 43 (user, password and server); returns the user on success. */
    private String login(byte command, DataInputStream in, DataOutputStream out) throws IOException {
        in.readByte();
        in.readByte();
        in.readByte();
        in.readByte();
        in.readByte();
        String user;
        String pass;
        if (command == 53) {
            in.readUTF();
            in.readBoolean();
            in.readUTF();
            user = in.readUTF();
            pass = in.readUTF();
        } else {
            in.readBoolean();
            if (in.readInt() != 0) {
                in.readUTF();
            }
            in.readUTF();
            user = in.readUTF();
            pass = in.readUTF();
        }
        out.writeByte(-command);
        if (!passwords.containsKey(user)) {
            out.writeByte(0);
            out.writeUTF("Ta\u0300i khoa\u0309n " + user + " kh\u00f4ng t\u00f4\u0300n ta\u0323i");
            return null;
        }
        if (!passwords.get(user).equals(pass)) {
            out.writeByte(0);
            out.writeUTF("M\u00e2\u0323t kh\u00e2\u0309u kh\u00f4ng \u0111u\u0301ng");
            return null;
        }
        out.writeByte(1);
        out.writeShort(0);
        out.writeInt(accountIds.get(user));
        out.writeInt(2);
        serverRow(out, 1, "Ma\u0301y chu\u0309 1", 0, "");
        serverRow(out, 2, "Ma\u0301y chu\u0309 2", 4, "Ma\u0301y chu\u0309 2 \u0111ang ba\u0309o tri\u0300, xin cho\u0323n ma\u0301y chu\u0309 kha\u0301c");
        return user;
    }

    private void serverRow(DataOutputStream out, int id, String name, int kind, String hint) throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeUTF("127.0.0.1:" + gamePort);
        out.writeByte(kind);
        out.writeByte(0);
        out.writeUTF(hint);
    }

    /** Command 14, for the account logged in with the session's cookie. */
    private void changePassword(String user, DataInputStream in, DataOutputStream out) throws IOException {
        in.readBoolean();
        String oldPass = in.readUTF();
        String newPass = in.readUTF();
        String confirmPass = in.readUTF();
        out.writeByte(-14);
        if (user == null) {
            out.writeByte(0);
            out.writeUTF("Ha\u0303y \u0111\u0103ng nh\u00e2\u0323p tr\u01b0\u01a1\u0301c");
        } else if (!passwords.get(user).equals(oldPass)) {
            out.writeByte(0);
            out.writeUTF("M\u00e2\u0323t kh\u00e2\u0309u cu\u0303 kh\u00f4ng \u0111u\u0301ng");
        } else if (!newPass.equals(confirmPass)) {
            out.writeByte(0);
            out.writeUTF("Hai m\u00e2\u0323t kh\u00e2\u0309u m\u01a1\u0301i kh\u00f4ng gi\u00f4\u0301ng nhau");
        } else {
            passwords.put(user, newPass);
            out.writeByte(1);
            out.writeUTF("\u0110\u00f4\u0309i m\u00e2\u0323t kh\u00e2\u0309u tha\u0300nh c\u00f4ng");
        }
    }
}
