/*
 * Keeps the tab's rows as a Gson string in the arguments and rebuilds them through
 * MovieRowsLayout.fromJson each time the view is made, so recreation from the arguments restores
 * them. Movie taps start MoviePlayerActivity with the tapped row's list id and source 0. Title
 * taps send the tapped row through PointManager instead of acting on it here.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.event.MovieDetailTitleEvent;
import com.dralatro.vidosy.ui.activity.MoviePlayerActivity;
import com.dralatro.vidosy.ui.widget.MovieRowsLayout;
import com.dralatro.vidosy.util.PointManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The recommendations tab: the movie's related zones with their movies. Tapping a movie plays it;
 * tapping a zone's title posts a MovieDetailTitleEvent.
 */
public class DetailListFragment extends Fragment {
    /**
     * The one key written by newInstance and read back in onCreateView.
     */
    private static final String ROWS = "rows";

    public static DetailListFragment newInstance(ArrayList<MovieTabBean> datas) {
        DetailListFragment fragment = new DetailListFragment();
        Bundle args = new Bundle();
        // An empty list goes through as "[]" and comes back as no rows.
        args.putString(ROWS, new Gson().toJson(datas));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MovieRowsLayout rows = new MovieRowsLayout(getContext());
        rows.setOnItemClickListener((row, item) -> MoviePlayerActivity.startMyActivity(requireActivity(), item.getId(),
                item.getTitle(), 0, 0, "", row.mlist_id, false, false, false, false, ""));
        // The whole row goes into the event, so whoever receives it has the zone's id and movies.
        rows.setOnMoreClickListener(row -> PointManager.getInstance().post(new MovieDetailTitleEvent(row)));
        rows.setRows(MovieRowsLayout.fromJson(requireArguments().getString(ROWS)));
        ScrollView scroll = new ScrollView(getContext());
        // The ScrollView lets a long list of zones scroll.
        scroll.addView(rows);
        return scroll;
    }
}
