package com.dralatro.vidosy.ui.activity;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.material.tabs.TabLayout;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.api.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.SubtitleInfoBean;
import com.dralatro.vidosy.data.bean.ServerChoiceBean;
import com.dralatro.vidosy.data.bean.ConfigBean;
import com.dralatro.vidosy.downservice.movieservice.DownloadTask;
import com.dralatro.vidosy.downservice.movieservice.MovieAnalysisUtils;
import com.dralatro.vidosy.downservice.movieservice.TvSeriesAnalysisSubtitleUtils;
import com.dralatro.vidosy.ui.dialogs.UnlockVideoDialog;
import com.dralatro.vidosy.ui.dialogs.ShareDialog;
import com.dralatro.vidosy.ui.dialogs.SubtitleDialog;
import com.dralatro.vidosy.ui.fragment.DetailListFragment;
import com.dralatro.vidosy.ui.fragment.MovieInfoFragment;
import com.dralatro.vidosy.ui.popwindow.MoviesDetailPopup;
import com.dralatro.vidosy.ui.widget.MyTypeTextView;
import com.dralatro.vidosy.ui.widget.NoScrollViewPager;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.LanguageUtils;
import com.dralatro.vidosy.view.videogesture.BrightnessHelper;
import com.dralatro.vidosy.view.videogesture.ShowChangeLayout;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.casty.Casty;

