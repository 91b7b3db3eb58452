/*
 * Shows a row of at most six square cells, each holding an episode number, in a RecyclerView.
 * setDatas copies the episode list and turns on a collapsed mode when there are more than six
 * episodes. In that mode cells 0 and 1 show the first two episodes, cell 2 shows "...", and cells
 * 3 to 5 show the last three. Each tap hands the series detail bean, the bound episode, the cell
 * position, the base position, the collapsed flag and the whole list to the listener set by
 * setOnItemClick.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.SearchAllResponse;
import com.dralatro.vidosy.data.bean.EpisodeListBean;
import com.dralatro.vidosy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EpisodeNumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds its own copy of the list passed to setDatas, so adding or removing items in the
     * caller's list does not change this adapter.
     */
    private List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> datas = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Not used for display; it is only passed back to the listener on each tap.
     */
    private int basePosition;
    private SearchAllResponse.SearceAllSearchMovieDetail searchMovieDetailBean2;
    private final int screenWidth;
    /**
     * True when the last non-null list had more than six entries; it switches bindEpisode to the
     * collapsed layout.
     */
    private boolean isMoreShow = false;
    private SearchResultAdapter.OnSearchItemListener lister;

    public EpisodeNumAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    private class EpisodeViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView textView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView = itemView.findViewById(R.id.dcUN);
            int itemWidth = ScreenUtil.getScreenWidth(context);
            // Each cell is square and two fifteenths of the screen width wide, e.g. 1080 px gives
            // 1080 * 2 / 15 = 144 px on each side.
            itemWidth = itemWidth * 2 / 15;
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            rootView.setLayoutParams(layoutParams);
        }

    }

    private void bindEpisode(final EpisodeViewHolder holder, final int position) {
        final EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 episodeBean = datas.get(position);

        // Collapsed example with 10 episodes: the cells show the numbers of datas[0], datas[1],
        // "...", datas[7], datas[8] and datas[9]. The size-based indexes depend on getItemCount
        // returning exactly 6, which holds whenever collapsed mode is on.
        if (isMoreShow && position == 2) {
            holder.textView.setText("...");
        } else if (isMoreShow && position == 3) {
            holder.textView.setText(datas.get(datas.size() - 3).eps_num + "");
        } else if (isMoreShow && position == 4) {
            holder.textView.setText(datas.get(datas.size() - 2).eps_num + "");
        } else if (isMoreShow && position == 5) {
            holder.textView.setText(datas.get(datas.size() - 1).eps_num + "");
        } else {
            holder.textView.setText(episodeBean.eps_num + "");
        }


        holder.textView.setTextColor(context.getResources().getColor(R.color.aDQ));
        // The click passes episodeBean, which is always datas.get(position), along with position,
        // basePosition, isMoreShow and the full list.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (lister != null) {
                    lister.itemClickEPSNum(searchMovieDetailBean2, episodeBean, position, basePosition, isMoreShow, datas);
                }
            }
        });
    }

    public List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        // The cap of 6 matches the six slots laid out in bindEpisode.
        if (datas.size() > 6) {
            return 6;
        } else {
            return datas.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            bindEpisode((EpisodeViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given, and creates the inflater once,
        // then reuses it for every cell.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.b20last_liked, parent, false);
        return new EpisodeViewHolder(view);
    }

    /**
     * A null list leaves the previous episodes and collapsed flag in place, while the detail bean
     * and base position are still replaced. No notify call is made here, so the caller has to
     * notify the adapter for the RecyclerView to redraw.
     */
    public void setDatas(SearchAllResponse.SearceAllSearchMovieDetail searchMovieDetailBean2, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> datas, int position) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
            isMoreShow = datas.size() > 6;
        }
        basePosition = position;
        this.searchMovieDetailBean2 = searchMovieDetailBean2;
    }

    public void setOnItemClick(SearchResultAdapter.OnSearchItemListener lister) {
        this.lister = lister;
    }

}
