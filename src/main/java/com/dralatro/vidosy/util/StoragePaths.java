/*
 * Works out directory paths for music, movies, TV series, subtitles and language files, creating
 * directories along the way. For the download folders it also creates a .nomedia file, which tells
 * the Android media scanner to skip them. Two families sit side by side. The ...DownloadPath
 * methods build under the shared external storage root but return only the part after it, such as
 * "/Download/MyMovies". The ...FilesPath and cache methods return absolute paths inside the app's
 * own external directories. Each try block swallows exceptions and falls back to a fixed string,
 * so a failed creation still yields a path.
 */
package com.dralatro.vidosy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dralatro.vidosy.R;

import java.io.File;

public class StoragePaths {
    public static final String APP_CODE = "3721";
    /**
     * Read from resources when the class is first initialized, so AppContext.getContext() must
     * already return a usable Context by then. If this line throws, class initialization fails and
     * every later use of StoragePaths fails with it.
     */
    public static final int APP_ID = AppContext.getContext().getResources().getInteger(R.integer.APP_ID);
    public static final String PACKAGE_NAME = "com.dralatro.vidosy";
    /**
     * Each folder name starts with a slash so it can be appended straight onto a directory path
     * without adding a separator.
     */
    public static final String MUSIC_DIR_NAME = "/MateMusic";
    public static final String MOVIES_DIR_NAME = "/MyMovies";
    public static final String TV_SERIES_DIR_NAME = "/MyTVSeries";
    public static final String SUBTITLE_DIR_NAME = "/MySubtitle";
    public static final String LANGUAGE_DIR_NAME = "/MyLanguageString";
    /**
     * These start as empty strings and false, and none of the methods below assign them.
     */
    public static String cachedPath = "";
    public static String filesPath = "";
    public static String languagePath = "";
    public static String subtitlePath = "";
    public static boolean enabled;

