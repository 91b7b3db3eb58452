package com.dralatro.vidosy.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.net.api.ApiCallback;
import com.dralatro.vidosy.net.api.MovieApi;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.MovieDetailResponse;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.MovieAnalysisUtils;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.PrefUtils;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;
import java.util.Date;

/**
 * Player screen that tries movie sources labelled "#1" to "#6". Each source marks itself with
 * setServerLink. A source with no link hands the request back to ParsingControl. Play outcomes are
 * sent through EventTracker.
 */
public class MoviePlayerActivity extends BaseActivity implements Player.EventListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, VideoGestureRelativeLayout.VideoGestureListener {
    String movie_id;//电影id
    int process;  //电影播放进度
    @BindView(R.id.dCzx)
         ImageView ib_save_favorite;
    @BindView(R.id.dblo)
         ImageView iv_d_save;
    private boolean isSetHistory;
    private long openTime;//open time
    private long stayTime;//stay time
    int page_type = 0; //页面跳转类型
    int page_load = 0;//杠杆页面加载状态
    private int mSource = 0;//来源
    int localParsingmSource = 0;//播放来源
    private MovieDetailResponse movieHomeBean;//电影
    private long waiting_len = 0l;//网络卡顿时长
    MovieAnalysisUtils movieAnalysisUtils2;
    int selectPosition = 0;
    String title = "";
    private int subtitleIsHave = 0;//是否有字幕
    private String nowPlay720p = "";
    private String nowPlay360p = "";
    private String nowPlay1080p = "";
    private String nowPlay720p_2 = "";
    private String nowPlay360p_2 = "";
    private String nowPlay1080p_2 = "";
    private String nowPlaymflx = "";
    String nowPlaymtb = "";
    String nowPlayHydrax = "";
    String nowPlayHLS = "";
    String nowPlayUptobox = "";
    private String afd_link = "";
    private String upLoadMovieUrl = "";
    private int play_type = 1;//播放卡顿状态
    private int if_success = 3;//播放是否成功，3为初始化
    private long total_len = 0l;//播放总时长
    private long link_len = 0l;//服务总时长
    long m123_len = 0l;//123播放时长
    private long flixer_len = 0l;//杠杆解析耗时
    private long server_len = 0l;//服务播放时长
    private long cache_len = 0l;
    private String lname = "#1";//服务线路#1~#6
    private long is_local = 0l;//是否本地下载
    private float mPlaySpeed = 1;
    private String ori_type = "1";
    int playUrlType;//当前播放的链接类型
    private SimpleExoPlayer player;
    private int showHtmlSource;
    private TextView tv_server1, tv_server2, tv_server3, tv_server4, tv_server5, tv_server6;
    @BindView(R.id.daYg)
        SeekBar progressSeekBar;
    @BindView(R.id.dJBN)
        WebView webview;
    @BindView(R.id.dced)
        TextView tv_progress_message;
    @BindView(R.id.djAn)
        TextView tv_progress_server;

    /**
     * 播放数据：电影id与播放链接
     */
    private class PlayDataBean{
        private String url;
        private String movieId;
    }

    private void localParsing1(String url) {
        if (movieHomeBean != null && movieHomeBean.data != null) {
            localParsing(movieHomeBean, url);
        }
    }

