package com.dralatro.vidosy.ui.adapter;

import android.view.View;

/**
 * A tap on a list's item: its position, the item and the view tapped.
 */
public interface ResultItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
