/*
 * Robolectric tests for the local stores behind watch history, series history, favourites, recent
 * plays and search history. Each test writes through the DownloadManager2, HistoryManager and
 * AppRepository singletons and then reads back through them. One test clears the in-memory recent
 * play list and runs the application's onCreate again, so its reads only pass if the data was
 * stored. Short Thread.sleep calls keep successive writes from sharing a timestamp, so any
 * newest-first ordering is well defined.
 */
package com.dralatro.vidosy.downservice.movieservice;

import com.dralatro.vidosy.HistorySeed;
import com.dralatro.vidosy.data.AppRepository;
import com.dralatro.vidosy.data.DataSource;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.bean.WatchHistoryBean;
import com.dralatro.vidosy.util.HistoryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Collects each bean's movieId in list order, so an order check can compare a plain list of
     * ids.
     */
    private static List<String> ids(List<HistoryBean> beans) {
        List<String> ids = new ArrayList<>();
        for (HistoryBean bean : beans) {
            ids.add(bean.movieId);
        }
        return ids;
    }

    /**
     * Builds a FavoriteBean that carries only its movie id, which is all the favourite checks
     * below read.
     */
    private static FavoriteBean favorite(String id) {
        FavoriteBean bean = new FavoriteBean();
        bean.movieId = id;
        return bean;
    }

    @Test
    public void recordsOutliveARestart() {
        new HistorySeed().run();
        DownloadManager2.getInstance().saveFavorite(favorite("m1"));
        // toBlocking().single() waits for the insert's single emission, so the keyword is written
        // before the restart.
        AppRepository.getInstance().insertSearchHistory("sea").toBlocking().single();
        // Clearing the in-memory list means the later recentPlayList checks pass only if onCreate
        // loads it again.
        DataSource.recentPlayList = null;
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals(2, DownloadManager2.getInstance().getAllHistory().size());
        assertEquals(1234, DownloadManager2.getInstance().getHistory("m1").playProgress);
        assertEquals("Eps 3: The Climb", HistoryManager.getInstance().getAllHistory().get(0).eName);
        assertTrue(DownloadManager2.getInstance().isFavorite("m1"));
        assertEquals(2, DataSource.recentPlayList.songs.size());
        assertEquals("Rain", DataSource.recentPlayList.songs.get(0).song_name);
        // The insert returns the keyword list as it stands after the insert. "hills" is expected
        // at index 0, so "sea" at index 1 shows that the earlier keyword outlived the restart.
        assertEquals("sea", AppRepository.getInstance().insertSearchHistory("hills").toBlocking().single().get(1).keyword);
    }

    @Test
    public void oneRecordPerMovieNewestFirst() throws InterruptedException {
        new HistorySeed().run();
        // The pause makes the update's time later than the seeded records, so m1 is expected to
        // sort first afterwards.
        Thread.sleep(2);
        HistoryBean sea = DownloadManager2.getInstance().getHistory("m1");
        sea.playProgress = 4000;
        // Saving an id that already has a record is expected to replace it, so the list still
        // holds two records, with m1 carrying 4000.
        DownloadManager2.getInstance().saveHistory(sea);
        ArrayList<HistoryBean> movies = DownloadManager2.getInstance().getAllHistory();
        HistoryUtils.sort(movies);
        assertEquals(Arrays.asList("m1", "m2"), ids(movies));
        assertEquals(4000, movies.get(0).playProgress);

        HistoryBean episode = HistoryUtils.toHistoryBeans(HistoryManager.getInstance().getAllHistory()).get(0);
        episode.eName = "Eps 4: The Top";
        // Adding the same series record again is expected to update it in place, leaving one
        // record with the new episode name.
        HistoryManager.getInstance().addHistory(episode);
        List<WatchHistoryBean> series = HistoryManager.getInstance().getAllHistory();
        assertEquals(1, series.size());
        assertEquals("Eps 4: The Top", series.get(0).eName);
    }

    @Test
    public void favouritesToggle() throws InterruptedException {
        DownloadManager2.getInstance().saveFavorite(favorite("m1"));
        Thread.sleep(2);
        DownloadManager2.getInstance().saveFavorite(favorite("t1TV2"));
        assertTrue(DownloadManager2.getInstance().isFavorite("m1"));
        // The later save is expected first, so favourites are listed newest first.
        assertEquals("t1TV2", DownloadManager2.getInstance().getFavorites().get(0).movieId);
        // A second save of an id already in favourites is expected to remove it, which makes
        // saveFavorite a toggle.
        DownloadManager2.getInstance().saveFavorite(favorite("m1"));
        assertFalse(DownloadManager2.getInstance().isFavorite("m1"));
        assertEquals(1, DownloadManager2.getInstance().getFavorites().size());
    }

    @Test
    public void searchHistoryKeepsOneRecordPerKeywordNewestFirst() throws InterruptedException {
        // "sea" is inserted twice, with "city" between the two inserts.
        for (String word : new String[]{"sea", "city", "sea"}) {
            AppRepository.getInstance().insertSearchHistory(word).toBlocking().single();
            Thread.sleep(2);
        }
        // After "hills" the expected list is hills, sea, city. The second "sea" replaced the first
        // and moved ahead of "city" rather than adding a fourth record.
        List<SearchHistory> words = AppRepository.getInstance().insertSearchHistory("hills").toBlocking().single();
        assertEquals(3, words.size());
        assertEquals("sea", words.get(1).keyword);
        assertEquals("city", words.get(2).keyword);
    }
}
