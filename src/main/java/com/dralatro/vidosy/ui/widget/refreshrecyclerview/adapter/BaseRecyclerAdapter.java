/*
 * An adapter that owns its list, which starts empty, and leaves holder creation and binding to the
 * subclass's onCreate and onBind; onBind receives the item at the row's position. Data only grows,
 * through addDatas, which appends and then redraws every row. Holder is a plain ViewHolder that
 * subclasses can return from onCreate.
 */
package com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T whose rows the subclass creates (onCreate) and fills (onBind).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> datas = new ArrayList<>();

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int position, T data);

    public void addDatas(List<T> data) {
        datas.addAll(data);
        // No ranges are tracked, so every row is rebound, not only the appended ones.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBind(holder, position, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * An inner class, not a static one, so creating a Holder needs an adapter instance.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
