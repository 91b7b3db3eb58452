/*
 * Shows search results as fixed-size cards, with an inner six-column grid of episode numbers for
 * some entries. setDatas replaces the list, and each holder sizes its card and sets up the episode
 * grid. Binding fills the shared fields, then branches on data_type: 1 shows release date and
 * country, 4 shows a fixed label, and any other value shows the episode grid and season text. A
 * tap on the card first notifies the OnSearchItemListener, then opens a detail screen chosen by
 * data_type.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.SearchAllResponse;
import com.dralatro.vidosy.data.bean.EpisodeListBean;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.StringResources;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.ScreenUtil;
import com.dralatro.vidosy.view.MarginDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Read once in the constructor; every holder uses it to derive the card width.
     */
    private final int screenWidth;
    private List<SearchAllResponse.SearceAllSearchMovieDetail> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private String word;
    public SearchResultAdapter(Activity context) {
        this.context = context;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultHolder) {
            bindSearchHolder((SearchResultHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created on the first holder and reused for the later ones.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View v = inflater.inflate(R.layout.k7never_insanely, parent, false);
        return new SearchResultHolder(v);
    }

    private void bindSearchHolder(SearchResultHolder holder, int pos) {
        final SearchAllResponse.SearceAllSearchMovieDetail item = datas.get(pos);
        holder.infoLayout.setVisibility(View.VISIBLE);
        bindItem(holder, item ,pos);
    }

    private void bindItem(SearchResultHolder holder, final SearchAllResponse.SearceAllSearchMovieDetail item, final int pos) {

        // These resets, together with the color, typeface and grid resets below, run first because
        // holders are recycled: each bind starts from visible episode text, hidden stars, default
        // styling and a hidden episode grid, and the branches then override only what they need.
        holder.epsText.setVisibility(View.VISIBLE);
        holder.starsText.setVisibility(View.INVISIBLE);
        holder.rateText.setText(item.rate);
        holder.titleText.setText(item.title);
        holder.tagsText.setText(item.tags);

        ImageLoader.loadImage(AppContext.getContext(), holder.cover, item.cover, R.mipmap.s15close_mask);

        holder.epsText.setTextColor(context.getResources().getColor(R.color.aCQ));
        holder.epsText.setTypeface(Typeface.DEFAULT);

        // INVISIBLE rather than GONE keeps the board label's space in the layout when the item has
        // no board.
        if (!TextUtils.isEmpty(item.board)){
            holder.boardText.setVisibility(View.VISIBLE);
            holder.boardText.setText(item.board);
        }else {
            holder.boardText.setVisibility(View.INVISIBLE);
        }
        holder.episodeList.setVisibility(View.GONE);

        // With no stars the label stays INVISIBLE from the reset above; otherwise it reads string
        // 611, a colon and the stars text.
        if (!TextUtils.isEmpty(item.stars)) {
            holder. starsText.setVisibility(View.VISIBLE);
            holder. starsText.setText(StringResources.getInstance().getString(611) + ":" + item.stars);
        }

        // Type 1 puts the date into the episode text but hides it, and countryText carries the
        // date instead: a pub_date A with country B gives "A / B", and an empty country gives just
        // A.
        if (item.data_type == 1) {
            holder. epsText.setText(item.pub_date);
            holder. epsText.setVisibility(View.GONE);
            String countrys="";
            if (!TextUtils.isEmpty(item.country)){
                countrys=item.pub_date+" / "+item.country;
            }else {
                countrys=item.pub_date;
            }
            holder.countryText.setText(countrys);
            holder. episodeLayout.setVisibility(View.VISIBLE);
        } else if(item.data_type == 4) {
            // Type 4 puts the fixed string 736 into the episode text and shows episodeLayout.
            holder. epsText.setText(StringResources.getInstance().getString(736));
            holder. episodeLayout.setVisibility(View.VISIBLE);
        }else {
            // Any other type hands the whole item, its eps_list and the row position to the grid
            // adapter and refreshes it, showing the grid in place of episodeLayout.
            holder.countryText.setText(item.country);
            holder.episodeList.setVisibility(View.VISIBLE);
            holder.episodeAdapter.setDatas(item,item.eps_list,pos);
            holder.episodeAdapter.notifyDataSetChanged();
            holder.episodeLayout.setVisibility(View.GONE);
            // An empty new_flag shows ss_eps in the plain style; a non-empty one shows it bold in
            // the agK color, prefixed by string 444 and a middle dot.
            if(TextUtils.isEmpty(item.new_flag)){
                holder.epsText.setTextColor(context.getResources().getColor(R.color.aCQ));
                holder.epsText.setTypeface(Typeface.DEFAULT);
                holder.epsText.setText(item.ss_eps);
            }else {
                holder.epsText.setTextColor(context.getResources().getColor(R.color.agK));
                holder.epsText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.epsText.setText(StringResources.getInstance().getString(444) + " · " + item.ss_eps);
            }
        }
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears about the tap before the detail screen opens; a null listener
                // only skips that notice.
                if (SearchResultAdapter.this.lister != null) {
                    SearchResultAdapter.this.lister.itemClick(item, pos);
                }
                // Detail screen routing by data_type: 1, 4 and 3 each have their own call, and
                // every other value takes the last openVideoDetail call.
                int dataType = item.data_type;
                if (dataType == 1) {
                    ExternalPlayerUtil.openMovieDetail(context, item.id, item.title, 1, 4, "","");
                } else if (dataType == 4){
                    ExternalPlayerUtil.openDetail(context, item.id, item.title);
                }else if (dataType == 3){
                    ExternalPlayerUtil.openVideoDetail(context, item.id, "","", 4,2,item.title,3,"","");
                }else {
                    ExternalPlayerUtil.openVideoDetail(context, item.id, "","", 4,1,item.title,2,"","");
                }
            }
        });
    }

    public void setDatas(List<SearchAllResponse.SearceAllSearchMovieDetail> muiltList) {
        // A null list is ignored and the old contents stay; otherwise the contents are replaced in
        // place. No notify call is made here, so the caller refreshes the RecyclerView afterwards.
        if (muiltList != null) {
            datas.clear();
            datas.addAll(muiltList);
        }
    }

    private OnSearchItemListener lister;

    public void setItemClickLister(OnSearchItemListener lister) {
        this.lister = lister;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public interface OnSearchItemListener {
        void itemClickMSeeall();
        void itemClick(SearchAllResponse.SearceAllSearchMovieDetail item, int pos);
        void itemClickEPSNum(SearchAllResponse.SearceAllSearchMovieDetail details, EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3 item, int position, int clsPosition, boolean isClick, List<EpisodeListBean.MovieTVSeriesMyflixerDetailEPSBeanNew3> items);
    }

    private final class SearchResultHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView cover;
        TextView epsText, rateText, titleText, boardText, tagsText, countryText, starsText;
        LinearLayout infoLayout, episodeLayout,clickArea;
        RecyclerView episodeList;
        EpisodeNumAdapter episodeAdapter;
        public SearchResultHolder(View itemView) {
            super(itemView);
            StringResources.getInstance().getString(568);
            root = (RelativeLayout) itemView.findViewById(R.id.ddpj);
            cover = (ImageView) itemView.findViewById(R.id.dglq);
            epsText = (TextView) itemView.findViewById(R.id.dEtu);
            rateText = (TextView) itemView.findViewById(R.id.djvM);
            titleText = (TextView) itemView.findViewById(R.id.dkUF);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.dCoC);
            episodeLayout = (LinearLayout) itemView.findViewById(R.id.dDTE);
            boardText = (TextView) itemView.findViewById(R.id.dEZy);
            tagsText = (TextView) itemView.findViewById(R.id.degn);
            countryText = (TextView) itemView.findViewById(R.id.dKvR);
            starsText = (TextView) itemView.findViewById(R.id.dGuR);
            clickArea = (LinearLayout) itemView.findViewById(R.id.deNI);
            episodeList = (RecyclerView) itemView.findViewById(R.id.ddXo);
            // The episode grid uses six columns, the same count that is passed to the decoration
            // below.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6);
            episodeList.setLayoutManager(gridLayoutManager);
            final int margin = AppContext.dp2px(50, context);
            // Posting waits until the grid has been laid out, so getWidth and the first child's
            // size are measured values. With no child, getChildAt(0) returns null, the
            // NullPointerException is caught and both item sizes stay 0. The decoration is added
            // once per holder, from that first measurement.
            episodeList.post(new Runnable() {
                @Override
                public void run() {

                    int recyclerWidth = episodeList.getWidth();
                    int recyclerHeight = episodeList.getMeasuredHeight();
                    int itemTextWidth = 0;
                    int itemTextHeight = 0;
                    try {
                        itemTextWidth = episodeList.getLayoutManager().getChildAt(0).getWidth();
                        itemTextHeight = episodeList.getLayoutManager().getChildAt(0).getHeight();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    int spanCount = 6;
                    episodeList.addItemDecoration(new MarginDecoration(margin, recyclerHeight, recyclerWidth, itemTextHeight, itemTextWidth, spanCount));
                }
            });
            episodeAdapter = new EpisodeNumAdapter(context);
            // The listener is passed as it stands when the holder is built, so setItemClickLister
            // has to be called before holders are created for episode taps to reach it.
            episodeAdapter.setOnItemClick(lister);
            episodeList.setAdapter(episodeAdapter);
            // The 48 is subtracted in raw pixels: a 1080 px screen gives (1080 - 48) / 3 = 344 px
            // per card.
            int width = (screenWidth - 48) / 3;
            setItemSize(width, root, infoLayout);

        }

        private void setItemSize(int itemSize, RelativeLayout root, LinearLayout info) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.width = itemSize;
            // Multiplying before dividing keeps more precision: 344 * 4 / 3 = 458, while 344 / 3 *
            // 4 would give 456.
            lp.height = (itemSize * 4 / 3);
            root.setLayoutParams(lp);
            ViewGroup.LayoutParams lp2 = info.getLayoutParams();
            lp2.width = itemSize;
            // The info block matches the card width but takes the height of its own content.
            lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            info.setLayoutParams(lp2);
        }
    }
}
