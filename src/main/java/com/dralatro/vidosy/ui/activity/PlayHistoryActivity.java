/*
 * Shows the user's play history in three horizontal rows (movies, TV series and recent music) and
 * lets the user play, delete or download entries. getHistoryData fills three shared lists off the
 * main thread and then calls notifyAllData, which is the single place that refreshes the adapters
 * and hides any empty row. Single-item deletes go through MediaOptionsDialog, and whole-row
 * deletes go through ConfirmDialog; each removes entries from its backing store, then from the
 * list, then refreshes. EventBus Message events update the download state of matching songs, but
 * only between onResume and onStop.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.callback.PermissionCallback;
import com.dralatro.vidosy.core.ads.manager.AdManager;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.data.AppRepository;
import com.dralatro.vidosy.data.DataSource;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.WatchHistoryBean;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.Song;
import com.dralatro.vidosy.data.event.RecentChangeEvent;
import com.dralatro.vidosy.downservice.FileInfo;
import com.dralatro.vidosy.downservice.movieservice.HistoryManager;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.adapter.HistoryAdapter;
import com.dralatro.vidosy.ui.adapter.MusicAdapter;
import com.dralatro.vidosy.ui.dialogs.MediaOptionsDialog;
import com.dralatro.vidosy.ui.dialogs.ConfirmDialog;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.StorageScanner;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.FileSizeFormatter;
import com.dralatro.vidosy.util.DownloadHelper;
import com.dralatro.vidosy.util.HistoryUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements both adapter listener interfaces, so the movie and TV adapters both report to
 * onClickMore and the music adapter reports item, more and download clicks here.
 */
public class PlayHistoryActivity extends BaseActivity implements MusicAdapter.Listener, HistoryAdapter.OnMoreClickListener {
    @BindView(R.id.dcYu)
    ImageView ivBack;
    @BindView(R.id.dfDy)
    TextView toolbarTitle;
    @BindView(R.id.dGpl)
    ImageView ivIconPlay;
    @BindView(R.id.dByt)
    TextView redPoint;
    @BindView(R.id.dfBV)
    LinearLayout lyHeaderAll;
    @BindView(R.id.dIiO)
    TextView tvTitleMovie;
    @BindView(R.id.dCCl)
    TextView tvTitleMovieDelete;
    @BindView(R.id.dEzp)
    RecyclerView rvMovies;
    @BindView(R.id.dCJt)
    RelativeLayout rlMovies;
    @BindView(R.id.dggN)
    TextView tvTitleTv;
    @BindView(R.id.dFYV)
    TextView tvTitleTvDelete;
    @BindView(R.id.dJrh)
    RecyclerView rvTv;
    @BindView(R.id.dDvV)
    RelativeLayout rlTvs;
    @BindView(R.id.dEEo)
    TextView tvTitleMusic;
    @BindView(R.id.dbNe)
    TextView tvTitleMusicDelete;
    @BindView(R.id.dIUh)
    RecyclerView rvMusic;
    @BindView(R.id.dfHW)
    RelativeLayout rlMusic;
    @BindView(R.id.dAVp)
    LinearLayout adContainer;

    /**
     * These lists are the same objects handed to the adapters, so clearing or removing here
     * changes what the rows show once notifyAllData runs.
     */
    private List<HistoryBean> mMovieDatas;
    private List<HistoryBean> mTvDatas;
    private List<Song> mMusicData;
    private HistoryAdapter mMoviesAdapter;
    private HistoryAdapter mTVAdapter;
    private MusicAdapter mMusicAdapter;
    /**
     * Set true in onResume and false in onStop; updateStatus and updateProgress drop events while
     * it is false.
     */
    private boolean isOnResume = false;

    /**
     * The lists are created here, before onCreate, so initView can pass non-null, empty lists to
     * the adapters before any data has loaded.
     */
    public PlayHistoryActivity() {
        mMovieDatas = new ArrayList<>();
        mTvDatas = new ArrayList<>();
        mMusicData = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c2access_minimum;
    }

