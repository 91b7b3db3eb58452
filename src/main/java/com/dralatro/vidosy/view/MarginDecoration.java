package com.dralatro.vidosy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the width a grid's cells leave free evenly between its columns (at most margin between
 * two), and puts the same gap between its rows.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int spanCount;

    public MarginDecoration(int margin, int recyclerHeight, int recyclerWidth, int itemTextHeight, int itemTextWidth, int spanCount) {
        this.spanCount = spanCount;
        int free = itemTextWidth > 0 ? recyclerWidth - itemTextWidth * spanCount : 0;
        gap = spanCount > 1 ? Math.max(0, Math.min(margin, free / (spanCount - 1))) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        outRect.left = column * gap / spanCount;
        outRect.right = gap - (column + 1) * gap / spanCount;
        outRect.top = position >= spanCount ? gap : 0;
    }
}
