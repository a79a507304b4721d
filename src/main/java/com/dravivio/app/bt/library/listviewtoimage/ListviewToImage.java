package com.dravivio.app.bt.library.listviewtoimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListviewToImage {
	
	private static final String TAG = "LISTVIEWTOIMAGE";

	/**
	 * Each row of the list view is drawn into a bitmap, the row bitmaps are stacked
	 * into one bitmap and that bitmap is saved as a png image.
	 * @param listView - listview which needs to be converted into bitmap and then a png image 
	 * @return String - message telling whether the image was saved
	 */
	public String listViewItemsToBitmap(ListView listView) {

		ListAdapter adapter = listView.getAdapter();  
	    int itemCount = adapter.getCount();
	        // Create a bitmap for each row:
	    List<Bitmap> bmps = new ArrayList<Bitmap>();
	    int totalHeight = 0;
	    for (int i = 0; i < itemCount ; i++) {
	        // Passing null as the convert view makes the adapter inflate a fresh row each time, so
	        // no row bitmap shares a view with another.
	        View childView = adapter.getView(i, null, listView);
	        // Each row is forced to the list's exact width and left free in height, so a row that
	        // wraps text grows taller rather than being clipped.
	        childView.measure(
	                MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY),
	                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

	        // Measuring alone gives no size to draw with; the row must be laid out at its measured
	        // bounds or its drawing cache comes out empty.
	        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
	        childView.setDrawingCacheEnabled(true);
	        childView.buildDrawingCache();
	        bmps.add(childView.getDrawingCache());
	        totalHeight += childView.getMeasuredHeight();
	    }
	        // Now, create a bitmap for the whole listview:
	    Bitmap bigBitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);
	    Canvas bigCanvas = new Canvas(bigBitmap);
	    // Draw it to the Canvas
	    Paint paint=new Paint();
	    paint.setColor(Color.BLACK);
	    int iHeight = 0;
	    for (int i = 0; i < bmps.size(); i++) {
	        Bitmap bmp = bmps.get(i);
	        // Rows are stacked top to bottom; iHeight is the sum of the heights already drawn,
	        // e.g. rows of 40 and 55 px put the third at y = 95.
	        bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
	        iHeight += bmp.getHeight();
	        // Each row bitmap is freed as soon as it is drawn, so the list must not be read again
	        // after this loop.
	        bmp.recycle();
	    }
	    
	 // Save the bitmap as a png in the external storage directory
	    String result=storeImage(bigBitmap, "list.png");
	    // storeImage reports success only as "IMAGE SAVED", so any other string, including its
	    // failure text, ends in the not-saved message.
	    if(result.equals("IMAGE SAVED")){
	    	return "IMAGE SAVED IN SDCARD";
	    } else if(result.equals("FILE SAVED")){
	    	return "FILE SAVED IN SDCARD";
	    } else {
	    	return "FILE NOT SAVED IN SDCARD";
	    }
	}
	
	/**
	 * Bitmap is converted into a png file in SD card
	 * @param image - Input bitmap which needs to be converted into png file
	 * @param name - Name of the image file
	 * @return String, result say whether the image file is generated or not.
	 */
	private String storeImage(Bitmap image, String name) {
	    File pictureFile = new File(Environment.getExternalStorageDirectory(), name); 
	    try {
	        String strMyImagePath = pictureFile.toString();

	        FileOutputStream fos = new FileOutputStream(strMyImagePath);
	        // Closing bos closes fos too, also when compressing or flushing fails.
	        try (BufferedOutputStream bos = new BufferedOutputStream(fos)) {
	            // PNG is lossless, so the quality value of 100 has no effect on the output.
	            image.compress(Bitmap.CompressFormat.PNG, 100, bos);
	            bos.flush();
	            bos.close();
	            return "IMAGE SAVED";
	        }
	    } catch (FileNotFoundException e) {
	        Log.d(TAG, "Error saving image file: " + e.getMessage());
	        return "IMAGE NOT SAVED IN SDCARD";
	    } catch (IOException e) {
	        Log.d(TAG, "Error saving image file: " + e.getMessage());
	        return "IMAGE NOT SAVED IN SDCARD";
	    } 
	}
	
	/**
	 * list view items are added into an array and are written in to a file in SD card
	 * @param listView - input list which needs to be written in to the file
	 * @return String - message telling whether the file was saved
	 */
	public String listViewItemsIntoFile (ListView listView) {
		 File file = new File(Environment.getExternalStorageDirectory(), "list.txt");
		 // Every item is collected into one array and written as a single object; an item that is
		 // not Serializable makes writeObject throw IOException.
		 final Object[] rowData = new Object[listView.getCount()];
		 for (int i=0;i<listView.getCount();i++) {
			 rowData[i] = listView.getItemAtPosition(i);
		 }

		 // The file is closed on every path, also when writeObject throws.
		 try (FileOutputStream fos = new FileOutputStream(file)) {
		 	ObjectOutputStream os = new ObjectOutputStream(fos);
		 	os.writeObject(rowData);
		 	os.flush();
		 	os.close();
		 	return "FILE SAVED";
		 } catch (FileNotFoundException e) {
		 	e.printStackTrace();
		 	return "IMAGE NOT SAVED IN SDCARD";
		 } catch (IOException e) {
		 	e.printStackTrace();
		 	return "IMAGE NOT SAVED IN SDCARD";
		 }
	}
}
