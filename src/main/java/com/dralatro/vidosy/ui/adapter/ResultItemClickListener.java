package com.dralatro.vidosy.ui.adapter;

import android.view.View;

public interface ResultItemClickListener<T> {
    void onItemClick(int position, T item, View view);
}
