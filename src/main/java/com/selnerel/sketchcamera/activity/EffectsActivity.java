/*
 * Lets the user pick one of 29 effect slots for a photo passed in by path, fine-tune the result
 * with two seek bars, and save it as a JPEG. onCreate decodes the photo, downsampled to about
 * screen width, into src and wires one thumbnail ImageView per effect. The first window focus
 * builds a square thumbnail, and EffectThumbTask renders every effect preview through applyEffect.
 * A thumbnail click stores its index in effect, and EffectTask filters src off the UI thread, then
 * installs the seek-bar listeners that rework that result. SaveTask writes whatever bitmap the
 * main ImageView currently shows and opens Save with the file path.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.veldenia.effects.Brannan;
import com.veldenia.effects.Burn;
import com.veldenia.effects.Contrast;
import com.veldenia.effects.Cool;
import com.veldenia.effects.Curve1;
import com.veldenia.effects.Curve10;
import com.veldenia.effects.Curve11;
import com.veldenia.effects.Curve2;
import com.veldenia.effects.Curve3;
import com.veldenia.effects.Curve4;
import com.veldenia.effects.Curve5;
import com.veldenia.effects.Curve6;
import com.veldenia.effects.Curve7;
import com.veldenia.effects.Curve8;
import com.veldenia.effects.Curve9;
import com.veldenia.effects.CurveLayerTask;
import com.veldenia.effects.GoldRush;
import com.veldenia.effects.Gotham;
import com.veldenia.effects.GrayScale;
import com.veldenia.effects.GreenHouse;
import com.veldenia.effects.Hollywood;
import com.veldenia.effects.Hot;
import com.veldenia.effects.Invert;
import com.veldenia.effects.LordKelvin;
import com.veldenia.effects.Neshwille;
import com.veldenia.effects.Sepia;
import com.veldenia.effects.Tint;
import com.veldenia.effects.Wintage;
import com.veldenia.effects.XDR;
import com.selnerel.sketchcamera.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EffectsActivity extends Activity implements OnClickListener{
	
	File tempFile;

	Resources r;
	/**
	 * src is the downsampled photo every effect starts from. bmOut holds applyEffect's latest
	 * result and is also what SaveTask writes and onDestroy recycles. bmOverlay holds the seek-bar
	 * adjusted image.
	 */
	Bitmap src, xdrFrame, bmOut,bmOverlay;
	/**
	 * Used only for the XDR overlay canvas, so that result has no alpha channel.
	 */
	Bitmap.Config conf = Bitmap.Config.RGB_565;
	String TAG = "EffectsActivity";
	ImageView iv;
	ImageView burn, wintage, goldrush, hollywood, greenworld, sepia, grayscale, curve1,
			curve2, curve3, curve4, curve5, curve6, curve7, curve8, curve9,
			curve10, curve11, abc1977, brannan, gotham, hefe, lordkelvin,
			neshwille, xdr, invert, tint, hot, cool;
	private static final int CROP_FROM_CAMERA = 2;

	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	SeekBar effectseek,contrastseek;
	/**
	 * Screen size in pixels, read in onCreate. Width sets the decode sample size and height picks
	 * the thumbnail size.
	 */
	static int scrheight, scrwidth;
	Button done;
	HorizontalScrollView horizontalscroll;
	/**
	 * Holds the thumbnail views by effect index. Its entries are filled from effectsid in
	 * onCreate, so both arrays must keep the same order as the cases in applyEffect.
	 */
	ImageView[] effects = { brannan, gotham, hefe, lordkelvin, neshwille, xdr, burn,
			wintage, goldrush, hollywood, greenworld, curve1, curve2, curve3, curve4,
			curve5, curve6, curve7, curve8, curve9, curve10, curve11, abc1977,
			grayscale, sepia, invert, tint, hot, cool };
	/**
	 * View ids in effect-index order: position i is tagged with i and maps to case i of
	 * applyEffect.
	 */
	int[] effectsid = { R.id.brannan, R.id.gotham, R.id.hefe, R.id.lordkelvin,
			R.id.neshwille, R.id.xdr, R.id.burn, R.id.wintage, R.id.goldrush,
			R.id.hollywood, R.id.greenworld, R.id.curve1, R.id.curve2,
			R.id.curve3, R.id.curve4, R.id.curve5, R.id.curve6, R.id.curve7,
			R.id.curve8, R.id.curve9, R.id.curve10, R.id.curve11, R.id.abc1977,
			R.id.grayscale, R.id.sepia, R.id.invert, R.id.tint, R.id.hot,
			R.id.cool,

	};
	Bitmap thumb;
	int thumbsize;
	/**
	 * Makes onWindowFocusChanged build the thumbnails only on the first focus change.
	 */
	boolean first=true;
	String picturePath;
	int max;
	/**
	 * Index of the effect last clicked. It is written on the UI thread in onClick and read by
	 * EffectTask.doInBackground.
	 */
	int effect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_effects);

		effectseek = (SeekBar) findViewById(R.id.seekbar1);
		contrastseek = (SeekBar) findViewById(R.id.seekbar2);
		
		DisplayMetrics metrics = new DisplayMetrics();	
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		scrheight = metrics.heightPixels;
		scrwidth = metrics.widthPixels;
		
		Intent intent=getIntent();
		// The caller must supply the photo's file path under the "imagePath" extra.
		picturePath=intent.getExtras().getString("imagePath");
		
		Log.d(TAG,"String Captured");
		
	
		// Decodes twice: the first pass fills outWidth and outHeight, which set inSampleSize for
		// the second pass on a fresh stream.
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			InputStream is = new FileInputStream(picturePath);
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			is = new FileInputStream(picturePath);
			float aspectratio = (float) options.outWidth / options.outHeight;

			// Integer ratio of photo width to screen width, at least 1. For example, a 1500 px
			// wide photo on a 720 px screen gives 2 and decodes at 750 px, while a 600 px photo
			// gives 0, which is raised to 1. BitmapFactory rounds values that are not powers of
			// two down to a power of two.
			options.inSampleSize = Math.max(options.outWidth / scrwidth, 1);
			src = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A missing or unreadable picture leaves nothing to edit, so the screen closes.
		if (src == null) {
			new IdcToast(getApplicationContext(), getString(R.string.oops_something_went_wrong));
			finish();
			return;
		}
		Log.d("","src width="+src.getWidth() + " src height="+src.getHeight());
		

		// Picks the square thumbnail edge from screen height, testing tall narrow screens first.
		// For example, 1024x600 gives 56, while 1280x720 fails the width test and falls through to
		// 135.
		if ((scrheight >= 950) && (scrwidth <= 700)) {
			thumbsize = 56;
		} else if (scrheight <= 320) {
			thumbsize = 45;
		} else if (scrheight <= 480) {
			thumbsize = 56;
		} else if (scrheight <= 800) {
			thumbsize = 90;
		} else if (scrheight <= 900) {
			thumbsize = 94;
		} else {
			thumbsize = 135;
		}

		// Each view gets its index as a tag so onClick can recover which effect was chosen.
		for (int i = 0; i < effectsid.length; i++) {
			effects[i] = (ImageView) findViewById(effectsid[i]);
			effects[i].setOnClickListener(this);
			effects[i].setTag(i);
		}

		horizontalscroll = (HorizontalScrollView) findViewById(R.id.horizontalscroll);
		iv = (ImageView) findViewById(R.id.ImageSearch);
		

		// Shows the unfiltered photo until an effect is chosen.
		iv.setImageBitmap(src);

		r = getResources();

		
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving runs off the UI thread behind a progress dialog that cannot be cancelled.
				new SaveTask().execute();				
			}
		});
		ViewGroup adcontainer=(ViewGroup) findViewById(R.id.adView);
		//advertise		
		AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Initiate a generic request to load it with an ad
        adView.loadAd(adRequest);
        adcontainer.addView(adView);
	}

	@Override
	public void onClick(View v) {	
		// The tag set in onCreate is the effect index that applyEffect expects.
		effect=Integer.parseInt(v.getTag().toString());
		

		new EffectTask().execute();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(first){
			first=false;
			// Done at first focus rather than in onCreate. It squashes src into a thumbsize square
			// regardless of its aspect ratio.
			thumb = Bitmap.createScaledBitmap(src, thumbsize, thumbsize, true);
			new EffectThumbTask().execute();
		}	
	}

	/**
	 * Maps an effect index to a filter, stores the result in bmOut and returns it. Indexes 2 and
	 * 22 hand back the input bitmap itself, and an index outside 0 to 28 returns whatever bmOut
	 * held before.
	 */
	Bitmap applyEffect(int i, Bitmap picture) {
		switch (i) {
		case 0:
			bmOut = new Brannan().CurveCall(picture);
			break;
		case 1:
			bmOut = new Gotham().CurveCall(picture);
			break;
		case 2:
			bmOut = picture;
			break;
		case 3:
			bmOut = new LordKelvin().CurveCall(picture);
			break;
		case 4:
			bmOut = new Neshwille().CurveCall(picture);
			break;
		case 5:
			
			// Scales the frame drawable to the picture size, then draws the XDR-filtered picture
			// first and the frame over it, so the frame stays on top.
			xdrFrame = BitmapFactory.decodeResource(getResources(),
					R.drawable.xdrtop);
			xdrFrame = Bitmap.createScaledBitmap(xdrFrame, picture.getWidth(), picture.getHeight(), true);

			
			Bitmap bmOverlay = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), conf);
			
			Canvas canvas = new Canvas(bmOverlay);			
			
			canvas.drawBitmap(new XDR().CurveCall(picture), new Matrix(), null);
			canvas.drawBitmap(xdrFrame, 0, 0, null);
			bmOut = bmOverlay;
			break;
		case 6:
			bmOut = new Burn().CurveCall(picture);
			break;
		case 7:
			bmOut = new Wintage().CurveCall(picture);
			break;
		case 8:
			bmOut = new GoldRush().CurveCall(picture);
			break;
		case 9:
			bmOut = new Hollywood().CurveCall(picture);
			break;
		case 10:
			bmOut = new GreenHouse().CurveCall(picture);
			break;
		case 11:
			bmOut = new Curve1().CurveCall(picture);
			break;
		case 12:
			bmOut = new Curve2().CurveCall(picture);
			break;
		case 13:
			bmOut = new Curve3().CurveCall(picture);
			break;
		case 14:
			bmOut = new Curve4().CurveCall(picture);
			break;
		case 15:
			bmOut = new Curve5().CurveCall(picture);
			break;
		case 16:
			bmOut = new Curve6().CurveCall(picture);
			break;
		case 17:
			bmOut = new Curve7().CurveCall(picture);
			break;
		case 18:
			bmOut = new Curve8().CurveCall(picture);
			break;
		case 19:
			bmOut = new Curve9().CurveCall(picture);
			break;
		case 20:
			bmOut = new Curve10().CurveCall(picture);
			break;
		case 21:
			bmOut = new Curve11().CurveCall(picture);
			break;
		case 22:
			bmOut = picture;
			break;
		case 23:
			bmOut = new GrayScale().GrayScaleCall(picture);
			break;
		case 24:
			bmOut = new Sepia().SepiaCall(picture, 8);
			break;
		case 25:
			bmOut = new Invert().InvertCall(picture);
			break;
		case 26:
			bmOut = new Tint().tintCall(picture, 100);
			break;
		case 27:
			bmOut = new Hot().HotCall(picture);
			break;
		case 28:
			bmOut =new Cool().CoolCall(picture);
			break;

		default:
			break;

		}
		return bmOut;
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		Log.d("on destroy ", "called");
		// Releases the bitmap memory held by this screen before dropping the references.
		if(src!=null){
			src.recycle();
			src=null;
		}
		if(bmOut!=null){
			bmOut.recycle();
			bmOut=null;
		}
		unbindDrawables(findViewById(R.id.mainlayout));
		System.gc();
	}
	/**
	 * Walks the view tree depth first, detaching background drawable callbacks and then removing
	 * each group's children, so the views no longer hold their drawables.
	 */
	private void unbindDrawables(View view){
		if(view.getBackground() !=null){
			view.getBackground().setCallback(null);
		}
		if(view instanceof ViewGroup){
			for(int i=0;i<((ViewGroup) view).getChildCount(); i++){
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	/**
	 * Runs applyEffect on src in the background, shows the result, and then installs listeners
	 * that let the two seek bars rework it.
	 */
	private class EffectTask extends AsyncTask<Void,Integer ,Void>{
		ProgressDialog progress;
		Bitmap bmp;
		@Override
		protected void onPreExecute() {
			progress=new ProgressDialog(EffectsActivity.this);
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			progress.setMessage("Processing...");
			progress.show();
			// Puts both bars back at these starting values for every new effect, before the new
			// result arrives.
			contrastseek.setProgress(100);
			effectseek.setProgress(255);
		}

		@Override
		protected Void doInBackground(Void... params) {			
			// bmp keeps the unadjusted filter output, so each seek-bar change starts from it
			// rather than from an earlier adjustment.
			bmp= applyEffect(effect,src);		
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();	
			iv.setImageBitmap(bmp);	
			//effects are applying on main image when seek bar change
			effectseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {	
							// Applies contrast from the contrast bar to the filtered image, then
							// OverlayCall blends it with src using the effect bar's value. Both
							// listeners do the same steps, so moving either bar reapplies both
							// settings.
							int val=contrastseek.getProgress();
							bmOverlay=new Contrast().ContrastCall(bmp, val);
							
		
							int alphavalue=effectseek.getProgress();
							
		
							bmOverlay=new CurveLayerTask().OverlayCall(src, r, bmOverlay,alphavalue);
							iv.setImageBitmap(bmOverlay);					
							
					
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							
						}
					});
				
			//contrast is applying on main image when seek bar change	
			contrastseek.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
						// Same steps as the effect bar's listener, run on the UI thread when the
						// thumb is released.
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {						
							
							int val=contrastseek.getProgress();
							bmOverlay=new Contrast().ContrastCall(bmp, val);
						
							int alphavalue=effectseek.getProgress();
				
		
							bmOverlay=new CurveLayerTask().OverlayCall(src, r, bmOverlay,alphavalue);
							iv.setImageBitmap(bmOverlay);					
							
							
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							
						}
					});
		}
	

	}//*********Efect task Ends*******
	//****Effect thumbnail task starts*****
	private class EffectThumbTask extends AsyncTask<Void,Integer ,Void>{
		ProgressDialog progress;
		@Override
		protected void onPreExecute() {
			progress=new ProgressDialog(EffectsActivity.this);
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			progress.setMessage("Effects are Loading...");
			progress.show();
		}

		/**
		 * Only waits 400 ms and then publishes each effect index. The filtering itself happens in
		 * onProgressUpdate on the UI thread, where the thumbnail views can be touched.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			
			 try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			for(int i=0;i<effects.length;i++){			
			publishProgress(i);
			
			}
			// doInBackground runs on a worker thread, so the dismiss is posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					progress.dismiss();
				}
			});
			
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		
			progress.setProgress(values[0]);
			// Renders effect i onto the square thumb and shows it in thumbnail view i.
			effects[values[0]].setImageBitmap(applyEffect(values[0],thumb));
		}


		@Override
		protected void onPostExecute(Void result) {
			
		}
	

	}
	//*******EffectThumbnailTask ends*****
		
	@Override
	public void onBackPressed() {
		// Asks for confirmation before leaving. Only "Ok" finishes the activity; "No" just closes
		// the dialog.
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle("Are you Sure")
        .setMessage("Your Pic will be discarded")
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {               
                finish();
            }
        })
        .setNegativeButton("No", null)
        .show();
	}
	
	/**
	 * Writes the bitmap currently shown in the main ImageView to a JPEG named with a timestamp,
	 * and reports success through check.
	 */
	private class SaveTask extends AsyncTask<Void,Integer,Void>{
		ProgressDialog progress;
		private String savedfile;
		int check=0;
		@Override
		protected void onPreExecute() {
			progress=new ProgressDialog(EffectsActivity.this);
			progress.setMessage("Please Wait..");
	        progress.setIndeterminate(true);
	        progress.setCancelable(false);
	        progress.show();
			
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				// Takes whatever the main view shows, so saving picks up the original, a filtered
				// image or a seek-bar adjusted image alike. This also replaces bmOut.
				bmOut=((BitmapDrawable)iv.getDrawable()).getBitmap();
				String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
				File folder=new File(path+"/Sketch");
				// If the folder cannot be created, opening the file below fails.
				folder.mkdirs();
				// The file goes to Pictures/Sketch, named Image followed by the current time in
				// milliseconds.
				savedfile=(path+"/"+"Sketch"+"/"+"Image"+System.currentTimeMillis()+".jpg");
				File file=new File(savedfile);
				try{
					FileOutputStream out=new FileOutputStream(file);
					// Quality 100 is the highest JPEG quality setting.
					bmOut.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					// check stays 0 if the file cannot be opened or written, and onPostExecute
					// then shows the error toast.
					check=1;
				}catch(FileNotFoundException e){					
					
				}
			}
			catch(IOException e){
				
			}		
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Void result) {			
			progress.dismiss();
			if(check==1){			
				new IdcToast(getApplicationContext(),getString(R.string.image_has_been_saved));			
				// On success, the saved file's path is passed to Save under the "picture" extra.
				Intent saveactivity=new Intent(EffectsActivity.this,Save.class);
				saveactivity.putExtra("picture", savedfile);
				startActivity(saveactivity);
			}
			else
				new IdcToast(getApplicationContext(),getString(R.string.oops_something_went_wrong));
		}
	}

}
