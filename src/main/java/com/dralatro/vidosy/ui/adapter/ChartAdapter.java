/*
 * Shows chart entries as square cards: each holder sizes its cover and root to a third of the
 * screen width, less a 44dp allowance, and binding fills in the name, update text and cover image
 * of the entry that the base adapter hands in. Data arrives through setData, which passes the list
 * to the base class's addDatas.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.ChartResponse;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.BaseRecyclerAdapter;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.ScreenUtil;
import com.dralatro.vidosy.util.AppContext;

import java.util.List;

public class ChartAdapter extends BaseRecyclerAdapter<ChartResponse.DataBean.GlobalChartsBean> {

    private Context context;

    public ChartAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.l10message_skipped, parent, false);
        return new ChartHolder(v);
    }

    public void setData(List<ChartResponse.DataBean.GlobalChartsBean> data) {
        addDatas(data);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, final ChartResponse.DataBean.GlobalChartsBean movie) {
        if (viewHolder instanceof ChartHolder) {
            ChartHolder holder = (ChartHolder) viewHolder;
            // Appending an empty string turns any value into a String, so a null name or update
            // text shows as the text null.
            holder.nameText.setText(movie.getName()+"");
            holder.updateText.setText(movie.getUpdate_str()+"");

            ImageLoader.loadImage(context,holder.cover,movie.getCover()+"");

        }
    }

    class ChartHolder extends BaseRecyclerAdapter<ChartResponse.DataBean.GlobalChartsBean>.Holder {
        ImageView cover;
        TextView nameText, updateText;
        RelativeLayout root;
        public ChartHolder(View v) {
            super(v);
            root = (RelativeLayout) v.findViewById(R.id.dDzm);
            cover = (ImageView) v.findViewById(R.id.deVP);
            nameText = (TextView) v.findViewById(R.id.dCQF);
            updateText = (TextView) v.findViewById(R.id.ddSb);

            // Worked example: on a 1080 px wide screen where dp2px(44) gives 132 px, each card is
            // (1080 - 132) / 3 = 316 px, and integer division drops any remainder.
            int screenW = ScreenUtil.getScreenWidth(context);
            int padding = AppContext.dp2px(44, context);
            int cardWidth = (screenW - padding) / 3;

            // The cover and the root get the same width and height, so each card is square; this
            // sizing runs once per holder, not on every bind.
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardWidth;
            cover.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = root.getLayoutParams();
            layoutParams1.width = cardWidth;
            layoutParams1.height = cardWidth;
            root.setLayoutParams(layoutParams1);
        }
    }
}
