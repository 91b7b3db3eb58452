/*
 * Supplies episode rows to an AdapterView. Each row inflates tv_item_episode only when no recycled
 * view is given, then shows that episode's title; item ids are positions.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.MyflixerEpisodesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of one season, one row each with its title.
 */
public class EpisodeAdapter extends BaseAdapter {
    private final Context context;
    private List<MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2> data = new ArrayList<>();

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying, so the caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2> data) {
        this.data = data;
    }

    /**
     * Returns the very list held here, so changes made through it change what the adapter shows.
     */
    public List<MyflixerEpisodesBean.MovieTVSeriesMyflixerDetailEPSBean2> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.tv_item_episode, parent, false);
        ((TextView) row.findViewById(R.id.tv_episode_title)).setText(data.get(position).title);
        return row;
    }
}