    protected void initView() {
        ivIconPlay.setVisibility(View.GONE);

        // The second argument comes back as the type in onClickMore. removeHistoryItem treats
        // 1 as TV and any other value as movies.
        mMoviesAdapter = new HistoryAdapter(this, 0);//电影
        mTVAdapter = new HistoryAdapter(this, 1);//电视剧
        mMusicAdapter = new MusicAdapter(this);//音乐

        // Each RecyclerView gets its own LayoutManager because one LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager moviesLayoutManager = new LinearLayoutManager(this);
        moviesLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager tvLayoutManager = new LinearLayoutManager(this);
        tvLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        LinearLayoutManager musicLayoutManager = new LinearLayoutManager(this);
        musicLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        rvMovies.setLayoutManager(moviesLayoutManager);
        rvTv.setLayoutManager(tvLayoutManager);
        rvMusic.setLayoutManager(musicLayoutManager);

        mMoviesAdapter.setDatas(mMovieDatas);
        mMoviesAdapter.setOnClickListener(this);
        mTVAdapter.setDatas(mTvDatas);
        mTVAdapter.setOnClickListener(this);
        mMusicAdapter.setData(mMusicData);
        mMusicAdapter.setListener(this);

        rvMovies.setAdapter(mMoviesAdapter);
        rvTv.setAdapter(mTVAdapter);
        rvMusic.setAdapter(mMusicAdapter);

        // Loading starts only after the adapters are attached, because notifyAllData uses them
        // when the background load finishes.
        getHistoryData();
    }

    /**
     * Reads both history managers and the static recent playlist on a background thread, sorts the
     * two video lists with HistoryUtils.sort, then posts notifyAllData to the main thread. A null
     * result from any source leaves that list as it was, which is empty on first load.
     */
    private void getHistoryData() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<HistoryBean> movies = DownloadManager2.getInstance().getAllHistory();//电影
                if (movies != null) {
                    HistoryUtils.sort(movies);
                    mMovieDatas.clear();
                    mMovieDatas.addAll(movies);
                }
                // TV entries are converted to HistoryBean so both video rows can share
                // HistoryAdapter.
                ArrayList<HistoryBean> series = HistoryUtils.toHistoryBeans(HistoryManager.getInstance().getAllHistory());//电视剧
                if (series != null) {
                    HistoryUtils.sort(series);
                    mTvDatas.clear();
                    mTvDatas.addAll(series);
                }