    /**
     * 播放杠杆
     */
    final void localParsing2(String url, String firstExtra, String secondExtra) {
        // Starts at 2, then onPageLoad overwrites it; every play result sent afterwards carries
        // this value.
        page_load = 2;
        localParsingmSource = 5;
        String playUrl = movieHomeBean.data.mflx_url;
        // Only the presence of mflx_url decides whether this source is tried; when it is empty,
        // ParsingControl gets the same url and selectPosition.
        if (TextUtils.isEmpty(playUrl)) {
            ParsingControl(url, selectPosition);
            return;
        }
        setServerLink("#2");
        // Holds a start time in milliseconds until a callback turns it into whole elapsed seconds,
        // e.g. start 10000, end 13500 gives 3 (integer division drops the rest).
        flixer_len = new Date().getTime();
        // Releases any earlier analysis first, so only one analyzer works on the WebView at a
        // time.
        if (movieAnalysisUtils2 != null) {
            movieAnalysisUtils2.release();
            movieAnalysisUtils2 = null;
        }
        movieAnalysisUtils2 = new MovieAnalysisUtils();
        movieAnalysisUtils2.startAnalysis(webview, url, firstExtra, secondExtra, movieHomeBean.data.source, new MovieAnalysisUtils.Callback() {
            @Override
            public void onPageLoad(int type) {
                page_load = type;
            }

            @Override
            public void onSuccess(String playPath, int t) {
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;
                // Type 7 is later reported as "mflx_fast" and type 8 as "mflx_vid" by
                // movieLinkShare.
                if (t == 1) {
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
                flixer_len = new Date().getTime() - flixer_len;
                flixer_len = flixer_len / 1000;
                Log.d("onFailed_no_url", "youngtunes_play_finished");
                EventTracker.trackPlayResult(url, page_type + "", "3", nourl, "5", "", 0, "", "", process, page_load);
                ParsingControl(url, selectPosition);
                // The analyzer is released only here; after a success it stays alive until the
                // next localParsing2 call replaces it.
                if (movieAnalysisUtils2 != null) {
                    movieAnalysisUtils2.release();
                    movieAnalysisUtils2 = null;
                }
            }
        });
    }

    /**
     * 播放TB
     */
    private void localParsingTB(final String url) {
        // An empty tbapi skips this source without changing the highlighted server.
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
     * Skips empty urls and any url equal to the last value of upLoadMovieUrl, so one link is not
     * reported twice.
     */
    private void movieLinkShare(PlayDataBean newDataBean) {
        if (!TextUtils.isEmpty(newDataBean.url)&&!TextUtils.equals(upLoadMovieUrl, newDataBean.url)) {
            if(!TextUtils.isEmpty(newDataBean.movieId)) {
                showControl();
                String quality = "";
                String movie_fbl = "";
                int serversource = 0;
                // Maps playUrlType to the link, quality label and serversource: 1 for the first
                // link set, 2 for the "_2" set, 0 for the other types. E.g. type 6 gives
                // nowPlay720p_2, "720p", 2.
                if (playUrlType == 3) {
                    movie_fbl = nowPlay1080p;
                    quality = "1080p";
                    serversource = 1;
                } else if (playUrlType == 4) {
                    movie_fbl = nowPlay1080p_2;
                    quality = "1080p";
                    serversource = 2;
                } else if (playUrlType == 1) {
                    movie_fbl = nowPlay720p;
                    quality = "720p";
                    serversource = 1;
                } else if (playUrlType == 6) {
                    movie_fbl = nowPlay720p_2;
                    quality = "720p";
                    serversource = 2;
                } else if (playUrlType == 2) {
                    movie_fbl = nowPlay360p;
                    quality = "360p";
                    serversource = 1;
                } else if (playUrlType == 5) {
                    movie_fbl = nowPlay360p_2;
                    quality = "360p";
                    serversource = 2;
                } else if (playUrlType == 7) {
                    movie_fbl = nowPlaymflx;
                    quality = "mflx_fast";
                } else if (playUrlType == 8) {
                    movie_fbl = nowPlaymflx;
                    quality = "mflx_vid";
                } else if (playUrlType == 9) {
                    movie_fbl = nowPlaymtb;
                    quality = "tb";
                } else if (playUrlType == 10) {
                    movie_fbl = newDataBean.url;
                    quality = "cdn";
                } else {
                    movie_fbl = "";
                    quality = "";
                }
                // Holds the resolved link rather than newDataBean.url; unknown types store "", so
                // a repeat of the same url is not suppressed.
                upLoadMovieUrl = movie_fbl;
                Log.d("play_finished_d", "success");
                loadSubTitleInfo(false);
                EventTracker.trackPlayResult(newDataBean.movieId, page_type + "", "3", "success", localParsingmSource + "", "", serversource, quality, "", process, page_load);
                // Links from source 1 are tracked as a play result but never sent to reportShare.
                if (localParsingmSource == 1) {
                    return;
                }
                Log.d("movieLinkShare", "playUrlType=" + playUrlType + "---movie_fbl=" + movie_fbl);

                MovieApi.reportShare(newDataBean.url, newDataBean.movieId, quality, new ApiCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        Log.d("movieLinkShare", "success");
                        System.out.println();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.d("movieLinkShare", msg);
                        System.out.println();
                    }
                });
            }
        }
    }

