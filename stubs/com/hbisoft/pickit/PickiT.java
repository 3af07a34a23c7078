// Stand-in for the PickiT library (com.hbisoft.pickit), which no registry here serves: resolves a picked
// document Uri to a readable file, copying content Uris to a temporary file, and reports through
// PickiTCallbacks on the main thread.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {

    private static final String TEMP_DIRECTORY = "Temp";
    private static final int BUFFER = 8192;

    private final Context context;
    private final PickiTCallbacks listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * A file Uri is returned as it is; any other Uri is copied, on a worker thread, to a temporary
     * file under the same name in the cache directory.
     */
    public void getPath(final Uri uri, int apiLevel) {
        // The apiLevel argument is ignored in this stub, and every Uri that is not a file Uri is
        // copied to the cache directory, whereas PickiT itself uses the API level when resolving
        // document Uris and returns the real path of a local document where it can find one,
        // copying only when it cannot.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            final String path = uri.getPath();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.PickiTonCompleteListener(path, false, false, true, "");
                }
            });
            return;
        }

        listener.PickiTonUriReturned();
        listener.PickiTonStartListener();
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyToTemporaryFile(uri);
            }
        }, "PickiT.copy").start();
    }

    /** Removes the temporary copies. */
    public void deleteTemporaryFile(Context context) {
        File[] files = getTemporaryDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File getTemporaryDirectory(Context context) {
        return new File(context.getCacheDir(), TEMP_DIRECTORY);
    }

    private void copyToTemporaryFile(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        long size = -1;
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                    name = cursor.getString(nameIndex);
                }
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    size = cursor.getLong(sizeIndex);
                }
            }
        } catch (Exception e) {
            // no metadata: the Uri's last segment names the copy
        }
        if (name == null || name.isEmpty()) {
            name = "picked";
        }

        File directory = getTemporaryDirectory(context);
        final File copy = new File(directory, new File(name).getName());
        boolean success = false;
        String reason = "";
        directory.mkdirs();
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            byte[] buf = new byte[BUFFER];
            long total = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
                total += count;
                if (size > 0) {
                    final int progress = (int) (total * 100 / size);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.PickiTonProgressUpdate(progress);
                            }
                        });
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            reason = e.getMessage() == null ? e.toString() : e.getMessage();
            copy.delete();
        }

        final boolean wasSuccessful = success;
        final String failureReason = reason;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // wasDriveFile is always false in this stub, while PickiT sets it for documents
                // that come from a Drive provider.
                listener.PickiTonCompleteListener(wasSuccessful ? copy.getPath() : null, false, true, wasSuccessful,
                        failureReason);
            }
        });
    }
}
