/*
 * Lists trending sections, each with a tag name and three playlist covers, under an optional
 * header that holds a horizontal strip of trending searches. The first setHeadData call with a
 * non-null context builds the header. Clicks in the strip become calls on the
 * OnTrendingClickListener set through setClickListeners. Clicks on the three cover images in each
 * row go through the quick adapter's child-click mechanism.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.TrendingResponse;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.StringResources;

import java.util.List;

public class HomeMultiAdapter extends BaseMultiItemQuickAdapter<TrendingResponse.DataBean, BaseViewHolder> {

    private Context context;
    public HomeMultiAdapter(Context context, List<TrendingResponse.DataBean> data) {
        super(data);
        this.context = context;
        // Only item type 0 is registered, so every row is inflated from this one layout.
        addItemType(0, R.layout.h11parent_page);
    }

    private View header;     //头部布局
    private RecyclerView mTendHorizontal;
    private OnTrendingClickListener clickListeners;
    private List<TrendingResponse.TrendingSearchBean> tendSearchs;
    public void setClickListeners(OnTrendingClickListener clickListeners) {
        this.clickListeners = clickListeners;
    }

    public void setHeadData(Context context, final List<TrendingResponse.TrendingSearchBean> searchs) {
        // With a null context nothing is stored and no header is built.
        if (context == null){
            return;
        }
        this.tendSearchs = searchs;
        // The header is created only once: later calls replace tendSearchs, but the strip, its
        // adapter and the click callbacks keep the list passed on the first call.
        if (header==null){
            header = LayoutInflater.from(context).inflate(R.layout.c17billows_preview, null, false);
            addHeaderView(header);
            mTendHorizontal = header.findViewById(R.id.dGIB);
            TextView mTvTendHint = header.findViewById(R.id.diMi);
            mTvTendHint.setText(StringResources.getInstance().getString(383));
            // 设置为横向线性布局
            LinearLayoutManager tendLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            mTendHorizontal.setLayoutManager(tendLayoutManager);
            TrendingSearchAdapter mTendAdapter = new TrendingSearchAdapter(context, searchs);
            mTendAdapter.setListeners(new TrendingSearchAdapter.OnTrendClickListener() {
                @Override
                public void onTitleClick(View view, int i) {
                    // clickListeners is read at click time, so setClickListeners works before or
                    // after the header is built; index i from the strip picks the entry in
                    // searchs.
                    if (clickListeners != null){
                        clickListeners.onTitleClickListener(searchs.get(i));
                    }
                }

                @Override
                public void onKeyWordClick(View view, int i) {
                    if (clickListeners != null){
                        clickListeners.onKeyWordClickListener(searchs.get(i).key_word);
                    }
                }

                @Override
                public void onCoverClick(View view, int i) {
                    if (clickListeners != null){
                        clickListeners.onCoverClickListener(searchs.get(i));
                    }
                }
            });
            mTendHorizontal.setAdapter(mTendAdapter);
            mTendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TrendingResponse.DataBean item) {

        helper.setText(R.id.diMi,item.tag_name);
        // A null or empty playlist list hides both playlist containers; visibility is set in both
        // branches because holders are reused between rows.
        if (item.playlists==null || item.playlists.size()==0){
            helper.getView(R.id.dgCg).setVisibility(View.GONE);
            helper.getView(R.id.dFPA).setVisibility(View.GONE);

        }else {
            helper.getView(R.id.dgCg).setVisibility(View.VISIBLE);
            helper.getView(R.id.dFPA).setVisibility(View.VISIBLE);

            // The left, center and right slots take playlists 0, 1 and 2 in that order, for both
            // the names and the covers.
            helper.setText(R.id.deKX,item.playlists.get(0).playlist_name);
            helper.setText(R.id.deLs,item.playlists.get(1).playlist_name);
            helper.setText(R.id.deke,item.playlists.get(2).playlist_name);

            ImageView mLeftImg=(ImageView)helper.getView(R.id.dDWv);
            ImageView mCenterImg=(ImageView)helper.getView(R.id.dDxU);
            ImageView mRightImg=(ImageView)helper.getView(R.id.dDWc);
            ImageLoader.loadImage(context,mLeftImg,item.playlists.get(0).playlist_cover);
            ImageLoader.loadImage(context,mCenterImg,item.playlists.get(1).playlist_cover);
            ImageLoader.loadImage(context,mRightImg,item.playlists.get(2).playlist_cover);
        }

        // These registrations send taps on the three covers to the quick adapter's item-child
        // click listener, where the view id tells which slot was tapped.
        helper.addOnClickListener(R.id.dDWv).addOnClickListener(R.id.dDxU).addOnClickListener(R.id.dDWc);

    }

    /**
     * 搜索监听
     */
    public interface OnTrendingClickListener {
        /**
         * Receives the whole search entry at the tapped index of the header strip; a cover tap
         * passes the same kind of entry, and a keyword tap passes only its key_word.
         */
        void onTitleClickListener(TrendingResponse.TrendingSearchBean bean);
        void onKeyWordClickListener(String keyWord);
        void onCoverClickListener(TrendingResponse.TrendingSearchBean bean);
    }
}
