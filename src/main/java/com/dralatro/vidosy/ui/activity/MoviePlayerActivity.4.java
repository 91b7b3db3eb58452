package com.dralatro.vidosy.ui.activity;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.ad.reward.AdPreloadManager;
import com.dralatro.vidosy.core.ad.reward.RewardedAdManager;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.helper.JsonParser;
import com.dralatro.vidosy.core.helper.ThreadHelper;
import com.dralatro.vidosy.core.helper.ToastUtil;
import com.dralatro.vidosy.data.bean.DownloadBean;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.SubtitleResponse;
import com.dralatro.vidosy.data.bean.ConfigBean;
import com.dralatro.vidosy.data.bean.ResolutionItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.PrefUtils;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.BrightnessHelper;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import pl.droidsonroids.casty.Casty;

/**
 * Player screen that receives ExoPlayer events, seek bar changes, clicks and swipe gestures
 * itself. All view listeners set in initView point back to this instance.
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    private SubtitleResponse SubittleInfoBean;
    @BindView(R.id.dEAw)
    Button btn_retry;
    private Casty casty;
    private int click_playing_Type;
    @BindView(R.id.dDnN)
    ProgressBar control_progress_bar;
    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;
    @BindView(R.id.deTS)
    ImageView ib_cast;
    @BindView(R.id.dCzx)
    ImageView ib_save_favorite;
    @BindView(R.id.deML)
    ImageView ib_share;
    @BindView(R.id.dfZW)
    ImageView ib_tv;
    @BindView(R.id.dCfY)
    ImageView ic_feedback;
    @BindView(R.id.dCZh)
    ImageView ivScreenLock;
    @BindView(R.id.dcYu)
    ImageView iv_back;
    @BindView(R.id.dENb)
    ImageView iv_back2;
    @BindView(R.id.diSS)
    ImageView iv_banner_close;
    @BindView(R.id.dGad)
    ImageView iv_d_down;
    @BindView(R.id.dblo)
    ImageView iv_d_save;
    @BindView(R.id.dDph)
    ImageView iv_d_share;
    @BindView(R.id.dbui)
    ImageView iv_movie_subtitle;
    @BindView(R.id.diEx)
    ImageView iv_native_close;
    @BindView(R.id.ddWs)
    ImageView iv_pip;
    @BindView(R.id.dfwB)
    ImageView iv_remove_ad;
    @BindView(R.id.dkep)
    ImageView iv_remove_ad2;
    ImageView iv_stars_n;
    @BindView(R.id.dCTj)
    ImageView iv_stop_show;
    LinearLayout ll_ad_view;
    @BindView(R.id.dIxz)
    RelativeLayout ll_down;
    int localParsingmSource;
    @BindView(R.id.dCdR)
    VideoGestureRelativeLayout ly_VG;
    @BindView(R.id.dbcl)
    LinearLayout ly_button;
    RelativeLayout ly_movie_info;
    @BindView(R.id.ddUA)
    LinearLayout ly_screen_da;
    private LinearLayout ly_server_all;
    private AudioManager mAudioManager;
    private BrightnessHelper mBrightnessHelper;
    private WindowManager.LayoutParams mLayoutParams;
    private Window mWindow;
    String movie_id;
    int page_type;
    private String pipPlayUrl;
    @BindView(R.id.dHqS)
    PlayerView player_view;
    @BindView(R.id.daYg)
    SeekBar progressSeekBar;
    @BindView(R.id.dkJX)
    SeekBar progressSeekBarPip;
    private RelativeLayout.LayoutParams rlParamsLand_view_progress_bar;
    private RelativeLayout.LayoutParams rlParamsPor_view_progress_bar;
    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;
    private RelativeLayout.LayoutParams rl_playerview_container_layoutParams;
    @BindView(R.id.djFM)
    RelativeLayout rl_recommend;
    private boolean shareStatus;
    private long showTime;
    LinearLayout tv_more_info;
    TextView tv_movie_board;
    TextView tv_movie_info1;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    @BindView(R.id.dced)
    TextView tv_progress_message;
    @BindView(R.id.djAn)
    TextView tv_progress_server;
    private TextView tv_server1;
    private TextView tv_server2;
    private TextView tv_server3;
    private TextView tv_server4;
    private TextView tv_server5;
    private TextView tv_server6;
    TextView tv_stars_num;
    @BindView(R.id.dBGV)
    TextView tv_subtitle;
    TextView tv_title;
    @BindView(R.id.dGSg)
    TextView tv_x_speed;
    @BindView(R.id.dfiY)
    View view_cover;
    @BindView(R.id.dFtk)
    View view_progress_bar;
    private int maxVolume = 0;
    private float brightness = 1.0f;
    int selectPosition = 0;
    private int subtitleIsHave = 0;
    int trynum = 3;
    private String nowPlay720p = "";
    private String nowPlay360p = "";
    private String nowPlay1080p = "";
    private String nowPlay720p_2 = "";
    private String nowPlay360p_2 = "";
    private String nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    private String upLoadMovieUrl = "";
    private boolean fromPip = false;
    private boolean isiVideoAdShowing = true;
    long m123_len = 0;
    private long is_local = 0;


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
                // The showing flag is also cleared on click, so a click counts as the ad no longer
                // being shown.
                RewardedAdManager.isShowing = false;
                Log.d("initRewarded", "onRewardedVideoClicked..");
            }

            public void onRewardedAdClosed(@NotNull String adUnit) {
                // Clearing the flag on close and then loading the next ad keeps one ready for the
                // next request.
                RewardedAdManager.isShowing = false;
                RewardedAdManager.getInstance().loadAd();
            }

            public void onRewardedAdCompleted(@NotNull Set<String> set, @NotNull MoPubReward moPubReward) {
                // Records when the reward was earned. showTime is overwritten on every completed
                // ad.
                showTime = System.currentTimeMillis();
                isiVideoAdShowing = true;
                if (click_playing_Type != 1) {
                    // isiVideoAdShowing is set true just above, so playback restarts after a
                    // completed reward whenever click_playing_Type is not 1.
                    if (isiVideoAdShowing){
                        onVideoPlayStart();
                    }
                }
                Log.d("initRewarded", "onRewardedVideoCompleted..");
            }
        };

        // The listener is registered before loadAd so the result of this load reaches it.
        RewardedAdManager.getInstance().setListener(rewardedVideoListener);
        RewardedAdManager.getInstance().loadAd();

        AdPreloadManager.getInstance().preload();
    }

    /**
     * 初始化控件
     */
    private void initView() {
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
        // The landscape params keep the portrait height, span the full width (-1), align to the
        // parent bottom (rule 12) and keep a 5 px bottom margin.
        rlParamsLand_view_progress_bar = new RelativeLayout.LayoutParams(-1, rlParamsPor_view_progress_bar.height);
        rlParamsLand_view_progress_bar.addRule(12);
        rlParamsLand_view_progress_bar.setMargins(0, 0, 0, 5);
        ly_VG.setVideoGestureListener(this);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 音量最大值
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 亮度
        mBrightnessHelper = new BrightnessHelper(this);
        mWindow = getWindow();
        mLayoutParams = mWindow.getAttributes();
        // screenBrightness can be -1 when the window follows the system setting, so this field may
        // hold a negative value rather than 0 to 1.
        brightness = mLayoutParams.screenBrightness;
        // A Casty setup failure is ignored and casty stays null. The cast button is enabled only
        // while a cast session is connected.
        try {
            casty = Casty.create(this).F();
            casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {

                @Override
                public void onConnected() {
                    ib_cast.setEnabled(true);
                }

                @Override
                public void onDisconnected() {
                    ib_cast.setEnabled(false);
                }
            });
        } catch (Exception e) {
        }
        // The PiP button is shown only on devices that report the feature. Elsewhere it keeps its
        // layout visibility.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            //支持画中画模式
            iv_pip.setVisibility(View.VISIBLE);
        }
        // When shareStatus is true, the remove-ad button is hidden.
        if (shareStatus) {
            iv_remove_ad.setVisibility(View.GONE);
        }
    }

    private void loadBusinessMode() {
        MovieApi.getBusinessConfig(new ApiCallback() {
            // The response body arrives in errMsg. Settings are applied only for status 200 with
            // non-null data. A failed request changes nothing, so earlier stored values stay in
            // effect.
            @Override public void onSuccess(int errCode, String errMsg) {
                ConfigBean configBean = JsonParser.fromJson(errMsg, ConfigBean.class);
                if (configBean != null && configBean.getStatus() == 200 && configBean.getData() != null) {
                    if (configBean != null) {
                        if (configBean.getData() != null) {
                            ConfigBean configBean2 = configBean;
                            PrefsUtil.put(MoviePlayerActivity.this, "ADTIME_TIME_NEW4", configBean2.getData().prize_video_time);
                        }
                        if (configBean.getData().getTab7() != null) {
                            // Each switch is on only when its field equals this literal exactly.
                            // Any other value turns it off.
                            if (configBean.getData().getTab7().resolution.equals("15712*174")) {
                                AdConfig2.getInstance().setTab7Enabled(true);
                            } else {
                                AdConfig2.getInstance().setTab7Enabled(false);
                            }
                        }
                        if (configBean.getData().getTab5() != null) {
                            int webviewType = configBean.getData().getTab5().resolution.equals("15712*174") ? 1 : 0;
                            // Written only when it differs from the stored value, which defaults
                            // to 0.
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
                            boolean MOVIE_TYPE = ((Boolean) PrefsUtil.get(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE)).booleanValue();
                            Log.d("main_resolution", "resolution==" + isMopubOnOff + "resolution_tmp==" + isMainOnOff + "MOVIE_TYPE==" + MOVIE_TYPE);
                            // First decision: the feature turns on only when both Tab9 fields
                            // match and AdConfig2 is not restricted. The restriction is checked
                            // only on this path, not once the flag is stored.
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
                                // While the stored flag is true and resolution_tmp still matches,
                                // nothing is changed here and the current AdConfig2 state is kept.
                                if (isMainOnOff != 1) {
                                    if (isMainOnOff == 1 && isMopubOnOff == 1) {
                                        AdConfig2.getInstance().setMovieTypeEnabled(true);
                                    } else {
                                        // The stored flag is true and resolution_tmp no longer
                                        // matches. Reaching here always disables the feature and
                                        // clears the stored flag.
                                        AdConfig2.getInstance().setMovieTypeEnabled(false);
                                        PrefsUtil.put(MoviePlayerActivity.this, "MOVIE_TYPE", Boolean.FALSE);
                                    }
                                }
                            }
                        }
                        if (configBean.getData().getTab1() != null) {
                            if (configBean.getData().getTab1().getData() != null) {
                                // One-way switch: once DOWNLOAD_MODE is true, tab1 is no longer
                                // read. Until then, the first entry's resolution is stored on
                                // every call.
                                if (!PrefUtils.getBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", false)) {
                                    // Only the first entry of tab1 data is read, so the list must
                                    // hold at least one item.
                                    int isOpenDown = ((ResolutionItem) configBean.getData().getTab1().getData().get(0)).getResolution().equals("15712*174") ? 1 : 0;
                                    Log.d("main_resolution", "isOpenDown==" + isOpenDown);
                                    String resolution = ((ResolutionItem) configBean.getData().getTab1().getData().get(0)).getResolution();
                                    PrefUtils.putString(MoviePlayerActivity.this, "DOWNLOAD_Resolution", resolution);
                                    if (isOpenDown == 1) {
                                        PrefUtils.putBoolean(MoviePlayerActivity.this, "DOWNLOAD_MODE", true);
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

        ly_server_all.setVisibility(View.GONE);
        ArrayList<DownloadBean> datas = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadBean.class).whereIn("movie_id", this.movie_id));

        if (datas != null && datas.size() > 0 && datas.get(0).type == 6) {
            ly_server_all.setVisibility(View.GONE);
            String localName = datas.get(0).local_address;
            File file = new File(localName);
            // A downloaded file plays straight from disk (page_type 2, is_local 1). A missing file
            // falls back to the network path with three retries. getCdnToken runs on both paths.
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

            // A history entry is added for a type 6 record whether or not the file still exists,
            // with rating "0" and videofrom 0.
            DownloadBean downloadBean = datas.get(0);
            HistoryBean mriginalList = new HistoryBean();
            mriginalList.movieId = downloadBean.getMovie_id();
            mriginalList.postUrl = downloadBean.downPosterUrl;
            mriginalList.title = downloadBean.title;
            mriginalList.rate = "0";
            mriginalList.videofrom = 0;
            DownloadManager2.getInstance().addHistory(mriginalList);

        } else if (fromPip && !TextUtils.isEmpty(pipPlayUrl)) {
            // Coming back from PiP, the saved URL plays at once without the loading spinner. The
            // server list stays visible so another source can be picked.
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
        MovieApi.getSubtitleInfo(movie_id, "1", new ApiCallback() {
            @Override
            public void onSuccess(int errCode, String errMsg) {
                // Set to 1 before parsing, so it stays 1 even if the sort below fails. 2 means the
                // server answered 404 with "fail"; 0 means no answer yet.
                subtitleIsHave = 1;

                String subtitleInfo = errMsg;
                SubittleInfoBean = JsonParser.fromJson(subtitleInfo, SubtitleResponse.class);

                try {
                    // Sorts subtitles by l_display in ascending order. Any exception, such as
                    // missing data, is swallowed and leaves the list in server order.
                    Collections.sort(SubittleInfoBean.data.subtitle, new Comparator<SubtitleResponse.MovieSubittleInfoBean2>() {
                        @Override
                        public int compare(SubtitleResponse.MovieSubittleInfoBean2 t1, SubtitleResponse.MovieSubittleInfoBean2 t2) {
                            return t1.l_display.compareTo(t2.l_display) > 0 ? 1 : -1;
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                control_progress_bar2.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.GONE);
                // The spinner and label are hidden on every failure. Toasts appear only when
                // unlimitedUse is true.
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
     * Stamps the start time in milliseconds into m123_len and marks the source as 4 before
     * choosing a parsing path.
     */
    final void localParsing(MovieDetailResponse movieDetailInfoBean, final String playUrl) {
        m123_len = new Date().getTime();
        localParsingmSource = 4;
        final MovieDetailResponse.MovieDetailBean1 movieDetailInfoBean1 = movieDetailInfoBean.data;
        final HashMap<String, String> m123_params = movieDetailInfoBean1.m123_params;

        // 清除server_link
        nowPlay720p = "";
        // All cached links are cleared first so that none from an earlier parse survive a new one.
        nowPlay360p = "";
        nowPlay1080p = "";
        nowPlay720p_2 = "";
        nowPlay360p_2 = "";
        nowPlay1080p_2 = "";
        nowPlaymflx = "";
        // With no api_url, ParsingControl is posted and reads selectPosition when it runs, not
        // when it is posted. Otherwise the server link is set to "#3" and ParsingTask runs through
        // ThreadHelper.execute.
        if (TextUtils.isEmpty(movieDetailInfoBean1.api_url)) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    ParsingControl(playUrl, selectPosition);
                }
            });


        } else {

            setServerLink("#3");

            ThreadHelper.execute(new ParsingTask(this, movieDetailInfoBean, m123_params, playUrl));
        }

    }

}
