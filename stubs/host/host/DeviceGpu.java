// Stand-in for the GPU, which Robolectric doesn't have: GPUImage's filtering of a bitmap gives a
// copy of it, so the code on both sides of that call runs.
package host;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class DeviceGpu {

    @Implementation
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        // No filter is applied here. GPUImage would render its filter into the returned bitmap.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
