/*
 * Supplies season title strings to an AdapterView, one tv_item_season row per string, reusing the
 * recycled row when one is given; item ids are positions.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralatro.vidosy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The season titles of a series, one row each.
 */
public class SeasonTitleAdapter extends BaseAdapter {
    private final Context context;
    private List<String> data = new ArrayList<>();

    public SeasonTitleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // Keeps the caller's list rather than a copy and notifies at once. A later change to that
        // list shows only after another notify.
        this.data = data;
        notifyDataSetChanged();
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
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.tv_item_season, parent, false);
        ((TextView) row.findViewById(R.id.tv_season_title)).setText(data.get(position));
        return row;
    }
}
