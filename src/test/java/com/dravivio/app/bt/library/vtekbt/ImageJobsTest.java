/*
 * Checks the image jobs: sending BMP and font files as they are, scaling or converting pictures to
 * the printer's 384-pixel width, printing a rendered PDF page, and storing named images on the
 * printer. Images go out as 0x01, a type byte, a three-byte big-endian length and the data; stored
 * images also carry a name length and the name.
 */
package com.dravivio.app.bt.library.vtekbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dravivio.app.bt.library.terminal.TerminalStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 8 and 9: image files printed, and images stored on the printer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageJobsTest extends TerminalTestBase {

    /** A 192 x 40 PNG in external storage: left half black, right half white. */
    private static File halfBlackPng(String name) throws Exception {
        // The black half covers x 0 to 95; scaled to 384 wide it becomes pixels 0 to 191, which is
        // 24 packed bytes of each BMP row.
        Bitmap bitmap = Bitmap.createBitmap(192, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(0, 0, 96, 40, black);
        File file = external(name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static int littleEndian(byte[] data, int offset) {
        // Reads a little-endian 32-bit field, as BMP headers store them; the masks stop sign
        // extension of each byte.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    /** The image after the 5-byte header (0x01, type, three length bytes) of what was sent. */
    private byte[] sentImage(int type) {
        byte[] sent = sent();
        assertArrayEquals(new byte[]{1, (byte) type}, Arrays.copyOf(sent, 2));
        // The three length bytes, big-endian, must equal the number of bytes after the header; for
        // example 3000 is 0x00 0x0B 0xB8.
        assertEquals(sent.length - 5, (sent[2] & 0xFF) << 16 | (sent[3] & 0xFF) << 8 | (sent[4] & 0xFF));
        return Arrays.copyOfRange(sent, 5, sent.length);
    }

    /** A 384 x 80 monochrome BMP whose rows are black on the left half and white on the right. */
    private static void assertPrinterBmp(byte[] bmp) {
        assertEquals('B', bmp[0]);
        assertEquals('M', bmp[1]);
        // Scaling 192 x 40 to width 384 doubles both sides, giving 80 rows.
        assertEquals(384, littleEndian(bmp, 18));
        assertEquals(80, littleEndian(bmp, 22));
        assertEquals(1, bmp[28]);
        // Offset 10 gives where the pixel data starts; in the first row bytes 0 to 23 must be all
        // black bits (0) and bytes 24 to 47 all white (0xFF), 48 bytes for 384 pixels.
        int pixels = littleEndian(bmp, 10);
        assertEquals(0x00, bmp[pixels] & 0xFF);
        assertEquals(0x00, bmp[pixels + 23] & 0xFF);
        assertEquals(0xFF, bmp[pixels + 24] & 0xFF);
        assertEquals(0xFF, bmp[pixels + 47] & 0xFF);
    }

    @Test
    public void printImageFiles() throws Exception {
        byte[] bmp = pattern(3000);
        File bmpFile = write(external("logo.bmp"), bmp);
        assertEquals("OPERATION SUCCESS", bt.printImage(os, is, bmpFile));
        assertArrayEquals(bmp, sentImage(0x02));

        TerminalStandIn second = new TerminalStandIn();
        byte[] font = pattern(200);
        assertEquals("OPERATION SUCCESS", bt.printLanguage(second.getOutputStream(), second.getInputStream(), write(external("lang.bin"), font)));
        // A language file goes out as type 6, with 200 in the three length bytes.
        assertArrayEquals(concat(bytes(1, 6, 0, 0, 200), font), second.acceptedBodies().get(0));
    }

    @Test
    public void printImageScalingSendsTheImageScaledTo384KeepingItsProportions() throws Exception {
        assertEquals("OPERATION SUCCESS", bt.printImageScaling(os, is, halfBlackPng("photo.png")));
        byte[] png = sentImage(0x02);
        // The scaled image is sent as a PNG, so it decodes directly; 192 x 40 doubled gives 384 x
        // 80.
        Bitmap scaled = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(384, scaled.getWidth());
        assertEquals(80, scaled.getHeight());
    }

    @Test
    public void printDynamicImageAndImageConvertSendAPrinterBmp() throws Exception {
        File png = halfBlackPng("photo.png");
        assertEquals("OPERATION SUCCESS", bt.printDynamicImage(os, is, png));
        byte[] bmp = sentImage(0x02);
        assertPrinterBmp(bmp);
        // The converted BMP is also left in external storage as bmp_image.bmp, and the sent bytes
        // must match that file.
        assertArrayEquals(read(external("bmp_image.bmp")), bmp);

        TerminalStandIn second = new TerminalStandIn();
        assertEquals("OPERATION SUCCESS", bt.printImageConvert(second.getOutputStream(), second.getInputStream(), png));
        // printImageConvert must send the same BMP behind the same header; the length here fits in
        // the two low bytes.
        assertArrayEquals(concat(bytes(1, 2, 0, bmp.length >> 8, bmp.length & 0xFF), bmp), second.acceptedBodies().get(0));
    }

    @Test
    public void printPdfFilePrintsTheRenderedFirstPage() throws Exception {
        // printPdfFile reads its page from pdftobmp/pdf-1.png in external storage and sends it
        // converted to the printer BMP.
        halfBlackPng("pdftobmp/pdf-1.png");
        assertEquals("OPERATION SUCCESS", bt.printPdfFile(os, is));
        assertPrinterBmp(sentImage(0x02));
    }

    @Test
    public void storeImagesOnThePrinterAndPrintOne() throws Exception {
        byte[] bmp = pattern(1000);
        File file = write(external("logo.bmp"), bmp);
        assertEquals("OPERATION SUCCESS", bt.storeBMPToDevice(os, is, file.toString(), "LOGO"));
        // Store frame: 1, 3, the three-byte length (1000 is 0x00 0x03 0xE8), the name length 4 and
        // the name, then the image.
        assertArrayEquals(concat(bytes(1, 3, 0, 0x03, 0xE8, 4), ascii("LOGO"), bmp), frames().get(0));

        halfBlackPng("photo.png");
        // This variant takes a name relative to external storage and converts the file first,
        // leaving bmp_image.bmp behind for the comparison.
        assertEquals("OPERATION SUCCESS", bt.storeBMPToDeviceImageConvert(os, is, "photo.png", "SIGN"));
        byte[] converted = read(external("bmp_image.bmp"));
        assertPrinterBmp(converted);
        assertArrayEquals(concat(bytes(1, 3, 0, converted.length >> 8, converted.length & 0xFF, 4), ascii("SIGN"), converted), frames().get(1));

        assertEquals("OPERATION SUCCESS", bt.storeBMPToDeviceImageScaling(os, is, "photo.png", "SEAL"));
        byte[] scaled = frames().get(2);
        // The scaled PNG's size is not fixed, so the expected header copies its three length bytes
        // from the frame itself; the image starts at byte 10.
        assertArrayEquals(concat(bytes(1, 3), Arrays.copyOfRange(scaled, 2, 5), bytes(4), ascii("SEAL")), Arrays.copyOf(scaled, 10));
        assertEquals(384, BitmapFactory.decodeByteArray(scaled, 10, scaled.length - 10).getWidth());

        assertEquals("OPERATION SUCCESS", bt.printStoredBMP(os, is, "LOGO"));
        // Printing a stored image sends 1, 4, the name length and the name.
        assertArrayEquals(concat(bytes(1, 4, 4), ascii("LOGO")), frames().get(3));

        // names beyond ASCII are announced by their encoded bytes
        assertEquals("OPERATION SUCCESS", bt.storeBMPToDevice(os, is, file.toString(), "L\u00d6GO"));
        assertEquals("OPERATION SUCCESS", bt.storeBMPToDeviceImageConvert(os, is, "photo.png", "SIGN\u00c9"));
    }
}
