/*
 * Exercises DownloadListActivity together with the download service run by ServiceHost, against
 * the stub server. Tests seed files, favourites and saved downloads, start the screen, and poll
 * with until. until makes the host deliver its pending work on each poll, so the service only
 * advances while a test waits. rows binds a fresh holder for each adapter position and flattens
 * its visible texts and progress bars into one string, so assertions read like the screen itself.
 * Rows are found and tapped by the start of that string.
 */
package com.dralatro.vidosy.ui.activity;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.DownloadSeed;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.ServiceHost;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest extends ServerTestBase {
    private ServiceHost host;
    private ActivityController<DownloadListActivity> controller;
    private DownloadListActivity screen;

    private void start() {
        // A new host per start, so a second start in one test does not reuse the previous screen's
        // service.
        host = new ServiceHost();
        // setup runs the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(DownloadListActivity.class).setup();
        screen = controller.get();
    }

    /** Its receivers are on app-wide buses, which outlive a test. */
    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /** Runs the service and the screen until the condition holds. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        await(() -> {
            // Deliver runs before every check, so download progress and broadcasts reach the
            // screen between polls.
            host.deliver();
            return condition.getAsBoolean();
        });
    }

    private List<View> rowViews() {
        RecyclerView list = screen.findViewById(R.id.ddXo);
        RecyclerView.Adapter<ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a newly created and bound holder, so every row is read whether or
            // not it fits on screen.
            ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** Each row's shown texts and bar (in percent), joined by spaces. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        rowViews().forEach(row -> rows.add(shown(row).trim()));
        return rows;
    }

    private static String shown(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            // A TextView adds its text and a space, a ProgressBar adds its progress and "% ", and
            // any other view adds nothing before its children are visited. A hidden or gone view
            // adds nothing, and neither do its children. For example, a title "Old Film", a status
            // "Done" and a full bar give "Old Film Done 100% ".
            text.append(view instanceof TextView ? ((TextView) view).getText() + " " : view instanceof ProgressBar ? ((ProgressBar) view).getProgress() + "% " : "");
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private String row(String title) {
        // Returns "" when no row begins with the title, so a startsWith or equals check fails
        // quietly and the polling goes on.
        return rows().stream().filter(row -> row.startsWith(title)).findFirst().orElse("");
    }

    private void tap(String title) {
        // Clicks every row whose text begins with the title, not only the first one.
        rowViews().stream().filter(row -> shown(row).startsWith(title)).forEach(View::performClick);
    }

    private String size(long bytes) {
        return FileSizeFormatter.formatSize(screen, bytes);
    }

    @Test
    public void firstStartScansTheFolderThenListsEverySectionAndTheStorage() throws Exception {
        File folder = new File(StoragePaths.getMyMoviesFilesPath(App.getInstance()));
        // A finished 2048-byte file and a .part file go into the movies folder. The expected rows
        // include only Old Film, so the .part file is not listed as a download.
        Files.write(new File(folder, "Old Film.mp4").toPath(), new byte[2048]);
        Files.write(new File(folder, "Half.mp4.part").toPath(), new byte[10]);
        DownloadSeed.favorite("m1", "The Sea", 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are the total, free and available block counts for the external storage
        // directory, which the two storage labels are expected to reflect.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 320000, 320000);
        start();
        // Eight rows are expected: four section headers, each followed by one entry.
        until(() -> rows().size() == 8);
        assertEquals(Arrays.asList("Downloads", "Old Film Done 100% " + size(2048) + " / " + size(2048), "Favourites", "The Sea",
                "Subscriptions", "Green Hills", "Trailers", "Hills at Dawn"), rows());
        assertEquals("  2.59GB", ((TextView) screen.findViewById(R.id.dfhr)).getText().toString());
        assertEquals("  1.22GB", ((TextView) screen.findViewById(R.id.djBe)).getText().toString());
    }

    @Test
    public void withNothingStoredItSaysSo() throws InterruptedException {
        start();
        await(() -> screen.findViewById(R.id.dbfu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ddXo).getVisibility());
    }

    @Test
    public void aScanThatFailsEndsItsDialogAndTheNextVisitScansAgain() throws InterruptedException {
        // An unknown storage state is expected to make the scan fail, and the test waits for its
        // dialog to close.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        start();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first screen is torn down here because closeScreen only ends the controller that the
        // second start stores.
        controller.pause().stop().destroy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start();
        until(() -> screen.findViewById(R.id.dbfu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDownloadStartedFromThePlayerResumesItsPartAndShowsItsProgressToTheEnd() throws Exception {
        start();
        byte[] whole = Files.readAllBytes(new File(dataDir(), "media/m1.mp4").toPath());
        File movie = new File(StoragePaths.getMyMoviesFilesPath(screen), "The Sea.mp4");
        // A 1000-byte partial file of 'x' bytes sits where the download will be written.
        byte[] part = new byte[1000];
        Arrays.fill(part, (byte) 'x');
        Files.write(new File(movie.getPath() + ".part").toPath(), part);
        DownloadManager2.getInstance().startDownload(DownloadSeed.download("m1", "The Sea"), screen);
        until(() -> row("The Sea").equals("The Sea Done 100% " + size(whole.length) + " / " + size(whole.length)));
        // If the download resumes from byte 1000, the result is the server's file with its first
        // 1000 bytes replaced by the 'x' part, not a fresh copy.
        System.arraycopy(part, 0, whole, 0, part.length);
        assertArrayEquals(whole, Files.readAllBytes(movie.toPath()));
    }

    @Test
    public void aTapPausesOrResumesADownloadAndOneTheServerHasNotFails() throws Exception {
        LiteOrmHelper.getInstance().save(DownloadSeed.download("m1", "The Sea"));
        LiteOrmHelper.getInstance().save(DownloadSeed.download("m9", "Lost Reel"));
        // A socket is bound to a free port and never read, so requests to it get no answer and
        // both downloads are expected to stay Waiting.
        try (ServerSocket silent = new ServerSocket(0)) {
            App.preferences.edit().putString(MovieApi.BASE_URL_KEY, "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
            start();
            until(() -> row("The Sea").startsWith("The Sea Waiting") && row("Lost Reel").startsWith("Lost Reel Waiting"));
            tap("The Sea");
            until(() -> row("The Sea").startsWith("The Sea Paused"));
            // The base URL is pointed back at the stub server before the silent socket closes at
            // the end of the block.
            App.preferences.edit().putString(MovieApi.BASE_URL_KEY, "http://127.0.0.1:" + server.getPort() + "/").commit();
        }
        // m9 is expected to fail against the stub server, while the paused The Sea must not
        // restart on its own.
        until(() -> row("Lost Reel").startsWith("Lost Reel Failed"));
        assertTrue(row("The Sea").startsWith("The Sea Paused"));
        tap("The Sea");
        until(() -> row("The Sea").startsWith("The Sea Done 100%"));
    }

    @Test
    public void favouritesGetTheirNewEpisodeFlagsFromTheServer() throws InterruptedException {
        // Green Hills is expected to gain the new-episode label and S02 E02 from the server. Sea
        // Watch is expected to show S01 E04 without the label, and the movie m1 only its title.
        DownloadSeed.favorite("t1", "Green Hills", 2);
        DownloadSeed.favorite("t2", "Sea Watch", 2);
        DownloadSeed.favorite("m1", "The Sea", 0);
        start();
        until(() -> row("Green Hills New episode").equals("Green Hills New episode S02 E02"));
        assertEquals("Sea Watch S01 E04", row("Sea Watch"));
        assertEquals("The Sea", row("The Sea"));
    }
}
