import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** SmsSender through MicroEmulator's Connector and the SMS stand-in, which keeps what it sends in a file. */
public class SmsTest {
    @Test(timeout = 30000)
    public void sendsTheMessageTimesOverAndGivesEachErrorCode() throws Exception {
        Harness.startCore();
        File outbox = File.createTempFile("outbox", ".txt");
        outbox.delete();
        outbox.deleteOnExit();
        System.setProperty("sms.outbox", outbox.getPath());
        SmsSender sender = new SmsSender();
        assertEquals(0, sender.sendSms("+84901234567", "hello", 2));
        assertEquals("sms://+84901234567\thello\nsms://+84901234567\thello\n",
                new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8));
        // more times than a byte counts
        assertEquals(0, sender.sendSms("8785", "b", 200));
        assertEquals(202, Files.readAllLines(outbox.toPath()).size());

        // not a phone number: the device refuses the address
        assertEquals(-1, sender.sendSms("8x85", "a", 1));
        // the user refuses the prompt
        System.setProperty("sms.permission", "denied");
        assertEquals(1, sender.sendSms("8785", "a", 1));
        System.clearProperty("sms.permission");
        // the message cannot be kept
        System.setProperty("sms.outbox", outbox.getParent());
        assertEquals(2, sender.sendSms("8785", "a", 1));
        assertEquals(202, Files.readAllLines(outbox.toPath()).size());
    }
}
