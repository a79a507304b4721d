package com.dravivio.app.bt.library.multi_language;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class Converter {
	public Bitmap textAsBitmap(String text, float size, float spaceBetweenLines, int color, Typeface type) {
	    TextPaint paint = new TextPaint();
	    // spaceBetweenLines is the extra space the layout puts between lines.
	    float spaceMultiplier = 1.0f, spaceAdder = spaceBetweenLines;
	    boolean includePad = false;
	    paint.setColor(color);
	    paint.setTextSize(size);
	    paint.setStrokeWidth(spaceBetweenLines);
	    paint.setTypeface(type);
	    paint.setAntiAlias(true);
	    paint.setTextAlign(Paint.Align.LEFT);
	    // Each line gets 3px of padding above and below the glyphs
	    int topSpace = (int) (-paint.ascent() + 3.0f); 
	    // The width is fixed at 380 px and must match the bitmap width below so that centred lines
	    // are not cut off.
	    StaticLayout layout = new StaticLayout(text, 0, text.length(), paint, 380, Layout.Alignment.ALIGN_CENTER, spaceMultiplier, spaceAdder, includePad);
	    int lines = layout.getLineCount();
	    int text_height = (int) (topSpace + paint.descent() + 3.0f + spaceBetweenLines); 
	    // Height is an estimate: 10 px plus lines times (ascent + descent + 6 + line spacing), e.g.
	    // 3 lines of 30 px give 100 px.
	    int height = 10 + (text_height * lines); 
	    Bitmap image = Bitmap.createBitmap(380, height, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(image);
	    canvas.drawARGB(255, 255, 255, 255); 
	    layout.draw(canvas);
	    return image;
	}
	
	public Bitmap addBorder(Bitmap resource, int width, int color) {
	    // The new bitmap is larger by width on every side, e.g. 100x50 with width 4 gives 108x58.
	    Bitmap dest = Bitmap.createBitmap(resource.getWidth() + width * 2, resource.getHeight() + width * 2,  resource.getConfig());
	    Canvas canvas = new Canvas(dest);
	    canvas.drawColor(color);
	    canvas.drawBitmap(resource, width, width, null);
	    return dest;
	}

}
