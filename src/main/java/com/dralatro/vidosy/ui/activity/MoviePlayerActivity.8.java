package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.common.api.ApiCallback;
import com.dralatro.vidosy.common.api.MovieApi;
import com.dralatro.vidosy.common.parse.JsonParser;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.bean.CastDataResponse;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.PlayerSourceBean;
import com.dralatro.vidosy.data.bean.CastPlaylistItem;
import com.dralatro.vidosy.data.bean.CastMoviesResponse;
import com.dralatro.vidosy.ui.dialogs.ServerSelectDialog2;
import com.dralatro.vidosy.ui.popwindow.MoviesDetailPopup;
import com.dralatro.vidosy.ui.popwindow.PlayerMenuPopup;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.ShowChangeLayout;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;

import pl.droidsonroids.casty.Casty;

import java.util.ArrayList;
import java.util.List;

/**
 * Movie player screen. It handles button clicks, ExoPlayer events, seek bar changes and swipe
 * gestures over the video.
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    @BindView(R.id.dEAw)
    Button btn_retry;
    private Casty casty;
    private PlayerSourceBean playerSource;
    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;
    @BindView(R.id.dfmK)
    FrameLayout fl_container_board;
    @BindView(R.id.ddae)
    View ic_remind_server;
    private boolean isClickHome;
    @BindView(R.id.dCZh)
    ImageView ivScreenLock;
    @BindView(R.id.diSS)
    ImageView iv_banner_close;
    @BindView(R.id.dfZd)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;
    @BindView(R.id.dCdR)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.diLz)
    RelativeLayout rl_control;
    @BindView(R.id.daAG)
    ShowChangeLayout scl;
    @BindView(R.id.djPR)
    TextView tv_remind_click;
    @BindView(R.id.dfiY)
    View view_cover;

    private Context context = this;
    private Window mWindow;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Base screen brightness for swipes, in 0..1.
     */
    private float brightness = 1.0f;

    private SimpleExoPlayer player;
    /**
     * When true, controls stay hidden and swipe gestures are detached.
     */
    boolean  isScreenLockStatus;
    int process;

    int selectPosition = 0;

    String movie_id;
    String title = "";
    private String nowPlayingUrl;
    private MovieDetailResponse movieHomeBean;
    private long openTime;
    String[] split;
    LinearLayout tv_more_info;
    TextView tv_movie_info5;
    private TextView tv_server1;
    private TextView tv_server2;
    private TextView tv_server3;
    private TextView tv_server4;
    private TextView tv_server5;
    private TextView tv_server6;
    private String lname = "#1";

    private MoviesDetailPopup moviesDetailPop;

    private MoviesDetailPopup moviesDetailPopTitle;

    private MoviesDetailPopup moviesDetailPop2;

    private int mSource;

    private boolean isClickPlayPause = false;
    /**
     * Stays 0 until set. While it is 0, the progress row is not shown when the controls are
     * hidden.
     */
    private long total_len = 0l;

    int playUrlType;

    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait. In portrait, each press closes one thing in
        // this order: second popup, cast popup, title popup, board. Only when none of these is
        // open can the activity close.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else {
            if (moviesDetailPop2 != null && moviesDetailPop2.isShowing()) {
                moviesDetailPop2.dismiss();
                return;
            }
            if (moviesDetailPop != null && moviesDetailPop.isShowing()) {
                moviesDetailPop.dismiss();
                return;
            }
            if (moviesDetailPopTitle != null && moviesDetailPopTitle.isShowing()) {
                moviesDetailPopTitle.dismiss();
                return;
            }
            if (fl_container_board.getVisibility() == View.VISIBLE) {
                fl_container_board.setVisibility(View.GONE);
                view_cover.setVisibility(View.GONE);
                return;
            }
            // dValue is whole seconds since openTime. For example, 700000 ms gives 700 s, which is
            // over the 600 s limit, so the exit prompt is tried. super.onBackPressed runs only
            // when showExitPrompt returns false.
            long time = System.currentTimeMillis();
            long dValue = (time - openTime) / 1000;
            if (dValue > 10 * 60) {
                if (!ShareUtils.showExitPrompt(MoviePlayerActivity.this)) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
            // This runs after the exit branch whether or not the prompt was shown. The flag is
            // then cleared so backToMain fires only once.
            if (isClickHome) {
                ExternalPlayerUtil.backToMain(this);
                isClickHome = false;
            }
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the gesture start, so an upward swipe gives a positive change. Dividing by the
        // view height makes a full-height swipe worth 1.0. For example, brightness 0.5 and a 300
        // px swipe on a 1000 px view gives 0.8, shown as 80%.
        float moveDistance = e1.getY() - e2.getY();
        float chageV = moveDistance / ly_VG.getHeight();
        float tempV;
        tempV = brightness + chageV;
        // The value is clamped to 0..1, the range screenBrightness takes. The brightness field is
        // not written here, so every move is measured from the same stored base.
        if (tempV < 0) {
            tempV = 0;
        } else if (tempV > 1.0f) {
            tempV = 1.0f;
        }
        mLayoutParams.screenBrightness = tempV;
        mWindow.setAttributes(mLayoutParams);
        // The cast truncates, so 0.805 shows as 80.
        int progress = (int) (tempV * 100);
        scl.setProgress(progress);
        scl.setTvProgress(progress + "%");
        scl.setImageResource(R.drawable.n22fade_tint);
        scl.show();
    }

    /**
     * Opens a popup of the cast member's movies and shows, filled after an async load. A null
     * movie does nothing.
     */
    public void onCastClick(CastMoviesResponse.DataBeanX.DataBean.Movies20Bean movie) {
        if (movie == null) {
            return;
        }
        EventTracker.reportDetailEvent(movie_id, title, mSource, 18, "", "", 1, 0, movie.getTitle(), "", movie.getId());
        // The ad is closed while the popup is open. initAd in the dismiss listener below brings it
        // back.
        closeAd();
        moviesDetailPop = new MoviesDetailPopup(this, movie.getTitle());
        moviesDetailPop.showAsDropDown(rl_playerview_container);
        moviesDetailPop.setOnMoreClickListener(new MoviesDetailPopup.MoreClickListener() {
            @Override
            public void onMoreClick(MovieTabBean tabBean) {
                EventTracker.reportDetailEvent(movie_id, title, mSource, 24, "", "", 1, 0, movie.getTitle(), "", movie.getId());
                moviesDetailPop2 = new MoviesDetailPopup(MoviePlayerActivity.this, movie.getTitle());
                moviesDetailPop2.showAsDropDown(rl_playerview_container);
                List<MovieTabBean> l = new ArrayList<>();
                // The passed tabBean is changed in place to type 0 with the movie title before
                // being shown alone in the second popup.
                tabBean.type = 0;
                tabBean.moreTitle = movie.getTitle();
                l.add(tabBean);
                moviesDetailPop2.setData(l);

                moviesDetailPop2.setPopDismissListener(new MoviesDetailPopup.PopDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the second popup also dismisses the first.
                        moviesDetailPop.dismiss();
                    }
                });
            }
        });

        moviesDetailPop.setPopDismissListener(new MoviesDetailPopup.PopDismissListener() {
            @Override
            public void onDismiss() {
                initAd();
            }
        });

        List<MovieTabBean> listItems = new ArrayList<>();
        MovieApi.loadCastMovies(movie.getId(), new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Failure clears the popup's data unless the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                moviesDetailPop.setData(null);
            }

            @Override
            public void onSuccess(int code, String response) {
                CastDataResponse castDataResponse = JsonParser.fromJson(response, CastDataResponse.class);
                // If parsing returns null, setData is never called.
                if (castDataResponse != null) {
                    CastDataResponse.DataBean dataBean = castDataResponse.getData();

                    List<CastPlaylistItem> cast_movie_20 = dataBean.getCast_movie_20();
                    List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_movie = dataBean.getCast_movie();

                    List<CastPlaylistItem> cast_tvshow_20 = dataBean.getCast_tvshow_20();
                    List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_tvshow = dataBean.getCast_tvshow();

                    // Each playlist adds two entries: a type 3 header, then a type 0 row holding
                    // the playlist's own data. All movie playlists come before all TV show
                    // playlists.
                    if (cast_movie_20 != null && cast_movie_20.size() > 0) {
                        for (CastPlaylistItem playlist20 : cast_movie_20) {

                            MovieTabBean movieTabBean = new MovieTabBean();
                            movieTabBean.type = 3;
                            movieTabBean.mlist_id = playlist20.getPlaylist_key();
                            movieTabBean.videoType = playlist20.getInfo_type();
                            movieTabBean.data_type = playlist20.getData_type();
                            movieTabBean.secdisplayname = "Movies";
                            movieTabBean.secname = playlist20.getSecname();
                            // moreTitle is set only when seeall is exactly "1".
                            if (TextUtils.equals("1", playlist20.getSeeall())) {
                                movieTabBean.moreTitle = playlist20.getSeeall_value();
                            }
                            // The header gets the shared cast list only when that list is
                            // non-empty.
                            if (cast_movie != null && cast_movie.size() > 0) {
                                movieTabBean.featureData = cast_movie;
                            }
                            listItems.add(movieTabBean);

                            MovieTabBean movieTabBean2 = new MovieTabBean();
                            movieTabBean2.type = 0;
                            movieTabBean2.mlist_id = playlist20.getPlaylist_key();
                            movieTabBean2.secdisplayname = playlist20.getName();
                            movieTabBean2.secname = playlist20.getSecname();
                            movieTabBean2.videoType = playlist20.getInfo_type();
                            movieTabBean2.moreTitle = movie.getTitle();
                            movieTabBean2.display_type = playlist20.getDisplay_type();
                            movieTabBean2.data_type = playlist20.getData_type();
                            movieTabBean2.featureData = playlist20.getData();
                            listItems.add(movieTabBean2);
                        }
                    }
                    if (cast_tvshow_20 != null && cast_tvshow_20.size() > 0) {
                        for (CastPlaylistItem playlist20 : cast_tvshow_20) {

                            MovieTabBean movieTabBean = new MovieTabBean();
                            movieTabBean.type = 3;
                            movieTabBean.mlist_id = playlist20.getPlaylist_key();
                            movieTabBean.videoType = playlist20.getInfo_type();
                            movieTabBean.data_type = playlist20.getData_type();
                            movieTabBean.secdisplayname = "TV Shows";
                            movieTabBean.secname = playlist20.getSecname();
                            if (TextUtils.equals("1", playlist20.getSeeall())) {
                                movieTabBean.moreTitle = playlist20.getSeeall_value();
                            }
                            if (cast_tvshow != null && cast_tvshow.size() > 0) {
                                movieTabBean.featureData = cast_tvshow;
                            }
                            listItems.add(movieTabBean);

                            MovieTabBean movieTabBean2 = new MovieTabBean();
                            movieTabBean2.type = 0;
                            movieTabBean2.mlist_id = playlist20.getPlaylist_key();
                            movieTabBean2.secdisplayname = playlist20.getName();
                            movieTabBean2.secname = playlist20.getSecname();
                            movieTabBean2.videoType = playlist20.getInfo_type();
                            movieTabBean2.moreTitle = movie.getTitle();
                            movieTabBean2.display_type = playlist20.getDisplay_type();
                            movieTabBean2.data_type = playlist20.getData_type();
                            movieTabBean2.featureData = playlist20.getData();
                            listItems.add(movieTabBean2);
                        }
                    }
                    // listItems is handed over once, after both loops.
                    moviesDetailPop.setData(listItems);
                }
            }
        });
    }

    int click_playing_Type;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbui:
                rl_control.setVisibility(View.GONE);
                sendPoint(11);
                // The progress row and subtitle setup appear only once total_len is non-zero.
                if(total_len!=0){
                    control_progress_bar2.setVisibility(View.VISIBLE);
                    subtitleSetting();
                }
                break;
            case R.id.dCTj:
                // When the first server name is "#4", a webview player opens instead and the local
                // player is not started.
                if (TextUtils.equals(getFirstServiceName(), "#4")) {
                    startWebviewPlayer(movie_id);
                    break;
                }
                if (player != null) {
                    click_playing_Type = 0;
                    sendPoint(3);
                    onVideoPlayStart();
                    closeNativeAd();
                }
                break;
            case R.id.dfiY:
                onBackPressed();
                break;
            case R.id.ddWs:
                EventTracker.reportPlayEvent(movie_id, title, mSource, 31, "", "", 1, 0, "");
                enterPicInPic("1");
                break;
            case R.id.dHqS:
                // While the screen is locked, a tap only shows the lock control.
                if (isScreenLockStatus) {
                    showScreenControl();
                    break;
                }
                // When ClickThrottleUtil.isAllowed(500L) returns true, the tap toggles playback
                // and returns without showing the controls. Otherwise the controls are shown.
                if (com.dralatro.vidosy.util.ClickThrottleUtil.isAllowed(500L)) {
                    if (isPlaying()) {
                        // isClickPlayPause records a user pause so the menu popup's onDismiss does
                        // not resume playback.
                        isClickPlayPause = true;
                        onVideoPlayPause();
                    } else {
                        onVideoPlayStart();
                    }
                    return;
                }
                showControl();
                break;
            case R.id.dENb:
            case R.id.dcYu:
                sendPoint(1);
                onBackPressed();
                break;
            case R.id.dghh:
                clickService(tv_server4.getText().toString());
                break;
            case R.id.dAvl:
                clickService(tv_server3.getText().toString());
                break;
            case R.id.dAvH:
                clickService(tv_server2.getText().toString());
                break;
            case R.id.dAWn:
                clickService(tv_server1.getText().toString());
                break;
            case R.id.dAWR:
                clickService(tv_server6.getText().toString());
                break;
            case R.id.dfZW:
                EventTracker.reportPlayEvent(movie_id, title, mSource, 13, "", "", 1, 0, "");
                // The event is reported even when no URL is set. The external player opens only
                // for a non-empty nowPlayingUrl.
                if (TextUtils.isEmpty(nowPlayingUrl)) return;
                ExternalPlayerUtil.playWithExternalPlayer(this, nowPlayingUrl, title, movie_id);
                break;
            case R.id.dAXr:
                clickService(tv_server5.getText().toString());
                break;
            case R.id.ddUA:
                ShowSwitching_server();
                sendPoint(5);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case R.id.deIH:
                tv_movie_info5.setEllipsize(null);
                tv_movie_info5.setSingleLine(false);
                tv_more_info.setVisibility(View.GONE);
                EventTracker.reportDetailEvent(movie_id, title, mSource, 17, "", "", 1, 0, "", "", "");
                break;
            case R.id.deML:
                goShare(8);
                break;
            case R.id.deTS:
                EventTracker.reportPlayEvent(movie_id, title, mSource, 14, "", "", 1, 0, "");
                try {
                    // createSampleMediaData is called again for the actual load. Any exception
                    // from the cast call is ignored.
                    if (null != createSampleMediaData()) {
                        casty.getPlayer().i(createSampleMediaData());
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.dbcl:
                if (player != null) {
                    // click_playing_Type is 1 after a pause and 0 after a start. The stop ad is
                    // shown only when pausing.
                    if (isPlaying()) {
                        click_playing_Type = 1;
                        sendPoint(2);
                        isClickPlayPause = true;
                        onVideoPlayPause();
                        showAD2(ll_ad_stop_view);
                    } else {
                        click_playing_Type = 0;
                        sendPoint(3);
                        onVideoPlayStart();
                        closeNativeAd();
                    }
                }
                break;
            case R.id.dFJX:
                showBoardData();
                break;
            case R.id.dGad:
                goDownload(49);
                break;
            case R.id.dIxz:
                goDownload(6);
                break;
            case R.id.dGSg:
                showXSpeedDialog();
                break;
            case R.id.dCfY:
                goFeedBack(FeedbackType.FEEDBACK);
                break;
            case R.id.dCzx:
                saveFav(7);
                break;
            case R.id.dDph:
                goShare(52);
                break;
            case R.id.dCZh:
                controllerTimer();
                // Locking hides the controls and removes the gesture listener, so brightness
                // swipes stop. Unlocking restores both.
                if (isScreenLockStatus) {
                    isScreenLockStatus = false;
                    ivScreenLock.setImageResource(R.drawable.j12betrayed_default);
                    rl_control.setVisibility(View.VISIBLE);
                    ly_VG.setVideoGestureListener(this);
                } else {
                    isScreenLockStatus = true;
                    ivScreenLock.setImageResource(R.drawable.q25active_header);
                    rl_control.setVisibility(View.GONE);
                    ly_VG.setVideoGestureListener(null);
                }
                break;
            case R.id.djFM:
                sendPoint(38);
                rl_control.setVisibility(View.GONE);
                // Playback is paused before the menu opens. onDismiss restarts it only if the
                // player exists, the network is connected and the user had not paused.
                onVideoPlayPause();
                new PlayerMenuPopup(MoviePlayerActivity.this, playerSource, movie_id).show(new PlayerMenuPopup.RecommendPopListener() {
                    @Override
                    public void onOpen() {
                        sendPoint(39);
                    }

                    @Override
                    public void onDismiss() {
                        if (player != null && AppContext.isNetworkConnected(MoviePlayerActivity.this) && !isClickPlayPause) {
                            onVideoPlayStart();
                        }
                    }

                    @Override
                    public void onItemClick() {
                        sendPoint(40);
                    }
                });
                break;
            case R.id.dfwB:
                showRemoveDialog();
                break;
            case R.id.dblo:
                saveFav(51);
                break;
            case R.id.dkFD:
                ic_remind_server.setVisibility(View.GONE);
                // When the reminder text is "#6", closing it reports no event.
                if(TextUtils.equals(tv_remind_click.getText().toString(),"#6")){
                    break;
                }
                EventTracker.reportRemindEvent(2, 3);
                break;
            case R.id.djPR:
                // With "#6" showing, the tap switches to that server. Otherwise it opens the
                // membership screen.
                if(TextUtils.equals(tv_remind_click.getText().toString(),"#6")){
                    clickService("#6");
                    sendPoint(59);
                    break;
                }
                MembershipActivity.startActivity(context);
                EventTracker.reportRemindEvent(1, 3);
                break;
            case R.id.dkep:
                onVideoPlayPause();
                startActivity(new Intent(MoviePlayerActivity.this, MembershipActivity.class));
                break;
            case R.id.diEx:
                closeNativeAd();
                break;
            case R.id.diSS:
                iv_banner_close.setVisibility(View.GONE);
                closeNativeAd3();
                break;

            case R.id.dEAw:
                btn_retry.setVisibility(View.GONE);
                // Retry resets playUrlType, process and selectPosition before parsing again.
                // Already loaded details are reused; otherwise they are loaded from scratch.
                playUrlType = 0;
                process = 2;
                selectPosition = 0;
                if (movieHomeBean != null) {
                    ParsingControl(movie_id, 0);
                } else {
                    loadData(movie_id);
                }
                loadBusinessMode();
                break;

            /**
             * player switch server
             */

            case R.id.djAn: {
                // The server dialog needs the loaded details, so taps before loading are ignored.
                if (movieHomeBean == null) {
                    return;
                }
                ServerSelectDialog2 serverDialog = new ServerSelectDialog2(context, split, movieHomeBean, lname);
                serverDialog.setOnServerSelectListener(new ServerSelectDialog2.OnServerSelectListener() {
                    @Override
                    public void onServerSelected(String serverName) {
                        clickService(serverName);
                        serverDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                serverDialog.show();
                break;
            }
        }
    }
}
