/*
 * Checks the terminal management calls, the registered-device calls and the static helpers. For
 * each call it checks the returned text and, through frames(), the exact command bodies the
 * terminal accepted, in call order. Calls that return data get it from answerNext as either a
 * fixed-layout block or an "SS" reply frame.
 */
package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 15 to 17: terminal management, the registered-device service and the helpers. */
public class TerminalManagementJobsTest extends TerminalTestBase {

    /**
     * Bytes not written stay zero and act as padding between fields.
     */
    private static void put(byte[] block, int offset, String text) {
        byte[] bytes = ascii(text);
        System.arraycopy(bytes, 0, block, offset, bytes.length);
    }

    @Test
    public void terminalManagement() {
        // The fields sit at offsets 0, 60, 110, 210 and 225. devInfo prints the ID at 210 last,
        // after the app version at 225, and the zero padding does not appear in the text.
        byte[] version = new byte[325];
        put(version, 0, "U-Boot 2019.04");
        put(version, 60, "Linux 4.19");
        put(version, 110, "rootfs 3.2");
        put(version, 210, "PP-0042");
        put(version, 225, "App 1.0.7");
        // The cast makes the whole block one answer handed out by a single read.
        terminal.answerNext((Object) version);
        assertEquals("U-Boot Version:  U-Boot 2019.04\n\nKernel Version:  Linux 4.19\n\nRootfs Version:  rootfs 3.2"
                + "\n\nApp Version:  App 1.0.7\n\nDevice ID:  PP-0042", bt.devInfo(os, is));

        // With no answer set, the terminal answers "99", which these calls report as "OPERATION
        // SUCCESS".
        assertEquals("OPERATION SUCCESS", bt.appLoad(os, is));
        assertEquals("OPERATION SUCCESS", bt.getDeviceIDs(os, is));
        assertEquals("OPERATION SUCCESS", bt.setBTPin(os, is, "1234"));
        assertEquals("OPERATION SUCCESS", bt.get_USB_Data(os, is, 1));
        terminal.answerNext("RS");
        assertEquals("REBOOT SUCCESS", bt.deviceReboot(os, is));
        terminal.answerNext("PS");
        assertEquals("POWER-OFF-SUCCESS", bt.devicePower_Off(os, is));

        // One body per call in call order, starting with devInfo's. A text argument follows as a
        // two-byte length and its ASCII, for example 0, 4 then "1234".
        List<byte[]> frames = frames();
        assertArrayEquals(bytes(5, 5), frames.get(0));
        assertArrayEquals(bytes(6), frames.get(1));
        assertArrayEquals(bytes(12, 7), frames.get(2));
        assertArrayEquals(concat(bytes(4, 1, 0, 4), ascii("1234")), frames.get(3));
        assertArrayEquals(bytes(13, 1), frames.get(4));
        assertArrayEquals(bytes(10), frames.get(5));
        assertArrayEquals(bytes(11), frames.get(6));
    }

    @Test
    public void registeredDeviceService() throws Exception {
        assertEquals("OPERATION SUCCESS", bt.rd_Discovery(os, is));
        // After "SS", the payload of the framed reply is returned.
        terminal.answerNext("SS", ssFrame("CAPTURED-PID"));
        assertEquals("CAPTURED-PID", bt.rd_Fp_Capture(os, is, "2048"));
        assertEquals("OPERATION SUCCESS", bt.rd_Fp_deviceInfo(os, is));
        terminal.answerNext("NS");
        assertEquals("Network_Setting_Updated", bt.rd_Send_Wifi_Details(os, is, "home:secret"));
        terminal.answerNext("TS");
        assertEquals("Tethering_Success", bt.mobile_Mac_ID(os, is, "AA:BB:CC"));
        terminal.answerNext("SS", ssFrame("ZLOG-LINE-1"));
        assertEquals("ZLOG-LINE-1", bt.zLog(os, is));
        // zLog also stores its line in fp_Data/data.txt.
        assertEquals("ZLOG-LINE-1", new String(read(external("fp_Data/data.txt")), StandardCharsets.UTF_8));

        List<byte[]> frames = frames();
        assertArrayEquals(bytes(12, 1), frames.get(0));
        assertArrayEquals(concat(bytes(12, 2, 0, 4), ascii("2048")), frames.get(1));
        assertArrayEquals(bytes(12, 3), frames.get(2));
        // 11 is the length of "home:secret".
        assertArrayEquals(concat(bytes(12, 4, 0, 11), ascii("home:secret")), frames.get(3));
        assertArrayEquals(concat(bytes(12, 5, 0, 8), ascii("AA:BB:CC")), frames.get(4));
        assertArrayEquals(bytes(12, 6), frames.get(5));
    }

    @Test
    public void replyAcknowledgedWithSsIsReturned() {
        // A bare payload after "SS" is returned as is, without its trailing NULs.
        assertEquals("CAPTURED", bt.rd_Fp_Capture(os, replies("LS", "SS", "CAPTURED\0\0"), "2048"));
        assertEquals("WIFI-SET", bt.rd_Send_Wifi_Details(os, replies("LS", "SS", "WIFI-SET"), "home:secret"));
        assertEquals("MAC-OK", bt.mobile_Mac_ID(os, replies("LS", "SS", "MAC-OK"), "AA:BB:CC"));
    }

    @Test
    public void ssReplyArrivingSplitIsJoinedAndOneCutOffIsReported() {
        byte[] frame = ssFrame("ZLOG-LINE-2");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame arrives in two reads, 1 byte and the rest, and is joined before parsing.
        assertEquals("ZLOG-LINE-2", bt.zLog(out, replies("LS", "A", "SS",
                Arrays.copyOf(frame, 1), Arrays.copyOfRange(frame, 1, frame.length))));
        // Only 5 bytes arrive before the link drops, so the cut-off reply is reported and not
        // parsed.
        assertEquals("BROKEN PIPE ERROR", bt.zLog(out, replies("LS", "A", "SS", Arrays.copyOf(frame, 5))));
    }

    @Test
    public void helpersForCallers() throws Exception {
        // Two lowercase hex digits per byte.
        assertEquals("0aff10", DraviVioBT.byteArrayToHex(bytes(0x0A, 0xFF, 0x10)));

        byte[] buffer = new byte[4];
        // The read stops at the buffer's 4 bytes although 5 are available.
        assertEquals(4, DraviVioBT.readInputStreamWithTimeout(new ByteArrayInputStream(bytes(1, 2, 3, 4, 5)), buffer, 1000));
        assertArrayEquals(bytes(1, 2, 3, 4), buffer);
        // Even with a 1 ms limit, the 2 bytes already available are returned.
        assertEquals(2, DraviVioBT.readInputStreamWithTimeout(new ByteArrayInputStream(bytes(7, 8)), buffer, 1));

        bt.writeToFile("log line");
        assertEquals("log line", new String(read(external("fp_Data/data.txt")), StandardCharsets.UTF_8));
    }
}
