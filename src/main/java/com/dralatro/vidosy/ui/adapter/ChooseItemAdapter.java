/*
 * Lays out a list of categories as a grid in a RecyclerView. The first row is a header with an
 * icon, a caption and up to six category cells, and each later row holds four cells. getItemCount
 * derives the row count from the list size, and getItemViewType makes row 0 the only header.
 * onCreateViewHolder and ViewHolder inflate and look up the views of the matching layout.
 * onBindViewHolder maps each row's cells to list indexes, fills in names and highlights the cell
 * whose item id equals the id given to the constructor. It also hides empty cells and routes taps
 * to the OnItemClickListener set through setListener.
 */
package com.dralatro.vidosy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.CategoryResponse;
import com.dralatro.vidosy.util.StringResources;

import java.util.List;

public class ChooseItemAdapter extends RecyclerView.Adapter<ChooseItemAdapter.ViewHolder> {
    private Context context;
    private List<CategoryResponse.DataBean> datas;
    private int chosed  ;// id of the selected item
    /**
     * Keeps the given list itself rather than a copy. The selected id is fixed for the adapter's
     * life, since nothing in this class assigns it again.
     */
    public ChooseItemAdapter(Context context, List<CategoryResponse.DataBean> datas,int chosed) {
        this.context = context;
        this.datas = datas;
        this.chosed = chosed ;
    }
    /**
     * Linear search for the first list index whose id equals chosed, so duplicate ids resolve to
     * the earliest index. It returns -1 when no item has that id, in which case no cell matches
     * and nothing is highlighted. It walks the list on every call, and onBindViewHolder calls it
     * once per cell.
     */
    private int getChoosePos(){
        int chosedPos = -1;
        for (int i=0;i<datas.size();i++){
            if (datas.get(i).getId() == chosed){
                chosedPos = i ;
                break;
            }
        }
        return chosedPos ;
    }

    // first row holds 6 items, every further row holds 4
    @Override
    public int getItemCount() {
        // Example: 15 items give (15-6)/4 = 2, plus 1 for the header, plus 1 because (15-6)%4 = 1
        // leaves a partial row. That makes 4 rows covering indexes 0-5, 6-9, 10-13 and 14 alone.
        // An empty list still yields the header row with all six cells blank, and a null list
        // yields no rows.
        return datas != null  ? (datas.size() <= 6?1:(datas.size()-6)/4 + 1 + (((datas.size()-6)%4 > 0)?1:0)) : 0;
    }

