package com.dralatro.vidosy.ui.activity;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.util.JsonParser;
import com.dralatro.vidosy.core.util.ThreadHelper;
import com.dralatro.vidosy.core.util.ToastUtil;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.ConfigBean;
import com.dralatro.vidosy.data.bean.MovieCloudParsingResponse;
import com.dralatro.vidosy.downservice.movieservice.MovieAnalysisUtils;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.DelayTimer;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.ScreenUtil;
import com.dralatro.vidosy.util.LanguageUtils;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.w;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.casty.MediaData;

public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    @BindView(R.id.dAUi)
    TextView tv_progress_message2;
    @BindView(R.id.dJBN)
    WebView webview;
    @BindView(R.id.diLz)
    RelativeLayout rl_control;
    @BindView(R.id.dCTj)
    ImageView iv_stop_show;

    int process;

    int page_type;

    int playUrlType;

    MovieAnalysisUtils movieAnalysisUtils2;


    int page_load;

    /**
     * Marks the active route. 5 is #2, 2 is cloud parsing for #3 and 6 is #4. clickService also
     * treats 1, 4, 7 and 8 as the active #1, #3, #5 and #6.
     */
    int localParsingmSource;

    String movie_id;

    /**
     * The route order, filled by getMovieInfo. It is null before the first successful request.
     */
    String[] split;

    String title = "";

    @BindView(R.id.dCZh)
    ImageView ivScreenLock;

    @BindView(R.id.dDnN)
    ProgressBar control_progress_bar;

    @BindView(R.id.dEAw)
    Button btn_retry;

    @BindView(R.id.dfbx)
    View player_mask;

    @BindView(R.id.dBGV)
    TextView tv_subtitle;


    LinearLayout ll_ad_view;


    private int mSource;
    private SimpleExoPlayer player;
    private String nowPlayingUrl;
    private MovieDetailResponse movieHomeBean;

    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;




    @BindView(R.id.dfZd)
    LinearLayout ll_ad_stop_view;

    @BindView(R.id.diRW)
    LinearLayout ll_adcontainer;

    @BindView(R.id.diEx)
    ImageView iv_native_close;

    @BindView(R.id.diSS)
    ImageView iv_banner_close;

    @BindView(R.id.dced)
    TextView tv_progress_message;

    private TextView tv_server1, tv_server2, tv_server3, tv_server4, tv_server5, tv_server6;

    private String nowPlay720p = "";
    private String nowPlay360p = "";
    private String nowPlay1080p = "";
    private String nowPlay720p_2 = "";
    private String nowPlay360p_2 = "";
    private String nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    private String afd_link = "";

    /**
     * Each field holds a start time in milliseconds while its request runs, then the elapsed whole
     * seconds.
     */
    private long total_len = 0, link_len = 0, flixer_len = 0, server_len = 0;

    /**
     * Group 1 captures the lazily matched 30 to 1000 characters after "Hydrax","u":" up to the
     * next quote. HLS and Uptobox follow the same pattern.
     */
    String Hydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    String HLS = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    String Uptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";


    boolean localParsingIsOpen = true;

    // 线路 #2：通过 mflx 链接在 webview 中解析播放地址
    private void clickLocalParsing2(final String movieId, String mflxRq, String mflxUrl) {
        page_load = 2;
        localParsingmSource = 5;
        setServerLink("#2");
        // With no mflx link this route is skipped and ParsingControl picks the next one from
        // selectPosition.
        if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            ParsingControl(movieId, selectPosition);
            return;
        }
        // Holds the start time in milliseconds until a callback replaces it with whole elapsed
        // seconds. For example, a start at 10000 and a success at 13500 gives 3.
        flixer_len = new Date().getTime();
        // Releases any earlier parser before a new one is started on the same webview, so only one
        // parser is held at a time.
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.release();
            movieAnalysisUtils2 = null;
        }
        movieAnalysisUtils2 = new MovieAnalysisUtils();
        movieAnalysisUtils2.startParsing(webview, movieId, mflxRq, mflxUrl, movieHomeBean.data.source, new MovieAnalysisUtils.ParseCallback() {

            @Override
            public void onPageLoad(int pageLoad) {
                page_load = pageLoad;
            }

            @Override
            public void onSuccess(String url, int type) {
                localParsingIsOpen = true;
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                // Type 1 maps to playUrlType 7 and any other type maps to 8.
                if (type == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                nowPlaymflx = url;
                initPlayer(url, movieId);
            }

            @Override
            public void onFailed(String msg) {
                localParsingIsOpen = true;
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                // Source "5" matches the localParsingmSource value this route sets.
                EventTracker.trackParseResult(movieId, page_type + "", "3", "no_url", "5", "", 0, "", "", process, page_load);
                ParsingControl(movieId, selectPosition);
                if (movieAnalysisUtils2 != null) {
                    movieAnalysisUtils2.release();
                    movieAnalysisUtils2 = null;
                }
            }
        });
    }

    private void clickService(String urlImg) {
        iv_stop_show.setVisibility(View.GONE);
        tv_progress_message2.setVisibility(View.INVISIBLE);
        if (urlImg.equals("#1")) {
            setServerLink("#1");

            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service1");
            if (localParsingmSource == 1) return;

            closeLink(1);
            playUrlType = 0;
            process = 2;
            localParsingIsOpen = true;
            playShareLink(movie_id);
        }

        if (urlImg.equals("#2")) {
            setServerLink("#2");

            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service2");
            // Every branch returns early when localParsingmSource already holds the value its
            // route sets, so tapping the active route again only records the click and leaves
            // playback running.
            if (localParsingmSource == 5) return;
            closeLink(2);
            fmSelectPostiton("2");
            clickLocalParsing2(movie_id, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);

        }

        if (urlImg.equals("#3")) {
            setServerLink("#3");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service3");
            // Route #3 counts as active under either 4 or 2, since cloudParsing and
            // cloudGetMovieUrl both set 2.
            if (localParsingmSource == 4 || localParsingmSource == 2) return;
            closeLink(3);
            fmSelectPostiton("3");
            clickLocalParsing(movieHomeBean, movie_id);
        }

        if (urlImg.equals("#4")) {
            setServerLink("#4");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service4");
            closeLink(4);
            localParsingIsOpen = true;
            control_progress_bar.setVisibility(View.GONE);

            // Route #4 has no repeat guard. With an empty afd_link it only stops current playback
            // via closeLink and hides the progress bar.
            if (!TextUtils.isEmpty(afd_link)) {
                fmSelectPostiton("4");
                localParsingmSource = 6;
                startWebviewPlayer(movie_id);
            }
        }


        if (urlImg.equals("#5")) {
            setServerLink("#5");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service5");
            if (localParsingmSource == 7) return;
            closeLink(5);
            fmSelectPostiton("5");
            ClicklocalParsingTB(movie_id);
        }

        if (urlImg.equals("#6")) {
            setServerLink("#6");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service6");
            if (localParsingmSource == 8) return;
            closeLink(6);
            fmSelectPostiton("6");
            localParsingIsOpen = true;
            playCdnLink(movie_id);
        }

    }

    private void closeAd() {
        ll_ad_view.removeAllViews();
    }

    // 切换线路前停止当前播放和解析，并重置加载界面
    private void closeLink(int link) {
        // Player and both parsers are released before the UI reset. localParsingIsOpen stays false
        // until a route's callback or branch sets it back to true.
        releasePlayer();
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.release();
        }
        MovieAnalysisUtils.getInstance().release();
        localParsingIsOpen = false;
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar.setVisibility(View.VISIBLE);
        tv_progress_message.setText(StringResources.getInstance().getString(516));
        total_len = 0;
    }

    private void closeNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    private void closeNativeAd3() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    //影片解析选择第几个
    private void fmSelectPostiton(String s) {
        // Sets selectPosition to the 1-based index of s in split. If s is missing the value is
        // unchanged, and with duplicates the last match wins. split must be set before this runs.
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(s)) {
                selectPosition = i + 1;
            }
        }
    }


    /**
     * 请求影片链接
     *
     * @param movieId 影片ID
     */
    // 获取token
    private void getCdnToken(String movieId) {
        link_len = new Date().getTime();
        String language = LanguageUtils.getLanguage(App.getContext());
        long time = System.currentTimeMillis() / 1000;
        // The sign covers the language plus the Unix time in seconds, and the same time is sent
        // with the request. For example, "en" and 1234 give "en1234".
        String data = language + time;
        Object[] format_args = {data};
        final String sign = FileSizeFormatter.format(MoviePlayerActivity.this, FileSizeFormatter.FORMAT_KEY, FileSizeFormatter.FORMAT_SALT, format_args);

        getMovieInfo(movieId, time + "", sign);
    }

    // 第一个显示的线路名称
    private String getFirstServiceName() {
        // Slots are checked in display order, and "" is returned when none is visible.
        if (tv_server1.getVisibility() == View.VISIBLE) {
            return tv_server1.getText().toString();
        }
        if (tv_server2.getVisibility() == View.VISIBLE) {
            return tv_server2.getText().toString();
        }
        if (tv_server3.getVisibility() == View.VISIBLE) {
            return tv_server3.getText().toString();
        }
        if (tv_server4.getVisibility() == View.VISIBLE) {
            return tv_server4.getText().toString();
        }
        if (tv_server5.getVisibility() == View.VISIBLE) {
            return tv_server5.getText().toString();
        }
        if (tv_server6.getVisibility() == View.VISIBLE) {
            return tv_server6.getText().toString();
        }
        return "";
    }

    // 解析默认应该点击哪个
    int selectPosition = 0;

    private void getMovieInfo(final String movieId, String time, String sign) {
        // Reset on every request, so a stale position never carries over to a new movie.
        selectPosition = 0;
        MovieApi.requestMovieInfo(movie_id, "PlayerActivity_release", time + "", sign, new ApiCallback() {

            @Override
            public void onSuccess(int code, String json) {
                link_len = (new Date().getTime() - link_len) / 1000;
                movieHomeBean = JsonParser.fromJson(json, MovieDetailResponse.class);
                afd_link = movieHomeBean.data.afd_link;
                // All six slots are hidden first. One slot is then shown per entry of the route
                // order, and entries past the sixth get no slot.
                tv_server1.setVisibility(View.GONE);
                tv_server2.setVisibility(View.GONE);
                tv_server3.setVisibility(View.GONE);
                tv_server4.setVisibility(View.GONE);
                tv_server5.setVisibility(View.GONE);
                tv_server6.setVisibility(View.GONE);



                ConfigBean.DataBean.Tab9Bean index = AdConfig2.getInstance().getTab9();
                if (index != null ) {
                    // The configured order is used when present, otherwise the default
                    // 1,2,5,6,3,4. Entries are not trimmed, and clickService and fmSelectPostiton
                    // compare them exactly.
                    if (!TextUtils.isEmpty(index.morder)) {
                        split = index.morder.split(",");
                    } else {
                        split = new String[]{"1", "2", "5", "6", "3", "4"};
                    }
                } else {
                    split = new String[]{"1", "2", "5", "6", "3", "4"};
                }

                for (int i = 0; i < split.length; i++) {

                    if (i == 0) {
                        tv_server1.setText("#" + split[i]);
                        tv_server1.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        tv_server2.setText("#" + split[i]);
                        tv_server2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        tv_server3.setText("#" + split[i]);
                        tv_server3.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        tv_server4.setText("#" + split[i]);
                        tv_server4.setVisibility(View.VISIBLE);
                    } else if (i == 4) {
                        tv_server5.setText("#" + split[i]);
                        tv_server5.setVisibility(View.VISIBLE);
                    } else if (i == 5) {
                        tv_server6.setText("#" + split[i]);
                        tv_server6.setVisibility(View.VISIBLE);
                    }
                }

                // Each route whose link field is empty is passed to setServiceIsShow.
                if (TextUtils.isEmpty(afd_link)) {
                    setServiceIsShow("#4");
                }
                if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
                    setServiceIsShow("#2");
                }
                if (TextUtils.isEmpty(movieHomeBean.data.api_url)) {
                    setServiceIsShow("#3");
                }
                if (TextUtils.isEmpty(movieHomeBean.data.tbapi)) {
                    setServiceIsShow("#5");
                }
                if (TextUtils.isEmpty(movieHomeBean.data.cflink)) {
                    setServiceIsShow("#6");
                }

                initData(movieHomeBean);
                // Page type 2 does not start parsing automatically, and on failure it keeps its
                // loading UI.
                if (page_type != 2) {
                    ParsingControl(movieId, selectPosition);
                }
            }

            @Override
            public void onFailed(int code, String json) {
                if (page_type != 2) {
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
                // The first ad is shown whether or not the page type hid the loading UI.
                showFirstAD();
            }


        });
    }

    private int getMyWindowHeight() {
        return ScreenUtil.getScreenHeight(this);
    }

    private int getMyWindowWidth() {
        return ScreenUtil.getScreenWidth(this);
    }

    final void cloudGetMovieUrl(String url, final String movie_id) {

        localParsingmSource = 2;
        server_len = new Date().getTime();
        // Quality URLs are cleared before the request so a failed or partial response cannot
        // replay links from an earlier route.
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";

        MovieApi.requestCloudUrl(url, new ApiCallback() {

            @Override
            public void onSuccess(int code, String json) {
                server_len = (new Date().getTime() - server_len) / 1000;
                MovieCloudParsingResponse response = JsonParser.fromJson(json, MovieCloudParsingResponse.class);
                if (response != null) {
                    String v_360p = response.data.v_360p;
                    String v_720p = response.data.v_720p;
                    String v_1080p = response.data.v_1080p;

                    String v_360p_2 = response.data.v_360p_2;
                    String v_720p_2 = response.data.v_720p_2;
                    String v_1080p_2 = response.data.v_1080p_2;

                    nowPlayHydrax = response.data.Hydrax;
                    nowPlayHLS = response.data.HLS;
                    nowPlayUptobox = response.data.Uptobox;
                    // The empty result is tracked, but playMovie still runs with the null URLs.
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p_2 == null && v_720p_2 == null && v_1080p_2 == null) {
                        EventTracker.trackParseResult(movie_id, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    }
                    playMovie(v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "", "", movie_id);
                } else {
                    EventTracker.trackParseResult(movie_id, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    ToastUtil.show(StringResources.getInstance().getString(128));
                    // A null response and a network failure both fall back to the webview player.
                    // Only the null response shows a toast and is tracked.
                    startWebviewPlayer(movie_id);
                }
                System.out.println();

            }

            @Override
            public void onFailed(int code, String json) {
                server_len = (new Date().getTime() - server_len) / 1000;
                System.out.println();
                startWebviewPlayer(movie_id);
            }


        });

    }

    private void cloudParsing(MovieDetailResponse mbean, String movie_id) {
        setServerLink("#3");
        localParsingmSource = 2;
        // The route is marked active before the task runs on a background thread.
        ThreadHelper.execute(new CloudParsingTask(MoviePlayerActivity.this, mbean, movie_id));
    }
    // 5 秒后自动隐藏控制栏和锁屏按钮
    private void controllerTimer() {
        // The earlier timer is cancelled first so only one hide is pending. Each tap restarts the
        // five seconds.
        DelayTimer.cancel();
        DelayTimer.schedule(5000, 1, new DelayTimer.TimerCallback() {

            @Override
            public void onTick(long millisUntilFinished) {
                // The null checks cover the callback firing when the views are no longer bound.
                if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                }
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    private MediaData createSampleMediaData() {
        try {
            // Returns null when there is no movie detail or no current URL. Any exception while
            // building also yields null.
            if (movieHomeBean == null || movieHomeBean.data == null) {
                return null;
            }
            if (TextUtils.isEmpty(nowPlayingUrl)) {
                return null;
            }

            MediaData mediaData = new MediaData.Builder(nowPlayingUrl)
                    .h(1)
                    .d("videos/*")
                    .e(1)
                    .j(movieHomeBean.data.title)
                    .a(movieHomeBean.data.cover)
                    .build();
            return mediaData;
        } catch (Exception e) {
        }
        return null;
    }

    // 进入画中画模式，成功返回 true
    private boolean enterPicInPic(String from) {
        try {
            // Refuses while the duration is unknown or zero. A null player does not block entry.
            if (player != null && player.getDuration() <= 0) {
                return false;
            }
            PackageManager packageManager = getPackageManager();
            // Picture-in-picture needs API 26 and the system feature. The builder is reused, and
            // the ratio is always fixed at 16:9.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                EventTracker.trackPictureInPicture(from);
                if (mPictureInPictureParamsBuilder == null) {
                    mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                }
                Rational aspectRatio = new Rational(16, 9);
                mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
                enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    // 进度循环
    private Disposable getProgressReactor() {
        // Ticks every 500 ms. While isProgressLoopRunning is false the ticks are dropped, not
        // stopped, so the caller must dispose the result.
        return w.I2(500, TimeUnit.MILLISECONDS)
                .A3(io.reactivex.l0.e.a.b())
                .J1(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.e_2 Long aLong) throws Exception {
                        return isProgressLoopRunning();
                    }
                })
                .d5(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        triggerProgressUpdate();
                    }
                });
    }

}
