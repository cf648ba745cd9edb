package com.veldenia.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.selnerel.sketchcamera.R;

public class OverlayEffects {

	/**
	 * Scales the texture resource and the blank drawable to original's size, then screen-blends
	 * original over them.
	 */
	public Bitmap OverlayCall(Bitmap original, Resources res ,int texture) {
		
		
		int width = original.getWidth();
		int height = original.getHeight();
		Bitmap bitmap = BitmapFactory.decodeResource(res, texture);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// Decoded mutable, because at original's own size the scale below returns it unchanged and
		// the canvas draws on it.
		BitmapFactory.Options mutable = new BitmapFactory.Options();
		mutable.inMutable = true;
		Bitmap image = BitmapFactory.decodeResource(res, R.drawable.blank, mutable);
		image = Bitmap.createScaledBitmap(image, width, height, true);
		
		
		Canvas canvas = new Canvas(image);
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		
		Paint screen = new Paint(); 
		// SCREEN gives 1-(1-a)(1-b) per channel, so it only brightens. For example, 0.5 over 0.5
		// gives 0.75.
		screen.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SCREEN ));
		
		canvas.drawBitmap(original, 0f, 0f, screen);
		
		// free unused bitmaps to save memory
	    bitmap.recycle();	
	    System.gc();
		
		
		return image ;

	}

}
