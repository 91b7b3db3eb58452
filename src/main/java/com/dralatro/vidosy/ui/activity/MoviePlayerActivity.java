/*
 * Plays one movie in an ExoPlayer view and finds a playable link by walking an ordered list of
 * server codes. getMovieInfo loads the details into movieHomeBean and the order into split;
 * ParsingControl then starts the source at a given index. Each source either calls initPlayer or
 * hands control back to ParsingControl, with selectPosition already advanced. localParsingmSource
 * and playUrlType record which source and quality is playing, so onPlayerError can step down to
 * the next link. A 500 ms Rx loop moves the seek bars and times ads, and a 300 ms Handler runnable
 * keeps the subtitle dialog in step.
 */
package com.dralatro.vidosy.ui.activity;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ads.core.manager.PlayerAdState;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.ad.manager.AdLoader;
import com.dralatro.vidosy.core.ad.manager.AdPreloadManager;
import com.dralatro.vidosy.core.ad.manager.BannerAdManager;
import com.dralatro.vidosy.core.ad.manager.RewardedAdManager;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.DownloadCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.core.tools.AppLogger;
import com.dralatro.vidosy.data.bean.BoardConfigBean;
import com.dralatro.vidosy.data.bean.CastDataResponse;
import com.dralatro.vidosy.data.bean.CastMoviesResponse;
import com.dralatro.vidosy.data.bean.CastPlaylistItem;
import com.dralatro.vidosy.data.bean.ConfigBean;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.InviteLinkBean;
import com.dralatro.vidosy.data.bean.MovieCloudParsingResponse;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.MovieInfoResponse;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.bean.RecommendResponse;
import com.dralatro.vidosy.data.bean.SubtitleResponse;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.data.event.MovieDetailCastEvent;
import com.dralatro.vidosy.data.event.MovieDetailTitleEvent;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.DownloadTask;
import com.dralatro.vidosy.downservice.movieservice.MovieAnalysisUtils;
import com.dralatro.vidosy.downservice.movieservice.TvSeriesAnalysisSubtitleUtils;
import com.dralatro.vidosy.ui.adapter.DetailPagerAdapter;
import com.dralatro.vidosy.ui.dialogs.AdPromptDialog;
import com.dralatro.vidosy.ui.dialogs.ServerSelectDialog2;
import com.dralatro.vidosy.ui.dialogs.ShareDialog;
import com.dralatro.vidosy.ui.dialogs.SubtitleDialog;
import com.dralatro.vidosy.ui.dialogs.UnlockVideoDialog;
import com.dralatro.vidosy.ui.fragment.BoardFragment;
import com.dralatro.vidosy.ui.fragment.DetailListFragment;
import com.dralatro.vidosy.ui.fragment.MovieInfoFragment;
import com.dralatro.vidosy.ui.popwindow.LoadingDialog;
import com.dralatro.vidosy.ui.popwindow.MoviesDetailPopup;
import com.dralatro.vidosy.ui.popwindow.PlayerMenuPopup;
import com.dralatro.vidosy.ui.popwindow.PopupBuilder;
import com.dralatro.vidosy.ui.widget.MyTypeTextView;
import com.dralatro.vidosy.ui.widget.NoScrollViewPager;
import com.dralatro.vidosy.util.ActivityTracker;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.Constants;
import com.dralatro.vidosy.util.DelayTimer;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.HandlerUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.LanguageUtils;
import com.dralatro.vidosy.util.LinkUtils;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.ScreenUtil;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.StoragePaths;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.TimeFormatter;
import com.dralatro.vidosy.util.ToastUtil;
import com.dralatro.vidosy.view.SrtView.SrtView;
import com.dralatro.vidosy.view.videogesture.BrightnessHelper;
import com.dralatro.vidosy.view.videogesture.ShowChangeLayout;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.jetbrains.annotations.NotNull;

