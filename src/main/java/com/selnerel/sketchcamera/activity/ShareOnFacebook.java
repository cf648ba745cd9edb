/*
 * Does its whole job in onCreate. It writes the bytes to a fixed file, builds a send intent
 * pointing at that file, shows a chooser and finishes, so the activity never shows a screen of its
 * own.
 */
package com.selnerel.sketchcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.selnerel.sketchcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands Save's picture and the "facebookMessage" extra to the Facebook app, the way Save
 * addresses Instagram, then finishes.
 */
public class ShareOnFacebook extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The file name is fixed, so each share overwrites the previous picture in the same temp
        // folder under the app's name.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "Temp", "Facebook.jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(Save.data);
            out.close();
        } catch (IOException e) {
            // A failed write is only logged; the intent is still sent with whatever the file
            // holds.
            Log.d("ShareOnFacebook", "Error writing file: " + e.getMessage());
        }

        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("image/jpeg");
        // setPackage limits the send to that one package; the chooser still wraps it, titled with
        // the app name.
        facebookIntent.setPackage("com.facebook.katana");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("facebookMessage"));
        facebookIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(facebookIntent, getString(R.string.app_name)));
        finish();
    }
}
