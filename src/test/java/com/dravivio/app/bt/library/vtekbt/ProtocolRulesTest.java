/*
 * Checks the framing rules that every job relies on, and the failures reported when a rule is
 * broken. Before each command the library writes a six-byte length frame, which the terminal
 * answers "LS" or "LF". The command then goes out in frames of at most 4096 bytes, each carrying
 * an XOR check. The tests feed scripted inputs from replies() and outputs from failingAfter() to
 * reach the error paths. The tap output records every write, so the tests can assert frame sizes
 * and the exact bytes sent.
 */
package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The frame protocol's rules and error paths that every job rests on. */
public class ProtocolRulesTest extends TerminalTestBase {

    /**
     * Filled by tap in write order. It builds up across calls within one test, so a test clears it
     * before a transfer whose sizes it checks.
     */
    private final List<byte[]> writes = new ArrayList<>();

    /** The stand-in's output, with each write recorded as the terminal received it. */
    private final OutputStream tap = new FilterOutputStream(os) {
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // A copy keeps the recorded bytes fixed even if the writer later reuses its array.
            writes.add(Arrays.copyOfRange(b, off, off + len));
            // Writes straight to the wrapped terminal stream. FilterOutputStream's inherited block
            // write would pass the bytes on one at a time, and the terminal would then take each
            // byte as a frame of its own.
            out.write(b, off, len);
        }
    };

    /** An output that takes the first writes, then fails as a dropped link. */
    private static OutputStream failingAfter(int goodWrites) {
        // The first goodWrites block writes succeed and are dropped; every later block write and
        // every single-byte write throws. With 0, the length frame itself fails.
        return new OutputStream() {
            private int count = 0;

            @Override
            public void write(int b) throws IOException {
                throw new IOException("link dropped");
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (count++ >= goodWrites) {
                    throw new IOException("link dropped");
                }
            }
        };
    }

    @Test
    public void lengthFrameAnnouncesTheCommandBody() {
        // For "Hello" the length frame is 0x0D, 0, 0, 9, then the XOR 0^0^9 = 9, then 0x0A. The
        // command frame is 0x0D, a remaining-frames count of 1, the 9 counted body bytes
        // 1,0,5,"Hello", their XOR with the count, and 0x0A, which makes 13 bytes. The terminal
        // counts 13 - 4 = 9 bytes, which matches the announced length.
        assertEquals("OPERATION SUCCESS", bt.printText(tap, is, "Hello"));
        assertArrayEquals(bytes(0x0D, 0, 0, 9, 9, 0x0A), writes.get(0));
        assertArrayEquals(bytes(0x0D, 1, 1, 1, 0, 5, 'H', 'e', 'l', 'l', 'o', 1 ^ 1 ^ 1 ^ 5 ^ 'H' ^ 'e' ^ 'l' ^ 'l' ^ 'o', 0x0A),
                writes.get(1));
    }

    @Test
    public void refusedLengthSendsNoCommand() throws Exception {
        // After each "LF" only the six-byte length frame has been written, so the size grows by 6
        // per refused call: 6, 12, 18, 24.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals("LENGTH SET FAILED", bt.printText(out, replies("LF"), "Hello"));
        assertEquals(6, out.size());
        assertEquals("LENGTH SET FAILED", bt.printBillString(out, replies("LF"), "Total"));
        assertEquals(12, out.size());
        assertEquals("LENGTH SET FAILED", bt.deviceReboot(out, replies("LF")));
        assertEquals(18, out.size());

        bt.registerBTCallback(recorder());
        // The fingerprint jobs report the refusal through the callback and not through a return
        // value.
        bt.fingerprintEnrollment(out, replies("LF"), null, 1, 2, 1, DraviVioBT.ANSI378, DraviVioBT.NO_IMAGE);
        assertEquals(Arrays.asList("onLengthSetFailed:LENGTH SET FAILED"), awaitEvent("onLengthSetFailed"));
        assertEquals(24, out.size());
    }

    @Test
    public void resendIsReported() throws Exception {
        // "LS" accepts the length, and then "N" in place of "A" means the terminal rejected the
        // command.
        assertEquals("RESEND THE DATA", bt.printText(os, replies("LS", "N"), "Hello"));
        assertEquals("RESEND THE DATA", bt.fingerprintVerify(os, replies("LS", "N")));
        assertEquals("RESEND THE DATA", bt.devicePower_Off(os, replies("LS", "N")));

        bt.registerBTCallback(recorder());
        bt.fingerprintMultipleTemplatesVerification(os, replies("LS", "N"), 1, 2, 1, bytes(1), bytes(2));
        assertEquals(Arrays.asList("onInvalidData:RESEND THE DATA"), awaitEvent("onInvalidData"));
    }

    /**
     * Stops the test after a minute if a call blocks instead of reporting the failure.
     */
    @Test(timeout = 60000)
    public void brokenStreamIsReported() throws Exception {
        assertEquals("BROKEN PIPE ERROR", bt.printText(failingAfter(0), is, "Hello"));
        // With no replies queued, the very first read throws.
        assertEquals("BROKEN PIPE ERROR", bt.printBarcode(new ByteArrayOutputStream(), replies(), 1, "123"));
        // One good write lets the length frame through; the first of the two command frames for
        // 5000 bytes then fails.
        assertEquals("BROKEN PIPE ERROR", bt.printBillString(failingAfter(1), replies("LS"), new String(pattern(5000))));
        assertEquals("BROKEN PIPE ERROR", bt.devInfo(new ByteArrayOutputStream(), replies("LS", "A")));

        // a link that ends, drops or answers oddly is reported, never an earlier call's answer
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // END makes the read after "LS" return -1, an ended stream, which is reported the same way
        // as a thrown IOException.
        assertEquals("BROKEN PIPE ERROR", bt.printText(out, replies("LS", END), "Hello"));
        assertEquals("BROKEN PIPE ERROR", bt.fingerprintVerify(out, replies("LS", "A", END)));
        // Five zero bytes match no known answer, so the call returns "ERROR IN APP" instead of a
        // status text.
        assertEquals("ERROR IN APP", bt.printerReset(out, replies("LS", "A", new byte[5])));
        File bmp = write(external("logo.bmp"), pattern(100));
        // A successful print of the same file comes first, so the failure that follows shows that
        // this earlier "OPERATION SUCCESS" is not handed back.
        assertEquals("OPERATION SUCCESS", bt.printImage(os, is, bmp));
        assertEquals("BROKEN PIPE ERROR", bt.printImage(out, replies("LS"), bmp));
        bt.addDynamicData("Name", 1, 2, 0, 1, 0);
        // A fresh instance still gets past the file check to the link. Without a layout file the
        // same call returns FILE NOT FOUND (see below), so the layout added on bt is found through
        // storage.
        assertEquals("BROKEN PIPE ERROR", new DraviVioBT().printDataDynamically(out, replies("LS")));

        bt.registerBTCallback(recorder());
        bt.fingerprintEnrollment(failingAfter(0), is, null, 1, 2, 1, DraviVioBT.ANSI378, DraviVioBT.NO_IMAGE);
        assertEquals(Arrays.asList("onBTCommunicationFailed:BROKEN PIPE ERROR"), awaitEvent("onBTCommunicationFailed"));
    }

    @Test
    public void limitsAreCheckedBeforeAnythingIsSent() {
        // Every case in the first block is rejected before any byte is written, which the empty
        // out confirms at the end.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 700 characters are refused while 699 are printed below, so the text limit lies between
        // the two.
        char[] text = new char[700];
        Arrays.fill(text, 'x');
        assertEquals("MAXIMUM TEXT LENGTH EXCEEDS", bt.printText(out, is, new String(text)));
        assertEquals("MAXIMUM TEXT LENGTH EXCEEDS", bt.printMultiFontData(out, is, 5, 5, "abc"));
        assertEquals("MAXIMUM TEXT LENGTH EXCEEDS", bt.printMultiFontData(out, is, 256, 0, new String(text, 0, 256)));
        // 16 characters are refused here, while 15 are written below once the terminal answers
        // "40".
        assertEquals("DATA SHOULD NOT EXCEED 16", bt.rfidWrite(out, is, 1, 2, 4, 16, bytes(1), "0123456789ABCDEF"));

        File missing = external("missing.bin");
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printImage(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printBillFile(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printLanguage(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printImageScaling(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printDynamicImage(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.storeBMPToDeviceImageConvert(out, is, "missing.png", "X"));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.storeBMPToDeviceImageScaling(out, is, "missing.png", "X"));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.fingerprintSaveTemplate(out, is, missing));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printDataDynamically(out, is));
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printPdfFile(out, is));
        // An existing but empty pdftobmp folder still counts as no file.
        external("pdftobmp").mkdirs();
        assertEquals("FILE NOT FOUND IN SDCARD", bt.printPdfFile(out, is));
        assertEquals(0, out.size());

        assertEquals("OPERATION SUCCESS", bt.printText(os, is, new String(text, 0, 699)));
        terminal.answerNext("40");
        assertEquals("TAMA WRITE SUCCESS", bt.rfidWrite(os, is, 1, 2, 4, 15, bytes(1), "0123456789ABCDE"));
    }

    @Test
    public void longTransfersAreSplitInto4096ByteFrames() throws Exception {
        // 4092 text bytes plus the 4-byte header 1, 12, 0x0F, 0xFC (0x0FFC = 4092) give 4096 body
        // bytes. That is one full frame of 4092 + 4 and a 4-byte remainder framed as 8 bytes.
        byte[] whole = pattern(4092);
        assertEquals("OPERATION SUCCESS", bt.printBillString(tap, is, new String(whole)));
        assertEquals(Arrays.asList(6, 4096, 8), sizes());
        writes.clear();
        // The image header has 5 bytes, so 4097 body bytes split into 4092 and 5, that is, frames
        // of 4096 and 9 bytes.
        assertEquals("OPERATION SUCCESS", bt.printImage(tap, is, write(external("whole.bmp"), whole)));
        assertEquals(Arrays.asList(6, 4096, 9), sizes());
        assertArrayEquals(concat(bytes(1, 12, 0x0F, 0xFC), whole, bytes(1, 2, 0, 0x0F, 0xFC), whole), sent());

        // with its header the data needs two frames although it is shorter than 4092 bytes
        writes.clear();
        // 4090 + 5 = 4095 bytes, more than the 4092 one frame holds, leaving 3 bytes for a 7-byte
        // frame.
        byte[] nearly = pattern(4090);
        assertEquals("OPERATION SUCCESS", bt.printImage(tap, is, write(external("nearly.bmp"), nearly)));
        assertEquals(Arrays.asList(6, 4096, 7), sizes());
        // The terminal's accepted bodies are not cleared with writes, so bodies 4 and 5 belong to
        // this transfer, after two bodies from each of the two transfers above.
        List<byte[]> frames = frames();
        assertArrayEquals(concat(bytes(1, 2, 0, 0x0F, 0xFA), nearly), concat(frames.get(4), frames.get(5)));

        writes.clear();
        // 5000 + 4 = 5004 bytes become frames with 4092 and 912 bytes of body. The byte after 0x0D
        // counts down the frames left: 2, then 1.
        assertEquals("OPERATION SUCCESS", bt.printBillString(tap, is, new String(pattern(5000))));
        assertEquals(Arrays.asList(6, 4096, 916), sizes());
        assertEquals(2, writes.get(1)[1]);
        assertEquals(1, writes.get(2)[1]);

        writes.clear();
        // 10000 + 5 = 10005 bytes split into 4092, 4092 and 1821, so the countdown starts at 3.
        assertEquals("OPERATION SUCCESS", bt.printImage(tap, is, write(external("big.bmp"), pattern(10000))));
        assertEquals(Arrays.asList(6, 4096, 4096, 1825), sizes());
        assertEquals(3, writes.get(1)[1]);

        writes.clear();
        // The bodies total 4092 + 4092 + 825 = 9009 bytes, 9 more than the file.
        assertEquals("OPERATION SUCCESS", bt.storeBMPToDevice(tap, is, write(external("big.bmp"), pattern(9000)).toString(), "BIG"));
        assertEquals(Arrays.asList(6, 4096, 4096, 829), sizes());
    }

    /**
     * Byte lengths of the recorded writes, in order, including the six-byte length frame.
     */
    private List<Integer> sizes() {
        List<Integer> sizes = new ArrayList<>();
        for (byte[] write : writes) {
            sizes.add(write.length);
        }
        return sizes;
    }

    @Test
    public void layoutFileIsKeptForARetryUnlessItsFormatIsInvalid() throws Exception {
        bt.addDynamicData("Name", 1, 2, 0, 1, 0);
        // A paper error leaves the DynamicData layout file in place for a retry, whereas an
        // invalid-format answer deletes it.
        terminal.answerNext("03");
        assertEquals("PAPER NOT PRESENT", bt.printDataDynamically(os, is));
        assertTrue(external("DynamicData").exists());

        terminal.answerNext("33");
        assertEquals("DATA INVALID FORMAT", bt.printDataDynamically(os, is));
        assertFalse(external("DynamicData").exists());
    }
}
