/*
 * Tests SavedImages, the grid of pictures in Pictures/Sketch. It checks one downsampled cell per
 * picture, an empty grid when the folder is a file, and finishing when storage is missing. It also
 * covers the edit-or-view dialog, the camera button, and the open counter behind the ads and the
 * rating reminder. open builds the activity and idles the main looper so posted work has run.
 * paths reads the DATA column under a media store uri, and prefs opens the named preferences in
 * which the activity keeps its counts.
 */
package com.selnerel.sketchcamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.*;
import com.google.android.gms.ads.AdView;
import com.selnerel.sketchcamera.R;
import host.Device;
import java.io.File;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    private File dir;

    @Before
    public void setUp() {
        Device.setUp();
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sketch");
    }

    private static ActivityController<SavedImages> open() {
        ActivityController<SavedImages> c = Robolectric.buildActivity(SavedImages.class).setup();
        // Posted work such as the adapter load and any dialog has run before the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static List<String> paths(Uri uri) {
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    private static Bitmap bitmap(GridView grid, int i) {
        Drawable d = ((ImageView) grid.getChildAt(i)).getDrawable();
        // This is null until the cell's bitmap arrives, or while the cell holds another drawable,
        // so until() can poll on it.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    @Test
    public void gridShowsOneDownsampledCellPerPicture() throws Exception {
        for (int i = 0; i < 3; i++) TestSupport.jpeg(new File(dir, "p" + i + ".jpg"), 800, 600);
        GridView grid = open().get().findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // All three cells must be laid out as children, not just counted by the adapter.
        assertEquals(3, grid.getChildCount());
        TestSupport.until(() -> bitmap(grid, 0) != null && bitmap(grid, 1) != null && bitmap(grid, 2) != null);
        // Each 800-pixel-wide source appears narrower in its cell, which shows the cells are
        // decoded downsampled.
        for (int i = 0; i < 3; i++) assertTrue(bitmap(grid, i).getWidth() < 800);
    }

    @Test
    public void unreadableFolderShowsAnEmptyGrid() throws Exception {
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile()); // a file lists no pictures
        SavedImages a = open().get();
        assertEquals(0, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
        // The grid is empty, but the activity stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutCardItToastsAndFinishes() {
        // With storage reported as removed, the activity must toast and finish during setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SavedImages a = open().get();
        assertEquals("Memory Card Not Present!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cellEditsOrViewsThePicture() throws Exception {
        String path = TestSupport.jpeg(new File(dir, "p.jpg"), 800, 600).getAbsolutePath();
        SavedImages a = open().get();
        GridView grid = a.findViewById(R.id.gridview);
        // Clicking cell 0 opens a "Select Action" dialog, and item 0 chooses editing.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Action", shadowOf(d).getTitle().toString());
        shadowOf(d).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The picture's path is in the media store, and the edit intent passes the same absolute
        // path as "imagePath".
        assertTrue(paths(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).contains(path));
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("imagePath"));

        // Item 1 chooses viewing: an ACTION_VIEW with a content uri whose single row points at
        // that path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " content", view.getAction() + " " + view.getData().getScheme());
        assertEquals(List.of(path), paths(view.getData()));
    }

    @Test
    public void cameraButtonOpensCameraAndFinishes() {
        SavedImages a = open().get();
        a.findViewById(R.id.camera).performClick();
        assertEquals(ActivityCamera.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensCountAdsRemindRatingAndShowBanners() {
        AlertDialog rate = null;
        // The activity is opened four times, and the preferences persist between opens.
        for (int n = 1; n <= 4; n++) {
            ActivityController<SavedImages> c = open();
            SavedImages a = c.get();
            // The stored count reads 1, 2 and 3, then wraps to 0 on the fourth open.
            assertEquals(n % 4, prefs("adcyclecheck").getInt("adcyclepref", 0));
            assertEquals("https://play.google.com/store/apps/details?id=com.selnerel.sketchcamera",
                    ReflectionHelpers.getField(a.findViewById(R.id.plus_one_button), "url"));
            ViewGroup ad = a.findViewById(R.id.adView);
            // The adView container holds exactly one child, and it is an AdView.
            assertEquals(1, ad.getChildCount());
            assertTrue(ad.getChildAt(0) instanceof AdView);
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (n == 2) { // open 4 would remind again unless rated
                // Only the second open shows the rating dialog. Its positive button starts the
                // market page of this package and stores ratechecktrue.
                assertTrue(latest.isShowing());
                assertEquals("Rate This App", shadowOf(latest).getTitle().toString());
                latest.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(Uri.parse("market://details?id=com.selnerel.sketchcamera"),
                        shadowOf(a).getNextStartedActivity().getData());
                assertTrue(prefs("ratedone").getBoolean("ratechecktrue", false));
                // The dialog is kept so that later opens can be checked for showing no newer
                // dialog.
                rate = latest;
            } else {
                // The latest dialog must still be the one from open 2 (null on open 1), so no
                // other open showed one.
                assertSame(rate, latest);
            }
            // A full teardown makes each open a new activity that reads the stored count.
            c.pause().stop().destroy();
        }
    }
}
