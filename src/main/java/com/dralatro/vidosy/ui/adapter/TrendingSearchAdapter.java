/*
 * Shows a caller-owned list of trending searches in a RecyclerView. The adapter reads that list
 * directly, so the caller notifies after changing it. Each holder wires its three views to itself
 * once, when it is created. onClick then sorts taps by the view that was hit and passes the
 * holder's current adapter position.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.TrendingResponse;
import com.dralatro.vidosy.util.ImageLoader;

import java.util.List;

/**
 * The trending searches: each with its cover, title and keyword, each of the three tappable.
 */
public class TrendingSearchAdapter extends RecyclerView.Adapter<TrendingSearchAdapter.Holder> {
    private final Context context;
    private final List<TrendingResponse.TrendingSearchBean> searches;
    private OnTrendClickListener listener;

    public interface OnTrendClickListener {
        void onTitleClick(View view, int position);

        void onKeyWordClick(View view, int position);

        void onCoverClick(View view, int position);
    }

    public TrendingSearchAdapter(Context context, List<TrendingResponse.TrendingSearchBean> searches) {
        this.context = context;
        this.searches = searches;
    }

    public void setListeners(OnTrendClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trending, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        TrendingResponse.TrendingSearchBean bean = searches.get(position);
        holder.title.setText(bean.title);
        holder.keyword.setText(bean.key_word);
        // The cover is loaded on every bind, since the holder may have shown another search's
        // cover before.
        ImageLoader.loadImage(context, holder.cover, bean.cover);
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    /**
     * This class is inner, not static, so onClick can read the adapter's listener field at tap
     * time; a listener set after binding still receives taps.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView cover;
        final TextView title;
        final TextView keyword;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.trending_cover);
            title = itemView.findViewById(R.id.trending_title);
            keyword = itemView.findViewById(R.id.trending_keyword);
            // Click listeners are set once here instead of in onBindViewHolder, which works
            // because onClick reads the position only when tapped.
            cover.setOnClickListener(this);
            title.setOnClickListener(this);
            keyword.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            if (view == cover) {
                listener.onCoverClick(view, getAdapterPosition());
            } else if (view == title) {
                listener.onTitleClick(view, getAdapterPosition());
            } else {
                // Any view that is neither the cover nor the title counts as a keyword tap; only
                // these three views have this listener.
                listener.onKeyWordClick(view, getAdapterPosition());
            }
        }
    }
}
