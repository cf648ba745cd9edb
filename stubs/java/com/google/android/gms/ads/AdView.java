// Stand-in for Google Mobile Ads' banner view: no ad service here, so it is a View that shows
// nothing and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Takes no room: there is nothing to show. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Unlike the real banner, this stub loads nothing and notifies no listener.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