/**
 * 电影播放器
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener
{
    @BindView(R.id.ly_VG)
    VideoGestureRelativeLayout ly_VG;

    @BindView(R.id.iv_screen_da)
    ImageView iv_screen_da;
    @BindView(R.id.ly_screen_da)
    LinearLayout ly_screen_da;

    @BindView(R.id.rl_control)
    RelativeLayout rl_control;//播放控制面板
    RelativeLayout ly_movie_info;
    @BindView(R.id.ly_button)
    LinearLayout ly_button;

    @BindView(R.id.iv_back)
    ImageView iv_back;//返回
    @BindView(R.id.iv_back2)
    ImageView iv_back2;
    @BindView(R.id.rl_playerview_container)
    RelativeLayout rl_playerview_container;//播放页面容器
    @BindView(R.id.player_mask)
    View player_mask;
    @BindView(R.id.start_or_stop)
    ImageView startOrStop;
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    @BindView(R.id.btn_retry)
    Button btn_retry;

    @BindView(R.id.progress_current_time)
    TextView progressCurrentTime;
    @BindView(R.id.end_time)
    TextView end_time;
    @BindView(R.id.progress_seek_bar)
    SeekBar progressSeekBar;
    @BindView(R.id.progress_seek_bar_pip)
    SeekBar progressSeekBarPip;
    @BindView(R.id.iv_remove_ad2)
    ImageView iv_remove_ad2;
    @BindView(R.id.iv_remove_ad)
    ImageView iv_remove_ad;
    private ShareDialog shareDialog;
    private boolean shareStatus;
    @BindView(R.id.iv_share)
    ImageView ib_share;
    @BindView(R.id.ib_cast)
    ImageView ib_cast;
    @BindView(R.id.iv_save_favorite)
    ImageView ib_save_favorite;
    @BindView(R.id.ic_tv)
    ImageView ib_tv;
    @BindView(R.id.ic_feedback)
    ImageView ic_feedback;

    @BindView(R.id.progress_bar2)
    LinearLayout control_progress_bar2;
    @BindView(R.id.progress_bar)
    ProgressBar control_progress_bar;//正在加载
    @BindView(R.id.progress_message)
    TextView tv_progress_message;//正在加载
    @BindView(R.id.progress_message2)
    TextView tv_progress_message2;//网速
    @BindView(R.id.progress_server)
    TextView tv_progress_server;

    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;
    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;
    NativeAd mNativeAd;
    NativeAd mNativeAd2;
    NativeAd mNativeAd3;
    MoPubNative moPubNative;
    MoPubNative moPubNative2;
    MoPubNative moPubNative3;

    @BindView(R.id.ic_remind_server)
    View ic_remind_server;
    @BindView(R.id.iv_remind_server_close)
    ImageView iv_remind_server_close;
    @BindView(R.id.tv_remind_desc)
    TextView tv_remind_desc;
    @BindView(R.id.tv_remind_click)
    TextView tv_remind_click;
    @BindView(R.id.iv_stop_show)
    ImageView iv_stop_show;
    @BindView(R.id.ll_ad_stop_view)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.player_view)
    PlayerView player_view;
    @BindView(R.id.view_cover)
    View view_cover;
    @BindView(R.id.view_progress_bar)
    View view_progress_bar;
    @BindView(R.id.webview)
    WebView webview;

    @BindView(R.id.rl_banner_all)
    RelativeLayout rl_banner_all;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;

    @BindView(R.id.tv_movie_subtitle)
    TextView tv_subtitle;

    @BindView(R.id.iv_movie_subtitle)
    ImageView iv_movie_subtitle;

    @BindView(R.id.tv_x_speed)
    TextView tv_x_speed;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.fl_container_board)
    FrameLayout fl_container_board;

    @BindView(R.id.scl)
    ShowChangeLayout scl;

    @BindView(R.id.iv_d_share)
    ImageView iv_d_share;
    @BindView(R.id.iv_d_save)
    ImageView iv_d_save;
    @BindView(R.id.iv_d_down)
    ImageView iv_d_down;
    @BindView(R.id.ll_down)
    RelativeLayout ll_down;
    @BindView(R.id.tv_already_down)
    MyTypeTextView tv_already_down;

    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;

    private RelativeLayout.LayoutParams rl_playerview_container_layoutParams;

    @BindView(R.id.rl_tv_more)
    RelativeLayout rl_recommend;
    @BindView(R.id.iv_recommend_right)
    ImageView iv_recommend_right;


    /**播放器*/
    private SimpleExoPlayer player;
    private PlayDataBean mdatabean = new PlayDataBean();
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;
    private boolean isSetHistory;
    private String ori_type = "1";
    private Casty casty;
    private ServerChoiceBean serverChoiceBean;
    private String mBoardName;
    private String mtitle;
    private String martist;

    private List<c> mSubtitles = new ArrayList<>();
    private long currentTime;
    private Handler handler = new Handler();
    private int maxVolume = 0;
    private int oldVolume = 0;
    private long newProgress = 0;
    private long oldProgress = 0;
    private float brightness = 1;
    private float mPlaySpeed = 1f;
    private boolean loadSubtitleStatus;

    private MovieDetailResponse movieHomeBean;

    private MovieInfoFragment movieInfoFragment;

    private DetailListFragment movieListFragment;

    private MoviesDetailPopup moviesDetailPop;
    private MoviesDetailPopup moviesDetailPop2;
    private MoviesDetailPopup moviesDetailPopTitle;

    private AudioManager mAudioManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    private BrightnessHelper mBrightnessHelper;

    //控制指令
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;
    private HomeKeyReceiver mHomeKeyReceiver;
    private BroadcastReceiver mReceiver;
    protected io.reactivex.disposables.Disposable progressUpdateReactor;

    ArrayList<Fragment> frags = new ArrayList<>();

    private String[] titles;

    protected static final int PROGRESS_LOOP_INTERVAL = 500;
    private b mSubtitleEngine = new b();
    private DownloadTask movieAnalysisSubtitleUtils;
    private String subtitlePath;
    private SubtitleInfoBean SubittleInfoBean;
    private int movie_type;
    private String MOVIE_SUBTITLE;

    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    private boolean isClickHome;
    MovieAnalysisUtils movieAnalysisUtils2;
    private TvSeriesAnalysisSubtitleUtils tvSeriesAnalysisSubtitleUtils;
    /**
     * Feeds the network speed line shown under the loading message while buffering.
     */
    TransferListener transferlister = new TransferListener() {
        private long lastTime = 0;
        private long bytesCount = 0;

        @Override
        public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }

        @Override
        public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }

        @Override
        public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            // Bytes accumulate across calls, and the rate shown is whatever has gathered since the
            // last report. A window can run past one second, so 1,200,000 bytes over 1.2 s still
            // shows as the size of 1,200,000 bytes "/s".
            bytesCount += bytesTransferred;

            long now = new Date().getTime();
            // The first call only starts the clock and drops the bytes counted so far, so the
            // first speed appears only after more than a second of further transfer.
            if (lastTime == 0) {
                lastTime = now;
                bytesCount = 0;
            } else if (now - lastTime > 1000) {
                String string = AppContext.formatSize(bytesCount) + "/s";
                tv_progress_message2.setText(string);
                Log.d("STATE_BUFFERING", "bytesTransferred===" + string);
                lastTime = now;
                bytesCount = 0;
            }
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }
    };

    private String upLoadMovieUrl = "";
    private long openTime;
    private long outTime;
    private long showTime;
    private long stayTime;

    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();

    boolean isScreenLockStatus;
    private boolean fromPip = false;
    private boolean isiVideoAdShowing = true;
    private boolean isShowRemoveAd = false;
    /**
     * Read once from preferences when the activity is constructed, with 0 when the key is absent.
     * Later changes to the preference are not seen by this instance.
     */
    int jiange_data = (int) PrefsUtil.get(AppContext.getContext(), "ADTIME_TIME_NEW3", 0);

    private int leftmargin = 100;
    private int topmargn = 70;

    private boolean isShowHtlmPlay = false;
    private boolean isFirstPlayer = true;

    private String nowPlayingUrl;
    private String pipPlayUrl;
    LinearLayout ll_ad_view;

    private boolean shareDialogFlag;
    private boolean isPIPMode;
    private boolean isLockMovie;
    private String for_movielist_id;
    private UnlockVideoDialog unLockVideoDialog;

    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    @BindView(R.id.iv_pip)
    ImageView iv_pip;
    private int clickPipType = 0;

    //星星评分
    ImageView iv_stars_n;
    TextView tv_stars_num;
    TextView tv_movie_info1;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    TextView tv_title;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    LinearLayout tv_more_info;
    TextView tv_movie_board;
    private Context context = this;

    SubtitleDialog movieSubtitleDialog;

    private int showHtmlSource;
    private long waiting_len;
    private long total_len = 0;
    private long link_len = 0;
    long m123_len = 0;
    private long flixer_len = 0;
    int trynum = 3;

    private long server_len = 0;
    private long cache_len = 0;

    boolean localParsingIsOpen = true;
    int selectPosition = 0;
    private int mSource;
    int localParsingmSource;

    String title = "";
    private String mBoardId1 = "";
    private String mBoardId2 = "";

    private int subtitleIsHave = 0;
    private int click_playing_Type;
    private int if_success = 3;
    private long is_local = 0;
    private int play_type = 1;
    private String lname = "#1";

    int orientation;
    String movie_id;
    int page_load;
    int page_type;
    int playUrlType;
    int process;

    /**
     * Empty means no link of that quality has been found for the current title. These fields are
     * reset before each m123 parse.
     */
    private String nowPlay720p = "", nowPlay360p = "", nowPlay1080p = "";
    private String nowPlay720p_2 = "", nowPlay360p_2 = "", nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    String nowPlaymtb = "";
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    private String afd_link = "";
    private boolean isClickPlayPause = false;
    String cc_lang = LanguageUtils.getLanguage();
    boolean cc_switch = true;

    /**
     * Each pattern captures the "u" value that follows a named entry, from 30 to 1000 characters.
     * The lazy quantifier stops at the first closing quote that ends such a value. The "#2"
     * patterns match separate entries from the plain ones.
     */
    String movie_720p = "\"Picasaweb 720p\",\"u\":\"(.{30,1000}?)\"";
    String movie_720p_2 = "\"Picasaweb 720p #2\",\"u\":\"(.{30,1000}?)\"";
    String movie_360p = "\"Picasaweb 360p\",\"u\":\"(.{30,1000}?)\"";
    String movie_360p_2 = "\"Picasaweb 360p #2\",\"u\":\"(.{30,1000}?)\"";
    String movie_1080p = "\"Picasaweb 1080p\",\"u\":\"(.{30,1000}?)\"";
    String movie_1080p_2 = "\"Picasaweb 1080p #2\",\"u\":\"(.{30,1000}?)\"";
    String Hydrax = "\"Hydrax\",\"u\":\"(.{30,1000}?)\"";
    String HLS = "\"HLS\",\"u\":\"(.{30,1000}?)\"";
    String Uptobox = "\"Uptobox\",\"u\":\"(.{30,1000}?)\"";

    private LinearLayout ly_server_all;
    private TextView tv_server1;
    private TextView tv_server2;
    private TextView tv_server3;
    private TextView tv_server4;
    private TextView tv_server5;
    private TextView tv_server6;

    // 每300ms同步进度条和字幕时间
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Only the playing state moves the bars. Both the full and the picture-in-picture seek
            // bars are kept in step.
            if (isPlaying())
            {
                long currentPosition = player.getCurrentPosition();
                if (movieSubtitleDialog != null)
                {
                    // currentTime is added as an offset to the player position before it is passed
                    // to the subtitle dialog.
                    movieSubtitleDialog.setPlayTime(currentTime + currentPosition);
                }
                // The position in milliseconds is cast to int. That is exact up to
                // Integer.MAX_VALUE ms, about 24.8 days.
                progressSeekBar.setProgress((int) currentPosition);
                progressSeekBarPip.setProgress((int) currentPosition);
            }
            handler.postDelayed(this, 300);
        }
    };


    /**
     * Handles the "#5" server choice. movieHomeBean must already be loaded, since its data is read
     * without a null check.
     */
    private void ClicklocalParsingTB(String url)
    {
        String tbapi = movieHomeBean.data.tbapi;
        setServerLink("#5");
        // With no tbapi configured, local parsing is turned back on and the next source in the
        // order is tried instead.
        if (TextUtils.isEmpty(tbapi))
        {
            localParsingIsOpen = true;
            ParsingControl(url, selectPosition);
        }
        else
        {
            localParsingmSource = 7;
            MovieApi.requestTbApi(tbapi, new TbParsingCallback(this, url));
        }
    }

    /**
     * Holds the id and url of the movie being played.
     */
    private class PlayDataBean
    {
        private String movieId;
        private String url;
    }

    /**
     * Turns a Home key press, reported through ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey",
     * into picture-in-picture.
     */
    public class HomeKeyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
            {
                String reason = intent.getStringExtra("reason");

                if (TextUtils.equals(reason, "homekey"))
                {
                    // 点击Home键时进入画中画
                    if (shareDialog != null && shareDialog.isShowing())
                    {
                        return;
                    }
                    // Set before enterPicInPic so that code running after the switch can tell the
                    // Home key caused it.
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }

    /**
     * Tries one playback source from an ordered list of source codes. The order comes from the
     * comma-separated Tab9 morder config, or from the default "1,2,5,6,3,4" when the config or
     * morder is absent.
     */
    final void ParsingControl(String url, int position)
    {
        ConfigBean.DataBean.Tab9Bean data = AdConfig2.getInstance().getTab9Bean();
        if (data != null && !TextUtils.isEmpty(data.morder))
        {
            split = data.morder.split(",");
        }
        else
        {
            split = new String[]{"1", "2", "5", "6", "3", "4"};
        }
        // The bound is checked against selectPosition, but the switch reads split[position], so
        // callers pass selectPosition. With the default six codes, positions 0 to 5 are tried, and
        // at 6 only the retry button is shown.
        if (split.length - 1 < selectPosition)
        {
            control_progress_bar.setVisibility(View.GONE);
            tv_progress_message.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        }
        else
        {
            // Advanced before dispatch, so a source that fails and calls back here moves on to the
            // next code rather than repeating itself.
            selectPosition++;
            iv_stop_show.setVisibility(View.GONE);
            // A code not listed here matches no case. It only advances selectPosition and leaves
            // the loading views as they are.
            switch (split[position])
            {
                case "1":
                    playShareLink(url);
                    break;
                case "2":
                    MovieDetailResponse.MovieDetailBean1 data1 = movieHomeBean.data;
                    localParsing2(url, data1.mflx_rq, data1.mflx_url);
                    break;
                case "3":
                    localParsing1(url);
                    break;
                case "4":
                    // Code "4" ends the chain without playing anything. The stop view appears only
                    // if at least one alternate link was found earlier.
                    if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax)
                            || !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox))
                    {
                        iv_stop_show.setVisibility(View.VISIBLE);
                    }
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    break;
                case "5":
                    localParsingTB(url);
                    break;
                case "6":
                    playCdnLink(url);
                    break;
            }
        }
    }

    /**
     * Rebuilt on every ParsingControl call, so a config change takes effect on the next attempt.
     */
    String[] split;

    /**
     * Shows the switch-server reminder after remindServerDelay seconds, so a delay of 5 posts
     * after 5000 ms.
     */
    private void ShowSwitching_server()
    {
        tv_remind_click.setOnClickListener(this);
        iv_remind_server_close.setOnClickListener(this);

        int showdata = AdConfig2.getInstance().remindServerDelay;
        // A local Handler is used here, so removing callbacks from the field handler does not
        // cancel this reminder.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The detail response may still be missing when the delay ends, so the reminder is
                // skipped in that case.
                if (movieHomeBean == null)
                {
                    return;
                }
                // Shown only on the first play, only when a cflink exists and only in landscape.
                if (isFirstPlayer && (!TextUtils.isEmpty(movieHomeBean.data.cflink)) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
                {
                    showControl();
                    ic_remind_server.setVisibility(View.VISIBLE);
                    EventTracker.trackServer(movie_id, title, "", "", 1, lname);
                    tv_remind_desc.setText(StringResources.getInstance().getString(759));
                    tv_remind_click.setText("#6");
                    goneTime();
                }
            }
        }, showdata * 1000);
    }

    /**
     * Starts the m123 parse for the detail response. m123_len records its start time in
     * milliseconds.
     */
    private void clickLocalParsing(MovieDetailResponse movieDetailResponse, String playUrl)
    {
        m123_len = new Date().getTime();

        localParsingmSource = 4;
        MovieDetailResponse.MovieDetailBean1 data = movieDetailResponse.data;
        HashMap<String, String> m123_params = data.m123_params;

        // Links kept from an earlier parse are cleared so a stale quality link cannot be picked up
        // for this title.
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";

        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";

        nowPlaymflx = "";

        // With no api_url the source is skipped. The next one is tried through ParsingControl on
        // the main thread because it touches views.
        if (TextUtils.isEmpty(data.api_url))
        {
            ThreadHelper.runOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    ParsingControl(playUrl, selectPosition);
                }
            });
        }
        else
        {
            // The parse runs off the main thread through ThreadHelper.
            ThreadHelper.execute(new ParseLinkCallback(this, movieDetailResponse, m123_params, playUrl));
        }
    }

}
