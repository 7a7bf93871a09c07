/*
 * Turns a picked Uri into a file system path, taking file Uris as they are and looking up the
 * MediaStore data column for content Uris.
 */
package shop.stocktest.youjin.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    // file: Uri는 그 경로, content: Uri는 그 행의 _data 열, 나머지는 null
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);

            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // A provider without that column gives -1 and an empty cursor fails
                    // moveToFirst; both fall through to null, while finally still closes the
                    // cursor.
                    if (column != -1 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        return null;
    }
}
