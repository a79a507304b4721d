package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Jobs 10 to 12: fingerprint commands, the enrollment worker and fingerprint images. */
public class FingerprintJobsTest extends TerminalTestBase {

    /** A template holding a form feed, as binary templates may. */
    private static final byte[] TEMPLATE = concat(ascii("TEMPLATE-"), bytes(0x0C), ascii("0123456789"));

    /** The 600-byte template packet: length at 1..2, template from 3, ack at 597, form feed last. */
    private static byte[] templatePacket() {
        // The layout the commands parse: byte 0 is 0x0D, and bytes 1..2 hold the template length
        // (the high byte stays zero, since the template is 9 + 1 + 10 = 20 bytes). The template
        // starts at 3, the acknowledgment sits at 597 and byte 599 is a form feed. The template's
        // own 0x0C catches a reader that ends the packet at the first form feed instead of at its
        // fixed size.
        byte[] packet = new byte[600];
        packet[0] = 0x0D;
        packet[2] = (byte) TEMPLATE.length;
        System.arraycopy(TEMPLATE, 0, packet, 3, TEMPLATE.length);
        packet[597] = 0x06;
        packet[599] = 0x0C;
        return packet;
    }

    /**
     * Builds one reply queue: the fixed replies first, then each image block as a reply of its
     * own, in the order the terminal gives them.
     */
    private static Object[] answers(Object[] first, byte[][] blocks) {
        List<Object> all = new ArrayList<>(Arrays.asList(first));
        all.addAll(Arrays.asList(blocks));
        return all.toArray();
    }

