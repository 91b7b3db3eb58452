/*
 * Runs SearchActivity2 under Robolectric against the server from ServerTestBase. start passes
 * extras as key/value pairs, and idle alternates main-looper runs with short sleeps so results
 * posted from other threads get handled. Views are found by walking the shown view tree, either by
 * id or by exact text, and a tap by text climbs to the nearest clickable ancestor. The tests cover
 * the start page with suggestions and history, each way of starting a search, result cards that
 * open screens or save playlists, clearing and back navigation, the older SearchFragment, a
 * trending list, and a stopped server.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.data.DataHolder;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.adapter.HomeMultiAdapter;
import com.dralatro.vidosy.ui.fragment.HotWordFragment;
import com.dralatro.vidosy.ui.fragment.NewSearchFragment;
import com.dralatro.vidosy.ui.fragment.SearchFragment;
import com.dralatro.vidosy.ui.widget.ClearEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivity2Test extends ServerTestBase {
    private SearchActivity2 screen;

    /**
     * Extras come in pairs, a key at each even index and its value at the next index. For example,
     * start("searchWord", "HILLS") adds one extra, and an odd count throws at extras[i + 1].
     */
    private void start(String... extras) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity2.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        screen = Robolectric.buildActivity(SearchActivity2.class, intent).setup().get();
        idle();
    }

    /**
     * Ten rounds of idling with 10 ms sleeps give background work about 100 ms to post its
     * results. A single idleMainLooper would only run what is already queued.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private ClearEditText box() {
        return screen.findViewById(R.id.dfSw);
    }

    /** The page in the search page's container. */
    private Fragment page() {
        // Tests check the type of this fragment to tell which search page is showing.
        return screen.getSupportFragmentManager().findFragmentById(R.id.djJE).getChildFragmentManager().getFragments().get(0);
    }

    private List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), id, null, out);
        return out;
    }

    /**
     * Depth-first walk that skips every subtree that is not shown. With a null text it adds the
     * text of each TextView with that id and returns null, so the whole tree is visited. With a
     * text it stops at the first TextView whose text equals it exactly and returns that view.
     */
    private static View collect(View view, int id, String text, List<String> out) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && (view.getId() == id || text != null && text.contentEquals(((TextView) view).getText()))) {
            out.add(((TextView) view).getText().toString());
            if (text != null) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = collect(((ViewGroup) view).getChildAt(i), id, text, out);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown text, or the first view holding it that takes taps. */
    private void tap(String text) throws InterruptedException {
        // Because a text is passed, collect returns the first exact match. Its parents are then
        // tried until one is clickable, so a title inside a clickable card gets the card's click.
        View view = collect(screen.getWindow().getDecorView(), 0, text, new ArrayList<>());
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private void tap(int id) throws InterruptedException {
        screen.findViewById(id).performClick();
        idle();
    }

    private void awaitCards(String... titles) throws InterruptedException {
        // containsAll lets the check ignore the order of the cards and any extra cards.
        await(() -> texts(R.id.dkUF).containsAll(Arrays.asList(titles)));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startPageSuggestionsAndTheFourWaysToSearch() throws InterruptedException {
        // The saved word shows on the start page, and typing "se" yields three suggestions in a
        // fixed order. After searching one suggestion and going back with dHBV, the history lists
        // the new word first.
        DownloadManager2.getInstance().saveHistory("city");
        start();
        assertEquals(Arrays.asList("city"), texts(R.id.djBX));
        box().setText("se");
        await(() -> texts(R.id.dHHc).equals(Arrays.asList("The Sea", "Sea Watch", "Sea Songs")));
        tap("Sea Watch");
        awaitCards("Sea Watch");
        tap(R.id.dHBV);
        assertEquals(Arrays.asList("Sea Watch", "city"), texts(R.id.djBX));
        tap(R.id.djMt);
        // After djMt one history entry remains, and tapping "city" searches it.
        assertEquals(1, DownloadManager2.getInstance().getSearchHistory().size());
        tap("city");
        awaitCards("City Lights");
        box().setText("hills");
        // The IME search action and the dHDN button both search the typed text. The keyword is
        // stored lowercase as typed, at index 0.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitCards("Hills at Dawn", "Green Hills");
        box().setText("the sea");
        tap(R.id.dHDN);
        awaitCards("The Sea");
        assertEquals("the sea", DownloadManager2.getInstance().getSearchHistory().get(0).keyword);
    }

    @Test
    public void aSearchWordShowsItsResultsAtOnce() throws InterruptedException {
        start("searchWord", "HILLS");
        awaitCards("Hills at Dawn", "Green Hills");
        // The uppercase word still finds the titles, and the first dkUF text is Songs of the
        // Hills.
        assertEquals(Arrays.asList("Songs of the Hills"), texts(R.id.dkUF).subList(0, 1));
    }

    @Test
    public void anEmptyBoxSearchesTheDefaultText() throws InterruptedException {
        // The DEFAULT_SEARCH_TEXT extra becomes the hint, and dHDN with an empty box searches that
        // hint.
        start(SearchActivity2.DEFAULT_SEARCH_TEXT, "city");
        assertEquals("city", box().getHint().toString());
        tap(R.id.dHDN);
        awaitCards("City Lights");
    }

    @Test
    public void anEmptyBoxWithNoDefaultOnlyToasts() throws InterruptedException {
        // With no default text, dHDN only shows the empty toast: NewSearchFragment stays and no
        // history is saved.
        start();
        tap(R.id.dHDN);
        assertEquals(screen.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        assertTrue(page() instanceof NewSearchFragment);
        assertTrue(DownloadManager2.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void resultCardsOpenTheirScreensAndSavePlaylists() throws InterruptedException {
        start("searchWord", "hills");
        awaitCards("Green Hills");
        // Tapping a dcUN entry starts its own screen: "8" opens 1108 and "..." opens t1.
        assertEquals(Arrays.asList("1", "2", "...", "8", "9", "10"), texts(R.id.dcUN));
        tap("Hills at Dawn");
        assertEquals("m3", started().getStringExtra("movie_id"));
        tap("Green Hills");
        // Tapping Green Hills records clickPosition 1 under the search point for "hills".
        assertEquals(1, DataHolder.getInstance().getSearchPoint("hills").clickPosition);
        Intent series = started();
        assertEquals("com.dralatro.vidosy.ui.activity.TvSeriesDetailActivity", series.getComponent().getClassName());
        assertEquals("t1", series.getStringExtra("movie_id"));
        tap("8");
        assertEquals("1108", started().getStringExtra("movie_id"));
        tap("...");
        assertEquals("t1", started().getStringExtra("movie_id"));
        // Save stores playlist p2 and changes its text to Saved, and tapping Saved deletes the
        // stored playlist again.
        tap("Save");
        assertEquals(Arrays.asList("Saved"), texts(R.id.dBkm));
        assertEquals("p2", LiteOrmHelper.getInstance().query(PlayList.class).get(0).albumId);
        tap("Saved");
        assertTrue(LiteOrmHelper.getInstance().query(PlayList.class).isEmpty());
    }

    @Test
    public void clearBackAndDownloads() throws InterruptedException {
        start("searchWord", "sea");
        awaitCards("The Sea");
        // A down/up pair two pixels inside the right edge of the ClearEditText must empty the box
        // and bring back NewSearchFragment.
        float x = box().getWidth() - 2;
        box().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        box().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        assertEquals("", box().getText().toString());
        assertTrue(page() instanceof NewSearchFragment);
        tap(R.id.dhCD);
        assertEquals("com.dralatro.vidosy.ui.activity.DownloadListActivity", started().getComponent().getClassName());
        // "sea" is tapped on the start page to search again. The first dHBV then returns to
        // NewSearchFragment, and the second finishes the activity.
        tap("sea");
        awaitCards("The Sea");
        tap(R.id.dHBV);
        assertTrue(page() instanceof NewSearchFragment);
        tap(R.id.dHBV);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOlderSearchPageWorksInTheSearchScreen() throws InterruptedException {
        start();
        // Swaps the older SearchFragment into djJE. Its saved history is awaited because it may
        // only appear after the cards do.
        screen.setFragment(new SearchFragment(), R.id.djJE);
        idle();
        box().setText("city");
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitCards("City Lights");
        await(() -> !DownloadManager2.getInstance().getSearchHistory().isEmpty());
        tap(R.id.dHBV);
        assertEquals(Arrays.asList("city"), texts(R.id.djBX));
        // search_history_clear must empty both the shown history and the stored one.
        tap(R.id.search_history_clear);
        assertTrue(texts(R.id.djBX).isEmpty() && DownloadManager2.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void trendingListPlaysWhatIsTapped() throws InterruptedException {
        start();
        // The trending fragment replaces the djJE child inside the fragment at djJE, and that
        // outer fragment is its tag listener. commitNow attaches it before the await starts.
        HotWordFragment trending = HotWordFragment.newInstance();
        trending.setOnTagClickListener((HomeMultiAdapter.OnTrendingClickListener) screen.getSupportFragmentManager().findFragmentById(R.id.djJE));
        screen.getSupportFragmentManager().findFragmentById(R.id.djJE).getChildFragmentManager().beginTransaction()
                .replace(R.id.djJE, trending).commitNow();
        await(() -> texts(R.id.deKX).contains("Sea Songs"));
        assertEquals(Arrays.asList("Calm"), texts(R.id.diMi).subList(1, 2));
        assertEquals(Arrays.asList("Rain", "Wind"), texts(R.id.trending_title));
        tap("Wind");
        assertTrue(started().getDataString().endsWith("/media/song_wind.mp3"));
        // dDxU starts its intent later, so peekNextStartedActivity waits for it without consuming
        // it.
        tap(R.id.dDxU);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(started().getDataString().endsWith("/media/song_wind.mp3"));
    }

    @Test
    public void aFailedSearchSaysSo() throws InterruptedException {
        // Stopping the server before start makes the search request fail, and search_status shows
        // search_failed.
        server.stop();
        start("searchWord", "sea");
        await(() -> texts(R.id.search_status).equals(Arrays.asList(screen.getString(R.string.search_failed))));
    }
}
