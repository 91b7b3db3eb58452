package com.dralatro.vidosy.ui.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.mopub.AdLoader;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.tools.AppLogger;
import com.dralatro.vidosy.core.tools.ToastHelper;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.SubtitleInfoResponse;
import com.dralatro.vidosy.downservice.movieservice.DownloadTask;
import com.dralatro.vidosy.downservice.movieservice.TvSeriesAnalysisSubtitleUtils;
import com.dralatro.vidosy.ui.dialogs.UnlockVideoDialog;
import com.dralatro.vidosy.ui.dialogs.ShareDialog;
import com.dralatro.vidosy.ui.dialogs.SubtitleDialog;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefUtils;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.TimeFormatter;
import com.dralatro.vidosy.util.ToastUtil;
import com.dralatro.vidosy.util.LanguageUtils;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.Constants;
import com.dralatro.vidosy.view.SrtView.SrtView;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoviePlayerActivity extends BaseActivity
        implements Player.EventListener, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    private Handler handler = new Handler();
    private SubtitleInfoResponse SubittleInfoBean;
    SubtitleDialog movieSubtitleDialog;
    private UnlockVideoDialog unLockVideoDialog;
    private b mSubtitleEngine = new b();
    private DownloadTask movieAnalysisSubtitleUtils;
    private TvSeriesAnalysisSubtitleUtils tvSeriesAnalysisSubtitleUtils;
    private boolean shareStatus;

    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;

    private ShareDialog shareDialog;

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
    private void subtitleSetting() {


        if (SubittleInfoBean != null) {
            List<SubtitleInfoResponse.MovieSubittleInfoBean2> SubtitleList = SubittleInfoBean.data.subtitle;
            if (SubtitleList != null && SubtitleList.size() > 0) {

                control_progress_bar2.setVisibility(View.GONE);

                int orientation_value;
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    orientation_value = 2;
                } else {
                    orientation_value = 1;
                }
                ViewGroup.LayoutParams layoutParams = rl_playerview_container.getLayoutParams();

                int height = layoutParams.height;

                if (movieSubtitleDialog == null || !movieSubtitleDialog.isShowing()) {



                    movieSubtitleDialog = new SubtitleDialog(MoviePlayerActivity.this, cc_switch, movie_id, title, orientation_value, SubittleInfoBean.data.subtitle, height, new SubtitleDialog.OnSubtitleSelectListener() {


                        @Override
                        public void onSubtitleSelected(SubtitleInfoResponse.MovieSubittleInfoBean2 subtitleInfo) {


                            if (subtitleInfo != null) {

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
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            if (getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {

                                goneSystemUi();
                            }
                        }
                    }, 1);
                    movieSubtitleDialog.show();

                    long totalPlayMillisecond;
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
                                    currentTime = curTime - player.getContentPosition();
                                    mSubtitleEngine.t(currentTime);

                                    if (currentTime > 0) {
                                        ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(435), FormatUtil.format("%.1f", Math.abs(currentTime * 1.0 / 1000)) + "s"));

                                    } else {
                                        ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(326), FormatUtil.format("%.1f", Math.abs(currentTime * 1.0 / 1000)) + "s"));
                                    }
                                }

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
                        long server_subtitle = currentTime - PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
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


                        long server_subtitle = currentTime - PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                        String s = FormatUtil.format("%.1f", Math.abs(server_subtitle * 1.0 / 1000));
                        if (server_subtitle > 0) {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(650), s + "s"));
                        } else {
                            ToastUtil.show(getApplicationContext(), FormatUtil.format(StringResources.getInstance().getString(456), s + "s"));
                        }

                    });

                    // Go back to the server's offset and clear the user's own adjustment
                    movieSubtitleDialog.setOnDelayResetClickListener(v -> {
                        currentTime = PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
                        mSubtitleEngine.t(currentTime);
                        PrefUtils.putLong(getApplicationContext(), MOVIE_SUBTITLE, 0);


                        ToastHelper.show(StringResources.getInstance().getString(620));
                    });

                    movieSubtitleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {


                            // Code of the parsing source reported with the subtitle event
                            int parsingSource = 3;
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
                                long adjustment_time = currentTime - PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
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
                                PrefUtils.putLong(getApplicationContext(), MOVIE_SUBTITLE, adjustment_time);

                            }
                        }
                    });

                    movieSubtitleDialog.setOnFeedbackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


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

                            MovieApi.reportSubtitle(5, movie_id, parsingmSource, cc_lang, new ApiCallback() {
                                @Override
                                public void onSuccess(int requestCode, String response) {

                                }

                                @Override
                                public void onError(int requestCode, String errorMessage) {
                                    ToastHelper.show(StringResources.getInstance().getString(508));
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


    boolean cc_switch = true;

    private long currentTime;
    private String MOVIE_SUBTITLE;
    private List<c> mSubtitles = new ArrayList<>();

    String title = "";
    private boolean loadSubtitleStatus;
    private int click_playing_Type;
    String movie_id;
    int orientation;

    String cc_lang = LanguageUtils.getDefaultLanguage();


    private long total_len = 0L;


    private SimpleExoPlayer player;

    @BindView(R.id.daYg)
    SeekBar progressSeekBar;
    @BindView(R.id.dkJX)
    SeekBar progressSeekBarPip;
    @BindView(R.id.dHxF)
    TextView progressCurrentTime;


    @BindView(R.id.dBGV)
    TextView tv_subtitle;


    @BindView(R.id.dbTH)
    RelativeLayout rl_playerview_container;

    @BindView(R.id.dfwB)
    ImageView iv_remove_ad;

    protected io.reactivex.disposables.b progressUpdateReactor;


    public MediaSource buildMediaSource(String url, String type) {

        Uri uri = Uri.parse(url);
        int type_value;
        if (TextUtils.isEmpty(type)) {
            type_value = Util.inferContentType(uri);
        } else {
            type_value = Util.inferContentType("." + type);
        }
        MediaSource mediaSource = null;
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory mediaDataSourceFactory = new DefaultHttpDataSourceFactory("ExoCastDemoPlayer", transferlister, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, transferlister, mediaDataSourceFactory);
        switch (type_value) {
            case C.TYPE_SS:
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
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                AppLogger.debug(Constants.TAG, "..buildMediaSource...TYPE_OTHER...");
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type_value);
        }

        WeakReference<MediaSource> mediaSourceWeakReference = new WeakReference<>(mediaSource);
        return mediaSourceWeakReference.get();
    }


    public void goneSystemUi() {

        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {

            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private boolean isLockMovie;
    MoPubNative moPubNative3;
    NativeAd mNativeAd3;
    int playUrlType;
    int localParsingmSource;

    public void initBannerAd() {
        if (moPubNative3 == null) {
            moPubNative3 = AdLoader.getInstance().createNative(this, "YOUR_MOPUB_AD_UNIT_ID", new MoPubNative.MoPubNativeNetworkListener() {
                @Override
                public void onNativeLoad(NativeAd nativeAd) {
                    mNativeAd3 = nativeAd;
                }

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                }
            });
        }
        AdLoader.getInstance().loadNative(moPubNative3);
    }

    private void triggerProgressUpdate() {
        if (player != null) {

            int bufferedPercentage = player.getBufferedPercentage();
            long progress = player.getContentPosition();

            long secDuration = 0;
            long t = player.getDuration();

            secDuration = t;
            long secProgress = progress / 1000;


            String curPlayTime = TimeFormatter.formatDuration(secProgress);
            progressCurrentTime.setText(curPlayTime);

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

            PrefUtils.putBoolean(this, "UserUnlockMovie" + movie_id, true);
        }

    }
}
