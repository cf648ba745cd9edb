/*
 * A toast that shows itself as soon as it is constructed, at the top of the screen for the short
 * duration, using toast_layout with the given text. Callers only need new IdcToast(context, text).
 */
package com.selnerel.sketchcamera.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.sketchcamera.R;

public class IdcToast extends Toast {
	
	private Context c;
	public IdcToast(Context context, String text) {
		super(context);
		this.c=context;
		this.setDuration(Toast.LENGTH_SHORT);
		this.setGravity(Gravity.TOP, 0, 0);
		View lytContainer = View.inflate(c, R.layout.toast_layout, null);

		TextView textview = (TextView) lytContainer.findViewById(R.id.toast_text);
		textview.setText(text);
		this.setView(lytContainer);
		this.show();
	}

}
