package com.dralatro.vidosy.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.data.bean.Song;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Sizes of downloaded files, counts, request signs and subtitle archives.
 */
public class FileSizeFormatter {
    public static final String FORMAT_KEY = "vidosy-key";
    public static final String FORMAT_SALT = "vidosy-salt";

    /** The request sign: the MD5 (hex) of key, app package, the arguments and salt. */
    public static String format(Context context, String key, String salt, Object[] args) {
        StringBuilder text = new StringBuilder(key).append(':').append(context.getPackageName());
        for (Object arg : args) {
            text.append(':').append(arg);
        }
        text.append(':').append(salt);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unpacks a zip file into destDir; a file that is no zip is copied there under its name less a
     * ".zip" ending. The source is deleted afterwards when deleteSource is set.
     */
    public static void unzip(String zipPath, String destDir, boolean deleteSource) throws IOException {
        File source = new File(zipPath);
        File dir = new File(destDir);
        dir.mkdirs();
        try (InputStream in = new BufferedInputStream(new FileInputStream(source))) {
            in.mark(4);
            boolean zipped = in.read() == 'P' && in.read() == 'K';
            in.reset();
            if (zipped) {
                ZipInputStream zip = new ZipInputStream(in);
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File out = new File(dir, entry.getName()).getCanonicalFile();
                    if (entry.isDirectory() || !out.toPath().startsWith(dir.getCanonicalFile().toPath())) {
                        continue;
                    }
                    copy(zip, out);
                }
            } else {
                copy(in, new File(dir, source.getName().replaceFirst("\\.zip$", "")));
            }
        }
        if (deleteSource) {
            source.delete();
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** A count for people: 999, 1.2K, 3.4M. */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        return count < 1000000 ? FormatUtil.format("%.1fK", count / 1000f) : FormatUtil.format("%.1fM", count / 1000000f);
    }

    /** A size in bytes as text, for example "1.50 MB". */
    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /** The space free for the app on the storage that holds the file. */
    public static String getFreeSize(File file) {
        return formatSize(App.getInstance(), file.getUsableSpace());
    }

    public static String getTotalSize(File file) {
        return formatSize(App.getInstance(), file.getTotalSpace());
    }

    /** The shared storage, where system downloads go. */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The songs as a new list; a song whose file is downloaded shows as done, with its size. */
    public static List<Song> toSongList(List<Song> songs) {
        for (Song song : songs) {
            File file = DownloadHelper.songFile(App.getInstance(), song);
            if (file.isFile()) {
                song.setDownType(3);
                song.setDownStatus(DownloadHelper.STATUS_DONE);
                song.setTotalSize(file.length());
                song.setProgress(100);
            }
        }
        return new ArrayList<>(songs);
    }
}