                // Music comes from the in-memory DataSource.recentPlayList shared with the rest of
                // the app, not from a history manager.
                PlayList playList = DataSource.recentPlayList;//音乐
                if (playList != null && playList.songs != null) {
                    mMusicData.clear();
                    mMusicData.addAll(FileSizeFormatter.toSongList(DataSource.recentPlayList.songs));
                }
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        notifyAllData();
                    }
                });
            }
        });
    }

    /**
     * Each row follows the same rule: it is shown and fully rebound when its list has at least one
     * item, and hidden otherwise. For example, deleting the only TV entry leaves mTvDatas at size
     * 0, so rlTvs becomes GONE.
     */
    private void notifyAllData() {
        if (mMovieDatas.size() > 0) {
            rlMovies.setVisibility(View.VISIBLE);
            mMoviesAdapter.setDatas(mMovieDatas);
            mMoviesAdapter.notifyDataSetChanged();
        } else {
            rlMovies.setVisibility(View.GONE);
        }

        if (mTvDatas.size() > 0) {
            rlTvs.setVisibility(View.VISIBLE);
            mTVAdapter.setDatas(mTvDatas);
            mTVAdapter.notifyDataSetChanged();
        } else {
            rlTvs.setVisibility(View.GONE);
        }

        if (mMusicData.size() > 0) {
            rlMusic.setVisibility(View.VISIBLE);
            mMusicAdapter.setData(mMusicData);
            mMusicAdapter.notifyDataSetChanged();
        } else {
            rlMusic.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the isRegistered check
        // guards against that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration comes first so download events posted during setup are not missed.
        initView();

    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so EventBus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setViewText() {
        // Every label text comes from StringResources by a numeric key; the four delete buttons
        // share key 707.
        toolbarTitle.setText(StringResources.getInstance().getString(101));
        tvTitleMovie.setText(StringResources.getInstance().getString(124));
        tvTitleTv.setText(StringResources.getInstance().getString(204));
        tvTitleMusic.setText(StringResources.getInstance().getString(461));
        tvTitleMovieDelete.setText(StringResources.getInstance().getString(707));
        tvTitleMovieDelete.setText(StringResources.getInstance().getString(707));
        tvTitleTvDelete.setText(StringResources.getInstance().getString(707));
        tvTitleMusicDelete.setText(StringResources.getInstance().getString(707));

    }

    @Override
    protected String pageName() {
        return null;
    }


    /**
     * Maps each header delete button to the row code used by deleteData: 0 for movies, 1 for TV, 2
     * for music.
     */
    @OnClick({R.id.dCCl, R.id.dFYV, R.id.dbNe, R.id.dcYu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dFYV:
                deleteData(1);
                break;
            case R.id.dCCl:
                deleteData(0);
                break;
            case R.id.dbNe:
                deleteData(2);
                break;
            case R.id.dcYu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickMore(final int type, final HistoryBean bean, final int position) {
        MediaOptionsDialog dialog = new MediaOptionsDialog(this, bean.movieId, bean.title, 0, 0, true);
        dialog.setOptionsListener(new MediaOptionsDialog.Listener() {
            @Override
            public void onDelete() {
                removeHistoryItem(type, bean, position);

            }

            @Override
            public void onDownloadAction(DownloadItem item) {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();

    }

    /**
     * The TV path converts the bean back to a WatchHistoryBean because HistoryManager deletes that
     * type. The movie path passes the HistoryBean straight to DownloadManager2. In both cases the
     * store is updated before the list entry at position is removed, so a position of 2 drops the
     * third item of that row.
     */
    private void removeHistoryItem(int type, HistoryBean bean, int position) {

        if (type == 1) {
            List<WatchHistoryBean> list = new ArrayList<>();
            list.add(HistoryUtils.toWatchHistoryBean(bean));
            HistoryManager.getInstance().delete(list);
            mTvDatas.remove(position);
        } else {
            ArrayList<HistoryBean> datas = new ArrayList<>();
            datas.add(bean);
            DownloadManager2.getInstance().delete(datas);
            mMovieDatas.remove(position);
        }
        notifyAllData();
    }

    @Override
    public void onItemClickListener(View view, Song data, int position) {
        PlayList playList = new PlayList();
        playList.addSong(mMusicData, 0);
        playList.prepare();
        playList.playingIndex = position;
        ExternalPlayerUtil.play(this, playList, 0, 103, 1, "0");

    }

    @Override
    public void onItemClickMore(final Song data, final int position) {
        MediaOptionsDialog dialog = new MediaOptionsDialog(this, data.youtube_id, data.song_name, 0, 0, true);
        dialog.setOptionsListener(new MediaOptionsDialog.Listener() {
            @Override
            public void onDelete() {
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
                    // removeAll with a one-element list removes every element of songs that equals
                    // data, not only the first.
                    List<Song> temp = new ArrayList<>();
                    temp.add(data);
                    DataSource.recentPlayList.songs.removeAll(temp);
                    AppRepository.getInstance().update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PlayList>() {
                                @Override
                                public void onCompleted() {
                                    // position is the one captured when the dialog opened.
                                    mMusicData.remove(position);
                                    notifyAllData();
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(PlayList playList1) {
                                    PointManager.getInstance().post(new RecentChangeEvent());
                                }
                            });
                }
            }

            @Override
            public void onDownloadAction(DownloadItem item) {

            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show();
    }

    /**
     * 删除数据提示
     */
    private void deleteData(final int type) {
        String typeName = type == 0 ? StringResources.getInstance().getString(124) :
                type == 1 ? StringResources.getInstance().getString(187) :
                        type == 2 ? StringResources.getInstance().getString(461) : "";
        String title = FormatUtil.format(StringResources.getInstance().getString(711), typeName);
        ConfirmDialog dialog = new ConfirmDialog(PlayHistoryActivity.this, "", title, StringResources.getInstance().getString(707));
        dialog.show();
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                if (type == 0) {//电影
                    // An empty movie row skips the DownloadManager2 call entirely.
                    if (mMovieDatas.size() > 0) {
                        DownloadManager2.getInstance().delete(mMovieDatas);
                        mMovieDatas.clear();
                    }
                } else if (type == 1) {//电视剧
                    if (mTvDatas.size() > 0) {
                        // Deletes everything HistoryManager currently returns, rather than the
                        // converted beans held in mTvDatas.
                        HistoryManager.getInstance().delete(HistoryManager.getInstance().getAllHistory());
                        mTvDatas.clear();
                    }
                } else if (type == 2) {//音乐
                    // deleteMusic must run before the clear because it uses mMusicData as the set
                    // of songs to remove; clearing first would make removeAll remove nothing.
                    deleteMusic();
                    mMusicData.clear();
                }
                notifyAllData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Removes every song shown in the music row from the shared recent playlist and saves it
     * asynchronously. The callbacks change no views, because deleteData has already cleared the
     * row; onNext only broadcasts a RecentChangeEvent.
     */
    private void deleteMusic() {
        if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null) {
            DataSource.recentPlayList.songs.removeAll(mMusicData);
            AppRepository.getInstance().update(DataSource.recentPlayList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PlayList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PlayList playList1) {
                            PointManager.getInstance().post(new RecentChangeEvent());
                        }
                    });
        }
    }

    @Override
    public void onDownloadClick(View view, final Song data, final int position) {
        AdManager.getInstance().onDownloadClick();
        boolean isLoadAD = PrefsUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean isPriorityOpen = (Boolean) PrefsUtil.get(this, "PRIORITY_SWITCH_STATUS", Boolean.FALSE);
        if (isLoadAD || isPriorityOpen) {
            requestWriteStorage(new PermissionCallback() {
                @Override
                public void onGranted(int p) {
                    List<Song> request = new ArrayList<>();
                    request.add(data);
                    // A single-song request is started only after write-storage permission is
                    // granted. On completion the whole music adapter is redrawn so the row shows
                    // the new state.
                    DownloadHelper.startDownload(PlayHistoryActivity.this, request, 3, new DownloadHelper.Callback() {
                        @Override
                        public void onComplete() {
                            if (mMusicAdapter != null) {
                                mMusicAdapter.notifyDataSetChanged();
                            }

                        }
                    });
                }
            });
        }
    }

    @Subscribe
    public void onEvent(Message message) {
        if (message != null && message.arg1 == 1001) {
            switch (message.what) {
                case 5:
                    updateStatus((FileInfo) message.obj);
                    break;
                case 6:
                    updateStatus((FileInfo) message.obj);
                    break;
                case 7:
                    updateStatus((FileInfo) message.obj);
                    break;
                case 16:
                    updateProgress((FileInfo) message.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EventBus delivers on the posting thread by default, so the list is read and the view is
     * changed inside runOnUiThread. Only the first song whose id matches is updated, and
     * notifyItemChanged with a payload lets the adapter rebind just that item.
     */
    private void updateStatus(final FileInfo info) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (info == null || mMusicData.size() <= 0 || !isOnResume) {
                    return;
                }
                for (int i = 0; i < mMusicData.size(); i++) {
                    Song song = mMusicData.get(i);
                    // Only the FileInfo id goes through StorageScanner.normalizeId; the song's id
                    // is compared exactly as stored.
                    if (TextUtils.equals(song.getYoutube_id(), StorageScanner.getInstance().normalizeId(info.youtubeId))) {
                        song.setDownType(3);
                        song.setDownStatus(info.status);
                        mMusicAdapter.notifyItemChanged(i, "tag");
                        break;
                    }
                }

            }
        });
    }

    /**
     * Works like updateStatus but copies the total size and progress; the loop stops at the first
     * song whose id matches.
     */
    private void updateProgress(final FileInfo fileInfo) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo == null || mMusicData.size() <= 0 || !isOnResume) {
                    return;
                }
                for (int i = 0; i < mMusicData.size(); i++) {
                    Song song = mMusicData.get(i);
                    if (TextUtils.equals(song.getYoutube_id(), StorageScanner.getInstance().normalizeId(fileInfo.youtubeId))) {
                        song.setDownType(3);
                        song.setTotalSize(fileInfo.totalSize);
                        song.setProgress(fileInfo.progress);
                        // A progress event always sets STATUS_LOADING, whatever status the
                        // FileInfo carries.
                        song.setDownStatus(DownloadHelper.STATUS_LOADING);
                        mMusicAdapter.notifyItemChanged(i, "tag");
                        break;
                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume so events handled during resume already pass the
        // isOnResume check.
        isOnResume = true;
        super.onResume();
        // An ad is requested into adContainer on every resume, not only the first.
        AdManager.getInstance().loadAd(adContainer);
    }

    @Override
    protected void onStop() {
        isOnResume = false;
        super.onStop();
    }

    /**
     * Starts the screen with a plain Intent; it takes no extras and reads none.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, PlayHistoryActivity.class));
    }
}
