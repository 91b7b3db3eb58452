/*
 * Inflates a RecyclerView and starts MovieApi.getTrending right away. The adapter is made and
 * attached only in the success callback, so the list stays empty until a usable response arrives.
 * Only onSuccess is overridden here, so a failure leaves the list empty. The listener from
 * setOnTagClickListener is read when the response comes in, so it has to be set before then to
 * reach the adapter.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.TrendingResponse;
import com.dralatro.vidosy.ui.adapter.HomeMultiAdapter;
import com.dralatro.vidosy.util.ExternalPlayerUtil;

import java.util.List;

/**
 * The trending list from the app's server: the trending searches as a header, then a row per tag
 * with three playlist covers. Taps on the header go to the listener; a tapped cover plays its
 * playlist.
 */
public class HotWordFragment extends Fragment {
    /**
     * Handed to the adapter in onSuccess; a listener set after the response has arrived is never
     * passed on.
     */
    private HomeMultiAdapter.OnTrendingClickListener listener;

    public static HotWordFragment newInstance() {
        return new HotWordFragment();
    }

    public void setOnTagClickListener(HomeMultiAdapter.OnTrendingClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_hot_word, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        MovieApi.getTrending(new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                TrendingResponse response = JsonParser.fromJson(data, TrendingResponse.class);
                // getView() is null when the view was destroyed before the reply came. A null
                // response or null data, for example from unparsable JSON, also leaves the list
                // empty.
                if (getView() == null || response == null || response.data == null) {
                    return;
                }
                // Captured as a final local so that the child-click handler can look up the tapped
                // row's playlists.
                final List<TrendingResponse.DataBean> tags = response.data.tags;
                HomeMultiAdapter adapter = new HomeMultiAdapter(getContext(), tags);
                adapter.setClickListeners(listener);
                adapter.setHeadData(getContext(), response.data.searches);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                        // Maps the tapped child to a playlist index: the first cover's id gives 0,
                        // the second gives 1, and any other child gives 2. Each row's playlists
                        // list therefore needs at least three entries, or get(index) throws.
                        int index = view.getId() == R.id.dDWv ? 0 : view.getId() == R.id.dDxU ? 1 : 2;
                        TrendingResponse.PlaylistsBean playlist = tags.get(position).playlists.get(index);
                        ExternalPlayerUtil.openPlayer(getActivity(), playlist.playlist_name, playlist.playlist_id, -1, playlist.playlist_cover, 17);
                    }
                });
                // The adapter is set last, after its listeners and header data are in place.
                list.setAdapter(adapter);
            }
        });
        return list;
    }
}
