/*
 * Checks IntentCamera as the handler of the image-capture action. It covers where the picture
 * lands with and without EXTRA_OUTPUT and which picture size is chosen. It also checks that
 * unusable outputs, a default folder that cannot be made, and a busy camera all end in
 * RESULT_CANCELED. shoot resolves the request through the package manager, runs the activity to
 * window focus, presses capture and waits for it to finish. capture then reads the returned uri
 * back through the media store to get the file path.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.selnerel.sketchcamera.R;

import java.io.File;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntentCameraTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Pictures/Vintage is the folder that pictures taken without EXTRA_OUTPUT are expected to land
     * in.
     */
    private final File vintage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Vintage");

    @Before
    public void setUp() {
        Device.setUp();
    }

    /** Answers the request as the app resolves it, and returns the finished activity. */
    private IntentCamera shoot(Intent request) throws Exception {
        // Resolving through the package manager checks that the manifest routes this request to
        // IntentCamera before the activity is built with that component.
        request.setComponent(app.getPackageManager().resolveActivity(request, 0).activityInfo.getComponentName());
        assertEquals(IntentCamera.class.getName(), request.getComponent().getClassName());
        ActivityController<IntentCamera> controller = Robolectric.buildActivity(IntentCamera.class, request).setup();
        // Queued start-up work runs before focus is given and the capture button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.windowFocusChanged(true);
        IntentCamera a = controller.get();
        a.findViewById(R.id.button_capture).performClick();
        // Capture completes asynchronously, so this waits until the activity is finishing, for at
        // most 500 rounds.
        TestSupport.until(a::isFinishing);
        controller.pause();
        return a;
    }

    /** Returns the path of the uri given back. */
    private String capture(Intent request) throws Exception {
        IntentCamera a = shoot(request);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The uri comes back in the "data" extra of the result intent, not in its data field.
        Uri data = shadowOf(a).getResultIntent().getParcelableExtra("data");
        // The query reads the DATA column of the row behind the uri. moveToFirst must succeed, so
        // the row has to exist.
        try (Cursor cursor = app.getContentResolver().query(data, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void withoutExtraOutputThePictureGoesToVintage() throws Exception {
        File saved = new File(capture(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)));
        assertEquals(vintage, saved.getParentFile());
        // The name must be IMG_, eight digits, an underscore, six digits and .jpg. A height of 960
        // shows that 1280x960 was chosen when the camera offers it.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(960, BitmapFactory.decodeFile(saved.getPath()).getHeight());
    }

    private Intent output(File asked) {
        ContentValues values = new ContentValues();
        // The inserted media row carries the asked path, and the content uri returned by insert
        // becomes EXTRA_OUTPUT.
        values.put(MediaStore.Images.Media.DATA, asked.getPath());
        Uri output = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    @Test
    public void withExtraOutputThePictureGoesToTheAskedPath() throws Exception {
        File asked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "asked.jpg");
        String saved = capture(output(asked));
        // The picture is written to the asked file at width 1280, while the uri handed back
        // resolves to a file of the same name in Vintage, which must also exist.
        assertEquals(1280, BitmapFactory.decodeFile(asked.getPath()).getWidth());
        assertEquals(new File(vintage, "asked.jpg").getPath(), saved);
        assertTrue(new File(saved).exists());
    }

    @Test
    public void outputsThatCannotBeWrittenCancelAndWriteNothing() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File own = new File(app.getCacheDir(), "asked.jpg"); // a file of this app, not shared
        // Three outputs are tried: a row pointing into the app's cache, a row pointing at the DCIM
        // folder itself, and a plain file uri. Each must be cancelled.
        Intent[] requests = {output(own), output(dcim),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dcim, "f.jpg")))};
        for (Intent request : requests) {
            assertEquals(Activity.RESULT_CANCELED, shadowOf(shoot(request)).getResultCode());
        }
        // Nothing was written anywhere: the cache file is absent and DCIM is still empty.
        assertFalse(own.exists());
        assertEquals(0, dcim.list().length);

        // Once Vintage cannot be created, even a request without EXTRA_OUTPUT is cancelled.
        TestSupport.unmakeable(vintage);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(shoot(new Intent(MediaStore.ACTION_IMAGE_CAPTURE))).getResultCode());
    }

    @Test
    public void keepsTheCamerasOwnSizeWithout1280x960() throws Exception {
        // When the camera lists only 640x480, the saved picture keeps width 640 instead of 1280.
        TestSupport.only640x480();
        assertEquals(640, BitmapFactory.decodeFile(capture(new Intent(MediaStore.ACTION_IMAGE_CAPTURE))).getWidth());
    }

    @Test
    public void busyCameraClosesAndCancels() {
        // Camera 0 is opened and never released, so it is still held when IntentCamera sets up,
        // and that activity finishes cancelled.
        android.hardware.Camera.open(0);
        IntentCamera a = Robolectric.buildActivity(IntentCamera.class, new Intent(MediaStore.ACTION_IMAGE_CAPTURE)).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
