/*
 * Runs PlayHistoryActivity under Robolectric against the server from ServerTestBase, after
 * HistorySeed has filled the history stores. Every test calls start first, and then reads text
 * from RecyclerView rows, taps buttons in the latest dialog and pops the intents the application
 * was asked to start. The assertions check what the screen shows and also what DownloadManager2,
 * HistoryManager and the LiteOrm PlayList table hold afterwards. The download tests also compare
 * the bytes written to the music folder with the served file.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.HistorySeed;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.HistoryManager;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest extends ServerTestBase {
    private PlayHistoryActivity screen;

    /**
     * Seeding runs before the activity is built, so the seeded history exists when setup() takes
     * the activity through create, start and resume. The await then blocks until dCJt is visible
     * and the dIUh list shows both song rows, so no test reads a half-filled list.
     */
    private void start() throws InterruptedException {
        new HistorySeed().run();
        screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.dCJt).getVisibility() == View.VISIBLE && texts(R.id.dIUh, R.id.music_name).size() == 2);
    }

    /**
     * Reads the TextView with the given id from each child the RecyclerView currently has
     * attached, in child order. Only rows that are laid out are counted, so a row scrolled out of
     * view would not appear in the result.
     */
    private List<String> texts(int list, int id) {
        RecyclerView rows = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private View item(int list, int index) {
        return ((RecyclerView) screen.findViewById(list)).getChildAt(index);
    }

    /**
     * Runs the queued main-looper tasks after the click, so work the click posts finishes before
     * the next assertion.
     */
    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Reads the songs of the first PlayList row. At least one row must be stored, or get(0)
     * throws.
     */
    private static List<?> storedSongs() {
        return LiteOrmHelper.getInstance().query(PlayList.class).get(0).songs;
    }

    /**
     * Each call consumes the oldest started intent not yet read, so consecutive calls return
     * successive starts, or null once none are left.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheThreeRowsOfWhatWasWatched() throws InterruptedException {
        start();
        // dEzp has two rows with titles and ratings, and the second row's dHLS carries a leading
        // space. The single dJrh row joins its episode label and its percentage on two lines.
        assertEquals(Arrays.asList("City Lights", "The Sea"), texts(R.id.dEzp, R.id.diMi));
        assertEquals(Arrays.asList("7.5", "8.0"), texts(R.id.dEzp, R.id.dhQl));
        assertEquals(" 24.68%", texts(R.id.dEzp, R.id.dHLS).get(1));
        assertEquals(Arrays.asList("S01 E03\n 0.01%"), texts(R.id.dJrh, R.id.dHLS));
        assertEquals(Arrays.asList("Rain", "Wind"), texts(R.id.dIUh, R.id.music_name));
    }

    @Test
    public void deletesAWholeRowOnlyAfterConfirming() throws InterruptedException {
        start();
        // Cancelling the confirmation must leave dCJt visible and both entries in
        // DownloadManager2.
        screen.findViewById(R.id.dCCl).performClick();
        tapInDialog(R.id.confirm_cancel);
        assertEquals(View.VISIBLE, shown(R.id.dCJt));
        assertEquals(2, DownloadManager2.getInstance().getAllHistory().size());

        // Each pair is the button to click and the view that must become GONE once the dialog is
        // confirmed. The emptied song list is awaited rather than asserted, since it may only
        // finish after the click returns.
        int[][] rows = {{R.id.dCCl, R.id.dCJt}, {R.id.dFYV, R.id.dDvV}, {R.id.dbNe, R.id.dfHW}};
        for (int[] row : rows) {
            screen.findViewById(row[0]).performClick();
            tapInDialog(R.id.confirm_ok);
            assertEquals(View.GONE, shown(row[1]));
        }
        assertTrue(DownloadManager2.getInstance().getAllHistory().isEmpty());
        assertTrue(HistoryManager.getInstance().getAllHistory().isEmpty());
        await(() -> storedSongs().isEmpty());
    }

    @Test
    public void moreOptionsDeleteOneMovieAndOneSeries() throws InterruptedException {
        start();
        // dCkN on the first movie row opens the options dialog. The row that remains shows that
        // the deleted row held m2, which DownloadManager2 must no longer return.
        item(R.id.dEzp, 0).findViewById(R.id.dCkN).performClick();
        tapInDialog(R.id.options_delete);
        assertEquals(Arrays.asList("The Sea"), texts(R.id.dEzp, R.id.diMi));
        assertNull(DownloadManager2.getInstance().getHistory("m2"));

        // Deleting the only dJrh row hides dDvV and leaves HistoryManager empty.
        item(R.id.dJrh, 0).findViewById(R.id.dCkN).performClick();
        tapInDialog(R.id.options_delete);
        assertEquals(View.GONE, shown(R.id.dDvV));
        assertTrue(HistoryManager.getInstance().getAllHistory().isEmpty());
    }

    @Test
    public void tappingAMovieOrASeriesOpensItsDetail() throws InterruptedException {
        start();
        item(R.id.dEzp, 0).performClick();
        Intent movie = nextStarted();
        assertEquals("com.dralatro.vidosy.ui.activity.MoviePlayerActivity", movie.getComponent().getClassName());
        assertEquals("m2", movie.getStringExtra("movie_id"));
        assertEquals("City Lights", movie.getStringExtra("title"));

        // Lets one second of main-looper time pass, so tasks the first tap delayed run before the
        // second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        item(R.id.dJrh, 0).performClick();
        Intent series = nextStarted();
        assertEquals("com.dralatro.vidosy.ui.activity.TvSeriesDetailActivity", series.getComponent().getClassName());
        assertEquals("t1", series.getStringExtra("movie_id"));
        assertEquals("Green Hills", series.getStringExtra("title"));
    }

    @Test
    public void songsPlayDeleteAndDownload() throws Exception {
        start();
        // The second song row is Wind, and tapping it starts a VIEW intent for its served file
        // with the title in EXTRA_TITLE.
        item(R.id.dIUh, 1).performClick();
        Intent play = nextStarted();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString().endsWith("/media/song_wind.mp3"));
        assertEquals("Wind", play.getStringExtra(Intent.EXTRA_TITLE));

        // Deleting Rain through the options dialog must update both the list and the stored
        // playlist, so both are awaited together.
        item(R.id.dIUh, 0).findViewById(R.id.music_more).performClick();
        tapInDialog(R.id.options_delete);
        await(() -> texts(R.id.dIUh, R.id.music_name).equals(Arrays.asList("Wind")) && storedSongs().size() == 1);

        item(R.id.dIUh, 0).findViewById(R.id.music_download).performClick();
        await(() -> texts(R.id.dIUh, R.id.music_status).equals(Arrays.asList("Downloaded")));
        // The downloaded file must match the served file in dataDir byte for byte.
        File song = new File(StoragePaths.getMateMusicFilesPath(screen), "song_wind.mp3");
        assertArrayEquals(Files.readAllBytes(new File(dataDir(), "media/song_wind.mp3").toPath()), Files.readAllBytes(song.toPath()));
    }

    @Test
    public void downloadResumesAPartAndNeedsASwitch() throws Exception {
        start();
        // With DOWNLOAD_MODE off, a second after tapping download both status texts are still
        // empty.
        PrefsUtil.put(screen, "DOWNLOAD_MODE", false);
        item(R.id.dIUh, 0).findViewById(R.id.music_download).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("", ""), texts(R.id.dIUh, R.id.music_status));

        // A second attempt starts from a 1000-byte ".part" file of 'x' with PRIORITY_SWITCH_STATUS
        // on. The result must keep those 1000 bytes and continue with the served file from offset
        // 1000. For a 5000-byte song, that means 1000 'x' bytes followed by original bytes 1000 to
        // 4999.
        byte[] whole = Files.readAllBytes(new File(dataDir(), "media/song_rain.mp3").toPath());
        File song = new File(StoragePaths.getMateMusicFilesPath(screen), "song_rain.mp3");
        byte[] part = new byte[1000];
        Arrays.fill(part, (byte) 'x');
        Files.write(new File(song.getPath() + ".part").toPath(), part);
        PrefsUtil.put(screen, "PRIORITY_SWITCH_STATUS", true);
        item(R.id.dIUh, 0).findViewById(R.id.music_download).performClick();
        await(() -> texts(R.id.dIUh, R.id.music_status).get(0).equals("Downloaded"));
        // Builds the expected content by overwriting the first 1000 bytes of the served file with
        // the 'x' bytes.
        System.arraycopy(part, 0, whole, 0, part.length);
        assertArrayEquals(whole, Files.readAllBytes(song.toPath()));
    }
}
