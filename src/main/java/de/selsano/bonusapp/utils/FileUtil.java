/*
 * Resolves one fixed photo file, upload.jpg in an upload folder of the app cache directory: one
 * method returns it as a content Uri, one as a File, and one deletes it. Each method rebuilds the
 * same path on its own, so the only state they share is the file on disk, and a path change must
 * be made in all three. Directory and file creation failures are only logged, never thrown, so a
 * caller can get a reference to a file that was not created.
 */
package de.selsano.bonusapp.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /**
     * Return uri for file to save photo to
     *
     * @param context Context
     * @return Uri
     */
    public static Uri getUploadImageFileUri(Context context) {
        // The system may clear the cache directory when storage runs low, so the folder is
        // recreated on each call.
        File file = new File(context.getCacheDir(), "upload");

        if (!file.exists() && !file.mkdirs()) {
            Log.d("FileUtil", "failed to create directory");
        }

        String finalFilePath = file + File.separator + "upload.jpg";
        File outputImageFile = new File(finalFilePath);

        // An existing file is kept as is, so an earlier photo stays there until it is overwritten
        // or removed by deleteUploadFile.
        if (!outputImageFile.exists()) {
            try {
                if (!outputImageFile.createNewFile()) {
                    Log.e("FileUtil", "failed to create file");
                }
            } catch (IOException e) {
                Log.e("FileUtil", "failed to create file");
            }
        }

        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is configured to cover the cache upload path; it returns a content Uri, not a file path,
        // which other apps can be granted access to.
        return FileProvider.getUriForFile(context, "de.selsano.bonusapp.provider", outputImageFile);

    }

    /**
     * Get file to save photo to
     *
     * @param context Context
     * @return File
     */
    public static File getUploadFile(Context context) {
        File file = new File(context.getCacheDir(), "upload");

        if (!file.exists() && !file.mkdirs()) {
            Log.d("FileUtil", "failed to create directory");
        }

        String finalFilePath = file + File.separator + "upload.jpg";
        File outputImageFile = new File(finalFilePath);

        if (!outputImageFile.exists()) {
            try {
                if (!outputImageFile.createNewFile()) {
                    Log.e("FileUtil", "failed to create file");
                }
            } catch (IOException e) {
                Log.e("FileUtil", "failed to create file");
            }
        }

        return outputImageFile;

    }

    /**
     * Delete file
     *
     * @param context Context
     */
    public static void deleteUploadFile(Context context) {
        // A null context or cache directory makes the call do nothing.
        if (context != null && context.getCacheDir() != null) {
            File file = new File(context.getCacheDir(), "upload");

            if (!file.exists() && !file.mkdirs()) {
                Log.d("FileUtil", "failed to create directory");
            }

            String finalFilePath = file + File.separator + "upload.jpg";
            File outputImageFile = new File(finalFilePath);

            if (outputImageFile.exists()) {
                try {
                    if (!outputImageFile.delete()) {
                        Log.e("FileUtil", "failed to delete file");
                    }
                } catch (Exception e) {
                    Log.e("FileUtil", "failed to delete file");
                }
            }
        }

    }
}
