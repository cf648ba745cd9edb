/*
 * Camera screen that answers an image-capture intent: it opens a camera, shows its preview through
 * GPUImage with a chosen filter and overlay drawable, and returns the saved picture to the caller.
 * onCreate wires the views and sets the first filter, while onResume and onPause open and release
 * the camera through the inner CameraLoader, which also applies the stored flash mode, preview
 * size and focus mode and then resizes the preview views. A capture click disables the button,
 * focuses when needed and runs TakePictureTask, whose background step calls takePicture. The
 * picture callback writes the JPEG, hands it to GPUImage.saveToPictures and finishes with the
 * saved uri, or with RESULT_CANCELED when nothing was written. The fields mCamera, flash_list,
 * flash_mode, size and progress are the state these steps share.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.selnerel.sketchcamera.GPUImageFilterTools;
import com.selnerel.sketchcamera.GPUImageFilterTools.FilterType;
import com.selnerel.sketchcamera.GPUImageFilterTools.OnGpuImageFilterChosenListener;
import com.selnerel.sketchcamera.R;
import com.selnerel.sketchcamera.utils.CameraHelper;
import com.selnerel.sketchcamera.utils.CameraHelper.CameraInfo2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class IntentCamera extends Activity implements
		OnSeekBarChangeListener, OnClickListener {

	/**
	 * Set only in switchFilterTo, together with mFilterAdjuster, so the seek bar always adjusts
	 * the filter being shown.
	 */
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImage mGPUImage;
	IdcGlSurfaceView surfaceView;

	/**
	 * Preview size chosen by setUpCamera; setUpGlView reads it, so the camera must be set up
	 * before the views are sized.
	 */
	Camera.Size size;
	/**
	 * Screen size in pixels, used as the upper bound when getBestPreviewSize picks a preview size.
	 */
	private int scrwidth;
	private int scrheight;
	ImageView frame;
	ImageView effect1, effect2 , effect3, effect4, effect5 , effect6 ,effect7 ,effect8;
	ImageView flash, button_capture;
	LinearLayout preview_layout;
	private CameraHelper mCameraHelper;
	private CameraLoader mCamera;
	private ImageView cameraSwitchView;
	/**
	 * Flash modes the open camera lists, or null when it lists none; flash_mode is an index into
	 * it and is stored under the preference key "flash".
	 */
	private List<String> flash_list;
	private Parameters params;
	int flash_mode = 0;
	/**
	 * Lets onWindowFocusChanged size the preview views only on the first focus.
	 */
	boolean first = true;
	SharedPreferences prefs;
	/**
	 * Created in TakePictureTask.onPreExecute and dismissed by onPictureSaved or cancelCapture,
	 * the two ends of a capture.
	 */
	ProgressDialog progress;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(IntentCamera.this);
		findViewById(R.id.button_choose_filter).setOnClickListener(this);
	
		button_capture = (ImageView) findViewById(R.id.button_capture);
		button_capture.setOnClickListener(this);
		// Swaps the capture icon on press and release; returning false leaves the event
		// unconsumed, so the click still reaches onClick.
		button_capture.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	            	button_capture.setImageResource(R.drawable.cam_button_touch);
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	                button_capture.setImageResource(R.drawable.cam_button);
	                break;
	            }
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
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The display size read here bounds the preview size in setUpCamera.
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		scrheight = displaymetrics.heightPixels;
		scrwidth = displaymetrics.widthPixels;
		frame = (ImageView) findViewById(R.id.frame_image);
		// GPUImage is bound to the surface view here, before onResume hands it the camera.
		mGPUImage = new GPUImage(this);
		surfaceView = (IdcGlSurfaceView) findViewById(R.id.surfaceView);
		mGPUImage.setGLSurfaceView(surfaceView);
		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		cameraSwitchView = (ImageView) findViewById(R.id.img_switch_camera);
		cameraSwitchView.setOnClickListener(this);
		cameraSwitchView.setOnTouchListener(new View.OnTouchListener() {


	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	            	cameraSwitchView.setImageResource(R.drawable.flipcam_touch);
	                break;
	            }
	            case MotionEvent.ACTION_UP: {
	            	cameraSwitchView.setImageResource(R.drawable.flipcam);
	                break;
	            }
	            }
	            return false;
	        }
	    });
		// The switch button is shown only when the device has both a front and a back camera.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			cameraSwitchView.setVisibility(View.GONE);
		}


		switchFilterTo(GPUImageFilterTools.createFilterForType(
				getApplicationContext(), FilterType.INVERT,R.drawable.paper));

}
	
	/**
	 * The camera is resumed together with the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Opens the camera whose id the intent carries; see CameraLoader.onResume.
		mCamera.onResume();
		
	}
	
	
	@Override
	protected void onPause() {


		// The camera is released on every pause, before the superclass call, so it is not held
		// while the activity is in the background.
		mCamera.onPause();
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id: filter dialog, the eight effect buttons, camera switch, flash and
		// capture.
		switch (v.getId()) {
		case R.id.button_choose_filter:
			GPUImageFilterTools.showDialog(this,
					new OnGpuImageFilterChosenListener() {

						@Override
						public void onGpuImageFilterChosenListener(
								final GPUImageFilter filter) {
							switchFilterTo(filter);

						}

					});

			break;
		// Each effect button pairs a filter type with its own overlay drawable and makes that the
		// current filter.
		case R.id.effect1:
			

			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.INVERT,R.drawable.over5));
			break;
		case R.id.effect2:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.HUE, R.drawable.overlay));
			break;
		case R.id.effect3:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.MONOCHROME, R.drawable.tan_paper));
			break;
		case R.id.effect4:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.PIXELATION, R.drawable.overlay1));
			break;
		case R.id.effect5:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.BRIGHTNESS, R.drawable.overlay2));
			break;
		case R.id.effect6:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.GRAYSCALE, R.drawable.paper));
			break;
		case R.id.effect7:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.SEPIA, R.drawable.pencil_1));
			break;
		case R.id.effect8:
			switchFilterTo(GPUImageFilterTools.createFilterForType(
					getApplicationContext(), FilterType.SHARPEN, R.drawable.pencil_2));
			break;
		case R.id.img_switch_camera:
			mCamera.switchCamera();
			break;
		// Cycles to the next mode in flash_list and wraps: with three modes, index 2 steps to 3,
		// which resets to 0. The button is hidden when flash_list is null.
		case R.id.flash:
			params = mCamera.mCameraInstance.getParameters();
			flash_mode++;
			if (flash_mode >= flash_list.size())
				flash_mode = 0;

			String flash_mode_name = flash_list.get(flash_mode);

			// set
			params.setFlashMode(flash_mode_name);
			// The icon is chosen by substring, checking "on" first, then "off", then "auto".
			if (flash_mode_name.contains("on"))
				flash.setImageResource(R.drawable.flash);
			else if (flash_mode_name.contains("off"))
				flash.setImageResource(R.drawable.flash_off);
			else if (flash_mode_name.contains("auto"))
				flash.setImageResource(R.drawable.flash_auto);

			mCamera.mCameraInstance.setParameters(params);

			// The index is saved so setUpCamera restores the same mode the next time a camera
			// opens.
			prefs.edit().putInt("flash", flash_mode).commit();
			break;
		case R.id.button_capture:
			// Disabling the button keeps a second capture from starting while this one runs.
			button_capture.setEnabled(false);
			// In continuous-picture focus no autoFocus call is needed; otherwise the picture is
			// taken in the autofocus callback, whether or not focusing succeeded.
			if (mCamera.mCameraInstance.getParameters().getFocusMode()
					.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

				new TakePictureTask().execute();
			} else {
				mCamera.mCameraInstance.autoFocus(new AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						
						new TakePictureTask().execute();
						
					}

				});
			}
			break;
		}
	}

	/**
	 * Runs from TakePictureTask.doInBackground; the JPEG arrives later in the PictureCallback,
	 * which ends the screen with a result.
	 */
	private void takePicture() {
		try {
			Parameters p = mCamera.mCameraInstance.getParameters();
			// Picture size and rotation are applied before takePicture so that the JPEG uses them.
			// A camera refuses a size it does not list, so without 1280x960 it keeps its own. Any
			// exception here is only printed.
			if (p.getSupportedPictureSizes().contains(mCamera.mCameraInstance.new Size(1280, 960)))
				p.setPictureSize(1280, 960);
			p.setRotation(90);
			mCamera.mCameraInstance.setParameters(p);
			// Logs each picture size the camera lists, after the new parameters are set.
			for (Size s : mCamera.mCameraInstance.getParameters().getSupportedPictureSizes()) {
				Log.i("ASDF", "Supported: " + s.width + "x" + s.height); 
			}
			// Only the JPEG callback is given; the shutter and raw callbacks are null.
			mCamera.mCameraInstance.takePicture(null, null, new PictureCallback() {
				
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					String filepath = "";
					Intent intent = getIntent();
					
					// If the caller passed EXTRA_OUTPUT, its file path is looked up through the
					// MediaStore DATA column and the JPEG is written there. Otherwise a new file
					// under Pictures/Vintage is used. A file uri gives no cursor and a provider
					// without the column no path; then, as when the folder can't be made, nothing
					// is written and the caller gets RESULT_CANCELED.
					if(intent.hasExtra(MediaStore.EXTRA_OUTPUT)){
						Uri captureUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
						
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(captureUri, filePathColumn, null, null, null);
					// Starting from null means a missing cursor, an empty cursor or a missing
					// column all reach cancelCapture below.
					filepath = null;
					if (cursor != null && cursor.moveToFirst()) {
					int columnindex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnindex >= 0)
					 filepath = cursor.getString(columnindex);
					}
					if (cursor != null)
						cursor.close();
				     Log.d("", "intent camera captureUri="+captureUri.toString() +"picture path="+filepath);
					}else{
						filepath = getOutputMediaFile(MEDIA_TYPE_IMAGE);
					}
					if (filepath == null) {
						cancelCapture();
						return;
					}

					File pictureFile = new File(filepath);

					try {
					    // The caller's provider can name any file, so only one in shared storage
					    // is written.
					    if (!pictureFile.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator))
					        throw new FileNotFoundException(filepath + " is outside shared storage");
					    // The stream is closed in finally, so it is closed even when the write
					    // throws.
					    FileOutputStream fos = new FileOutputStream(pictureFile);
					    try {
					        fos.write(data);
					    } finally {
					        fos.close();
					    }
					} catch (FileNotFoundException e) {
					    Log.d("ASDF", "File not found: " + e.getMessage());
					    cancelCapture();
					    return;
					} catch (IOException e) {
					    Log.d("ASDF", "Error accessing file: " + e.getMessage());
					    cancelCapture();
					    return;
					}  
					
					// The JPEG just written is decoded back into a bitmap for GPUImage.
					Bitmap bitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
					final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceView);
					
					// In RENDERMODE_WHEN_DIRTY the view draws only when a render is requested, not
					// continuously, while the picture is saved.
					view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
					
					// The listener receives the uri of the saved picture, which becomes the
					// activity's result.
					mGPUImage.saveToPictures(bitmap, "Vintage", pictureFile.getName(), new GPUImage.OnPictureSavedListener() {
						
						@Override
						public void onPictureSaved(Uri uri) {
							// The dialog is dismissed through runOnUiThread, so it runs on the UI
							// thread whatever thread calls the listener.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									progress.dismiss();
									
								}
							});
							
							
							// The caller reads the saved picture's uri from the "data" extra.
							Intent result = new Intent();
							result.putExtra("data", uri);
							
							setResult(Activity.RESULT_OK, result);
							finish();
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends a capture that wrote nothing: the caller gets RESULT_CANCELED.
	 */
	private void cancelCapture() {
		progress.dismiss();
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * These constants pick the file name pattern in getOutputMediaFile.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Builds a path in Pictures/Vintage, creating the folder if needed: an image gets
	 * IMG_<yyyyMMdd>_<HHmmss>.jpg, a video VID_<yyyyMMdd>_<HHmmss>.mp4. Two calls in the same
	 * second give the same name. It returns null when the folder can't be made or the type is
	 * neither constant.
	 */
	private static String getOutputMediaFile(int type){

	    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vintage");

	    // Create the storage directory if it does not exist
	    if (! mediaStorageDir.exists()){
	        if (! mediaStorageDir.mkdirs()){
	            Log.d("MyCameraApp", "failed to create directory");
	            return null;
	        }
	    }

	    // Create a media file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    String mediaFile = null;
	    if (type == MEDIA_TYPE_IMAGE){
	        mediaFile = mediaStorageDir.getPath() + File.separator +
	        "IMG_"+ timeStamp + ".jpg";
	    } else if(type == MEDIA_TYPE_VIDEO) {
	        mediaFile = mediaStorageDir.getPath() + File.separator +
	        "VID_"+ timeStamp + ".mp4";
	    } else {
	        return null;
	    }

	    return mediaFile;
	}

	/**
	 * A new FilterAdjuster is built for every filter so seek bar changes reach the filter now in
	 * use.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {

		mFilter = filter;
		mGPUImage.setFilter(mFilter);
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress,
			final boolean fromUser) {

		// Null until the first filter is set; the progress value is passed to the adjuster as is.
		if (mFilterAdjuster != null) {
			mFilterAdjuster.adjust(progress);

		}

	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		
	}

	/**
	 * By the first window focus the layout has been measured, so setUpGlView can read
	 * preview_layout's real size.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(first){
			first = false;
			setUpGlView();
		}
		
	}
	
	/**
	 * Fits the preview's aspect ratio into preview_layout. With a 1080x1500 layout and a 1280x720
	 * preview, ratio_preview 1.78 exceeds ratio 0.72, so new_width is 1080 and new_height
	 * 1500*0.72/1.78, about 607. The surface then gets 95 percent, 1026x576, and the frame image
	 * is 25 pixels larger each way, 1051x601.
	 */
	void setUpGlView(){
		preview_layout = (LinearLayout) findViewById(R.id.preview_layout);
		
		int height = preview_layout.getHeight();
		int width  = preview_layout.getWidth();
		Log.d("surfaceview", "width="+surfaceView.getWidth()+ "height="+surfaceView.getHeight());
		float ratio_preview = (float)size.width/size.height;
		float ratio = (float)width/height;
		int new_height =0,new_width=0;
		if(ratio_preview>ratio){
			new_height = (int)((height*ratio/ratio_preview));
			new_width = width;
		}else{
			new_height = height;
			new_width = (int)(width*ratio_preview/ratio);
			
			Log.d("surfaceview", "width new size="+(int)(width*ratio_preview/ratio));
		}
		Log.d("", "returned width="+surfaceView.getIdcWidth() + " height="+surfaceView.getIdcHeight());
		
		// The frame image is sized 25 pixels larger than the surface in each dimension, so it
		// borders it.
		frame.getLayoutParams().height = (int) (new_height*.95f)+25;
		frame.getLayoutParams().width = (int) (new_width*.95f)+25;
		surfaceView.setHeight((int) (new_height*.95f));
		surfaceView.setWidth((int) (new_width*.95f));
		surfaceView.invalidate();
		surfaceView.requestLayout();
		Log.d("", "width="+width+ "height="+height +" ratio_preview="+ratio_preview+"ratio="+ratio+"sur_v width="+surfaceView.getWidth()+"surface view height="+surfaceView.getHeight()+"preview width="+size.width+"preview height="+size.height);
	}

	/**
	 * Owns the open camera; it is opened in onResume and released in onPause and before a camera
	 * switch.
	 */
	private class CameraLoader {

		private int mCurrentCameraId = 0;
		private Camera mCameraInstance;
		private Parameters parameters;
		
		public void onResume() {
			Intent i = getIntent();
			// The camera id comes from the intent's "camera" extra, 0 when absent; switchCamera
			// writes that extra.
			mCurrentCameraId = i.getIntExtra("camera", 0);
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * Instead of reopening in place, it stores the next id, wrapping modulo the camera count
		 * (with two cameras, 1 goes to 0), in the intent and restarts the activity, whose onResume
		 * reads it.
		 */
		public void switchCamera() {
			releaseCamera();
			Log.d("", "camera switch");
			mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
			Intent i = getIntent();
			i.putExtra("camera", mCurrentCameraId);
			finish();
			startActivity(i);
		}

		private void setUpCamera(final int id) {
			
			Log.d("", "setup camera");
			mCameraInstance = getCameraInstance(id);
			// A camera that is busy in another app or refused can't be shown, so the screen
			// closes and the caller gets RESULT_CANCELED.
			if (mCameraInstance == null) {
				new IdcToast(getApplicationContext(), getString(R.string.oops_something_went_wrong));
				finish();
				return;
			}
			parameters = mCameraInstance.getParameters();

			// A stored index beyond the list resets to 0, e.g. a stored 3 with two modes gives 0.
			flash_list = parameters.getSupportedFlashModes();
			if (flash_list == null)
				flash.setVisibility(View.GONE);
			else {
				flash_mode = prefs.getInt("flash", 0);
				if (flash_mode >= flash_list.size())
					flash_mode = 0;
				if (flash_list.size() > 0) {
					String flash_mode_name = flash_list.get(flash_mode);

					// set
					parameters.setFlashMode(flash_mode_name);
					if (flash_mode_name.contains("on"))
						flash.setImageResource(R.drawable.flash);
					else if (flash_mode_name.contains("off"))
						flash.setImageResource(R.drawable.flash_off);
					else if (flash_mode_name.contains("auto"))
						flash.setImageResource(R.drawable.flash_auto);
				}
			}
			
			// set preview size
			size = getBestPreviewSize(scrwidth, scrheight, parameters);
			parameters.setPreviewSize(size.width, size.height);

			// Continuous-picture focus is used when supported; otherwise the focus mode is left
			// alone and a capture calls autoFocus first.
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				// Autofocus mode
				parameters
						.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}

			mCameraInstance.setParameters(parameters);

			// Setup the Camera
			final int orientation = mCameraHelper.getCameraDisplayOrientation(
					IntentCamera.this, mCurrentCameraId);
			final CameraInfo2 cameraInfo = new CameraInfo2();
			IntentCamera.this.mCameraHelper.getCameraInfo(mCurrentCameraId,
					cameraInfo);
			final boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? false
					: false;
			mGPUImage.setUpCamera(mCameraInstance, orientation, flipHorizontal,
					false);
			// Resizes the views for the newly chosen preview size, including after a camera
			// switch.
			setUpGlView();
		}

		/**
		 * Any exception while opening is printed and turned into null, which setUpCamera handles.
		 */
		private Camera getCameraInstance(final int id) {
			Camera c = null;
			try {
				c = mCameraHelper.openCamera(id);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * The preview callback is cleared before release, and the field is nulled so a second call
		 * does nothing.
		 */
		private void releaseCamera() {
			if (mCameraInstance != null) {
				mCameraInstance.setPreviewCallback(null);
				mCameraInstance.release();
				mCameraInstance = null;
			}

		}
	}

	/**
	 * Keeps the supported size with the largest area that fits within width by height; ties keep
	 * the earlier one. With a 1080x1920 screen and sizes 1280x720, 960x720 and 640x480, 1280 is
	 * too wide, and 960x720 (691200) beats 640x480 (307200).
	 */
	private Size getBestPreviewSize(int width, int height,
			Parameters parameters) {
		Size result = null;
		for (Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= width && size.height <= height) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;

					if (newArea > resultArea)
						result = size;
				}
			}
		}
		Log.d("", "preview size="+result.height +"  width="+result.width);
		return result;
	}

	/**
	 * Defers to the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * onPreExecute shows a dialog that can't be cancelled, and doInBackground calls takePicture
	 * off the UI thread. The dialog stays until the picture callback saves or cancels, which is
	 * why onPostExecute does nothing.
	 */
	private class TakePictureTask extends AsyncTask<Void, Integer, Void> {

		int check =0;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(IntentCamera.this);
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			progress.setMessage("Please Wait...");
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			takePicture();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Void result) {
			
		}

	}

}
