/*
 * Shows playlist search results two per row: each element of datas is an inner list whose first
 * two entries fill the row's two slots, and any later entries are ignored. onCreateViewHolder
 * inflates the row and sets its width to the screen width minus 150 pixels. onBindViewHolder hides
 * both slots and then shows only those that have data. Each slot loads a cover, sets the name,
 * wires a PlayListSelector to its save toggle and opens ExternalPlayerUtil on tap, reporting both
 * actions to the optional PlayListListener. setWord must be called before binding any bean with a
 * non-null name, since the name check lower-cases word.
 */
package com.dralatro.vidosy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.SearchAllResponse.SearceAllPlayListBean;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.ImageLoader;
import com.dralatro.vidosy.util.PlayListSelector;
import com.dralatro.vidosy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Created on the first onCreateViewHolder call from context.
     */
    private LayoutInflater inflater;
    /**
     * Owned by the adapter; setDatas copies entries in, so later changes to the caller's list do
     * not change it.
     */
    private List<List<SearceAllPlayListBean>> datas= new ArrayList<>();
    private Activity context;
    /**
     * Search term compared case-insensitively with each playlist name.
     */
    private String word;
    /**
     * Optional; when null, taps still toggle saving and open the player.
     */
    private PlayListListener lister;
    private final int screenWidth;

    public PlayListAdapter(Activity context){
        this.context = context;
        screenWidth= ScreenUtil.getScreenWidth(context);
    }

    /**
     * Builds the PlayList a selector works on, calling prepare before it is handed over.
     */
    private PlayList getPlayList(String name, String albumId, String pic){
        PlayList playlist = new PlayList();
        playlist.name = name;
        playlist.albumId = albumId;
        playlist.cover = pic;
        playlist.prepare();
        return playlist;
    }


    /**
     * Both slots are hidden first because holders are reused; otherwise a row with one playlist
     * could still show a second slot from an earlier binding. An inner list of size 1 shows slot 1
     * only; size 0 leaves the row empty.
     */
    private void bindPlayListHolder(PlayListHolder holder , int position){
        holder.item1Layout.setVisibility(View.GONE);
        holder.item2Layout.setVisibility(View.GONE);
        List<SearceAllPlayListBean> plist = datas.get(position);
        for(int i= 0 ; i< plist.size() ; i++){
            final SearceAllPlayListBean bean = plist.get(i);
            if(i == 0){
                setItem1(holder, bean);
            }else if(i == 1){
                setItem2(holder, bean);
            }
        }
    }

    /**
     * A null name shows empty text. The cover is concatenated with "", so a null cover reaches
     * ImageLoader as the text "null".
     */
    private void setItem1(PlayListHolder holder, final SearceAllPlayListBean bean) {
        holder.item1Layout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context,holder.cover1, bean.getCover()+"");
        if(bean != null && bean.getName() != null){
            String text = bean.getName();
            if(text.toLowerCase().contains(word.toLowerCase())){
                holder.name1.setText(text);
            }else{
                holder.name1.setText(bean.getName()+"");
            }
        }else{
            holder.name1.setText("");
        }
        // The id is turned into a string for PlayList.albumId.
        PlayList playlist = getPlayList(bean.getName(), bean.getId()+"", bean.getCover());
        final PlayListSelector selector = new PlayListSelector(context, holder.toggleIcon1, playlist);
        selector.bind();
        // The listener receives the state before the toggle: an unsaved playlist reports false,
        // then the selector flips to true, refreshes its icon and saves.
        holder.saveLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lister!= null){
                    lister.itemClickSave(bean, selector.selected);
                }
                selector.selected = !selector.selected;
                selector.updateSelection();
                selector.save();
            }
        });
        // The listener is told first, then the player opens with the name, id and cover as
        // strings.
        holder.item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lister!= null){
                    lister.itemClick(bean);
                }
                ExternalPlayerUtil.openPlayer(context,bean.getName()+"",bean.getId()+"",-1,bean.getCover()+"", 17);
            }
        });
    }


    /**
     * Same steps as setItem1, applied to the second slot's views.
     */
    private void setItem2(PlayListHolder holder, final SearceAllPlayListBean bean) {
        holder.item2Layout.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context,holder.cover2, bean.getCover()+"");
        if(bean != null && bean.getName() != null){
            String text = bean.getName();
            if(text.toLowerCase().contains(word.toLowerCase())){
                holder.name2.setText(text);
            }else{
                holder.name2.setText(bean.getName()+"");
            }
        }else{
            holder.name2.setText("");
        }
        PlayList playlist = getPlayList(bean.getName(), bean.getId()+"", bean.getCover());
        final PlayListSelector selector = new PlayListSelector(context, holder.toggleIcon2, playlist);
        selector.bind();
        holder.saveLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lister!= null){
                    lister.itemClickSave(bean, selector.selected);
                }
                selector.selected = !selector.selected;
                selector.updateSelection();
                selector.save();
            }
        });
        holder.item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(lister!= null){
                    lister.itemClick(bean);
                }
                ExternalPlayerUtil.openPlayer(context,bean.getName()+"",bean.getId()+"",-1,bean.getCover()+"",17);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts rows, not playlists: inner lists of sizes 2, 2 and 1 give 3 rows holding 5
        // playlists.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates PlayListHolder, so every bound holder takes this path.
        if(holder instanceof PlayListAdapter.PlayListHolder){
            bindPlayListHolder((PlayListHolder)holder, position);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if(inflater == null){
            inflater = LayoutInflater.from(context);
        }
        // Passing the parent with attachToRoot false gives the row layout params, which the holder
        // constructor reads and resizes.
        View v = inflater.inflate(R.layout.b0despairs_decompress,viewGroup,false);
        return new PlayListHolder(v);
    }

    /**
     * Looks up the views of both slots once per row so binding does no searches.
     */
    private class PlayListHolder extends RecyclerView.ViewHolder{

        LinearLayout item1Layout;
        ImageView cover1;
        TextView name1;
        ImageView icon1;
        LinearLayout saveLayout1;
        TextView toggleIcon1;

        LinearLayout item2Layout;
        ImageView cover2;
        TextView name2;
        ImageView icon2;
        LinearLayout saveLayout2;
        TextView toggleIcon2;

        public PlayListHolder(View itemView) {
            super(itemView);
            item1Layout = (LinearLayout)itemView.findViewById(R.id.diBN);
            cover1 = (ImageView)itemView.findViewById(R.id.dijZ);
            name1 = (TextView)itemView.findViewById(R.id.dkUF);
            icon1 = (ImageView)itemView.findViewById(R.id.dBmK);
            saveLayout1 = (LinearLayout)itemView.findViewById(R.id.dBRu);
            toggleIcon1 = (TextView)itemView.findViewById(R.id.dBkm);

            item2Layout = (LinearLayout)itemView.findViewById(R.id.diAD);
            cover2 = (ImageView)itemView.findViewById(R.id.dAqW);
            name2 = (TextView)itemView.findViewById(R.id.dkuL);
            icon2 = (ImageView)itemView.findViewById(R.id.ddfY);
            saveLayout2 = (LinearLayout)itemView.findViewById(R.id.dKsW);
            toggleIcon2 = (TextView) itemView.findViewById(R.id.dDIJ);


            //设置item的宽度
            int screenWidth= ScreenUtil.getScreenWidth(context);
            // Width is screen width minus 150 px, e.g. 1080 gives 930.
            ViewGroup.LayoutParams params=itemView.getLayoutParams();
            params.width=screenWidth-150;
            itemView.setLayoutParams(params);


        }
    }

    /**
     * A null argument is ignored and the old data kept; this method does not notify the adapter,
     * so the caller must refresh the list.
     */
    public void setDatas(List<List<SearceAllPlayListBean>> mdatas) {
        if(mdatas!=null){
            datas.clear();
            datas.addAll(mdatas);

        }
    }

    public void setItemClickLister(PlayListListener listener){
        this.lister = listener;
    }

    /**
     * itemClickSave gets the saved state from before the tap.
     */
    public interface PlayListListener{
        void itemClick(SearceAllPlayListBean bean);
        void itemClickSave(SearceAllPlayListBean bean, boolean selected);
        void itemClickPlaylistSeeall();
    }

    public void setWord(String word) {
        this.word = word;
    }
}
