package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.daltedex.base.tplog.TLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the level files in assets and the hero animation pack unpacked to external
 * storage. Every method reports failure by its return value (null / false) and logs the cause.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Text of an asset, e.g. "levels/level_3.json"; null when it is missing or unreadable.
     */
    public static String readAssetsFile(String path, Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // Asset text always keeps its line breaks.
            return readText(in, true);
        } catch (IOException e) {
            TLog.e(TAG, "readAssetsFile %s: %s", path, e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Text of a file given by its absolute path; null when it is missing or unreadable.
     */
    public static String readFromExternalFile(String absPath) {
        return readFromFile(absPath, true);
    }

    /**
     * Text of a file given by its path.
     *
     * @param keepLineBreaks false joins the lines without line breaks (enough for JSON)
     */
    public static String readFromFile(String path, boolean keepLineBreaks) {
        File file = new File(path);
        // A missing path or a folder gives null without logging anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return readText(in, keepLineBreaks);
        } catch (IOException e) {
            TLog.e(TAG, "readFromFile %s: %s", path, e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Writes the text to the file, creating parent folders and replacing old content.
     */
    public static boolean writeStringToFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        // If the parent folder cannot be created, this returns false before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // false truncates the file instead of appending to it.
            out = new FileOutputStream(file, false);
            out.write(content.getBytes(UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            TLog.e(TAG, "writeStringToFile %s: %s", path, e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Creates the folder (and its parents); true when it exists afterwards.
     */
    public static boolean makeMaterialDir(String dirPath) {
        File dir = new File(dirPath);
        // An existing folder counts as success. A plain file already at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies one asset into destDir under the same relative path, so "hero/lottie.zip" lands at
     * destDir/hero/lottie.zip.
     */
    public static boolean copyAssetsData(AssetManager assets, String assetPath, String destDir) {
        InputStream in = null;
        try {
            in = assets.open(assetPath);
            // Only destDir is prefixed, so assetPath "a/b.zip" becomes destDir/a/b.zip. copyStream
            // creates the missing folders.
            return copyStream(in, new File(destDir, assetPath));
        } catch (IOException e) {
            TLog.e(TAG, "copyAssetsData %s: %s", assetPath, e.getMessage());
            return false;
        } finally {
            close(in);
        }
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copyStream(in, dest);
        } catch (IOException e) {
            TLog.e(TAG, "copyFile %s: %s", src, e.getMessage());
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Unpacks the zip into outDir, keeping the folders inside it.
     */
    public static boolean unZipFolder(String zipPath, String outDir) {
        File target = new File(outDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            // The trailing separator makes a sibling folder such as outDir2 fail the prefix test.
            String base = target.getCanonicalPath() + File.separator;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry whose name leads out of outDir, e.g. "../x", stops the whole unpack
                // with false. Files written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(base)) {
                    TLog.e(TAG, "unZipFolder %s: entry outside %s", zipPath, outDir);
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                } else if (!copyStream(zin, out)) {
                    return false;
                }
                zin.closeEntry();
            }
            return true;
        } catch (IOException e) {
            TLog.e(TAG, "unZipFolder %s: %s", zipPath, e.getMessage());
            return false;
        } finally {
            close(zin);
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteDir(File file) {
        // Nothing to delete counts as success, and so does null.
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. Any child left behind makes the folder's own
                    // delete below return false.
                    deleteDir(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Overwrites dest and creates its parent folders. in is never closed here, which lets
     * unZipFolder pass its open zip stream entry by entry.
     */
    public static boolean copyStream(InputStream in, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            TLog.e(TAG, "copy to %s: %s", dest, e.getMessage());
            return false;
        } finally {
            close(out);
        }
    }

    private static String readText(InputStream in, boolean keepLineBreaks) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF_8));
        StringBuilder builder = new StringBuilder();
        String line;
        boolean first = true;
        while ((line = reader.readLine()) != null) {
            // '\n' goes only between lines. Original line endings, including "\r\n", and any
            // trailing break are dropped, so "a\r\nb\n" reads as "a\nb".
            if (keepLineBreaks && !first) {
                builder.append('\n');
            }
            builder.append(line);
            first = false;
        }
        return builder.toString();
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
