/*
 * Static helpers shared by the activity tests. They keep no state, but only640x480 and unmakeable
 * change the emulated camera and file system for the rest of the test that calls them.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.selnerel.sketchcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * What the activity tests share: waiting for background work, making pictures, and the device or
 * storage states that the error paths need.
 */
final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until done holds, letting AsyncTasks and loaders finish meanwhile. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 20 ms sleep allow roughly 10 seconds, and the sleep gives background
        // threads time to run between idles.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after each idle, so a state that is already ready
            // returns without sleeping.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Writes a w x h JPEG of a red-green gradient to file and returns the file. */
    static File jpeg(File file, int w, int h) throws Exception {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            // Alpha is FF and blue is fixed at 0x40. Red grows with the column and green with the
            // row. For w=640, column 320 of row 0 gets red 320*255/640 = 127 and green 0.
            px[i] = 0xFF000040 | (i % w * 255 / w) << 16 | (i / w * 255 / h) << 8;
        }
        // Parent folders are created, so a target such as Sketch/Image1.jpg works in a new folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Makes camera 0 list and take only 640x480 pictures. */
    static void only640x480() {
        Camera device = Camera.open(0);
        Camera.Parameters parameters = device.getParameters();
        // Both the listed sizes and the current size are set to 640x480, and the camera is
        // released so the activity can open it.
        parameters.set("picture-size-values", "640x480");
        parameters.setPictureSize(640, 480);
        device.setParameters(parameters);
        device.release();
    }

    /** Makes dir a link that leads into a file, so that dir can't be made. */
    static void unmakeable(File dir) throws Exception {
        File file = new File(dir.getParentFile(), "file");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        // The link's target is a path beneath a regular file, which can never be created, so
        // making dir through the link fails.
        Files.createSymbolicLink(dir.toPath(), new File(file, dir.getName()).toPath());
    }

    /** The text of the latest app toast. */
    static String toast() {
        // The text is read from toast_text inside the toast's own view, because the app's toasts
        // use a custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
