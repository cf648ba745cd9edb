package com.veldenia.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class CurveLayerTask {
	


	/**
	 * Blends overlayImg over opath at the given paint alpha (0 to 255, 0 hides the overlay). The
	 * result has opath's size.
	 */
	public  Bitmap OverlayCall(Bitmap opath, Resources res ,Bitmap overlayImg,int alphavalue) {
		
		Bitmap path = Bitmap.createScaledBitmap(overlayImg, opath.getWidth(), opath.getHeight(), true);
		  
		// RGB_565 has no alpha channel, so the result is always opaque.
		Bitmap bmOverlay = Bitmap.createBitmap(opath.getWidth(), opath.getHeight(), Bitmap.Config.RGB_565);

		
		   Paint transparentpainthack = new Paint();
		   transparentpainthack.setAlpha(alphavalue);
		   Log.d("Curve Task", Integer.toString(alphavalue));
		   
		    Canvas canvas = new Canvas(bmOverlay);
		    Matrix m= new Matrix();
		    canvas.drawBitmap(opath, m, null);
		    canvas.drawBitmap(path, m, transparentpainthack);
		    // free unused bitmaps to save memory
		    path.recycle();	
		    System.gc();
		    
		    return bmOverlay;

	

}
}
