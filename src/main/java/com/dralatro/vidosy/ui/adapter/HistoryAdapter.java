/*
 * Shows watch history entries as poster cards sized to fit three across the screen, each with a
 * title, a rating, the play progress and, for source 2 entries, a season and episode tag. setDatas
 * replaces the list; each bind formats the entry's fields, loads the poster and sets two
 * listeners. Tapping a card opens a detail screen through ExternalPlayerUtil, chosen by the
 * entry's videofrom value, and ClickThrottleUtil drops rapid repeat taps. Tapping the more button
 * hands the constructor's adapter type, the entry and its position to the OnMoreClickListener.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.HistoryBean;
import com.dralatro.vidosy.util.AppContext;
import com.dralatro.vidosy.util.ClickThrottleUtil;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.ScreenUtil;
import com.dralatro.vidosy.util.StringResources;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    /**
     * The adapter's own list, whose contents setDatas replaces; the HistoryBean objects are shared
     * with the caller, and bindHistoryHolder may change their rate field.
     */
    private List<HistoryBean> datas = new ArrayList<>();
    private boolean mIsShowMore = true;
    private OnMoreClickListener mOnClickListener;
    private final int screenWidth;
    /**
     * The type value from the constructor, only passed back through onClickMore.
     */
    private int mAdapterType;
    private Activity context;

    public HistoryAdapter(Activity context, int type) {
        this.context = context;
        this.mAdapterType = type;
        screenWidth = ScreenUtil.getScreenWidth(context);
    }

    private class ResultViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        //剧照
        RelativeLayout container;
        ImageView posterView;
        //评分
        TextView rateText;
        //名称

        TextView titleText;

        LinearLayout infoLayout;
        //播放信息
        TextView playInfoText;
        AppCompatImageView moreButton;
        LinearLayout rateLayout;

        public ResultViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.dbXI);

            container = (RelativeLayout) itemView.findViewById(R.id.dBNK);
            posterView = (ImageView) itemView.findViewById(R.id.dKdo);
            rateText = (TextView) itemView.findViewById(R.id.dhQl);
            titleText = (TextView) itemView.findViewById(R.id.diMi);

            infoLayout = (LinearLayout) itemView.findViewById(R.id.dIsI);
            playInfoText = (TextView) itemView.findViewById(R.id.dHLS);
            moreButton = (AppCompatImageView) itemView.findViewById(R.id.dCkN);
            rateLayout = (LinearLayout) itemView.findViewById(R.id.dADj);

            // Poster width is a third of the screen width after subtracting 160 px, and the height
            // keeps a 182:268 ratio. For a 1080 px screen that is (1080 - 160) / 3 = 306 px wide
            // and 306 * 268 / 182 = 450 px high with integer division. The info block below takes
            // the same width.
            int itemWidth = (screenWidth - 160) / 3;
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth * 268 / 182;
            container.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = infoLayout.getLayoutParams();
            layoutParams2.width = itemWidth;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(layoutParams2);
        }

    }

    private void bindHistoryHolder(final ResultViewHolder holder, final int position) {
        final HistoryBean baseBean = datas.get(position);


        // Both rating views are made visible first because the holder may be recycled from a row
        // whose rating was hidden.
        holder.rateLayout.setVisibility(View.VISIBLE);
        holder.rateText.setVisibility(View.VISIBLE);

        holder.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A one-character rate such as "8" becomes "8.0". The bean itself is changed, so a later
        // bind sees three characters and leaves it alone. An empty rate hides the rating block.
        if (TextUtils.isEmpty(baseBean.rate)) {
            holder.rateLayout.setVisibility(View.GONE);
        } else if (baseBean.rate.length() == 1) {
            baseBean.rate += ".0";
        }
        holder.rateText.setText(baseBean.rate);
        holder.titleText.setText(baseBean.title);

        // Percent format in the default locale with at most two decimals: 300 of 1200 gives "25%",
        // and 1 of 3 gives "33.33%". A total of zero skips the division and shows the fixed 0.01%
        // text instead.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMaximumFractionDigits(2);
        String playInfoStr = "";
        if (baseBean.totalPlayProgress != 0) {
            playInfoStr = StringResources.getInstance().getString(743) + " " + nt.format((float) baseBean.playProgress / (float) baseBean.totalPlayProgress);
        } else {
            playInfoStr = StringResources.getInstance().getString(743) + " 0.01%";
        }
        // Any exception inside this block leaves playInfoStr as the plain progress text.
        try {
            // Only for source 2 entries that have both names: "Season 1" becomes "S1" and is
            // padded to "S01", and "Eps 3: Pilot" is cut at the first colon to "Eps 3", then
            // becomes "E3", padded to "E03". The tag and a newline go in front of the progress
            // text. Two-digit values such as "S12" are left as they are.
            if (baseBean.videofrom == 2 && !TextUtils.isEmpty(baseBean.sName) && !TextUtils.isEmpty(baseBean.eName)) {
                String sName = baseBean.sName.replace("Season ", "S");
                String eName = baseBean.eName.split(":")[0].replace("Eps ", "E");

                if (!TextUtils.isEmpty(sName) && sName.length() == 2) {
                    sName = sName.replace("S", "S0");
                }
                if (!TextUtils.isEmpty(eName) && eName.length() == 2) {
                    eName = eName.replace("E", "E0");
                }

                playInfoStr = sName + " " + eName + "\n" + playInfoStr;
            }
        } catch (Exception e) {
        }

        holder.playInfoText.setText(playInfoStr + "");

        ImageLoader.loadImage(AppContext.getContext(), holder.posterView,
                baseBean.postUrl, R.drawable.i18text_devilry);

        // A tap inside the throttle window is dropped. Source 0 opens the movie detail screen;
        // every other source, 2 included, opens the video detail screen with videofrom passed on.
        holder.itemView.setOnClickListener(v -> {
            //跳转详情
            if (ClickThrottleUtil.isFastClick()) {
                return;
            }
            int videofrom = baseBean.videofrom;
            if (videofrom == 0) {
                ExternalPlayerUtil.openMovieDetail(context, baseBean.movieId, baseBean.title, 1, 5, "", "");
            } else if (videofrom == 2) {
                ExternalPlayerUtil.openVideoDetail(context, baseBean.movieId, "", "", 5, videofrom, baseBean.title, 4, "", "");
            } else {
                ExternalPlayerUtil.openVideoDetail(context, baseBean.movieId, "", "", 5, videofrom, baseBean.title, 4, "", "");
            }
        });

        // position is the one captured at bind time.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClickMore(mAdapterType, baseBean, position);
                }
            }
        });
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
        if (holder instanceof ResultViewHolder) {
            bindHistoryHolder((ResultViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.d0inviolate_storage, parent, false);
        return new ResultViewHolder(view);
    }

    /**
     * Copies the given list, which must not be null because ArrayList.addAll throws on null. It
     * does not notify, so the caller has to refresh the RecyclerView.
     */
    public void setDatas(List<HistoryBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }


    public void setOnClickListener(OnMoreClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    // 点击事件监听
    public interface OnMoreClickListener {
        /**
         * type is the value given to the adapter's constructor.
         */
        void onClickMore(int type, HistoryBean bean, int position);
    }
}
