/*
 * Shows the user's downloaded movies alongside favorite, subscribe and trailer sections, plus a
 * bar of external storage use. On resume it binds to DownloadMovieFileService and sends it a
 * Messenger wrapping mHandler, so the service can push status and progress messages back to this
 * screen; it then asks the service to start all downloads and calls initData. initData reads three
 * stored boolean flags to choose between starting a one-time storage scan, waiting behind a
 * progress dialog, or loading downloads on a background thread and building the sections on the
 * main thread in setData. Service messages go through MessageHandler to the update methods, which
 * all edit section 0's download list in place and do nothing while the screen is paused. A local
 * "DownloadMovies_Refresh" broadcast, which a finished scan sends, runs initData again.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.App;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.common.core.LocalBroadcastHelper;
import com.dralatro.vidosy.common.core.config.ConfigManager;
import com.dralatro.vidosy.common.data.DownloadRepository;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.common.util.LogUtil;
import com.dralatro.vidosy.core.thread.ThreadHelper;
import com.dralatro.vidosy.util.ToastUtil;
import com.dralatro.vidosy.common.view.ViewHelper;
import com.dralatro.vidosy.data.bean.DownloadItem;
import com.dralatro.vidosy.data.bean.DownloadSection;
import com.dralatro.vidosy.data.bean.FavoriteBean;
import com.dralatro.vidosy.data.bean.NewFlagResponse;
import com.dralatro.vidosy.data.bean.SubscribeItem;
import com.dralatro.vidosy.data.bean.TrailerItem;
import com.dralatro.vidosy.data.db.LiteOrmHelper;
import com.dralatro.vidosy.downservice.movieservice.DownloadMovieFileService;
import com.dralatro.vidosy.downservice.movieservice.FileMovieInfo;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.downservice.movieservice.MovieDataManager;
import com.dralatro.vidosy.downservice.movieservice.MovieInfoManager;
import com.dralatro.vidosy.ui.adapter.DownloadSectionAdapter;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.StorageScanner;
import com.dralatro.vidosy.util.PrefsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registrations made in onCreate (EventBus, local receiver) are undone in onDestroy, and the
 * service binding made in onResume is undone in onPause.
 */
public class DownloadListActivity extends BaseActivity {
    /**
     * Holds the activity itself and is used for preferences, binding and scanning.
     */
    private Context context = this;
    @BindView(R.id.dcYu)
    ImageView iv_back;
    @BindView(R.id.dfDy)
    TextView toolbar_title;
    @BindView(R.id.dGpl)
    ImageView iv_icon_play;
    @BindView(R.id.ddXo)
    RecyclerView recyclerView;
    @BindView(R.id.dEAw)
    Button btnRetry;
    @BindView(R.id.dfhr)
    TextView tv_used;
    @BindView(R.id.djBe)
    TextView tv_available;
    @BindView(R.id.dbfu)
    TextView tv_nodata;
    @BindView(R.id.dkda)
    TextView tv_used_title;
    @BindView(R.id.dCPB)
    TextView tv_available_title;
    @BindView(R.id.dgFc)
    ProgressBar down_progress;
    /**
     * Gets the same dataList instance in initView and setData, so setData rebuilds that list in
     * place and then notifies the adapter.
     */
    private DownloadSectionAdapter mAdapter;
    /**
     * After setData this always holds five sections in fixed order, and the update methods rely on
     * index 0 being downloads and index 1 being favorites.
     */
    private List<DownloadSection> dataList = new ArrayList<>();
    /**
     * Local broadcast actions this screen listens for, registered in onCreate and handled in
     * setReceive.
     */
    private String[] actions = new String[]{"DownloadMovies_Refresh"};

    /**
     * True only between onResume and onPause; upData, upError, upDataProgress and upDateAllUI
     * return early when it is false.
     */
    boolean isOnResume;

    @Override
    protected int getLayoutId() {
        return R.layout.p15corner_page;
    }

    @Override
    protected void setViewText() {
        tv_used_title.setText(StringResources.getInstance().getString(502));
        tv_available_title.setText(StringResources.getInstance().getString(414));

    }

    @Override
    protected String pageName() {
        return null;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LocalBroadcastHelper.register(actions, localReceiver);
        // Must exist before onResume binds the service, because onServiceConnected wraps this
        // handler in the client Messenger.
        mHandler = new MessageHandler();
        // Only sets up views and storage figures; the list itself is loaded by initData from
        // onResume.
        initView();

    }

