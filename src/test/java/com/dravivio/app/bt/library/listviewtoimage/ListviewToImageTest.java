/*
 * Checks, under Robolectric with native graphics, that the list view helper renders every adapter
 * row into list.png in external storage and serializes the adapter's items into list.txt. Both
 * tests build the same laid-out ListView of three receipt lines and compare the files with what
 * the adapter itself produces.
 */
package com.dravivio.app.bt.library.listviewtoimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListviewToImageTest {

    private static final String[] ITEMS = {"Tea 10.00", "Coffee 12.50", "Total 22.50"};

    /**
     * Measures and lays out the list at exactly 300 x 800, so its width is fixed at 300 before the
     * helper renders it; the PNG width check depends on this.
     */
    private static ListView listView() {
        ListView listView = new ListView(RuntimeEnvironment.getApplication());
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, ITEMS));
        listView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 300, 800);
        return listView;
    }

    @Test
    public void rowsAreStackedIntoListPng() {
        ListView listView = listView();
        // Sums the heights each row takes when measured at width 300 with no height limit; the PNG
        // must be exactly this tall, so the rows are stacked with no gap, and three rows of 48
        // would give 144.
        int rowsHeight = 0;
        for (int i = 0; i < ITEMS.length; i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            rowsHeight += row.getMeasuredHeight();
        }

        // The helper's return string is the success signal checked here; the file is then read
        // back on its own.
        assertEquals("IMAGE SAVED IN SDCARD", new ListviewToImage().listViewItemsToBitmap(listView));

        Bitmap png = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "list.png").getPath());
        assertEquals(300, png.getWidth());
        assertEquals(rowsHeight, png.getHeight());
        // Counts opaque pixels with a low red channel as text; more than 100 of them shows the row
        // text was drawn, not just blank backgrounds.
        int textPixels = 0;
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                int pixel = png.getPixel(x, y);
                if (Color.alpha(pixel) > 128 && Color.red(pixel) < 128) {
                    textPixels++;
                }
            }
        }
        assertTrue(textPixels > 100);
    }

    @Test
    public void itemsAreSerializedIntoListTxt() throws Exception {
        assertEquals("FILE SAVED", new ListviewToImage().listViewItemsIntoFile(listView()));

        // list.txt holds one Java-serialized object, an array whose elements must equal ITEMS in
        // order, so the items are written as an array and not as lines of text.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(
                new File(Environment.getExternalStorageDirectory(), "list.txt")));
        assertArrayEquals(ITEMS, (Object[]) in.readObject());
        in.close();
    }
}
