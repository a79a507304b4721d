/*
 * Checks the printer jobs frame by frame: text and line feeds, sample prints, font and alignment
 * settings, barcodes, reset and diagnose, bills from a string or file, and layouts held on the
 * printer or built as a local file. Most frames are 1, a command byte, and then either fixed
 * fields or a two-byte big-endian length followed by the text.
 */
package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** Jobs 1 to 7: printing text, styles, barcodes, control, bills and layouts. */
public class PrinterJobsTest extends TerminalTestBase {

    @Test
    public void printText() {
        assertEquals("OPERATION SUCCESS", bt.printText(os, is, "Hello"));
        assertEquals("OPERATION SUCCESS", bt.printerLineFeed(os, is, 2));
        assertEquals("OPERATION SUCCESS", bt.printDefaultText(os, is));
        assertEquals("OPERATION SUCCESS", bt.btDeviceSamplePrint(os, is));

        List<byte[]> frames = frames();
        assertArrayEquals(concat(bytes(1, 1, 0, 5), ascii("Hello")), frames.get(0));
        // A line feed count becomes that many newline characters sent as text, so 2 gives length 2
        // and two 0x0A bytes.
        assertArrayEquals(bytes(1, 1, 0, 2, '\n', '\n'), frames.get(1));
        // The default text is checked only from offset 4, after the header, for its opening words.
        assertTrue(new String(frames.get(2), StandardCharsets.ISO_8859_1).startsWith("At EXAMPLECORP", 4));
        assertArrayEquals(bytes(1, 13), frames.get(3));
    }

    @Test
    public void textStyle() {
        assertEquals("OPERATION SUCCESS", bt.fontSettings(os, is, 1, 2, 3));
        assertEquals("OPERATION SUCCESS", bt.setFontAlign(os, is, 1));
        assertEquals("OPERATION SUCCESS", bt.setLanguage(os, is, 4));
        assertEquals("OPERATION SUCCESS", bt.multiFont_Setting(os, is, 1, 2, 15, 0x11, 0x22));
        assertEquals("OPERATION SUCCESS", bt.printMultiFontData(os, is, 10, 5, "Invoice No12345"));

        List<byte[]> frames = frames();
        // Command 7 carries a sub-selector: 1 font settings, 2 alignment, 3 language.
        assertArrayEquals(bytes(1, 7, 1, 1, 2, 3), frames.get(0));
        assertArrayEquals(bytes(1, 7, 2, 1), frames.get(1));
        assertArrayEquals(bytes(1, 7, 3, 4), frames.get(2));
        assertArrayEquals(bytes(1, 14, 1, 2, 15, 0x11, 0x22), frames.get(3));
        assertArrayEquals(concat(bytes(1, 15, 10, 5), ascii("Invoice No12345")), frames.get(4));
    }

    @Test
    public void printBarcode() {
        assertEquals("OPERATION SUCCESS", bt.printBarcode(os, is, 2, "12345"));
        assertArrayEquals(concat(bytes(1, 5, 2, 0, 5), ascii("12345")), sent());
    }

    @Test
    public void printerControl() {
        assertEquals("OPERATION SUCCESS", bt.printerReset(os, is));
        // Diagnose is answered with a single zero byte and then reports DIAGNOSE SUCCESS; reset
        // gets no queued reply.
        terminal.answerNext((Object) bytes(0));
        assertEquals("DIAGNOSE SUCCESS", bt.printerDiagnose(os, is));
        assertArrayEquals(bytes(1, 8, 1, 9), sent());
    }

    @Test
    public void billPrinting() throws Exception {
        assertEquals("OPERATION SUCCESS", bt.printBillString(os, is, "Total 100.00"));
        assertArrayEquals(concat(bytes(1, 12, 0, 12), ascii("Total 100.00")), sent());

        byte[] bill = pattern(5000);
        File file = write(external("bill.txt"), bill);
        assertEquals("OPERATION SUCCESS", bt.printBillFile(os, is, file));
        List<byte[]> frames = frames();
        // Frame 0 is the string bill. The file bill, 4 header bytes plus 5000 (0x1388), arrives
        // split into 4092 and 912 bytes, and the two joined must match.
        assertEquals(3, frames.size());
        assertEquals(4092, frames.get(1).length);
        assertArrayEquals(concat(bytes(1, 12, 0x13, 0x88), bill), concat(frames.get(1), frames.get(2)));
    }

    @Test
    public void layoutHeldByThePrinter() {
        assertEquals("OPERATION SUCCESS", bt.addDataToPrint(os, is, 10, 20, 1, 2, "Name"));
        assertEquals("OPERATION SUCCESS", bt.printAddData(os, is));
        // addDataToPrint sends 1, 10, the four numbers, a two-byte length and the text;
        // printAddData is just 1, 11.
        assertArrayEquals(concat(bytes(1, 10, 10, 20, 1, 2, 0, 4), ascii("Name"), bytes(1, 11)), sent());
        // text beyond ASCII is announced by its encoded bytes
        assertEquals("OPERATION SUCCESS", bt.addDataToPrint(os, is, 10, 20, 1, 2, "Gr\u00f6\u00dfe"));
    }

    @Test
    public void layoutFileIsSentFromWhereItWasWrittenThenDeleted() throws Exception {
        // addDynamicData appends a line to the DynamicData file without using the link: the text,
        // its length, then the five numbers, all joined by ~.
        assertEquals("DATA IS ADDED SUCCESSFULLY", bt.addDynamicData("Name", 1, 2, 0, 1, 0));
        assertEquals("DATA IS ADDED SUCCESSFULLY", bt.addDynamicData("Total", 1, 30, 1, 2, 1));
        File layout = external("DynamicData");
        byte[] content = ascii("Name~4~1~2~0~1~0\nTotal~5~1~30~1~2~1\n");
        assertArrayEquals(content, read(layout));

        assertEquals("OPERATION SUCCESS", bt.printDataDynamically(os, is));
        assertArrayEquals(concat(bytes(1, 12, 0, content.length), content), sent());
        // printDataDynamically sends the file's content as a bill (command 12) and then deletes
        // the file, so the next layout starts from an empty file.
        assertFalse(layout.exists());
    }
}
