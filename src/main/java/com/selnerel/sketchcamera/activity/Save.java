/*
 * Shows a picture whose file path arrives in the "picture" intent extra and offers ways to share
 * it. onCreate decodes that file into src, routes the three buttons to onClick and starts
 * LoadTask. LoadTask JPEG-encodes src into the static data array and writes a temporary copy,
 * whose file Uri goes into ImageUri for the share intents. onCreate also loads a banner ad and an
 * interstitial, and the interstitial is shown as soon as it loads. On the first window focus the
 * publish button slides off to the left, and one second later the share buttons slide in.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selnerel.sketchcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Save extends Activity implements View.OnClickListener {


    /**
     * Path of the picture to show, read from the "picture" extra in onCreate.
     */
    private String savedfile;
    private Bitmap src;
    ImageView iv;
    Uri ImageUri;
    /**
     * Static, so it outlives this activity and is visible to other classes; LoadTask overwrites it
     * with the full-quality JPEG bytes of the latest picture.
     */
    public static byte[] data;

    Button share, publish, fbshare;

    InterstitialAd interstitial;


    EditText caption;
    String caption_text;
    /**
     * Makes the slide animations run on the first focus gain only; onWindowFocusChanged fires
     * again each time focus returns, for example when the share chooser closes.
     */
    boolean first = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        Log.d("", "Share Activity Started");
        setContentView(R.layout.activity_save);
        Log.d("", "Share Activity content view set");

        savedfile = getIntent().getStringExtra("picture");

        // Decoded once here; LoadTask reads this same bitmap later, so it has to be set before the
        // task is started.
        src = BitmapFactory.decodeFile(savedfile);
        iv = (ImageView) findViewById(R.id.Image);
        iv.setImageBitmap(src);

        fbshare = (Button) findViewById(R.id.sharefb);
        publish = (Button) findViewById(R.id.publish);
        share = (Button) findViewById(R.id.share);
        caption = (EditText) findViewById(R.id.caption);

        fbshare.setOnClickListener(this);
        publish.setOnClickListener(this);
        share.setOnClickListener(this);



        caption.setVisibility(View.GONE);


        // Runs off the main thread, so ImageUri stays null until the temp file is written; a share
        // tap before that sends an intent with no stream.
        new LoadTask().execute();

        // INVISIBLE rather than GONE keeps the button's place in the layout, so its width is known
        // when the slide-in animation is built.
        share.setVisibility(View.INVISIBLE);


        ViewGroup adcontainer = (ViewGroup) findViewById(R.id.adView);

        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adcontainer.addView(adView);



        // Create the interstitial.

        interstitial = new InterstitialAd(this);

        interstitial.setAdUnitId("YOUR_SAVE_INTERSTITIAL_AD_UNIT_ID");

        // Create ad request.

        AdRequest interstitialRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.

        interstitial.loadAd(interstitialRequest);

        // The listener shows the interstitial from onAdLoaded, so it appears over this screen as
        // soon as loading finishes, with no user action needed.
        interstitial.setAdListener(new AdListener() {

            public void onAdLoaded() {
                Log.i("Admob", "Ad Loaded");
                interstitial.show();
            }


            public void onAdFailedToLoad(int errorCode) {

                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        break;

                }


            }

            public void onAdOpened() {
                Log.i("Admob", "Ad Opened");
            }

            @Override
            public void onAdClosed() {
                Log.i("Admob", "Ad Closed");
            }

            ;

            @Override
            public void onAdLeftApplication() {
                Log.i("Admob", "AdLeftApp");
            }

            ;


        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sharefb:
            {
                new ShareFBTask().execute();

            }
            break;

            case R.id.publish:

                // The publish button only disables itself here; it starts no task.
                publish.setEnabled(false);

                break;

            case R.id.share: {
                new ShareTask().execute();
            }
            break;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();


        Log.d("", "Share Activity on attach to window");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (first) {

            first = false;

            // Moves the button one full screen width to the left; with scrwidth 1080 it travels
            // from x offset 0 to -1080 px in 1000 ms. It depends on EffectsActivity.scrwidth
            // having been set beforehand.
            TranslateAnimation publishSlide = new TranslateAnimation(0, -EffectsActivity.scrwidth, 0, 0);
            publishSlide.setDuration(1000);

            publish.startAnimation(publishSlide);

            // once the publish button has slid away, slide in the share buttons
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The delay of 1000 ms equals the slide duration, so the swap happens once
                    // publish is off screen. publish becomes GONE and gives up its space, while
                    // publish1 stays INVISIBLE and keeps its space.
                    publish.setVisibility(View.GONE);
                    findViewById(R.id.publish1).setVisibility(View.INVISIBLE);

                    fbshare.setVisibility(View.VISIBLE);
                    share.setVisibility(View.VISIBLE);

                    // fbshare enters from the left edge, the opposite direction to where publish
                    // left.
                    TranslateAnimation fbshareSlide = new TranslateAnimation(-EffectsActivity.scrwidth, 0, 0, 0);
                    fbshareSlide.setDuration(1000);

                    fbshare.startAnimation(fbshareSlide);

                    // Starts past the right edge by the screen width plus the button's own width,
                    // e.g. 1080 + 300 = 1380 px, so no part of it shows before it slides to 0.
                    TranslateAnimation shareSlide = new TranslateAnimation(EffectsActivity.scrwidth + share.getWidth(), 0, 0, 0);
                    shareSlide.setDuration(1000);

                    // setAnimation only attaches the animation, which starts the next time the
                    // view is drawn; since share has just become visible, that draw comes right
                    // away.
                    share.setAnimation(shareSlide);



                }
            }, 1000);

        }
    }

    /**
     * Opens ShareOnFacebook with a fixed message under the "facebookMessage" extra; it does the
     * same work as ShareFBTask.
     */
    private class ShareusFBTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            Intent postOnFacebookWallIntent = new Intent(Save.this, ShareOnFacebook.class);
            postOnFacebookWallIntent.putExtra("facebookMessage", "is integrating stuff again.");
            startActivity(postOnFacebookWallIntent);

            return null;
        }

        protected void onPostExecute(Void result) {


        }

    }


    private class ShareFBTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            // ShareOnFacebook gets only the message text in this intent; the picture is not
            // attached to it.
            Intent postOnFacebookWallIntent = new Intent(Save.this, ShareOnFacebook.class);
            postOnFacebookWallIntent.putExtra("facebookMessage", "is integrating stuff again.");
            startActivity(postOnFacebookWallIntent);

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        protected void onPostExecute(Void result) {


        }

    }

    /**
     * Writes bmp as <external storage>/<app_name>Temp/Share.jpg and returns that File, or null if
     * any step throws. Because the name is fixed, each call replaces the previous share copy.
     */
    private File savebitmap(Bitmap bmp) {

        OutputStream outStream = null;

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

        File folder = new File(extStorageDirectory + "/" + getString(R.string.app_name) + "Temp");
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the method returns null.
        folder.mkdirs();

        File file = new File(extStorageDirectory + "/" + getString(R.string.app_name) + "Temp", "Share.jpg");
        // Deletes the old Share.jpg first so the stream writes a fresh file.
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory + "/" + getString(R.string.app_name) + "Temp", "Share.jpg");
        }

        try {

            outStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, but the encoding is still lossy.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }


        return file;
    }

    /**
     * Sends the temporary copy through ACTION_SEND with a generic image type, the app name as
     * subject, a fixed text, and ImageUri as the stream, shown in a chooser titled with the app
     * name.
     */
    private class ShareTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Your text here");
            // If LoadTask has not finished or savebitmap failed, ImageUri is null and the intent
            // carries no picture.
            shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        protected void onPostExecute(Void result) {


        }

    }

    /**
     * Same intent as ShareTask, except that setPackage limits it to one package, so the chooser
     * lists only that app.
     */
    private class InstagramTask extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {


        }

        @Override
        protected Void doInBackground(Void... params) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);


            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Your text here");
            shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
            startActivity(Intent.createChooser(shareIntent, "Your Awesome Pic..."));

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {

        }

        protected void onPostExecute(Void result) {


        }

    }

    /**
     * Prepares both forms of the picture that sharing needs: the in-memory JPEG in data and the
     * file Uri in ImageUri.
     */
    private class LoadTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes at full quality into memory, separately from the file written next, so src
            // is compressed twice.
            src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            data = baos.toByteArray();


            File file = savebitmap(src);
            // savebitmap returns null when the temp file could not be written
            if (file != null) {
                ImageUri = Uri.fromFile(file);
            }

            return null;
        }
    }
 
}
