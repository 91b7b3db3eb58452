package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.avery.subtitle.b;
import com.avery.subtitle.i.c;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.ad.manager.AdLoader;
import com.dralatro.vidosy.core.ad.manager.AdPreloadManager;
import com.dralatro.vidosy.core.ad.manager.BannerAdManager;
import com.dralatro.vidosy.core.ad.manager.RewardedAdManager;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.data.bean.BoardConfigBean;
import com.dralatro.vidosy.ui.dialogs.AdPromptDialog;
import com.dralatro.vidosy.ui.dialogs.ShareDialog;
import com.dralatro.vidosy.ui.dialogs.SubtitleDialog;
import com.dralatro.vidosy.ui.dialogs.UnlockVideoDialog;
import com.dralatro.vidosy.ui.fragment.BoardFragment;
import com.dralatro.vidosy.ui.popwindow.PopupBuilder;
import com.dralatro.vidosy.ui.widget.MyTypeTextView;
import com.dralatro.vidosy.util.ActivityTracker;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.HandlerUtil;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.PrefUtils;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    @BindView(R.id.control_progress_bar2)
    LinearLayout control_progress_bar2;
    @BindView(R.id.view_cover)
    View view_cover;
    @BindView(R.id.fl_container_board)
    FrameLayout fl_container_board;

    private SimpleExoPlayer player;
    String movie_id;
    private String mtitle;
    private String subtitlePath;
    private int mSource;
    private boolean isLockMovie;
    private boolean isPIPMode;
    @BindView(R.id.rl_native_all)
    RelativeLayout rl_native_all;
    @BindView(R.id.rl_control)
    RelativeLayout rl_control;
    @BindView(R.id.iv_screen_lock)
    ImageView ivScreenLock;
    @BindView(R.id.iv_native_close)
    ImageView iv_native_close;
    @BindView(R.id.tv_already_down)
    MyTypeTextView tv_already_down;
    private List<c> mSubtitles = new ArrayList<>();
    private boolean loadSubtitleStatus;
    SubtitleDialog movieSubtitleDialog;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    int orientation;
    NativeAd mNativeAd, mNativeAd2, mNativeAd3;
    MoPubNative moPubNative2;
    @BindView(R.id.iv_stop_show)
    ImageView iv_stop_show;
    @BindView(R.id.ll_adcontainer)
    LinearLayout ll_adcontainer;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;
    @BindView(R.id.control_progress_bar)
    ProgressBar control_progress_bar;
    @BindView(R.id.tv_progress_message)
    TextView tv_progress_message;

    private float mPlaySpeed = 1;
    private UnlockVideoDialog unLockVideoDialog;
    private ShareDialog shareDialog;
    private int if_success = 3, showHtmlSource;
    int selectPosition = 0;
    String title = "";
    private String mBoardId1 = "";
    private String mBoardId2 = "";
    private String mBoardName;
    @BindView(R.id.tv_x_speed)
    TextView tv_x_speed;
    private long total_len;
    @BindView(R.id.ic_remind_server)
    View ic_remind_server;
    @BindView(R.id.tv_remind_desc)
    TextView tv_remind_desc;
    @BindView(R.id.tv_remind_click)
    TextView tv_remind_click;
    private long currentTime;
    private long showTime;
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    private String afd_link = "";
    boolean cc_switch = true;
    private b mSubtitleEngine = new b();
    /**
     * Read once when the activity object is built. A change to the preference takes effect only
     * for the next activity instance.
     */
    int jiange_data = (Integer) PrefsUtil.get(AppContext.get(), "ADTIME_TIME_NEW3", 0);

    private class TextPair {
        private String first;
        private String second;
    }

    /**
     * Both listeners must be attached before playback reaches them. The subtitle settings dialog
     * opens only when the caller asks for it.
     */
    private void setSubtitle(final boolean isNeedShowSubtitleSetting) {
        mSubtitleEngine.a(player);
        mSubtitleEngine.setSubtitlePath(subtitlePath);
        mSubtitleEngine.setOnSubtitlePreparedListener(new com.avery.subtitle.c.b() {
            @Override
            public void b(@Nullable List<c> list) {
                mSubtitleEngine.start();

                mSubtitles.clear();
                mSubtitles.addAll(list);
                loadSubtitleStatus = true;
                if (movieSubtitleDialog != null) {
                    long time;
                    // Without a player or with total_len 0, the dialog is synced to time 0.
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
                // While cc_switch is false, updates are ignored and the subtitle view keeps its
                // current state.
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


    private void showAD(LinearLayout view) {
        AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);
        if (mNativeAd != null) {
            AdLoader.getInstance().showNativeAd(view, mNativeAd, adapterHelper);
        }
    }

    private void showAD2(LinearLayout view) {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }

        if (mNativeAd2 != null) {
            AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);

            view.removeAllViews();
            iv_native_close.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = rl_native_all.getLayoutParams();
            // The ad panel is half the window width plus 50, with height at 3/5 of that width. For
            // example, a 1920 window gives 1010 by 606.
            params.width = getMyWindowWidth() / 2 + 50;
            params.height = params.width * 3 / 5;
            rl_native_all.setLayoutParams(params);
            AdLoader.getInstance().showNativeAd(view, mNativeAd2, adapterHelper);
        }
        // A new ad is requested on every call, even when none was shown, so the next call has one
        // ready.
        AdLoader.getInstance().loadNativeAd(moPubNative2);
    }

    private void showAD3() {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }
        AdapterHelper adapterHelper = new AdapterHelper(MoviePlayerActivity.this, 0, 3);
        if (mNativeAd3 != null) {
            // The container is cleared first so that only one banner ad is ever attached.
            ll_adcontainer.removeAllViews();
            iv_banner_close.setVisibility(View.VISIBLE);
        AdLoader.getInstance().showNativeAd(ll_adcontainer, mNativeAd3, adapterHelper);
           
        }
    }

    /**
     * Ad-free users and holders of the INVITE_FRIEND_FULL_NEW flag never reach any ad path.
     */
    private void showAdRewarded() {
        if (AdConfig2.getInstance().isAdFree()) {
            return;
        }
        boolean invite_friend_full_new = PrefUtils.getBoolean(AppContext.get(), "INVITE_FRIEND_FULL_NEW", false);
        if (invite_friend_full_new) {
            return;
        }
        if (AdConfig2.getInstance().adType == 1) {
            boolean first_open_m_or_tt = (Boolean) PrefsUtil.get(MoviePlayerActivity.this, "FIRST_OPEN_M_OR_TT", false);
            if (first_open_m_or_tt) {
                if (RewardedAdManager.getInstance().isLoaded()) {
                    // Cleared just before the rewarded ad is shown.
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
                // The flag is stored before the prompt is shown, so the prompt appears only once,
                // whatever the user chooses.
                PrefsUtil.put(MoviePlayerActivity.this, "FIRST_OPEN_M_OR_TT", true);
                AdPromptDialog adPromptDialog = new AdPromptDialog(MoviePlayerActivity.this, StringResources.getInstance().getString(205), StringResources.getInstance().getString(473), new AdPromptDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        EventTracker.trackRemoveAdClick(2, 2);
                        if (RewardedAdManager.getInstance().isLoaded()) {
                            isiVideoAdShowing = false;
                            RewardedAdManager.getInstance().show();
                        } else {
                            // With no ad ready, playback resumes and a load starts so that a later
                            // slot can show one.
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
            if (BannerAdManager.getInstance().show(AppContext.get(), null)) {
            }
        }
    }

    private void showAlreadyText() {
        tv_already_down.setVisibility(View.VISIBLE);
        tv_already_down.start(StringResources.getInstance().getString(191));
        tv_already_down.setOnTypeViewListener(new MyTypeTextView.OnTypeViewListener() {
            @Override
            public void onTypeFinished() {
                // This Handler uses the looper of the thread that calls onTypeFinished.
                new Handler()
                        .postDelayed(new Runnable() {
                            public void run() {
                                // Checked because the bound view may already be cleared when the
                                // 3-second delay ends.
                                if (tv_already_down != null) {
                                    tv_already_down.setVisibility(View.GONE);
                                }
                            }
                        }, 3 * 1000);
            }
        });
    }

    private void showBoardData() {
        EventTracker.trackPlayEvent(movie_id, title, mSource, 41, "", "", 1, 0, "", "1", mBoardName, mBoardId2);

        control_progress_bar2.setVisibility(View.VISIBLE);
        view_cover.setVisibility(View.VISIBLE);
        fl_container_board.setVisibility(View.VISIBLE);
        // The spinner, cover and container are shown before the request. On failure, or on a
        // response without a conf list, they stay visible.
        MovieApi.getBoardConfig(mBoardId1, mBoardId2, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(int source, String response) {
                Log.d("2", "onSuccess: "+response);
                BoardConfigBean board = JsonParser.fromJson(response, BoardConfigBean.class);
                if (board == null || board.getConf() == null) {
                    return;
                }
                for (BoardConfigBean.ConfBean boardConf : board.getConf()) {
                    control_progress_bar2.setVisibility(View.GONE);
                    // Only the entry whose id equals mBoardId1 gets a fragment, and the first
                    // match wins. The spinner is hidden as soon as any entry is visited.
                    if (TextUtils.equals(mBoardId1, boardConf.getId())) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment boardFragment = BoardFragment.newInstance(movie_id, title, mSource, 1, mBoardId1, mBoardId2, board.getData(), boardConf.getSub());
                        fragmentTransaction.replace(R.id.fl_container_board, boardFragment);
                        fragmentTransaction.commit();
                        break;
                    }
                }
            }
        });
    }

    private void showControl() {
        // The lock icon follows the controls only in landscape. The auto-hide timer restarts only
        // when the controls are being shown.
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

    private void showFirstAD() {
        // Posted rather than run inline, so the ad shows after the current UI work finishes. If
        // nothing is loaded yet, no load is requested here.
        HandlerUtil.getHandler(AppContext.get()).post(new Runnable() {
            @Override
            public void run() {
                if (AdConfig2.getInstance().adType == 1) {
                    if (RewardedAdManager.getInstance().isLoaded()) {
                        isiVideoAdShowing = false;
                        RewardedAdManager.getInstance().show();
                        EventTracker.trackAdShow(6);
                    }
                } else {
                    BannerAdManager.getInstance().show(AppContext.get(), null);
                }
            }
        });

    }

    private void showLockDialog() {
        // Keeps a second unlock dialog from stacking on one already on screen.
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

    private void showRemoveDialog() {

        shareDialog = new ShareDialog(this, false);
        shareDialog.setShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShare(int shareType) {
                // Only share type 0 leads anywhere. Other types close the dialog without action.
                if (shareType == 0) {
                    gotoShareLink();
                }
            }
        });
        shareDialog.show();
    }


    /**
     * The notice window is the open interval (videoAdInterval - removeAdNoticeTime,
     * videoAdInterval). For example, 600 and 10 give 590 < t < 600. Since showTime1 is compared
     * with the absolute interval, the notice can only appear during the first interval, and
     * isShowRemoveAd limits it to once.
     */
    private void showRemoveView(long showTime1) {
        if(isShowRemoveAd)return;
        long play_sec = AdConfig2.getInstance().videoAdInterval;
        long ad_play_sec = AdConfig2.getInstance().removeAdNoticeTime;
        long showRemoveAdtime = play_sec - ad_play_sec;
        Log.d("showRemoveView", "nowTime==" + showTime1 + "  ad_play_sec=" + showRemoveAdtime);

        // Landscape only. Outside it, the call does nothing and leaves the flag unset, so a later
        // tick can still show the notice.
        if (showTime1 > showRemoveAdtime && showTime1 < play_sec && !isShowRemoveAd && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

    private void showScreenControl() {
        if (ivScreenLock.getVisibility() == View.VISIBLE) {
            ivScreenLock.setVisibility(View.GONE);
        } else {
            ivScreenLock.setVisibility(View.VISIBLE);
            controllerTimer();
        }
    }


    private void showXSpeedDialog() {
        View popWindow = LayoutInflater.from(this).inflate(R.layout.z13comers_header, null);
        PopupBuilder builder = new PopupBuilder(popWindow, null);
        PopupWindow mPopWindow = builder.create();
        LinearLayout ll_select_speed = popWindow.findViewById(R.id.ll_select_speed);
        TextView tv_speed_2 = popWindow.findViewById(R.id.tv_speed_2);
        TextView tv_speed_1d5 = popWindow.findViewById(R.id.tv_speed_1d5);
        TextView tv_speed_1d25 = popWindow.findViewById(R.id.tv_speed_1d25);
        TextView tv_speed_1 = popWindow.findViewById(R.id.tv_speed_1);
        TextView tv_speed_0d75 = popWindow.findViewById(R.id.tv_speed_0d75);
        // Highlighting uses exact float equality, so a speed other than these five leaves no
        // option highlighted.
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
     * These extra keys must match the names the activity reads back. Any tracked activity under
     * "cerpx" is finished before the new one starts.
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

    private HashMap<Long, Long> startVideoAdtime = new HashMap<>();
    private boolean isiVideoAdShowing = true;
    private boolean isShowRemoveAd=false;


    /**
     * Runs once per playback-progress tick. showTime is the play position in the same units as the
     * AdConfig2 intervals. The field this.showTime, used further down, is a different value.
     * videoAdInterval and bannerInterval must be non-zero, or the % operations throw
     * ArithmeticException.
     */
    private void startVideoAd(long showTime) {
        // The lock check comes before the picture-in-picture check, so a locked movie past
        // freePlayTime is paused even in picture-in-picture mode.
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
            // Keyed by position, so a slot reported by several ticks shows its ad only once. The
            // map gains one entry per ad shown.
            Long adshowtime = startVideoAdtime.get(showTime);
            if (showTime > 0 && node1 == 0) {
                // Compares the wall clock with the field showTime, not the parameter. jiange_data
                // defaults to 0, so any positive gap passes.
                if (System.currentTimeMillis() - this.showTime > jiange_data) {
                    if (adshowtime == null) {
                        // If the rewarded ad isn't ready, the slot isn't recorded. A later tick on
                        // the same position can still show it once loading finishes.
                        if (RewardedAdManager.getInstance().isLoaded()) {
                            startVideoAdtime.put(showTime, showTime);
                            showAdRewarded();
                            // Returning skips the banner check for this tick, so a full-screen ad
                            // and a banner never start together.
                            return;
                        } else {
                            RewardedAdManager.getInstance().load();
                        }

                    }
                }
            }
        } else {
            Long adshowtime = startVideoAdtime.get(showTime);
            if (showTime > 0 && node1 == 0) {
                if (adshowtime == null) {
                    if (BannerAdManager.getInstance().show(AppContext.get(), null)) {
                        startVideoAdtime.put(showTime, showTime);
                        return;
                    }
                }
            }
        }

        // Banner ad timing
        long node2;
        // Up to bannerInterval, only the tick at exactly bannerInterval matches. After that,
        // banners come 360 after each multiple of videoAdInterval. For example, with
        // bannerInterval 300 and videoAdInterval 600, banners fall at 300, 360, 960 and 1560.
        if (showTime <= AdConfig2.getInstance().bannerInterval) {
            node2 = showTime % AdConfig2.getInstance().bannerInterval;
        } else {
            node2 = (showTime - 360) % AdConfig2.getInstance().videoAdInterval;
        }
        Log.d("ProgressUpdate", node2 + "node2----");
        if (showTime > 0 && node2 == 0) {
            Log.d("ProgressUpdate", "start-----AdVideoBannerTool");
            AdPreloadManager.getInstance().preload();
            // The banner close icon being GONE is what marks that no banner is on screen. showAD3
            // makes it visible.
            if (iv_banner_close.getVisibility() == View.GONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showAD3();
                Log.d("ProgressUpdate", "start-----showAD3");

            }
        }
    }

    final void startWebviewPlayer(String html) {

        // The HTML is parsed only when none of the four direct links is set. Otherwise, the HTML
        // player opens with if_success set to 4 and showHtmlSource set to 1.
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
        // The loading spinner and message are hidden on both branches.
        control_progress_bar.setVisibility(View.GONE);
        tv_progress_message.setVisibility(View.GONE);
    }

}