    /**
     * Link priority is afd_link, then HLS, then Uptobox, then Hydrax. If all are empty, an empty
     * link and an empty label are still passed on.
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
        // playType only chooses the label sent with the event.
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
        // Without movie details nothing happens, and ParsingControl is not called.
        if (movieHomeBean != null && movieHomeBean.data != null) {
            String cdnLink = movieHomeBean.data.cflink;
            if (TextUtils.isEmpty(cdnLink)) {
                ParsingControl(url, selectPosition);
                return;
            }
            setServerLink("#6");
            // Set before initPlayer so that later reports map this play to "cdn".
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
        // and playUrlType keeps its old value. The six quality arguments must be non-null because
        // isEmpty() is called on them directly.
        nowPlay720p = v_720p;
        nowPlay360p = v_360p;
        nowPlay1080p = v_1080p;
        nowPlay720p_2 = v_720p2;
        nowPlay360p_2 = v_360p2;
        nowPlay1080p_2 = v_1080p2;
        nowPlaymflx = mflx_url;
        nowPlaymflx = mflx_url2;
        nowPlaymtb = mtb_url;
        // playUrlType is set before initPlayer, so later reports use the type of the link that was
        // chosen.
        if (!v_1080p.isEmpty()) {
            playUrlType = 3;
            //视频播放
            initPlayer(v_1080p, url);
            return;
        }
        if (!v_1080p2.isEmpty()) {
            playUrlType = 4;
            //视频播放
            initPlayer(v_1080p2, url);
            return;
        }
        if (!v_720p.isEmpty()) {
            playUrlType = 1;
            //视频播放
            initPlayer(v_720p, url);
            return;
        }
        if (!v_720p2.isEmpty()) {
            playUrlType = 6;
            //视频播放
            initPlayer(v_720p2, url);
            return;
        }
        if (!v_360p.isEmpty()) {
            playUrlType = 2;
            //视频播放
            initPlayer(v_360p, url);
            return;
        }
        if (!v_360p2.isEmpty()) {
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
        if (movieHomeBean != null && movieHomeBean.data != null) {
            String v_360p = movieHomeBean.data.v_360p;
            String v_720p = movieHomeBean.data.v_720p;
            String v_1080p = movieHomeBean.data.v_1080p;
            String mflx_fast = movieHomeBean.data.mflx_fast;
            String mflx_vid = movieHomeBean.data.mflx_vid;
            String mtb_url = movieHomeBean.data.tb;

            // With no share link at all, the "#1" button is hidden and the request goes to
            // ParsingControl.
            if (TextUtils.isEmpty(v_360p) && TextUtils.isEmpty(v_720p) && TextUtils.isEmpty(v_1080p) && TextUtils.isEmpty(mflx_fast) && TextUtils.isEmpty(mflx_vid) && TextUtils.isEmpty(mtb_url)) {
                setServiceIsShow("#1");
                ParsingControl(url, selectPosition);
            } else {
                setServerLink("#1");
                localParsingmSource = 1;
                // The "_2" slots stay empty because playMovie receives "" for them.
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
        // Reached only when movie details are missing; the WebView player starts if any html link
        // is known.
        if (!TextUtils.isEmpty(afd_link) || !TextUtils.isEmpty(nowPlayHydrax) || !TextUtils.isEmpty(nowPlayHLS) || !TextUtils.isEmpty(nowPlayUptobox)) {
            showHtmlSource = 1;
            startWebviewPlayer(url);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The listener is removed before release, so the stopping player sends no events to
            // this activity.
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
        // Does nothing when movie details are missing. After saving, both buttons follow what
        // isFavorite reports. True sends urlSource and sets the red-dot flags; false sends point
        // 9.
        FavoriteBean stored = null;
        if (movieHomeBean != null && movieHomeBean.data != null) {
            stored = new FavoriteBean();
            stored.movieId = movie_id;
            stored.postUrl = movieHomeBean.data.cover;
            stored.title = movieHomeBean.data.title;
            stored.videofrom = 0;
            DownloadManager2.getInstance().saveFavorite(stored);
            boolean isFirst = DownloadManager2.getInstance().isFavorite(stored.movieId);
            if (isFirst) {
                sendPoint(urlSource);
                PrefUtils.putBoolean(MoviePlayerActivity.this, "TV_DOWN_SAVE_RED_DOT", true);
                PrefUtils.putBoolean(AppContext.getContext(), "TOPIC_SAVE_RED_DOT", true);
                PointManager.getInstance().record("DOWN_POINT");
            } else {
                sendPoint(9);
            }
            ib_save_favorite.setSelected(isFirst);
            iv_d_save.setSelected(isFirst);
        }
    }

    private void sendPoint(int urlSource) {
        EventTracker.trackPoint(movie_id, title, mSource, urlSource, "", "", 1, subtitleIsHave, "", ori_type);
    }

    private void sendTimePoint(long process) {
        // Whole seconds since openTime, e.g. 4900 ms gives 4. A stay under one second gives 0 and
        // is not sent.
        stayTime = (System.currentTimeMillis() - openTime) / 1000;
        if (stayTime != 0) {
            EventTracker.trackStay(movie_id, title, "", "", 1, stayTime, if_success, total_len, link_len, m123_len, flixer_len, server_len, cache_len, lname, process, is_local, mSource + "");
        }
        Log.d("my_tag", "onPause" + stayTime);
    }

    private void sendWattingPoint() {
        // waiting_len is in milliseconds and is sent in seconds; play_type goes back to 1 after
        // every report.
        EventTracker.trackWaiting(1, lname, waiting_len / 1000, flixer_len, play_type);
        play_type = 1;//重置状态状态
    }

    /**
     * Requires movieHomeBean and its data to be non-null.
     */
    private void setHistory() {
        HistoryBean historyBean = new HistoryBean();
        historyBean.movieId = movie_id;
        historyBean.postUrl = movieHomeBean.data.cover;
        historyBean.title = movieHomeBean.data.title;
        historyBean.rate = movieHomeBean.data.rate;
        historyBean.videofrom = 0;
        DownloadManager2.getInstance().saveHistory(historyBean);
    }

