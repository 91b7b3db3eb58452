/*
 * Robolectric tests of the help screens, starting from SearchActivity: its FAQ list and how typing
 * narrows it, a keyword from the remote config that broadcasts a refresh to the home screen, a
 * tapped question opening FaqActivity, and feedback sent to the local test server. Robolectric
 * does not start activities on its own, so a screen opened by a click is built by hand from the
 * intent that nextStarted() takes off the application's queue.
 */
package com.dralatro.vidosy.ui.help;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.ui.activity.ContainerActivity;
import com.dralatro.vidosy.ui.activity.HomeActivity;
import com.dralatro.vidosy.base.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqScreensTest extends ServerTestBase {
    /**
     * Takes the oldest started intent not yet taken, or null if there is none, so each call
     * matches one start.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads back what the test server recorded at /api/feedback, so the check does not rely on the
     * app's own view of whether sending worked.
     */
    private String recordedFeedback() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/api/feedback").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void searchListsTheQuestionsAndNarrowsThem() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.ddXo);
        // The count changes at once, with no layout in between, so filtering runs as the text
        // changes: 8 questions, 5 matching "dice", 1 matching "World".
        assertEquals(8, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.dDGe)).setText("dice");
        assertEquals(5, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.dDGe)).setText("World");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aConfigKeywordInTheSearchBoxAsksTheHomeToRefresh() throws Exception {
        // The home activity loads the remote config from the server; the search knows the keyword
        // "secret" only once it is stored under REMOTE_CONFIG.
        Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> App.preferences.getString("REMOTE_CONFIG", "").contains("secret"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.dDGe)).setText("secret");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, since others may have been sent before it.
        assertEquals(HomeActivity.Refresh_UI, sent.get(sent.size() - 1).getAction());
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("showtype", 0));
    }

    @Test
    public void tappingAQuestionShowsItsAnswer() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.ddXo);
        // Without a measure and layout the list has no view holders, and
        // findViewHolderForAdapterPosition would give null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, nextStarted()).setup().get();
        // Position 2 is the third question, so its title and answer must be FAQ3 and FAQ3_context.
        assertEquals(search.getString(R.string.FAQ3), ((android.widget.TextView) faq.findViewById(R.id.dfDy)).getText().toString());
        assertEquals(search.getString(R.string.FAQ3_context), ((android.widget.TextView) faq.findViewById(R.id.dFwk)).getText().toString());
    }

    @Test
    public void feedbackIsSentToTheServerAndAnEmptyBoxIsNot() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.dggV).performClick();
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, nextStarted()).setup().get();
        // An empty box gives the feedback_empty toast and sends nothing, so the server has no
        // "content" yet.
        page.findViewById(R.id.btn_send).performClick();
        assertEquals(page.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(recordedFeedback().contains("content"));
        ((EditText) page.findViewById(R.id.et_feedback)).setText("More dice colours");
        page.findViewById(R.id.btn_send).performClick();
        // The test waits for the page to finish after sending; only then are the server's record
        // and the feedback_sent toast checked.
        await(page::isFinishing);
        assertTrue(recordedFeedback().contains("More dice colours"));
        assertEquals(page.getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }
}
