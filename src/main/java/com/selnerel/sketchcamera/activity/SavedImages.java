/*
 * Gallery screen that lists every file in the public Pictures/Sketch folder as a grid of
 * thumbnails. onCreate keeps a visit counter in the "adcyclecheck" preferences that decides when
 * an interstitial loads, calls rate() for a separate rating-reminder counter, loads a banner, and
 * makes the camera icon open ActivityCamera and close this screen. It then fills ImageAdapter with
 * the absolute paths of the folder's files, in the same order as the files array. Tapping a
 * thumbnail stores its position in pos and offers two actions. Edit registers the file with
 * MediaStore and opens EffectsActivity. View scans the file through SingleMediaScanner and opens a
 * viewer for the resulting content Uri.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.veldenia.utility.ImageLoader;
import com.selnerel.sketchcamera.R;

import java.io.File;
import java.util.ArrayList;

public class SavedImages extends Activity {


    SharedPreferences sprate;
    SharedPreferences.Editor sprateeditor;
    SharedPreferences spratedone;
    SharedPreferences.Editor spratedoneeditor;
    /**
     * Filled in the same order as the adapter's paths, so a grid position indexes both the same
     * way.
     */
    File[] files;
    /**
     * Set in onCreate before the grid lays out; ImageAdapter uses it to size each cell.
     */
    int scrwidth;
    int scrheight;
    ImageView camera;

    InterstitialAd interstitial;
    SharedPreferences spads;
    SharedPreferences sp2;
    SharedPreferences.Editor spadseditor;

    private PlusOneButton mPlusOneButton;
    /**
     * Passed with URL to the +1 button on every resume.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    String URL = "https://play.google.com/store/apps/details?id=com.selnerel.sketchcamera";

    /**
     * An instance field reset with each new activity, and rate() runs once per onCreate, so it is
     * always 1 when rate() stores it.
     */
    private int ratecheck = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.galleryview);


        ViewGroup adcontainer = (ViewGroup) findViewById(R.id.adView);

        AdView adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        adView.setAdSize(AdSize.SMART_BANNER);

        // Trace of the counter: stored values 0, 1 and 2 are raised to 1, 2 and 3 with no ad
        // shown. A stored 3 loads the interstitial and clears the file. So the fourth, eighth and
        // later multiples of four visits show an ad.
        spads = getSharedPreferences("adcyclecheck", Context.MODE_WORLD_READABLE);

        // the interstitial is shown on every fourth visit, then the counter starts over
        if (spads.getInt("adcyclepref", 0) == 3) {

            Log.i("spads", "else" + spads.getInt("adcyclepref", 0));

            interstitial = new InterstitialAd(SavedImages.this);
            interstitial.setAdUnitId("YOUR_GALLERY_INTERSTITIAL_AD_UNIT_ID");
            // Create ad request.
            AdRequest adRequest = new AdRequest.Builder().build();
            // Begin loading your interstitial.
            interstitial.loadAd(adRequest);
            // The interstitial is shown from onAdLoaded, as soon as it arrives; the counter is
            // reset whether or not the ad loads.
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

            });


            // clear removes the key, so the next getInt falls back to its default of 0.
            spadseditor = spads.edit();
            spadseditor.clear();
            spadseditor.commit();

        } else {

            spadseditor = spads.edit();
            // Reads the value as it was before this edit, so each visit raises it by exactly one.
            spadseditor.putInt("adcyclepref", spads.getInt("adcyclepref", 0) + 1);
            spadseditor.commit();

            Log.i("spads", "if" + spads.getInt("adcyclepref", 0));

        }


        // Runs before the grid is filled, so the rating dialog may appear as the gallery opens.
        rate();



        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);

        adcontainer.addView(adView);



        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        camera = (ImageView) findViewById(R.id.camera);

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(SavedImages.this, ActivityCamera.class);

                startActivity(i);

                // Finishing here means going back from the camera does not return to this gallery.
                finish();

            }
        });


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scrheight = metrics.heightPixels;
        scrwidth = metrics.widthPixels;
        GridView gridview = (GridView) findViewById(R.id.gridview);
        myImageAdapter = new ImageAdapter(this);
        gridview.setAdapter(myImageAdapter);
        // finish does not end onCreate at once; the toast uses the application context, so it
        // still shows after this screen closes.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            finish();

            Toast.makeText(getApplicationContext(), "Memory Card Not Present!!!", Toast.LENGTH_LONG).show();
        } else {

            // Locate the image folder in your SD Card
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Sketch");


            // mkdirs runs only when the folder is missing; the screen closes only when the folder
            // is absent and cannot be created.
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");

                finish();

            } else {


                String targetPath = mediaStorageDir.toString();

                // Shows the full folder path to the user on every visit.
                Toast.makeText(getApplicationContext(), targetPath,
                        Toast.LENGTH_LONG).show();

                File targetDirectory = new File(targetPath);

                files = targetDirectory.listFiles();
                // listFiles gives null when the folder can't be read; the grid then stays empty.
                if (files == null)
                    files = new File[0];

                // The adapter gets paths in the order listFiles returned them, which keeps grid
                // positions aligned with files.
                for (File file : files) {
                    myImageAdapter.add(file.getAbsolutePath());
                }

                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Kept in a field because the dialog listener reads it only after an
                        // option is picked; it always holds the most recently tapped position.
                        pos = position;

                        String items[] = {getString(R.string.edit), getString(R.string.view)};
                        AlertDialog.Builder builder = new AlertDialog.Builder(SavedImages.this);
                        builder.setTitle("Select Action");
                        builder.setItems(items, new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // Adds a MediaStore row that holds only the file path, before
                                    // the editor opens.
                                    ContentValues values = new ContentValues(1);
                                    values.put(MediaStore.Images.Media.DATA, files[pos].getAbsolutePath());
                                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                                    Intent intent = new Intent(SavedImages.this, EffectsActivity.class);
                                    intent.putExtra("imagePath", files[pos].getAbsolutePath());
                                    startActivity(intent);

                                } else if (which == 1) {
                                    // The constructor starts the scanner connection itself; the
                                    // viewer opens from onScanCompleted.
                                    new SingleMediaScanner(SavedImages.this, files[pos]);
                                }


                            }
                        });
                        builder.show();


                    }
                });

            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks the view tree depth first, detaching each background drawable's callback; each group's
     * children are visited before removeAllViews, so the loop's child count stays valid during the
     * walk.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-initialized on every resume, with URL as the target and PLUS_ONE_REQUEST_CODE.
        mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
    }

    /**
     * Does nothing once "ratechecktrue" is set in "ratedone". Otherwise it counts visits in
     * "ratereminder": a stored 0 becomes 1, a stored 1 becomes 2, and at 2 the dialog shows and
     * the file is cleared back to 0.
     */
    private void rate() {


        spratedone = getSharedPreferences("ratedone", MODE_WORLD_READABLE);

        spratedoneeditor = spratedone.edit();

        if (!spratedone.getBoolean("ratechecktrue", false)) {
            ratecheck = ratecheck + 1;
            sprate = getSharedPreferences("ratereminder", MODE_WORLD_READABLE);
            // A stored 0 also means the key is absent, so the first count is written from
            // ratecheck, which is 1.
            if (sprate.getInt("ratecheckpref", 0) == 0) {
                sprateeditor = sprate.edit();
                sprateeditor.putInt("ratecheckpref", ratecheck);
                sprateeditor.commit();
            } else {
                sprateeditor = sprate.edit();
                sprateeditor.putInt("ratecheckpref", (sprate.getInt("ratecheckpref", 0) + 1));
                sprateeditor.commit();
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SavedImages.this);
            alertDialogBuilder.setTitle("Rate This App");
            // Not cancelable, so Back cannot dismiss it; the user has to press one of the two
            // buttons.
            alertDialogBuilder.setIcon(R.drawable.ic_launcher).setMessage("How Do You Like This App?")
                    .setCancelable(false)
                    .setPositiveButton("I Like It", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Opens the store's details page for this package, then records that
                            // rating is done so rate() skips every later visit.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + "com.selnerel.sketchcamera")));

                            spratedoneeditor.putBoolean("ratechecktrue", true);
                            spratedoneeditor.commit();
                        }
                    })

                    .setNegativeButton("Later",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // if this button is clicked, just go
                                    // back to the main program
                                    dialog.cancel();
                                }
                            });

            // the reminder is shown on every second visit until the user rates
            if (sprate.getInt("ratecheckpref", 0) == 2) {

                alertDialogBuilder.show();
                // Clears the whole "ratereminder" file, so the count starts again from 0 after a
                // "Later".
                sprateeditor.clear();
                sprateeditor.commit();
            }
        }


    }


    int pos;
    ImageAdapter myImageAdapter;

    /**
     * Holds file paths and binds each to a square ImageView; getItem returns null and getItemId
     * returns 0 for every position, so items have no stable ids.
     */
    public class ImageAdapter extends BaseAdapter {

        ArrayList<String> itemList = new ArrayList<String>();
        private Context mContext;
        ImageLoader imageLoader;

        public ImageAdapter(Context c) {
            mContext = c;
            imageLoader = new ImageLoader(c);
        }

        void add(String path) {
            itemList.add(path);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // Only newly created views get their size and scale type; recycled views keep them.
            // With scrwidth 1080 each cell is 1080/2 - 10 = 530 px square.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);

                imageView.setLayoutParams(new GridView.LayoutParams((scrwidth / 2) - 10, (scrwidth / 2) - 10));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            // Runs for recycled views too, so a reused view is given the path for its new
            // position.
            imageLoader.DisplayImage(itemList.get(position), imageView);

            return imageView;


        }

        /**
         * Decodes in two passes: the first reads only the dimensions into options, and the second
         * decodes pixels downscaled by the computed sample size.
         */
        public Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {

            Bitmap bm = null;
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(path, options);

            return bm;
        }

        /**
         * Scales by the shorter side, rounded. A 4000x3000 picture with a 1000x1000 request gives
         * round(3000/1000) = 3. It returns 1 when the picture already fits, and can return 0 when
         * the shorter side is under half the request, which the decoder treats like 1.
         */
        public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                // Use the ratio of the shorter side
                inSampleSize = width > height ? Math.round((float) height / (float) reqHeight) : Math.round((float) width / (float) reqWidth);
            }

            return inSampleSize;
        }


    }

    /**
     * Connects in the constructor; onMediaScannerConnected then asks for a scan of the file, and
     * onScanCompleted opens the viewer and disconnects.
     */
    public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        private MediaScannerConnection mConnection;
        private File mFile;

        public SingleMediaScanner(Context context, File f) {
            mFile = f;
            mConnection = new MediaScannerConnection(context, this);
            mConnection.connect();
        }

        public void onMediaScannerConnected() {
            // A null mime type lets the scanner infer the type from the file extension.
            mConnection.scanFile(mFile.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // A file that the scanner does not take as media has no uri to view.
            if (uri != null)
                startActivity(intent);
            mConnection.disconnect();
        }

    }
}
