package com.beldelin.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    /**
     * The FileProvider declared in the manifest (paths: xml/sjzt_file_paths).
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.beldelin.fileprovider";

    /**
     * A uri another app may read for the file at filePath: a content uri of the app's FileProvider
     * from API 24, a file uri below. Null when there is no such file.
     */
    public static Uri getFileUri(Context context, String contentType, String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
