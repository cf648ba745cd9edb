// Stand-in for Google+'s +1 button, a sign-in service that can't be had here: a View that keeps
// the URL it was initialized with, and takes no room.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes no room: there is nothing to show. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * This stub ignores activityRequestCode, which the real button uses when it starts its +1
     * activity for a result.
     */
    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }
}
