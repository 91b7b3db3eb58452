package com.dralatro.vidosy.ui.adapter;

/**
 * Keyword tags: what a tap on one tells.
 */
public class KeywordAdapter {
    public interface KeywordClickListener {
        void onTagClick(String keyword);
    }
}
