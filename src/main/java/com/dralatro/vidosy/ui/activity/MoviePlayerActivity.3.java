package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.material.tabs.TabLayout;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ads.config.AdConfig2;
import com.dralatro.vidosy.core.ads.loader.AdLoader;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.DownloadCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.data.bean.DownloadBean;
import com.dralatro.vidosy.data.bean.InviteLinkBean;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.SubtitleResponse;
import com.dralatro.vidosy.data.bean.RecommendResponse;
import com.dralatro.vidosy.data.bean.CastPlaylistItem;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.adapter.DetailPagerAdapter;
import com.dralatro.vidosy.ui.fragment.DetailListFragment;
import com.dralatro.vidosy.ui.fragment.MovieInfoFragment;
import com.dralatro.vidosy.ui.popwindow.LoadingDialog;
import com.dralatro.vidosy.ui.widget.NoScrollViewPager;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.PrefUtils;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.StoragePaths;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.LinkUtils;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Player screen. It receives player events, seek bar changes, clicks and gesture callbacks, and
 * shows details, recommendations, subtitles and ads for one movie.
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener
        , SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {

    private Context context = this;
    /**
     * 播放对象
     */
    private PlayDataBean mdatabean = new PlayDataBean();
    String title = "";//影片名字
    private String mBoardId1 = "";//板块id
    private String mBoardId2 = "";//板块id
    private String mBoardName;//板块名字
    private int if_success = 3;
    private long cache_len = 0;
    /**
     * 推荐集数实体类
     */
    private RecommendResponse recommendResponse;
    /**
     * 电影详情
     */
    private MovieDetailResponse movieHomeBean;
    /**
     * 当前播放链接
     */
    private String nowPlayingUrl;
    @BindView(R.id.dcgX)
    LinearLayout control_progress_bar2;
    @BindView(R.id.dHqS)
    PlayerView player_view;
    @BindView(R.id.dblo)
    ImageView iv_d_save;//收藏

    int localParsingmSource;
    @BindView(R.id.dced)
    TextView tv_progress_message;
    @BindView(R.id.dBGV)
    TextView tv_subtitle;
    @BindView(R.id.deYA)
    ImageView iv_recommend_right;//推荐
    @BindView(R.id.ddae)
    View ic_remind_server;//提示
    @BindView(R.id.dCzx)
    ImageView ib_save_favorite;//收藏
    @BindView(R.id.dCZh)
    ImageView ivScreenLock;//锁屏界面
    RelativeLayout ly_movie_info;
    TextView tv_movie_board;//板块
    /*视频详情信息*/
    TextView tv_movie_info1;
    TextView tv_movie_info2;
    TextView tv_movie_info3;
    TextView tv_movie_info4;
    TextView tv_movie_info5;
    @BindView(R.id.dkuL)
    TextView tv_title2;//电影标题
    TextView tv_title;//电影标题
    @BindView(R.id.diLz)
    RelativeLayout rl_control;
    private String mtitle;//用于确认是否有名字

    @BindView(R.id.diLv)
    TabLayout mTabLayout;
    @BindView(R.id.dAZH)
    NoScrollViewPager mViewPager;
    private String martist;

    private String[] titles;

    ArrayList<Fragment> frags = new ArrayList<>();
    private DetailListFragment movieListFragment;
    private MovieInfoFragment movieInfoFragment;

    private int movie_type;//电影类型
    int playUrlType;
    private String for_movielist_id;//播放时电影来自的电影列表id

    String movie_id;//电影id
    private int mSource;
    private boolean isLockMovie;
    private boolean isPIPMode;
    private String subtitlePath;

    /**
     * 获取推荐的数据，
     */
    private void getRecommendData() {
        // Cleared before the request so an earlier movie's data is not used while this one is
        // pending. On error it stays null.
        recommendResponse = null;
        MovieApi.getRecommend(movie_id, new ApiCallback() {
            @Override
            public void onError(int errCode, String msg) {
                System.out.println();
            }

            @Override
            public void onSuccess(int code, String json) {
                recommendResponse = JsonParser.fromJson(json, RecommendResponse.class);
                if (recommendResponse != null && recommendResponse.data != null && recommendResponse.data.size() > 0) {
                    try {
                        // Only the first item of the first group supplies the cover. An empty
                        // inner list throws, the exception is ignored, and the image is left
                        // unchanged.
                        RecommendResponse.RecommendItem recommendItem = recommendResponse.data.get(0).cmlist.get(0);
                        ImageLoader.display(AppContext.getContext(), iv_recommend_right, recommendItem.cover, R.mipmap.s15close_mask);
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
        String resultContentTxt = "";
        if (searchRule != null && !searchRule.isEmpty()) {
            Pattern pattern;
            pattern = Pattern.compile(searchRule);
            Matcher matcher = pattern.matcher(content);
            // Every match overwrites the result, so the capture group of the last match wins.
            // searchRule needs at least one capture group. A null or empty rule, or no match,
            // returns "".
            while (matcher.find()) {
                resultContentTxt = matcher.toMatchResult().group(1);
                System.out.println();
            }
        }
        return resultContentTxt;
    }

    private long currentTime;//本地字幕同步currentTime
    private String MOVIE_SUBTITLE;//本地字幕同步 标签

    private void getSubtitleData(SubtitleResponse.MovieSubittleInfoBean2 movieSubittleInfoBean2, boolean useCompact) {
        // subtitlePath is set before the download finishes, so it can name a file that does not
        // exist yet.
        String savePath2 = StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name;

        subtitlePath = savePath2;
        //        如果字幕路径+名字，在本地存在，同步字幕的值取本地缓存的值
        MOVIE_SUBTITLE = movie_id + movieSubittleInfoBean2.lang;

        if (new File(StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name).exists()) {
            // With a cached file, the offset is the stored value under the key plus the stored
            // server value under key + "server". For example, 300 + (-2000) = -1700 ms.
            currentTime = PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE, 0)
                    + PrefUtils.getLong(getApplicationContext(), MOVIE_SUBTITLE + "server", 0);
            setSubtitle(useCompact);
        } else {//否则 去下载字幕，并在回调中取服务器给的值作为同步字幕的值
            // The archive is saved as t_name + ".zip", but the existence check looks for t_name
            // itself, so only the extracted file counts as cached.
            MovieApi.downloadSubtitle(movieSubittleInfoBean2.sub, StoragePaths.getSubtitlePath() + File.separator + movieSubittleInfoBean2.t_name + ".zip", new DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    try {
                        FileSizeFormatter.unzip(file.getAbsolutePath(), StoragePaths.getSubtitlePath(), true);
                        long current = 0;
                        // Picks which pair of server offsets applies: the mflx pair when
                        // localParsingmSource is 5, or when it is 1 and playUrlType is 7 or 8;
                        // otherwise the m123 pair.
                        boolean useMflx = (localParsingmSource == 5) || ((localParsingmSource == 1) && ((playUrlType == 7) || (playUrlType == 8)));
                        if (useMflx) {
                            // Forward wins over delay. Seconds become signed milliseconds: forward
                            // 1.5 gives +1500, delay 2 gives -2000, and both at 0 gives 0.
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
                        // Saves the server offset so a later run that finds the cached file can
                        // rebuild currentTime without downloading again.
                        PrefUtils.putLong(getApplicationContext(), MOVIE_SUBTITLE + "server", currentTime);
                        setSubtitle(useCompact);
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    System.out.println();
                }

                @Override
                public void onFailed(String msg) {
                    // A failed download only hides the progress bar; no subtitle is set and the
                    // offsets stay unchanged.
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
    final String getWebHtml(String MODE, String url, HashMap<String, String> header) {
        String mHtml = "";
        // Any exception leaves the result as "", so callers cannot tell a failed request from an
        // empty page.
        try {
            String UserAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0";
            if (MODE.equals("POST")) {
                mHtml = org.jsoup.a.d(url).E(header).n(0).d(10000).t().J();
            } else {
                mHtml = org.jsoup.a.d(url).k("Accept-Encoding", "gzip, deflate").u(UserAgent).n(0).d(600000).get().J();
            }
        } catch (Exception e) {
        }
        return mHtml;
    }

    private void goDownload(int sourse) {
        // The point is sent even when the details are not loaded and nothing is downloaded.
        sendPoint(sourse);
        if (movieHomeBean != null) {
            DownloadBean task = new DownloadBean();
            task.setMovie_id(movie_id);
            task.videofrom = 0;
            task.setVideoType("mp4");
            task.downPosterUrl = movieHomeBean.data.cover;
            String title = movieHomeBean.data.title;
            // Every ':' in the file name becomes a space ("A:B" becomes "A B"). The displayed
            // title keeps the colons.
            if (title.contains(":")) {
                title = title.replace(":", " ");
            }
            task.setFileName(title);
            task.setTitle(movieHomeBean.data.title);
            DownloadManager2.getInstance().startDownload(task, MoviePlayerActivity.this);
        }
    }

    private void goFeedBack( FeedbackType feedbackType) {
        sendPoint(60);
        Intent intent;
        intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", feedbackType.getValue());
        context.startActivity(intent);
    }

    private void goShare(int sour) {
        sendPoint(sour);
        ShareUtils.share(this
                , "mo"
                , movie_id
                , title
                , 3);
    }

    private void goneTime() {
        // Hides the reminder 8000 ms later on the calling thread's looper, but only if it is still
        // visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ic_remind_server.getVisibility() == View.VISIBLE) {
                    ic_remind_server.setVisibility(View.GONE);
                }
            }
        }, 8000);
    }

    private void gotoShareLink() {
        final LoadingDialog loadingDialog = new LoadingDialog(MoviePlayerActivity.this);
        loadingDialog.show();
        MovieApi.getInviteLink(new ApiCallback() {

            @Override
            public void onError(int errCode, String msg) {
                // The dialog is closed on both paths before anything else, so a parse problem
                // cannot leave it showing.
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
                // When data is null, nothing is copied or shared.
                if (inviteLinkBean.getData() != null) {
                    StoragePaths.filesPath = inviteLinkBean.getData().getInvite_link();
                    StoragePaths.cachedPath = inviteLinkBean.getData().getInvite_text();
                    StoragePaths.languagePath = inviteLinkBean.getData().getClient_ip();

                    // The copied link also carries para3 (the client ip). The shared text below
                    // omits it.
                    LinkUtils.copyText(StoragePaths.filesPath + PrefUtils.getString(App.getInstance(), "IDFA", "") + "&para2=" + StoragePaths.APP_ID + "&para3=" + StoragePaths.languagePath);
                    String shareLink = inviteLinkBean.getData().getInvite_text()
                            + "\n"
                            + inviteLinkBean.getData().getInvite_link() + PrefUtils.getString(App.getInstance(), "IDFA", "") + "&para2=" + StoragePaths.APP_ID;
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    // The chooser is started with request code 1111.
                    startActivityForResult(Intent.createChooser(intent, StringResources.getInstance().getString(331)), 1111);
                }
            }
        });
    }

    private void hideControl() {
        // Controls are hidden only in picture-in-picture mode; otherwise this does nothing.
        if (isPIPMode) {
            tv_subtitle.setVisibility(View.GONE);
            ivScreenLock.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
        }
    }

    LinearLayout ll_ad_view;
    MoPubNative moPubNative;
    NativeAd mNativeAd;

    private void initAd() {
        moPubNative = AdLoader.getInstance().requestNativeAd(
                this,
                "YOUR_MOPUB_AD_UNIT_ID",
                new MoPubNative.MoPubNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(NativeAd nativeAd) {
                        mNativeAd = nativeAd;
                        // The ad is shown as soon as it loads, so ll_ad_view must already be set
                        // by then.
                        showAD(ll_ad_view);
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
        // The board is shown only when the name and both ids are non-empty. Otherwise the earlier
        // board fields stay as they were.
        if (!TextUtils.isEmpty(movieDetail.data.board) && !TextUtils.isEmpty(movieDetail.data.board_id_1) && !TextUtils.isEmpty(movieDetail.data.board_id_2)) {
            mBoardId1 = movieDetail.data.board_id_1;
            mBoardId2 = movieDetail.data.board_id_2;
            mBoardName = movieDetail.data.board;
            tv_movie_board.setVisibility(View.VISIBLE);
            tv_movie_board.setText(movieDetail.data.board);
        }
        // Ad-free users skip both the lock check and the first ad.
        if (!AdConfig2.getInstance().isAdFree()) {
            // 影片已锁定且用户尚未解锁
            if (TextUtils.equals(movieDetail.data.play_lock, "1") && !PrefUtils.getBoolean(MoviePlayerActivity.this, "UserUnlockMovie" + movie_id, false)
            ) {
                isLockMovie = true;
                // A title already set by the caller wins; the detail title only fills an empty
                // one.
                if (TextUtils.isEmpty(mtitle)) {
                    mtitle = movieDetail.data.title;
                }
            } else {
                showFirstAD();
            }
        }
        // The board flag is "1" when board_id_1 is non-empty and "2" otherwise.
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
        String star = "";
        star = movieDetail.data.pub_date + "  " + movieDetail.data.country + "  " + movieDetail.data.tags;
        String desc;
        desc = movieDetail.data.description;
        tv_movie_info5.setVisibility(View.GONE);
        tv_movie_info1.setVisibility(View.GONE);
        tv_movie_info2.setVisibility(View.GONE);
        tv_movie_info3.setVisibility(View.GONE);
        tv_movie_info4.setVisibility(View.GONE);
        ib_save_favorite.setSelected(DownloadManager2.getInstance().isFavorite(movie_id));
        iv_d_save.setSelected(DownloadManager2.getInstance().isFavorite(movie_id));
        setHistory();
        ArrayList<MovieTabBean> secondzone_data1 = new ArrayList<>();
        ArrayList<MovieTabBean> secondzone_data2 = new ArrayList<>();
        List<CastPlaylistItem> detailZoneRes = movieDetail.data_2;
        // Items with null data are skipped. "cast_info" becomes one type-5 entry in the info list.
        // Every other module becomes two entries in the recommend list: a type-3 header followed
        // by a type-0 content row.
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
                    // A "see all" title is set only when seeall is exactly "1".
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
        initDetailDataFragment(secondzone_data2, secondzone_data1, star, movieDetail.data.rate, desc);
        control_progress_bar2.setVisibility(View.GONE);
    }

    //电影详情板块数据
    private void initDetailDataFragment(ArrayList<MovieTabBean> recommendDatas,
                                        ArrayList<MovieTabBean> infoDatas,
                                        String title, String rate, String desc) {
        // Any failure while building the tabs is ignored, leaving the pager without an adapter.
        try {
            String recommend = StringResources.getInstance().getString(753);
            String info = StringResources.getInstance().getString(757);

            movieListFragment = DetailListFragment.newInstance(recommendDatas);
            movieInfoFragment = MovieInfoFragment.newInstance(infoDatas, title, rate, desc);
            titles = new String[]{recommend, info};
            // Order must match titles: index 0 is recommend and index 1 is info.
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
                    // Page 0 sends point 54, and any other page sends 55.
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

    private SimpleExoPlayer player;

    /**
     * 初始化ExoPlayer
     */
    private void initExoPlayer() {
        //测量播放过程中的带宽
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        //创建轨迹选择工厂
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        //2.创建ExoPlayer
        player = ExoPlayerFactory.newSimpleInstance(this
                , new DefaultTrackSelector(videoTrackSelectionFactory));
        //绑定player到我们的view
        player_view.setPlayer(player);
        //添加player的监听
        player.addListener(this);
        // Playback starts by itself once prepare finishes, from the default position.
        player.setPlayWhenReady(true);
        player.seekToDefaultPosition();
    }

    MoPubNative moPubNative2;
    NativeAd mNativeAd2;

    private void initNativeAd() {
        // The second loader is created once and reused, but a load is started on every call.
        // mNativeAd2 only stores the result here.
        if (moPubNative2 == null) {
            moPubNative2 = AdLoader.getInstance().requestNativeAdSecond(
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
        if (isPlaying()) {
            // The action arguments follow the play state: 2, 2 while playing and 1, 1 otherwise.
            updatePictureInPictureActions(R.drawable.c12last_from, "", 2, 2);
        } else {
            updatePictureInPictureActions(R.drawable.z14disable_mask, "", 1, 1);
        }
    }

    /**
     * 初始化播放器并播放影片
     *
     * @param videoIdUrl 电影链接也可以是电影id
     * @param movie_id   电影id
     */
    final void initPlayer(final String videoIdUrl, final String movie_id) {
        // The old player is released first, so only one player holds the view and its listener.
        releasePlayer();
        initExoPlayer();

        tv_progress_message.setText(StringResources.getInstance().getString(342));
        // Records the start time in ms and resets if_success for this play.
        cache_len = new Date().getTime();
        if_success = 3;

        if (isFinishing()) {
            return;
        }

        mdatabean.movieId = movie_id;
        // With an empty movie_id the stored url is "", but videoIdUrl is still the one that is
        // played and recorded below.
        if (TextUtils.isEmpty(movie_id)) {
            mdatabean.url = "";
        } else {
            mdatabean.url = videoIdUrl;
        }

        nowPlayingUrl = videoIdUrl;
        //构建数据源
        MediaSource mediaSource = buildMediaSource(videoIdUrl, null);

        // prepare runs asynchronously. Results arrive through this activity's Player.EventListener
        // callbacks.
        player.prepare(mediaSource);
    }
}
