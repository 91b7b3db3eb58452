/*
 * Runs TvSeriesDetailActivity under Robolectric against the server from ServerTestBase, with
 * RemoteConfigSeed run before each test. start builds the activity for a movie_id and does not
 * wait, so each test awaits its own condition. episodes reads titles from the EpisodeAdapter data
 * behind dAnd. The tests cover the header and the last season's episodes, picking a season, an
 * empty season, failed and retried loads, a season pattern that finds nothing, a server that
 * answers without data, playing an episode with its history entry, the favourite toggle across
 * restarts, and sharing.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.RemoteConfigSeed;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.MyflixerEpisodesBean;
import com.dralatro.vidosy.data.bean.WatchHistoryBean;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.HistoryManager;
import com.dralatro.vidosy.ui.adapter.EpisodeAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // lays text out in lines, for the description's "more"
public class TvSeriesDetailActivityTest extends ServerTestBase {
    private TvSeriesDetailActivity screen;

    @Before
    public void fetchConfig() {
        new RemoteConfigSeed().run();
    }

    private void start(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvSeriesDetailActivity.class).putExtra("movie_id", id);
        screen = Robolectric.buildActivity(TvSeriesDetailActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private ListView list() {
        return screen.findViewById(R.id.dAnd);
    }

    private List<String> episodes() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter data rather than the drawn rows, so episodes outside the visible area
        // are counted too.
        for (MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2 episode : ((EpisodeAdapter) list().getAdapter()).getData()) {
            titles.add(episode.title);
        }
        return titles;
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheSeriesAndTheEpisodesOfItsLastSeason() throws InterruptedException {
        start("t1");
        // For t1 the last season, Season 2, loads first with two episodes titled as "Eps N:
        // title". deIH is visible and a tap hides it, and the deVP image eventually gets a
        // drawable.
        await(() -> episodes().size() == 2 && shown(R.id.deIH));
        assertEquals("Green Hills", text(R.id.dfDy));
        assertEquals("IMDB: 9", text(R.id.dHtj));
        assertTrue(text(R.id.dDMg).endsWith(": Drama, Family"));
        assertTrue(text(R.id.dGuR).endsWith(": Ann Reed, Tom Hale"));
        assertTrue(text(R.id.ddXy).endsWith(": Ireland"));
        assertEquals(Arrays.asList("Eps 1: Spring", "Eps 2: The Fair"), episodes());
        assertEquals("Season 2", text(R.id.dBgc));
        assertTrue(shown(R.id.dBXp));
        assertFalse(shown(R.id.dDnN) || shown(R.id.dbiM));
        tap(R.id.deIH);
        assertFalse(shown(R.id.deIH));
        await(() -> ((ImageView) screen.findViewById(R.id.deVP)).getDrawable() != null);
    }

    @Test
    public void aShortDescriptionHasNoMore() throws InterruptedException {
        start("t2");
        await(() -> episodes().size() == 4);
        assertFalse(shown(R.id.deIH));
    }

    @Test
    public void pickingASeasonLoadsItsEpisodes() throws InterruptedException {
        start("t1");
        await(() -> episodes().size() == 2);
        // dBXp opens a popup whose dHbe list starts with Season 1. Clicking item 0 with a null
        // view closes the popup and loads that season's ten episodes.
        tap(R.id.dBXp);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView seasons = popup.getContentView().findViewById(R.id.dHbe);
        assertEquals("Season 1", seasons.getAdapter().getItem(0));
        seasons.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
        await(() -> episodes().size() == 10);
        assertEquals("Season 1", text(R.id.dBgc));
        assertEquals("Eps 3: The Climb", episodes().get(2));
    }

    @Test
    public void anEmptySeasonShowsTheNoEpisodesPanel() throws InterruptedException {
        // The last season of t3 has no episodes, so dbiM shows while the adapter stays empty.
        start("t3");
        await(() -> shown(R.id.dbiM));
        assertEquals("Season 2", text(R.id.dBgc));
        assertTrue(episodes().isEmpty());
    }

    @Test
    public void aFailedLoadShowsRetryWhichLoadsAgain() throws InterruptedException {
        // The port is kept so StubServer can restart on it, letting the running activity's retry
        // reach it. Until then only dEAw shows, not dDnN.
        int port = server.getPort();
        server.stop();
        start("t1");
        await(() -> shown(R.id.dEAw));
        assertFalse(shown(R.id.dDnN));
        server = StubServer.start(port, dataDir());
        tap(R.id.dEAw);
        assertFalse(shown(R.id.dEAw));
        await(() -> episodes().size() == 2);
        assertEquals("Green Hills", text(R.id.dfDy));
    }

    @Test
    public void aSourcePageWithoutSeasonsShowsRetry() throws InterruptedException {
        // put returns the previous pattern, and finally restores it because the config object is
        // shared across tests. If the key was absent, that previous value is null.
        String pattern = AdConfig2.getInstance().getConfig().tt_mflx.put("season_id", "no season (here)");
        try {
            start("t1");
            await(() -> shown(R.id.dEAw) && !shown(R.id.dDnN));
            // With no season found, retry shows even though the title still loads.
            assertEquals("Green Hills", text(R.id.dfDy));
        } finally {
            AdConfig2.getInstance().getConfig().tt_mflx.put("season_id", pattern);
        }
    }

    private static void useServer(String url) {
        // commit writes synchronously, so the next request reads the new base URL.
        App.preferences.edit().putString(MovieApi.BASE_URL_KEY, url).commit();
    }

    /** A server that answers every request with success and no data. */
    @Test
    public void answersWithoutDataShowRetryOrTheNoEpisodesPanel() throws Exception {
        HttpServer blank = answering("{\"code\":200,\"msg\":\"ok\"}");
        // Keeps the current base URL, then builds one for the blank server from its bound port.
        String stub = MovieApi.baseUrl(), empty = "http://127.0.0.1:" + blank.getAddress().getPort() + "/";
        try {
            useServer(empty);
            start("t1");
            await(() -> shown(R.id.dEAw) && !shown(R.id.dDnN));
            // Retry is tapped with the normal server set and the blank one is put back right
            // after, so the two steps of the reload hit different servers.
            useServer(stub);
            tap(R.id.dEAw);
            useServer(empty); // the details come from the stand-in, the episodes from the blank server
            await(() -> shown(R.id.dbiM) && !shown(R.id.dDnN));
            assertEquals("Green Hills", text(R.id.dfDy));
            assertTrue(episodes().isEmpty());
        } finally {
            // Stops the blank server with no delay, whether or not the test passed.
            blank.stop(0);
        }
    }

    @Test
    public void tappingAnEpisodePlaysItAndKeepsTheSeriesInHistory() throws InterruptedException {
        start("t1");
        await(() -> episodes().size() == 2);
        // Position 1 is the second episode, 1202, which plays its mp4 from the running server.
        // HistoryManager's first entry must then hold the series id, the episode id and the title.
        list().performItemClick(null, 1, 1);
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/media/ep_1202.mp4", play.getDataString());
        WatchHistoryBean watched = HistoryManager.getInstance().getAllHistory().get(0);
        assertEquals("t1", watched.movieId);
        assertEquals("1202", watched.listId);
        assertEquals("Green Hills", watched.title);
    }

    @Test
    public void saveTogglesTheFavouriteAcrossRestartsAndShareOpensTheSheet() throws InterruptedException {
        start("t1");
        await(() -> episodes().size() == 2);
        // dfqG sets the favourite under t1TV2 and selects dCzx. After a restart the screen still
        // knows the state, so the second tap clears it.
        tap(R.id.dfqG);
        assertTrue(DownloadManager2.getInstance().isFavorite("t1TV2"));
        assertTrue(screen.findViewById(R.id.dCzx).isSelected());
        screen.finish();
        start("t1");
        await(() -> episodes().size() == 2);
        tap(R.id.dfqG);
        assertFalse(DownloadManager2.getInstance().isFavorite("t1TV2"));
        assertFalse(screen.findViewById(R.id.dCzx).isSelected());

        // dGpl starts a chooser that wraps an ACTION_SEND intent whose text begins with the series
        // title.
        tap(R.id.dGpl);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Green Hills"));
    }
}
