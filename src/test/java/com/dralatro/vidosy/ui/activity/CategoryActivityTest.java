/*
 * Drives CategoryActivity against the stub server from ServerTestBase and checks its loading,
 * grid, error and retry states and the category it returns. starting builds the activity from an
 * Intent that may carry a chosen category id, keyed by the simple class name of
 * CategoryResponse.DataBean. row forces a layout so that view holders exist for given positions.
 * Each test waits with await until a view is shown before it reads the grid.
 */
package com.dralatro.vidosy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.data.bean.CategoryResponse;
import com.dralatro.vidosy.ui.adapter.ChooseItemAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends ServerTestBase {
    /**
     * An empty folder used as the stub server's data root. A server started on it has nothing to
     * serve, which the last test expects to surface as the error view.
     */
    @Rule
    public TemporaryFolder emptyData = new TemporaryFolder();

    private CategoryActivity start(Integer chosenId) {
        return starting(chosenId).setup().get();
    }

    private ActivityController<CategoryActivity> starting(Integer chosenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class);
        // With no id, no extra is added and the tests expect no category to be marked.
        if (chosenId != null) {
            intent.putExtra(CategoryResponse.DataBean.class.getSimpleName(), chosenId.intValue());
        }
        return Robolectric.buildActivity(CategoryActivity.class, intent);
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.dkcr);
        // A RecyclerView here has no size until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition finds no holder for the requested position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsLoadingThenTheGridWithTheChosenCategoryMarked() throws Exception {
        // Only create() runs here, so the loading view can be checked before the remaining
        // lifecycle steps run and the list arrives.
        ActivityController<CategoryActivity> controller = starting(118).create();
        CategoryActivity screen = controller.get();
        assertTrue(shown(screen, R.id.dkbG));
        controller.start().resume().visible();
        await(() -> shown(screen, R.id.dkcr));
        // The stub data is expected to give three categories, with id 118 at position 1, where the
        // marker shows.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.dkcr)).getAdapter().getItemCount());
        assertEquals("Thriller", ((TextView) row(screen, 0).findViewById(R.id.dFim)).getText().toString());
        assertEquals("Animation", ((TextView) row(screen, 1).findViewById(R.id.dfiK)).getText().toString());
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.dfMT).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.dfMT).getVisibility());
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.dKEZ).getVisibility());
    }

    @Test
    public void aRowRecycledFromTheLastShowsTheChosenCategoryInACellItHid() throws Exception {
        CategoryActivity screen = start(127);
        await(() -> shown(screen, R.id.dkcr));
        RecyclerView list = screen.findViewById(R.id.dkcr);
        ChooseItemAdapter adapter = (ChooseItemAdapter) list.getAdapter();
        // A fresh holder is bound to the last position first and then to the chosen one, as a
        // recycled view would be. Both cells that the last row hides must be visible again after
        // the second bind.
        ChooseItemAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(holder, 2);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.dKEZ).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.daTS).getVisibility());
    }

    @Test
    public void tappingACategoryReturnsIt() throws Exception {
        CategoryActivity screen = start(null);
        await(() -> shown(screen, R.id.dkcr));
        // Tapping row 1 is expected to finish the screen with RESULT_OK and the row's DataBean,
        // Documentary with id 121, under the class-name key.
        row(screen, 1).findViewById(R.id.dFgk).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CategoryResponse.DataBean chosen = (CategoryResponse.DataBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra(CategoryResponse.DataBean.class.getSimpleName());
        assertEquals("Documentary", chosen.getName());
        assertEquals(121, chosen.getId());
    }

    @Test
    public void withTheServerDownTheErrorViewRetries() throws Exception {
        // The port is kept so that the server can come back on the same address the app is already
        // using.
        int port = server.getPort();
        server.stop();
        CategoryActivity screen = start(null);
        await(() -> shown(screen, R.id.dBSE));
        assertEquals(screen.getString(R.string.click_to_retry), ((TextView) screen.findViewById(R.id.dDoC)).getText().toString());
        // The server restarts with the normal data, so the retry tap can load the grid.
        server = StubServer.start(port, dataDir());
        screen.findViewById(R.id.dBSE).performClick();
        await(() -> shown(screen, R.id.dkcr));
        // The dcYu view is expected to close the screen once the grid is shown.
        screen.findViewById(R.id.dcYu).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerErrorShowsTheErrorView() throws Exception {
        int port = server.getPort();
        server.stop();
        // The server is running but has no data, so requests fail and the error view is expected.
        server = StubServer.start(port, emptyData.getRoot());
        CategoryActivity screen = start(null);
        await(() -> shown(screen, R.id.dBSE));
    }
}
