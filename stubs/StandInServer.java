/*
 * Stand-in for the game's login and game servers, which are not rebuilt: a plain Java program on
 * 127.0.0.1 that answers the client's login commands over HTTP and its character commands over a
 * socket, keeping accounts and their roles in memory and computing each answer from the request.
 * Card recharge, a billing service, is not rebuilt: every card is answered unpaid.
 * Usage: java StandInServer LOGIN_PORT GAME_PORT; the server list it hands out points at
 * 127.0.0.1:GAME_PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer {
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Integer> accountIds = new HashMap<String, Integer>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** Each account's roles, four at most. */
    private final Map<Integer, List<Role>> roles = new HashMap<Integer, List<Role>>();
    private int lastRoleId;
    /** The gift codes used: each can be used once. */
    private final Set<String> giftCodes = new HashSet<String>();
    /** The card carriers: the name the client knows each by, and the name shown. */
    private static final String[][] CARRIERS = {
        {"mobi", "Mobifone"}, {"vina", "Vinaphone"}, {"viettel", "Viettel"}, {"vtc", "VTC"}, {"gate", "Gate"}
    };
    private final int gamePort;

    private StandInServer(int gamePort) {
        this.gamePort = gamePort;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("login stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the game server on 127.0.0.1:gamePort and the login server on loginPort (0: any free port). */
    public static HttpServer start(int loginPort, int gamePort) throws IOException {
        final ServerSocket game = new ServerSocket(gamePort, 0, InetAddress.getByName("127.0.0.1"));
        final StandInServer stand = new StandInServer(game.getLocalPort());
        Thread games = new Thread(() -> stand.accept(game));
        games.setDaemon(true);
        games.start();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", loginPort), 0);
        server.createContext("/", exchange -> stand.handle(exchange));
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

    private static final class Role {
        int id;
        String name;
        byte job;
        byte gender;
        byte country;
        short level = 1;
        String note = "";
    }

    private void accept(ServerSocket server) {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> play(socket)).start();
            }
        } catch (IOException e) {
        }
    }

    /** One game connection: a packet either way is a short id, an int length and the bytes. */
    private void play(Socket socket) {
        int[] account = {0};
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int id = in.readShort();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                synchronized (this) {
                    command(id, account, new DataInputStream(new ByteArrayInputStream(data)), new DataOutputStream(bytes));
                }
                if (bytes.size() > 0) {
                    out.writeShort(id);
                    out.writeInt(bytes.size());
                    bytes.writeTo(out);
                    out.flush();
                }
            }
        } catch (IOException e) {
        }
    }

    /** Answers one command of the connection logged in to account[0] (0 before its login). */
    private void command(int id, int[] account, DataInputStream in, DataOutputStream out) throws IOException {
        List<Role> list = roles.get(account[0]);
        if (id == 1) {
            account[0] = gameLogin(in.readInt(), in.readUTF());
        } else if (id == 20) {
            out.writeByte(list == null ? 0 : 1);
            if (list != null) {
                writeRoles(out, list);
            }
        } else if (id == 18) {
            if (list == null || list.size() == 4) {
                out.writeByte(0);
            } else {
                List<Role> templates = new ArrayList<Role>();
                for (int i = 0; i < 8; ++i) {
                    templates.add(role(0, "", i >> 1, i & 1, 0));
                }
                out.writeByte(1);
                writeRoles(out, templates);
                out.writeByte(leastPlayedCountry());
                out.writeByte(0);
            }
        } else if (id == 16) {
            int owner = in.readInt();
            String name = in.readUTF();
            int job = in.readByte();
            int gender = in.readByte();
            int country = in.readByte();
            int error = nameError(name, null);
            if (error == -3) {
                out.writeByte(4);
            } else if (error != 0) {
                out.writeByte(5);
            } else if (list == null || owner != account[0] || list.size() == 4
                    || job < 0 || job > 3 || gender < 0 || gender > 1 || country < 0 || country > 2) {
                out.writeByte(0);
            } else {
                Role role = role(++lastRoleId, name, job, gender, country);
                role.note = "M\u01a1\u0301i";
                list.add(role);
                out.writeByte(1);
                out.writeInt(role.id);
                out.writeUTF(role.note);
            }
        } else if (id == 22) {
            Role role = find(list, in.readInt());
            boolean confirmed = in.readUTF().equals("delete");
            out.writeByte(role == null ? 0 : confirmed ? 1 : 2);
            if (role != null && confirmed) {
                list.remove(role);
            }
        } else if (id == 303) {
            Role role = find(list, in.readInt());
            String name = in.readUTF();
            int error = role == null ? -1 : nameError(name, role);
            out.writeByte(error == 0 ? 1 : error);
            if (error == 0) {
                role.name = name;
                role.note = "";
            }
        } else if (id == 24) {
            int owner = gameLogin(in.readInt(), in.readUTF());
            Role role = find(roles.get(owner), in.readInt());
            System.out.println(role == null ? "no such role to enter the game with" : role.name + " enters the game");
        } else if (id == 497) {
            out.writeByte(CARRIERS.length);
            for (String[] carrier : CARRIERS) {
                out.writeUTF(carrier[0]);
                out.writeUTF(carrier[1]);
            }
        } else if (id == 470) {
            // card recharge is a billing service, which is not here: every card is refused
            String carrier = in.readUTF();
            String code = in.readUTF();
            String user = in.readUTF();
            out.writeByte(0);
            out.writeUTF("Thẻ " + carrier + " " + code + " chưa được nạp cho " + user
                    + ": không có dịch vụ thanh toán");
        } else if (id == 480) {
            String code = in.readUTF();
            out.writeUTF(giftCodes.add(code) ? "Nhận giftcode " + code + " thành công"
                    : "Giftcode " + code + " đã được sử dụng");
        }
    }

    /** The account id when the password is the account's; 0 when not. An account's first login gives it its old role. */
    private int gameLogin(int account, String password) {
        for (Map.Entry<String, Integer> entry : accountIds.entrySet()) {
            if (entry.getValue() == account && passwords.get(entry.getKey()).equals(password)) {
                if (!roles.containsKey(account)) {
                    // from before names were limited to six characters, so it must be renamed
                    Role old = role(++lastRoleId, entry.getKey(), account % 4, account % 2, account % 3);
                    old.level = 20;
                    roles.put(account, new ArrayList<Role>(Collections.singletonList(old)));
                }
                return account;
            }
        }
        return 0;
    }

    private static Role role(int id, String name, int job, int gender, int country) {
        Role role = new Role();
        role.id = id;
        role.name = name;
        role.job = (byte) job;
        role.gender = (byte) gender;
        role.country = (byte) country;
        return role;
    }

    private static Role find(List<Role> list, int id) {
        for (int i = 0; list != null && i < list.size(); ++i) {
            if (list.get(i).id == id) {
                return list.get(i);
            }
        }
        return null;
    }

    /** 0 for a name the role may take: 1 to 6 letters and digits that no other role has; -1 empty or too long, -2 another character, -3 taken. */
    private int nameError(String name, Role self) {
        if (name.length() == 0 || name.length() > 6) {
            return -1;
        }
        for (int i = 0; i < name.length(); ++i) {
            if (!Character.isLetterOrDigit(name.charAt(i))) {
                return -2;
            }
        }
        for (List<Role> list : roles.values()) {
            for (Role role : list) {
                if (role != self && role.name.equalsIgnoreCase(name)) {
                    return -3;
                }
            }
        }
        return 0;
    }

    private int leastPlayedCountry() {
        int[] count = new int[3];
        for (List<Role> list : roles.values()) {
            for (Role role : list) {
                ++count[role.country];
            }
        }
        int least = 0;
        for (int i = 1; i < 3; ++i) {
            if (count[i] < count[least]) {
                least = i;
            }
        }
        return least;
    }

    /** Per role: int id, String name, byte class, gender, country, short level, String note, boolean mustRename, String look. */
    private void writeRoles(DataOutputStream out, List<Role> list) throws IOException {
        out.writeByte(list.size());
        for (Role role : list) {
            out.writeInt(role.id);
            out.writeUTF(role.name);
            out.writeByte(role.job);
            out.writeByte(role.gender);
            out.writeByte(role.country);
            out.writeShort(role.level);
            out.writeUTF(role.note);
            out.writeBoolean(role.id != 0 && nameError(role.name, role) != 0);
            out.writeUTF("10");
        }
    }
}
