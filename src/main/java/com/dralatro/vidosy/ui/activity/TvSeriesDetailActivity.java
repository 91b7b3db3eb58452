/*
 * Shows the detail screen of a TV series: it fetches the series record by id and fills the header
 * views. It then fetches the series' source page and pulls season ids and titles out of it with
 * regex patterns from the remote config. Next it fetches the chosen season's page and loads that
 * season's episodes into the list. Requests run through MovieApi callbacks and ThreadHelper
 * background work, and view changes are posted back to the main thread. movieHomeBean, the two
 * season lists and mseason_id are shared state written while loading and read later by the click
 * handlers. Tapping an episode passes it and the whole episode list to ExternalPlayerUtil.play and
 * records history; other taps save a favorite, share, switch season, retry or expand the
 * description.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.MovieDetailBean;
import com.dralatro.vidosy.data.bean.MyflixerEpisodesBean;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.downservice.movieservice.HistoryManager;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.adapter.EpisodeAdapter;
import com.dralatro.vidosy.ui.adapter.SeasonTitleAdapter;
import com.dralatro.vidosy.ui.popwindow.AnchorPopWindow;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.ShareUtils;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvSeriesDetailActivity extends BaseActivity {

    @BindView(R.id.dAnd)
    ListViewForScrollView listview;
    @BindView(R.id.dfBV)
    LinearLayout ly_header_all;
    @BindView(R.id.dfDy)
    TextView toolbar_title;
    @BindView(R.id.dcYu)
    ImageView iv_back;
    @BindView(R.id.dGpl)
    ImageView iv_share;
    @BindView(R.id.dfqG)
    LinearLayout ly_save_favorite;
    @BindView(R.id.dBXp)
    LinearLayout ly_season_select;
    @BindView(R.id.dGWE)
    ScrollView scroll_view;
    @BindView(R.id.dDnN)
    ProgressBar control_progress_bar;
    @BindView(R.id.dEAw)
    Button btn_retry;
    @BindView(R.id.dCzx)
    ImageView ib_save_favorite;
    @BindView(R.id.dHtj)
    TextView tv_rate_num;
    @BindView(R.id.dDMg)
    TextView tv_type;
    @BindView(R.id.dhcT)
    TextView tv_des_no_eps;
    @BindView(R.id.dGuR)
    TextView tv_stars;
    @BindView(R.id.ddXy)
    TextView tv_county;
    @BindView(R.id.dhEG)
    TextView tv_description;
    @BindView(R.id.dBgc)
    TextView tv_Season_now;
    @BindView(R.id.dhib)
    ImageView iv_bg_cover;
    @BindView(R.id.deVP)
    ImageView iv_cover;
    @BindView(R.id.dbiM)
    LinearLayout ly_no_data_num;
    @BindView(R.id.deIH)
    LinearLayout tv_more_info;
    private EpisodeAdapter mAdapter;
    /**
     * Series id from the launching intent, used for the detail request and for the favorite and
     * history keys.
     */
    private String tv_id;
    /**
     * Id of the season whose episodes are shown; set by localParsing or a season pick, and passed
     * to the player with each episode.
     */
    private String mseason_id;
    /**
     * Written on a background thread by localParsing and read on the main thread by the popup and
     * events; null until a page parses, or when a pattern is missing.
     */
    private List<String> season_id_list, season_title_list;
    /**
     * Source value from the intent, 0 when absent, passed on with every event and to the player.
     */
    private int mSource;
    /**
     * Parsed detail response; null until getTvDetail succeeds, and onSuccess rejects a null data
     * object, so later readers assume data is set.
     */
    private MovieDetailBean movieHomeBean;
    /**
     * Last episode tapped; its sid becomes the history listId.
     */
    private MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2 clickedEpisode;
    /**
     * Title of the shown season, sent with every TV action event; empty until a season title is
     * known.
     */
    String seasonname = "";

    /**
     * Extra keys here must match those read in onCreate; for_movielist_id travels as
     * "movielist_id".
     */
    public static void startMyActivity(Context activity, String id, int Source, String title, int movieType, String artist, String for_movielist_id) {
        Intent intent = new Intent(activity, TvSeriesDetailActivity.class);
        intent.putExtra("movie_id", id);
        intent.putExtra("Source", Source);
        intent.putExtra("title", title);
        intent.putExtra("movie_type", movieType);
        intent.putExtra("movielist_id", for_movielist_id);
        intent.putExtra("artist", artist);
        activity.startActivity(intent);
    }

    private int movie_type;
    private String mtitle;
    private String for_movielist_id;
    private String martist;

    @Override
    protected int getLayoutId() {
        return R.layout.g16register_three;
    }

    @Override
    protected void setViewText() {
        // Text of the empty-episodes layout, looked up from the app's string table.
        tv_des_no_eps.setText(StringResources.getInstance().getString(285));
    }

    @Nullable
    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before loadData because the request and the first detail event use
        // tv_id, mSource and the title.
        tv_id = getIntent().getStringExtra("movie_id");
        mSource = getIntent().getIntExtra("Source", 0);
        movie_type = getIntent().getIntExtra("movie_type", 0);
        mtitle = getIntent().getStringExtra("title");
        for_movielist_id = getIntent().getStringExtra("movielist_id");
        martist = getIntent().getStringExtra("artist");
        // initView must run before loadData because it creates mAdapter, which the episode
        // callback fills.
        initView();
        setClick();
        EventTracker.reportDetailShow(mSource, tv_id, mtitle, "", "", movie_type, martist, for_movielist_id);
        loadData();
    }

    private void loadData() {
        // Every call, retries included, resets the UI to loading and restarts the whole chain from
        // the detail request.
        control_progress_bar.setVisibility(View.VISIBLE);
        btn_retry.setVisibility(View.GONE);
        MovieApi.getTvDetail(tv_id, new ApiCallback() {
            @Override
            public void onFailure(int status, String msg) {
                System.out.println();
                // Failure keeps any header content already shown and only swaps the spinner for
                // the retry button.
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int status, String data) {
                movieHomeBean = JsonParser.fromJson(data, MovieDetailBean.class);
                if (movieHomeBean == null || movieHomeBean.data == null) {
                    // An unparseable body or a missing data object is handled as a network
                    // failure, so the retry button appears.
                    onFailure(status, data);
                    return;
                }
                if (!TextUtils.isEmpty(movieHomeBean.data.source_link)) {
                    myflixerBaseUrl = Uri.parse(movieHomeBean.data.source_link).getScheme() + "://" + Uri.parse(movieHomeBean.data.source_link).getHost();
                }
                // upUi runs before season parsing, so the header is filled even if the season
                // steps fail.
                upUi(movieHomeBean);
                // -1 selects the last season found on the page.
                localParsing(-1);
            }
        });
    }

    private String myflixerBaseUrl = "";


    /**
     * sid is the chosen season id. seasonPage is the already fetched season page, passed on to
     * getSeasonEpisodes as the second argument.
     */
    private void loadMflxEps(String sid, String seasonPage) {
        MovieApi.getSeasonEpisodes(sid, seasonPage, new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                System.out.println();
                control_progress_bar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int code, String data) {
                // A body that does not parse goes to onFailure and shows retry, while an empty or
                // missing list is a valid result and shows the no-episode layout instead.
                MyflixerEpisodesBean response = JsonParser.fromJson(data, MyflixerEpisodesBean.class);
                if (response == null) {
                    onFailure(code, data);
                    return;
                }
                if (response.data == null) {
                    response.data = new ArrayList<>();
                }
                if (response.data.size() >= 1) {
                    ly_no_data_num.setVisibility(View.GONE);
                } else {
                    ly_no_data_num.setVisibility(View.VISIBLE);
                }
                // The adapter is changed on the main thread; the event reports the episode count
                // and the season count, which is 0 when no titles were found.
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setData(response.data);
                        mAdapter.notifyDataSetChanged();
                        if (season_title_list != null && season_title_list.size() > 0) {
                            EventTracker.reportEpisodesLoaded(mSource, tv_id, movieHomeBean.data.title, "", "", 3, response.data.size(), season_title_list.size(), 2);
                        } else {
                            EventTracker.reportEpisodesLoaded(mSource, tv_id, movieHomeBean.data.title, "", "", 3, response.data.size(), 0, 2);
                        }
                        control_progress_bar.setVisibility(View.GONE);
                    }
                });
                System.out.println();
            }
        });
    }

    // Reads season ids and titles from the source page with the configured patterns,
    // then loads the episodes of the chosen season, or of the last one when seasonIndex is -1.
    private void localParsing(int seasonIndex) {
        // The spinner stays up until loadMflxEps finishes or an error reaches the catch.
        control_progress_bar.setVisibility(View.VISIBLE);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The keys "season_id", "season_title" and "season_api" must exist in tt_mflx.
                    // A missing pattern makes findGroups return null: without season_id the
                    // resulting exception lands in the catch below, without season_title no
                    // season title shows.
                    HashMap<String, String> tt_mflx = AdConfig2.getInstance().getConfig().tt_mflx;
                        // getWebString returns an empty string on any error, so a failed fetch
                        // gives empty match lists here rather than an exception.
                        String sourcePage = getWebString("GET",movieHomeBean.data.source_link);
                        season_id_list = findGroups(tt_mflx.get("season_id"), sourcePage);
                        season_title_list = findGroups(tt_mflx.get("season_title"), sourcePage);
                        // Overwrites the host taken from source_link in loadData; an empty or
                        // missing value switches to the MovieApi season path below.
                        myflixerBaseUrl = tt_mflx.get("season_api");
                        if (seasonIndex != -1) {
                            // The id and title lists are read as parallel. seasonIndex must pick the
                            // same season in both, which holds only if both patterns match the
                            // seasons in the same order and number.
                            mseason_id = season_id_list.get(seasonIndex);
                            ThreadHelper.runOnMain(new Runnable() {
                                                                                 @Override
                                                                                 public void run() {
                                                                                     tv_Season_now.setText(season_title_list.get(seasonIndex));
                                                                                     seasonname = season_title_list.get(seasonIndex);
                                                                                     ly_season_select.setVisibility(View.VISIBLE);
                                                                                 }
                                                                             }
                            );
                            // Example: with no season_api and id "7", the page comes from
                            // MovieApi.baseUrl() + "tv/season/7".
                            String seasonPage;
                            if (!TextUtils.isEmpty(myflixerBaseUrl)) {
                                seasonPage = getWebString("GET", myflixerBaseUrl + mseason_id);
                            } else {
                                seasonPage = getWebString("GET", MovieApi.baseUrl() + "tv/season/" + mseason_id);
                            }
                            // The call runs on this background thread; loadMflxEps posts its view
                            // updates back to the main thread.
                            loadMflxEps(season_id_list.get(seasonIndex), seasonPage);
                        } else {
                            // Picks the last id, so ids [a, b, c] give season c. An empty list
                            // makes get(-1) throw, and the catch turns that into the retry button.
                            mseason_id = season_id_list.get(season_id_list.size() - 1);
                            ThreadHelper.runOnMain(new Runnable() {
                                                                                 @Override
                                                                                 public void run() {
                                                                                     // This branch guards against a missing or empty
                                                                                     // title list, and then the season selector stays
                                                                                     // hidden.
                                                                                     if (season_title_list != null && season_title_list.size() > 0) {
                                                                                         tv_Season_now.setText(season_title_list.get(season_title_list.size() - 1));
                                                                                         seasonname = season_title_list.get(season_title_list.size() - 1);
                                                                                         ly_season_select.setVisibility(View.VISIBLE);
                                                                                     }
                                                                                 }
                                                                             }
                            );
                            String seasonPage;
                            if (!TextUtils.isEmpty(myflixerBaseUrl)) {
                                seasonPage = getWebString("GET", myflixerBaseUrl + mseason_id);
                            } else {
                                seasonPage = getWebString("GET", MovieApi.baseUrl() + "tv/season/" + mseason_id);
                            }
                            loadMflxEps(season_id_list.get(season_id_list.size() - 1), seasonPage);
                        }
                } catch (Exception e) {
                    // Any exception from the config lookup, the fetches or the list access ends
                    // here: the spinner stops and retry appears.
                    ThreadHelper.runOnMain(() -> {
                        control_progress_bar.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.VISIBLE);
                    });
                    System.out.println();
                }

            }
        });
    }

    /**
     * Fetches url with jsoup and returns the parsed document re-serialized as HTML, so regexes see
     * jsoup's HTML form; any type other than "POST" is a GET. ignoreContentType accepts non-HTML
     * bodies, maxBodySize(0) removes the size limit, and the timeout is 10 seconds. Any failure, a
     * timeout included, yields an empty string.
     */
    public String getWebString(String type, String url) {
        String code;
        try {
            code = type.equals("POST") ? org.jsoup.Jsoup.connect(url).ignoreContentType(true).maxBodySize(0).timeout(10000).post().html() : org.jsoup.Jsoup.connect(url).ignoreContentType(true).maxBodySize(0).timeout(10000).get().html();
        } catch (Exception e) {
            code = "";
        }
        return code;
    }

    // Collects group 1 of every match of the pattern in text.
    private List<String> findGroups(String regex, String text) {
        // A missing or empty pattern returns null rather than an empty list, so callers must
        // handle null.
        if (regex == null || regex.isEmpty()) {
            return null;
        }
        List<String> groups = new ArrayList<>();
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        // Each match must have a group 1 or group(1) throws. Example: the pattern id=(\d+) over
        // "id=3 id=5" gives ["3", "5"], and no match gives an empty list.
        while (matcher.find()) {
            groups.add(matcher.toMatchResult().group(1));
            System.out.println();
        }
        return groups;
    }

    /**
     * Records the series in history with videofrom 2 and the tapped episode's id as listId;
     * failures, for example before the detail has loaded, are ignored.
     */
    private void AddHistoryData(String Episodeid) {
        try {
            HistoryBean historyBean2 = new HistoryBean();
            historyBean2.movieId = tv_id;
            historyBean2.postUrl = movieHomeBean.data.cover;
            historyBean2.title = movieHomeBean.data.title;
            historyBean2.rate = movieHomeBean.data.rate;
            historyBean2.videofrom = 2;
            historyBean2.listId = Episodeid;
            HistoryManager.getInstance().addHistory(historyBean2);
        } catch (Exception e) {
        }
    }


    /**
     * The saved key is tv_id + "TV" + 2, e.g. "42TV2". saveFavorite flips the state and isFavorite
     * reads it back: 7 is reported on save, 9 on removal. The red-dot flag and the DOWN_POINT
     * event are set only on save.
     */
    private void saveFav() {
        try {
            FavoriteBean dBean = new FavoriteBean();
            dBean.videofrom = 2;
            dBean.movieId = tv_id + "TV" + dBean.videofrom;
            dBean.postUrl = movieHomeBean.data.cover;
            dBean.title = movieHomeBean.data.title;
            DownloadManager2.getInstance().saveFavorite(dBean);
            boolean isFav = DownloadManager2.getInstance().isFavorite(dBean.movieId);
            if (isFav) {
                sendPoint(7, null);
                PrefsUtil.put(this, "TV_DOWN_SAVE_RED_DOT", true);
                PointManager.getInstance().post("DOWN_POINT");
            } else {
                sendPoint(9, null);
            }
            // The icon's selected state mirrors the stored favorite state.
            ib_save_favorite.setSelected(isFav);
        } catch (Exception e) {

        }

    }

    private void setClick() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not end this method, so the back event is still sent.
                finish();
                sendPoint(1, null);
            }
        });
        this.ly_save_favorite.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                saveFav();
            }
        });
        // initView gives the share icon its own drawable.
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goShare();
                sendPoint(8, null);
            }
        });

        // The selector becomes visible only after localParsing has found a season title, so the
        // popup list has entries when it opens.
        ly_season_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop(0, ly_season_select);
            }
        });
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from the detail request, not only from the step that failed.
                loadData();
            }
        });
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes the adapter's current data, which holds the episodes of the
                // season shown.
                clickedEpisode = mAdapter.getData().get(position);
                List<MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2> episodes = mAdapter.getData();
                // The player gets the whole episode list plus the tapped episode's link and id and
                // the current season id.
                ExternalPlayerUtil.play(TvSeriesDetailActivity.this, toolbar_title.getText().toString(), clickedEpisode.title, movieHomeBean.data.cover, clickedEpisode.slink, tv_id, clickedEpisode.sid, mseason_id, mSource, episodes, movieHomeBean.data.source);
                AddHistoryData(clickedEpisode.sid);
                sendPoint(10, clickedEpisode.title);

            }
        });
        tv_more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSingleLine(false) also lifts the three-line cap set in upUi, so the full
                // description shows; the button comes back only if upUi runs again and the text is
                // cut.
                tv_description.setEllipsize(null);
                tv_description.setSingleLine(false);
                tv_more_info.setVisibility(View.GONE);
                EventTracker.reportDetailAction(tv_id, toolbar_title.getText().toString(), mSource, 17, "", "", 1, 0, "", "", "");
            }
        });

    }


    private void initView() {
        // Placeholder title until upUi sets the series title.
        toolbar_title.setText(StringResources.getInstance().getString(164));
        ly_header_all.setBackgroundColor(getResources().getColor(R.color.adb));
        iv_share.setImageDrawable(getResources().getDrawable(R.drawable.v3height_preview));
        mAdapter = new EpisodeAdapter(this);
        this.listview.setAdapter(mAdapter);
        // INVISIBLE rather than GONE keeps the selector's space in the layout until a season is
        // known.
        ly_season_select.setVisibility(View.INVISIBLE);

    }

    private void upUi(MovieDetailBean movieHomeBean2) {
        toolbar_title.setText(movieHomeBean2.data.title);
        tv_rate_num.setText("IMDB: " + movieHomeBean2.data.rate);
        tv_type.setText(StringResources.getInstance().getString(432) + ": " + movieHomeBean2.data.tags);
        tv_stars.setText(StringResources.getInstance().getString(611) + ": " + movieHomeBean2.data.stars);
        tv_county.setText(StringResources.getInstance().getString(678) + ": " + movieHomeBean2.data.country);
        tv_description.setText(movieHomeBean2.data.description);
        tv_description.setEllipsize(TextUtils.TruncateAt.END);
        tv_description.setMaxLines(3);
        // Show the "more" button only when the description got truncated.
        tv_description.post(new Runnable() {
            @Override
            public void run() {
                // post delays this until after layout, when getLayout is no longer null, and the
                // ellipsis count of the last shown line tells whether text was cut. Example: text
                // needing five lines is capped at three, line three gets an ellipsis, so the
                // button shows.
                Layout layout = tv_description.getLayout();
                if (layout != null) {
                    int lines = tv_description.getLineCount();
                    if (lines > 0) {
                        if (layout.getEllipsisCount(lines - 1) > 0) {

                            tv_more_info.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        });
        // The same cover fills both the background and the poster.
        ImageLoader.loadImage(this, iv_bg_cover, movieHomeBean2.data.cover, 0);
        ImageLoader.loadImage(this, iv_cover, movieHomeBean2.data.cover, 0);

    }

    private void goShare() {
        try {
            // Sharing needs a loaded title; otherwise the tap does nothing.
            if (movieHomeBean != null && movieHomeBean.data != null && movieHomeBean.data.title != null) {
                ShareUtils.share(this, "tt", tv_id, movieHomeBean.data.title, 3);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens a popup anchored to view that lists the season titles; picking one stores that season
     * and reruns localParsing for it.
     */
    private void showPop(int gravity, final View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.w23active_ivar, null);
        final PopupWindow popupWindow = new AnchorPopWindow(gravity, contentView, view).getPopupWindow();
        ListView listView = contentView.findViewById(R.id.dHbe);
        final SeasonTitleAdapter seasonAdapter = new SeasonTitleAdapter(this);
        listView.setAdapter(seasonAdapter);
        seasonAdapter.setData(season_title_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                seasonname = season_title_list.get(position);
                mseason_id = season_id_list.get(position);
                // localParsing fetches the source page again and sets the season title and id from
                // position.
                localParsing(position);
                popupWindow.dismiss();
                sendPoint(12, null);
            }
        });

    }

    /**
     * Sends a TV action event with the season name, the episode count and the season count, or 0
     * when titles are unknown. data carries an extra value, such as the episode title, and becomes
     * "" when null. Exceptions, for example before the detail loads, are swallowed and the event
     * is lost.
     */
    private void sendPoint(final int what, String data) {
        try {
            int count = 0;
            if (season_title_list != null && season_title_list.size() > 0) {
                count = season_title_list.size();
            }
            if (data != null) {
                EventTracker.reportTvAction(tv_id, movieHomeBean.data.title, mSource, what, "", data, 3, 2, seasonname, mAdapter.getCount(), count);
            } else {
                EventTracker.reportTvAction(tv_id, movieHomeBean.data.title, mSource, what, "", "", 3, 2, seasonname, mAdapter.getCount(), count);
            }
        } catch (Exception e) {
        }
    }



}
