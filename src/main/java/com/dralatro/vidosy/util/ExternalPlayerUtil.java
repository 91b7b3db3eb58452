package com.dralatro.vidosy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.MyflixerEpisodesBean;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.Song;
import com.dralatro.vidosy.ui.activity.HomeActivity;

import java.util.List;

/**
 * Opens other screens, of this app or of the system, and hands media to an external player.
 */
public class ExternalPlayerUtil {
    private static final String SCREENS = "com.dralatro.vidosy.ui.activity.";

    /**
     * The system's settings page for this app.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The movie's detail and player screen, with the extras MoviePlayerActivity.startMyActivity puts. */
    public static void openMovieDetail(Activity activity, String id, String title, int movieType, int source, String artist, String movielistId) {
        Intent intent = new Intent().setClassName(activity, SCREENS + "MoviePlayerActivity");
        intent.putExtra("movie_id", id);
        intent.putExtra("Source", source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movieType);
        intent.putExtra("movielist_id", movielistId);
        intent.putExtra("artist", artist);
        intent.putExtra("isFirstShowVideo", false);
        intent.putExtra("shareStatus", false);
        intent.putExtra("shareDialogFlag", false);
        intent.putExtra("fromPip", false);
        intent.putExtra("pipPlayUrl", (String) null);
        activity.startActivity(intent);
    }

    /** The TV series' detail screen, with the extras TvSeriesDetailActivity.startMyActivity puts. */
    public static void openVideoDetail(Activity activity, String id, String cover, String link, int source, int videofrom,
                                       String title, int movieType, String artist, String movielistId) {
        Intent intent = new Intent().setClassName(activity, SCREENS + "TvSeriesDetailActivity");
        intent.putExtra("movie_id", id);
        intent.putExtra("Source", source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movieType);
        intent.putExtra("movielist_id", movielistId);
        intent.putExtra("artist", artist);
        activity.startActivity(intent);
    }

    /** The detail screen of a result that is neither a movie nor a TV series. */
    public static void openDetail(Activity activity, String id, String title) {
        openMovieDetail(activity, id, title, 4, 4, "", "");
    }

    private static class PlayListResponse {
        PlayList data;
    }

    /**
     * Fetches the playlist's songs from the app's server and plays it from the song at index (the
     * first one for -1).
     */
    public static void openPlayer(final Activity activity, String name, String id, final int index, String cover, final int source) {
        MovieApi.getPlaylist(id, new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                PlayListResponse response = JsonParser.fromJson(data, PlayListResponse.class);
                if (response != null && response.data != null && !response.data.songs.isEmpty()) {
                    response.data.playingIndex = Math.max(index, 0);
                    play(activity, response.data, 0, source, 1, null);
                }
            }
        });
    }

    /** The downloads screen. */
    public static void openDownloads(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, SCREENS + "DownloadListActivity"));
    }

    /** Plays the list's song at playingIndex, streamed from the app's server, in an external player. */
    public static void play(Context context, PlayList playList, int from, int source, int type, String extra) {
        Song song = playList.songs.get(playList.playingIndex);
        view(context, DownloadHelper.songUrl(song), "audio/*", song.song_name);
    }

    /** Plays a series' episode (its link, slink) in an external player, titled with the series and the episode. */
    public static void play(Activity activity, String title, String episodeTitle, String cover, String slink, String tvId,
                            String episodeId, String seasonId, int source,
                            List<MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes, String from) {
        view(activity, slink, "video/*", title + " - " + episodeTitle);
    }

    public static void openPlayer(Activity activity, String link, String title, String type) {
        view(activity, link, "video/*", title);
    }

    public static void playWithExternalPlayer(Activity activity, String url, String title, String movieId) {
        view(activity, url, "video/*", title);
    }

    private static void view(Context context, String url, String type, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), type);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Brings the app's home screen back to the front. */
    public static void backToMain(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
