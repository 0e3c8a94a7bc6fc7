/*
 * Stand-in for the device's SMS sending (JSR-120): MicroEmulator opens "sms://" addresses with the
 * class of this name, and its own one opens nothing. Nothing leaves the machine. Each text message
 * sent is added as a line "address<TAB>text" to the file named by the system property sms.outbox
 * (by default ~/.microemulator/sms-outbox.txt), where a person or a test reads it. The system
 * property sms.permission=denied stands for a user who refuses the device's prompt to send.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private String address;
    private boolean open;

    /** Takes "sms://" then a phone number, "+" and digits, with an optional ":port". */
    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.matches("sms://\\+?[0-9]+(:[0-9]+)?")) {
            throw new IllegalArgumentException("not an SMS address: " + name);
        }
        Connection connection = new Connection();
        connection.address = name;
        connection.open = true;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public void send(Message message) throws IOException {
        if (!this.open) {
            throw new IOException("connection closed");
        }
        if ("denied".equals(System.getProperty("sms.permission"))) {
            throw new SecurityException("the user refused to send an SMS");
        }
        String outbox = System.getProperty("sms.outbox",
                System.getProperty("user.home") + "/.microemulator/sms-outbox.txt");
        new File(outbox).getAbsoluteFile().getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(outbox, true);
        try {
            out.write((message.getAddress() + "\t" + ((TextMessage) message).getPayloadText() + "\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public int numberOfSegments(Message message) {
        throw new UnsupportedOperationException("the stand-in only sends");
    }

    public Message receive() throws IOException {
        throw new IOException("a sending connection receives nothing");
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("a sending connection receives nothing");
    }

    public void close() {
        this.open = false;
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /** Null: only received messages carry a time. */
        public Date getTimestamp() {
            return null;
        }

        public String getPayloadText() {
            return this.text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
