/*
 * Keeps the title, rate, description and cast rows in its arguments, with the rows as one Gson
 * string. In onCreateView it builds a scrolling column: a TextView filled from the player_info
 * format with those three strings, then a MovieRowsLayout for the rows. Cast taps are not handled
 * here; each tapped item is posted as an event through PointManager.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.dralatro.vidosy.data.event.MovieDetailCastEvent;
import com.dralatro.vidosy.ui.widget.MovieRowsLayout;
import com.dralatro.vidosy.util.PointManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The movie's info tab: its date, country and tags line, rating and description, then its cast;
 * tapping a cast member posts a MovieDetailCastEvent.
 */
public class MovieInfoFragment extends Fragment {
    /**
     * The one key written by newInstance and read back in onCreateView.
     */
    private static final String ROWS = "rows";

    public static MovieInfoFragment newInstance(ArrayList<MovieTabBean> infoDatas, String title, String rate, String desc) {
        MovieInfoFragment fragment = new MovieInfoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("rate", rate);
        args.putString("desc", desc);
        args.putString(ROWS, new Gson().toJson(infoDatas));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(getContext());
        info.setId(R.id.player_info_text);
        // The arguments fill player_info's placeholders in the order title, rate, desc. A missing
        // string is formatted as the text "null".
        info.setText(getString(R.string.player_info, args.getString("title"), args.getString("rate"), args.getString("desc")));
        column.addView(info);
        MovieRowsLayout rows = new MovieRowsLayout(getContext());
        // Only the tapped item goes into the event; the row it belongs to is not passed.
        rows.setOnItemClickListener((row, item) -> PointManager.getInstance().post(new MovieDetailCastEvent(item)));
        rows.setRows(MovieRowsLayout.fromJson(args.getString(ROWS)));
        column.addView(rows);
        // A ScrollView holds a single child, so the column wraps both the text and the rows.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(column);
        return scroll;
    }
}
