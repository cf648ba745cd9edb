/*
 * Exercises Save on a 200x150 JPEG at Pictures/Sketch/Image1.jpg. It checks the shown picture, the
 * share copy and byte array prepared in the background, the two share buttons, and the publish
 * button's delayed swap. Save.data is static and would otherwise carry over between tests, so
 * setUp clears it before building the activity. The helper click waits for ImageUri to be set and
 * then for a started activity before returning the intent.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.selnerel.sketchcamera.R;

import host.Device;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    private ActivityController<Save> ctl;
    private Save a;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        // Clearing the static here keeps a value left by an earlier test from passing the checks
        // below.
        Save.data = null;
        File pic = TestSupport.jpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sketch/Image1.jpg"), 200, 150);
        ctl = Robolectric.buildActivity(Save.class, new Intent().putExtra("picture", pic.getPath())).setup();
        a = ctl.get();
    }

    private static File shareFile() {
        // The share copy lives under the external storage root, in the folder "Sketch CameraTemp".
        return new File(Environment.getExternalStorageDirectory(), "Sketch CameraTemp/Share.jpg");
    }

    /**
     * Every form of the picture must keep the source size of 200x150.
     */
    private static void size(Bitmap b) {
        assertEquals(200, b.getWidth());
        assertEquals(150, b.getHeight());
    }

    private Intent click(int id) throws Exception {
        // Buttons are pressed only after ImageUri is set. The next wait allows the activity to be
        // started some time after the click.
        TestSupport.until(() -> a.ImageUri != null);
        a.findViewById(id).performClick();
        TestSupport.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsPictureAndWritesShareCopy() throws Exception {
        ImageView image = (ImageView) a.findViewById(R.id.Image);
        size(((BitmapDrawable) image.getDrawable()).getBitmap());
        // The picture view must be taller than the publish button.
        assertTrue(image.getHeight() > a.findViewById(R.id.publish).getHeight());
        TestSupport.until(() -> a.ImageUri != null);
        size(BitmapFactory.decodeFile(shareFile().getPath()));
        // Save.data holds JPEG bytes that decode to the same 200x150 picture.
        size(BitmapFactory.decodeByteArray(Save.data, 0, Save.data.length));
    }

    @Test
    public void shareSendsTheCopy() throws Exception {
        Intent c = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The chooser wraps an ACTION_SEND whose stream is a file uri of the share copy.
        assertEquals(Uri.fromFile(shareFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookSendsTheBytes() throws Exception {
        Intent fb = click(R.id.sharefb);
        assertEquals(ShareOnFacebook.class.getName(), fb.getComponent().getClassName());
        String message = fb.getStringExtra("facebookMessage");
        assertNotNull(message);
        // The second activity is built from the very intent Save started, so its extras arrive
        // unchanged.
        ShareOnFacebook f = Robolectric.buildActivity(ShareOnFacebook.class, fb).setup().get();
        Intent c = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The send is addressed to one fixed package and carries the message from Save as
        // EXTRA_TEXT.
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(message, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", u.getScheme());
        // The file behind the stream must hold exactly the bytes of Save.data.
        assertArrayEquals(Save.data, Files.readAllBytes(new File(u.getPath()).toPath()));
        assertTrue(f.isFinishing());
    }

    @Test
    public void focusSwapsPublishForShareButtons() {
        ShadowChoreographer.setPaused(true); // else the slide's frames run the clock past the delay
        ctl.windowFocusChanged(true);
        View publish = a.findViewById(R.id.publish);
        // Pressing publish disables it at once, and share stays invisible until the delay has
        // passed.
        publish.performClick();
        assertFalse(publish.isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.share).getVisibility());
        // After 1100 ms of looper time, publish is GONE and both share buttons are VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, publish.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sharefb).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.share).getVisibility());
    }
}
