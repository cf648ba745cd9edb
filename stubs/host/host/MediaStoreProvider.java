// Stand-in for the MediaStore provider: Robolectric's own refuses the DATA column, which the app
// inserts and reads, so this one keeps each row's values in memory and answers queries by id.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** One row for an item uri, all rows for a table uri. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[] {BaseColumns._ID, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        String last = uri.getLastPathSegment();
        boolean item = last != null && last.matches("\\d+");
        // This stub ignores selection, selectionArgs and sortOrder, unlike MediaStore, and returns
        // rows in insert order.
        for (int id = 1; id <= rows.size(); id++) {
            if (item && id != Long.parseLong(last)) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = BaseColumns._ID.equals(columns[c]) ? id : rows.get(id - 1).get(columns[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Unlike MediaStore, this stub changes nothing on delete or update and always reports 0 rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
