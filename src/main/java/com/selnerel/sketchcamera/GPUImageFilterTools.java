/*
 * Builds the camera's live GPUImage filters and maps a 0 to 100 slider onto them. A choice from
 * the dialog, or from any other caller, goes through createFilterForType, which returns a
 * two-stage group: the type's filter at index 0 and an overlay blend holding a texture bitmap at
 * index 1. FilterAdjuster depends on that order. Given the group, it takes index 0 and sets that
 * filter's value in place, so the group already in use sees the change without being rebuilt.
 */
package com.selnerel.sketchcamera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

/**
 * The camera's live filters: each one is a GPUImage filter followed by an overlay blend of a
 * paper or pencil texture.
 */
public class GPUImageFilterTools {

    /**
     * Declaration order matters: showDialog lists the names in this order, so a dialog item's
     * index equals the constant's ordinal.
     */
    public enum FilterType {
        INVERT, HUE, MONOCHROME, PIXELATION, BRIGHTNESS, GRAYSCALE, SEPIA, SHARPEN
    }

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Lists the filter types. The one picked reaches the listener over the starting texture, paper.
     */
    public static void showDialog(final Context context,
            final OnGpuImageFilterChosenListener listener) {
        // Kept final so the click handler can turn the clicked index back into a type; names is
        // filled from it in the same order.
        final FilterType[] types = FilterType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].name();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose a filter");
        builder.setItems(names, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The item index goes straight into types, which holds because names was built
                // from the same array; every dialog choice gets the paper texture.
                listener.onGpuImageFilterChosenListener(
                        createFilterForType(context, types[item], R.drawable.paper));
            }
        });
        builder.create().show();
    }

    /**
     * The type's filter, then an overlay blend with the texture drawable decoded from resources.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type, int texture) {
        GPUImageFilter filter;
        // Each call builds a new filter object, so two groups never share a type filter.
        switch (type) {
        case HUE:
            filter = new GPUImageHueFilter();
            break;
        case MONOCHROME:
            filter = new GPUImageMonochromeFilter();
            break;
        case PIXELATION:
            filter = new GPUImagePixelationFilter();
            break;
        case BRIGHTNESS:
            filter = new GPUImageBrightnessFilter();
            break;
        case GRAYSCALE:
            filter = new GPUImageGrayscaleFilter();
            break;
        case SEPIA:
            filter = new GPUImageSepiaFilter();
            break;
        case SHARPEN:
            filter = new GPUImageSharpenFilter();
            break;
        // INVERT has no case of its own and lands here, as would any constant added without a
        // case.
        default:
            filter = new GPUImageColorInvertFilter();
            break;
        }
        GPUImageOverlayBlendFilter overlay = new GPUImageOverlayBlendFilter();
        // The texture resource is decoded anew on every call, giving each group its own bitmap.
        overlay.setBitmap(BitmapFactory.decodeResource(context.getResources(), texture));
        // Order is the contract: index 0 is the type filter that FilterAdjuster unwraps, and index
        // 1 is the overlay.
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        filters.add(filter);
        filters.add(overlay);
        return new GPUImageFilterGroup(filters);
    }

    /**
     * Maps the seek bar's 0 to 100 onto the range of the type filter's own value.
     */
    public static class FilterAdjuster {
        /**
         * The same filter object the group holds, so setting its value changes the filter already
         * rendering.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            // A group is unwrapped to its first filter; any other filter is adjusted directly.
            this.filter = filter instanceof GPUImageFilterGroup
                    ? ((GPUImageFilterGroup) filter).getFilters().get(0) : filter;
        }

        public void adjust(final int percentage) {
            // Grayscale and color invert have no branch, so the slider leaves them unchanged. For
            // example, 50 gives hue 180, 75 gives brightness 0.5 and 0 gives sharpness -4.
            if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0f, 1f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 100f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
            } else if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
            }
        }

        private static float range(final int percentage, final float start, final float end) {
            // Linear with no clamping: 50 over -1..1 gives 2 * 50 / 100 - 1 = 0, and a percentage
            // above 100 runs past end.
            return (end - start) * percentage / 100f + start;
        }
    }
}