    private void setHistoryProgress(PlayDataBean playDataBean) {
        // Restores the saved position once until setServerLink clears the flag. The flag is set
        // even when player is null, so that position is then not applied later.
        if (!isSetHistory) {
            HistoryBean historyBean = DownloadManager2.getInstance().getHistory(playDataBean.movieId);
            if (historyBean != null) {
                if (historyBean.playProgress > 0) {
                    long progress = historyBean.playProgress;
                    if (player != null) {
                        // playProgress comes from the seek bar and seekTo takes milliseconds, so
                        // the bar's scale must be milliseconds.
                        player.seekTo(progress);
                    }
                }
            }
            isSetHistory = true;
        }
    }

    /**
     * The speed is kept only when a player exists; pitch stays at 1.
     */
    private void setPlaySpeed(float playSpeed) {
        if (player != null) {
            mPlaySpeed = playSpeed;
            PlaybackParameters playbackParameters = new PlaybackParameters(mPlaySpeed, 1f);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    /**
     * Saves the current bar position into an existing history entry only; none is created. lname
     * must match a button's text exactly, such as "#2", for that button to be highlighted.
     */
    private void setServerLink(String str) {
        lname = str;
        tv_progress_server.setText("server " + lname);
        tv_progress_server.setTag(lname);
        // Zero progress means nothing is saved and the resume flag stays as it is.
        int progress = (int) progressSeekBar.getProgress();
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
     * Hides every server button whose text equals str; none is shown again here.
     */
    private void setServiceIsShow(String str) {
        String server1 = tv_server1.getText().toString();
        String server2 = tv_server2.getText().toString();
        String server3 = tv_server3.getText().toString();
        String server4 = tv_server4.getText().toString();
        String server5 = tv_server5.getText().toString();
        String server6 = tv_server6.getText().toString();
        if (str.equals(server1)) {
            tv_server1.setVisibility(View.GONE);
        }
        if (str.equals(server2)) {
            tv_server2.setVisibility(View.GONE);
        }
        if (str.equals(server3)) {
            tv_server3.setVisibility(View.GONE);
        }
        if (str.equals(server4)) {
            tv_server4.setVisibility(View.GONE);
        }
        if (str.equals(server5)) {
            tv_server5.setVisibility(View.GONE);
        }
        if (str.equals(server6)) {
            tv_server6.setVisibility(View.GONE);
        }
    }

}
