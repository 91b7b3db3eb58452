package com.dralatro.vidosy.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.api.ApiCallback;
import com.dralatro.vidosy.core.api.MovieApi;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.MovieInfoResponse;
import com.dralatro.vidosy.data.bean.CastMoviesResponse;
import com.dralatro.vidosy.data.event.MovieDetailCastEvent;
import com.dralatro.vidosy.data.event.MovieDetailTitleEvent;
import com.dralatro.vidosy.ui.dialogs.ShareDialog;
import com.dralatro.vidosy.ui.dialogs.SubtitleDialog;
import com.dralatro.vidosy.ui.popwindow.MoviesDetailPopup;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.TimeFormatter;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    @BindView(R.id.deyP)
    ImageView startOrStop;

    String movie_id;
    int page_type;
    int process;
    int page_load;
    int localParsingmSource;
    int playUrlType;
    private int click_playing_Type;
    private boolean isClickHome;
    private MoviesDetailPopup moviesDetailPopTitle;

    @BindView(R.id.dfbx)
    View player_mask;//黑色遮罩
    @BindView(R.id.dDnN)
    ProgressBar control_progress_bar;//缓冲加载进度
    @BindView(R.id.dCTj)
    ImageView iv_stop_show;

    @BindView(R.id.dHDj)
    TextView end_time;//播放总时间
    @BindView(R.id.dHxF)
    TextView progressCurrentTime;//当前播放时间
    @BindView(R.id.dCdR)
    VideoGestureRelativeLayout ly_VG;//手势
    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;

    protected io.reactivex.disposables.b progressUpdateReactor;


    private long waiting_len;
    @BindView(R.id.dced)
    TextView tv_progress_message;//播放提示信息
    @BindView(R.id.dAUi)
    TextView tv_progress_message2;//播放提示信息2

    private SimpleExoPlayer player;
    private PlayDataBean mdatabean = new PlayDataBean();
    private MovieDetailResponse movieHomeBean;
    private Handler handler = new Handler();
    private AudioManager mAudioManager;
    private int maxVolume = 0;
    private int oldVolume = 0;
    int selectPosition = 0;
    String title = "";

    private ShareDialog shareDialog;
    SubtitleDialog movieSubtitleDialog;
    private int mSource;
    private String nowPlay720p = "", nowPlay360p = "", nowPlay720p_2 = "", nowPlay360p_2 = "",
            nowPlay1080p_2 = "", nowPlaymflx = "";
    private String nowPlayingUrl;
    private long openTime;

    private boolean isClickPlayPause = false;
    private boolean isiVideoAdShowing = true;
    private boolean isFirstPlayer = true;
    private int play_type = 1;

    private int if_success = 3;
    private long total_len = 0;
    private long cache_len = 0;

    private class PlayDataBean {
        private String movieId;
        private String url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.v24consent_accurse;
    }

    @Override
    protected void setViewText() {

    }

    /**
     * Error fallback is keyed on localParsingmSource and playUrlType. Each branch stores the next
     * stage in playUrlType before calling initPlayer, so the next error continues from there. A
     * value with no branch of its own ends local fallback and re-resolves the source.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String errorInfo = error.toString();
        int pType = 1;
        // url is copied into a local before any initPlayer call, so each report carries the value
        // it had when the error arrived.
        String url = nowPlayingUrl;
        // playType labels the quality stage being left. Branches overwrite it, so the 1080p stage
        // keeps this default.
        String playType = "1080p";
        if (localParsingmSource == 1) {
            pType = 1;
            if (playUrlType == 3) {
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
                // Errors whose text contains "open failed: ENOENT" are not reported, but the
                // fallback still happens because initPlayer has already run.
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 7;
                initPlayer(nowPlaymflx, "");
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 7) {
                playType = "mflx_fast";
                playUrlType = 2;
                initPlayer(nowPlaymflx, "");
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else {
                if (localParsingmSource == 5) {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "5", "", pType, "mflx_vid", "", process, page_load, url);
                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, "mflx_vid", "", process, page_load, url);
                }
                ParsingControl(movie_id, selectPosition);
                return;
            }
        } else if (localParsingmSource == 4) {

            pType = 1;
            if (playUrlType == 3) {
                playUrlType = 4;
                initPlayer(nowPlay1080p_2, "");
                playType = "1080p";
            } else if (playUrlType == 4) {
                // pType becomes 2 when leaving a second-variant URL (stages 4 and 6).
                pType = 2;
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 6;
                initPlayer(nowPlay720p_2, "");

            } else if (playUrlType == 6) {
                pType = 2;
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                playType = "720p";
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 5;
                initPlayer(nowPlay360p_2, "");
            } else {
                // The final report is fixed at pType 2 and "360p", because the last stage left is
                // nowPlay360p_2.
                EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "4", "", 2, "360p", "", process, page_load, url);
                cloudParsing(movieHomeBean, movie_id);
                return;
            }
            Log.d("onPlayerError", errorInfo + "222playUrlType=" + playUrlType);
            // One report per fallback step, sent after the next URL has been started.
            EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "4", "", pType, playType, "", process, page_load, url);
        } else if (localParsingmSource == 2) {
            pType = 1;
            if (playUrlType == 3) {
                playUrlType = 4;
                initPlayer(nowPlay1080p_2, "");
                playType = "1080p";
            } else if (playUrlType == 4) {
                pType = 2;
                playUrlType = 1;
                initPlayer(nowPlay720p, "");
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 6;
                initPlayer(nowPlay720p_2, "");

            } else if (playUrlType == 6) {
                pType = 2;
                playUrlType = 2;
                initPlayer(nowPlay360p, "");
                playType = "720p";
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 5;
                initPlayer(nowPlay360p_2, "");
            } else {
                EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), localParsingmSource + "", "", 2, "360p", "", process, page_load, url);
                ParsingControl(movie_id, selectPosition);
                return;
            }
            EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), localParsingmSource + "", "", pType, playType, "", process, page_load, url);
        } else {
            // Other sources get no local fallback: they report with pType 0 and an empty quality,
            // then re-resolve.
            EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), localParsingmSource + "", "", 0, "", "", process, page_load, url);
            ParsingControl(movie_id, selectPosition);
        }
        System.out.println();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
                System.out.println();
                break;
            // Timed updates stop while loading, and both hint texts are shown until READY hides
            // them.
            case Player.STATE_BUFFERING:
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                tv_progress_message2.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(runnable);
                break;
            case Player.STATE_READY:
                player_mask.setVisibility(View.GONE);
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                tv_progress_message.setVisibility(View.GONE);
                tv_progress_message2.setVisibility(View.INVISIBLE);
                startProgressLoop();
                // On the first READY only, waiting_len is read as a start time in ms and turned
                // into elapsed ms, e.g. 1 003 500 - 1 000 000 = 3500. The flag stops later READY
                // states, after seeks or rebuffering, from subtracting again.
                if (isFirstPlayer) {
                    isFirstPlayer = false;
                    waiting_len = System.currentTimeMillis() - waiting_len;
                }

                sendWattingPoint();

                if (player == null) {
                    return;
                }
                if (player != null) {
                    // getDuration is in ms and is cut to whole seconds for the label and
                    // total_len. ExoPlayer returns a negative C.TIME_UNSET while the duration is
                    // unknown.
                    long l = player.getDuration();
                    player.getContentPosition();
                    l = l / 1000;

                    String rn = TimeFormatter.formatDuration(l);
                    end_time.setText(rn);

                    movieLinkShare(mdatabean);
                    setHistoryProgress(mdatabean);
                    handler.post(runnable);

                    // if_success starts at 3 and flips to 1 on the first READY. That is the only
                    // time cache_len is converted from a start timestamp to whole seconds, e.g.
                    // 4700 ms gives 4.
                    if(if_success==3){
                        if_success = 1;
                        cache_len=new Date().getTime()-cache_len;
                        cache_len=cache_len/1000;
                    }
                    total_len = l;
                    // Playback is paused again right after READY when auto play is not allowed or
                    // isiVideoAdShowing is false.
                    if (!AppContext.canAutoPlay(MoviePlayerActivity.this) || !isiVideoAdShowing) {
                        onVideoPlayPause();
                    }
                }

                break;
            case Player.STATE_ENDED:
                stopProgressLoop();
                System.out.println();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags update the time label. progress is in ms, so it is divided by 1000 for
        // the formatter.
        if (fromUser) {
            String rn = TimeFormatter.formatDuration(progress / 1000);
            progressCurrentTime.setText(rn);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openTime = System.currentTimeMillis();

        // Playback resumes only when click_playing_Type is not 1. openTime is reset on every
        // resume.
        if (click_playing_Type != 1) {
            if (isiVideoAdShowing) {
                onVideoPlayStart();
            }
        }
        Log.d("my_tag", "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("my_tag", "onStop");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar progress is used directly as ms for both the player and the subtitle dialog,
        // which keeps subtitles aligned with the new position.
        play_type = 2;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
        if (movieSubtitleDialog != null) {
            movieSubtitleDialog.seekTo(seekBar.getProgress());
        }
    }


    /**
     * A null bean is ignored.
     */
    public void onTitleClick(MovieTabBean bean) {
        if (bean == null) {
            return;
        }
        // These two secname values report list type 20, and every other section reports 22.
        if (TextUtils.equals("relatedmovie_info", bean.secname) || TextUtils.equals("relatedm_info", bean.secname)) {
            EventTracker.trackMovieListClick(movie_id, title, mSource, 20, "", "", 1, 0, "", bean.mlist_id, "");
        } else {
            EventTracker.trackMovieListClick(movie_id, title, mSource, 22, "", "", 1, 0, "", bean.mlist_id, "");
        }

        // The ad is closed while the popup is open and restored by initAd when the popup closes.
        closeAd();
        moviesDetailPopTitle = new MoviesDetailPopup(MoviePlayerActivity.this, bean.secdisplayname);
        moviesDetailPopTitle.showAsDropDown(rl_playerview_container);
        moviesDetailPopTitle.setOnCloseListener(() -> initAd());
        List<MovieTabBean> datas = new ArrayList<>();
        // Requests page 1 with 30 items.
        MovieApi.getMovieList(bean.mlist_id, 1, 30, new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                MovieInfoResponse movieInfoResponse = JsonParser.fromJson(response, MovieInfoResponse.class);
                if (movieInfoResponse == null || movieInfoResponse.getData() == null) {
                    // A null or empty response returns without setData, so the popup keeps what it
                    // already shows.
                    return;
                }
                List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> list = movieInfoResponse.getData().getMovies_info();
                if (list == null || list.size() <= 0) {
                    return;
                }
                MovieTabBean bean1 = new MovieTabBean();
                bean1.type = 0;
                bean1.mlist_id = bean.mlist_id;
                bean1.secdisplayname = bean.secdisplayname;
                bean1.secname = bean.secname;
                bean1.videoType = bean.videoType;
                bean1.moreTitle = bean.moreTitle;
                bean1.display_type = bean.display_type;
                bean1.data_type = bean.data_type;
                bean1.featureData = list;
                datas.add(bean1);
                moviesDetailPopTitle.setData(datas);
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the popup is given the empty list.
                moviesDetailPopTitle.setData(datas);
            }
        });
    }



    /**
     * Does nothing when there is no player. Both the progress loop and the posted runnable are
     * stopped so the UI stops updating.
     */
    public void onVideoPlayPause() {
        if (player != null) {
            stopProgressLoop();
            iv_stop_show.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.z14disable_mask));
            handler.removeCallbacks(runnable);
        }

    }

    /**
     * startProgressLoop runs even without a player. isiVideoAdShowing is set to true before the
     * mode check.
     */
    public void onVideoPlayStart() {
        startProgressLoop();
        isClickPlayPause = false;
        isiVideoAdShowing = true;
        if (AdConfig2.getInstance().rewardedAdMode == 1) {
            if (isiVideoAdShowing) {
                if (player != null) {
                    iv_stop_show.setVisibility(View.GONE);
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c12last_from));
                    handler.post(runnable);
                }
            } else {
                showAdRewarded();
                if (player != null) {
                    iv_stop_show.setVisibility(View.GONE);
                    player.setPlayWhenReady(true);
                    startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c12last_from));
                    handler.post(runnable);
                }
            }
        } else {
            if (player != null) {
                iv_stop_show.setVisibility(View.GONE);
                player.setPlayWhenReady(true);
                startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.c12last_from));
                handler.post(runnable);
            }
        }

    }

    @Override
    public void onDoubleTapGesture(MotionEvent e) {

    }

    @Override
    public void onSingleTapGesture(MotionEvent event) {

    }

    @Override
    public void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int screenHigh = ly_VG.getHeight();
        // A slide of twice the layout height spans the full volume range. E.g. height 1000 px and
        // maxVolume 15 give 133 px per step, and an upward slide of 400 px from oldVolume 5 gives
        // 5 + 3.007, truncated to 8. Flag 1 is AudioManager.FLAG_SHOW_UI.
        int defaultSlideOffset = screenHigh * 2 / maxVolume;
        float chaY = e1.getY() - e2.getY();
        int index = (int) (chaY / defaultSlideOffset + oldVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 1);
    }

    @Override
    public void onEndFF_REW(MotionEvent event) {
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" counts as a Home press.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    //按了home键

                    if (shareDialog != null && shareDialog.isShowing()) {
                        // While the share dialog is showing, Home neither sets isClickHome nor
                        // enters picture-in-picture.
                        return;
                    }
                    isClickHome = true;
                    enterPicInPic("2");

                }
            }
        }
    }

    /**
     * The previous reactor is disposed before being replaced, so at most one progress loop runs.
     */
    protected void startProgressLoop() {
        if (progressUpdateReactor != null) {
            progressUpdateReactor.dispose();
        }
        progressUpdateReactor = getProgressReactor();
    }

    /**
     * The field is cleared so a later stop or start finds nothing left to dispose.
     */
    protected void stopProgressLoop() {
        if (progressUpdateReactor != null) {
            progressUpdateReactor.dispose();
        }
        progressUpdateReactor = null;
    }

    /**
     * Routes cast and title events to their handlers on the main thread. Other event types are
     * ignored.
     */
    @Override
    protected Subscription subscribeEvents() {
        return PointManager.getInstance().toObservable()
                .Y2(AndroidSchedulers.c())
                .g1(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof MovieDetailCastEvent) {
                            CastMoviesResponse.DataBeanX.DataBean.Movies20Bean bean = ((MovieDetailCastEvent) event).bean;
                            onCastClick(bean);
                        } else if (event instanceof MovieDetailTitleEvent) {
                            MovieTabBean bean = ((MovieDetailTitleEvent) event).bean;
                            onTitleClick(bean);
                        }
                    }
                })
                .H4(PointManager.errorHandler());
    }


    @Override
    protected String pageName() {
        return null;
    }


    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    // Updates the action items shown in Picture-in-Picture mode.
    void updatePictureInPictureActions(
            @DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mPictureInPictureParamsBuilder == null) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            final List<RemoteAction> actions = new ArrayList<>();
            final PendingIntent intent =
                    PendingIntent.getBroadcast(
                            MoviePlayerActivity.this,
                            requestCode,
                            new Intent("media_control").putExtra("control_type", controlType),
                            0);
            final Icon icon = Icon.createWithResource(MoviePlayerActivity.this, iconId);
            actions.add(new RemoteAction(icon, title, title, intent));
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    public void visibleSystemUi() {
        // On API 12 to 18 all system UI flags are cleared. On 19 and above only
        // SYSTEM_UI_FLAG_FULLSCREEN is set, replacing any other flags. API 11 and below are left
        // unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}
