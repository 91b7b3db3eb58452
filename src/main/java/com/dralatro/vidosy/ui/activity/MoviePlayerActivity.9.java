package com.dralatro.vidosy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ads.core.manager.BannerAdManager;
import com.dralatro.vidosy.ads.core.manager.PlayerAdState;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.SubtitleInfoBean;
import com.dralatro.vidosy.data.bean.RecommendBean;
import com.dralatro.vidosy.downservice.movieservice.MovieAnalysisUtils;
import com.dralatro.vidosy.downservice.movieservice.PlayHistoryManager;
import com.dralatro.vidosy.util.ActivityTracker;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.HandlerUtil;
import com.dralatro.vidosy.util.TimeFormatter;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.BrightnessHelper;
import com.dralatro.vidosy.view.videogesture.ShowChangeLayout;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.util.HashMap;

public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    private SubtitleInfoBean SubittleInfoBean;
    @BindView(R.id.dEAw)
    Button btn_retry;
    private RecommendBean recommendBean;
    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;
    @BindView(R.id.dHDj)
    TextView end_time;
    private String for_movielist_id;
    private boolean isPIPMode;
    boolean isScreenLockStatus;
    @BindView(R.id.dCZh)
    ImageView ivScreenLock;
    @BindView(R.id.dcYu)
    ImageView iv_back;
    @BindView(R.id.dENb)
    ImageView iv_back2;
    @BindView(R.id.ddWs)
    ImageView iv_pip;
    @BindView(R.id.dkep)
    ImageView iv_remove_ad2;
    @BindView(R.id.ddUA)
    LinearLayout ly_screen_da;
    private AudioManager mAudioManager;
    private BrightnessHelper mBrightnessHelper;
    private HomeKeyReceiver mHomeKeyReceiver;
    private WindowManager.LayoutParams mLayoutParams;
    private BroadcastReceiver mReceiver;
    private int mSource;
    private String martist;
    MovieAnalysisUtils movieAnalysisUtils2;
    private MovieDetailResponse movieHomeBean;
    String movie_id;
    private int movie_type;
    private String mtitle;
    private String nowPlayingUrl;
    private long outTime;
    private String pipPlayUrl;
    private SimpleExoPlayer player;
    @BindView(R.id.dfbx)
    View player_mask;
    int process;
    @BindView(R.id.dHxF)
    TextView progressCurrentTime;
    @BindView(R.id.daYg)
    SeekBar progressSeekBar;
    @BindView(R.id.dkJX)
    SeekBar progressSeekBarPip;
    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    @BindView(R.id.dheo)
    RelativeLayout rl_banner_all;
    @BindView(R.id.dKpF)
    RelativeLayout rl_native_all;
    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;
    private RelativeLayout.LayoutParams rl_playerview_container_layoutParams;
    @BindView(R.id.djFM)
    RelativeLayout rl_recommend;
    @BindView(R.id.daAG)
    ShowChangeLayout scl;
    private boolean shareDialogFlag;
    private boolean shareStatus;
    @BindView(R.id.dced)
    TextView tv_progress_message;
    @BindView(R.id.djAn)
    TextView tv_progress_server;
    @BindView(R.id.dBGV)
    TextView tv_subtitle;
    @BindView(R.id.dkuL)
    TextView tv_title2;
    @BindView(R.id.dGSg)
    TextView tv_x_speed;
    @BindView(R.id.dFtk)
    View view_progress_bar;
    private long waiting_len;
    private PlayDataBean mdatabean = new PlayDataBean();
    private String ori_type = "1";
    private int oldVolume = 0;
    private long newProgress = 0;
    private long oldProgress = 0;
    private float brightness = 1.0f;
    int selectPosition = 0;
    String title = "";
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    private String afd_link = "";

    private b mSubtitleEngine = new b();

    private String upLoadMovieUrl = "";

    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();

    private boolean fromPip = false;

    int jiange_data = (Integer) PrefsUtil.get(AppContext.getContext(), "ADTIME_TIME_NEW3", 0);

    private int leftmargin = 100;
    private int topmargn = 70;

    private boolean isShowHtlmPlay = false;

    private int if_success = 3;

    private long total_len = 0;

    private int clickPipType = 0;

    private String lname = "#1";

    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The home key is detected only as a system-dialog close whose "reason" extra is
            // "homekey". Other reasons, such as the recents key, are ignored here.
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    // While the share dialog is open, pressing home leaves the player as it is
                    // instead of shrinking it into picture-in-picture.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        return;
                    }
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole playback session, not just while the player is
        // running.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityTracker.getInstance().addActivity("cerpx", this);
        movie_id = getIntent().getStringExtra("movie_id");
        mSource = getIntent().getIntExtra("Source", 0);
        movie_type = getIntent().getIntExtra("movie_type", 0);
        mtitle = getIntent().getStringExtra("title");
        for_movielist_id = getIntent().getStringExtra("movielist_id");
        pipPlayUrl = getIntent().getStringExtra("pipPlayUrl");
        martist = getIntent().getStringExtra("artist");
        shareStatus = getIntent().getBooleanExtra("shareStatus", false);
        shareDialogFlag = getIntent().getBooleanExtra("shareDialogFlag", false);
        fromPip = getIntent().getBooleanExtra("fromPip", false);
        initView();
        process = 1;
        loadData(movie_id);
        getRecommendData();
        initAd();
        initNativeAd();
        initBannerAd();
        // stored interval is in seconds; default to 30 s
        if (jiange_data == 0) {
            jiange_data = 30000;
        } else {
            // The stored value is in seconds and is converted to milliseconds here, e.g. 45
            // becomes 45000. The field is read from prefs when the activity is constructed, so a
            // change only takes effect on the next launch.
            jiange_data = jiange_data * 1000;
        }
        initRewarded();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(mHomeKeyReceiver, intentFilter);
        // outTime starts as a timestamp and is turned into an elapsed duration in onDestroy.
        waiting_len = System.currentTimeMillis();
        outTime = System.currentTimeMillis();
        showControl();
    }

    @Override
    protected void onDestroy() {
        // save the playback position to the history record
        if (progressSeekBar.getProgress() > 0) {
            HistoryBean historyBean = PlayHistoryManager.getInstance().query(movie_id);
            if (historyBean != null) {
                historyBean.playProgress = progressSeekBar.getProgress();
                historyBean.totalPlayProgress = progressSeekBar.getMax();
                PlayHistoryManager.getInstance().update(historyBean);
            }
        }
        MovieAnalysisUtils.getInstance().cancel();
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.cancel();
            movieAnalysisUtils2 = null;
        }
        mSubtitleEngine.destroy();
        super.onDestroy();
        stopProgressLoop();
        releasePlayer();
        PlayerAdState.playerOpen = false;
        if (mHomeKeyReceiver != null) {
            // The receiver is only unregistered if onCreate got far enough to register it.
            unregisterReceiver(mHomeKeyReceiver);
        }
        // Elapsed milliseconds are reported as whole seconds. Any if_success value other than 1,
        // including the initial 3, is reported as a failure (2).
        outTime = System.currentTimeMillis() - outTime;
        EventTracker.reportPlayTime(1, lname, outTime / 1000, if_success == 1 ? 1 : 2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // The landscape margins are set first. The portrait branch overwrites them with 100
            // and 70.
            leftmargin = 250;
            topmargn = 100;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ori_type = "2";

                Log.i("qwe", "-------------横屏-------------");
                iv_remove_ad2.setVisibility(View.VISIBLE);
                ivScreenLock.setVisibility(View.VISIBLE);
                tv_title2.setVisibility(View.VISIBLE);
                ly_screen_da.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_pip.setVisibility(View.GONE);
                tv_progress_server.setVisibility(View.VISIBLE);
                tv_progress_server.setText("server " + lname);
                iv_back2.setVisibility(View.VISIBLE);
                tv_x_speed.setVisibility(View.VISIBLE);

                // The recommendation panel appears only once recommendation data has arrived.
                if (null != recommendBean) {
                    rl_recommend.setVisibility(View.VISIBLE);
                }

                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                rl_playerview_container.setLayoutParams(rlParams);

                view_progress_bar.setLayoutParams(rlParamsLand_view_progress_bar);

                ViewGroup.LayoutParams bngPrams = rl_banner_all.getLayoutParams();

                bngPrams.width = (getMyWindowWidth() / 2);

                rl_banner_all.setLayoutParams(bngPrams);

                rl_banner_all.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams mParams = rl_native_all.getLayoutParams();

                // The native ad is half the window width plus 50 px, with a 5:3 aspect. For
                // example, a 1920 px window gives 1010 x 606.
                mParams.width = getMyWindowWidth() / 2 + 50;

                mParams.height = mParams.width * 3 / 5;

                rl_native_all.setLayoutParams(mParams);

                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);


                goneSystemUi();
                hideControl();
            } else {

                // The picture-in-picture button is offered only on devices that report the
                // feature.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {// 画中画模式
                    iv_pip.setVisibility(View.VISIBLE);
                }

                tv_progress_server.setVisibility(View.GONE);
                ori_type = "1";
                leftmargin = 100;
                topmargn = 70;

                Log.i("qwe", "-------------竖屏-------------");
                iv_remove_ad2.setVisibility(View.GONE);
                ivScreenLock.setVisibility(View.GONE);
                tv_x_speed.setVisibility(View.GONE);
                rl_recommend.setVisibility(View.GONE);
                // Rotating to portrait always clears the screen lock, so the lock never carries
                // over from landscape.
                isScreenLockStatus = false;
                ivScreenLock.setImageResource(R.drawable.j12betrayed_default);
                tv_title2.setVisibility(View.INVISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);

                // Restores the portrait layout params that were saved earlier. The landscape
                // branch replaces them with full-screen params.
                rl_playerview_container.setLayoutParams(rl_playerview_container_layoutParams);

                view_progress_bar.setLayoutParams(rlParamsPor_view_progress_bar);

                visibleSystemUi();

                closeNativeAd3();

                rl_banner_all.setVisibility(View.GONE);


                ViewGroup.LayoutParams mParams = rl_native_all.getLayoutParams();

                mParams.width = getMyWindowWidth() / 2 + 50;

                mParams.height = mParams.width * 3 / 5;

                rl_native_all.setLayoutParams(mParams);

                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDown(MotionEvent event) {
        if (null != player) {
            // The gesture's starting position, volume and brightness are captured on touch-down.
            // Later moves are applied relative to these values.
            oldProgress = player.getContentPosition();
        }
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        brightness = mLayoutParams.screenBrightness;

        // -1 is the window's "follow system brightness" value. In that case the current level is
        // read from the helper and scaled from 0–255 to 0–1, e.g. 128 gives about 0.50.
        if (brightness == -1) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }

    }

    @Override
    public void onFF_REWGesture(MotionEvent firstMotionEvent, MotionEvent secondMotionEvent, float distanceX, float distanceY) {

        float Xprogress = secondMotionEvent.getX() - firstMotionEvent.getX();

        // Horizontal moves within 50 px are a dead zone and do not change newProgress.
        if (Xprogress > 50) {
            scl.setImageResource(R.drawable.q17buffering_from);
            // Each pixel of swipe moves playback by 800 ms, e.g. a 100 px swipe jumps 80 s.
            // Forward seeks are clamped to the duration, backward seeks to 0.
            newProgress = (long) ((long) oldProgress + ((secondMotionEvent.getX() - firstMotionEvent.getX()) * 800));

            if (null != player) {
                if (newProgress > player.getDuration()) {
                    newProgress = player.getDuration();
                }
            }
        } else if (Xprogress < -50) {
            scl.setImageResource(R.drawable.z3fetched_notify);
            newProgress = (long) ((long) oldProgress + ((secondMotionEvent.getX() - firstMotionEvent.getX()) * 800));

            if (newProgress < 0) {
                newProgress = 0;
            }
        }

        if (null != player) {

            progressSeekBar.setProgress((int) newProgress);

            player.seekTo(newProgress);

            // The position is in milliseconds and is formatted in seconds.
            String crTime = TimeFormatter.format(newProgress / 1000);

            progressCurrentTime.setText(crTime);

            scl.setTvProgress(crTime + "/" + end_time.getText());

            scl.setProgressVisibility(View.GONE);

            scl.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the screen is locked, back is consumed and only reveals the lock icon so it
            // can be unlocked.
            if (isScreenLockStatus) {
                if (ivScreenLock != null) {
                    ivScreenLock.setVisibility(View.VISIBLE);
                }
                return true;//dont back
            }
            return super.onKeyDown(keyCode, event);//执行返回操作
        } else {
            return super.onKeyDown(keyCode, event);//执行返回操作
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old playback is torn down before any field is reset, so no callback from the
        // previous stream sees the new movie's state.
        releasePlayer();
        // Ad times recorded for the previous video must not trigger ads in the next one.
        startVideoAdtime.clear();
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        tv_subtitle.setVisibility(View.GONE);
        control_progress_bar2.setVisibility(View.VISIBLE);
        tv_progress_message.setVisibility(View.VISIBLE);
        total_len = 0;
        SubittleInfoBean = null;

        MovieAnalysisUtils.getInstance().cancel();

        process = 1;
        isShowHtlmPlay = false;
        upLoadMovieUrl = "";
        nowPlayHydrax = "";
        nowPlayHLS = "";
        nowPlayUptobox = "";
        afd_link = "";
        String movie_id2 = intent.getStringExtra("movie_id");
        mSource = intent.getIntExtra("Source", 0);
        movie_type = intent.getIntExtra("movie_type", 0);
        mtitle = intent.getStringExtra("title");
        for_movielist_id = intent.getStringExtra("movielist_id");
        pipPlayUrl = intent.getStringExtra("pipPlayUrl");
        martist = intent.getStringExtra("artist");
        shareStatus = getIntent().getBooleanExtra("shareStatus", false);
        shareDialogFlag = getIntent().getBooleanExtra("shareDialogFlag", false);

        this.mdatabean.url = "";
        this.mdatabean.movieId = movie_id2;

        selectPosition = 0;
        // For the same movie whose details are already loaded, playback restarts at source
        // position 0 without refetching the details.
        if (movie_id2.equals(movie_id) && movieHomeBean != null) {
            ParsingControl(movie_id2, selectPosition);
        } else {
            movie_id = movie_id2;
            loadData(movie_id2);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        onVideoPlayPause();
        sendTimePoint(1);
        if (isPIPMode) {
            // Marking the exit as deliberate stops the picture-in-picture exit callback from
            // relaunching the full player after this finish.
            clickPipType = 1;
            finish();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            // In picture-in-picture, only the compact seek bar is shown and the native ad is
            // closed.
            progressSeekBarPip.setVisibility(View.VISIBLE);
            closeNativeAd();

            isPIPMode = true;

        } else {

            isPIPMode = false;

            progressSeekBarPip.setVisibility(View.GONE);

            mReceiver = null;
            // leaving picture-in-picture without a click: reopen the full player
            if (clickPipType == 0) {
                if (App.currentActivity != null) {
                    startMyActivity(App.currentActivity, movie_id, title, movie_type, mSource, martist, for_movielist_id, true, shareStatus, shareDialogFlag, true, nowPlayingUrl);
                }

                // The banner is shown from a posted task on the app-wide handler rather than
                // inside this callback. Event 8 is reported only if the ad was actually shown.
                HandlerUtil.getHandler(App.getInstance()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (BannerAdManager.getInstance().showAd(App.getInstance(), null)) {
                            EventTracker.reportAdEvent(8);
                        }

                    }
                });
            }

        }

    }
}
