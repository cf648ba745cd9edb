// Stand-in for the media scanner service: each scanned file is entered in MediaStore and the
// caller gets its content uri back.
package host;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaScannerConnection.class)
public class DeviceMediaScanner {

    @RealObject
    private MediaScannerConnection connection;

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        // Unlike Android, which scans in the background, this stub calls the callback before
        // scanFile returns. It ignores mimeTypes and enters every file in the images table.
        for (String path : paths) {
            Uri uri = enter(context, path);
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }

    @Implementation
    protected void scanFile(String path, String mimeType) {
        Context context = ReflectionHelpers.getField(connection, "mContext");
        MediaScannerConnection.MediaScannerConnectionClient client =
                ReflectionHelpers.getField(connection, "mClient");
        client.onScanCompleted(path, enter(context, path));
    }

    private static Uri enter(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
