package com.veldenia.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class CurveLayerTask {
	


	/**
	 * Blends overlayImg over original at the given paint alpha (0 to 255, 0 hides the overlay). The
	 * result has original's size.
	 */
	public  Bitmap OverlayCall(Bitmap original, Resources res ,Bitmap overlayImg,int alphavalue) {
		
		Bitmap overlay = Bitmap.createScaledBitmap(overlayImg, original.getWidth(), original.getHeight(), true);
		  
		// RGB_565 has no alpha channel, so the result is always opaque.
		Bitmap bmOverlay = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);

		
		   Paint transparentpainthack = new Paint();
		   transparentpainthack.setAlpha(alphavalue);
		   Log.d("Curve Task", Integer.toString(alphavalue));
		   
		    Canvas canvas = new Canvas(bmOverlay);
		    Matrix m= new Matrix();
		    canvas.drawBitmap(original, m, null);
		    canvas.drawBitmap(overlay, m, transparentpainthack);
		    // free unused bitmaps to save memory
		    overlay.recycle();	
		    System.gc();
		    
		    return bmOverlay;

	

}
}
