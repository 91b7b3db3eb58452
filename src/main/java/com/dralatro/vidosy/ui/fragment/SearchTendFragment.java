/*
 * Keeps a suggestion list in step with the text of a ClearEditText. onTextChange stores the latest
 * text in word, and once a view exists, load sends it to MovieApi.getSuggestions and refills the
 * shared results list that the ResultsAdapter draws. The adapter is built in onCreateView over
 * that same list, so results is cleared and refilled in place rather than replaced. setListener
 * has to come before onCreateView, because the listener is handed to the adapter only there.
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
import com.dralatro.vidosy.core.json.JsonParser;
import com.dralatro.vidosy.core.net.ApiCallback;
import com.dralatro.vidosy.core.net.MovieApi;
import com.dralatro.vidosy.data.bean.GossipResponse;
import com.dralatro.vidosy.ui.adapter.ResultItemClickListener;
import com.dralatro.vidosy.ui.adapter.ResultsAdapter;
import com.dralatro.vidosy.ui.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions for the text being typed, from the app's server. It follows the search box's
 * text, also while not shown, and asks for the text it has when its view is made.
 */
public class SearchTendFragment extends Fragment implements ClearEditText.TextListener {
    /**
     * Shared by reference with the adapter, so load changes it in place and the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    private final List<GossipResponse.GossipBean.ResultsBean> results = new ArrayList<>();
    private ResultsAdapter adapter;
    private ResultItemClickListener<GossipResponse.GossipBean.ResultsBean> listener;
    /**
     * Starts empty, so a view made before any typing shows an empty list and sends no request.
     */
    private String word = "";

    public static SearchTendFragment getInstance() {
        return new SearchTendFragment();
    }

    public void setListener(ResultItemClickListener<GossipResponse.GossipBean.ResultsBean> listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_search_suggest, container, false);
        adapter = new ResultsAdapter(getContext(), results);
        // The listener is read only here, so a later setListener call does not reach an adapter
        // that already exists.
        adapter.setListener(listener);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Loads whatever text arrived while the fragment had no view.
        load();
        return list;
    }

    @Override
    public void onTextChange(String text) {
        word = text;
        // Before onCreateView the adapter is null, so load would fail; the text waits in word
        // until the view is made.
        if (getView() != null) {
            load();
        }
    }

    /** An answer that comes after the text changed again, or after the view went, is dropped. */
    private void load() {
        // Captures the text so the answer can be checked against word when it arrives: if "ab" is
        // asked and the user then types "abc", the "ab" answer no longer matches and is dropped.
        final String asked = word;
        // Blank text such as "  " clears the list and sends no request.
        if (asked.trim().isEmpty()) {
            results.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        MovieApi.getSuggestions(asked, new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                GossipResponse response = JsonParser.fromJson(data, GossipResponse.class);
                // A destroyed view, a stale word, an unparsed body or a body without data all
                // leave the current rows untouched.
                if (getView() == null || !asked.equals(word) || response == null || response.data == null) {
                    return;
                }
                results.clear();
                results.addAll(response.data.results);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
