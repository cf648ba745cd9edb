/*
 * Runs a camera screen that shows the live camera image through a GPUImage filter on a GL surface.
 * The user can pick filters, change the filter strength with a seek bar, cycle flash modes, switch
 * cameras and save filtered shots. onResume opens the camera through the inner CameraLoader.
 * CameraLoader sets flash, preview size and focus, hands the camera to GPUImage and sizes the
 * surface through setUpGlView; onPause releases the camera. A capture writes the raw JPEG to a
 * temporary file, has GPUImage save a filtered copy, then deletes the temporary file and restarts
 * the preview.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selnerel.sketchcamera.GPUImageFilterTools;
import com.selnerel.sketchcamera.R;
import com.selnerel.sketchcamera.utils.CameraHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Acts as its own listener for the seek bar and for every clickable control, so onClick dispatches
 * on the view id and onProgressChanged feeds the current filter's adjuster.
 */
public class ActivityCamera extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Preview size chosen by setUpCamera; setUpGlView reads it to fit the surface, so the camera
     * must be set up before the surface is sized.
     */
    Camera.Size size;
    /**
     * Index into flash_list, shared by setUpCamera and the flash button and stored under the
     * preference key "flash", so the chosen mode survives restarts.
     */
    int flash_mode = 0;
    private Camera.Parameters params;
    /**
     * Flash modes the open camera reports; null when it has none, in which case the flash button
     * is hidden and never clicked.
     */
    private List<String> flash_list;
    ImageView flash;
    LinearLayout preview_layout;
    /**
     * One-shot flag so only the first window focus change re-runs setUpGlView.
     */
    boolean first = true;
    SharedPreferences prefs;

    private CameraLoader mCamera;
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    IdcGlSurfaceView surfaceView;
    /**
     * Type codes for getOutputMediaFile; they pick the file prefix and extension.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    ImageView button_capture, frame, effect1, effect2, effect3, effect4, effect5, effect6, effect7, effect8;
    private ImageView cameraSwitchView;
    private CameraHelper mCameraHelper;
    /**
     * Display pixel size, used as the upper bound when picking a preview size.
     */
    private int scrheight;
    private int scrwidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
        findViewById(R.id.button_choose_filter).setOnClickListener(this);
        button_capture = (ImageView) findViewById(R.id.button_capture);
        button_capture.setOnClickListener(this);
        // Swaps the capture icon while pressed; returning false lets the click still reach
        // onClick.
        button_capture.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    button_capture.setImageResource(R.drawable.cam_button_touch);
                    break;
                case MotionEvent.ACTION_UP:
                    button_capture.setImageResource(R.drawable.cam_button);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        effect1 = (ImageView) findViewById(R.id.effect1);
        effect2 = (ImageView) findViewById(R.id.effect2);
        effect3 = (ImageView) findViewById(R.id.effect3);
        effect4 = (ImageView) findViewById(R.id.effect4);
        effect5 = (ImageView) findViewById(R.id.effect5);
        effect6 = (ImageView) findViewById(R.id.effect6);
        effect7 = (ImageView) findViewById(R.id.effect7);
        effect8 = (ImageView) findViewById(R.id.effect8);

        flash = (ImageView) findViewById(R.id.flash);

        effect1.setOnClickListener(this);
        effect2.setOnClickListener(this);
        effect3.setOnClickListener(this);
        effect4.setOnClickListener(this);
        effect5.setOnClickListener(this);
        effect6.setOnClickListener(this);
        effect7.setOnClickListener(this);
        effect8.setOnClickListener(this);
        flash.setOnClickListener(this);

        // Holds the saved flash index read back in setUpCamera.
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scrheight = metrics.heightPixels;
        scrwidth = metrics.widthPixels;
        frame = (ImageView) findViewById(R.id.frame_image);
        // GPUImage draws the camera frames onto surfaceView through the current filter; the camera
        // itself is attached later, in setUpCamera.
        mGPUImage = new GPUImage(this);
        surfaceView = (IdcGlSurfaceView) findViewById(R.id.surfaceView);
        mGPUImage.setGLSurfaceView(surfaceView);
        mCameraHelper = new CameraHelper(this);
        // Only creates the loader; the camera opens in onResume.
        mCamera = new CameraLoader();

        cameraSwitchView = (ImageView) findViewById(R.id.img_switch_camera);
        cameraSwitchView.setOnClickListener(this);
        cameraSwitchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cameraSwitchView.setImageResource(R.drawable.flipcam_touch);
                    break;
                case MotionEvent.ACTION_UP:
                    cameraSwitchView.setImageResource(R.drawable.flipcam);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        // Switching needs both a front and a back camera, so with either one missing the button is
        // hidden. This also keeps switchCamera's modulo away from a camera count of zero.
        if (!mCameraHelper.hasFrontCamera()
                || !mCameraHelper.hasBackCamera()) {
            cameraSwitchView.setVisibility(View.GONE);
        }

        // Sets a starting filter so the seek bar has an adjuster before the user picks anything.
        switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(), GPUImageFilterTools.FilterType.INVERT, R.drawable.paper));

        // Starts the usage-tracking session that onResume, onPause and onDestroy resume, pause and
        // close.
        com.appfireworks.android.track.AppTracker.startSession(this,"YOUR_APPTRACKER_API_KEY");
        com.appfireworks.android.track.AppTracker.event(this, "open");
        com.appfireworks.android.track.AppTracker.loadModule(this, "welcome");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the camera on each resume, using the id carried in the intent.
        mCamera.onResume();
        com.appfireworks.android.track.AppTracker.resume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Releases the camera before the superclass pause, so other apps can open it while this
        // screen is hidden.
        mCamera.onPause();
        // Pauses tracking only when the activity stays alive; a finishing activity closes its
        // session in onDestroy instead.
        if (!isFinishing()) {
            com.appfireworks.android.track.AppTracker.pause(getApplicationContext());
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        com.appfireworks.android.track.AppTracker.closeSession(getApplicationContext(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_choose_filter:
            // The dialog's chosen filter goes through switchFilterTo, like the fixed effect
            // buttons.
            GPUImageFilterTools.showDialog(this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

                @Override
                public void onGpuImageFilterChosenListener(
                        final GPUImageFilter filter) {
                    switchFilterTo(filter);
                }

            });
            break;

        // Each effect button builds a filter from a fixed type and drawable pairing and installs
        // it.
        case R.id.effect1:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.INVERT, R.drawable.over5));

            break;
        case R.id.effect2:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.HUE, R.drawable.overlay));

            break;
        case R.id.effect3:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.MONOCHROME, R.drawable.tan_paper));

            break;
        case R.id.effect4:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.PIXELATION, R.drawable.overlay1));

            break;
        case R.id.effect5:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.BRIGHTNESS, R.drawable.overlay2));

            break;
        case R.id.effect6:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.GRAYSCALE, R.drawable.paper));

            break;
        case R.id.effect7:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.SEPIA, R.drawable.pencil_1));

            break;
        case R.id.effect8:
            switchFilterTo(GPUImageFilterTools.createFilterForType(getApplicationContext(),
                    GPUImageFilterTools.FilterType.SHARPEN, R.drawable.pencil_2));

            break;

        case R.id.img_switch_camera:
            // Restarts the activity with the next camera id, so the code after this runs on a
            // finishing activity.
            mCamera.switchCamera();

            break;
        case R.id.flash:
            // Reads fresh parameters so only the flash mode changes on the live camera.
            params = mCamera.mCameraInstance
                    .getParameters();
            String flash_mode_name = null;
            // Cycles through the supported modes and wraps to the first. For example, with four
            // modes, index 3 becomes 4, which is not below the size, so it resets to 0.
            flash_mode++;
            if (flash_mode >= flash_list.size())
                flash_mode = 0;
            flash_mode_name = flash_list.get(flash_mode);
            params.setFlashMode(flash_mode_name);

            // Picks the icon by substring. "on" is tested first, and neither "off" nor "auto"
            // contains it. A mode that matches none of the three leaves the previous icon showing.
            if (flash_mode_name.contains("on"))
                flash.setImageResource(R.drawable.flash);
            else if (flash_mode_name.contains("off"))
                flash.setImageResource(R.drawable.flash_off);
            else if (flash_mode_name.contains("auto"))
                flash.setImageResource(R.drawable.flash_auto);
            mCamera.mCameraInstance.setParameters(params);
            // Stores the index rather than the mode name, so setUpCamera clamps it when a camera
            // lists fewer modes.
            prefs.edit()
                    .putInt("flash", flash_mode).commit();

            break;

        case R.id.button_capture:

            // Disabled until the save finishes or captureFailed runs, so a second tap can't start
            // a capture while one is in flight.
            button_capture.setEnabled(false);

            // With continuous picture focus the camera is already focusing, so it shoots at once;
            // otherwise it runs one autofocus pass first.
            if (mCamera.mCameraInstance.getParameters().getFocusMode()
                    .equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                takePicture();
            }

            else

                mCamera.mCameraInstance
                        .autoFocus(new Camera.AutoFocusCallback() {

                            @Override
                            public void onAutoFocus(
                                    boolean success,
                                    Camera camera) {
                                // Shoots whether or not focus succeeded.
                                takePicture();

                            }
                        });

            break;

        default:
            break;
        }
    }

    /**
     * Sets the picture size to 1280x960 where the camera lists it and the rotation to 90, shoots,
     * then re-saves the decoded JPEG through GPUImage with the current filter.
     */
    private void takePicture() {

        Camera.Parameters params = mCamera.mCameraInstance.getParameters();
        // A camera refuses a size it does not list, so without 1280x960 it keeps its own.
        if (params.getSupportedPictureSizes().contains(mCamera.mCameraInstance.new Size(1280, 960)))
            params.setPictureSize(1280, 960);
        // Tells the camera to mark the JPEG as rotated by 90 degrees.
        params.setRotation(90);
        mCamera.mCameraInstance.setParameters(params);
        // Only logs the supported picture sizes.
        for (Camera.Size size : mCamera.mCameraInstance
                .getParameters().getSupportedPictureSizes()) {
            Log.i("ASDF", "Supported: " + size.width
                    + "x" + size.height);
        }

        // Only the JPEG callback is given, so data is the compressed picture bytes.
        mCamera.mCameraInstance
                .takePicture(null, null, new Camera.PictureCallback() {

                    @Override
                    public void onPictureTaken(byte[] data,
                            final Camera camera) {
                        // The raw shot goes to a temporary file named by the second; it is deleted
                        // once the filtered copy is saved.
                        final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                        if (pictureFile == null) {
                            Log.d("ASDF", "Error creating media file, check storage permissions");
                            captureFailed(camera);
                            return;
                        }

                        try {
                            FileOutputStream fos = new FileOutputStream(
                                    pictureFile);
                            // The inner finally closes the stream even when the write fails; the
                            // outer catches then log the error and restore the button.
                            try {
                                fos.write(data);
                            } finally {
                                fos.close();
                            }
                        } catch (FileNotFoundException e) {
                            Log.d("ASDF",
                                    "File not found: " + e.getMessage());
                            captureFailed(camera);
                            return;
                        } catch (IOException e) {
                            Log.d("ASDF",
                                    "Error accessing file: " + e.getMessage());
                            // Here the file exists but may be partial, so it is deleted; the
                            // FileNotFoundException branch has no file to remove.
                            pictureFile.delete();
                            captureFailed(camera);
                            return;
                        }

                        // Decodes the full JPEG into memory so GPUImage can render it through the
                        // current filter.
                        Bitmap bitmap = BitmapFactory
                                .decodeFile(pictureFile
                                        .getAbsolutePath());
                        final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
                        // Stops continuous redraws of the preview while the filtered picture is
                        // produced; onPictureSaved turns them back on.
                        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                        // Saves into the "Sketch" pictures folder under a millisecond timestamp
                        // name, which differs from the temporary file's name.
                        mGPUImage.saveToPictures(
                                bitmap,
                                "Sketch",
                                System.currentTimeMillis()
                                        + ".jpg",
                                new GPUImage.OnPictureSavedListener() {

                                    @Override
                                    public void onPictureSaved(
                                            Uri uri) {
                                        button_capture.setEnabled(true);
                                        pictureFile.delete();
                                        // The Camera API stops the preview after takePicture, so
                                        // it must be restarted here for the next shot.
                                        camera.startPreview();
                                        view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                    }
                                });
                    }
                });

    }

    /**
     * After a capture that saved nothing, the button and the preview come back for another shot.
     */
    private void captureFailed(Camera camera) {
        // Mirrors the success path's reset, except there is no file to delete or render mode to
        // restore.
        button_capture.setEnabled(true);
        camera.startPreview();
    }

    /**
     * Owns the open camera: the activity reaches mCameraInstance directly for flash, focus and
     * capture, so those calls only work between setUpCamera and releaseCamera.
     */
    private class CameraLoader {
        private int mCurrentCameraId = 0;
        private Camera mCameraInstance;
        private Camera.Parameters parameters;

        public void onResume() {
            // Defaults to camera 0; switchCamera writes the next id into the same extra before
            // restarting.
            mCurrentCameraId = getIntent().getIntExtra(
                    "camera", 0);

            setUpCamera(mCurrentCameraId);
        }

        public void onPause() {
            releaseCamera();
        }

        public void switchCamera() {
            // Frees the camera before the restart so the new activity instance can open the next
            // one.
            releaseCamera();
            Log.d("", "camera switch");
            // Steps to the next camera and wraps, so with two cameras the id goes 0, 1, 0.
            mCurrentCameraId = (mCurrentCameraId + 1)
                    % mCameraHelper.getNumberOfCameras();
            Intent i = getIntent(); // gets the previously created intent
            i.putExtra("camera", mCurrentCameraId);
            finish(); // finishes the activity
            startActivity(i); // starts it again
        }

        private void setUpCamera(final int id) {
            Log.d("", "setup camera");
            // Any failure to open gives null here, since getCameraInstance swallows the exception.
            mCameraInstance = getCameraInstance(id);
            // A camera that is busy in another app or refused can't be shown, so the screen closes.
            if (mCameraInstance == null) {
                new IdcToast(getApplicationContext(), getString(R.string.oops_something_went_wrong));
                finish();
                return;
            }
            parameters = mCameraInstance
                    .getParameters();
            flash_list = parameters
                    .getSupportedFlashModes();

            if (flash_list == null)
                flash.setVisibility(View.GONE);
            else {
                String flash_mode_name = null;

                // The stored index may be out of range for this camera, so it is clamped to 0
                // below.
                flash_mode = prefs.getInt("flash",
                        0);

                if (flash_list.size() > 0) {
                    // the saved mode may come from a camera with more flash modes
                    if (flash_mode >= flash_list.size())
                        flash_mode = 0;
                    flash_mode_name = flash_list
                            .get(flash_mode);

                    // Set on the parameters object, which is applied to the camera by
                    // setParameters further down.
                    parameters.setFlashMode(flash_mode_name);
                    if (flash_mode_name.contains("on"))
                        flash.setImageResource(R.drawable.flash);
                    else if (flash_mode_name
                            .contains("off"))
                        flash.setImageResource(R.drawable.flash_off);
                    else if (flash_mode_name
                            .contains("auto"))
                        flash.setImageResource(R.drawable.flash_auto);
                }
            }
            // Picks the largest listed preview size that fits the display before setting it.
            size = getBestPreviewSize(scrwidth, scrheight,
                    parameters);
            parameters.setPreviewSize(size.width, size.height);

            // Enables continuous picture focus only when listed, which is the condition onClick
            // tests before skipping autofocus.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters
                        .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            // Applies flash, preview size and focus in one call.
            mCameraInstance.setParameters(parameters);
            // Rotation of the frames for the current display orientation, passed to GPUImage so
            // the preview appears upright.
            int orientation = mCameraHelper
                    .getCameraDisplayOrientation(
                            ActivityCamera.this,
                            mCurrentCameraId);
            CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
            mCameraHelper.getCameraInfo(mCurrentCameraId,
                    cameraInfo);
            boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? false
                    : false;
            mGPUImage.setUpCamera(mCameraInstance, orientation,
                    flipHorizontal, false);
            // Sizes the surface to the new preview's aspect ratio.
            setUpGlView();
        }

        /** A safe way to get an instance of the Camera object. */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = mCameraHelper.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        private void releaseCamera() {
            if (mCameraInstance != null) {
                // Clears the preview callback before release, and nulls the field so a second
                // release, as happens when switchCamera is followed by onPause, does nothing.
                mCameraInstance.setPreviewCallback(null);
                mCameraInstance.release();
                mCameraInstance = null;
            }
        }
    }

    /**
     * Creates a new adjuster for each filter so seek bar changes always target the filter
     * currently shown.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        mFilter = filter;
        mGPUImage.setFilter(mFilter);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Ignores progress events when no adjuster exists yet.
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Keeps the largest-area size whose width and height both fit within the given bounds. For
     * example, with a 1080x1920 display, 960x720 (area 691200) beats 640x480 (area 307200), while
     * 1920x1080 is skipped because 1920 exceeds 1080.
     */
    private Camera.Size getBestPreviewSize(int width, int height,
            Camera.Parameters parameters) {
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (result == null) {
                    result = size;
                } else {
                    int re_area = result.width * result.height;
                    int size_area = size.width * size.height;

                    if (size_area > re_area) {
                        result = size;
                    }
                }
            }
        }
        Log.d("", "preview size=" + result.height + "  width="
                + result.width);
        return (result);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // By the first focus change the layout has real dimensions, so the surface is sized again
        // then.
        if (first) {
            first = false;
            setUpGlView();

        }
    }

    /**
     * Fits the preview aspect ratio inside preview_layout, then sets the surface to 95 percent of
     * that size and the frame 25 pixels larger. For example, a 960x720 preview (ratio 1.333) in a
     * 1080x1500 layout (ratio 0.72) gives 1080x810, so the surface is 1026x769 and the frame is
     * 1051x794.
     */
    void setUpGlView() {
        preview_layout = (LinearLayout) findViewById(R.id.preview_layout);
        int height = preview_layout.getHeight();
        int width = preview_layout.getWidth();
        Log.d("surfaceview", "width=" + surfaceView.getWidth()
                + "height=" + surfaceView.getHeight());

        float ratio_preview = (float) size.width / size.height;
        float ratio = (float) width / height;
        int new_height, new_width;
        // A wider preview fills the layout's width and shrinks the height. Since height times
        // ratio equals width, this is width divided by ratio_preview.
        if (ratio_preview > ratio) {
            new_height = (int) ((height * ratio) / ratio_preview);
            new_width = width;
        } else {
            new_height = height;
            // A narrower preview fills the height; this works out to height times ratio_preview.
            new_width = (int) ((width * ratio_preview) / ratio);
            Log.d("surfaceview", "width new size=" + (int) ((width * ratio_preview) / ratio));

        }

        Log.d("", "returned width=" + surfaceView.getIdcWidth() + " height=" + surfaceView.getIdcHeight());

        frame.getLayoutParams().height = (int) (new_height * 0.95f) + 25;
        frame.getLayoutParams().width = (int) (new_width * 0.95f) + 25;

        surfaceView.setHeight((int) (new_height * 0.95f));
        surfaceView.setWidth((int) (new_width * 0.95f));

        // Sizes are set on the view directly, so a layout pass is requested for them to take
        // effect.
        surfaceView.invalidate();
        surfaceView.requestLayout();

        Log.d("", "width=" + width + "height=" + height + " ratio_preview="
                + ratio_preview + "ratio=" + ratio + "sur_v width="
                + surfaceView.getWidth()
                + "surface view height=" + surfaceView.getHeight()
                + "preview width=" + size.width + "preview height="
                + size.height);

    }

    /**
     * Builds a timestamped path in the public Pictures/Sketch folder. It returns null when the
     * folder can't be created or the type is neither image nor video; the file itself is not
     * created here.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sketch");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
    
    @Override
    public void onBackPressed() {
    	// After the default back handling finishes this screen, the saved images screen opens.
    	super.onBackPressed();
    	 Intent i = new Intent(this, SavedImages.class);
         startActivity(i);
    }
}
