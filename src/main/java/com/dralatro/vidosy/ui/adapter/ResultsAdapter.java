/*
 * Lists results by their key text, one row per bean, using the shared BaseAdapter; a tap on the
 * text forwards the position, bean and view to the listener set by setListener.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.View;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.GossipResponse;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.dralatro.vidosy.ui.widget.refreshrecyclerview.adapter.ViewHolder;

import java.util.List;

public class ResultsAdapter extends BaseAdapter<GossipResponse.GossipBean.ResultsBean> {
    private ResultItemClickListener<GossipResponse.GossipBean.ResultsBean> listener;

    public ResultsAdapter(Context context, List<GossipResponse.GossipBean.ResultsBean> data) {
        super(context, R.layout.t20playable_grumpily, data);
    }

    public void setListener(ResultItemClickListener<GossipResponse.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final GossipResponse.GossipBean.ResultsBean bean, final int position) {
        if (bean != null) {
            holder.setText(R.id.dHHc, "" + bean.getKey());
            holder.setOnclickListener(R.id.dHHc, new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(position, bean, view);
                    }

                }

            });

        }
    }


}