    /**
     * Picks a path from stored flags. On the very first run LOCAL_OR_SQLITEmovie defaults to true,
     * so it is cleared and a scan starts. Later, if the Scaning flag is false, a scan starts. If
     * Scaning and Finish are both true, downloads are loaded. If Scaning is true but Finish is
     * false, a scan is still running, so only the dialog is shown until the refresh broadcast
     * arrives.
     */
    private void initData() {
        if (PrefsUtil.getBoolean(context, "LOCAL_OR_SQLITEmovie", true)) {
            PrefsUtil.putBoolean(context, "LOCAL_OR_SQLITEmovie", false);
            setScanStart();
        } else if (!PrefsUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false)) {
            setScanStart();
        } else if (PrefsUtil.getBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", false)) {
            // Storage figures are refreshed on every load, not only at creation.
            readSDCard();
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Loads off the main thread; processing and setData run back on the main
                    // thread because they touch the adapter and views.
                    final List list = DownloadRepository.loadDownloads();
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            DownloadRepository.processDownloads(list);
                            setData(list);
                        }
                    });
                }
            });


        } else {
            // This dialog stays up until setData, the scan callback or onEvent dismisses it.
            showProgressDialog(0);
        }

    }

    private void initView() {
        // The icon is styled, then hidden, on this screen.
        ViewHelper.applyIcon(iv_icon_play);
        iv_icon_play.setVisibility(View.GONE);
        // The toolbar title string depends on the configured mode.
        if (ConfigManager.getInstance().isPrimaryMode()) {
            toolbar_title.setText(StringResources.getInstance().getString(9));
        } else {
            toolbar_title.setText(StringResources.getInstance().getString(124));
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                EventTracker.reportBackClick(1, 0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DownloadSectionAdapter(DownloadListActivity.this);
        // An empty list is set first so the adapter has data before any load finishes.
        mAdapter.setDatas(dataList);
        recyclerView.setAdapter(mAdapter);

        // Storage figures show right away, before any download data arrives.
        readSDCard();

    }

    /**
     * Rebuilds dataList as downloads (type 0), favorites (type 1), subscribes (type 4), trailers
     * (type 3) and a final type 2 section that carries no data list, then redraws. It also
     * requests update flags for favorites and writes them into the same FavoriteBean objects.
     */
    private void setData(List<DownloadItem> downloadData) {
        // Closes whichever dialog initData, setReceive or setScanStart left open.
        dismissProgressDialog();
        dataList.clear();
        DownloadSection downloadSection = new DownloadSection();
        downloadSection.type = 0;
        downloadSection.downloadData = downloadData;
        dataList.add(downloadSection);
        ArrayList<FavoriteBean> favorites = DownloadManager2.getInstance().getFavorites();
        DownloadSection favoriteSection = new DownloadSection();
        favoriteSection.type = 1;
        favoriteSection.favoriteData = favorites;
        dataList.add(favoriteSection);
        ArrayList<SubscribeItem> subscribes = MovieDataManager.getInstance().getSubscribes();
        DownloadSection subscribeSection = new DownloadSection();
        subscribeSection.type = 4;
        subscribeSection.subscribeData = subscribes;
        dataList.add(subscribeSection);
        ArrayList<TrailerItem> trailers = MovieDataManager.getInstance().getTrailers();
        DownloadSection trailerSection = new DownloadSection();
        trailerSection.type = 3;
        trailerSection.trailerData = trailers;
        dataList.add(trailerSection);
        DownloadSection lastSection = new DownloadSection();
        lastSection.type = 2;
        dataList.add(lastSection);
        // The empty view shows only when all four lists are empty; a null favorites, trailers or
        // subscribes list counts as not empty, so the list stays visible.
        if (downloadData.size() == 0 && favorites != null && favorites.size() == 0 && trailers != null && trailers.size() == 0
                && subscribes != null && subscribes.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setDatas(dataList);
        mAdapter.notifyDataSetChanged();
        EventTracker.reportCounts(downloadData.size(), favorites.size());

        // Collect the ids of non-local favorites and ask the server for their update flags
        final List<FavoriteBean> favoriteData = dataList.get(1).favoriteData;
        // Ids are joined with a trailing comma, e.g. two matching favorites give "id1,id2,"; items
        // with videofrom 0 add nothing, and the request is still sent with an empty string if none
        // match.
        StringBuilder ids = new StringBuilder();
        if (favoriteData != null && favoriteData.size() > 0) {
            for (FavoriteBean item : favoriteData) {
                if (item.videofrom != 0) {
                    ids.append(MovieInfoManager.getInstance().getTtid(item.movieId));
                    ids.append(",");
                }
            }
        }
        MovieApi.postIds(ids.toString(), new ApiCallback() {
            @Override
            public void onSuccess(int code, String result) {
                Log.d("postIds", "onSuccess: " + result);
                // Each favorite takes new_flag and ss_eps from the first response entry whose ttid
                // equals its own; favorites with no match keep their previous values. Because
                // these are the objects held in section 1, notifyDataSetChanged shows the change.
                NewFlagResponse response = JsonParser.fromJson(result, NewFlagResponse.class);
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    List<NewFlagResponse.DataBean> data = response.getData();
                    if (favoriteData != null && favoriteData.size() > 0) {
                        for (FavoriteBean item : favoriteData) {
                            if (item.videofrom != 0) {
                                for (NewFlagResponse.DataBean bean : data) {
                                    if (TextUtils.equals(bean.getTtid(),
                                            MovieInfoManager.getInstance().getTtid(item.movieId))) {
                                        item.setNew_flag(bean.getNew_flag());
                                        item.setSs_eps(bean.getSs_eps());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // The list is redrawn even when the response is empty or does not parse.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String result) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        LocalBroadcastHelper.unregister(localReceiver);
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

	/**
	 * Any String posted on the default EventBus triggers a background sync of local files and then
	 * closes the progress dialog; the event text is only logged.
	 */
	@Subscribe
    public void onEvent(String event) {
        LogUtil.e("onEvent: " + event);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                MovieDataManager.getInstance().syncLocalFiles();
                ThreadHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Created on the main thread in onCreate, so it handles messages there. Codes 5, -1 and -2
     * reload through initData; 6, 7, 8 and 18 update status; 17 goes to error handling; 16 updates
     * progress; 769 and 1793 update all items as waiting or stopped.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    initData();
                    break;
                case 7:
                    upData((FileMovieInfo) msg.obj);
                    break;
                case 6:
                    upData((FileMovieInfo) msg.obj);
                    break;
                case 17:
                    exceptionTypeHandling((FileMovieInfo) msg.obj);
                    break;
                case 16:
                    upDataProgress((FileMovieInfo) msg.obj);
                    break;
                case 18:

                    upData((FileMovieInfo) msg.obj);
                    break;

                case -1:
                    initData();
                    break;
                case 769:
                    upDateAllUI(DownloadMovieFileService.STATUS_WAITING);
                    break;
                case 1793:
                    upDateAllUI(DownloadMovieFileService.STATUS_STOPPED);
                    break;

                case -2:
                    initData();
                    break;
                case 8:

                    upData((FileMovieInfo) msg.obj);
                    break;

            }


        }
    }

    /**
     * Set when the service connects and used to send it the client Messenger.
     */
    private Messenger mServiceMessenger;
    private Handler mHandler;

    /**
     * Sets the new status on every download item whose movie id matches (duplicates are all
     * updated) and redraws each one; sizes, progress and speed are left unchanged.
     */
    private void upData(FileMovieInfo fileMovieInfo) {
        if (fileMovieInfo == null || dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            return;
        }


        List<DownloadItem> items = dataList.get(0).downloadData;

        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item != null && item.getMovie_id() != null && item.getMovie_id().equals(fileMovieInfo.movieId)) {
                item.setDownStatus(fileMovieInfo.status);
                mAdapter.upItemData(0, item);
            }
        }

    }

    private void exceptionTypeHandling(FileMovieInfo info) {
        upError(info);
    }

    /**
     * Marks matching items as type 3 and copies size, loaded length, progress and speed. Status is
     * copied only if the item is not already stopped, failed or 18, so a stop or failure already
     * shown is not overwritten.
     */
    private void upError(FileMovieInfo fileMovieInfo) {
        if (fileMovieInfo == null || dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            return;
        }
        List<DownloadItem> items = dataList.get(0).downloadData;

        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item != null && item.getMovie_id() != null && item.getMovie_id().equals(fileMovieInfo.movieId)) {
                item.setType(3);
                if (item.getDownStatus() != DownloadMovieFileService.STATUS_STOPPED && item.getDownStatus() != DownloadMovieFileService.STATUS_FAILED && item.getDownStatus() != 18) {
                    item.setDownStatus(fileMovieInfo.status);
                }
                item.setTotalSize(fileMovieInfo.totalSize);
                item.setLoadingLength(fileMovieInfo.loadingLength);
                item.setProgress(fileMovieInfo.progress);
                item.setSpeed(fileMovieInfo.speed);
                mAdapter.upItemData(0, item);
            }
        }

    }

    /**
     * Same field updates and status guard as upError, but redraws through the adapter's
     * progress-only path.
     */
    private void upDataProgress(FileMovieInfo fileMovieInfo) {
        if (fileMovieInfo == null || dataList.size() == 0) {
            return;
        }
        if (!isOnResume) {
            return;
        }

        List<DownloadItem> items = dataList.get(0).downloadData;
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            if (item != null && item.getMovie_id() != null && item.getMovie_id().equals(fileMovieInfo.movieId)) {
                item.setType(3);
                if (item.getDownStatus() != DownloadMovieFileService.STATUS_STOPPED && item.getDownStatus() != DownloadMovieFileService.STATUS_FAILED && item.getDownStatus() != 18) {
                    item.setDownStatus(fileMovieInfo.status);
                }
                item.setTotalSize(fileMovieInfo.totalSize);
                item.setLoadingLength(fileMovieInfo.loadingLength);
                item.setProgress(fileMovieInfo.progress);
                item.setSpeed(fileMovieInfo.speed);
                mAdapter.upItemDataProgress(0, item);
            }
        }



    }

    /**
     * Applies a bulk status to every unfinished download. Done items and types 6 and 2 are
     * skipped. Type 1 becomes 7 only on a stop, and 7 becomes 1 on any other status; both changes
     * are saved with Replace, and type 5 is left as it is. Every other item becomes type 3, and
     * its status is forced on a stop but kept if it is loading. For example, with STATUS_WAITING a
     * loading item stays loading, while a type 7 item turns into type 1 and is saved.
     */
    private void upDateAllUI(int status) {

        if (!isOnResume) {
            return;
        }

        // Before the first setData there are no sections, so an empty list keeps the loop safe.
        List<DownloadItem> items = dataList.size() == 0 ? new ArrayList<DownloadItem>() : dataList.get(0).downloadData;

        for (DownloadItem dataEntity : items) {
            if (dataEntity.getDownStatus() == DownloadMovieFileService.STATUS_DONE) {
                continue;
            }
            if (dataEntity.type == 6 || dataEntity.type == 2) {
                continue;
            }
            if (dataEntity.type == 1 || dataEntity.type == 7 || dataEntity.type == 5) {
                if (dataEntity.type == 1) {
                    if (DownloadMovieFileService.STATUS_STOPPED == status) {
                        dataEntity.type = 7;
                        LiteOrmHelper.getInstance().update(dataEntity, ConflictAlgorithm.Replace);
                    }
                } else if (dataEntity.type == 7) {
                    if (DownloadMovieFileService.STATUS_STOPPED != status) {
                        dataEntity.type = 1;
                        LiteOrmHelper.getInstance().update(dataEntity, ConflictAlgorithm.Replace);
                    }
                }

            } else {
                dataEntity.setType(3);
                if (DownloadMovieFileService.STATUS_STOPPED == status) {
                    dataEntity.setDownStatus(status);
                } else {
                    if (dataEntity.getDownStatus() != DownloadMovieFileService.STATUS_LOADING) {
                        dataEntity.setDownStatus(status);
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        if (context != null) {
            // After the list is updated, both managers are asked to refresh all their data.
            MovieDataManager.getInstance().refreshAll();
            MovieInfoManager.getInstance().refreshAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before unbinding, so messages handled during teardown are ignored.
        isOnResume = false;
        unbindServiceDownloadService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before binding, so messages that arrive once the service connects are applied.
        isOnResume = true;
        bindServiceDownloadService();
        sendAllStart();
        showAds();
        initData();

    }

    private void showAds() {
    }

    /**
     * Registered for the actions array in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("[cfwko] \u6536\u5230\u672c\u5730\u5e7f\u64ad: " + intent.getAction());
            setReceive(context, intent);
        }
    };

    /**
     * Only the refresh action is handled. If initData takes the load path, setData closes the
     * dialog opened here; if it starts or waits for a scan, the dialog stays open.
     */
    private void setReceive(Context context, Intent intent) {
        if ("DownloadMovies_Refresh".equals(intent.getAction())) {
            showProgressDialog(0);
            initData();
            ToastUtil.show(AppContext.getString(R.string.refresh_success));
        }
    }

    /**
     * Per-instance guard for setScanStart; a new screen instance starts over as false.
     */
    private boolean scanStarted = false;

    /**
     * Starts at most one scan per screen instance; scanStarted resets only if scan throws, which
     * allows a retry. The Scaning flag is written first so a later initData waits instead of
     * scanning again; a scan that throws clears it and the dialog, so a later initData scans again.
     * On success the Finish flag is set, and the refresh broadcast makes initData load the results.
     */
    private synchronized void setScanStart() {
        if (!scanStarted) {
            PrefsUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", true);
            scanStarted = true;
            // The returned dialog is kept so the scan callback can close it.
            progressDialog = showProgressDialog(0);
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        StorageScanner.getInstance().scan(context, new StorageScanner.ScanCallback() {
                            @Override
                            public void onSuccess() {
                                if (progressDialog != null) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                                PrefsUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Finish", true);
                                // Both flags are now true, so the broadcast's initData takes the
                                // load path and shows the scan results.
                                LocalBroadcastHelper.send("DownloadMovies_Refresh");
                            }
                        });
                    } catch (Exception e) {
                        scanStarted = false;
                        PrefsUtil.putBoolean(context, "DOWNLOAD_SaoMiaoKU_Scaning", false);
                        ThreadHelper.runOnMain(() -> dismissProgressDialog());
                    }
                }
            });

        }


    }

    private void bindServiceDownloadService() {
        Intent intent = new Intent(context, DownloadMovieFileService.class);
        // Keeps the bindService result so onPause unbinds only after a successful bind; unbinding
        // a connection that is not bound throws IllegalArgumentException.
        isConnected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private boolean isConnected = false;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceMessenger = new Messenger(service);
            Messenger mClientMessenger = new Messenger(mHandler);//将客户端的Messenger包装成一个Message发送给服务端，这样拿到客户端Messenger对象,方便服务端向客户端发送消息
            Message message = new Message();
            // Code 2 carries replyTo; once the service has it, its replies arrive in
            // MessageHandler. A failed send is only logged, and no updates will then arrive.
            message.what = 2;
            message.replyTo = mClientMessenger;
            try {
                mServiceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void unbindServiceDownloadService() {
        if (isConnected) {
            context.unbindService(serviceConnection);
            isConnected = false;
        }
    }
    /**
     * Works only when external storage is mounted; otherwise the figures are left as they were.
     * Sizes are computed as long products and then divided into GB. For example, a block size of
     * 4096 and 1,000,000 blocks gives 4,096,000,000 bytes, about 3.81 GB.
     */
    public void readSDCard() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            float total = blockCount * blockSize / 1024f / 1024.0f / 1024f;
            float available = availCount * blockSize / 1024f / 1024.0f / 1024f;
            float used = total - available;
            try {
                // At or below 0.1 GB free, the bar switches to the other drawable.
                if (available <= 0.1) {
                    down_progress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.c5crosses_wisest));
                } else {
                    down_progress.setProgressDrawable(App.getInstance().getResources().getDrawable(R.drawable.d19trace_navigation));
                }

                // The percentage is truncated, e.g. 30 of 64 GB used gives 46, not 46.875; a total
                // of zero gives NaN, which casts to 0.
                int usedPercent = (int) (used / total * 100);
                down_progress.setProgress(usedPercent);
                String format = "%.2f";
                String total_value = FormatUtil.format(format, total);
                String used_value = FormatUtil.format(format, used);
                String available_value = FormatUtil.format(format, available);
                tv_used.setText("  " + used_value + "GB");
                tv_available.setText("  " + available_value + "GB");
            } catch (Exception e) {
            }


        }

    }
    /**
     * Sends one movie's info to the service under the stop-or-start action. From API 26 on,
     * startForegroundService is used, which requires the service to call startForeground shortly
     * after it starts.
     */
    public void sendTryStart(FileMovieInfo info) {
        String action = "ACTION_STOP_OR_START_TRY";
        Intent startDownService = new Intent(this, DownloadMovieFileService.class);
        startDownService.setAction(action);
        startDownService.putExtra("FileMovieInfo", info);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(startDownService);
        } else {
            startService(startDownService);
        }


    }
    /**
     * Called on every resume; it sends the ALL_START action, with a downloadType extra, through
     * the same API 26 foreground-start split.
     */
    public void sendAllStart() {
        String action = "ALL_START";
        Intent startalldown = new Intent(this, DownloadMovieFileService.class);
        startalldown.setAction(action);
        startalldown.putExtra("downloadType", "ALL_STOP");
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            startForegroundService(startalldown);
        } else {
            startService(startalldown);
        }
    }
}
