import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
    public byte status = 0;
    private byte securityError = 1;
    private byte ioError = 2;
    private byte unknownError = -1;

    public final byte sendSms(String number, String message, int times) {
        MessageConnection connection = null;
        try {
            String addr = "sms://" + number;

            connection = (MessageConnection) Connector.open(addr);
            // A times value of zero or less sends nothing but still returns 0.
            for (int i = 0; i < times; ++i) {
                TextMessage sms = 
                        (TextMessage) connection.newMessage("text");
                sms.setAddress(addr);
                sms.setPayloadText(message);
                connection.send(sms);
            }
            
            return 0;
        } catch (SecurityException e) {
            return this.securityError;
        } catch (InterruptedIOException e) {
            return this.ioError;
        } catch (IOException e) {
            return this.ioError;
        } catch (Exception e) {
            return this.unknownError;
        } finally {
            // A failure while closing is only printed and does not change the returned code.
            try {
                if (connection != null)
                    connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
