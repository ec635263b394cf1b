package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stands in for the phone's media store behind the gallery and camera apps: the Uri
 * content://phone.gallery/FILE has one row whose MediaStore data column is FILE's path, and
 * resolves to nothing (a null cursor) when there is no such file.
 */
public class PhoneGallery extends ContentProvider {

    static final String AUTHORITY = "phone.gallery";

    public static Uri uri(File video) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .path(video.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!new File(uri.getPath()).exists()) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
        cursor.addRow(new Object[]{uri.getPath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
