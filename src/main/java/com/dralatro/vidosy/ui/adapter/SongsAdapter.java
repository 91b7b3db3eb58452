/*
 * Lists songs with a cover, title and artist, and keeps a multi-select state for them. The check
 * state lives in two structures that change together: isCheckMap, keyed by row position, restores
 * each checkbox when a row is bound, and checkedResources holds the checked song objects, which
 * callers read through getCheckedResources. setCheckAll fills or empties both for the whole list
 * and rebinds. Row and more-button taps go to the OnSongActionListener with the song and its bound
 * position.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.SongsResponse;
import com.dralatro.vidosy.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.ViewHolder>{
    private Context context;
    private List<SongsResponse.DataBean.SongsInfoBean> datas;
    private OnSongActionListener listener;

    private boolean isEditAll = false;
    private boolean isCheckAll = false;

    /**
     * Keys are row positions; a true entry means checked, and a missing key or a false entry both
     * bind as unchecked.
     */
    private Map<Integer,Boolean> isCheckMap=new HashMap<>();

    /**
     * Holds the checked song objects, each at most once because of the contains checks;
     * getCheckedResources hands out this same list, not a copy.
     */
    private List<SongsResponse.DataBean.SongsInfoBean> checkedResources=new ArrayList<>();
    public SongsAdapter(Context mCtx, List<SongsResponse.DataBean.SongsInfoBean> mList)
    {
        this.context = mCtx;
        this.datas =mList;
    }

    public List<SongsResponse.DataBean.SongsInfoBean> getCheckedResources() {
        return checkedResources;
    }

    public   List<SongsResponse.DataBean.SongsInfoBean> getData(){
        if (datas!=null){
            return datas;
        }
        return null;
    }

    public static interface OnSongActionListener{
        void onItemClick(View view, SongsResponse.DataBean.SongsInfoBean song, int index);
        void onMoreClick(View view, SongsResponse.DataBean.SongsInfoBean song, int index);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.datas == null? 0:this.datas.size();
    }

    public void setCheckAll(boolean checkAll) {
        isCheckAll = checkAll;
        setCheckAlls(checkAll);
    }

    public void setCheckAlls(boolean checkAll) {
        // Select-all copies every song into checkedResources and marks positions 0 to size - 1
        // true. Clearing empties the list and stores false for each position instead of removing
        // keys. Both end with a full rebind so that the visible checkboxes follow.
        if (checkAll){
            checkedResources.clear();
            checkedResources.addAll(datas);
            for (int i=0;i<datas.size();i++){
                isCheckMap.put(i,true);
            }
        }else {
            checkedResources.clear();
            for (int i=0;i<datas.size();i++){
                isCheckMap.put(i,false);
            }
        }
        notifyDataSetChanged();
    }

    public void setEditAll(boolean editAll) {
        isEditAll = editAll;
        notifyDataSetChanged();
    }

    public void setListener(OnSongActionListener listener) {
        this.listener = listener;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvAuthor;
        private ImageView mIvMore;

        private CheckBox mCkbChoose;
        public ViewHolder(View view) {
            super(view);
            mIvCover = (ImageView) view.findViewById(R.id.dJjV);
            mTvTitle = (TextView) view.findViewById(R.id.diMi);
            mTvAuthor = (TextView) view.findViewById(R.id.dHzh);
            mIvMore = (ImageView) view.findViewById(R.id.daDF);
            mCkbChoose = (CheckBox) view.findViewById(R.id.dFVa);
        }
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder != null) {
            // 通过position获取数据集合中保存的数据实体类
            final SongsResponse.DataBean.SongsInfoBean song = datas.get(position);
            // The cover URL is built from the song's id: an id X gives baseUrl +
            // "vi/X/mqdefault.jpg".
            ImageLoader.loadImage(context, holder.mIvCover, MovieApi.baseUrl() + "vi/" + song.getYoutube_id()+"/mqdefault.jpg");
            holder.mTvTitle.setText(""+song.getSong_name());
            holder.mTvAuthor.setText(""+ song.getArtist_name());
            holder.mCkbChoose.setTag(holder.getLayoutPosition()); // 加入tag保证ViewHolder复用，数据匹配
            holder.mCkbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position comes from the view's tag, which is set just above on each
                    // bind, rather than from the position captured by the closure.
                    Integer newPos = Integer.parseInt(buttonView.getTag().toString());
                    if (isChecked){
                        isCheckMap.put(newPos,isChecked);
                        if (!checkedResources.contains(song)){
                            checkedResources.add(song);
                        }
                    }else {
                        // Unchecking removes the key instead of storing false; the bind below
                        // treats the two the same.
                        isCheckMap.remove(newPos);
                        if (checkedResources.contains(song)){
                            checkedResources.remove(song);
                        }
                    }

                }
            });

            // 更多按钮点击事件
            holder.mIvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the value captured when this row was bound.
                        listener.onMoreClick(v, song, position);
                    }
                }
            });

            // 点击整个item布局事件，响应item位置
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, song, position);
                    }
                }
            });
            // The checkbox listener is installed before this restore, so when setChecked changes
            // the box's state it fires the listener for this row's song, not for the song the
            // recycled holder showed before. After select-all, for example, a recycled unchecked
            // box is set to true, and the listener stores true again and finds the song already in
            // the list.
            if (isCheckMap != null &&isCheckMap.containsKey(holder.getLayoutPosition())) {
                holder.mCkbChoose.setChecked(isCheckMap.get(holder.getLayoutPosition()));
            } else {
                holder.mCkbChoose.setChecked(false);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.f4ding_trackers, parent, false);
        return new ViewHolder(view);
    }
}