    /**
     * The listener field is read when a cell is tapped, not when it is bound. Setting or replacing
     * it after rows are shown still takes effect, and while it is null taps do nothing.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    private OnItemClickListener listener;



    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String text ;
        // count is final so the click handlers below can use it; they see the list size as it was
        // at bind time.
        final int count = datas.size();
        getChoosePos();
        // Row 0 is the header, where cells 1 to 6 show items 0 to 5 and a cell past the end of the
        // list gets an empty string.
        if (position == 0){
            holder.mIvIcon.setImageResource(R.drawable.q6nicholas_incense);
            holder.mTvText.setText(StringResources.getInstance().getString(467));
            // Prefixing "" turns the name into a String; a null name would appear as the text
            // null.
            text = (datas.size() > 0 ? "" + datas.get(0).getName() : "");
            holder.mtv1.setText(text);
            text = (datas.size() > 1 ? "" + datas.get(1).getName() : "");
            holder.mtv2.setText(text);
            text = (datas.size() > 2 ? "" + datas.get(2).getName() : "");
            holder.mtv3.setText(text);
            text = (datas.size() > 3 ? "" + datas.get(3).getName() : "");
            holder.mtv4.setText(text);
            text = (datas.size() > 4 ? "" + datas.get(4).getName() : "");
            holder.mtv5.setText(text);
            text = (datas.size() > 5 ? "" + datas.get(5).getName() : "");
            holder.mtv6.setText(text);

            // The selected header cell gets the highlighted background and its gmiv marker. Every
            // other cell drops the marker, takes the plain background and is hidden when its text
            // is empty. Each branch sets both marker and background, so no state carries over from
            // an earlier bind.
            if (getChoosePos() == 0){
                holder.gmiv1.setVisibility(View.VISIBLE);
                holder.mtv1.setBackgroundResource(R.drawable.e21quote_guide);
            } else {
                holder.gmiv1.setVisibility(View.GONE);
                holder.mtv1.setVisibility(TextUtils.isEmpty(holder.mtv1.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv1.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == 1){
                holder.mtv2.setBackgroundResource(R.drawable.e21quote_guide);
                holder.gmiv2.setVisibility(View.VISIBLE);
            } else  {
                holder.gmiv2.setVisibility(View.GONE);
                holder.mtv2.setVisibility(TextUtils.isEmpty(holder.mtv2.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv2.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == 2){
                holder.mtv3.setBackgroundResource(R.drawable.e21quote_guide);
                holder.gmiv3.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv3.setVisibility(View.GONE);
                holder.mtv3.setVisibility(TextUtils.isEmpty(holder.mtv3.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv3.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == 3){
                holder.mtv4.setBackgroundResource(R.drawable.e21quote_guide);
                holder.gmiv4.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv4.setVisibility(View.GONE);
                holder.mtv4.setVisibility(TextUtils.isEmpty(holder.mtv4.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv4.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == 4){
                holder.mtv5.setBackgroundResource(R.drawable.e21quote_guide);
                holder.gmiv5.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv5.setVisibility(View.GONE);
                holder.mtv5.setBackgroundResource(R.drawable.j24completed_effect);
                holder.mtv5.setVisibility(TextUtils.isEmpty(holder.mtv5.getText().toString()) ? View.GONE : View.VISIBLE);
            }
            if (getChoosePos() == 5){
                holder.mtv6.setBackgroundResource(R.drawable.e21quote_guide);
                holder.gmiv6.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv6.setVisibility(View.GONE);
                holder.mtv6.setVisibility(TextUtils.isEmpty(holder.mtv6.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv6.setBackgroundResource(R.drawable.j24completed_effect);
            }


            // Every header cell reports position 0 together with its item, or null when the cell
            // has no item, so the listener must accept a null item.
            holder.mtv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,(count > 0 ? datas.get(0) : null) ,0);
                    }
                }
            });
            holder.mtv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null){
                        listener.onItemClick(view,(count > 1 ? datas.get(1) : null) ,0);
                    }
                }
            });
            holder.mtv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (listener != null){
                        listener.onItemClick(view,(count > 2 ? datas.get(2) : null) ,0);
                    }
                }
            });
            holder.mtv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null){
                        listener.onItemClick(view,(count > 3 ? datas.get(3) : null) ,0);
                    }
                }
            });

            holder.mtv5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,count > 4 ? datas.get(4) : null ,0);
                    }
                }
            });
            holder.mtv6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,(count > 5 ? datas.get(5) : null) ,0);
                    }
                }
            });

        } else {
            // Rows after the header start at list index 6 and advance four per row: position 1
            // covers 6-9, and position 3 covers 14-17.
            int index = (position - 1) * 4 + 6;
            text = ((count > index) ? ("" + datas.get(index).getName()) : "");
            holder.mtv1.setText(text);
            // The pre-increment advances index before the bounds check. After the four cells
            // index is first + 3, so the cells are index-3 to index (10 to 13 for position 2).
            text = ((count > ++index) ? ("" + datas.get(index).getName()) : "");
            holder.mtv2.setText(text);
            text = ((count > ++index) ? ("" + datas.get(index).getName()) : "");
            holder.mtv3.setText(text);
            text = ((count > ++index) ? ("" + datas.get(index).getName()) : "");
            holder.mtv4.setText(text);


            // Here a selected cell is also set VISIBLE explicitly; unselected cells are hidden
            // when they have no text, as in the header.
            if (getChoosePos() == (index-3)){
                holder.mtv1.setBackgroundResource(R.drawable.e21quote_guide);
                holder.mtv1.setVisibility(View.VISIBLE);
                holder.gmiv1.setVisibility(View.VISIBLE);
            } else  {
                holder.gmiv1.setVisibility(View.GONE);
                holder.mtv1.setVisibility(TextUtils.isEmpty(holder.mtv1.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv1.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == (index-2)){
                holder.mtv2.setBackgroundResource(R.drawable.e21quote_guide);
                holder.mtv2.setVisibility(View.VISIBLE);
                holder.gmiv2.setVisibility(View.VISIBLE);
            } else  {
                holder.gmiv2.setVisibility(View.GONE);
                holder.mtv2.setVisibility(TextUtils.isEmpty(holder.mtv2.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv2.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == (index-1)){
                holder.mtv3.setBackgroundResource(R.drawable.e21quote_guide);
                holder.mtv3.setVisibility(View.VISIBLE);
                holder.gmiv3.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv3.setVisibility(View.GONE);
                holder.mtv3.setVisibility(TextUtils.isEmpty(holder.mtv3.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv3.setBackgroundResource(R.drawable.j24completed_effect);
            }
            if (getChoosePos() == index){
                holder.mtv4.setBackgroundResource(R.drawable.e21quote_guide);
                holder.mtv4.setVisibility(View.VISIBLE);
                holder.gmiv4.setVisibility(View.VISIBLE);
            } else{
                holder.gmiv4.setVisibility(View.GONE);
                holder.mtv4.setVisibility(TextUtils.isEmpty(holder.mtv4.getText().toString()) ? View.GONE : View.VISIBLE);
                holder.mtv4.setBackgroundResource(R.drawable.j24completed_effect);
            }
            // index has been incremented, so the anonymous listeners need an effectively final
            // copy. It holds the last cell's index, and each listener subtracts 3, 2, 1 or 0 to
            // reach its own item.
            final int finalIndex = index;
            holder.mtv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // Unlike the header, these cells report the row's adapter position, not 0.
                        // The item is null when the cell lies past the end of the list: with 15
                        // items, cells 2 to 4 of the last row (indexes 15-17) report null.
                        listener.onItemClick(view,( datas.size() > ( finalIndex -3 )  ? datas.get(finalIndex-3) : null),position);}
                }
            });
            holder.mtv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,(( datas.size() > ( finalIndex -2 )  ? datas.get(finalIndex-2) : null)) ,position);
                    }
                }
            });
            holder.mtv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,(( datas.size() > ( finalIndex -1 )  ? datas.get(finalIndex-1) : null)) ,position);
                    }
                }
            });
            holder.mtv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(view,(( datas.size() > ( finalIndex  )  ? datas.get(finalIndex) : null)) ,position);
                    }
                }
            });

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates the six-cell header layout, and any other value inflates the
        // four-cell row layout. The viewType is passed on so ViewHolder looks up the views that
        // layout contains.
        View view = viewType == 0 ?
                LayoutInflater.from(context).inflate(R.layout.j12network_banish, parent, false) : LayoutInflater.from(context).inflate(R.layout.y6border_exempt, parent, false);
        return new ViewHolder(view,viewType);
    }
    @Override
    public int getItemViewType(int position) {

        // Only position 0 has the header type, so a header holder is never bound to any other row.
        return position == 0?0:1;
    }

    /**
     * Holds the views of one row. For view type 1 only the first four cells and markers are looked
     * up and the rest stay null, so binding rows after the header must touch only mtv1-mtv4 and
     * gmiv1-gmiv4.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        TextView mTvText;
        TextView mtv1,mtv2,mtv3,mtv4,mtv5,mtv6;
        ImageView miv1,miv2,miv3,miv4,miv5,miv6;
        ImageView gmiv1,gmiv2,gmiv3,gmiv4,gmiv5,gmiv6;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 0) {
                mIvIcon = (ImageView) itemView.findViewById(R.id.dihY);
                mTvText = (TextView) itemView.findViewById(R.id.djcO);
                mtv1 = (TextView) itemView.findViewById(R.id.dfiK);
                mtv2 = (TextView) itemView.findViewById(R.id.dFgk);
                mtv3 = (TextView) itemView.findViewById(R.id.dFFR);
                mtv4 = (TextView) itemView.findViewById(R.id.dKEZ);
                mtv5 = (TextView) itemView.findViewById(R.id.dalW);
                mtv6 = (TextView) itemView.findViewById(R.id.dFim);

                miv1 = (ImageView) itemView.findViewById(R.id.dCZx);
                miv2 = (ImageView) itemView.findViewById(R.id.dkvt);
                miv3 = (ImageView) itemView.findViewById(R.id.dADV);
                miv4 = (ImageView) itemView.findViewById(R.id.dAcg);
                miv5 = (ImageView) itemView.findViewById(R.id.dAcX);
                miv6 = (ImageView) itemView.findViewById(R.id.dAdM);
                gmiv1 = (ImageView) itemView.findViewById(R.id.dfMT);
                gmiv2 = (ImageView) itemView.findViewById(R.id.dfnW);
                gmiv3 = (ImageView) itemView.findViewById(R.id.dfMU);
                gmiv4 = (ImageView) itemView.findViewById(R.id.daTS);
                gmiv5 = (ImageView) itemView.findViewById(R.id.dfoU);
                gmiv6 = (ImageView) itemView.findViewById(R.id.dfqH);


            }else {
                mtv1 = (TextView) itemView.findViewById(R.id.dfiK);
                mtv2 = (TextView) itemView.findViewById(R.id.dFgk);
                mtv3 = (TextView) itemView.findViewById(R.id.dFFR);
                mtv4 = (TextView) itemView.findViewById(R.id.dKEZ);


                miv1 = (ImageView) itemView.findViewById(R.id.dCZx);
                miv2 = (ImageView) itemView.findViewById(R.id.dkvt);
                miv3 = (ImageView) itemView.findViewById(R.id.dADV);
                miv4 = (ImageView) itemView.findViewById(R.id.dAcg);

                gmiv1 = (ImageView) itemView.findViewById(R.id.dfMT);
                gmiv2 = (ImageView) itemView.findViewById(R.id.dfnW);
                gmiv3 = (ImageView) itemView.findViewById(R.id.dfMU);
                gmiv4 = (ImageView) itemView.findViewById(R.id.daTS);
            }


        }
    }
    /**
     * Receives the tapped cell view, its item (null for an empty cell) and the row position, which
     * is 0 for every header cell.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, CategoryResponse.DataBean data, int position);
    }
}
