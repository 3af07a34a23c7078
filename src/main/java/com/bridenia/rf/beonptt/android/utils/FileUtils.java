package com.bridenia.rf.beonptt.android.utils;

import android.content.Context;
import android.os.Environment;

import com.bridenia.rf.beon.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: storage state, copying, deleting (sparing the names on a whitelist) and zipping a
 * directory.
 */
public class FileUtils {

    private static final Logger logger = Logger.getLogger(FileUtils.class.getSimpleName());

    /**
     * One size serves the buffered streams and the read arrays of copy and addToZip.
     */
    private static final int BUFFER = 1024;

    /**
     * Names that delete() leaves in place, compared with the file name with and without its
     * extension (so "h1beonptt" spares "h1beonptt.zip").
     */
    private static final Set<String> whitelist = new HashSet<>();

    private FileUtils() {}

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies one file, replacing the destination. Returns false (and logs) when it fails.
     */
    public static boolean copy(File src, File dst) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(src), BUFFER);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(dst), BUFFER)) {
            byte[] buf = new byte[BUFFER];
            int count;
            // read gives -1 only at the end of the stream and may fill less than the buffer, so
            // only count bytes are written.
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
            return true;
        } catch (IOException e) {
            logger.error("Copy of {} to {} failed: {}", src, dst, e);
            return false;
        }
    }

    public static boolean copy(File srcDir, String srcName, File dstDir, String dstName) {
        return copy(new File(srcDir, srcName), new File(dstDir, dstName));
    }

    /**
     * The set is replaced as a whole. It is synchronized with isWhitelisted, so delete never
     * checks against a half-filled set.
     */
    public static synchronized void setWhitelist(Set<String> names) {
        whitelist.clear();
        whitelist.addAll(names);
    }

    public static synchronized void clearWhitelist() {
        whitelist.clear();
    }

    private static synchronized boolean isWhitelisted(File file) {
        String name = file.getName();
        // lastIndexOf strips only the last extension ("a.b.zip" is checked as "a.b"). dot > 0
        // means a name starting with a dot, such as ".zip", is only compared whole.
        int dot = name.lastIndexOf('.');
        return whitelist.contains(name) || (dot > 0 && whitelist.contains(name.substring(0, dot)));
    }

    /**
     * Deletes the file, or the directory with everything in it, except whitelisted names (a
     * directory holding a whitelisted entry stays too). Returns true when all of it is gone.
     */
    public static boolean delete(File file) {
        // A null or missing file also gives false, even though nothing of it is left.
        if (file == null || !file.exists() || isWhitelisted(file)) {
            return false;
        }
        boolean deleted = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A child counts as gone when it was deleted or no longer exists. A
                    // whitelisted child makes the result false, and the directory stays because it
                    // is not empty.
                    deleted &= delete(child) || !child.exists();
                }
            }
        }
        // delete runs even after a child failed. It then returns false for the non-empty
        // directory.
        return file.delete() && deleted;
    }

    /**
     * Zips everything under srcDir, with paths relative to it, into destDir/zipName, leaving out the
     * paths in excluded (an excluded directory leaves out all under it) and the zip itself.
     * Returns true when the zip was written.
     */
    public static boolean makeZipFileOfDirectory(String srcDir, String destDir, String zipName, Context context,
                                                 Set<String> excluded) {
        File source = new File(srcDir);
        File zipFile = new File(destDir, zipName);
        if (!source.isDirectory()) {
            return false;
        }
        Set<String> skip = new HashSet<>(excluded);
        // The zip may lie inside srcDir, where it would be read while being written. Like
        // excluded, it is matched by absolute path.
        skip.add(zipFile.getAbsolutePath());
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            addToZip(out, source, "", skip);
            return true;
        } catch (IOException e) {
            logger.error("Zip of {} failed: {}", srcDir, e);
            // A partly written zip is removed, so a failed run leaves no zip behind.
            zipFile.delete();
            return false;
        }
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix, Set<String> skip) throws IOException {
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error, and such a directory is zipped as empty.
        if (children == null) {
            return;
        }
        byte[] buf = new byte[BUFFER];
        for (File child : children) {
            if (skip.contains(child.getAbsolutePath())) {
                continue;
            }
            String entryName = prefix + child.getName();
            if (child.isDirectory()) {
                // A name ending in "/" marks a directory entry, so empty directories are kept too.
                out.putNextEntry(new ZipEntry(entryName + "/"));
                out.closeEntry();
                addToZip(out, child, entryName + "/", skip);
            } else {
                // A file that cannot be opened throws and ends the whole zip, which is then
                // deleted.
                try (InputStream in = new BufferedInputStream(new FileInputStream(child), BUFFER)) {
                    out.putNextEntry(new ZipEntry(entryName));
                    int count;
                    while ((count = in.read(buf)) != -1) {
                        out.write(buf, 0, count);
                    }
                    out.closeEntry();
                }
            }
        }
    }
}
