package com.dralatro.vidosy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.CastMoviesResponse;
import com.dralatro.vidosy.data.bean.MovieTabBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Shows the rows of the detail tabs and popups: a zone header (type 3, tappable when it has more to
 * see), then a line per movie, cast member or item of the zone (types 0 and 5).
 */
public class MovieRowsLayout extends LinearLayout {
    private OnItemClickListener itemListener;
    private OnMoreClickListener moreListener;

    public interface OnItemClickListener {
        void onItemClick(MovieTabBean row, CastMoviesResponse.DataBeanX.DataBean.Movies20Bean item);
    }

    public interface OnMoreClickListener {
        void onMoreClick(MovieTabBean row);
    }

    /** The rows as they travel in a fragment's arguments. */
    public static List<MovieTabBean> fromJson(String json) {
        return new Gson().fromJson(json, new TypeToken<List<MovieTabBean>>() {
        }.getType());
    }

    public MovieRowsLayout(Context context) {
        this(context, null);
    }

    public MovieRowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    /** Zone titles with more to see are tappable only once this is set. */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        moreListener = listener;
    }

    /** Shows the rows; null shows that there is nothing to see. */
    public void setRows(List<MovieTabBean> rows) {
        removeAllViews();
        if (rows == null || rows.isEmpty()) {
            addView(line(getContext().getString(R.string.player_nothing_here), 14));
            return;
        }
        for (final MovieTabBean row : rows) {
            if (row.type == 3) {
                TextView header = line(row.secdisplayname, 16);
                if (row.moreTitle != null && moreListener != null) {
                    header.setText(getContext().getString(R.string.player_more, row.secdisplayname));
                    header.setOnClickListener(v -> moreListener.onMoreClick(row));
                }
                addView(header);
            } else if (row.featureData != null) {
                for (final CastMoviesResponse.DataBeanX.DataBean.Movies20Bean item : row.featureData) {
                    TextView text = line(item.getTitle(), 14);
                    if (itemListener != null) {
                        text.setOnClickListener(v -> itemListener.onItemClick(row, item));
                    }
                    addView(text);
                }
            }
        }
    }

    private TextView line(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
