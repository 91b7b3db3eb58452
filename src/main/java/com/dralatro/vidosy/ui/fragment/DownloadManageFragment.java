/*
 * Shows downloads in an expandable list with three sections (video, audio and podcast), along with
 * labels for free and total storage. When the view is created, initData builds the backing lists
 * and fills the size labels. initListView then connects the adapter to the parent group list, and
 * loadData asks the presenter for downloads. The presenter answers through onLoadDataSuccess,
 * which refills the shared lists in place and refreshes the adapter. Deleting a child removes it
 * from the system DownloadManager before the presenter is told, and cancel-all reaches the
 * presenter only when some section has entries.
 */
package com.dralatro.vidosy.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.module.presenter.DownloadPresenter;
import com.dralatro.vidosy.module.view.DownloadView;
import com.dralatro.vidosy.data.bean.DownloadGroup;
import com.dralatro.vidosy.data.bean.DownloadItem2;
import com.dralatro.vidosy.mvp.other.BaseFragment;
import com.dralatro.vidosy.ui.adapter.DownloadGroupAdapter;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.ToastUtil;
import com.dralatro.vidosy.util.FormatUtil;
import com.dralatro.vidosy.util.FileSizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManageFragment extends BaseFragment<DownloadPresenter>
        implements DownloadView, DownloadGroupAdapter.OnChildDeleteListener {

    @BindView(R.id.dkNW)
    ExpandableListView listView;

    @BindView(R.id.dCpU)
    TextView tvFreeSize;
    @BindView(R.id.dKzP)
    TextView tvTotalSize;
    @BindView(R.id.djhV)
    TextView btn_cancel_all_ing;


    /**
     * Group list given to the adapter. It is cleared and refilled rather than replaced, so the
     * adapter keeps working on the same instance.
     */
    List<DownloadGroup> parent;
    /**
     * The per-section lists are created once in initData and reused as each group's downloads on
     * every load.
     */
    List<DownloadItem2> videos;
    List<DownloadItem2> audios;
    List<DownloadItem2> podcasts;
    DownloadGroupAdapter adapter;


    @Override
    protected int provideContentViewId() {
        return R.layout.a11play_bottom;
    }

    @Override
    protected DownloadPresenter createPresenter() {
        return new DownloadPresenter(mActivity, this);
    }

    /**
     * The entry is removed from the system DownloadManager by its id first, and then the presenter
     * drops its own record. getDownTagId must return the id the system assigned when the download
     * was queued.
     */
    @Override
    public void onChildDeleteClickListener(final DownloadGroup parent, final DownloadItem2 child, int groupPosition, int childPosition, View v) {
        EventTracker.trackDownloadAction(1);
        final DownloadManager downloadManager =
                (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(child.getDownTagId());
        mPresenter.deleteDownload(child);
    }

    /**
     * This must run before initListView, because the adapter is built on parent. Both labels
     * format a localized template with a size measured on the same storage path.
     */
    private void initData() {
        videos = new ArrayList<>();
        audios = new ArrayList<>();
        podcasts = new ArrayList<>();
        parent = new ArrayList<>();

        String availSize = FileSizeFormatter.getFreeSize(new File(FileSizeFormatter.getStoragePath
                (mActivity)));
        tvFreeSize.setText(FormatUtil.format(StringResources.getInstance().getString(248), availSize));


        String totalSize = FileSizeFormatter.getTotalSize(new File(FileSizeFormatter.getStoragePath
                (mActivity)));
        tvTotalSize.setText(FormatUtil.format(StringResources.getInstance().getString(599), totalSize));

    }

    /**
     * Both listeners only refresh the adapter. Returning false from onChildClick leaves the click
     * unhandled, so default child-click handling still applies.
     */
    private void initListView() {
        adapter = new DownloadGroupAdapter(mActivity, parent);
        adapter.setOnChildDeleteListener(this);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * The arguments Bundle is empty, and nothing here reads it back.
     */
    public static DownloadManageFragment newInstance() {
        Bundle args = new Bundle();

        DownloadManageFragment fragment = new DownloadManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters: the lists and the adapter must exist before loadData, because the
     * presenter's callback clears and fills them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListView();
        loadData();
    }

    @Override
    protected void loadData() {
        mPresenter.loadDownloads(true);
    }

    /**
     * The presenter is asked to cancel only when the adapter has groups and at least one of the
     * three lists is non-empty. For example, three groups with all lists empty fall through to the
     * toast. The toast is skipped if the host activity is gone.
     */
    @OnClick(R.id.djhV)
    public void cancelAllClick() {
        EventTracker.trackDownloadAction(5);
        if (adapter != null && adapter.getGroupCount() > 0) {
            if ((videos != null && videos.size() > 0) || (audios != null && audios.size() > 0) || (podcasts != null && podcasts.size() > 0)) {
                if (mPresenter != null) {
                    mPresenter.cancelAll();
                }
                return;
            }
        }
        if (mActivity == null) {
            return;
        }
        ToastUtil.show(mActivity, StringResources.getInstance().getString(13));
    }

    /**
     * A null or empty input list leaves that section empty. All three groups are still added in
     * the fixed order video, audio, podcast, and their names come from localized strings looked up
     * by index.
     */
    @Override
    public void onLoadDataSuccess(List<DownloadItem2> videoList, List<DownloadItem2> audioList, List<DownloadItem2> podcastList) {
        // Clearing before refilling keeps repeated loads from duplicating entries in the shared
        // lists.
        parent.clear();
        audios.clear();
        podcasts.clear();
        videos.clear();
        DownloadGroup video = new DownloadGroup();
        video.setName(StringResources.getInstance().getString(138));
        DownloadGroup audio = new DownloadGroup();
        audio.setName(StringResources.getInstance().getString(461));
        DownloadGroup podcast = new DownloadGroup();
        podcast.setName(StringResources.getInstance().getString(607));


        if (videoList != null && videoList.size() > 0) {
            videos.addAll(videoList);
        }
        if (audioList != null && audioList.size() > 0) {
            audios.addAll(audioList);
        }
        if (podcastList != null && podcastList.size() > 0) {
            podcasts.addAll(podcastList);
        }

        video.setDownloads(videos);
        audio.setDownloads(audios);
        podcast.setDownloads(podcasts);

        parent.add(video);
        parent.add(audio);
        parent.add(podcast);
        if (parent != null && parent.size() > 0) {
            mStateView.showContent();
        } else {
            mStateView.showEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setViewText() {
        btn_cancel_all_ing.setText(StringResources.getInstance().getString(674));
    }

    /**
     * Expands every group the adapter currently reports. It does nothing until both the adapter
     * and the list view exist.
     */
    @Override
    public void expandAll() {
        if (adapter != null && listView != null) {

            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }
    }
}
