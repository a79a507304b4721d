package com.dravivio.app.bt.library.bmpconverter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a bitmap into the monochrome, 1 bit per pixel Windows BMP that the thermal printer takes.
 */
public class BitmapConvertor {

    private static final String TAG = "VISIONTEKBT";

    /**
     * Writes the bitmap as imageName + ".bmp" in external storage: dark pixels black, light and
     * transparent pixels white.
     *
     * @return the path of the BMP file
     */
    public String convertBitmap(Bitmap bitmap, String imageName) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        // Rows are stored bottom-up, each padded to a multiple of 4 bytes.
        int rowSize = ((width + 31) / 32) * 4;
        // For a 384-pixel-wide image each row takes ((384 + 31) / 32) * 4 = 48 bytes, and 385
        // pixels would take 52.
        int imageSize = rowSize * height;
        // 14-byte file header, 40-byte info header, then two 4-byte palette entries, so pixel data
        // starts at byte 62.
        int dataOffset = 14 + 40 + 8;
        byte[] bmp = new byte[dataOffset + imageSize];

        // File header
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, dataOffset);
        // Info header
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        bmp[26] = 1; // planes
        bmp[28] = 1; // bits per pixel
        putInt(bmp, 34, imageSize);
        putInt(bmp, 38, 2835); // 72 dpi
        putInt(bmp, 42, 2835);
        putInt(bmp, 46, 2); // colours in the palette
        // Palette: index 0 black, index 1 white
        bmp[58] = (byte) 0xFF;
        // Palette entry 0 at bytes 54..57 stays zero, which is black.
        bmp[59] = (byte) 0xFF;
        bmp[60] = (byte) 0xFF;

        for (int y = 0; y < height; y++) {
            // Flips y because rows are stored bottom-up: the top row y = 0 lands last in the file.
            int row = dataOffset + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                int pixel = pixels[y * width + x];
                // Integer weights summing to 1000 keep the result in 0..255; pure white gives 255.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // Pixels with alpha below 128 count as light whatever their colour.
                boolean dark = Color.alpha(pixel) >= 128 && luminance < 128;
                if (!dark) {
                    // A set bit is palette index 1, white. The leftmost pixel of each byte is its
                    // top bit, so x = 9 sets 0x40 in byte 1. Dark pixels need no write because the
                    // array starts zeroed.
                    bmp[row + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }

        File bmpFile = new File(Environment.getExternalStorageDirectory(), imageName + ".bmp");
        // A failed write is only logged, and the path is still returned.
        try {
            FileOutputStream fos = new FileOutputStream(bmpFile);
            fos.write(bmp);
            fos.close();
        } catch (IOException e) {
            Log.d(TAG, "BMP NOT SAVED : " + e);
        }
        return bmpFile.toString();
    }

    /**
     * Little-endian, as BMP header fields are stored.
     */
    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >> 24);
    }
}
