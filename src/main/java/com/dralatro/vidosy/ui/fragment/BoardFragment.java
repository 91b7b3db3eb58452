/*
 * Packs the board into two MovieTabBean rows, stores them as a Gson string in the fragment
 * arguments, and rebuilds them in onCreateView through MovieRowsLayout.fromJson. Because of this,
 * a fragment recreated from its arguments shows the same content. The first row holds type 3, the
 * sub line and the first board id; the second holds the second board id and the movies. A tapped
 * movie opens MoviePlayerActivity with the tapped row's list id and the source saved at creation.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.data.bean.CastMoviesResponse;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.ui.activity.MoviePlayerActivity;
import com.dralatro.vidosy.ui.widget.MovieRowsLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A board over the detail tabs: its line and its movies; tapping a movie plays it.
 */
public class BoardFragment extends Fragment {
    public static BoardFragment newInstance(String movieId, String title, int source, int type, String boardId1,
                                            String boardId2,
                                            List<CastMoviesResponse.DataBeanX.DataBean.Movies20Bean> movies,
                                            String sub) {
        MovieTabBean header = new MovieTabBean();
        header.type = 3;
        header.secdisplayname = sub;
        header.mlist_id = boardId1;
        MovieTabBean list = new MovieTabBean();
        list.mlist_id = boardId2;
        list.featureData = movies;
        ArrayList<MovieTabBean> rows = new ArrayList<>();
        rows.add(header);
        rows.add(list);
        BoardFragment fragment = new BoardFragment();
        Bundle args = new Bundle();
        // The rows travel as one JSON string, which fromJson turns back into rows when the view is
        // made.
        args.putString("rows", new Gson().toJson(rows));
        args.putInt("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The source is read once into a final local so that the click lambda can use it.
        final int source = requireArguments().getInt("source");
        MovieRowsLayout rows = new MovieRowsLayout(getContext());
        // The tapped row's mlist_id and the stored source are passed on; fixed values fill the
        // remaining arguments.
        rows.setOnItemClickListener((row, item) -> MoviePlayerActivity.startMyActivity(requireActivity(), item.getId(),
                item.getTitle(), 0, source, "", row.mlist_id, false, false, false, false, ""));
        rows.setRows(MovieRowsLayout.fromJson(requireArguments().getString("rows")));
        // Wrapped in a ScrollView so that rows taller than the screen can scroll.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(rows);
        return scroll;
    }
}