    /**
     * Images are saved under the base name plus a dash and a suffix; exactly one such file must
     * exist in the folder.
     */
    private static File onlyFileStartingWith(File base) {
        File[] files = base.getParentFile().listFiles((dir, name) -> name.startsWith(base.getName() + "-"));
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void fingerprintAnsweredAtOnce() throws Exception {
        File template = external("finger.tpl");
        terminal.answerNext((Object) templatePacket());
        // Enroll writes only the template bytes taken from the packet, without the length field or
        // acknowledgment, to the given file.
        assertEquals("ENROLL SUCCESS", bt.fingerprintEnroll(os, is, template));
        assertArrayEquals(TEMPLATE, read(template));

        assertEquals("OPERATION SUCCESS", bt.fingerprintSaveTemplate(os, is, template));
        assertEquals("OPERATION SUCCESS", bt.fingerprintVerify(os, is));
        // Only licence generation gets a queued reply here, GS.
        terminal.answerNext("GS");
        assertEquals("GENERATION SUCCESS", bt.generate_Licence(os, is));

        List<byte[]> frames = frames();
        // Fingerprint frames start with group 2 and a subcommand: 1 enroll, 2 save template (a
        // two-byte length, then the template), 3 verify, 7 licence.
        assertArrayEquals(bytes(2, 1), frames.get(0));
        assertArrayEquals(concat(bytes(2, 2, 0, TEMPLATE.length), TEMPLATE), frames.get(1));
        assertArrayEquals(bytes(2, 3), frames.get(2));
        assertArrayEquals(bytes(2, 7), frames.get(3));

        terminal.answerNext((Object) templatePacket());
        // A template file inside a folder that does not exist makes enroll return FILE NOT FOUND,
        // even though the terminal answered with a valid packet.
        assertEquals("FILE NOT FOUND", bt.fingerprintEnroll(os, is, external("no-such-folder/finger.tpl")));
    }

    @Test
    public void fingerprintEnrollmentReportsPromptsTemplateAndBmpImage() throws Exception {
        bt.registerBTCallback(recorder());
        byte[] image = pattern(1000);
        File base = external("finger");
        // Four fixed replies, C5, C7, ES and the template packet, come before the image blocks;
        // the events expected below show a second remove-finger prompt after the template and then
        // enroll success.
        terminal.answerNext(answers(new Object[]{"C5", "C7", "ES", templatePacket()}, imageBlocks(image, 24)));
        // The last two arguments pick the template format and image type; the frame check below
        // shows all five values sent after 2, 5 in call order.
        bt.fingerprintEnrollment(os, is, base, 1, 2, 1, DraviVioBT.ISO_FMR, DraviVioBT.BMP_IMAGE);

        // The test waits for the BMP delivery, the last expected event, before checking the order
        // and the payloads.
        List<String> seen = awaitEvent("onBMPImageRecieved");
        assertEquals(Arrays.asList("onPutFinger:PUT FINGER", "onRemoveFinger:REMOVE FINGER", "onFingerTemplateRecieved",
                "onRemoveFinger:REMOVE FINGER", "onEnrollSuccess:ENROLL SUCCESS : 1"), seen.subList(0, 5));
        assertTrue(seen.contains("onImageSaved:BMP IMAGE SAVED"));
        assertArrayEquals(TEMPLATE, (byte[]) eventArgs.get("onFingerTemplateRecieved")[0]);
        assertEquals((byte) 0x06, eventArgs.get("onFingerTemplateRecieved")[1]);
        assertArrayEquals(image, (byte[]) eventArgs.get("onBMPImageRecieved")[0]);
        File saved = new File((String) eventArgs.get("onBMPImageRecieved")[1]);
        assertTrue(saved.getName().endsWith(".bmp"));
        // Both the delivered array and the saved file must equal the original image exactly, so
        // the blocks are joined with nothing added or lost.
        assertArrayEquals(image, read(onlyFileStartingWith(base)));
        assertArrayEquals(bytes(2, 5, 1, 2, 1, DraviVioBT.ISO_FMR, DraviVioBT.BMP_IMAGE), frames().get(0));
    }

    @Test
    public void enrollmentWithoutImageLetsGoOfTheLinkAfterTheTemplate() throws Exception {
        bt.registerBTCallback(recorder());
        // With NO_IMAGE the queue holds ES, the template packet and a trailing NEXT that
        // enrollment must leave unread.
        terminal.answerNext("ES", templatePacket(), "NEXT");
        bt.fingerprintEnrollment(os, is, null, 1, 2, 1, DraviVioBT.ANSI378, DraviVioBT.NO_IMAGE);

        awaitEvent("onEnrollSuccess");
        assertArrayEquals(bytes(2, 5, 1, 2, 1, DraviVioBT.ANSI378, DraviVioBT.NO_IMAGE), frames().get(0));
        // the worker reads no image: what the terminal says after the template is left for the next reader
        Thread.sleep(1500);
        // After the pause the next read from the same stream must start with NEXT, which shows the
        // template packet was consumed exactly and nothing after it.
        byte[] next = new byte[16];
        assertEquals("NEXT", new String(next, 0, is.read(next), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void enrollmentWithRawAndWsqImagesSavesThem() throws Exception {
        bt.registerBTCallback(recorder());
        byte[] raw = pattern(4000);
        File rawBase = external("raw");
        terminal.answerNext(answers(new Object[]{"ES", templatePacket()}, imageBlocks(raw, 24)));
        bt.fingerprintEnrollment(os, is, rawBase, 1, 2, 1, DraviVioBT.ISO_FMC_CS, DraviVioBT.RAW_IMAGE);
        awaitEvent("onRAWImageRecieved");
        assertArrayEquals(raw, (byte[]) eventArgs.get("onRAWImageRecieved")[0]);
        assertArrayEquals(raw, read(onlyFileStartingWith(rawBase)));

        byte[] wsq = pattern(5000);
        File wsqBase = external("wsq");
        DraviVioBT second = new DraviVioBT();
        second.registerBTCallback(recorder());
        terminal.answerNext(answers(new Object[]{"ES", templatePacket()}, imageBlocks(wsq, 3)));
        second.fingerprintEnrollment(os, is, wsqBase, 1, 2, 1, DraviVioBT.ISO_FMC_NS, DraviVioBT.WSQ_IMAGE);
        List<String> seen = awaitEvent("onWSQImageRecieved");
        assertTrue(seen.contains("onImageSaved:WSQ IMAGE SAVED"));
        assertArrayEquals(wsq, (byte[]) eventArgs.get("onWSQImageRecieved")[0]);
        File saved = onlyFileStartingWith(wsqBase);
        assertTrue(saved.getName().endsWith(".wsq"));
        assertArrayEquals(wsq, read(saved));
    }

    @Test
    public void multipleTemplatesVerification() throws Exception {
        bt.registerBTCallback(recorder());
        // C5 brings the put-finger prompt and 48 is the reply that yields verification success.
        terminal.answerNext("C5", "48");
        bt.fingerprintMultipleTemplatesVerification(os, is, 1, 2, 3, bytes(DraviVioBT.ISO_FMR), TEMPLATE);

        assertEquals(Arrays.asList("onPutFinger:PUT FINGER", "onVerificationSuccess:VERIFICATION SUCCESS"),
                awaitEvent("onVerificationSuccess"));
        // Frame: 2, 6, the three numeric arguments, the template type bytes, then the template
        // with no length field.
        assertArrayEquals(concat(bytes(2, 6, 1, 2, 3, DraviVioBT.ISO_FMR), TEMPLATE), frames().get(0));
    }

    /**
     * The timeout fails the test if a transfer keeps waiting after the stream has ended.
     */
    @Test(timeout = 60000)
    public void imageTransfersStopWhenTheLinkEnds() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        File file = external("cut.bmp");
        byte[] block = imageBlocks(pattern(100), 24)[0];
        // Each case cuts the replies at a later point: right after LS, after A, or after the first
        // image block; every one must return BROKEN PIPE ERROR.
        assertEquals("BROKEN PIPE ERROR", bt.fingerprintBMPImage(out, replies("LS", END), file));
        assertEquals("BROKEN PIPE ERROR", bt.fingerprintRAWImage(out, replies("LS", "A", END), file));
        assertEquals("BROKEN PIPE ERROR", bt.fingerprintBMPImage(out, replies("LS", "A", "99", block, END), file));
        assertEquals("BROKEN PIPE ERROR", bt.fingerprintRAWImage(out, replies("LS", "A", "99", block, END), file));

        bt.registerBTCallback(recorder());
        bt.fingerprintEnrollment(out, replies("LS", "A", "ES", templatePacket(), block, END), external("cut"), 1, 2, 1,
                DraviVioBT.ISO_FMR, DraviVioBT.BMP_IMAGE);
        // The cut link is reported through onBTCommunicationFailed, and polling for one more
        // second confirms that no further event follows it.
        awaitEvent("onBTCommunicationFailed");
        assertNull(events.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void fingerprintImages() throws Exception {
        byte[] bmp = pattern(9000);
        File bmpFile = external("finger.bmp");
        // Image downloads get a 99 reply before the blocks; 9000 and 90000 bytes span many blocks,
        // so joining many blocks is checked.
        terminal.answerNext(answers(new Object[]{"99"}, imageBlocks(bmp, 24)));
        assertEquals("BMP IMAGE OPERATION SUCCESS", bt.fingerprintBMPImage(os, is, bmpFile));
        assertArrayEquals(bmp, read(bmpFile));

        byte[] raw = pattern(90000);
        File rawFile = external("finger.raw");
        terminal.answerNext(answers(new Object[]{"99"}, imageBlocks(raw, 24)));
        assertEquals("RAW IMAGE OPERATION SUCCESS", bt.fingerprintRAWImage(os, is, rawFile));
        assertArrayEquals(raw, read(rawFile));

        // The two image commands are single bytes, 8 for BMP and 9 for RAW, with no frame header.
        assertArrayEquals(bytes(8, 9), sent());
    }
}
