// Stand-in for Google+'s +1 button, a sign-in service that can't be had here: a View that keeps
// the URL it was initialized with.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
    }
}
