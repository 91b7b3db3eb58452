/*
 * Reads the saved search history through DownloadManager2 when the view is made, keeps each
 * entry's keyword, and gives the words to a KeywordTagAdapter. This fragment handles both tag
 * clicks and cancel clicks. Tag taps go to the OnSearchListener with type 3. Every removal, of one
 * word or all of them, ends in onCancelClick, which writes back what the adapter still holds, so
 * the adapter's list decides what the store keeps.
 */
package com.dralatro.vidosy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.adapter.KeywordAdapter;
import com.dralatro.vidosy.ui.adapter.KeywordTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search start page: the searched words, newest first, as tags. A tap on a tag searches it;
 * a tag's cancel icon deletes that word, the clear button all of them.
 */
public class NewSearchFragment extends Fragment implements KeywordAdapter.KeywordClickListener, KeywordTagAdapter.OnCancelClickListener {
    /**
     * May be null; tag taps then do nothing.
     */
    private OnSearchListener listener;
    /**
     * Kept in a field so onCancelClick can read its current words; it is null until onCreateView
     * runs.
     */
    private KeywordTagAdapter adapter;

    public interface OnSearchListener {
        /** type 3: a history tag. */
        void onTagClickListener(String word, int type);
    }

    public static NewSearchFragment newInstance() {
        return new NewSearchFragment();
    }

    public void setListener(OnSearchListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        List<String> words = new ArrayList<>();
        // The words keep the store's order, and duplicates are kept as they are.
        for (SearchHistory history : DownloadManager2.getInstance().getSearchHistory()) {
            words.add(history.keyword);
        }
        adapter = new KeywordTagAdapter(words);
        adapter.setOnTagClickListener(this);
        adapter.setOnCancelClickListener(this);
        RecyclerView list = view.findViewById(R.id.search_history);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the adapter is emptied first, so onCancelClick saves an empty
                // list and the stored history is wiped. For example, with three words a clear
                // passes [] to keepSearchHistory.
                adapter.clear();
                onCancelClick();
            }
        });
        return view;
    }

    @Override
    public void onTagClick(String keyword) {
        if (listener != null) {
            listener.onTagClickListener(keyword, 3);
        }
    }

    /** The adapter has dropped the word already: the store keeps what the adapter still shows. */
    @Override
    public void onCancelClick() {
        DownloadManager2.getInstance().keepSearchHistory(adapter.getData());
    }
}
