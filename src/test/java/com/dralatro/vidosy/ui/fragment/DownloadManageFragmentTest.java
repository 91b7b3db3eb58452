/*
 * Robolectric tests of DownloadManageFragment, hosted by DownloadManageHost. Each test seeds the
 * system DownloadManager through DownloadSeed, builds the host activity, and waits until the
 * fragment's ExpandableListView shows the expected rows, read as strings by rows(). One test
 * follows a running download's progress, deletes a finished download and clears the rest, checking
 * the manager's request count and the toasts after each step.
 */
package com.dralatro.vidosy.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.dralatro.vidosy.DownloadSeed;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManageFragmentTest extends ServerTestBase {
    private DownloadManageHost page;

    /** The list's rows: a group's size, or a download's name and bar. */
    private List<String> rows() {
        ExpandableListView list = page.findViewById(R.id.dkNW);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView count = row.findViewById(R.id.group_count);
            // A row with a group_count view is a group header. In a child row, a visible deQS view
            // marks a download still in progress, shown as its name and bar value; otherwise the
            // row shows only the name in diMi.
            rows.add(count != null ? count.getText().toString() : row.findViewById(R.id.deQS).getVisibility() == View.VISIBLE
                    ? ((TextView) row.findViewById(R.id.dftX)).getText() + " " + ((ProgressBar) row.findViewById(R.id.dgFc)).getProgress()
                    : ((TextView) row.findViewById(R.id.diMi)).getText().toString());
        }
        return rows;
    }

    /** Butter Knife's click debouncing is app-wide: a test that ended right after a click leaves it off. */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        // The flag is static, so it is set on null rather than on an instance.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void showsTheGroupsFollowsProgressDeletesAndCancels() throws Exception {
        // One download goes in each group. The expected rows tie bytes to percent, 500 showing 50
        // and later 800 showing 80, and the finished song is listed without its extension.
        long clip = DownloadSeed.systemDownload(Environment.DIRECTORY_MOVIES, "clip.mp4", DownloadManager.STATUS_RUNNING, 500);
        DownloadSeed.systemDownload(Environment.DIRECTORY_MUSIC, "song.mp3", DownloadManager.STATUS_SUCCESSFUL, 1000);
        DownloadSeed.systemDownload(Environment.DIRECTORY_PODCASTS, "talk.mp3", DownloadManager.STATUS_PENDING, 0);
        page = Robolectric.buildActivity(DownloadManageHost.class).setup().get();
        await(() -> rows().equals(Arrays.asList("1", "clip.mp4 50", "1", "song", "1", "talk.mp3 0")));

        DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        // Changes the bytes on the DownloadManager's own request, so the fragment has to pick up
        // the change by itself for the row to reach 80.
        shadowOf(shadowOf(manager).getRequest(clip)).setBytesSoFar(800);
        await(() -> rows().get(1).equals("clip.mp4 80"));

        ExpandableListView list = page.findViewById(R.id.dkNW);
        // Child 3 is the song row: group, clip, group, song. Deleting it drops the music group to
        // "0" and leaves two requests in the manager.
        list.getChildAt(3).findViewById(R.id.child_delete).performClick();
        await(() -> rows().equals(Arrays.asList("1", "clip.mp4 80", "0", "1", "talk.mp3 0")));
        assertEquals(2, shadowOf(manager).getRequestCount());

        // djhV clears every download: the groups stay, each at "0", no requests are left and no
        // toast appears. A second click with nothing left must show exactly one toast.
        page.findViewById(R.id.djhV).performClick();
        await(() -> rows().equals(Arrays.asList("0", "0", "0")));
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertEquals(0, ShadowToast.shownToastCount());
        page.findViewById(R.id.djhV).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aFinishedDownloadWithoutAnExtensionShowsItsWholeName() throws Exception {
        DownloadSeed.systemDownload(Environment.DIRECTORY_DOWNLOADS, "notes", DownloadManager.STATUS_SUCCESSFUL, 1000);
        page = Robolectric.buildActivity(DownloadManageHost.class).setup().get();
        // The whole name "notes" is shown, since there is no extension to drop.
        await(() -> rows().contains("notes"));
    }
}
