/*
 * A generic RecyclerView adapter in which every row uses the single layoutResId and a ViewHolder;
 * subclasses supply convert to fill a row from its item. The payload form of onBindViewHolder
 * sends an empty payload list to the full bind and non-empty payloads to the four-argument
 * convert, which by default falls back to the full convert. The list passed in is kept by
 * reference, so changes made to it elsewhere need a notify call.
 */
package com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of T, each row inflated from one layout and filled by convert().
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected List<T> datas;
    private final int layoutResId;

    public BaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * A partial rebind with the payloads of notifyItemChanged(position, payload).
     */
    protected void convert(ViewHolder holder, T item, int position, List<Object> payload) {
        // Override this to update only what the payloads name; by default every payload change
        // rebinds the whole row.
        convert(holder, item, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView passes an empty list when the whole row must be bound, for example after
        // notifyDataSetChanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, datas.get(position), position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
