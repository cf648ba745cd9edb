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
	 * Scales the imagepath resource and the blank drawable to opath's size, then screen-blends
	 * opath over them.
	 */
	public Bitmap OverlayCall(Bitmap opath, Resources res ,int imagepath) {
		
		
		int width = opath.getWidth();
		int height = opath.getHeight();
		Bitmap bitmap = BitmapFactory.decodeResource(res, imagepath);
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// Decoded mutable, because at opath's own size the scale below returns it unchanged and the
		// canvas draws on it.
		BitmapFactory.Options mutable = new BitmapFactory.Options();
		mutable.inMutable = true;
		Bitmap Image = BitmapFactory.decodeResource(res, R.drawable.blank, mutable);
		Image = Bitmap.createScaledBitmap(Image, width, height, true);
		
		
		Canvas Draw = new Canvas(Image);
		Draw.drawBitmap(bitmap, 0f, 0f, null);
		
		Paint Compose = new Paint(); 
		// SCREEN gives 1-(1-a)(1-b) per channel, so it only brightens. For example, 0.5 over 0.5
		// gives 0.75.
		Compose.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SCREEN ));
		
		Draw.drawBitmap(opath, 0f, 0f, Compose);
		
		// free unused bitmaps to save memory
	    bitmap.recycle();	
	    System.gc();
		
		
		return Image ;

	}

}
