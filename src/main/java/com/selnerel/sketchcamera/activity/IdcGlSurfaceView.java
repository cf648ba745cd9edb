/*
 * A GLSurfaceView that ignores its parent's measure specs and always takes the size held in width
 * and height, 200 by 200 until changed. Set both values, then call resize to apply them.
 */
package com.selnerel.sketchcamera.activity;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class IdcGlSurfaceView extends GLSurfaceView {

	public IdcGlSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int width=200,height=200;
	void setWidth(int w){
		width = w;
	}
	void setHeight(int h){
		height = h;
	}
	int getIdcHeight(){
		return height;
	}
	int getIdcWidth(){
		return width;
	}	
	
	/**
	 * Applies the stored size at once and requests a new layout pass, which measures through
	 * onMeasure again.
	 */
	void resize()
	{
		setMeasuredDimension(width, height);
		requestLayout();
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("","onMeasure= width="+width +" height="+height);  
		setMeasuredDimension(width, height);  
	}

}
