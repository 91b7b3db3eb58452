/*
 * Robolectric tests that put app list adapters (chart cards, songs, a sound mixer and favourites)
 * into a RecyclerView inside a bare Activity, then check their rows by reading child views by id.
 * Each test builds its adapter and shows it with show(). After any data or check-state change it
 * calls relayout(), so the list binds the new rows before they are read. Images and favourites
 * come from the local test server in ServerTestBase, so checks on that asynchronous work go
 * through await. The sound mixer runs on Robolectric's ShadowMediaPlayer, with a media-info
 * provider set before any player is created.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ServerTestBase;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.data.bean.ChartResponse;
import com.dralatro.vidosy.data.bean.SongsResponse;
import com.dralatro.vidosy.data.bean.SoundItem;
import com.dralatro.vidosy.data.bean.VideoListResponse;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListComponentsTest extends ServerTestBase {
    /**
     * Builds a started Activity, sets the list as its content view with a vertical layout, and
     * lays it out once so the adapter's first rows exist as children before the caller reads them.
     * getChildAt counts only attached views, so child index equals adapter position only while the
     * list is unscrolled, as it is here.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        relayout(list);
        return list;
    }

    /**
     * Exact specs of 1080 by 1920 px force a full measure and layout pass. RecyclerView binds
     * pending adapter changes only during layout, so without this call getChildAt would still give
     * the old rows, or none, after setData or setCheckAlls.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Throws if the row has no view with that id or it is not a TextView, so the test fails at the
     * lookup rather than at the assertion.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's current drawable was created from, per Robolectric's
     * shadow, so an icon can be compared with R.drawable constants.
     */
    private static int image(RecyclerView list, int row, int id) {
        return shadowOf(((ImageView) list.getChildAt(row).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chartCardsAreSquaresAThirdOfTheScreenWide() throws InterruptedException {
        ChartAdapter adapter = new ChartAdapter(App.getInstance());
        RecyclerView list = show(adapter);
        // The cover URL points at the local test server, so loading the image is a real HTTP
        // request whose result arrives asynchronously.
        adapter.setData(Arrays.asList(JsonParser.fromJson("[{\"name\":\"Top 50\",\"update_str\":\"Updated today\",\"cover\":\""
                + "http://127.0.0.1:" + server.getPort() + "/vi/vSun/mqdefault.jpg\"}]", ChartResponse.DataBean.GlobalChartsBean[].class)));
        // setData only changes the adapter; this pass binds row 0 so its views can be read.
        relayout(list);
        assertEquals("Top 50", text(list, 0, R.id.dCQF));
        assertEquals("Updated today", text(list, 0, R.id.ddSb));
        // The expected side follows the screen width, not the 1080 px the list was measured at. On
        // a 1080 px wide screen at density 3 it would be (1080 − 132) / 3 = 316, with integer
        // division dropping any remainder.
        int side = (ScreenUtil.getScreenWidth(App.getInstance()) - AppContext.dp2px(44, App.getInstance())) / 3;
        ImageView cover = list.getChildAt(0).findViewById(R.id.deVP);
        assertEquals(side, cover.getLayoutParams().width);
        assertEquals(side, cover.getLayoutParams().height);
        await(() -> cover.getDrawable() != null);
    }

    @Test
    public void songChecksKeepTheCheckedListAndClicksReachTheListener() throws InterruptedException {
        List<SongsResponse.DataBean.SongsInfoBean> songs = new ArrayList<>();
        songs.add(new SongsResponse.DataBean.SongsInfoBean("vRain", "Rain", "Ann"));
        songs.add(new SongsResponse.DataBean.SongsInfoBean("vWind", "Wind", "Bo"));
        SongsAdapter adapter = new SongsAdapter(App.getInstance(), songs);
        final List<String> clicks = new ArrayList<>();
        // Records each callback as "item" or "more" with the song name and index, so the order and
        // targets of clicks can be checked in one string at the end.
        adapter.setListener(new SongsAdapter.OnSongActionListener() {
            @Override
            public void onItemClick(View view, SongsResponse.DataBean.SongsInfoBean song, int index) {
                clicks.add("item " + song.getSong_name() + " " + index);
            }

            @Override
            public void onMoreClick(View view, SongsResponse.DataBean.SongsInfoBean song, int index) {
                clicks.add("more " + song.getSong_name() + " " + index);
            }
        });
        RecyclerView list = show(adapter);
        assertEquals("Ann", text(list, 0, R.id.dHzh));
        // Checks every song; the relayout then rebinds the boxes to match.
        adapter.setCheckAlls(true);
        relayout(list);
        assertEquals(2, adapter.getCheckedResources().size());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.dFVa)).setChecked(false);
        // Unchecking Rain in row 0 just above must remove only it, leaving the list equal to
        // [Wind].
        assertEquals(songs.subList(1, 2), adapter.getCheckedResources());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.dFVa)).setChecked(true);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.dFVa)).setChecked(true);
        // CompoundButton calls its listener only when the state changes, so only the first of the
        // two calls above reaches the adapter, and the list holds both songs again.
        assertEquals(2, adapter.getCheckedResources().size());
        // Clearing all must empty the list and, after the rebind, show every box unchecked.
        adapter.setCheckAlls(false);
        relayout(list);
        assertTrue(adapter.getCheckedResources().isEmpty());
        assertTrue(!((CheckBox) list.getChildAt(1).findViewById(R.id.dFVa)).isChecked());
        // A click on row 1's whole view must reach onItemClick with index 1, and a click on row
        // 0's daDF view onMoreClick with index 0, in that order.
        list.getChildAt(1).performClick();
        list.getChildAt(0).findViewById(R.id.daDF).performClick();
        assertEquals("[item Wind 1, more Rain 0]", clicks.toString());
        await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.dJjV)).getDrawable() != null);
    }

    private SoundMixAdapter soundMix(RecyclerView[] shown) {
        // Every data source gets a 60000 ms track with no preparation delay; the release test
        // expects that same duration to be saved per sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<SoundItem> sounds = new ArrayList<>();
        sounds.add(new SoundItem("Rain", R.drawable.sound_ic_rain, R.raw.sound_rain));
        sounds.add(new SoundItem("Wind", R.drawable.sound_ic_wind, R.raw.sound_wind));
        SoundMixAdapter adapter = new SoundMixAdapter(App.getInstance(), sounds);
        // The list goes back through the one-slot array because the method already returns the
        // adapter.
        shown[0] = show(adapter);
        return adapter;
    }

    @Test
    public void draggingASoundPlaysItAtThatVolumeAndMuteKeepsTheLevels() {
        RecyclerView[] list = new RecyclerView[1];
        SoundMixAdapter adapter = soundMix(list);
        assertEquals("Wind", text(list[0], 1, R.id.daJK));
        SeekBar bar = list[0].getChildAt(1).findViewById(R.id.daYg);
        // setProgress alone notifies the listener with fromUser false, so the listener is also
        // called directly with fromUser true to act as a drag.
        bar.setProgress(40);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        // nowPlayer is expected to be the player of the sound last dragged, here Wind.
        ShadowMediaPlayer wind = shadowOf(adapter.nowPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, wind.getState());
        assertEquals(0.4f, wind.getLeftVolume(), 0.001f);
        adapter.volumeOff();
        assertEquals(0f, wind.getLeftVolume(), 0.001f);
        // volumeOff set the volume to 0, and volumeOn must bring back the 0.4 from before, so the
        // mixer has to keep each level while muted.
        adapter.volumeOn();
        assertEquals(0.4f, wind.getLeftVolume(), 0.001f);
    }

    @Test
    public void releasingSavesTodaysTimePerSoundAndANewDayStartsEveryTotalAfresh() {
        RecyclerView[] list = new RecyclerView[1];
        // The saved day is in the past and the per-sound totals are 5 and 7, so releasing must
        // reset them before adding.
        PrefsUtil.put(App.getInstance(), "daytime", "2011-11-11");
        PrefsUtil.put(App.getInstance(), "Rain", 5);
        PrefsUtil.put(App.getInstance(), "Wind", 7);
        // After one release on a new day, each total is the 60000 from the media-info provider
        // alone, not 5 + 60000, and today's date is stored.
        soundMix(list).releaseAll();
        assertEquals(ScreenUtil.getToday(), PrefsUtil.get(App.getInstance(), "daytime", ""));
        assertEquals(60000, PrefsUtil.get(App.getInstance(), "Rain", 0));
        assertEquals(60000, PrefsUtil.get(App.getInstance(), "Wind", 0));
        // A second mixer released on the same day adds to the stored total: 60000 + 60000 =
        // 120000.
        soundMix(list).releaseAll();
        assertEquals(120000, PrefsUtil.get(App.getInstance(), "Wind", 0));
    }

    @Test
    public void aTrackThatFailsLeavesTheOthersToMuteStopAndRelease() {
        int[] made = {0}; // the first track fails to load
        // made[0]++ == 0 holds only on the first call, so only the first data source gets null
        // media info and every later one gets a 60000 ms track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> made[0]++ == 0 ? null : new ShadowMediaPlayer.MediaInfo(60000, 0));
        SoundMixAdapter adapter = new SoundMixAdapter(App.getInstance(), Arrays.asList(
                new SoundItem("Rain", R.drawable.sound_ic_rain, R.raw.sound_rain), new SoundItem("Wind", R.drawable.sound_ic_wind, R.raw.sound_wind)));
        SeekBar bar = show(adapter).getChildAt(1).findViewById(R.id.daYg);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // Drags Wind, the second row, so the mixer has a live player alongside the failed one.
        drag.onProgressChanged(bar, 40, true);
        ShadowMediaPlayer wind = shadowOf(adapter.nowPlayer);
        adapter.volumeOff();
        assertEquals(0f, wind.getLeftVolume(), 0.001f);
        // Moving the bar back to 0 and ending the touch must go through despite the failed track,
        // and releaseAll must still reach Wind.
        bar.setProgress(0);
        drag.onStopTrackingTouch(bar);
        adapter.releaseAll();
        assertEquals(ShadowMediaPlayer.State.END, wind.getState());
    }

    private String favourites() throws Exception {
        // Reads user1's favourites straight from the test server as raw JSON, apart from anything
        // the adapter shows.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/api/video/fav/list?uid=user1").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void favouriteIconsFollowTheServerAndToggleThere() throws Exception {
        // commit() writes the login synchronously, so the adapter sees user1 signed in when it
        // binds.
        App.preferences.edit().putBoolean("IS_LOGIN", true).putString("LOGIN_USERID", "user1").commit();
        List<VideoListResponse.DataBean> videos = Arrays.asList(JsonParser.fromJson("[{\"id\":1,\"name\":\"Waves\",\"browser_count\":1500,"
                + "\"rate\":\"8.1\",\"length\":\"3:20\"},{\"id\":2,\"name\":\"Snow\",\"browser_count\":20,\"length\":\"1:05\"}]",
                VideoListResponse.DataBean[].class));
        RecyclerView list = show(new FavoriteListAdapter(App.getInstance(), videos));
        assertEquals("Waves", text(list, 0, R.id.daJK));
        assertEquals("3:20", text(list, 0, R.id.djDY));
        // The test expects the server to hold video 2 as a favourite of user1. Once its answer
        // arrives, row 1 shows the w15name_exempt icon and row 0 stays on z0collection_durations.
        await(() -> image(list, 1, R.id.iv_favorite) == R.drawable.w15name_exempt);
        assertEquals(R.drawable.z0collection_durations, image(list, 0, R.id.iv_favorite));
        // Each click must toggle the favourite on the server before the icon switches, which is
        // why the icon checks wait.
        list.getChildAt(0).findViewById(R.id.iv_favorite).performClick();
        await(() -> image(list, 0, R.id.iv_favorite) == R.drawable.w15name_exempt);
        list.getChildAt(1).findViewById(R.id.iv_favorite).performClick();
        await(() -> image(list, 1, R.id.iv_favorite) == R.drawable.z0collection_durations);
        // The regular expression keeps only the array after "data", so the server must now hold
        // video 1 and nothing else.
        assertEquals("[{\"id\":1}]", favourites().replaceAll(".*\"data\":(\\[.*\\]).*", "$1"));
    }

    @Test
    public void signedOutTheFavouriteIconAsksNothing() throws Exception {
        // No login is written here, so the adapter sees a signed-out user.
        List<VideoListResponse.DataBean> videos = Arrays.asList(JsonParser.fromJson("[{\"id\":2,\"name\":\"Snow\"}]", VideoListResponse.DataBean[].class));
        RecyclerView list = show(new FavoriteListAdapter(App.getInstance(), videos));
        list.getChildAt(0).findViewById(R.id.iv_favorite).performClick();
        // There is no state to wait for. The test sleeps 300 ms and then runs the main looper's
        // pending tasks, giving any request and its callback the chance to happen before it checks
        // that nothing changed.
        Thread.sleep(300);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.z0collection_durations, image(list, 0, R.id.iv_favorite));
        // Video 2 must still be among user1's favourites on the server.
        assertTrue(favourites().contains("\"id\":2"));
    }
}