import pl.droidsonroids.casty.Casty;
import pl.droidsonroids.casty.MediaData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 电影播放器
 *
 * Player screen. It receives player events, seek bar changes, clicks and gesture callbacks, and
 * shows details, recommendations, subtitles and ads for one movie.
 *
 * Player screen that receives ExoPlayer events, seek bar changes, clicks and swipe gestures
 * itself. All view listeners set in initView point back to this instance.
 *
 * Player screen that tries movie sources labelled "#1" to "#6". Each source marks itself with
 * setServerLink. A source with no link hands the request back to ParsingControl. Play outcomes are
 * sent through EventTracker.
 *
 * Movie player screen. It handles button clicks, ExoPlayer events, seek bar changes and swipe
 * gestures over the video.
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener,
        SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener
{
    /**
     * Gesture layer over the video. initView makes this activity its listener, and locking the
     * screen detaches the listener, so swipes stop changing brightness, volume or position.
     */
    @BindView(R.id.dCdR)
    VideoGestureRelativeLayout ly_VG;//手势

    @BindView(R.id.iv_screen_da)
    ImageView iv_screen_da;
    /**
     * Full-screen button. A click shows the switch-server reminder and turns the screen to sensor
     * landscape. It is hidden in landscape and shown again in portrait.
     */
    @BindView(R.id.ddUA)
    LinearLayout ly_screen_da;

    /**
     * Hidden again by controllerTimer five seconds after showControl makes it visible. While in
     * picture-in-picture, hideControl keeps it hidden on every progress tick.
     */
    @BindView(R.id.diLz)
    RelativeLayout rl_control;//播放控制面板
    /**
     * Looked up in initView instead of being bound, and made visible once initData has the movie
     * details.
     */
    RelativeLayout ly_movie_info;
    @BindView(R.id.dbcl)
    LinearLayout ly_button;

    @BindView(R.id.dcYu)
    ImageView iv_back;//返回
    @BindView(R.id.dENb)
    ImageView iv_back2;
    /**
     * Its portrait layout params are saved in initView. Landscape swaps in MATCH_PARENT params,
     * and portrait restores the saved ones.
     */
    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;//播放页面容器
    /**
     * Covers the video while a link loads. closeLink and onNewIntent show it, and the next
     * STATE_READY hides it.
     */
    @BindView(R.id.dfbx)
    View player_mask;//黑色遮罩
    /**
     * onVideoPlayStart and onVideoPlayPause swap it between two drawables. The picture-in-picture
     * action uses the same two drawables for the same states.
     */
    @BindView(R.id.deyP)
    ImageView startOrStop;
    @BindView(R.id.dCZh)
    ImageView ivScreenLock;//锁屏界面
    /**
     * Shown when the server order has no entry left, or when the details request fails outside
     * page type 2. Its click restarts the order from the first entry.
     */
    @BindView(R.id.dEAw)
    Button btn_retry;

    @BindView(R.id.dHxF)
    TextView progressCurrentTime;//当前播放时间
    @BindView(R.id.dHDj)
    TextView end_time;//播放总时间
    /**
     * Both bars work in milliseconds. triggerProgressUpdate sets the max to player.getDuration()
     * and the progress to getContentPosition(). setServerLink and onDestroy save this progress
     * value as the history position.
     */
    @BindView(R.id.daYg)
    SeekBar progressSeekBar;
    /**
     * Copy of the main bar, visible only while picture-in-picture is on.
     */
    @BindView(R.id.dkJX)
    SeekBar progressSeekBarPip;
    /**
     * Landscape-only button that pauses playback and opens MembershipActivity.
     */
    @BindView(R.id.dkep)
    ImageView iv_remove_ad2;
    /**
     * Opens the share dialog. It is hidden when the screen starts with shareStatus, or after the
     * invite share chooser returns.
     */
    @BindView(R.id.dfwB)
    ImageView iv_remove_ad;
    /**
     * Kept so that HomeKeyReceiver can skip picture-in-picture while this dialog is showing.
     */
    private ShareDialog shareDialog;
    /**
     * Read from the intent, and set true once the invite share chooser returns with request 1111.
     * It is passed on when picture-in-picture reopens the screen.
     */
    private boolean shareStatus;
    @BindView(R.id.deML)
    ImageView ib_share;
    @BindView(R.id.deTS)
    ImageView ib_cast;
    /**
     * Its selected state mirrors iv_d_save. Both take DownloadManager2.isFavorite after initData
     * and after saveFav.
     */
    @BindView(R.id.dCzx)
    ImageView ib_save_favorite;//收藏
    @BindView(R.id.dfZW)
    ImageView ib_tv;
    /**
     * Opens ContainerActivity on the feedback page and reports point 60.
     */
    @BindView(R.id.dCfY)
    ImageView ic_feedback;

    /**
     * Secondary spinner used by the subtitle and board flows. initData hides it once the details
     * are on screen.
     */
    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;
    @BindView(R.id.dDnN)
    ProgressBar control_progress_bar;//正在加载
    @BindView(R.id.dced)
    TextView tv_progress_message;//正在加载
    /**
     * Shows the speed text that transferlister posts roughly once a second. It is set INVISIBLE on
     * STATE_READY and on each server click, and visible again while buffering.
     */
    @BindView(R.id.dAUi)
    TextView tv_progress_message2;//网速
    /**
     * Landscape label reading "server #n". setServerLink also stores the code as its tag, and a
     * click opens ServerSelectDialog2 once details are loaded.
     */
    @BindView(R.id.djAn)
    TextView tv_progress_server;

    /**
     * Pause-ad frame, sized to half the screen width plus 50 px with a height of three fifths of
     * that width. On a 1920 px wide screen that gives 1010 by 606.
     */
    @BindView(R.id.dKpF)
    RelativeLayout rl_native_all;
    @BindView(R.id.diEx)
    ImageView iv_native_close;
    /**
     * Three native ad slots. mNativeAd fills ll_ad_view on load through initAd, mNativeAd2 is the
     * pause ad shown by showPauseAd, and mNativeAd3 is the landscape banner shown by showBannerAd.
     * Each MoPubNative below loads into the slot with the same number.
     */
    NativeAd mNativeAd;
    NativeAd mNativeAd2;
    NativeAd mNativeAd3;
    MoPubNative moPubNative;
    MoPubNative moPubNative2;
    MoPubNative moPubNative3;

    /**
     * One reminder panel serves two messages: the "#6" server hint from showSwitchServerReminder
     * and the remove-ad notice from showRemoveView. Whether tv_remind_click reads "#6" tells the
     * click handlers which message is showing.
     */
    @BindView(R.id.ddae)
    View ic_remind_server;//提示
    @BindView(R.id.dkFD)
    ImageView iv_remind_server_close;
    @BindView(R.id.tv_remind_desc)
    TextView tv_remind_desc;
    @BindView(R.id.djPR)
    TextView tv_remind_click;
    /**
     * Large play icon, shown on pause and when the order reaches code "4" with an html-player
     * link. Its click reopens the html player when "#4" is the first visible server, and otherwise
     * resumes the ExoPlayer.
     */
    @BindView(R.id.dCTj)
    ImageView iv_stop_show;
    /**
     * Holds the pause ad. closeNativeAd clears it on resume, on entering picture-in-picture and
     * from its close button.
     */
    @BindView(R.id.dfZd)
    LinearLayout ll_ad_stop_view;
    @BindView(R.id.dHqS)
    PlayerView player_view;
    /**
     * Dim layer shown behind the board panel. Tapping it runs onBackPressed, which hides the
     * panel.
     */
    @BindView(R.id.dfiY)
    View view_cover;
    /**
     * Its portrait params are saved in initView and swapped with the landscape copy on rotation.
     */
    @BindView(R.id.dFtk)
    View view_progress_bar;
    /**
     * Hidden page that MovieAnalysisUtils.startParsing is given for the mflx parse of server #2.
     */
    @BindView(R.id.dJBN)
    WebView webview;

    /**
     * Banner frame shown only in landscape, at half the screen width. Portrait hides it and clears
     * its ad.
     */
    @BindView(R.id.dheo)
    RelativeLayout rl_banner_all;
    @BindView(R.id.diSS)
    ImageView iv_banner_close;

    /**
     * Subtitle text, 22 sp in landscape and 12 sp in portrait.
     */
    @BindView(R.id.dBGV)
    TextView tv_subtitle;

    @BindView(R.id.dbui)
    ImageView iv_movie_subtitle;

    /**
     * Speed label, visible only in landscape. It shows the last picked speed, such as "1.25X".
     */
    @BindView(R.id.dGSg)
    TextView tv_x_speed;

    /**
     * Two tabs, recommendations then info, built by initDetailDataFragment. Selecting them reports
     * points 54 and 55.
     */
    @BindView(R.id.diLv)
    TabLayout mTabLayout;
    @BindView(R.id.dAZH)
    NoScrollViewPager mViewPager;
    /**
     * Board panel that showBoardData fills with a BoardFragment. The back key hides it before
     * anything else in portrait except open popups.
     */
    @BindView(R.id.dfmK)
    FrameLayout fl_container_board;

    /**
     * Overlay that shows the brightness percent or the seek time during swipe gestures.
     */
    @BindView(R.id.daAG)
    ShowChangeLayout scl;

    @BindView(R.id.dDph)
    ImageView iv_d_share;
    @BindView(R.id.dblo)
    ImageView iv_d_save;//收藏
    @BindView(R.id.dGad)
    ImageView iv_d_down;
    /**
     * Download row. It and iv_d_down both call goDownload, with sources 6 and 49.
     */
    @BindView(R.id.dIxz)
    RelativeLayout ll_down;
    /**
     * Typed-out notice shown when a local download file plays. It is hidden three seconds after
     * the typing ends.
     */
    @BindView(R.id.tv_already_down)
    MyTypeTextView tv_already_down;

    /**
     * Banner ad container, filled by showBannerAd and emptied by closeBannerAd.
     */
    @BindView(R.id.diRW)
    LinearLayout ll_adcontainer;

    private RelativeLayout.LayoutParams rl_playerview_container_layoutParams;

    /**
     * Recommendation button. Rotation to landscape shows it only if getRecommendData has already
     * stored a response.
     */
    @BindView(R.id.djFM)
    RelativeLayout rl_recommend;
    @BindView(R.id.deYA)
    ImageView iv_recommend_right;//推荐


    /**播放器*/
    private SimpleExoPlayer player;
    /**
     * 播放对象
     */
    private PlayDataBean mdatabean = new PlayDataBean();
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;
    /**
     * False until setHistoryProgress has tried the saved position for the current source.
     * setServerLink resets it after saving the position, so the next source's STATE_READY seeks
     * there.
     */
    private boolean isSetHistory;
    /**
     * Orientation code sent with every point: "1" for portrait, "2" for landscape.
     * onConfigurationChanged sets it.
     */
    private String ori_type = "1";
    /**
     * Cast helper. It stays null if creation throws in initView; the cast click catches the
     * exception that follows.
     */
    private Casty casty;
    private String mBoardName;//板块名字
    private String mtitle;//用于确认是否有名字
    private String martist;

    /**
     * Lines handed over by the subtitle engine's prepared listener. The list is cleared when
     * another language is picked, and it is passed to the subtitle dialog.
     */
    private List<c> mSubtitles = new ArrayList<>();
    /**
     * Subtitle offset in milliseconds, added to the player position. For a cached file it is the
     * stored user adjustment plus the stored server offset; right after a fresh download it is the
     * server offset alone.
     */
    private long currentTime;//本地字幕同步currentTime
    /**
     * Main-thread handler that runs runnable. Pause and buffering remove its callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Stream maximum for STREAM_MUSIC, read in initView. onVolumeGesture uses it to size one
     * volume step.
     */
    private int maxVolume = 0;
    /**
     * Volume and content position captured in onDown. The volume and seek gestures work relative
     * to them.
     */
    private int oldVolume = 0;
    private long newProgress = 0;
    private long oldProgress = 0;
    /**
     * Window brightness from 0 to 1 at the start of a gesture. onDown replaces the no-override
     * value with the system brightness.
     */
    private float brightness = 1;
    /**
     * Current speed. The speed popup compares it exactly with 1, 2, 1.5, 1.25 and 0.75. Exact
     * comparison works because it is only ever set from those same literals or its initial 1f.
     */
    private float mPlaySpeed = 1f;
    /**
     * True once the engine reports its lines prepared, and false while a newly picked language
     * loads. The dialog's final dismiss listener reports and saves an adjustment only while it is
     * true.
     */
    private boolean loadSubtitleStatus;

    /**
     * 电影详情
     */
    private MovieDetailResponse movieHomeBean;//电影

    /**
     * Pages of the detail pager, created in initDetailDataFragment.
     */
    private MovieInfoFragment movieInfoFragment;

    private DetailListFragment movieListFragment;

    /**
     * Cast popup, its "more" popup and the list-title popup. In portrait, onBackPressed dismisses
     * them in the order pop2, pop, popTitle before doing anything else.
     */
    private MoviesDetailPopup moviesDetailPop;
    private MoviesDetailPopup moviesDetailPop2;
    private MoviesDetailPopup moviesDetailPopTitle;

    /**
     * Window and its attributes are kept so the brightness gesture can write screenBrightness
     * directly.
     */
    private AudioManager mAudioManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    private BrightnessHelper mBrightnessHelper;

    //控制指令
    private static final String ACTION_MEDIA_CONTROL = "media_control";
    /**
     * The picture-in-picture action broadcasts ACTION_MEDIA_CONTROL with EXTRA_CONTROL_TYPE set to
     * play or pause. The REQUEST_TYPE values become the PendingIntent request codes.
     */
    private static final String EXTRA_CONTROL_TYPE = "control_type";
    private static final int CONTROL_TYPE_PLAY = 1;
    private static final int CONTROL_TYPE_PAUSE = 2;
    private static final int REQUEST_TYPE_PLAY = 1;
    private static final int REQUEST_TYPE_PAUSE = 2;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private HomeKeyReceiver mHomeKeyReceiver;
    /**
     * Registered on entering picture-in-picture and unregistered on leaving it, so window action
     * taps reach the player only while the small window exists.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Non-null and not disposed exactly while the progress loop runs. The filter in
     * getProgressReactor checks this.
     */
    protected io.reactivex.disposables.Disposable progressUpdateReactor;

    /**
     * Pages for the detail ViewPager. initDetailDataFragment appends the list page, then the info
     * page.
     */
    ArrayList<Fragment> frags = new ArrayList<>();

    private String[] titles;

    /**
     * Tick period of the progress loop in milliseconds. Because of this period, startVideoAd sees
     * each second of playback about twice.
     */
    protected static final int PROGRESS_LOOP_INTERVAL = 500;
    /**
     * setSubtitle configures this instance, and onDestroy destroys it.
     */
    private b mSubtitleEngine = new b();
    /**
     * Subtitle helper for sub_src entries with vtype "1"; other vtypes use
     * tvSeriesAnalysisSubtitleUtils. subtitleAnalysis stops the old helper before starting a new
     * one.
     */
    private DownloadTask movieAnalysisSubtitleUtils;
    /**
     * Local file path of the chosen subtitle, under StoragePaths.getSubtitlePath() and named by
     * t_name.
     */
    private String subtitlePath;
    /**
     * Subtitle list from the server. It is null until loadSubTitleInfo succeeds, and null again
     * after onNewIntent; while null, the subtitle button requests it.
     */
    private SubtitleResponse subtitleResponse;
    private int movie_type;//电影类型
    /**
     * Preference key made of the movie id plus the language. The key alone holds the user's
     * adjustment, and the key plus "server" holds the server offset, both in milliseconds.
     */
    private String MOVIE_SUBTITLE;//本地字幕同步 标签

    /**
     * Progress bar params. The portrait ones are the layout's own, and the landscape ones are
     * built in initView.
     */
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    /**
     * Set when Home starts picture-in-picture. The next back press then also calls
     * ExternalPlayerUtil.backToMain.
     */
    private boolean isClickHome;
    /**
     * mflx parser for server #2. Each new parse releases the previous instance first.
     */
    MovieAnalysisUtils movieAnalysisUtils;
    private TvSeriesAnalysisSubtitleUtils tvSeriesAnalysisSubtitleUtils;
    /**
     * Measures download speed for the loading label. It adds up bytes and, once more than 1000 ms
     * have passed since the last report, shows the total as a rate and starts over. The first
     * callback only starts the clock and drops its bytes. Example: 100000 bytes at 0 ms, 500 ms
     * and 1100 ms show the formatted size of 200000 with "/s". Every data source built by
     * buildMediaSource shares this one counter.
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
            bytesCount += bytesTransferred;

            long now = new Date().getTime();
            if (lastTime == 0) {
                lastTime = now;
                bytesCount = 0;
            } else if (now - lastTime > 1000) {
                String string = AppContext.formatSize(bytesCount) + "/s";
                // This runs on the player's loading thread; the text is set on the view's thread.
                tv_progress_message2.post(() -> tv_progress_message2.setText(string));
                Log.d("STATE_BUFFERING", "bytesTransferred===" + string);
                lastTime = now;
                bytesCount = 0;
            }
        }

        @Override
        public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

        }
    };

    /**
     * Link last reported by movieLinkShare; a STATE_READY with the same link does not report it
     * again. loadData sets it to the local file or the picture-in-picture URL, so those plays are
     * not reported.
     */
    private String upLoadMovieUrl = "";
    /**
     * Set on every onResume. sendTimePoint and the ten-minute exit prompt measure from it.
     */
    private long openTime;//open time
    /**
     * Start time taken in onCreate. onDestroy turns it into the elapsed milliseconds and reports
     * the seconds.
     */
    private long outTime;
    /**
     * Time the last rewarded ad completed. startVideoAd shows the next rewarded ad only after
     * videoAdGap milliseconds from it.
     */
    private long showTime;
    private long stayTime;//stay time

    /**
     * Playback seconds at which a video ad was already shown. It stops the second tick in the same
     * second, or a replay of that second, from showing another ad. onNewIntent clears it.
     */
    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();

    boolean isScreenLockStatus;
    private boolean fromPip = false;
    /**
     * False from the moment a rewarded ad is shown until it completes or playback is started.
     * While it is false, STATE_READY pauses the player and onResume does not start it.
     */
    private boolean isiVideoAdShowing = true;
    /**
     * Limits the remove-ad notice to one showing per screen instance.
     */
    private boolean isShowRemoveAd = false;
    /**
     * Stored gap, read at construction. onCreate converts it to milliseconds and uses 30000 when
     * the stored value is 0.
     */
    int videoAdGap = (Integer) PrefsUtil.get(AppContext.getContext(), "ADTIME_TIME_NEW3", 0);

    private int leftmargin = 100;
    private int topmargn = 70;

    private boolean isShowHtlmPlay = false;
    /**
     * True until the first STATE_READY. It gates the one-time wait measurement and the #6
     * reminder.
     */
    private boolean isFirstPlayer = true;

    /**
     * 当前播放链接
     */
    private String nowPlayingUrl;
    /**
     * URL handed over when the screen is reopened from picture-in-picture. loadData plays it
     * directly.
     */
    private String pipPlayUrl;
    /**
     * Native ad container. initAd's ad fills it, and closeAd empties it while a detail popup is
     * open.
     */
    LinearLayout ll_ad_view;

    /**
     * Read from the intent and passed back only when picture-in-picture reopens the screen.
     */
    private boolean shareDialogFlag;
    /**
     * Mirrors the picture-in-picture state. While it is true, startVideoAd shows no ad,
     * hideControl hides the controls and onPause finishes the screen.
     */
    private boolean isPIPMode;
    /**
     * Set by initData when the movie is locked and not yet unlocked for this id. startVideoAd then
     * shows the unlock dialog once playback passes freePlayTime seconds. Result 1001 clears it.
     */
    private boolean isLockMovie;
    private String for_movielist_id;//播放时电影来自的电影列表id
    private UnlockVideoDialog unLockVideoDialog;

    /**
     * Built once and reused. The aspect ratio set by enterPicInPic and the actions set by
     * updatePictureInPictureActions collect on this one builder.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;

    @BindView(R.id.ddWs)
    ImageView iv_pip;
    /**
     * 0 until onPause finishes the screen while in picture-in-picture, which sets it to 1. Leaving
     * picture-in-picture while it is still 0 reopens the player and tries a banner ad.
     */
    private int clickPipType = 0;

    //星星评分
    ImageView iv_stars_n;
    TextView tv_stars_num;
    /*视频详情信息*/
    TextView tv_movie_info1;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    TextView tv_title;//电影标题
    @BindView(R.id.dkuL)
    TextView tv_title2;//电影标题
    LinearLayout tv_more_info;
    TextView tv_movie_board;//板块
    /**
     * Activity context used by the dialogs and the feedback launch.
     */
    private Context context = this;

    /**
     * Subtitle dialog. The field is kept so that the sync runnable, seek-bar releases and the
     * prepared listener can push the play time into it.
     */
    SubtitleDialog movieSubtitleDialog;

    private int showHtmlSource;
    /**
     * Holds the onCreate time at first. On the first STATE_READY it becomes the milliseconds until
     * playback was ready, and sendWattingPoint reports it in seconds on every STATE_READY.
     */
    private long waiting_len;//网络卡顿时长
    /**
     * Duration in seconds from the last STATE_READY, or 0 before any link has played. While it is
     * 0, the subtitle button does nothing and the dialog gets time 0. closeLink and onNewIntent
     * reset it.
     */
    private long total_len = 0;//播放总时长
    /**
     * Start time of the movie info request, then its duration in seconds.
     */
    private long link_len = 0;//服务总时长
    /**
     * Set to the start time when #3 local parsing begins, and reported by sendTimePoint.
     */
    long m123_len = 0;//123播放时长
    /**
     * Start time of the mflx parse, then its duration in seconds once it succeeds or fails.
     */
    private long flixer_len = 0;//杠杆解析耗时
    int trynum = 3;

    /**
     * Start time of the cloud URL request, then its duration in seconds.
     */
    private long server_len = 0;//服务播放时长
    /**
     * Set in initPlayer. On the first STATE_READY after that, it becomes the seconds the link took
     * to become ready.
     */
    private long cache_len = 0;

    boolean localParsingIsOpen = true;
    // 解析默认应该点击哪个
    int selectPosition = 0;
    /**
     * Entry source from the intent, sent with every point and event.
     */
    private int mSource;//来源
    /**
     * Code of the source now playing: 1 share links (#1), 2 cloud parsing, 4 local parsing (#3), 5
     * mflx (#2), 6 html player (#4), 7 tb (#5), 8 cdn (#6). clickService compares it to avoid
     * restarting the source already in use, and onPlayerError picks its fallback chain from it.
     */
    int localParsingmSource;//播放来源

    /**
     * Title from the details, used in points and shares. It is empty until initData runs.
     */
    String title = "";//影片名字
    /**
     * Board ids and name, set only when the details carry all three. showBoardData requests the
     * board config with the two ids.
     */
    private String mBoardId1 = "";//板块id
    private String mBoardId2 = "";//板块id

    /**
     * 0 before any request, 1 after the subtitle info request succeeds, and 2 when the server
     * answers a user request with 404 and "fail".
     */
    private int subtitleIsHave = 0;//是否有字幕
    /**
     * 1 after the user pauses with the play button, and 0 after resuming with it or the play icon.
     * While it is 1, onResume, the rewarded-ad completion and the subtitle play click do not start
     * playback.
     */
    private int click_playing_Type;
    /**
     * 3 after each initPlayer, 1 when that link first reaches STATE_READY, and 4 when
     * startWebviewPlayer opens the html player. onDestroy reports 1 for success and 2 for anything
     * else.
     */
    private int if_success = 3;//播放是否成功，3为初始化
    /**
     * 0 until loadData runs, 1 when a local download file exists and plays, and 2 otherwise.
     */
    private long is_local = 0;//是否本地下载
    /**
     * 2 after the user drags the seek bar, reset to 1 once the next wait report is sent.
     */
    private int play_type = 1;//播放卡顿状态
    /**
     * Server code in use, such as "#5", shown on the server label and sent in reports.
     */
    private String lname = "#1";//服务线路#1~#6

    int orientation;
    /**
     * Movie being played. onNewIntent replaces it only when a different id arrives.
     */
    String movie_id;//电影id
    /**
     * mflx page-load state reported with play results. It is set to 2 when the mflx parse starts,
     * then updated by the parser's page callback.
     */
    int page_load;//杠杆页面加载状态
    /**
     * 2 when a local download file plays, 1 otherwise. With 2, getMovieInfo neither starts parsing
     * on success nor shows retry on failure.
     */
    int page_type; //页面跳转类型
    /**
     * Quality of the link in use: 1 720p, 2 360p, 3 1080p, 4 1080p #2, 5 360p #2, 6 720p #2, 7
     * mflx fast, 8 mflx vid, 9 tb, 10 cdn. It is 0 after a retry or a #1 click. movieLinkShare and
     * onPlayerError read it.
     */
    int playUrlType;//当前播放的链接类型
    /**
     * 1 on opening or on a new intent, 2 after a retry or a #1 click. It is sent with play
     * results.
     */
    int process;  //电影播放进度

    /**
     * Links from the last parsed result for each quality. onPlayerError falls back through them,
     * and movieLinkShare reports the one in use.
     */
    private String nowPlay720p = "", nowPlay360p = "", nowPlay1080p = "";
    private String nowPlay720p_2 = "", nowPlay360p_2 = "", nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    String nowPlaymtb = "";
    /**
     * Html-player links from the cloud result. Together with afd_link, they decide whether
     * startWebviewPlayer can open a player.
     */
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    /**
     * Html-player link from the details and the first choice in openHtmlPlayer. When it is empty,
     * the #4 button is hidden.
     */
    private String afd_link = "";
    /**
     * True after the user pauses by tapping. The recommendation popup resumes playback on dismiss
     * only while it is false.
     */
    private boolean isClickPlayPause = false;
    /**
     * Language of the chosen subtitle, reported with adjustment and feedback events.
     */
    String cc_lang = LanguageUtils.getLanguage();
    /**
     * Subtitle display switch. When it is off, the change listener leaves tv_subtitle untouched.
     */
    boolean cc_switch = true;

    /**
     * Regex rules for getString. Each matches a quoted label followed by ,"u":" and captures at
     * least 30 and at most 1000 characters, ending at the first double quote after the 30th
     * character. "Picasaweb 720p" does not match the "#2" label, because its closing quote must
     * follow the label directly.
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

    /**
     * Six server buttons, filled in order from split by getMovieInfo. Their texts are codes such
     * as "#2", which clickService and setServerLink match on.
     */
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
            // Updates only while playing, but reposts itself every 300 ms either way, so it keeps
            // running until pause or buffering removes it.
            if (isPlaying())
            {
                long currentPosition = player.getCurrentPosition();
                if (movieSubtitleDialog != null)
                {
                    // The dialog works in subtitle time, which is the player position plus the
                    // offset currentTime.
                    movieSubtitleDialog.setPlayTime(currentTime + currentPosition);
                }
                progressSeekBar.setProgress((int) currentPosition);
                progressSeekBarPip.setProgress((int) currentPosition);
            }
            handler.postDelayed(this, 300);
        }
    };


    /**
     * Server #5 from a click. It marks #5 before checking, then either asks the tb API through
     * TbCallback or, when the details carry no tbapi, moves on in the server order. movieHomeBean
     * must already be loaded.
     */
    private void ClicklocalParsingTB(String url)
    {
        String tbapi = movieHomeBean.data.tbapi;
        setServerLink("#5");
        if (TextUtils.isEmpty(tbapi))
        {
            localParsingIsOpen = true;
            ParsingControl(url, selectPosition);
        }
        else
        {
            localParsingmSource = 7;
            MovieApi.requestTbLink(tbapi, new TbCallback(this, url));
        }
    }

    /**
     * Movie id and URL of the link passed to initPlayer. The URL is blank when the movie id is
     * empty, which keeps movieLinkShare from reporting it.
     */
    private class PlayDataBean
    {
        private String movieId;
        private String url;
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; only the reason "homekey" leads to
     * picture-in-picture, with source "2".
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
                    // Remembered so that the next back press also returns to the main screen.
                    isClickHome = true;
                    enterPicInPic("2");
                }
            }
        }
    }

    /**
     * Starts the source stored at split[position] and advances selectPosition by one, so a failing
     * source can call back with selectPosition and reach the next entry. The order is re-read from
     * config on every call, with 1,2,5,6,3,4 as the default. Example with the default: a call with
     * 0 starts "1" and leaves selectPosition at 1; if #1 has no links, it calls with 1 and starts
     * "2". Once selectPosition passes the last index, the retry button replaces the spinner.
     */
    final void ParsingControl(String url, int position)
    {
        ConfigBean.DataBean.Tab9Bean data = AdConfig2.getInstance().getTab9();
        if (data != null && !TextUtils.isEmpty(data.morder))
        {
            split = data.morder.split(",");
        }
        else
        {
            split = new String[]{"1", "2", "5", "6", "3", "4"};
        }
        // The bound check uses selectPosition while the switch uses position. The callers here
        // pass selectPosition, or 0 right after setting it to 0, so the two agree. An unknown code
        // matches no case: selectPosition still advances and nothing starts.
        if (split.length - 1 < selectPosition)
        {
            control_progress_bar.setVisibility(View.GONE);
            tv_progress_message.setVisibility(View.GONE);
            btn_retry.setVisibility(View.VISIBLE);
        }
        else
        {
            selectPosition++;
            iv_stop_show.setVisibility(View.GONE);
            switch (split[position])
            {
                case "1":
                    playShareLink(url);
                    break;
                case "2":
                    MovieDetailResponse.MovieDetailBean1 detail = movieHomeBean.data;
                    localParsing2(url, detail.mflx_rq, detail.mflx_url);
                    break;
                case "3":
                    localParsing1(url);
                    break;
                // Code "4" starts nothing. It hides the spinner and, when an html-player link
                // exists, shows the play icon whose click opens that link. The order stops here
                // until the user acts.
                case "4":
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
     * Server codes in play order, as strings without the "#". It is null until getMovieInfo or
     * ParsingControl first fills it. selectServerPosition and ServerSelectDialog2 read it.
     */
    String[] split;

    /**
     * Schedules the #6 hint remindServerDelay seconds after a full-screen click. The hint shows
     * only if no link has reached STATE_READY yet, the details carry a cdn link and the screen is
     * still landscape. Each click schedules its own check.
     */
    private void showSwitchServerReminder()
    {
        tv_remind_click.setOnClickListener(this);
        iv_remind_server_close.setOnClickListener(this);

        int remindDelay = AdConfig2.getInstance().remindServerDelay;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (movieHomeBean == null)
                {
                    return;
                }
                if (isFirstPlayer && (!TextUtils.isEmpty(movieHomeBean.data.cflink)) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
                {
                    // showControl toggles, so controls that are already visible get hidden at this
                    // point.
                    showControl();
                    ic_remind_server.setVisibility(View.VISIBLE);
                    EventTracker.trackServer(movie_id, title, "", "", 1, lname);
                    tv_remind_desc.setText(StringResources.getInstance().getString(759));
                    tv_remind_click.setText("#6");
                    goneTime();
                }
            }
        }, remindDelay * 1000);
    }

    /**
     * Server #3 from a click. It does the same work as localParsing but does not set #3 again,
     * since clickService already did. It clears the stored quality links so the fallback chain
     * only sees this result, and hands the m123 request to ParsingTask off the main thread.
     */
    private void clickLocalParsing(MovieDetailResponse movieDetailResponse, String playUrl)
    {
        m123_len = new Date().getTime();

        localParsingmSource = 4;
        MovieDetailResponse.MovieDetailBean1 data = movieDetailResponse.data;
        HashMap<String, String> m123_params = data.m123_params;

        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";

        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";

        nowPlaymflx = "";

        // No api_url: move on in the server order on the main thread.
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
            ThreadHelper.runInBackground(new ParsingTask(this, movieDetailResponse, m123_params, playUrl));
        }
    }

    // 线路 #2：通过 mflx 链接在 webview 中解析播放地址
    private void clickLocalParsing2(final String movieId, String mflxRq, String mflxUrl) {
        // The page-load state starts at 2, and the parser's onPageLoad updates it.
        page_load = 2;
        localParsingmSource = 5;
        setServerLink("#2");
        // Checks mflx_url from the details, not the mflxUrl argument. When it is empty, the next
        // server is tried.
        if (TextUtils.isEmpty(movieHomeBean.data.mflx_url)) {
            ParsingControl(movieId, selectPosition);
            return;
        }
        flixer_len = new Date().getTime();
        // Releases any earlier parser so that only one webview parse runs at a time.
        if (movieAnalysisUtils != null) {
            movieAnalysisUtils.release();
            movieAnalysisUtils = null;
        }
        movieAnalysisUtils = new MovieAnalysisUtils();
        movieAnalysisUtils.startParsing(webview, movieId, mflxRq, mflxUrl, movieHomeBean.data.source, new MovieAnalysisUtils.ParseCallback() {

            @Override
            public void onPageLoad(int pageLoad) {
                page_load = pageLoad;
            }

            @Override
            public void onSuccess(String url, int type) {
                localParsingIsOpen = true;
                flixer_len = (new Date().getTime() - flixer_len) / 1000;
                // Result type 1 counts as mflx fast (7), and any other type as mflx vid (8).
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
                EventTracker.trackPlayResult(movieId, page_type + "", "3", "no_url", "5", "", 0, "", "", process, page_load);
                ParsingControl(movieId, selectPosition);
                if (movieAnalysisUtils != null) {
                    movieAnalysisUtils.release();
                    movieAnalysisUtils = null;
                }
            }
        });
    }

    /**
     * Handles a server button or dialog pick by its code. Each branch first marks the server and
     * tracks the click; #1, #2, #3, #5 and #6 then return if that source is already active.
     * Otherwise the branch stops the current play and points selectPosition past the picked entry,
     * so failures continue from there. For #4 this happens only when afd_link exists. Then it
     * starts the source.
     */
    private void clickService(String serverName) {
        iv_stop_show.setVisibility(View.GONE);
        tv_progress_message2.setVisibility(View.INVISIBLE);
        if (serverName.equals("#1")) {
            setServerLink("#1");

            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service1");
            if (localParsingmSource == 1) return;

            closeLink(1);
            selectServerPosition("1");
            playUrlType = 0;
            process = 2;
            localParsingIsOpen = true;
            playShareLink(movie_id);
        }

        if (serverName.equals("#2")) {
            setServerLink("#2");

            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service2");
            if (localParsingmSource == 5) return;
            closeLink(2);
            selectServerPosition("2");
            clickLocalParsing2(movie_id, movieHomeBean.data.mflx_rq, movieHomeBean.data.mflx_url);

        }

        if (serverName.equals("#3")) {
            setServerLink("#3");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service3");
            // Cloud parsing (source 2) is the fallback of #3, so it also counts as #3 already
            // running.
            if (localParsingmSource == 4 || localParsingmSource == 2) return;
            closeLink(3);
            selectServerPosition("3");
            clickLocalParsing(movieHomeBean, movie_id);
        }

        if (serverName.equals("#4")) {
            setServerLink("#4");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service4");
            // #4 has no early return and plays only with afd_link. Without it, the spinner is
            // hidden and nothing plays.
            closeLink(4);
            localParsingIsOpen = true;
            control_progress_bar.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(afd_link)) {
                selectServerPosition("4");
                localParsingmSource = 6;
                startWebviewPlayer(movie_id);
            }
        }


        if (serverName.equals("#5")) {
            setServerLink("#5");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service5");
            if (localParsingmSource == 7) return;
            closeLink(5);
            selectServerPosition("5");
            ClicklocalParsingTB(movie_id);
        }

        if (serverName.equals("#6")) {
            setServerLink("#6");
            EventTracker.trackServiceClick(movie_id, title, mSource, 30, "", "", 1, 0,"service6");
            if (localParsingmSource == 8) return;
            closeLink(6);
            selectServerPosition("6");
            localParsingIsOpen = true;
            playCdnLink(movie_id);
        }

    }

    /**
     * Empties the ad under the details. Popups call it when they open and reload the ad through
     * initAd when they close.
     */
    private void closeAd() {
        ll_ad_view.removeAllViews();
    }

    // 切换线路前停止当前播放和解析，并重置加载界面
    private void closeLink(int link) {
        // The player is stopped before the parsers, so the old link does not keep playing.
        releasePlayer();
        if (movieAnalysisUtils != null) {
            movieAnalysisUtils.release();
        }
        // Releases the shared parser instance as well as the field's own instance.
        MovieAnalysisUtils.getInstance().release();
        localParsingIsOpen = false;
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        control_progress_bar.setVisibility(View.VISIBLE);
        tv_progress_message.setText(StringResources.getInstance().getString(516));
        // 0 keeps the subtitle button inert until the new link is ready.
        total_len = 0;
    }

    /**
     * Hides the pause ad and its close button.
     */
    private void closeNativeAd() {
        ll_ad_stop_view.removeAllViews();
        iv_native_close.setVisibility(View.GONE);
    }

    /**
     * Removes the banner and hides its close icon; startVideoAd reads the hidden icon as no banner
     * on screen.
     */
    private void closeBannerAd() {
        ll_adcontainer.removeAllViews();
        iv_banner_close.setVisibility(View.GONE);
    }

    //影片解析选择第几个
    private void selectServerPosition(String serverCode) {
        // Sets selectPosition to the 1-based index of serverCode in split. If it is missing the value is
        // unchanged, and with duplicates the last match wins. split must be set before this runs.
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals(serverCode)) {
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
        // Start of the link timing; getMovieInfo turns it into seconds.
        link_len = new Date().getTime();
        String language = LanguageUtils.getLanguage();
        // Seconds since the epoch. The same value is sent as the request time, next to a sign
        // built from the language followed by this value.
        long time = System.currentTimeMillis() / 1000;
        String data = language + time;
        Object[] format_args = {data};
        final String sign = FileSizeFormatter.format(MoviePlayerActivity.this, FileSizeFormatter.FORMAT_KEY, FileSizeFormatter.FORMAT_SALT, format_args);

        getMovieInfo(movieId, time + "", sign);
    }

    // 第一个显示的线路名称
    private String getFirstServiceName() {
        // Slots are checked in display order. An empty string comes back when all six are hidden.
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

    /**
     * Requests the details using the field movie_id; movieId is only passed on to ParsingControl.
     * On success it rebuilds the server buttons, hides those whose source has no link, fills the
     * page and starts the server order.
     */
    private void getMovieInfo(final String movieId, String time, String sign) {
        // Start from the first server.
        selectPosition = 0;
        MovieApi.requestMovieInfo(movie_id, "PlayerActivity_release", time + "", sign, new ApiCallback() {

            @Override
            public void onSuccess(int code, String json) {
                link_len = (new Date().getTime() - link_len) / 1000;
                movieHomeBean = JsonParser.fromJson(json, MovieDetailResponse.class);
                // An answer without details fails like a failed request and keeps none.
                if (movieHomeBean == null || movieHomeBean.data == null) {
                    movieHomeBean = null;
                    onFailure(code, json);
                    return;
                }
                // Kept in a field because onNewIntent clears it and the html-player checks read
                // it.
                afd_link = movieHomeBean.data.afd_link;
                // All six buttons are hidden before the slots are refilled.
                tv_server1.setVisibility(View.GONE);
                tv_server2.setVisibility(View.GONE);
                tv_server3.setVisibility(View.GONE);
                tv_server4.setVisibility(View.GONE);
                tv_server5.setVisibility(View.GONE);
                tv_server6.setVisibility(View.GONE);



                ConfigBean.DataBean.Tab9Bean index = AdConfig2.getInstance().getTab9();
                if (index != null ) {
                    // The configured order is used when present, otherwise the default
                    // 1,2,5,6,3,4. Entries are not trimmed, and clickService and selectServerPosition
                    // compare them exactly.
                    if (!TextUtils.isEmpty(index.morder)) {
                        split = index.morder.split(",");
                    } else {
                        split = new String[]{"1", "2", "5", "6", "3", "4"};
                    }
                } else {
                    split = new String[]{"1", "2", "5", "6", "3", "4"};
                }

                // Slot i shows the code split[i]. Entries past the sixth are not shown, and unused
                // slots stay hidden. For "1,2,5" the first three slots show "#1", "#2" and "#5".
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

                // Buttons are hidden by their text, so the right slot is found whatever the order.
                // #1 is hidden later, by playShareLink, when the details hold no share links.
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
                // Page type 2 and a return from picture-in-picture (its URL already plays) do not
                // start parsing automatically; on failure page type 2 keeps its loading UI.
                if (page_type != 2 && !(fromPip && !TextUtils.isEmpty(pipPlayUrl))) {
                    ParsingControl(movieId, selectPosition);
                }
            }

            @Override
            public void onFailure(int code, String json) {
                // Page type 2 is already playing a local file, so the retry button stays hidden.
                if (page_type != 2) {
                    control_progress_bar.setVisibility(View.GONE);
                    tv_progress_message.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
                // The first ad is tried even when the details fail.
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

    /**
     * Cloud parsing on the #3 fallback path. It requests the URL, stores the html-player links and
     * plays the best quality link through playMovie. An unreadable answer or a failed request goes
     * to startWebviewPlayer.
     */
    final void cloudGetMovieUrl(String url, final String movie_id) {

        // Marks cloud parsing so that onPlayerError uses its fallback chain.
        localParsingmSource = 2;
        server_len = new Date().getTime();
        // The old links are cleared, so the fallback chain only sees this result.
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
                    // The empty result is tracked; playMovie then plays nothing.
                    if (v_360p == null && v_720p == null && v_1080p == null && v_360p_2 == null && v_720p_2 == null && v_1080p_2 == null) {
                        EventTracker.trackPlayResult(movie_id, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    }
                    // The mflx and tb links are passed empty, so only the six quality links can
                    // play.
                    playMovie(v_720p, v_360p, v_1080p, v_720p_2, v_360p_2, v_1080p_2, "", "", "", movie_id);
                } else {
                    // Unreadable answer: a toast, then the html player, which itself moves on when
                    // no html link exists.
                    EventTracker.trackPlayResult(movie_id, page_type + "", "3", "no_url", "2", "", 0, "", "", process, page_load);
                    ToastUtil.show(StringResources.getInstance().getString(128));
                    startWebviewPlayer(movie_id);
                }
                System.out.println();

            }

            @Override
            public void onFailure(int code, String json) {
                server_len = (new Date().getTime() - server_len) / 1000;
                System.out.println();
                startWebviewPlayer(movie_id);
            }


        });

    }

    /**
     * Used by onPlayerError when every local-parsing link has failed. It marks #3 and source 2 and
     * runs CloudParsingTask off the main thread.
     */
    private void cloudParsing(MovieDetailResponse mbean, String movie_id) {
        setServerLink("#3");
        localParsingmSource = 2;
        ThreadHelper.runInBackground(new CloudParsingTask(MoviePlayerActivity.this, mbean, movie_id));
    }
    // 5 秒后自动隐藏控制栏和锁屏按钮
    private void controllerTimer() {
        // Cancelling first makes each call restart the full five seconds.
        DelayTimer.cancel();
        DelayTimer.schedule(5000, 1, new DelayTimer.TimerCallback() {

            @Override
            public void onTick(long millisUntilFinished) {
                if (ivScreenLock != null && ivScreenLock.getVisibility() == View.VISIBLE) {
                    ivScreenLock.setVisibility(View.GONE);
                }
                if (rl_control != null && rl_control.getVisibility() == View.VISIBLE) {
                    rl_control.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Cast data for the current link, with the movie title and cover. It returns null when the
     * details or the URL are missing, or when the builder throws.
     */
    private MediaData createSampleMediaData() {
        try {
            if (movieHomeBean == null || movieHomeBean.data == null) {
                return null;
            }
            if (TextUtils.isEmpty(nowPlayingUrl)) {
                return null;
            }

            return new MediaData.Builder(nowPlayingUrl)
                    .h(1)
                    .d("videos/*")
                    .e(1)
                    .j(movieHomeBean.data.title)
                    .a(movieHomeBean.data.cover)
                    .build();
        } catch (Exception e) {
        }
        return null;
    }

    // 进入画中画模式，成功返回 true
    private boolean enterPicInPic(String from) {
        try {
            // A loaded player whose duration is not yet positive does not enter the window. With
            // no player at all, the check is skipped.
            if (player != null && player.getDuration() <= 0) {
                return false;
            }
            PackageManager packageManager = getPackageManager();
            // Needs API 26 and the picture-in-picture system feature; otherwise the method returns
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                EventTracker.trackPictureInPicture(from);
                if (mPictureInPictureParamsBuilder == null) {
                    mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
                }
                // The window asks for 16:9 whatever the video's own ratio is.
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
        // Emits every 500 ms on the main thread. The filter drops ticks once the loop has been
        // stopped, and each remaining tick runs triggerProgressUpdate.
        return Observable.interval(PROGRESS_LOOP_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return isProgressLoopRunning();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        triggerProgressUpdate();
                    }
                });
    }

    /**
     * 推荐集数实体类
     */
    private RecommendResponse recommendResponse;

    /**
     * 获取推荐的数据，
     */
    private void getRecommendData() {
        // Cleared first, so a failed request leaves no stale list for the landscape button.
        recommendResponse = null;
        MovieApi.getRecommend(movie_id, new ApiCallback() {
            @Override
            public void onFailure(int errCode, String msg) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String json) {
                recommendResponse = JsonParser.fromJson(json, RecommendResponse.class);
                if (recommendResponse != null && recommendResponse.data != null && recommendResponse.data.size() > 0) {
                    try {
                        // The cover of the first item in the first group goes on the button. A
                        // missing level throws, and the exception is ignored.
                        RecommendResponse.RecommendItem recommendItem = recommendResponse.data.get(0).cmlist.get(0);
                        ImageLoader.loadImage(AppContext.getContext(), iv_recommend_right, recommendItem.cover, R.mipmap.s15close_mask);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 网页解析
     **/
    private String getString(String searchRule, String content) {
        // Returns group 1 of the last match, or "" when the rule is empty or nothing matches.
        // Example: with two "HLS" entries in content, the second entry's link comes back. The rule
        // is compiled again on every call.
        String resultContentTxt = "";
        if (searchRule != null && !searchRule.isEmpty()) {
            Pattern pattern;
            pattern = Pattern.compile(searchRule);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                resultContentTxt = matcher.toMatchResult().group(1);
                System.out.println();
            }
        }
        return resultContentTxt;
    }

    /**
     * Prepares the chosen language: it sets subtitlePath and the preference key, then loads the
     * file. A cached file is used at once with the user plus server offset. Otherwise the zip is
     * downloaded and unzipped into the subtitle folder, and the server offset is picked.
     * useCompact is passed to setSubtitle and decides whether the dialog reopens.
     */
    private void getSubtitleData(SubtitleResponse.MovieSubittleInfoBean2 movieSubittleInfoBean2, boolean useCompact) {
        String savePath2 = StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name;

        subtitlePath = savePath2;
        //        如果字幕路径+名字，在本地存在，同步字幕的值取本地缓存的值
        MOVIE_SUBTITLE = movie_id + movieSubittleInfoBean2.lang;

        if (new File(StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name).exists()) {
            currentTime = PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE, 0)
                    + PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            setSubtitle(useCompact);
        } else {//否则 去下载字幕，并在回调中取服务器给的值作为同步字幕的值
            MovieApi.downloadSubtitle(movieSubittleInfoBean2.sub, StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name + ".zip", new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    try {
                        FileSizeFormatter.unzip(file.getAbsolutePath(), StoragePaths.getSubtitlePath(), true);
                        long current = 0;
                        // mflx timings apply when #2 plays, or when #1 plays an mflx link (type 7
                        // or 8); m123 timings apply otherwise.
                        boolean useMflx = (localParsingmSource == 5) || ((localParsingmSource == 1) && ((playUrlType == 7) || (playUrlType == 8)));
                        if (useMflx) {
                            // Forward values become positive offsets and delays negative ones, in
                            // milliseconds; forward wins when both are positive. Example:
                            // mflx_forward 1.5 gives 1500, m123_delay 2 gives -2000, and zero for
                            // both gives 0.
                            if (movieSubittleInfoBean2.mflx_forward > 0) {
                                current = (long) (movieSubittleInfoBean2.mflx_forward * 1000);
                            } else if (movieSubittleInfoBean2.mflx_delay > 0) {
                                current = -(long) (movieSubittleInfoBean2.mflx_delay * 1000);
                            }
                        } else {
                            if (movieSubittleInfoBean2.m123_forward > 0) {
                                current = (long) (movieSubittleInfoBean2.m123_forward * 1000);
                            } else if (movieSubittleInfoBean2.m123_delay > 0) {
                                current = -(long) (movieSubittleInfoBean2.m123_delay * 1000);
                            }
                        }
                        currentTime = current;
                        // Only the server offset is stored here. The user's adjustment under the
                        // bare key is added back only on the cached path.
                        PrefsUtil.putLong(getApplicationContext(), MOVIE_SUBTITLE + "server", currentTime);
                        setSubtitle(useCompact);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onFailed(e.getMessage());
                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String msg) {
                    // A failed download or unzip only hides the progress bar; no subtitle is set and
                    // the offsets stay unchanged.
                    if (control_progress_bar2 != null) {
                        control_progress_bar2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 获取网页源码
     */
    final String getWebHtml(String method, String url, HashMap<String, String> header) {
        // Fetches a page with jsoup, blocking the calling thread for the whole request, and
        // returns "" on any exception. POST sends the caller's headers with a 10 s timeout. GET
        // uses a fixed desktop user agent with a 600000 ms (10 minute) timeout. maxBodySize(0)
        // removes jsoup's body size limit.
        String mHtml = "";
        try {
            String UserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0";
            if (method.equals("POST")) {
                mHtml = org.jsoup.Jsoup.connect(url).headers(header).maxBodySize(0).timeout(10000).post().html();
            } else {
                mHtml = org.jsoup.Jsoup.connect(url).header("Accept-Encoding", "gzip, deflate").userAgent(UserAgent).maxBodySize(0).timeout(600000).get().html();
            }
        } catch (Exception e) {
        }
        return mHtml;
    }

    /**
     * Reports the point, then queues a download of this movie as mp4. Nothing is queued until the
     * details have loaded.
     */
    private void goDownload(int urlSource) {
        sendPoint(urlSource);
        if (movieHomeBean != null) {
            DownloadItem task = new DownloadItem();
            task.setMovie_id(movie_id);
            task.videofrom = 0;
            task.setVideoType("mp4");
            task.downPosterUrl = movieHomeBean.data.cover;
            String title = movieHomeBean.data.title;
            // Colons in the title become spaces for the file name only; the stored title keeps
            // them.
            if (title.contains(":")) {
                title = title.replace(":", " ");
            }
            task.setFileName(title);
            task.setTitle(movieHomeBean.data.title);
            DownloadManager2.getInstance().startDownload(task, MoviePlayerActivity.this);
        }
    }

    /**
     * Reports point 60 and opens ContainerActivity on the page whose value the feedback type
     * carries.
     */
    private void goFeedBack( FeedbackType feedbackType) {
        sendPoint(60);
        Intent intent;
        intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", feedbackType.getValue());
        context.startActivity(intent);
    }

    /**
     * Reports the point, then shares this movie with the tag "mo".
     */
    private void goShare(int urlSource) {
        sendPoint(urlSource);
        ShareUtils.share(this
                , "mo"
                , movie_id
                , title
                , 3);
    }

    /**
     * Hides the reminder panel eight seconds later. Each call posts its own runnable, so an
     * earlier one can hide a later message before its eight seconds are up.
     */
    private void goneTime() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ic_remind_server.getVisibility() == View.VISIBLE) {
                    ic_remind_server.setVisibility(View.GONE);
                }
            }
        }, 8000);
    }

    /**
     * Fetches the invite link behind a loading dialog. On a readable answer it stores the link,
     * the text and the client ip in StoragePaths. It copies the link with the IDFA preference, app
     * id and client ip appended, then opens a share chooser with the text and the link without the
     * ip. The chooser's return, request 1111, is handled by onActivityResult.
     */
    private void gotoShareLink() {
        final LoadingDialog loadingDialog = new LoadingDialog(MoviePlayerActivity.this);
        loadingDialog.show();
        MovieApi.getInviteLink(new ApiCallback() {

            @Override
            public void onFailure(int errCode, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int errCode, String msg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                InviteLinkBean inviteLinkBean = JsonParser.fromJson(msg, InviteLinkBean.class);
                // When the answer cannot be read or data is null, nothing is copied or shared.
                if (inviteLinkBean != null && inviteLinkBean.getData() != null) {
                    StoragePaths.filesPath = inviteLinkBean.getData().getInvite_link();
                    StoragePaths.cachedPath = inviteLinkBean.getData().getInvite_text();
                    StoragePaths.languagePath = inviteLinkBean.getData().getClient_ip();

                    LinkUtils.copyText(StoragePaths.filesPath + PrefsUtil.getString(App.getInstance(), "IDFA", "") + "&para2=" + StoragePaths.APP_ID + "&para3=" + StoragePaths.languagePath);
                    String shareLink = inviteLinkBean.getData().getInvite_text()
                            + "\n"
                            + inviteLinkBean.getData().getInvite_link() + PrefsUtil.getString(App.getInstance(), "IDFA", "") + "&para2=" + StoragePaths.APP_ID;
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    startActivityForResult(Intent.createChooser(intent, StringResources.getInstance().getString(331)), 1111);
                }
            }
        });
    }

    /**
     * Acts only in picture-in-picture. The progress loop calls it on every tick, which keeps the
     * controls hidden in the small window.
     */
    private void hideControl() {
        if (isPIPMode) {
            tv_subtitle.setVisibility(View.GONE);
            ivScreenLock.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a fresh native ad and shows it in ll_ad_view when it loads. It is called at start
     * and each time a detail popup closes.
     */
    private void initAd() {
        moPubNative = AdLoader.getInstance().requestNativeAd(
                this,
                "YOUR_MOPUB_AD_UNIT_ID",
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        mNativeAd = nativeAd;
                        showNativeAd(ll_ad_view);
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                    }
                });
        AdLoader.getInstance().loadAd(moPubNative);
    }

    /**
     * 影片详情 板块id
     *
     * @param movieDetail 影片详情
     */
    private void initData(MovieDetailResponse movieDetail) {
        // Fills the detail page from the response. The board link appears only when the name and
        // both ids are present.
        if (!TextUtils.isEmpty(movieDetail.data.board) && !TextUtils.isEmpty(movieDetail.data.board_id_1) && !TextUtils.isEmpty(movieDetail.data.board_id_2)) {
            mBoardId1 = movieDetail.data.board_id_1;
            mBoardId2 = movieDetail.data.board_id_2;
            mBoardName = movieDetail.data.board;
            tv_movie_board.setVisibility(View.VISIBLE);
            tv_movie_board.setText(movieDetail.data.board);
        }
        // Ad-free users skip both the lock and the first ad.
        if (!AdConfig2.getInstance().isAdFree()) {
            // 影片已锁定且用户尚未解锁
            if (TextUtils.equals(movieDetail.data.play_lock, "1") && !PrefsUtil.getBoolean(MoviePlayerActivity.this, "UserUnlockMovie" + movie_id, false)
            ) {
                // A locked movie gets no first ad; startVideoAd shows the unlock dialog instead.
                isLockMovie = true;
                if (TextUtils.isEmpty(mtitle)) {
                    mtitle = movieDetail.data.title;
                }
            } else {
                showFirstAD();
            }
        }
        // Reports the open with "1" when the first board id exists and "2" otherwise.
        EventTracker.trackPlayOpen(mSource
                , movie_id
                , mtitle
                , ""
                , ""
                , movie_type
                , martist, for_movielist_id
                , !TextUtils.isEmpty(movieDetail.data.board_id_1)?"1":"2"
                , movieDetail.data.board
                , movieDetail.data.board_id_2
        );
        //电影介绍板块信息
        ly_movie_info.setVisibility(View.VISIBLE);
        title = movieDetail.data.title;
        tv_title.setText(movieDetail.data.title);
        tv_title2.setText(movieDetail.data.title);
        String infoLine = "";
        // The info line is the date, country and tags, separated by two spaces.
        infoLine = movieDetail.data.pub_date + "  " + movieDetail.data.country + "  " + movieDetail.data.tags;
        String desc;
        desc = movieDetail.data.description;
        tv_movie_info5.setVisibility(View.GONE);
        tv_movie_info1.setVisibility(View.GONE);
        tv_movie_info2.setVisibility(View.GONE);
        tv_movie_info3.setVisibility(View.GONE);
        tv_movie_info4.setVisibility(View.GONE);
        ib_save_favorite.setSelected(DownloadManager2.getInstance().isFavorite(movie_id));
        iv_d_save.setSelected(DownloadManager2.getInstance().isFavorite(movie_id));
        // Creates or refreshes the history record. setServerLink and onDestroy only write a
        // position into a record that already exists.
        setHistory();
        ArrayList<MovieTabBean> secondzone_data1 = new ArrayList<>();
        ArrayList<MovieTabBean> secondzone_data2 = new ArrayList<>();
        List<CastPlaylistItem> detailZoneRes = movieDetail.data_2;
        // Each module with data becomes either one cast row (type 5) in the info list, or a header
        // row (type 3) followed by a list row (type 0) in the recommendation list. A seeall value
        // of "1" copies the more-title onto both rows.
        if (detailZoneRes != null && detailZoneRes.size() > 0) {
            for (CastPlaylistItem item : detailZoneRes) {
                if (item.getData() == null) {
                    continue;
                }
                if (TextUtils.equals(item.getModule_key(), "cast_info")) {
                    //cast_info
                    MovieTabBean movieTabBean = new MovieTabBean();
                    movieTabBean.type = 5;
                    movieTabBean.data_type = item.getData_type();
                    movieTabBean.secname = item.getSecname();
                    movieTabBean.featureData = item.getData();
                    secondzone_data1.add(movieTabBean);
                } else {
                    MovieTabBean movieTabBean = new MovieTabBean();
                    movieTabBean.type = 3;
                    movieTabBean.mlist_id = item.getPlaylist_key();
                    movieTabBean.videoType = item.getInfo_type();
                    movieTabBean.data_type = item.getData_type();
                    movieTabBean.secdisplayname = item.getName();

                    movieTabBean.secname = item.getSecname();
                    if (TextUtils.equals("1", item.getSeeall())) {
                        movieTabBean.moreTitle = item.getSeeall_value();
                    }
                    secondzone_data2.add(movieTabBean);
                    movieTabBean = new MovieTabBean();
                    movieTabBean.type = 0;
                    movieTabBean.mlist_id = item.getPlaylist_key();
                    movieTabBean.secdisplayname = item.getName();
                    movieTabBean.secname = item.getSecname();
                    movieTabBean.videoType = item.getInfo_type();
                    if (TextUtils.equals("1", item.getSeeall())) {
                        movieTabBean.moreTitle = item.getSeeall_value();
                    }
                    movieTabBean.display_type = item.getDisplay_type();
                    movieTabBean.data_type = item.getData_type();
                    movieTabBean.featureData = item.getData();
                    movieTabBean.moreflag = item.getModule_key();
                    secondzone_data2.add(movieTabBean);
                }
            }
        }
        initDetailDataFragment(secondzone_data2, secondzone_data1, infoLine, movieDetail.data.rate, desc);
        control_progress_bar2.setVisibility(View.GONE);
    }

    //电影详情板块数据
    private void initDetailDataFragment(ArrayList<MovieTabBean> recommendDatas,
                                        ArrayList<MovieTabBean> infoDatas,
                                        String title, String rate, String desc) {
        // Any exception while building the tabs is swallowed, so a failure leaves the tabs unbuilt
        // without closing the screen.
        try {
            String recommend = StringResources.getInstance().getString(753);
            String info = StringResources.getInstance().getString(757);

            movieListFragment = DetailListFragment.newInstance(recommendDatas);
            movieInfoFragment = MovieInfoFragment.newInstance(infoDatas, title, rate, desc);
            titles = new String[]{recommend, info};
            frags.add(movieListFragment);
            frags.add(movieInfoFragment);
            DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(), frags, titles);
            for (int i = 0; i < titles.length; i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
            }
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page 0, the recommendations, reports 54; the info page reports 55.
                    if (i == 0) {
                        sendPoint(54);
                    } else {
                        sendPoint(55);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            //TabLayout 关联 ViewPager
            mTabLayout.setupWithViewPager(mViewPager);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化ExoPlayer
     */
    private void initExoPlayer() {
        //测量播放过程中的带宽
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        //创建轨迹选择工厂
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        //2.创建ExoPlayer
        player = new SimpleExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter)
                .setTrackSelector(new DefaultTrackSelector(videoTrackSelectionFactory)).build();
        //绑定player到我们的view
        player_view.setPlayer(player);
        //添加player的监听
        player.addListener(this);
        // Playback starts as soon as the source is ready.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }

    private void initNativeAd() {
        // The request is built once and loaded again on every call. showPauseAd also reloads it
        // after each pause, so the next pause has a fresh ad.
        if (moPubNative2 == null) {
            moPubNative2 = AdLoader.getInstance().requestNativeAd(
                    this,
                    "YOUR_MOPUB_AD_UNIT_ID",
                    new MoPubNative.MoPubNativeNetworkListener() {
                        @Override
                        public void onNativeLoad(NativeAd nativeAd) {
                            mNativeAd2 = nativeAd;
                        }

                        @Override
                        public void onNativeFail(NativeErrorCode errorCode) {
                        }
                    });
        }
        AdLoader.getInstance().loadAd(moPubNative2);
    }

    private void initPictureInPictureActions() {
        // One action only: pause while playing, play otherwise, using the same drawables as the
        // on-screen button.
        if (isPlaying()) {
            updatePictureInPictureActions(R.drawable.c12last_from, "", CONTROL_TYPE_PAUSE, REQUEST_TYPE_PAUSE);
        } else {
            updatePictureInPictureActions(R.drawable.z14disable_mask, "", CONTROL_TYPE_PLAY, REQUEST_TYPE_PLAY);
        }
    }

    /**
     * 初始化播放器并播放影片
     *
     * @param videoIdUrl 电影链接也可以是电影id
     * @param movie_id   电影id
     */
    final void initPlayer(final String videoIdUrl, final String movie_id) {
        // Each link gets a new player; the old one is stopped and released first.
        releasePlayer();
        initExoPlayer();

        tv_progress_message.setText(StringResources.getInstance().getString(342));
        cache_len = new Date().getTime();
        // 3 marks a new attempt, so the next STATE_READY records success and the ready time.
        if_success = 3;

        // A finishing screen stops after the player is built, before any source is set.
        if (isFinishing()) {
            return;
        }

        mdatabean.movieId = movie_id;
        // An empty movie id blanks the URL so movieLinkShare will not report this play.
        if (TextUtils.isEmpty(movie_id)) {
            mdatabean.url = "";
        } else {
            mdatabean.url = videoIdUrl;
        }

        nowPlayingUrl = videoIdUrl;
        //构建数据源
        MediaSource mediaSource = buildMediaSource(videoIdUrl, null);

        player.prepare(mediaSource);
    }


    /**
     * Sets the rewarded-ad listener, loads one ad and preloads the others. Closing an ad loads the
     * next one. Completion records the time for the ad gap and resumes playback unless the user
     * had paused.
     */
    private void initRewarded() {
        MoPubRewardedAdListener rewardedVideoListener = new MoPubRewardedAdListener() {
            public void onRewardedAdLoadSuccess(@NotNull String adUnit) {
                Log.d("initRewarded", "onRewardedVideoLoadSuccess..");
            }

            public void onRewardedAdLoadFailure(@NotNull String adUnit, @NotNull MoPubErrorCode errorCode) {
                Log.d("initRewarded", "onRewardedVideoLoadFailure..");
            }

            public void onRewardedAdStarted(@NotNull String adUnit) {
                Log.d("initRewarded", "onRewardedVideoStarted..");
            }

            public void onRewardedAdShowError(@NotNull String adUnit, @NotNull MoPubErrorCode error) {
                Log.d("initRewarded", "onRewardedVideoPlaybackError..");
            }

            public void onRewardedAdClicked(@NotNull String adUnit) {
                RewardedAdManager.isShowing = false;
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            public void onRewardedAdClosed(@NotNull String adUnit) {
                RewardedAdManager.isShowing = false;
                RewardedAdManager.getInstance().load();
            }

            public void onRewardedAdCompleted(@NotNull Set<String> set, @NotNull MoPubReward moPubReward) {
                showTime = System.currentTimeMillis();
                isiVideoAdShowing = true;
                if (click_playing_Type != 1) {
                    if (isiVideoAdShowing){
                        onVideoPlayStart();
                    }
                }
                Log.d("initRewarded", "onRewardedVideoCompleted..");
            }
        };

        RewardedAdManager.getInstance().setListener(rewardedVideoListener);
        RewardedAdManager.getInstance().load();

        AdPreloadManager.getInstance().preload();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views that are not bound by annotation are looked up here. This must run before loadData
        // and initData touch them.
        tv_movie_board = (TextView) findViewById(R.id.dFJX);
        tv_movie_info1 = (TextView) findViewById(R.id.dEiH);
        tv_movie_info2 = (TextView) findViewById(R.id.dEjD);
        tv_movie_info3 = (TextView) findViewById(R.id.dFls);
        tv_movie_info4 = (TextView) findViewById(R.id.dEFx);
        tv_movie_info5 = (TextView) findViewById(R.id.dEGc);
        tv_title = (TextView) findViewById(R.id.diMi);
        tv_stars_num = (TextView) findViewById(R.id.dhQl);
        iv_stars_n = (ImageView) findViewById(R.id.dAjn);
        ly_movie_info = (RelativeLayout) findViewById(R.id.dIoG);
        tv_more_info = (LinearLayout) findViewById(R.id.deIH);
        ll_ad_view = (LinearLayout) findViewById(R.id.dhLN);
        tv_server1 = (TextView) findViewById(R.id.dAWn);
        tv_server2 = (TextView) findViewById(R.id.dAvH);
        tv_server3 = (TextView) findViewById(R.id.dAvl);
        tv_server4 = (TextView) findViewById(R.id.dghh);
        tv_server5 = (TextView) findViewById(R.id.dAXr);
        tv_server6 = (TextView) findViewById(R.id.dAWR);
        ly_server_all = (LinearLayout) findViewById(R.id.dfQO);
        ((TextView) findViewById(R.id.dcVS)).setText(StringResources.getInstance().getString(480));
        ((TextView) findViewById(R.id.dCHI)).setText(StringResources.getInstance().getString(660));
        // Both bars report drags to this activity.
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBarPip.setOnSeekBarChangeListener(this);
        ly_screen_da.setVisibility(View.VISIBLE);
        ly_button.setVisibility(View.VISIBLE);
        ly_screen_da.setOnClickListener(this);
        player_view.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back2.setOnClickListener(this);
        ly_button.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ib_save_favorite.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        iv_d_save.setOnClickListener(this);
        iv_d_share.setOnClickListener(this);
        iv_d_down.setOnClickListener(this);
        ic_feedback.setOnClickListener(this);
        iv_banner_close.setOnClickListener(this);
        iv_native_close.setOnClickListener(this);
        iv_movie_subtitle.setOnClickListener(this);
        ivScreenLock.setOnClickListener(this);
        ib_cast.setOnClickListener(this);
        ib_tv.setOnClickListener(this);
        tv_more_info.setOnClickListener(this);
        tv_server1.setOnClickListener(this);
        tv_server2.setOnClickListener(this);
        tv_server3.setOnClickListener(this);
        tv_server4.setOnClickListener(this);
        tv_server5.setOnClickListener(this);
        tv_server6.setOnClickListener(this);
        iv_pip.setOnClickListener(this);
        iv_remove_ad.setOnClickListener(this);
        tv_x_speed.setOnClickListener(this);
        iv_stop_show.setOnClickListener(this);
        rl_recommend.setOnClickListener(this);
        iv_remove_ad2.setOnClickListener(this);
        tv_movie_board.setOnClickListener(this);
        view_cover.setOnClickListener(this);
        tv_progress_server.setOnClickListener(this);
        rl_playerview_container_layoutParams = (RelativeLayout.LayoutParams) rl_playerview_container.getLayoutParams();
        rlParamsPor_view_progress_bar = (RelativeLayout.LayoutParams) view_progress_bar.getLayoutParams();
        // Landscape bar: full width and the same height, at the bottom with a 5 px bottom margin.
        rlParamsLand_view_progress_bar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rlParamsPor_view_progress_bar.height);
        rlParamsLand_view_progress_bar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParamsLand_view_progress_bar.setMargins(0, 0, 0, 5);
        ly_VG.setVideoGestureListener(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 音量最大值
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 亮度
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // May be BRIGHTNESS_OVERRIDE_NONE; onDown replaces that with the system value before any
        // gesture.
        brightness = mLayoutParams.screenBrightness;
        try {
            casty = Casty.create(this).F();
            casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {

                @Override
                public void onConnected() {
                    // The cast button is enabled on connect and disabled on disconnect.
                    ib_cast.setEnabled(true);
                }

                @Override
                public void onDisconnected() {
                    ib_cast.setEnabled(false);
                }
            });
        } catch (Exception e) {
        }
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            //支持画中画模式
            iv_pip.setVisibility(View.VISIBLE);
        }
        if (shareStatus) {
            iv_remove_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the business config on retry and copies its switches into preferences and AdConfig2.
     * Each tab switch counts as on when its resolution equals one fixed string.
     */
    private void loadBusinessMode() {
        MovieApi.getBusinessConfig(new ApiCallback() {
            @Override public void onSuccess(int errCode, String errMsg) {
                ConfigBean configBean = JsonParser.fromJson(errMsg, ConfigBean.class);
                if (configBean != null && configBean.getStatus() == 200 && configBean.getData() != null) {
                    if (configBean != null) {
                        if (configBean.getData() != null) {
                            // Stored under the key ADTIME_TIME_NEW4.
                            PrefsUtil.put(MoviePlayerActivity.this, "ADTIME_TIME_NEW4", configBean.getData().prize_video_time);
                        }
                        if (configBean.getData().getTab7() != null) {
                            if (configBean.getData().getTab7().resolution.equals("15712*174")) {
                                AdConfig2.getInstance().setTab7Enabled(true);
                            } else {
                                AdConfig2.getInstance().setTab7Enabled(false);
                            }
                        }
                        if (configBean.getData().getTab5() != null) {
                            int webviewType = configBean.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                            if (webviewType != ((Integer) PrefsUtil.get(AppContext.getContext(), "WEBVIEW_TYPE", Integer.valueOf(0))).intValue()) {
                                PrefsUtil.put(AppContext.getContext(), "WEBVIEW_TYPE", webviewType);
                            }
                        }
                        if (configBean.getData().getTab9() != null) {
                            AdConfig2.getInstance().setTab9Config(configBean.getData().getTab9());
                        }
                        if (configBean.getData().getTab9() != null) {
                            int isMopubOnOff = configBean.getData().getTab9().resolution.equals("15712*174") ? 1 : 0;
                            int isMainOnOff = configBean.getData().getTab9().resolution_tmp.equals("15712*174") ? 1 : 0;
                            // Movie type: while it is off, it turns on only when both flags match
                            // and the user is not restricted. Once it is on, it is switched off
                            // whenever resolution_tmp does not match, and left alone otherwise.
                            boolean MOVIE_TYPE = ((Boolean) PrefsUtil.get(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE)).booleanValue();
                            Log.d("main_resolution", "resolution==" + isMopubOnOff + "resolution_tmp==" + isMainOnOff + "MOVIE_TYPE==" + MOVIE_TYPE);
                            if (!MOVIE_TYPE) {
                                if (isMopubOnOff == 1 && isMainOnOff == 1 && !AdConfig2.getInstance().isRestricted()) {
                                    EventTracker.logMovieType(1);
                                    AdConfig2.getInstance().setMovieTypeEnabled(true);
                                    PrefsUtil.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.TRUE);
                                } else {
                                    AdConfig2.getInstance().setMovieTypeEnabled(false);
                                    PrefsUtil.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                                }
                            } else {
                                if (isMainOnOff != 1) {
                                    if (isMainOnOff == 1 && isMopubOnOff == 1) {
                                        AdConfig2.getInstance().setMovieTypeEnabled(true);
                                    } else {
                                        AdConfig2.getInstance().setMovieTypeEnabled(false);
                                        PrefsUtil.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                                    }
                                }
                            }
                        }
                        if (configBean.getData().getTab1() != null) {
                            if (configBean.getData().getTab1().getData() != null) {
                                // Download mode is checked only until it is on. The first tab1
                                // entry's resolution is stored, and a match switches the mode on
                                // for good.
                                if (!PrefsUtil.getBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", false)) {
                                    int isOpenDown = configBean.getData().getTab1().getData().get(0).getResolution().equals("15712*174") ? 1 : 0;
                                    Log.d("main_resolution", "isOpenDown==" + isOpenDown);
                                    String resolution = configBean.getData().getTab1().getData().get(0).getResolution();
                                    PrefsUtil.putString(MoviePlayerActivity.this, "DOWNLOAD_Resolution", resolution);
                                    if (isOpenDown == 1) {
                                        PrefsUtil.putBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override public void onFailure(int errCode, String errMsg) {
            }
        });
    }


    /**
     * 加载视频数据
     */
    private void loadData(String movie_id) {

        // Chooses how to start. A type 6 download record with an existing file plays locally; a
        // picture-in-picture URL plays directly; otherwise the online flow runs.
        ly_server_all.setVisibility(View.GONE);
        ArrayList<DownloadItem> datas = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("movie_id", this.movie_id));

        if (datas != null && datas.size() > 0 && datas.get(0).type == 6) {
            ly_server_all.setVisibility(View.GONE);
            String localName = datas.get(0).local_address;
            File file = new File(localName);
            // The local file plays at once with page type 2. The info request still runs to fill
            // the page, but it starts no server.
            if (file.exists()) {
                page_type = 2;
                upLoadMovieUrl = localName;
                control_progress_bar.setVisibility(View.GONE);
                initPlayer(localName, movie_id);
                is_local = 1;
                getCdnToken(movie_id);
                showAlreadyText();
            } else {
                page_type = 1;
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                is_local = 2;
                trynum = 3;
                getCdnToken(movie_id);
            }

            // The history is rewritten from the download record, with rate "0", whether or not the
            // file exists.
            DownloadItem downloadBean = datas.get(0);
            HistoryBean history = new HistoryBean();
            history.movieId = downloadBean.getMovie_id();
            history.postUrl = downloadBean.downPosterUrl;
            history.title = downloadBean.title;
            history.rate = "0";
            history.videofrom = 0;
            DownloadManager2.getInstance().saveHistory(history);

        } else if (fromPip && !TextUtils.isEmpty(pipPlayUrl)) {
            ly_server_all.setVisibility(View.VISIBLE);
            page_type = 1;
            upLoadMovieUrl = pipPlayUrl;
            control_progress_bar.setVisibility(View.GONE);
            initPlayer(pipPlayUrl, movie_id);
            is_local = 2;
            getCdnToken(movie_id);
        } else {
            ly_server_all.setVisibility(View.VISIBLE);
            page_type = 1;
            control_progress_bar.setVisibility(View.VISIBLE);
            tv_progress_message.setVisibility(View.VISIBLE);
            is_local = 2;
            getCdnToken(movie_id);

        }

    }


    /**
     * 加载字幕
     */
    private void loadSubTitleInfo(final boolean unlimitedUse) {
        // Requests the subtitle list. A success only stores it; the dialog opens on the next
        // subtitle button click.
        MovieApi.getSubtitleInfo(movie_id, "1", new ApiCallback() {
            @Override
            public void onSuccess(int errCode, String errMsg) {
                // Set to 1 even if the body cannot be parsed.
                subtitleIsHave = 1;

                subtitleResponse = JsonParser.fromJson(errMsg, SubtitleResponse.class);

                try {
                    // Sorted by l_display. A missing list throws, and the exception is ignored.
                    Collections.sort(subtitleResponse.data.subtitle, new Comparator<SubtitleResponse.MovieSubittleInfoBean2>() {
                        @Override
                        public int compare(SubtitleResponse.MovieSubittleInfoBean2 t1, SubtitleResponse.MovieSubittleInfoBean2 t2) {
                            return t1.l_display.compareTo(t2.l_display);
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Toasts only for a user request. 404 with "fail" means there are no subtitles and
                // sets 2; other failures show a generic message.
                control_progress_bar2.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.GONE);
                if (unlimitedUse) {
                    if (errCode == 404 && errMsg.equals("fail")) {
                        subtitleIsHave = 2;
                        ToastUtil.show(StringResources.getInstance().getString(278));
                    } else {
                        ToastUtil.show(StringResources.getInstance().getString(466));
                    }
                }
                System.out.println();
            }
        });
    }


    /**
     * #3 parsing: marks source 4 and clears the stored quality links. Then it either moves on,
     * when there is no api_url, or runs ParsingTask in the background with the m123 parameters.
     */
    final void localParsing(MovieDetailResponse movieDetailInfoBean, final String playUrl) {
        m123_len = new Date().getTime();
        localParsingmSource = 4;
        final MovieDetailResponse.MovieDetailBean1 movieDetailInfoBean1 = movieDetailInfoBean.data;
        final HashMap<String, String> m123_params = movieDetailInfoBean1.m123_params;

        // 清除server_link
        nowPlay720p = "";
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";
        if (TextUtils.isEmpty(movieDetailInfoBean1.api_url)) {
            ThreadHelper.runOnMain(new Runnable() {
                @Override
                public void run() {
                    ParsingControl(playUrl, selectPosition);
                }
            });


        } else {

            setServerLink("#3");

            ThreadHelper.runInBackground(new ParsingTask(this, movieDetailInfoBean, m123_params, playUrl));
        }

    }

    /**
     * When the details are missing, nothing starts and the server order stops here.
     */
    private void localParsing1(String url) {
        if (movieHomeBean != null && movieHomeBean.data != null) {
            localParsing(movieHomeBean, url);
        }
    }

    /**
     * 播放杠杆
     */
    final void localParsing2(String url, String firstExtra, String secondExtra) {
        // Only the details' mflx_url decides whether #2 is possible. firstExtra and secondExtra go
        // to the parser.
        page_load = 2;
        localParsingmSource = 5;
        String playUrl = movieHomeBean.data.mflx_url;
        if (TextUtils.isEmpty(playUrl)) {
            ParsingControl(url, selectPosition);
            return;
        }
        setServerLink("#2");
        flixer_len = new Date().getTime();
        if (movieAnalysisUtils != null) {
            movieAnalysisUtils.release();
            movieAnalysisUtils = null;
        }
        movieAnalysisUtils = new MovieAnalysisUtils();
        movieAnalysisUtils.startParsing(webview, url, firstExtra, secondExtra, movieHomeBean.data.source, new MovieAnalysisUtils.ParseCallback() {
            @Override
            public void onPageLoad(int type) {
                page_load = type;
            }

            @Override
            public void onSuccess(String playPath, int type) {
                // Parse time in seconds.
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;
                if (type == 1) {
                    playUrlType = 7;
                } else {
                    playUrlType = 8;
                }
                nowPlaymflx = playPath;
                //视频播放
                initPlayer(playPath, url);
            }

            @Override
            public void onFailed(String nourl) {
                // A failed parse is reported with the parser's reason, the next server is started,
                // and this parser is released.
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                EventTracker.trackPlayResult(url, page_type + "", "3", nourl, "5", "", 0, "", "", process, page_load);
                ParsingControl(url, selectPosition);
                if (movieAnalysisUtils != null) {
                    movieAnalysisUtils.release();
                    movieAnalysisUtils = null;
                }
            }
        });
    }

    /**
     * 播放TB
     */
    private void localParsingTB(final String url) {
        // Without a tbapi link, the next server is tried. Otherwise #5 is marked and the tb link
        // is requested through TbCallback.
        final String tbapi = movieHomeBean.data.tbapi;
        if (TextUtils.isEmpty(tbapi)) {
            ParsingControl(url, selectPosition);
            return;
        }
        setServerLink("#5");
        localParsingmSource = 7;
        MovieApi.requestTbLink(tbapi, new TbCallback(this,url));
    }

    /**
     * Runs on every STATE_READY. It reports a link only when the URL is set, differs from the last
     * reported one, and a movie id exists. It maps playUrlType to the stored link and a quality
     * label, with serversource 1 for first-set links and 2 for #2 links; for example, type 6 gives
     * nowPlay720p_2, "720p" and 2. It also loads the subtitle info quietly and tracks success. #1
     * links are not sent to reportShare.
     */
    private void movieLinkShare(PlayDataBean newDataBean) {
        if (!TextUtils.isEmpty(newDataBean.url)&&!TextUtils.equals(upLoadMovieUrl, newDataBean.url)) {
            if(!TextUtils.isEmpty(newDataBean.movieId)) {
                showControl();
                String quality = "";
                String playedLink = "";
                int serversource = 0;
                if (playUrlType == 3) {
                    playedLink = nowPlay1080p;
                    quality = "1080p";
                    serversource = 1;
                } else if (playUrlType == 4) {
                    playedLink = nowPlay1080p_2;
                    quality = "1080p";
                    serversource = 2;
                } else if (playUrlType == 1) {
                    playedLink = nowPlay720p;
                    quality = "720p";
                    serversource = 1;
                } else if (playUrlType == 6) {
                    playedLink = nowPlay720p_2;
                    quality = "720p";
                    serversource = 2;
                } else if (playUrlType == 2) {
                    playedLink = nowPlay360p;
                    quality = "360p";
                    serversource = 1;
                } else if (playUrlType == 5) {
                    playedLink = nowPlay360p_2;
                    quality = "360p";
                    serversource = 2;
                } else if (playUrlType == 7) {
                    playedLink = nowPlaymflx;
                    quality = "mflx_fast";
                } else if (playUrlType == 8) {
                    playedLink = nowPlaymflx;
                    quality = "mflx_vid";
                } else if (playUrlType == 9) {
                    playedLink = nowPlaymtb;
                    quality = "tb";
                } else if (playUrlType == 10) {
                    playedLink = newDataBean.url;
                    quality = "cdn";
                } else {
                    playedLink = "";
                    quality = "";
                }
                // Remembers the stored link; in the cdn case that is the URL itself.
                upLoadMovieUrl = playedLink;
                Log.d("play_finished_d", "success");
                loadSubTitleInfo(false);
                EventTracker.trackPlayResult(newDataBean.movieId, page_type + "", "3", "success", localParsingmSource + "", "", serversource, quality, "", process, page_load);
                if (localParsingmSource == 1) {
                    return;
                }
                Log.d("movieLinkShare", "playUrlType=" + playUrlType + "---movie_fbl=" + playedLink);

                MovieApi.reportShare(newDataBean.url, newDataBean.movieId, quality, new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        Log.d("movieLinkShare", "success");
                        System.out.println();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d("movieLinkShare", msg);
                        System.out.println();
                    }
                });
            }
        }
    }

    /**
     * Opens the first html-player link in the order afd, HLS, Uptobox, Hydrax in an external
     * player, and reports it with the matching label.
     */
    private void openHtmlPlayer() {
        setServerLink("#4");
        localParsingmSource = 6;
        String afdLink = "";
        String editionMovie = "";
        int playType = 0;
        if (!TextUtils.isEmpty(afd_link)) {
            afdLink = afd_link;
            playType = 5;
        } else if (!TextUtils.isEmpty(nowPlayHLS)) {
            afdLink = nowPlayHLS;
            playType = 1;
        } else if (!TextUtils.isEmpty(nowPlayUptobox)) {
            afdLink = nowPlayUptobox;
            playType = 4;
        } else if (!TextUtils.isEmpty(nowPlayHydrax)) {
            afdLink = nowPlayHydrax;
            playType = 2;
        }
        if (playType == 5) {
            editionMovie = "Afda";
        } else if (playType == 4) {
            editionMovie = "Uptobox";
        } else if (playType == 2) {
            editionMovie = "Hydrex";
        } else if (playType == 1) {
            editionMovie = "HLS";
        }
        ExternalPlayerUtil.openPlayer(this, afdLink, title, "0");
        EventTracker.trackPlayResult(movie_id, page_type + "", "3", "webview", "6", "", 0, editionMovie, "", process, page_load);
    }

    /**
     * 播放cdn
     */
    private void playCdnLink(String url) {
        // #6: plays the details' cflink as playUrlType 10 and starts subtitle analysis. No cflink
        // moves on to the next server; no details does nothing.
        if (movieHomeBean != null && movieHomeBean.data != null) {
            String cdnLink = movieHomeBean.data.cflink;
            if (TextUtils.isEmpty(cdnLink)) {
                ParsingControl(url, selectPosition);
                return;
            }
            setServerLink("#6");
            playUrlType = 10;
            localParsingmSource = 8;
            initPlayer(cdnLink, url);
            subtitleAnalysis(movieHomeBean.data);
        }
    }

    /**
     * 播放链接
     */
    final void playMovie(String v_720p, String v_360p, String v_1080p, String v_720p2, String v_360p2, String v_1080p2, String mflx_url, String mflx_url2, String mtb_url, String url) {
        // Stores every link, then plays the first non-empty one in this order: 1080p, 1080p2,
        // 720p, 720p2, 360p, 360p2, mflx_url, mflx_url2, mtb_url. If all are empty, nothing plays
        // and playUrlType keeps its old value.
        nowPlay720p = v_720p;
        nowPlay360p = v_360p;
        nowPlay1080p = v_1080p;
        nowPlay720p_2 = v_720p2;
        nowPlay360p_2 = v_360p2;
        nowPlay1080p_2 = v_1080p2;
        nowPlaymflx = mflx_url;
        nowPlaymtb = mtb_url;
        if (!TextUtils.isEmpty(v_1080p)) {
            playUrlType = 3;
            //视频播放
            initPlayer(v_1080p, url);
            return;
        }
        if (!TextUtils.isEmpty(v_1080p2)) {
            playUrlType = 4;
            //视频播放
            initPlayer(v_1080p2, url);
            return;
        }
        if (!TextUtils.isEmpty(v_720p)) {
            playUrlType = 1;
            //视频播放
            initPlayer(v_720p, url);
            return;
        }
        if (!TextUtils.isEmpty(v_720p2)) {
            playUrlType = 6;
            //视频播放
            initPlayer(v_720p2, url);
            return;
        }
        if (!TextUtils.isEmpty(v_360p)) {
            playUrlType = 2;
            //视频播放
            initPlayer(v_360p, url);
            return;
        }
        if (!TextUtils.isEmpty(v_360p2)) {
            playUrlType = 5;
            //视频播放
            initPlayer(v_360p2, url);
            return;
        }
        if (!TextUtils.isEmpty(mflx_url)) {
            playUrlType = 7;
            //视频播放
            initPlayer(mflx_url, url);
            return;
        }
        if (!TextUtils.isEmpty(mflx_url2)) {
            playUrlType = 8;
            //视频播放
            initPlayer(mflx_url2, url);
            return;
        }
        if (!TextUtils.isEmpty(mtb_url)) {
            playUrlType = 9;
            //视频播放
            initPlayer(mtb_url, url);
            return;
        }
    }

    /**
     * 播放分享链接
     */
    private void playShareLink(String url) {
        // #1: plays the share links from the details through playMovie. The #2 quality slots are
        // passed empty, so errors fall through 1080, 720, 360, then mflx. With no share link, the
        // #1 button is hidden and the next server runs.
        if (movieHomeBean != null && movieHomeBean.data != null) {
            String v_360p = movieHomeBean.data.v_360p;
            String v_720p = movieHomeBean.data.v_720p;
            String v_1080p = movieHomeBean.data.v_1080p;
            String mflx_fast = movieHomeBean.data.mflx_fast;
            String mflx_vid = movieHomeBean.data.mflx_vid;
            String mtb_url = movieHomeBean.data.tb;

            if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(mflx_fast) && TextUtils.isEmpty(mflx_vid) && TextUtils.isEmpty(mtb_url)) {
                setServiceIsShow("#1");
                ParsingControl(url, selectPosition);
            } else {
                setServerLink("#1");
                localParsingmSource = 1;
                nowPlay720p = "";
                nowPlay360p = "";
                nowPlay1080p = "";
                nowPlay720p_2 = "";
                nowPlay360p_2 = "";
                nowPlay1080p_2 = "";
                nowPlaymflx = "";
                playMovie(v_720p, v_360p, v_1080p, "", "", "", mflx_fast, mflx_vid, mtb_url, url);
                subtitleAnalysis(movieHomeBean.data);
            }

            return;
        }
        // Without details, it opens the html player if a link exists; otherwise nothing happens.
        if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax) || !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox)) {
            showHtmlSource = 1;
            startWebviewPlayer(url);
        }
    }

    /**
     * Removing the listener first keeps the stop from reaching this activity's callbacks.
     */
    private void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * 收藏电影
     *
     * @param urlSource 收藏成功时上报的来源
     */
    private void saveFav(int urlSource) {
        // Saves the favorite, then reads it back. On success it reports urlSource and sets the red
        // dots; otherwise it reports 9. Both favorite icons take the read-back state.
        FavoriteBean stored = null;
        if (movieHomeBean != null && movieHomeBean.data != null) {
            stored = new FavoriteBean();
            stored.movieId = movie_id;
            stored.postUrl = movieHomeBean.data.cover;
            stored.title = movieHomeBean.data.title;
            stored.videofrom = 0;
            DownloadManager2.getInstance().saveFavorite(stored);
            boolean isSaved = DownloadManager2.getInstance().isFavorite(stored.movieId);
            if (isSaved) {
                sendPoint(urlSource);
                PrefsUtil.putBoolean(MoviePlayerActivity.this, "TV_DOWN_SAVE_RED_DOT", true);
                PrefsUtil.putBoolean(AppContext.getContext(), "TOPIC_SAVE_RED_DOT", true);
                PointManager.getInstance().post("DOWN_POINT");
            } else {
                sendPoint(9);
            }
            ib_save_favorite.setSelected(isSaved);
            iv_d_save.setSelected(isSaved);
        }
    }

    private void sendPoint(int urlSource) {
        // Every point carries the movie id, title, entry source, subtitle state and orientation
        // code.
        EventTracker.trackPoint(movie_id, title, mSource, urlSource, "", "", 1, subtitleIsHave, "", ori_type);
    }

    private void sendTimePoint(long process) {
        // The process argument shadows the field. Stay time is the seconds since the last
        // onResume, and nothing is sent under one second.
        stayTime = (System.currentTimeMillis() - openTime) / 1000;
        if (stayTime != 0) {
            EventTracker.trackStay(movie_id, title, "", "", 1, stayTime, if_success, total_len, link_len, m123_len, flixer_len, server_len, cache_len, lname, process, is_local, mSource + "");
        }
        Log.d("my_tag", "onPause" + stayTime);
    }

    private void sendWattingPoint() {
        // Reported in seconds on every STATE_READY; waiting_len only changes on the first one.
        EventTracker.trackWaiting(1, lname, waiting_len / 1000, flixer_len, play_type);
        play_type = 1;//重置状态状态
    }

    /**
     * Requires movieHomeBean and its data to be non-null. A stored record keeps its progress.
     */
    private void setHistory() {
        HistoryBean historyBean = DownloadManager2.getInstance().getHistory(movie_id);
        historyBean = historyBean != null ? historyBean : new HistoryBean();
        historyBean.movieId = movie_id;
        historyBean.postUrl = movieHomeBean.data.cover;
        historyBean.title = movieHomeBean.data.title;
        historyBean.rate = movieHomeBean.data.rate;
        historyBean.videofrom = 0;
        DownloadManager2.getInstance().saveHistory(historyBean);
    }

    private void setHistoryProgress(PlayDataBean playDataBean) {
        // Seeks once per source to the saved position, which is in milliseconds as saved from the
        // seek bar. A position of 0, or no record, leaves the start position.
        if (!isSetHistory) {
            HistoryBean historyBean = DownloadManager2.getInstance().getHistory(playDataBean.movieId);
            if (historyBean != null) {
                if (historyBean.playProgress > 0) {
                    long progress = historyBean.playProgress;
                    if (player != null) {
                        player.seekTo(progress);
                    }
                }
            }
            isSetHistory = true;
        }
    }

    private void setPlaySpeed(float playSpeed) {
        if (player != null) {
            // Changes the speed without changing the pitch. With no player, the stored speed stays
            // as it was.
            mPlaySpeed = playSpeed;
            PlaybackParameters playbackParameters = new PlaybackParameters(mPlaySpeed, 1f);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    private void setServerLink(String serverName) {
        // Marks the server in use. Before switching, it saves the current position into the
        // history record and clears isSetHistory, so the new link resumes there. All buttons are
        // reset to the normal colours, then the one whose text equals lname is highlighted. With
        // the default order, "#5" highlights the third slot.
        lname = serverName;
        tv_progress_server.setText("server " + lname);
        tv_progress_server.setTag(lname);
        int progress = progressSeekBar.getProgress();
        if (progress > 0) {
            HistoryBean historyBean = DownloadManager2.getInstance().getHistory(movie_id);
            if (historyBean != null) {
                isSetHistory = false;
                historyBean.playProgress = progressSeekBar.getProgress();
                DownloadManager2.getInstance().saveHistory(historyBean);
            }
        }
        tv_progress_message.setVisibility(View.VISIBLE);
        tv_progress_message.setText(StringResources.getInstance().getString(516));
        tv_server1.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server2.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server3.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server4.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server5.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server6.setTextColor(getResources().getColor(R.color.aDQ));
        tv_server1.setBackgroundColor(getResources().getColor(R.color.aEk));
        tv_server2.setBackgroundColor(getResources().getColor(R.color.aEk));
        tv_server3.setBackgroundColor(getResources().getColor(R.color.aEk));
        tv_server4.setBackgroundColor(getResources().getColor(R.color.aEk));
        tv_server5.setBackgroundColor(getResources().getColor(R.color.aEk));
        tv_server6.setBackgroundColor(getResources().getColor(R.color.aEk));
        String server1 = tv_server1.getText().toString();
        String server2 = tv_server2.getText().toString();
        String server3 = tv_server3.getText().toString();
        String server4 = tv_server4.getText().toString();
        String server5 = tv_server5.getText().toString();
        String server6 = tv_server6.getText().toString();
        if (lname.equals(server1)) {
            tv_server1.setTextColor(getResources().getColor(R.color.aAB));
            tv_server1.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
        if (lname.equals(server2)) {
            tv_server2.setTextColor(getResources().getColor(R.color.aAB));
            tv_server2.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
        if (lname.equals(server3)) {
            tv_server3.setTextColor(getResources().getColor(R.color.aAB));
            tv_server3.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
        if (lname.equals(server4)) {
            tv_server4.setTextColor(getResources().getColor(R.color.aAB));
            tv_server4.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
        if (lname.equals(server5)) {
            tv_server5.setTextColor(getResources().getColor(R.color.aAB));
            tv_server5.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
        if (lname.equals(server6)) {
            tv_server6.setTextColor(getResources().getColor(R.color.aAB));
            tv_server6.setBackgroundColor(getResources().getColor(R.color.aDQ));
        }
    }

    /**
     * Hides every server button whose text equals serverName; none is shown again here.
     */
    private void setServiceIsShow(String serverName) {
        String server1 = tv_server1.getText().toString();
        String server2 = tv_server2.getText().toString();
        String server3 = tv_server3.getText().toString();
        String server4 = tv_server4.getText().toString();
        String server5 = tv_server5.getText().toString();
        String server6 = tv_server6.getText().toString();
        if (serverName.equals(server1)) {
            tv_server1.setVisibility(View.GONE);
        }
        if (serverName.equals(server2)) {
            tv_server2.setVisibility(View.GONE);
        }
        if (serverName.equals(server3)) {
            tv_server3.setVisibility(View.GONE);
        }
        if (serverName.equals(server4)) {
            tv_server4.setVisibility(View.GONE);
        }
        if (serverName.equals(server5)) {
            tv_server5.setVisibility(View.GONE);
        }
        if (serverName.equals(server6)) {
            tv_server6.setVisibility(View.GONE);
        }
    }

    private class TextPair {
        private String first;
        private String second;
    }

    private void setSubtitle(final boolean isNeedShowSubtitleSetting) {
        // Hands the player, the path and two listeners to mSubtitleEngine.
        mSubtitleEngine.a(player);
        mSubtitleEngine.setSubtitlePath(subtitlePath);
        mSubtitleEngine.setOnSubtitlePreparedListener(new com.avery.subtitle.c.b() {
            @Override
            public void b(@Nullable List<c> list) {
                // When the lines are prepared: start the engine, copy the lines and mark them
                // loaded. Then give the dialog the lines with the current subtitle time (0 before
                // any link was ready), and pass the offset to t.
                mSubtitleEngine.start();

                mSubtitles.clear();
                if (list != null) {
                    mSubtitles.addAll(list);
                }
                loadSubtitleStatus = true;
                if (movieSubtitleDialog != null) {
                    long time;
                    if (player == null || total_len == 0) time = 0;
                    else time = player.getCurrentPosition() + currentTime;
                    movieSubtitleDialog.setSubtitles(mSubtitles, time);
                }
                mSubtitleEngine.t(currentTime);
            }
        });
        mSubtitleEngine.setOnSubtitleChangeListener(new com.avery.subtitle.c.a() {
            @Override
            public void c(@Nullable c subtitle) {
                // With the switch off, the text view is left as it is; onCcSwitchChanged hides it.
                if(cc_switch) {
                    if (subtitle != null) {
                        tv_subtitle.setVisibility(View.VISIBLE);
                        tv_subtitle.setText(subtitle.e);
                    } else {
                        tv_subtitle.setVisibility(View.GONE);
                        tv_subtitle.setText("");
                    }
                }
                System.out.println();
            }
        });
        if (isNeedShowSubtitleSetting) {
            subtitleSetting();
        }
    }


    /**
     * Shows the first native ad in the given view if it has loaded.
     */
    private void showNativeAd(LinearLayout view) {
        AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);
        if (mNativeAd != null) {
            AdLoader.getInstance().showNativeAd(view, mNativeAd, adapterHelper);
        }
    }

    /**
     * Shows the loaded pause ad in a frame sized like the landscape one. It then loads the next
     * ad, whether or not one was shown.
     */
    private void showPauseAd(LinearLayout view) {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }

        if (mNativeAd2 != null) {
            AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);

            view.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
            params.width = getMyWindowWidth() / 2 + 50;
            params.height = params.width * 3 / 5;
            rl_native_all.setLayoutParams(params);
            AdLoader.getInstance().showNativeAd(view, mNativeAd2, adapterHelper);
        }
        AdLoader.getInstance().loadAd(moPubNative2);
    }

    /**
     * Shows the loaded banner ad in ll_adcontainer and reveals its close icon. Ad-free users get
     * nothing.
     */
    private void showBannerAd() {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }
        AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);
        if (mNativeAd3 != null) {
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
        AdLoader.getInstance().showNativeAd(ll_adcontainer, mNativeAd3, adapterHelper);
           
        }
    }

    /**
     * Rewarded ad on demand. Ad-free users and those with the invite-friend flag get none. With
     * adType 1, the first call pauses and explains the ad in AdPromptDialog; later calls pause and
     * show the ad if it is loaded, or else start loading it. Other ad types try the banner
     * manager.
     */
    private void showAdRewarded() {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }
        boolean invite_friend_full_new = PrefsUtil.getBoolean(AppContext.getContext(), "INVITE_FRIEND_FULL_NEW", false);
        if (invite_friend_full_new) {
            return;
        }
        if (AdConfig2.getInstance().adType == 1) {
            boolean first_open_m_or_tt = (Boolean) PrefsUtil.get(MoviePlayerActivity.this, "FIRST_OPEN_M_OR_TT", false);
            if (first_open_m_or_tt) {
                if (RewardedAdManager.getInstance().isLoaded()) {
                    isiVideoAdShowing = false;
                    onVideoPlayPause();
                    RewardedAdManager.getInstance().show();
                    EventTracker.trackAdShow(6);
                } else {
                    RewardedAdManager.getInstance().load();
                }
            } else {
                if (player != null && isPlaying()) {
                    onVideoPlayPause();
                }
                EventTracker.trackRemoveAdShow(2);
                PrefsUtil.put(MoviePlayerActivity.this, "FIRST_OPEN_M_OR_TT", true);
                AdPromptDialog adPromptDialog = new AdPromptDialog(MoviePlayerActivity.this, StringResources.getInstance().getString(205), StringResources.getInstance().getString(473), new AdPromptDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.trackRemoveAdClick(2, 2);
                        // Confirm and cancel act the same: show the ad if it is loaded, or else
                        // resume playback and load one.
                        if (RewardedAdManager.getInstance().isLoaded()) {
                            isiVideoAdShowing = false;
                            RewardedAdManager.getInstance().show();
                        } else {
                            onVideoPlayStart();
                            RewardedAdManager.getInstance().load();
                        }

                    }

                    @Override
                    public void onMembership() {
                        EventTracker.trackRemoveAdClick(1, 2);
                        startActivity(new Intent(MoviePlayerActivity.this, MembershipActivity.class));

                    }

                    @Override
                    public void onCancel() {
                        EventTracker.trackRemoveAdClick(2, 2);
                        if (RewardedAdManager.getInstance().isLoaded()) {
                            isiVideoAdShowing = false;
                            RewardedAdManager.getInstance().show();
                        } else {
                            onVideoPlayStart();
                            RewardedAdManager.getInstance().load();
                        }
                    }
                }, getResources().getConfiguration().orientation);

                adPromptDialog.show();
            }

        } else {
            if (BannerAdManager.getInstance().show(AppContext.getContext(), null)) {
            }
        }
    }

    /**
     * Types the already-downloaded notice and hides it three seconds after the typing ends.
     */
    private void showAlreadyText() {
        tv_already_down.setVisibility(View.VISIBLE);
        tv_already_down.start(StringResources.getInstance().getString(191));
        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeFinished() {
                new Handler()
                        .postDelayed(new Runnable() {
                            public void run() {
                                if (tv_already_down != null) {
                                    tv_already_down.setVisibility(View.GONE);
                                }
                            }
                        }, 3 * 1000);
            }
        });
    }

    /**
     * Opens the board panel and loads its config. The first conf whose id equals board id 1
     * becomes a BoardFragment with its sub list.
     */
    private void showBoardData() {
        EventTracker.trackPlayEvent(movie_id, title, mSource, 41, "", "", 1, 0, "", "1", mBoardName, mBoardId2);

        control_progress_bar2.setVisibility(View.VISIBLE);
        view_cover.setVisibility(View.VISIBLE);
        fl_container_board.setVisibility(View.VISIBLE);
        // The spinner, cover and container are shown before the request and hidden on failure. On
        // a response without a conf list, they stay visible.
        MovieApi.getBoardConfig(mBoardId1, mBoardId2, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                control_progress_bar2.setVisibility(View.GONE);
                view_cover.setVisibility(View.GONE);
                fl_container_board.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int source, String response) {
                Log.d("2", "onSuccess: "+response);
                BoardConfigBean board = JsonParser.fromJson(response, BoardConfigBean.class);
                if (board == null || board.getConf() == null) {
                    return;
                }
                for (BoardConfigBean.ConfBean boardConf : board.getConf()) {
                    // Hidden on the first entry even when no entry matches.
                    control_progress_bar2.setVisibility(View.GONE);
                    if (TextUtils.equals(mBoardId1, boardConf.getId())) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment boardFragment = BoardFragment.newInstance(movie_id, title, mSource, 1, mBoardId1, mBoardId2, board.getData(), boardConf.getSub());
                        fragmentTransaction.replace(R.id.dfmK, boardFragment);
                        fragmentTransaction.commit();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Toggles the controls. The lock icon follows them only in landscape, and showing them
     * restarts the five-second hide timer.
     */
    private void showControl() {
        if (rl_control.getVisibility() == View.VISIBLE) {
            rl_control.setVisibility(View.GONE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivScreenLock.setVisibility(View.GONE);
            }
        } else {
            rl_control.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ivScreenLock.setVisibility(View.VISIBLE);
            }
            controllerTimer();
        }
    }

    /**
     * Posted to the main handler. With adType 1 it shows a rewarded ad, but only when one is
     * loaded; otherwise it shows the banner manager's ad.
     */
    private void showFirstAD() {
        HandlerUtil.getHandler(AppContext.getContext()).post(new Runnable() {
            @Override
            public void run() {
                if (AdConfig2.getInstance().adType == 1) {
                    if (RewardedAdManager.getInstance().isLoaded()) {
                        isiVideoAdShowing = false;
                        RewardedAdManager.getInstance().show();
                        EventTracker.trackAdShow(6);
                    }
                } else {
                    BannerAdManager.getInstance().show(AppContext.getContext(), null);
                }
            }
        });

    }

    /**
     * Only one unlock dialog at a time. Unlocking shares the movie with the tag "m_lock", and
     * cancelling is tracked.
     */
    private void showLockDialog() {
        if (unLockVideoDialog != null && unLockVideoDialog.isShowing()) {
            return;
        }
        unLockVideoDialog = new UnlockVideoDialog(this, mtitle, movie_id, new UnlockVideoDialog.UnlockListener() {
            @Override
            public void onUnlock() {
                ShareUtils.share(MoviePlayerActivity.this, "m_lock", movie_id, title, 3);
            }
        });
        unLockVideoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventTracker.trackUnlockCancel(movie_id, title, "3");
            }
        });
        unLockVideoDialog.show();
    }

    /**
     * Share type 0 starts the invite-link flow; other types do nothing here.
     */
    private void showRemoveDialog() {

        shareDialog = new ShareDialog(this, false);
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShare(int shareType) {
                if (shareType == 0) {
                    gotoShareLink();
                }
            }
        });
        shareDialog.show();
    }


    /**
     * The notice window is the open interval (videoAdInterval - removeAdNoticeTime,
     * videoAdInterval). For example, 600 and 10 give 590 < t < 600. Since the position is compared
     * with the absolute interval, the notice can only appear during the first interval, and
     * isShowRemoveAd limits it to once.
     */
    private void showRemoveView(long positionSeconds) {
        if(isShowRemoveAd)return;
        long play_sec = AdConfig2.getInstance().videoAdInterval;
        long ad_play_sec = AdConfig2.getInstance().removeAdNoticeTime;
        long showRemoveAdtime = play_sec - ad_play_sec;
        Log.d("showRemoveView", "nowTime==" + positionSeconds + "  ad_play_sec=" + showRemoveAdtime);

        if (positionSeconds > showRemoveAdtime && positionSeconds < play_sec && !isShowRemoveAd && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            String showText = StringResources.getInstance().getString(760)
                    + ad_play_sec + "s";
            showControl();
            ic_remind_server.setVisibility(View.VISIBLE);
            EventTracker.trackRemoveAdShow(3);
            tv_remind_desc.setText(showText);
            tv_remind_click.setText(StringResources.getInstance().getString(761));
            goneTime();
            isShowRemoveAd = true;

        }

    }

    /**
     * Used while the screen is locked: taps only toggle the lock icon, and showing it restarts the
     * hide timer.
     */
    private void showScreenControl() {
        if (ivScreenLock.getVisibility() == View.VISIBLE) {
            ivScreenLock.setVisibility(View.GONE);
        } else {
            ivScreenLock.setVisibility(View.VISIBLE);
            controllerTimer();
        }
    }


    private void showXSpeedDialog() {
        // Speed popup. The current speed is highlighted, and each choice sets the label and the
        // speed, then closes the popup.
        View popWindow = LayoutInflater.from(this).inflate(R.layout.z13comers_header, null);
        PopupBuilder builder = new PopupBuilder(popWindow, null);
        PopupWindow mPopWindow = builder.create();
        LinearLayout ll_select_speed = popWindow.findViewById(R.id.ll_select_speed);
        TextView tv_speed_2 = popWindow.findViewById(R.id.tv_speed_2);
        TextView tv_speed_1d5 = popWindow.findViewById(R.id.tv_speed_1d5);
        TextView tv_speed_1d25 = popWindow.findViewById(R.id.tv_speed_1d25);
        TextView tv_speed_1 = popWindow.findViewById(R.id.tv_speed_1);
        TextView tv_speed_0d75 = popWindow.findViewById(R.id.tv_speed_0d75);
        if (mPlaySpeed == 1) {
            tv_speed_1.setTextColor(getResources().getColor(R.color.speed_selected));
        } else if (mPlaySpeed == 2) {
            tv_speed_2.setTextColor(getResources().getColor(R.color.speed_selected));
        } else if (mPlaySpeed == 1.5f) {
            tv_speed_1d5.setTextColor(getResources().getColor(R.color.speed_selected));
        } else if (mPlaySpeed == 1.25f) {
            tv_speed_1d25.setTextColor(getResources().getColor(R.color.speed_selected));
        } else if (mPlaySpeed == 0.75f) {
            tv_speed_0d75.setTextColor(getResources().getColor(R.color.speed_selected));
        }
        ll_select_speed.setOnClickListener(v -> {
            mPopWindow.dismiss();
        });
        tv_speed_2.setOnClickListener(v -> {
            setPlaySpeed(2);
            tv_x_speed.setText("2.0X");
            mPopWindow.dismiss();
        });
        tv_speed_1d5.setOnClickListener(v -> {
            tv_x_speed.setText("1.5X");
            setPlaySpeed(1.5f);
            mPopWindow.dismiss();
        });
        tv_speed_1d25.setOnClickListener(v -> {
            tv_x_speed.setText("1.25X");
            setPlaySpeed(1.25f);
            mPopWindow.dismiss();
        });
        tv_speed_1.setOnClickListener(v -> {
            tv_x_speed.setText("1.0X");
            setPlaySpeed(1);
            mPopWindow.dismiss();
        });
        tv_speed_0d75.setOnClickListener(v -> {
            tv_x_speed.setText("0.75X");
            setPlaySpeed(0.75f);
            mPopWindow.dismiss();
        });

    }

    /**
     * Launches the player with all settings as extras. First it finishes any activity registered
     * under "cerpx", the key onCreate uses for this screen.
     */
    public static void startMyActivity(Context mContext, String movie_id, String title, int movie_type, int Source, String artist,
                                       String movielist_id, boolean isFirstShowVideo, boolean shareStatus, boolean shareDialogFlag, boolean pipMode, String pipUrl) {
        ActivityTracker.getInstance().finishActivity("cerpx");
        Intent intent = new Intent(mContext, MoviePlayerActivity.class);
        intent.putExtra("movie_id", movie_id);
        intent.putExtra("Source", Source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movie_type);
        intent.putExtra("movielist_id", movielist_id);
        intent.putExtra("artist", artist);
        intent.putExtra("isFirstShowVideo", isFirstShowVideo);
        intent.putExtra("shareStatus", shareStatus);
        intent.putExtra("shareDialogFlag", shareDialogFlag);
        intent.putExtra("fromPip", pipMode);
        intent.putExtra("pipPlayUrl", pipUrl);
        mContext.startActivity(intent);
    }


    /**
     * Called on each progress tick with the playback second. A locked movie past freePlayTime
     * shows the unlock dialog and pauses. Otherwise, outside picture-in-picture, a video ad is due
     * at each positive multiple of videoAdInterval, at most once per second value; for rewarded
     * ads it also waits videoAdGap ms after the last completion. A banner is due at
     * bannerInterval, then at 360 plus each multiple of videoAdInterval. Example with 300 and 600:
     * video ads at 600 and 1200, banners at 300, 360, 960 and 1560.
     */
    private void startVideoAd(long showTime) {
        if (isLockMovie && showTime > AdConfig2.getInstance().freePlayTime) {
            showLockDialog();
            onVideoPlayPause();
            return;
        }

        if (isPIPMode)
            return;

        // Full-screen ad at each multiple of the video ad interval
        long node1 = showTime % AdConfig2.getInstance().videoAdInterval;

        if (AdConfig2.getInstance().adType == 1) {
            showRemoveView(showTime);

            Log.d("ProgressUpdate", node1 + "-----");
            Long adshowtime = startVideoAdtime.get(showTime);
            if (showTime > 0 && node1 == 0) {
                // Compares the wall clock with the field showTime, not the parameter. videoAdGap
                // defaults to 0, so any positive gap passes.
                if (System.currentTimeMillis() - this.showTime > videoAdGap) {
                    if (adshowtime == null) {
                        if (RewardedAdManager.getInstance().isLoaded()) {
                            startVideoAdtime.put(showTime, showTime);
                            showAdRewarded();
                            return;
                        } else {
                            // The ad is not loaded yet: start loading and fall through to the
                            // banner check.
                            RewardedAdManager.getInstance().load();
                        }

                    }
                }
            }
        } else {
            Long adshowtime = startVideoAdtime.get(showTime);
            if (showTime > 0 && node1 == 0) {
                if (adshowtime == null) {
                    if (BannerAdManager.getInstance().show(AppContext.getContext(), null)) {
                        startVideoAdtime.put(showTime, showTime);
                        return;
                    }
                }
            }
        }

        // Banner ad timing
        long node2;
        if (showTime <= AdConfig2.getInstance().bannerInterval) {
            node2 = showTime % AdConfig2.getInstance().bannerInterval;
        } else {
            // After the first banner interval, banners follow 360 s plus multiples of
            // videoAdInterval.
            node2 = (showTime - 360) % AdConfig2.getInstance().videoAdInterval;
        }
        Log.d("ProgressUpdate", node2 + "node2----");
        if (showTime > 0 && node2 == 0) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdPreloadManager.getInstance().preload();
            // The banner close icon being GONE is what marks that no banner is on screen. showBannerAd
            // makes it visible.
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showBannerAd();
                Log.d("ProgressUpdate", "start-----showAD3");

            }
        }
    }

    /**
     * With no html-player link, the next server runs. Otherwise the html player opens and the
     * attempt counts as 4. The spinner is hidden in both cases.
     */
    final void startWebviewPlayer(String html) {

        if (TextUtils.isEmpty(afd_link) && TextUtils.isEmpty(nowPlayHydrax)
            && TextUtils.isEmpty(nowPlayHLS)
            && TextUtils.isEmpty(nowPlayUptobox)) {
            ParsingControl(html, selectPosition);
        } else {
            showHtmlSource = 1;
            if_success = 4;
            iv_stop_show.setVisibility(View.VISIBLE);
            openHtmlPlayer();
        }
        control_progress_bar.setVisibility(View.GONE);
        tv_progress_message.setVisibility(View.GONE);
    }

    /**
     * Starts subtitle extraction when the details carry a sub_src link. vtype "1" uses
     * DownloadTask; any other vtype uses TvSeriesAnalysisSubtitleUtils, whose start takes the
     * arguments in a different order.
     */
    private void subtitleAnalysis(MovieDetailResponse.MovieDetailBean1 movieDetailInfo) {
        if (movieDetailInfo != null && movieDetailInfo.sub_src != null && !TextUtils.isEmpty(movieDetailInfo.sub_src.link)) {
            if (movieDetailInfo.sub_src.vtype.equals("1")) {
                if (movieAnalysisSubtitleUtils != null) {
                    movieAnalysisSubtitleUtils.stop();
                    movieAnalysisSubtitleUtils = null;
                }
                movieAnalysisSubtitleUtils = new DownloadTask();
                movieAnalysisSubtitleUtils.start(movieDetailInfo.sub_src.vid, movieDetailInfo.sub_src.link, movieDetailInfo.sub_src.source, movieDetailInfo.sub_src.vtype);
            } else {

                if (tvSeriesAnalysisSubtitleUtils != null) {
                    tvSeriesAnalysisSubtitleUtils.stop();
                    tvSeriesAnalysisSubtitleUtils = null;
                }

                tvSeriesAnalysisSubtitleUtils = new TvSeriesAnalysisSubtitleUtils();
                tvSeriesAnalysisSubtitleUtils.start(movieDetailInfo.sub_src.link, movieDetailInfo.sub_src.source, movieDetailInfo.sub_src.vid, movieDetailInfo.sub_src.vtype);
            }
        }
    }
    /**
     * Opens the subtitle dialog when a list is loaded and no dialog is showing. With no list, it
     * asks the server and shows a toast on failure.
     */
    private void subtitleSetting() {


        if (subtitleResponse != null) {
            List<SubtitleResponse.MovieSubittleInfoBean2> subtitles = subtitleResponse.data.subtitle;
            if (subtitles != null && subtitles.size() > 0) {

                control_progress_bar2.setVisibility(View.GONE);

                int orientation_value;
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    orientation_value = Configuration.ORIENTATION_LANDSCAPE;
                } else {
                    orientation_value = Configuration.ORIENTATION_PORTRAIT;
                }
                ViewGroup.LayoutParams layoutParams = rl_playerview_container.getLayoutParams();

                // The dialog gets the player container's height.
                int height = layoutParams.height;

                if (movieSubtitleDialog == null || !movieSubtitleDialog.isShowing()) {



                    movieSubtitleDialog = new SubtitleDialog(MoviePlayerActivity.this, cc_switch, movie_id, title, orientation_value, subtitleResponse.data.subtitle, height, new SubtitleDialog.OnSubtitleSelectListener() {


                        @Override
                        public void onSubtitleSelected(SubtitleResponse.MovieSubittleInfoBean2 subtitleInfo) {


                            if (subtitleInfo != null) {

                                // A pick clears the old lines and loads the new file without
                                // reopening the dialog. loadSubtitleStatus stays false until the
                                // new lines are prepared.
                                cc_lang = subtitleInfo.l_short;
                                mSubtitles.clear();

                                getSubtitleData(subtitleInfo, false);

                                loadSubtitleStatus = false;

                                movieSubtitleDialog.dismiss();
                            }
                        }


                        @Override
                        public void onCcSwitchChanged(boolean isOpen) {


                            cc_switch = isOpen;
                            if (isOpen) {



                                tv_subtitle.setVisibility(View.VISIBLE);
                                EventTracker.trackSubtitleSwitch(6, movie_id, title, "", "", 1);
                            } else {
                                tv_subtitle.setVisibility(View.GONE);
                                EventTracker.trackSubtitleSwitch(5, movie_id, title, "", "", 1);
                            }
                        }

                        @Override
                        public void onCancel() {
                            // Restores keep-screen-on and, in landscape, full-screen mode.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {

                                goneSystemUi();
                            }
                        }
                    }, 1);
                    movieSubtitleDialog.show();

                    long totalPlayMillisecond;
                    // Subtitle time for the dialog: the position plus the offset, or 0 before any
                    // link was ready.
                    if (player != null && total_len != 0) {
                        totalPlayMillisecond = player.getCurrentPosition() + currentTime;
                    } else {
                        totalPlayMillisecond = 0;
                    }
                    movieSubtitleDialog.setSubtitles(mSubtitles, totalPlayMillisecond);

                    movieSubtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                goneSystemUi();
                            }
                        }
                    });

                    movieSubtitleDialog.setOnPlayClickListener(new SrtView.OnPlayClickListener() {
                        @Override
                        public void onPause() {
                            // Pausing from the dialog also stops the dialog sync.
                            if (player != null) {
                                onVideoPlayPause();
                                handler.removeCallbacks(runnable);
                            }
                        }

                        @Override
                        public boolean onPlayClick(long curTime) {

                            if (player != null) {


                                // -100 means no subtitle line was picked, so the offset stays as it is
                                if (curTime != -100) {
                                    // The picked line's time minus the position becomes the
                                    // offset. Example: a line at 65000 ms picked at position 60000
                                    // gives +5000 and a "5.0s" toast.
                                    currentTime = curTime - player.getContentPosition();
                                    mSubtitleEngine.t(currentTime);

                                    if (currentTime > 0) {
                                        ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(435), FormatUtil.format("%.1f", Math.abs(currentTime * 1.0 / 1000)) + "s"));

                                    } else {
                                        ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(326), FormatUtil.format("%.1f", Math.abs(currentTime * 1.0 / 1000)) + "s"));
                                    }
                                }

                                // Playback resumes unless the user had paused with the play
                                // button.
                                if (!isPlaying() && click_playing_Type != 1) {


                                    onVideoPlayStart();
                                    handler.post(runnable);
                                }
                                return true;
                            }
                            return false;
                        }
                    });

                    // Shift the subtitles half a second earlier
                    movieSubtitleDialog.setOnDelayDecreaseClickListener(v -> {
                        currentTime -= 500;
                        mSubtitleEngine.t(currentTime);
                        // The toast shows the distance from the server offset. Example: a server
                        // offset of 1000 and an offset of 1500 show "0.5s".
                        long server_subtitle = currentTime - PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                        String s = FormatUtil.format("%.1f", Math.abs(server_subtitle * 1.0 / 1000));



                        if (server_subtitle > 0) {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(405), s + "s"));
                        } else {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(572), s + "s"));
                        }
                    });

                    // Shift the subtitles half a second later
                    movieSubtitleDialog.setOnDelayIncreaseClickListener(v -> {
                        currentTime += 500;
                        mSubtitleEngine.t(currentTime);


                        // Same distance from the server offset as in the decrease toast.
                        long server_subtitle = currentTime - PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                        String s = FormatUtil.format("%.1f", Math.abs(server_subtitle * 1.0 / 1000));
                        if (server_subtitle > 0) {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(650), s + "s"));
                        } else {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(456), s + "s"));
                        }

                    });

                    // Go back to the server's offset and clear the user's own adjustment
                    movieSubtitleDialog.setOnDelayResetClickListener(v -> {
                        currentTime = PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                        mSubtitleEngine.t(currentTime);
                        PrefsUtil.putLong(getApplicationContext(), MOVIE_SUBTITLE, 0);


                        ToastUtil.show(StringResources.getInstance().getString(620));
                    });

                    movieSubtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // This listener replaces the one above, so it restores the screen too.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                goneSystemUi();
                            }

                            // Code of the parsing source reported with the subtitle event
                            int parsingSource = 3;
                            // 4 for #2, 6 for an mflx link under #1, 5 for any other #1 link, and
                            // 3 otherwise.
                            if (localParsingmSource == 5) {

                                parsingSource = 4;
                            } else {
                                if (localParsingmSource == 1) {

                                    if (playUrlType == 7 || playUrlType == 8) {

                                        parsingSource = 6;
                                    } else {
                                        parsingSource = 5;
                                    }
                                }
                            }


                            if (loadSubtitleStatus) {
                                // Saves the user's adjustment relative to the server offset, so
                                // the cached path can add the two back together. Example: server
                                // offset 2000 and offset 2500 store 500 with direction "1"; the
                                // next cached load reads 500 + 2000.
                                long adjustment_time = currentTime - PrefsUtil.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                                String adjustment_time_format = FormatUtil.format("%.1f", Math.abs((adjustment_time * 1.0) / 1000));
                                String direction;
                                if (adjustment_time == 0) {
                                    direction = "3";
                                    EventTracker.trackSubtitleAdjust(title, 1, movie_id, adjustment_time_format, direction, parsingSource + "", cc_lang);

                                } else if (adjustment_time > 0) {
                                    direction = "1";
                                    EventTracker.trackSubtitleAdjust(title, 1, movie_id, adjustment_time_format, direction, parsingSource + "", cc_lang);

                                } else {
                                    direction = "2";
                                    EventTracker.trackSubtitleAdjust(title, 1, movie_id, adjustment_time_format, direction, parsingSource + "", cc_lang);

                                }
                                PrefsUtil.putLong(getApplicationContext(), MOVIE_SUBTITLE, adjustment_time);

                            }
                        }
                    });

                    movieSubtitleDialog.setOnFeedbackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Same source mapping as the dismiss report.
                            int parsingmSource = 3;
                            if (localParsingmSource == 5) {

                                parsingmSource = 4;
                            } else {
                                if (localParsingmSource == 1) {

                                    if (playUrlType == 7 || playUrlType == 8) {

                                        parsingmSource = 6;
                                    } else {
                                        parsingmSource = 5;
                                    }
                                }
                            }

                            // Reports a subtitle problem of kind 5. Only a failure shows a toast,
                            // and the dialog closes either way.
                            MovieApi.reportSubtitle(5, movie_id, parsingmSource, cc_lang, new ApiCallback() {
                                @Override
                                public void onSuccess(int requestCode, String response) {

                                }

                                @Override
                                public void onFailure(int requestCode, String errorMessage) {
                                    ToastUtil.show(StringResources.getInstance().getString(508));
                                }
                            });
                            movieSubtitleDialog.dismiss();
                        }
                    });
                }

            } else {
                loadSubTitleInfo(true);
            }
        } else {
            loadSubTitleInfo(true);
        }
    }


    public MediaSource buildMediaSource(String url, String type) {

        // A missing link (null: a field the server left out) fails to play like an empty one.
        Uri uri = Uri.parse(url == null ? "" : url);
        // With no type, the content type is inferred from the URI; otherwise from "." plus the
        // type, such as ".m3u8".
        int type_value;
        if (TextUtils.isEmpty(type)) {
            type_value = Util.inferContentType(uri);
        } else {
            type_value = Util.inferContentType("." + type);
        }
        MediaSource mediaSource = null;
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // HTTP factory with the fixed user agent "ExoCastDemoPlayer", default timeouts and
        // cross-protocol redirects allowed. The speed listener is attached here and to the
        // wrapping factory.
        DataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", transferlister, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true);
        // DefaultDataSourceFactory also reads local files, so a downloaded path goes through the
        // same route as a remote link.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, transferlister, mediaDataSourceFactory);
        switch (type_value) {
            case C.TYPE_SS:
                // SmoothStreaming and DASH fetch their manifests through the plain HTTP factory
                // and their chunks through the wrapping factory.
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        mediaDataSourceFactory).createMediaSource(uri);
                AppLogger.debug(Constants.TAG, "..buildMediaSource...TYPE_SS...");
                break;
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        mediaDataSourceFactory).createMediaSource(uri);
                AppLogger.debug(Constants.TAG, "..buildMediaSource...TYPE_DASH...");
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                AppLogger.debug(Constants.TAG, "..buildMediaSource...TYPE_HLS...");
                break;
            case C.TYPE_OTHER:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
                AppLogger.debug(Constants.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type_value);
        }

        return mediaSource;
    }


    public void goneSystemUi() {

        // API 12 to 18 hide the navigation and status bars. API 19 and up use sticky immersive
        // mode and also set the window full-screen flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void initBannerAd() {
        // The banner request is built once and loaded on every call. Its ad waits in mNativeAd3
        // until startVideoAd shows it.
        if (moPubNative3 == null) {
            moPubNative3 = AdLoader.getInstance().requestNativeAd(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    mNativeAd3 = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdLoader.getInstance().loadAd(moPubNative3);
    }

    /**
     * Refreshes the time label and both bars, then checks ads for the current second. Example: a
     * duration of 5400000 ms with 40% buffered gives a secondary progress of 2160000; position
     * 61234 ms shows second 61 and calls startVideoAd(61).
     */
    private void triggerProgressUpdate() {
        if (player != null) {

            int bufferedPercentage = player.getBufferedPercentage();
            long progress = player.getContentPosition();

            long secDuration = player.getDuration();
            long secProgress = progress / 1000;


            String curPlayTime = TimeFormatter.formatDuration(secProgress);
            progressCurrentTime.setText(curPlayTime);

            // The max is the millisecond value from getDuration, matching the millisecond
            // progress.
            progressSeekBar.setMax((int) secDuration);
            progressSeekBarPip.setMax((int) secDuration);
            progressSeekBar.setSecondaryProgress((int) (progressSeekBar.getMax() * (bufferedPercentage / 100f)));
            progressSeekBarPip.setSecondaryProgress((int) (progressSeekBarPip.getMax() * (bufferedPercentage / 100f)));
            progressSeekBar.setProgress((int) progress);
            progressSeekBarPip.setProgress((int) progress);

            hideControl();


            startVideoAd(secProgress);
        }
    }

    public boolean isProgressLoopRunning() {
        return progressUpdateReactor != null && !progressUpdateReactor.isDisposed();
    }


    public boolean isPlaying() {
        // Buffering, or a player set not to play, counts as not playing.
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returned from the share page
        if (requestCode == 1111) {
            shareStatus = true;
            if (iv_remove_ad != null) {
                iv_remove_ad.setVisibility(View.GONE);
            }
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
        }

        // Returned from the unlock page
        if (requestCode == 1001) {

            isLockMovie = false;
            if (unLockVideoDialog != null && unLockVideoDialog.isShowing()) {
                unLockVideoDialog.dismiss();
            }

            PrefsUtil.putBoolean(this, "UserUnlockMovie" + movie_id, true);
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait.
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
            // After more than ten minutes since the last resume, the exit prompt may take the
            // place of the normal back.
            long time = System.currentTimeMillis();
            long dValue = (time - openTime) / 1000;
            if (dValue > 10 * 60) {
                if (!ShareUtils.showExitPrompt(MoviePlayerActivity.this)) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
            // After a Home-triggered picture-in-picture, back also goes to the main screen.
            if (isClickHome) {
                ExternalPlayerUtil.backToMain(this);
                isClickHome = false;
            }
        }
    }

    @Override
    public void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A swipe up over the layer's full height adds 1.0 to the brightness captured in onDown,
        // clamped to 0..1. Example: height 1000 and 250 px up from 0.4 give 0.65, shown as 65%.
        float moveDistance = e1.getY() - e2.getY();
        float chageV = moveDistance / ly_VG.getHeight();
        float tempV;
        tempV = brightness + chageV;
        if (tempV < 0) {
            tempV = 0;
        } else if (tempV > 1.0f) {
            tempV = 1.0f;
        }
        mLayoutParams.screenBrightness = tempV;
        mWindow.setAttributes(mLayoutParams);
        int progress = (int) (tempV * 100);
        scl.setProgress(progress);
        scl.setTvProgress(progress + "%");
        scl.setImageResource(R.drawable.n22fade_tint);
        scl.show();
    }

    /**
     * Opens a cast popup and fills it with a header row and a list row for each movie and TV
     * playlist of the cast member. The inline ad is removed while the popup is open and reloaded
     * when it closes; its "more" popup dismisses it on close.
     */
    public void onCastClick(CastMoviesResponse.DataBeanX.DataBean.Movies20Bean movie) {
        if (movie == null) {
            return;
        }
        EventTracker.reportDetailEvent(movie_id, title, mSource, 18, "", "", 1, 0, movie.getTitle(), "", movie.getId());
        closeAd();
        moviesDetailPop = new MoviesDetailPopup(this, movie.getTitle());
        moviesDetailPop.showAsDropDown(rl_playerview_container);
        moviesDetailPop.setOnMoreClickListener(new MoviesDetailPopup.MoreClickListener() {
            @Override
            public void onMoreClick(MovieTabBean tabBean) {
                EventTracker.reportDetailEvent(movie_id, title, mSource, 24, "", "", 1, 0, movie.getTitle(), "", movie.getId());
                moviesDetailPop2 = new MoviesDetailPopup(MoviePlayerActivity.this, movie.getTitle());
                moviesDetailPop2.showAsDropDown(rl_playerview_container);
                List<MovieTabBean> rows = new ArrayList<>();
                tabBean.type = 0;
                tabBean.moreTitle = movie.getTitle();
                rows.add(tabBean);
                moviesDetailPop2.setData(rows);

                moviesDetailPop2.setPopDismissListener(new MoviesDetailPopup.PopDismissListener() {
                    @Override
                    public void onDismiss() {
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
                if (isFinishing()) {
                    return;
                }
                // A failure shows an empty popup.
                moviesDetailPop.setData(null);
            }

            @Override
            public void onSuccess(int code, String response) {
                CastDataResponse castDataResponse = JsonParser.fromJson(response, CastDataResponse.class);
                if (castDataResponse != null) {
                    CastDataResponse.DataBean dataBean = castDataResponse.getData();

                    List<CastPlaylistItem> cast_movie_20 = dataBean.getCast_movie_20();
                    List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_movie = dataBean.getCast_movie();

                    List<CastPlaylistItem> cast_tvshow_20 = dataBean.getCast_tvshow_20();
                    List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> cast_tvshow = dataBean.getCast_tvshow();

                    if (cast_movie_20 != null && cast_movie_20.size() > 0) {
                        for (CastPlaylistItem playlist20 : cast_movie_20) {

                            MovieTabBean movieTabBean = new MovieTabBean();
                            movieTabBean.type = 3;
                            movieTabBean.mlist_id = playlist20.getPlaylist_key();
                            movieTabBean.videoType = playlist20.getInfo_type();
                            movieTabBean.data_type = playlist20.getData_type();
                            movieTabBean.secdisplayname = "Movies";
                            movieTabBean.secname = playlist20.getSecname();
                            if (TextUtils.equals("1", playlist20.getSeeall())) {
                                movieTabBean.moreTitle = playlist20.getSeeall_value();
                            }
                            if (cast_movie != null && cast_movie.size() > 0) {
                                // The header row carries the full cast list when one exists.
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
                    moviesDetailPop.setData(listItems);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Subtitles need a link that has been ready at least once.
            case R.id.dbui:
                rl_control.setVisibility(View.GONE);
                sendPoint(11);
                if(total_len!=0){
                    control_progress_bar2.setVisibility(View.VISIBLE);
                    subtitleSetting();
                }
                break;
            case R.id.dCTj:
                // When #4 is the first visible server, the play icon reopens the html player
                // instead of resuming.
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
                // While locked, taps only toggle the lock icon.
                if (isScreenLockStatus) {
                    showScreenControl();
                    break;
                }
                // When ClickThrottleUtil allows it, the tap toggles playback; otherwise it toggles
                // the controls.
                if (com.dralatro.vidosy.util.ClickThrottleUtil.isAllowed(500L)) {
                    if (isPlaying()) {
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
            // Server slots pass their current code text to clickService.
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
                if (TextUtils.isEmpty(nowPlayingUrl)) return;
                ExternalPlayerUtil.playWithExternalPlayer(this, nowPlayingUrl, title, movie_id);
                break;
            case R.id.dAXr:
                clickService(tv_server5.getText().toString());
                break;
            case R.id.ddUA:
                showSwitchServerReminder();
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
                    if (null != createSampleMediaData()) {
                        casty.getPlayer().i(createSampleMediaData());
                    }
                } catch (Exception e) {

                }
                break;
            // Pausing here marks a user pause and shows the pause ad; playing clears the mark and
            // the ad.
            case R.id.dbcl:
                if (player != null) {
                    if (isPlaying()) {
                        click_playing_Type = 1;
                        sendPoint(2);
                        isClickPlayPause = true;
                        onVideoPlayPause();
                        showPauseAd(ll_ad_stop_view);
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
            // Locking hides the controls and detaches the gesture listener; unlocking restores
            // both.
            case R.id.dCZh:
                controllerTimer();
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
            // Recommendation popup: playback pauses while it is open.
            case R.id.djFM:
                sendPoint(38);
                rl_control.setVisibility(View.GONE);
                onVideoPlayPause();
                new PlayerMenuPopup(MoviePlayerActivity.this, recommendResponse, movie_id).show(new PlayerMenuPopup.RecommendPopListener() {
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
                // The #6 hint closes without a report.
                if(TextUtils.equals(tv_remind_click.getText().toString(),"#6")){
                    break;
                }
                EventTracker.reportRemindEvent(2, 3);
                break;
            case R.id.djPR:
                // The #6 hint switches to #6; the remove-ad notice opens membership.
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
                closeBannerAd();
                break;

            case R.id.dEAw:
                // Retry starts the server order from the first entry when details exist, or
                // reloads everything otherwise. The config is fetched again either way.
                btn_retry.setVisibility(View.GONE);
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
                // The server dialog needs the details and the order.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and registers this screen under "cerpx", then reads the extras,
        // builds the views and loads data and ads.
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
        // initView must run before loadData, which uses the views.
        initView();
        process = 1;
        loadData(movie_id);
        getRecommendData();
        initAd();
        initNativeAd();
        initBannerAd();
        // stored interval is in seconds; default to 30 s
        if (videoAdGap == 0) {
            videoAdGap = 30000;
        } else {
            // Example: a stored gap of 45 becomes 45000 ms.
            videoAdGap = videoAdGap * 1000;
        }
        initRewarded();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mHomeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(mHomeKeyReceiver, intentFilter);
        // Starts both the first-wait clock and the total-time clock.
        waiting_len = System.currentTimeMillis();
        outTime = System.currentTimeMillis();
        // Shows the controls at start, which also starts the hide timer.
        showControl();
    }

    @Override
    protected void onDestroy() {
        // save the playback position to the history record
        if (progressSeekBar.getProgress() > 0) {
            HistoryBean historyBean = DownloadManager2.getInstance().getHistory(movie_id);
            if (historyBean != null) {
                historyBean.playProgress = progressSeekBar.getProgress();
                // The max is stored as the total, in milliseconds like the progress.
                historyBean.totalPlayProgress = progressSeekBar.getMax();
                DownloadManager2.getInstance().saveHistory(historyBean);
            }
        }
        MovieAnalysisUtils.getInstance().release();
        if (movieAnalysisUtils != null) {
            movieAnalysisUtils.release();
            movieAnalysisUtils = null;
        }
        mSubtitleEngine.destroy();
        super.onDestroy();
        stopProgressLoop();
        releasePlayer();
        PlayerAdState.playerOpen = false;
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
        outTime = System.currentTimeMillis() - outTime;
        // Time on screen in seconds, with 1 when a link played and 2 otherwise.
        EventTracker.reportPlayTime(1, lname, outTime / 1000, if_success == 1 ? 1 : 2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            leftmargin = 250;
            topmargn = 100;
            // Landscape: full-size player, server label, speed and recommendation buttons,
            // half-width banner, 22 sp subtitles and immersive mode.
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

                if (null != recommendResponse) {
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

                mParams.width = getMyWindowWidth() / 2 + 50;

                mParams.height = mParams.width * 3 / 5;

                rl_native_all.setLayoutParams(mParams);

                tv_subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);


                goneSystemUi();
                hideControl();
            } else {

                // Portrait: restores the saved layout, unlocks the screen, removes the banner and
                // uses 12 sp subtitles.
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
                isScreenLockStatus = false;
                ivScreenLock.setImageResource(R.drawable.j12betrayed_default);
                tv_title2.setVisibility(View.INVISIBLE);
                ly_screen_da.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_back2.setVisibility(View.INVISIBLE);

                rl_playerview_container.setLayoutParams(rl_playerview_container_layoutParams);

                view_progress_bar.setLayoutParams(rlParamsPor_view_progress_bar);

                visibleSystemUi();

                closeBannerAd();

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
        // Captures the starting position, volume and brightness that each gesture measures from.
        if (null != player) {
            oldProgress = player.getContentPosition();
            newProgress = oldProgress;
        }
        oldVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        brightness = mLayoutParams.screenBrightness;

        // No override means the window follows the system, so the system brightness (0 to 255) is
        // scaled to 0..1.
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            brightness = mBrightnessHelper.getBrightness() / 255f;
        }

    }

    @Override
    public void onFF_REWGesture(MotionEvent firstMotionEvent, MotionEvent secondMotionEvent, float distanceX, float distanceY) {

        // Each pixel of horizontal drag moves 800 ms from the onDown position. Example: 100 px
        // right targets +80000 ms, clamped to the duration; left drags are clamped at 0. The
        // player seeks on every move.
        float deltaX = secondMotionEvent.getX() - firstMotionEvent.getX();

        // Horizontal moves within 50 px are a dead zone and keep the touch-down position.
        if (deltaX > 50) {
            scl.setImageResource(R.drawable.q17buffering_from);
            newProgress = (long) (oldProgress + ((secondMotionEvent.getX() - firstMotionEvent.getX()) * 800));

            if (null != player) {
                if (newProgress > player.getDuration()) {
                    newProgress = player.getDuration();
                }
            }
        } else if (deltaX < -50) {
            scl.setImageResource(R.drawable.z3fetched_notify);
            newProgress = (long) (oldProgress + ((secondMotionEvent.getX() - firstMotionEvent.getX()) * 800));

            if (newProgress < 0) {
                newProgress = 0;
            }
        }

        if (null != player) {

            progressSeekBar.setProgress((int) newProgress);

            player.seekTo(newProgress);

            String crTime = TimeFormatter.formatDuration(newProgress / 1000);

            progressCurrentTime.setText(crTime);

            scl.setTvProgress(crTime + "/" + end_time.getText());

            scl.setProgressVisibility(View.GONE);

            scl.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the screen is locked; it only shows the lock icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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
        // A new movie request: stop playback and clear the ad seconds, html links, subtitle data
        // and timers, then read the new extras.
        releasePlayer();
        startVideoAdtime.clear();
        btn_retry.setVisibility(View.GONE);
        player_mask.setVisibility(View.VISIBLE);
        tv_subtitle.setText("");
        tv_subtitle.setVisibility(View.GONE);
        control_progress_bar2.setVisibility(View.VISIBLE);
        tv_progress_message.setVisibility(View.VISIBLE);
        total_len = 0;
        subtitleResponse = null;

        MovieAnalysisUtils.getInstance().release();

        process = 1;
        isShowHtlmPlay = false;
        upLoadMovieUrl = "";
        nowPlayHydrax = "";
        nowPlayHLS = "";
        nowPlayUptobox = "";
        afd_link = "";
        String newMovieId = intent.getStringExtra("movie_id");
        mSource = intent.getIntExtra("Source", 0);
        movie_type = intent.getIntExtra("movie_type", 0);
        mtitle = intent.getStringExtra("title");
        for_movielist_id = intent.getStringExtra("movielist_id");
        pipPlayUrl = intent.getStringExtra("pipPlayUrl");
        martist = intent.getStringExtra("artist");
        shareStatus = intent.getBooleanExtra("shareStatus", false);
        shareDialogFlag = intent.getBooleanExtra("shareDialogFlag", false);

        this.mdatabean.url = "";
        this.mdatabean.movieId = newMovieId;

        selectPosition = 0;
        // The same movie with details loaded restarts the server order; otherwise the data loads
        // again.
        if (newMovieId.equals(movie_id) && movieHomeBean != null) {
            ParsingControl(newMovieId, selectPosition);
        } else {
            movie_id = newMovieId;
            loadData(newMovieId);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also reports the stay time. In picture-in-picture it records the finish in
        // clickPipType and finishes the screen.
        onVideoPlayPause();
        sendTimePoint(1);
        if (isPIPMode) {
            clickPipType = 1;
            finish();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (isInPictureInPictureMode) {
            // Entering the small window shows the thin bar, drops the pause ad and wires up the
            // window's play/pause action.
            progressSeekBarPip.setVisibility(View.VISIBLE);
            closeNativeAd();
            // The window's play/pause action, and the receiver of its taps.
            initPictureInPictureActions();
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Play starts playback, and any other value pauses. The action is then rebuilt
                    // to show the opposite control.
                    if (intent.getIntExtra(EXTRA_CONTROL_TYPE, 0) == CONTROL_TYPE_PLAY) {
                        onVideoPlayStart();
                    } else {
                        onVideoPlayPause();
                    }
                    initPictureInPictureActions();
                }
            };
            registerReceiver(mReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));

            isPIPMode = true;

        } else {

            isPIPMode = false;

            progressSeekBarPip.setVisibility(View.GONE);

            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }
            mReceiver = null;
            // leaving picture-in-picture without a click: reopen the full player
            if (clickPipType == 0) {
                if (App.currentActivity != null) {
                    startMyActivity(App.currentActivity, movie_id, title, movie_type, mSource, martist, for_movielist_id, true, shareStatus, shareDialogFlag, true, nowPlayingUrl);
                }

                // A banner ad is posted after the reopen.
                HandlerUtil.getHandler(App.getInstance()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (BannerAdManager.getInstance().show(App.getInstance(), null)) {
                            EventTracker.reportAdEvent(8);
                        }

                    }
                });
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.v24consent_accurse;
    }

    @Override
    protected void setViewText() {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Steps down to the next link of the active source. Source 1: 1080, 720, 360, mflx fast,
        // then mflx vid from the same nowPlaymflx, then the next server; errors mentioning ENOENT
        // are not reported. Source 4: 1080, 1080 #2, 720, 720 #2, 360, 360 #2, then cloud parsing.
        // Source 2 runs the same chain but ends with the next server. Any other source goes
        // straight to the next server.
        String errorInfo = error.toString();
        int pType = 1;
        String url = nowPlayingUrl;
        String playType = "1080p";
        if (localParsingmSource == 1) {
            pType = 1;
            if (playUrlType == 3) {
                playUrlType = 1;
                initPlayer(nowPlay720p, movie_id);
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 2;
                initPlayer(nowPlay360p, movie_id);
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 7;
                initPlayer(nowPlaymflx, movie_id);
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else if (playUrlType == 7) {
                playType = "mflx_fast";
                playUrlType = 8;
                initPlayer(nowPlaymflx, movie_id);
                if (errorInfo.contains("open failed: ENOENT")) {

                } else {
                    EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "1", "", pType, playType, "", process, page_load, url);
                }
            } else {
                // mflx vid or an unmatched type: report, then move to the next server.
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
                initPlayer(nowPlay1080p_2, movie_id);
                playType = "1080p";
            } else if (playUrlType == 4) {
                pType = 2;
                playUrlType = 1;
                initPlayer(nowPlay720p, movie_id);
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 6;
                initPlayer(nowPlay720p_2, movie_id);

            } else if (playUrlType == 6) {
                pType = 2;
                playUrlType = 2;
                initPlayer(nowPlay360p, movie_id);
                playType = "720p";
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 5;
                initPlayer(nowPlay360p_2, movie_id);
            } else {
                EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "4", "", 2, "360p", "", process, page_load, url);
                cloudParsing(movieHomeBean, movie_id);
                return;
            }
            Log.d("onPlayerError", errorInfo + "222playUrlType=" + playUrlType);
            EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), "4", "", pType, playType, "", process, page_load, url);
        } else if (localParsingmSource == 2) {
            pType = 1;
            if (playUrlType == 3) {
                playUrlType = 4;
                initPlayer(nowPlay1080p_2, movie_id);
                playType = "1080p";
            } else if (playUrlType == 4) {
                pType = 2;
                playUrlType = 1;
                initPlayer(nowPlay720p, movie_id);
            } else if (playUrlType == 1) {
                playType = "720p";
                playUrlType = 6;
                initPlayer(nowPlay720p_2, movie_id);

            } else if (playUrlType == 6) {
                pType = 2;
                playUrlType = 2;
                initPlayer(nowPlay360p, movie_id);
                playType = "720p";
            } else if (playUrlType == 2) {
                playType = "360p";
                playUrlType = 5;
                initPlayer(nowPlay360p_2, movie_id);
            } else {
                EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), localParsingmSource + "", "", 2, "360p", "", process, page_load, url);
                ParsingControl(movie_id, selectPosition);
                return;
            }
            EventTracker.reportPlayError(movie_id, page_type + "", "3", error.getMessage(), localParsingmSource + "", "", pType, playType, "", process, page_load, url);
        } else {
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
            case Player.STATE_BUFFERING:
                // Buffering shows the spinner and speed and stops the subtitle sync.
                control_progress_bar.setVisibility(View.VISIBLE);
                tv_progress_message.setVisibility(View.VISIBLE);
                tv_progress_message2.setVisibility(View.VISIBLE);
                System.out.println();
                handler.removeCallbacks(runnable);
                break;
            case Player.STATE_READY:
                // Ready: hide the mask, run the progress loop and record the first wait. Then set
                // the duration label, report the link, resume the saved position and restart the
                // subtitle sync.
                player_mask.setVisibility(View.GONE);
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                tv_progress_message.setVisibility(View.GONE);
                tv_progress_message2.setVisibility(View.INVISIBLE);
                startProgressLoop();
                if (isFirstPlayer) {
                    isFirstPlayer = false;
                    waiting_len = System.currentTimeMillis() - waiting_len;
                }

                sendWattingPoint();

                if (player == null) {
                    return;
                }
                if (player != null) {
                    long duration = player.getDuration();
                    player.getContentPosition();
                    duration = duration / 1000;

                    String durationText = TimeFormatter.formatDuration(duration);
                    end_time.setText(durationText);

                    movieLinkShare(mdatabean);
                    setHistoryProgress(mdatabean);
                    handler.post(runnable);

                    // Only the first ready after initPlayer counts as success and fixes the cache
                    // time in seconds.
                    if(if_success==3){
                        if_success = 1;
                        cache_len=new Date().getTime()-cache_len;
                        cache_len=cache_len/1000;
                    }
                    total_len = duration;
                    // Stays paused when auto-play is off or a rewarded ad is on screen.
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

        // Only user drags update the label; the progress is in milliseconds and is shown as
        // seconds.
        if (fromUser) {
            String positionText = TimeFormatter.formatDuration(progress / 1000);
            progressCurrentTime.setText(positionText);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the stay timer and resumes unless the user paused or a rewarded ad is showing.
        openTime = System.currentTimeMillis();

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
        // Seek bar progress is the player position in ms; the subtitle dialog gets it plus the
        // subtitle offset, as the periodic update does.
        play_type = 2;
        if (player != null) {
            player.seekTo(seekBar.getProgress());
        }
        if (movieSubtitleDialog != null) {
            movieSubtitleDialog.seekTo((int) (currentTime + seekBar.getProgress()));
        }
    }


    /**
     * Opens a popup for a list title and loads its first 30 movies. Related-list titles report 20
     * and others 22. A failure sets an empty list, and an empty answer leaves the popup as it was.
     */
    public void onTitleClick(MovieTabBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals("relatedmovie_info", bean.secname) || TextUtils.equals("relatedm_info", bean.secname)) {
            EventTracker.trackMovieListClick(movie_id, title, mSource, 20, "", "", 1, 0, "", bean.mlist_id, "");
        } else {
            EventTracker.trackMovieListClick(movie_id, title, mSource, 22, "", "", 1, 0, "", bean.mlist_id, "");
        }

        closeAd();
        moviesDetailPopTitle = new MoviesDetailPopup(MoviePlayerActivity.this, bean.secdisplayname);
        moviesDetailPopTitle.showAsDropDown(rl_playerview_container);
        moviesDetailPopTitle.setPopDismissListener(() -> initAd());
        List<MovieTabBean> datas = new ArrayList<>();
        MovieApi.getMovieList(bean.mlist_id, 1, 30, new ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                MovieInfoResponse movieInfoResponse = JsonParser.fromJson(response, MovieInfoResponse.class);
                if (movieInfoResponse == null || movieInfoResponse.getData() == null) {
                    return;
                }
                List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> list = movieInfoResponse.getData().getMovies_info();
                if (list == null || list.size() <= 0) {
                    return;
                }
                MovieTabBean listRow = new MovieTabBean();
                listRow.type = 0;
                listRow.mlist_id = bean.mlist_id;
                listRow.secdisplayname = bean.secdisplayname;
                listRow.secname = bean.secname;
                listRow.videoType = bean.videoType;
                listRow.moreTitle = bean.moreTitle;
                listRow.display_type = bean.display_type;
                listRow.data_type = bean.data_type;
                listRow.featureData = list;
                datas.add(listRow);
                moviesDetailPopTitle.setData(datas);
            }

            @Override
            public void onFailure(int code, String message) {
                moviesDetailPopTitle.setData(datas);
            }
        });
    }



    public void onVideoPlayPause() {
        // Acts only with a player: stops the loop and the subtitle sync and shows the play icon.
        if (player != null) {
            stopProgressLoop();
            iv_stop_show.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            startOrStop.setImageDrawable(getResources().getDrawable(R.drawable.z14disable_mask));
            handler.removeCallbacks(runnable);
        }

    }

    public void onVideoPlayStart() {
        // Starts the progress loop and clears the pause and ad flags before resuming. Without a
        // player, only the loop and the flags change.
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
        // One volume step per (2 × height ÷ maxVolume) px of vertical drag, counted from the
        // onDown volume. Example: height 1000 and max 15 give 133 px per step, so 400 px up adds
        // 3.
        int screenHeight = ly_VG.getHeight();
        int defaultSlideOffset = screenHeight * 2 / maxVolume;
        float deltaY = e1.getY() - e2.getY();
        int index = (int) (deltaY / defaultSlideOffset + oldVolume);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void onEndFF_REW(MotionEvent event) {
    }

    protected void startProgressLoop() {
        // Disposing the old loop first keeps a single loop running.
        if (progressUpdateReactor != null) {
            progressUpdateReactor.dispose();
        }
        progressUpdateReactor = getProgressReactor();
    }

    protected void stopProgressLoop() {
        if (progressUpdateReactor != null) {
            progressUpdateReactor.dispose();
        }
        progressUpdateReactor = null;
    }

    @Override
    protected Subscription subscribeEvents() {
        // Cast and list-title taps from the detail fragments arrive here as PointManager events on
        // the main thread.
        return PointManager.getInstance().events()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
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
                .subscribe(PointManager.errorHandler());
    }


    @Override
    protected String pageName() {
        return null;
    }

    // Updates the action items shown in Picture-in-Picture mode.
    void updatePictureInPictureActions(
            @DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mPictureInPictureParamsBuilder == null) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            // The request code keeps the play and pause PendingIntents apart.
            final List<RemoteAction> actions = new ArrayList<>();
            final PendingIntent intent =
                    PendingIntent.getBroadcast(
                            MoviePlayerActivity.this,
                            requestCode,
                            new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                            0);
            final Icon icon = Icon.createWithResource(MoviePlayerActivity.this, iconId);
            actions.add(new RemoteAction(icon, title, title, intent));
            mPictureInPictureParamsBuilder.setActions(actions);
            setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
        }
    }

    public void visibleSystemUi() {
        // On API 19 and up, the flags are replaced by SYSTEM_UI_FLAG_FULLSCREEN alone. That drops
        // the immersive and hide-navigation flags that goneSystemUi set, so the navigation bar
        // comes back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
