/*
 * Checks two drawing helpers of the multi-language converter: rendering a string to a bitmap for
 * printing, and framing a bitmap with a solid border. Pixels are classed as dark with a fixed
 * threshold of 128 per channel.
 */
package com.dravivio.app.bt.library.multi_language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConverterTest {

    /**
     * A pixel counts only if red, green and blue are all below 128, so some antialiased edge
     * pixels are left out; the test needs only a lower bound.
     */
    private static int darkPixels(Bitmap bitmap) {
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) < 128 && Color.green(pixel) < 128 && Color.blue(pixel) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void textAsBitmapDrawsTheTextOnWhite() {
        Bitmap bitmap = new Converter().textAsBitmap("Hello printer", 24f, 1f, Color.BLACK, Typeface.DEFAULT);

        // For this input the text bitmap must be 380 pixels wide with a pure white top-left
        // corner, so the background is painted opaque white around the text.
        assertEquals(380, bitmap.getWidth());
        assertTrue(darkPixels(bitmap) > 50);
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
    }

    @Test
    public void addBorderSurroundsTheBitmap() {
        Bitmap inner = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        inner.eraseColor(Color.WHITE);

        // A border of 4 adds 4 pixels on every side: 10 + 2*4 = 18 wide and 6 + 2*4 = 14 tall.
        // (4,4) and (13,9) are the inner bitmap's first and last pixels, and (0,0) and (17,13) are
        // the outer corners.
        Bitmap framed = new Converter().addBorder(inner, 4, Color.RED);

        assertEquals(18, framed.getWidth());
        assertEquals(14, framed.getHeight());
        assertEquals(Color.RED, framed.getPixel(0, 0));
        assertEquals(Color.RED, framed.getPixel(17, 13));
        assertEquals(Color.WHITE, framed.getPixel(4, 4));
        assertEquals(Color.WHITE, framed.getPixel(13, 9));
    }
}
