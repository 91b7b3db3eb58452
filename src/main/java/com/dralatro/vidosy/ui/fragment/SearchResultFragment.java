/*
 * Sets up two RecyclerViews, a three-column grid for movie and series cards and a horizontal list
 * for playlist pairs, then runs MovieApi.search with the arguments given to newInstance. The
 * response fills both adapters, sets the status text, and tells the page set through setFragment
 * whether to show its ad space. This fragment is also the click listener of both adapters. Movie
 * and playlist clicks only record details in this word's DataHolder search point. Episode clicks
 * open the series or the episode through ExternalPlayerUtil.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.DataHolder;
import com.dralatro.vidosy.data.bean.EpisodeListBean;
import com.dralatro.vidosy.data.bean.SearchAllResponse;
import com.dralatro.vidosy.ui.adapter.PlayListAdapter;
import com.dralatro.vidosy.ui.adapter.SearchResultAdapter;
import com.dralatro.vidosy.util.ExternalPlayerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search from the app's server: the playlists, two to a row, above the movie and
 * TV series cards. What is done with them is noted in the word's search point.
 */
public class SearchResultFragment extends Fragment implements SearchResultAdapter.OnSearchItemListener, PlayListAdapter.PlayListListener {
    /**
     * May be null; the ad space is then left as it is.
     */
    private BaseFragment2 fragment;
    /**
     * Set in onCreateView and used by the click handlers to find this word's search point.
     */
    private String word;

    /** type: how the search began (1 typed, 3 tag, 4 default text); flag: 1 from SearchFragment, 0 from SearchFragment2. */
    public static SearchResultFragment newInstance(String keyword, int type, int flag) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putInt("type", type);
        args.putInt("flag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    /** The search page, whose ad space shows while there are results. */
    public void setFragment(BaseFragment2 fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // getArguments() is assumed non-null, as it is when the fragment is made through
        // newInstance.
        word = getArguments().getString("keyword");
        final TextView status = view.findViewById(R.id.search_status);
        RecyclerView cards = view.findViewById(R.id.search_results);
        RecyclerView rows = view.findViewById(R.id.search_playlists);
        final SearchResultAdapter cardAdapter = new SearchResultAdapter(getActivity());
        cardAdapter.setWord(word);
        cardAdapter.setItemClickLister(this);
        final PlayListAdapter rowAdapter = new PlayListAdapter(getActivity());
        rowAdapter.setWord(word);
        rowAdapter.setItemClickLister(this);
        cards.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cards.setAdapter(cardAdapter);
        rows.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rows.setAdapter(rowAdapter);
        // The loading text stays until the callback replaces it with nothing, a no-results line or
        // the failure text.
        status.setText(R.string.search_loading);
        MovieApi.search(word, getArguments().getInt("type"), getArguments().getInt("flag"), new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                SearchAllResponse response = JsonParser.fromJson(data, SearchAllResponse.class);
                // A response that fails to parse or has no data is handled as a failure, with the
                // raw data passed as the message.
                if (response == null || response.data == null) {
                    onFailure(code, data);
                    return;
                }
                // If the view is gone, the results are dropped. A bad response never reaches this
                // check, because onFailure runs first and checks the view itself.
                if (getView() == null) {
                    return;
                }
                cardAdapter.setDatas(response.data.movies);
                cardAdapter.notifyDataSetChanged();
                List<List<SearchAllResponse.SearceAllPlayListBean>> pairs = new ArrayList<>();
                // Splits the playlists into groups of two, and an odd count leaves one playlist in
                // the last group. For example, 5 playlists give [0,1], [2,3], [4]. Each group is a
                // subList view that reads from response.data.playlists.
                for (int i = 0; i < response.data.playlists.size(); i += 2) {
                    pairs.add(response.data.playlists.subList(i, Math.min(i + 2, response.data.playlists.size())));
                }
                rowAdapter.setDatas(pairs);
                rowAdapter.notifyDataSetChanged();
                // True when there is at least one movie or one playlist; no playlists means no
                // pairs.
                boolean found = !response.data.movies.isEmpty() || !pairs.isEmpty();
                status.setText(found ? "" : getString(R.string.search_nothing, word));
                status.setVisibility(found ? View.GONE : View.VISIBLE);
                if (fragment != null) {
                    // The page's ad space shows only when something was found.
                    fragment.setAdtimeType(found ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the fixed failure text is shown; the message is not displayed.
                if (getView() != null) {
                    status.setText(R.string.search_failed);
                }
            }
        });
        return view;
    }

    /** The cards have no "see all" link. */
    @Override
    public void itemClickMSeeall() {
    }

    @Override
    public void itemClick(SearchAllResponse.SearceAllSearchMovieDetail item, int pos) {
        // Each click overwrites the position stored in this word's search point.
        DataHolder.getInstance().getSearchPoint(word).clickPosition = pos;
    }

    /**
     * With more than six episodes the cells are 1, 2, "...", then the last three: "..." opens the
     * series, cells 3 to 5 the episodes they show.
     */
    @Override
    public void itemClickEPSNum(SearchAllResponse.SearceAllSearchMovieDetail details, EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 item,
                                int position, int clsPosition, boolean isClick, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> items) {
        if (isClick && position == 2) {
            ExternalPlayerUtil.openVideoDetail(getActivity(), details.id, "", "", 4, 1, details.title, 2, "", "");
            return;
        }
        // Cells 3 to 5 map onto the last three items: with 10 episodes, position 3 gives
        // items.get(10 - 6 + 3), which is index 7, the eighth episode, and position 5 gives index
        // 9. When isClick is false, or the position is below 2, the item passed in is used.
        EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 episode = isClick && position > 2 ? items.get(items.size() - 6 + position) : item;
        ExternalPlayerUtil.openMovieDetail(getActivity(), episode.sid, details.title + " " + episode.title, 2, 4, "", "");
    }

    @Override
    public void itemClick(SearchAllResponse.SearceAllPlayListBean bean) {
        // The map is keyed by playlist id, so clicking the same playlist again keeps a single
        // entry.
        DataHolder.getInstance().getSearchPoint(word).playlistMusicMap.put(bean.getId(), bean.getName());
    }

    @Override
    public void itemClickSave(SearchAllResponse.SearceAllPlayListBean bean, boolean selected) {
        // A save is recorded exactly like a click, whatever the value of selected.
        DataHolder.getInstance().getSearchPoint(word).playlistMusicMap.put(bean.getId(), bean.getName());
    }

    /** The playlist rows have no "see all" link. */
    @Override
    public void itemClickPlaylistSeeall() {
    }
}
