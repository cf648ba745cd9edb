/*
 * Drives EffectsActivity on a generated 640x480 JPEG and checks the thumbnails, the effect on the
 * full picture, the two sliders, saving, and the failure and back-button paths. setUp builds a
 * new, fully set-up activity for every test. The helpers read the bitmap an ImageView shows,
 * compare it channel by channel with a function of the source, move a seek bar and end its touch,
 * and press done and then wait for the toast. The activity's work finishes in the background, so
 * the tests poll with TestSupport.until instead of idling the looper once.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selnerel.sketchcamera.R;

import host.Device;

import java.io.File;
import java.util.function.IntUnaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    private File pics;
    private ActivityController<EffectsActivity> ctl;
    private EffectsActivity a;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
        pics = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The gradient picture from TestSupport.jpeg is handed to the activity by path in the
        // "imagePath" extra.
        File in = TestSupport.jpeg(new File(pics, "in.jpg"), 640, 480);
        // setup() runs create, start and resume, so the picture has been requested before any test
        // body runs.
        ctl = Robolectric.buildActivity(EffectsActivity.class, new Intent().putExtra("imagePath", in.getPath())).setup();
        a = ctl.get();
    }

    private Bitmap shown(int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // This returns null while the view has no drawable, so until() can poll on it. A drawable
        // that is not a BitmapDrawable would fail the cast.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    /** Every channel of out is f(the same channel of src), within tol. */
    private static void near(Bitmap out, Bitmap src, IntUnaryOperator f, int tol) {
        assertEquals(src.getWidth(), out.getWidth());
        assertEquals(src.getHeight(), out.getHeight());
        // Every third pixel in each direction is sampled, along with the blue, green and red bytes
        // (shifts 0, 8 and 16); alpha is skipped. For invert, a source red of 200 must read 55 in
        // out, give or take tol.
        for (int y = 0; y < src.getHeight(); y += 3)
            for (int x = 0; x < src.getWidth(); x += 3)
                for (int sh = 0; sh <= 16; sh += 8)
                    assertEquals(x + "," + y, f.applyAsInt(src.getPixel(x, y) >> sh & 255), out.getPixel(x, y) >> sh & 255, tol);
    }

    private void slide(int id, int value) {
        SeekBar s = a.findViewById(id);
        // setProgress does not end a touch, so the listener stored on the SeekBar is fetched by
        // reflection and its onStopTrackingTouch is called, as a finished drag would do.
        s.setProgress(value);
        ((SeekBar.OnSeekBarChangeListener) ReflectionHelpers.getField(s, "mOnSeekBarChangeListener")).onStopTrackingTouch(s);
    }

    private String saveAndToast() throws Exception {
        a.findViewById(R.id.done).performClick();
        // The helper waits for any toast and then reads its text, so the same wait serves both a
        // successful save and a failed one.
        TestSupport.until(() -> ShadowToast.getLatestToast() != null);
        return TestSupport.toast();
    }

    @Test
    public void thumbnailsShowEachEffect() throws Exception {
        // The window is given focus first, and the wait then keys on R.id.cool having a bitmap as
        // the sign that the thumbnails are drawn.
        ctl.windowFocusChanged(true);
        TestSupport.until(() -> shown(R.id.cool) != null);
        // Each thumbnail must differ from a.thumb except at indices 2 and 22, which must match it
        // pixel for pixel; sameAs compares size, config and pixels.
        for (int i = 0; i < a.effectsid.length; i++)
            assertEquals("effect " + i, i == 2 || i == 22, shown(a.effectsid[i]).sameAs(a.thumb));
    }

    @Test
    public void effectChangesFullPicture() throws Exception {
        a.findViewById(R.id.invert).performClick();
        // This is a reference comparison: the shown bitmap stops being a.src once the effect
        // result is set.
        TestSupport.until(() -> shown(R.id.ImageSearch) != a.src);
        // Invert maps each channel c to 255 - c, and a tolerance of 1 allows for rounding.
        near(shown(R.id.ImageSearch), a.src, c -> 255 - c, 1);
    }

    @Test
    public void slidersSetContrastThenAlpha() throws Exception {
        a.findViewById(R.id.invert).performClick();
        TestSupport.until(() -> shown(R.id.ImageSearch) != a.src);
        // With seekbar2 at 0, every channel ends near 128, a flat grey. The tolerance of 6 leaves
        // room for the reduced-depth blend.
        slide(R.id.seekbar2, 0);
        near(shown(R.id.ImageSearch), a.src, c -> 128, 6);
        // With seekbar1 at 0, the source channels come back, so this slider blends the contrast
        // result over src and 0 shows src alone.
        slide(R.id.seekbar1, 0);
        near(shown(R.id.ImageSearch), a.src, c -> c, 8);
    }

    @Test
    public void doneSavesAndOpensSave() throws Exception {
        assertEquals("Image has been saved", saveAndToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        // Only names of the form Image, then digits, then .jpg inside Pictures/Sketch count.
        // Exactly one must exist, and it must decode.
        File[] saved = new File(pics, "Sketch").listFiles((d, n) -> n.matches("Image\\d+\\.jpg"));
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Save.class.getName(), next.getComponent().getClassName());
        // Save receives the written file's path under "picture".
        assertEquals(saved[0].getPath(), next.getStringExtra("picture"));
    }

    @Test
    public void doneFailsWhenSketchIsAFile() throws Exception {
        // A plain file named Sketch takes the folder's place, so the save must fail with the error
        // toast and start no activity.
        assertTrue(new File(pics, "Sketch").createNewFile());
        assertEquals("Oops, something went wrong", saveAndToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void missingPictureClosesWithAMessage() throws Exception {
        // The path points at a file that was never written.
        EffectsActivity b = Robolectric.buildActivity(EffectsActivity.class, new Intent().putExtra("imagePath", new File(pics, "none.jpg").getPath())).setup().get();
        assertTrue(b.isFinishing());
        assertEquals("Oops, something went wrong", TestSupport.toast());
    }

    @Test
    public void backAsksBeforeFinishing() {
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you Sure", shadowOf(d).getTitle().toString());
        // The negative button only dismisses the dialog. The idle runs the queued click handling
        // before the checks.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // A second back press shows a new dialog, and its positive button finishes the activity.
        a.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