    /**
     * Only the fully writable MEDIA_MOUNTED state counts; a read-only mount
     * (MEDIA_MOUNTED_READ_ONLY) returns false.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取电影缓存目录
     */
    public static String getMyMoviesDownloadPath(Context context) {
        // With a root of /storage/emulated/0, this creates /storage/emulated/0/Download/MyMovies
        // and its .nomedia file but returns only /Download/MyMovies, so callers must put the root
        // back in front.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFileDir = new File(path + "/" +
                Environment.DIRECTORY_DOWNLOADS + MOVIES_DIR_NAME);
        File noMedia = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MOVIES_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            // The directory is made first because createNewFile needs its parent to exist. The
            // boolean from mkdirs is not checked, so an IOException from createNewFile lands in
            // the catch, which returns the same relative path.
            if (!noMedia.exists())
                noMedia.createNewFile();
            return "/" + Environment.DIRECTORY_DOWNLOADS + MOVIES_DIR_NAME;
        } catch (Exception e) {
        }
        return "/" + Environment.DIRECTORY_DOWNLOADS + MOVIES_DIR_NAME;
    }

    /**
     * 获取电影缓存目录
     */
    public static String getMyMoviesFilesPath(Context context) {
        // From here the folder lives inside the app-specific external Download directory and the
        // result is absolute. The fallback after a failure builds the same string by
        // concatenation.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File cacheFileDir = new File(path + MOVIES_DIR_NAME);
        File noMedia = new File(path + MOVIES_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            if (!noMedia.exists())
                noMedia.createNewFile();
            return cacheFileDir.getAbsolutePath();
        } catch (Exception e) {
        }
        return path + MOVIES_DIR_NAME;
    }

    /**
     * 获取缓存目录
     */
    public static String getMateMusicDownloadPath(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFileDir = new File(path + "/" +
                Environment.DIRECTORY_DOWNLOADS + MUSIC_DIR_NAME);
        File noMedia = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + MUSIC_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            if (!noMedia.exists())
                noMedia.createNewFile();
            return "/" + Environment.DIRECTORY_DOWNLOADS + MUSIC_DIR_NAME;
        } catch (Exception e) {
        }
        return "/" + Environment.DIRECTORY_DOWNLOADS + MUSIC_DIR_NAME;
    }

    /**
     * 获取缓存目录
     */
    public static String getMateMusicFilesPath(Context context) {
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File cacheFileDir = new File(path + MUSIC_DIR_NAME);
        File noMedia = new File(path + MUSIC_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            if (!noMedia.exists())
                noMedia.createNewFile();
            return cacheFileDir.getAbsolutePath();
        } catch (Exception e) {
        }
        return path + MUSIC_DIR_NAME;
    }

    /**
     * 获取缓存目录
     */
    public static String getMateMusicCachePath(Context context) {
        File cacheDir;
        // The app's external Download folder is used when storage is mounted or built in. Only
        // removable storage that is not mounted falls through to the external cache dir. If that
        // is null, the method returns the bare name /MateMusic instead of an absolute path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            cacheDir = context.getExternalCacheDir();
        }
        try {
            if (cacheDir != null && !cacheDir.exists())
                cacheDir.mkdirs();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return MUSIC_DIR_NAME;
    }

    /**
     * 获取视频缓存目录
     */
    public static String getMovieCachePath(Context context) {
        File cacheDir;
        // Same choice as getMateMusicCachePath, but with the app's Movies folder and /MyMovies as
        // the fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        } else {
            cacheDir = context.getExternalCacheDir();
        }
        try {
            if (cacheDir != null && !cacheDir.exists())
                cacheDir.mkdirs();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return MOVIES_DIR_NAME;
    }

    /**
     * 外部存储路径
     */
    public static String getMateMusicExternalPath(Context context) {
        // Creates MateMusic directly under the storage root, with no Download level and no
        // .nomedia file, and returns /MateMusic whether or not creation worked.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFileDir = new File(path + MUSIC_DIR_NAME);
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
        } catch (Exception e) {
        }
        return MUSIC_DIR_NAME;
    }

    /**
     * 外部存储缓存路径
     */
    public static String getMateMusicCacheDir(Context context) {
        // Always uses the external cache dir, whatever the mount state; any failure returns
        // /MateMusic.
        File cacheDir = context.getExternalCacheDir();
        try {
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath();
            }
        } catch (Exception e) {
        }
        return MUSIC_DIR_NAME;
    }

    /**
     * 获取电视剧缓存目录
     */
    public static String getMyTVSeriesDownloadPath(Context context) {
        // Same steps as getMyMoviesDownloadPath, with MyTVSeries as the folder.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheFileDir = new File(path + "/" +
                Environment.DIRECTORY_DOWNLOADS + TV_SERIES_DIR_NAME);
        File noMedia = new File(path + "/" + Environment.DIRECTORY_DOWNLOADS + TV_SERIES_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            if (!noMedia.exists())
                noMedia.createNewFile();
            return "/" + Environment.DIRECTORY_DOWNLOADS + TV_SERIES_DIR_NAME;
        } catch (Exception e) {
        }
        return "/" + Environment.DIRECTORY_DOWNLOADS + TV_SERIES_DIR_NAME;
    }

    /**
     * 获取电视剧缓存目录
     */
    public static String getMyTVSeriesFilesPath(Context context) {
        // Same steps as getMyMoviesFilesPath, with MyTVSeries as the folder.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File cacheFileDir = new File(path + TV_SERIES_DIR_NAME);
        File noMedia = new File(path + TV_SERIES_DIR_NAME + "/.nomedia");
        try {
            if (!cacheFileDir.exists())
                cacheFileDir.mkdirs();
            if (!noMedia.exists())
                noMedia.createNewFile();
            return cacheFileDir.getAbsolutePath();
        } catch (Exception e) {
        }
        return path + TV_SERIES_DIR_NAME;
    }

    public static String getLanguageStringPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        // Uses the app-wide context instead of a parameter. Only the Download files directory is
        // created, not MyLanguageString itself, so the returned path may not exist yet.
        File cacheDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try {
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath() + File.separator + LANGUAGE_DIR_NAME;
            } else {
                return path + "/" + Environment.DIRECTORY_DOWNLOADS + LANGUAGE_DIR_NAME;
            }
        } catch (Exception e) {
            return path + "/" + Environment.DIRECTORY_DOWNLOADS + LANGUAGE_DIR_NAME;
        }
    }

    public static String getSubtitlePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // As in getLanguageStringPath, only the parent directory is created. On failure, the
        // result points at MySubtitle under the shared root's Download folder instead.
        File cacheDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        try {
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            if (cacheDir != null) {
                return cacheDir.getAbsolutePath() + SUBTITLE_DIR_NAME;
            }
        } catch (Exception e) {
        }
        return path + "/" + Environment.DIRECTORY_DOWNLOADS + SUBTITLE_DIR_NAME;
    }

    public static void openUri(Context context, String downUrl) {
        Uri uri = Uri.parse(downUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // If no installed app handles ACTION_VIEW for this Uri, startActivity throws
        // ActivityNotFoundException, and nothing here catches it, so it reaches the caller.
        context.startActivity(intent);
    }

    public static String getPlayTempName() {
        // The leading dot hides the name from ordinary directory listings on Unix-like systems
        // such as Android.
        return ".playTemp";
    }
}
