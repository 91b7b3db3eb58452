/*
 * Caches child views by id in a SparseArray, so findViewById runs once per id for each row;
 * setText, setViewVisiable and setOnclickListener all go through getView.
 */
package com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseAdapter: finds its views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is stored too, but views.get returns null for it again, so the search
            // is repeated on the next call.
            views.put(id, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setViewVisiable(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnclickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
