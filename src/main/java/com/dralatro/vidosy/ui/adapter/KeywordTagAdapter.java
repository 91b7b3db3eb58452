/*
 * Shows a list of keyword strings as removable tags. Tapping a tag's text logs event "3" with the
 * keyword through EventTracker and hands the keyword to the KeywordAdapter.KeywordClickListener.
 * Tapping its cancel icon removes that keyword, redraws the list and calls the
 * OnCancelClickListener. addData, clear and getData all work on the list the constructor received.
 */
package com.dralatro.vidosy.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.util.EventTracker;

import java.util.List;

public class KeywordTagAdapter extends RecyclerView.Adapter<KeywordTagAdapter.ViewHolder> {
    private OnCancelClickListener onCancelClickListener;
    private List<String> items;
    private KeywordAdapter.KeywordClickListener tagClickListener;

    public KeywordTagAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.y19mine_path, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.text.setText(items.get(position));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent("3",""+items.get(position));
                // The tag listener is called without a null check, so setOnTagClickListener must
                // be called before a tag can be tapped.
                tagClickListener.onTagClick(items.get(position));
            }
        });
        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound. notifyDataSetChanged
                // rebinds every row, so the remaining rows get their shifted positions after a
                // removal.
                items.remove(position);
                notifyDataSetChanged();
                // Likewise, setOnCancelClickListener must have been called before a cancel icon is
                // tapped.
                onCancelClickListener.onCancelClick();
            }
        });
    }

    public void addData(String keyword) {
        // Duplicates are found with equals, so only an exact, case-sensitive match is skipped.
        if (items.contains(keyword)) {
            return;
        }
        items.add(keyword);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by any notify
     * call.
     */
    public List<String> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnTagClickListener(KeywordAdapter.KeywordClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView iv_cancel;


        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.djBX);
            iv_cancel = (ImageView) itemView.findViewById(R.id.djMt);
        }
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
