package com.dralatro.vidosy;

import android.Manifest;

import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.AppRepository;
import com.dralatro.vidosy.data.DataSource;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.Song;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.HistoryManager;
import com.dralatro.vidosy.util.PrefsUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stores, through the app's classes, two watched movies, one watched series and two recent songs
 * (posters and songs served by the server stand-in), allows downloads and grants storage.
 * For the start command: -Dseed=HistorySeed.
 */
public class HistorySeed implements Runnable {
    static HistoryBean bean(String id, String title, String rate, String poster, int videofrom) {
        HistoryBean bean = new HistoryBean();
        bean.movieId = id;
        bean.title = title;
        bean.rate = rate;
        bean.postUrl = MovieApi.baseUrl() + "media/" + poster;
        bean.videofrom = videofrom;
        return bean;
    }

    static Song song(String id, String name) {
        Song song = new Song();
        song.youtube_id = id;
        song.song_name = name;
        return song;
    }

    @Override
    public void run() {
        HistoryBean sea = bean("m1", "The Sea", "8", "poster_sea.png", 0);
        sea.playProgress = 1234;
        sea.totalPlayProgress = 5000;
        DownloadManager2.getInstance().saveHistory(sea);
        // the next record is newer by at least a millisecond, so newest-first order is fixed
        for (long t = System.currentTimeMillis(); System.currentTimeMillis() == t; ) {
            Thread.onSpinWait();
        }
        DownloadManager2.getInstance().saveHistory(bean("m2", "City Lights", "7.5", "poster_city.png", 0));
        HistoryBean hills = bean("t1", "Green Hills", "9", "poster_hills.png", 2);
        hills.sName = "Season 1";
        hills.eName = "Eps 3: The Climb";
        HistoryManager.getInstance().addHistory(hills);
        DataSource.recentPlayList.addSong(Arrays.asList(song("song_rain", "Rain"), song("song_wind", "Wind")), 0);
        AppRepository.getInstance().update(DataSource.recentPlayList).toBlocking().single();
        PrefsUtil.put(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
