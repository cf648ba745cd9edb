/*
 * Drives ActivityCamera under Robolectric and checks what a user would see: which camera opens,
 * the preview and surface sizes, and which filter and texture each control installs. It also
 * covers the seek bar ranges, flash cycling and its stored index, camera switching, capture and
 * its saved files, a busy camera and the back key. Helpers reach into the activity by reflection
 * for the GPUImage filter group, with the type filter at index 0 and the overlay at 1, and for the
 * Camera object.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selnerel.sketchcamera.GPUImageFilterTools.FilterType;
import com.selnerel.sketchcamera.R;

import java.io.File;

import host.Device;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept from the last start() so a test can pause and resume the same activity.
     */
    private ActivityController<ActivityCamera> controller;

    /**
     * Runs before every test; the tests expect camera ids 0 and 1 to exist afterwards.
     */
    @Before
    public void setUp() {
        Device.setUp();
    }

    /**
     * Runs the activity through resume and drains the main looper so posted work has run. It then
     * gives the window focus before returning the activity.
     */
    private ActivityCamera start(Intent intent) {
        controller = Robolectric.buildActivity(ActivityCamera.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /**
     * The launcher intent carries no camera extra, so camera 0 is expected.
     */
    private ActivityCamera launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Reads mGPUImage.mFilter by reflection and casts it to a group, relying on the order
     * createFilterForType builds.
     */
    static GPUImageFilter filter(Object activity, int index) {
        Object group = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mGPUImage"), "mFilter");
        return ((GPUImageFilterGroup) group).getFilters().get(index);
    }

    /**
     * Bitmap.sameAs compares size, config and pixels, so the bitmap must match a fresh decode of
     * the same resource.
     */
    static boolean shows(Bitmap bitmap, int drawable) {
        return bitmap.sameAs(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }

    /**
     * Reads mCameraInstance out of the activity's mCamera field: the Camera the activity opened.
     */
    static Camera camera(Object activity) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mCamera"), "mCameraInstance");
    }

    @Test
    public void launcherOpensCameraWithInvertOverPaperAndSizesTheSurface() {
        ActivityCamera a = launch();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        Camera.Size preview = camera(a).getParameters().getPreviewSize();
        assertEquals(320, preview.width);
        assertEquals(240, preview.height);
        assertTrue(filter(a, 0) instanceof GPUImageColorInvertFilter);
        // Startup installs invert over paper.
        assertTrue(shows(((GPUImageOverlayBlendFilter) filter(a, 1)).getBitmap(), R.drawable.paper));

        View layout = a.findViewById(R.id.preview_layout);
        int width = a.surfaceView.getIdcWidth(), height = a.surfaceView.getIdcHeight();
        // The surface keeps 4:3 within 0.02 and fills 95% of one layout side. A 1000x600 layout
        // limited by height gives a 760x570 surface, so the frame is 785x595.
        assertEquals(4 / 3f, width / (float) height, 0.02f);
        assertTrue(width == (int) (layout.getWidth() * .95f) || height == (int) (layout.getHeight() * .95f));
        assertEquals(width + 25, a.frame.getLayoutParams().width);
        assertEquals(height + 25, a.frame.getLayoutParams().height);
    }

    @Test
    public void effectButtonsAndTheDialogSetTheirFilterAndTexture() {
        ActivityCamera a = launch();
        // Parallel arrays: button i must install types[i] over textures[i], and types follow the
        // enum order from INVERT to SHARPEN.
        int[] buttons = {R.id.effect1, R.id.effect2, R.id.effect3, R.id.effect4, R.id.effect5, R.id.effect6, R.id.effect7, R.id.effect8};
        int[] textures = {R.drawable.over5, R.drawable.overlay, R.drawable.tan_paper, R.drawable.overlay1,
                R.drawable.overlay2, R.drawable.paper, R.drawable.pencil_1, R.drawable.pencil_2};
        Class<?>[] types = {GPUImageColorInvertFilter.class, GPUImageHueFilter.class, GPUImageMonochromeFilter.class,
                GPUImagePixelationFilter.class, GPUImageBrightnessFilter.class, GPUImageGrayscaleFilter.class,
                GPUImageSepiaFilter.class, GPUImageSharpenFilter.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(types[i], filter(a, 0).getClass());
            assertTrue(shows(((GPUImageOverlayBlendFilter) filter(a, 1)).getBitmap(), textures[i]));
        }

        a.findViewById(R.id.button_choose_filter).performClick();
        // Clicking the item at SEPIA's ordinal works because the dialog lists names in enum order;
        // dialog choices always get paper.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(FilterType.SEPIA.ordinal());
        assertTrue(filter(a, 0) instanceof GPUImageSepiaFilter);
        assertTrue(shows(((GPUImageOverlayBlendFilter) filter(a, 1)).getBitmap(), R.drawable.paper));
    }

    @Test
    public void seekBarAdjustsTheCurrentFilterAcrossItsRange() {
        ActivityCamera a = launch();
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        a.findViewById(R.id.effect2).performClick();
        seekBar.setProgress(50);
        // After effect2 the bar drives hue, and 50% of 0..360 is 180.
        assertEquals(180f, (float) ReflectionHelpers.getField(filter(a, 0), "mHue"), 0.01f);
        a.findViewById(R.id.effect5).performClick();
        seekBar.setProgress(75);
        // After effect5 the same bar drives brightness, 2 * 75 / 100 - 1 = 0.5, so the bar follows
        // the latest choice.
        assertEquals(0.5f, (float) ReflectionHelpers.getField(filter(a, 0), "mBrightness"), 0.01f);
    }

    @Test
    public void flashStepsThroughModesAndIsRestoredOrHidden() {
        ActivityCamera a = launch();
        ImageView flash = a.findViewById(R.id.flash);
        assertEquals("auto", camera(a).getParameters().getFlashMode());
        flash.performClick();
        flash.performClick();
        // Each click advances one mode. Index 1 is on and 2 is off, and a third click wraps to
        // auto.
        assertEquals("off", camera(a).getParameters().getFlashMode());
        assertTrue(shows(((BitmapDrawable) flash.getDrawable()).getBitmap(), R.drawable.flash_off));
        // The preference "flash" stores the mode index, 2 for off.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(a).getInt("flash", -1));
        flash.performClick();
        assertEquals("auto", camera(a).getParameters().getFlashMode());

        // A new camera setup restores the saved index.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("flash", 1).commit();
        // Pause and resume set the camera up again, which reads index 1 and applies on.
        controller.pause().resume();
        assertEquals("on", camera(a).getParameters().getFlashMode());

        controller.pause();
        // While the activity is paused the camera is free, so the test strips its supported flash
        // modes and releases it; the next resume finds none and hides the button.
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        parameters.remove("flash-mode-values");
        device.setParameters(parameters);
        device.release();
        controller.resume();
        assertEquals(View.GONE, flash.getVisibility());
    }

    @Test
    public void switchRestartsOnTheOtherCameraAndIsHiddenWithOnlyOne() {
        ActivityCamera a = launch();
        a.findViewById(R.id.img_switch_camera).performClick();
        // Switching finishes this activity and starts a new one with extra camera = 1 rather than
        // reopening in place.
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(1, restart.getIntExtra("camera", 0));
        start(restart);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        ShadowCamera.clearCameraInfo();
        Device.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // With the camera list cleared and a single back camera added, a fresh launch hides the
        // switch button.
        assertEquals(View.GONE, launch().findViewById(R.id.img_switch_camera).getVisibility());
    }

    @Test
    public void captureSavesTheFilteredPictureAndRemovesTheRawOne() throws Exception {
        ActivityCamera a = launch();
        ImageView capture = a.findViewById(R.id.button_capture);
        capture.performClick();
        // The button stays disabled while the capture runs, and until waits for it to be enabled
        // again.
        assertFalse(capture.isEnabled());
        TestSupport.until(capture::isEnabled);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sketch").listFiles();
        // Only one file remains in Pictures/Sketch, named by digits alone and 1280 px wide.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpg"));
        assertEquals(1280, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void captureKeepsTheCamerasOwnSizeWhenItLacks1280x960() throws Exception {
        TestSupport.only640x480();
        ImageView capture = launch().findViewById(R.id.button_capture);
        capture.performClick();
        TestSupport.until(capture::isEnabled);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sketch").listFiles();
        // After only640x480() the saved picture is 640 wide, the camera's own size.
        assertEquals(640, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void captureThatCannotWriteLeavesTheCameraReady() throws Exception {
        File sketch = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sketch");
        TestSupport.unmakeable(sketch);
        ActivityCamera a = launch();
        ImageView capture = a.findViewById(R.id.button_capture);
        capture.performClick();
        TestSupport.until(capture::isEnabled);
        // After unmakeable(sketch), a capture still ends with the button enabled and the preview
        // running.
        assertTrue(shadowOf(camera(a)).isPreviewing());

        sketch.delete(); // the raw file can't be written: its name is taken by a folder
        // The thirty folders cover one name per second from now in the raw file's pattern, so
        // whichever second the capture uses is taken; a count still at 30 shows nothing was added.
        for (long t = System.currentTimeMillis(), i = 0; i < 30; i++)
            new File(sketch, new java.text.SimpleDateFormat("'IMG_'yyyyMMdd_HHmmss'.jpg'").format(t + 1000 * i)).mkdirs();
        capture.performClick();
        TestSupport.until(capture::isEnabled);
        assertTrue(shadowOf(camera(a)).isPreviewing());
        assertEquals(30, sketch.listFiles().length);
    }

    @Test
    public void busyCameraClosesTheScreenWithAMessage() {
        Camera.open(0);
        // Camera 0 is opened first and never released, so the activity can't open it, finishes,
        // and shows the toast.
        assertTrue(Robolectric.buildActivity(ActivityCamera.class).setup().get().isFinishing());
        assertEquals("Oops, something went wrong", TestSupport.toast());
    }

    @Test
    public void backOpensTheGallery() {
        ActivityCamera a = launch();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back finishes the activity and starts SavedImages.
        assertEquals(SavedImages.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
