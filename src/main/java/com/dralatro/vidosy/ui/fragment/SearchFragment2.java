/*
 * Runs a search screen inside a host activity. It wires the activity's search box, search label,
 * cancel label and back arrow, and swaps one child fragment in container R.id.djJE between three
 * views: NewSearchFragment while the box is empty, SearchTendFragment while it holds text, and a
 * fresh SearchResultFragment per search. Every entry point that shows results (IME search key,
 * cancel label, keyword, tag and suggestion clicks, and a start word in the arguments) goes
 * through gotoSearch. gotoSearch applies the default text, saves history and replaces the child.
 * The static search_text_type holds the code of the latest search, and the child fragments and
 * views must exist, which happens in onViewCreated, before any callback runs.
 */
package com.dralatro.vidosy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.data.DataHolder;
import com.dralatro.vidosy.data.bean.GossipResponse;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.TrendingResponse;
import com.dralatro.vidosy.data.bean.PlayItem;
import com.dralatro.vidosy.downservice.movieservice.DownloadManager2;
import com.dralatro.vidosy.ui.activity.HomeActivity;
import com.dralatro.vidosy.ui.activity.SearchActivity2;
import com.dralatro.vidosy.ui.adapter.KeywordAdapter;
import com.dralatro.vidosy.ui.adapter.HomeMultiAdapter;
import com.dralatro.vidosy.ui.adapter.ResultItemClickListener;
import com.dralatro.vidosy.ui.widget.ClearEditText;
import com.dralatro.vidosy.util.EventTracker;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.ToastUtil;
import com.dralatro.vidosy.util.ExternalPlayerUtil;
import com.dralatro.vidosy.util.AppContext;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 搜索
 */
public class SearchFragment2 extends BaseFragment2 implements TextView.OnEditorActionListener,
        KeywordAdapter.KeywordClickListener,ClearEditText.OnCancelClickListener,
        HomeMultiAdapter.OnTrendingClickListener,
        ResultItemClickListener<GossipResponse.GossipBean.ResultsBean>, NewSearchFragment.OnSearchListener {
    /**
     * Read from the host intent's "source" extra, defaulting to 0, and passed to every
     * EventTracker.trackSearch call made here.
     */
    private int mSource;
    ClearEditText mEtSearch;
    TextView mTvSearch;
    TextView mTvCancel;
    private Activity mActivity;
    /**
     * Comes from the host intent; gotoSearch searches it when the typed keyword is empty, and it
     * is also shown as the box hint.
     */
    private String default_search_text;
    public static final String SEARCHWORD = "searchWord";
    /**
     * Holds the result fragment of the latest gotoSearch; each search builds a new one instead of
     * reusing it.
     */
    SearchResultFragment tabFragment;
    private boolean first = true;
    private LinearLayout ll_adcontainer;
    /**
     * Static, so the value is shared by every instance and outlives this fragment.
     */
    public static int search_text_type;
    private int ifTags = 0;
    /**
     * Pre-incremented on each clear click, so the first tracked cancel reports 1 and the count
     * keeps growing for the fragment's life.
     */
    private int order = 0;//搜索框取消按钮排序
    private RelativeLayout search_right_download;

    /**
     * Both child fragments are created in onViewCreated, so the change* methods below must not run
     * before it.
     */
    SearchTendFragment searchTendFragment;
    NewSearchFragment newSearchFragment;

    public void showAd() {
    }
    private HotWordFragment hotWordFragment;
    /**
     * 添加到历史
     */
    private void addToHistory(String keyWord) {
        DownloadManager2.getInstance().saveHistory(keyWord);
    }

    /**
     * The isAdded guard keeps the child manager from being used once the fragment is detached;
     * commitAllowingStateLoss lets the swap go through even after state is saved.
     */
    private void changeToTabSearch(){
        if(!isAdded()){
            return;
        }
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.djJE, newSearchFragment)
                .commitAllowingStateLoss();

    }
    /**
     * Used on first open with no start word. The keyboard call is delayed 500 ms so the box is
     * attached and focused first, and isAdded is checked again because the fragment may be gone by
     * then.
     */
    private void changeToNewSearch(){
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.djJE, newSearchFragment)
                .commitAllowingStateLoss();
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if(isAdded() && getActivity()!=null)
            {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, 0);
            }
        },500);
    }

    /**
     * Only swaps the child back to suggestions; the box's visibility and focus are left as they
     * are. Used when the text becomes empty and by the back arrow.
     */
    private void changeToNewSearch2(){
        if(!isAdded()){
            return;
        }
        getChildFragmentManager().
                beginTransaction().
                replace(R.id.djJE, newSearchFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Called from afterTextChanged for non-empty text, so a replace is committed on every edit;
     * the visibility changes run even when the fragment is not added.
     */
    private void changeToHotword(){
        if(isAdded()){
            getChildFragmentManager().
                    beginTransaction().
                    replace(R.id.djJE, searchTendFragment)
                    .commitAllowingStateLoss();
        }
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        if(isAdded()){
        }
    }

    /**
     * Reached from a tap on the search bar, a tap on the search label, and the "SWITCH_TO_SEARCH"
     * event; it reveals and focuses the box and opens the keyboard without changing the child.
     */
    private void changeToshowEdit(){
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        if(isAdded()){
            AppContext.showKeyboard(getActivity(), mEtSearch);
        }
    }

    public void gotoSearch(String keyWord, int type) {
        // This runs before the empty check, using the raw keyword, and broadcasts Refresh_UI with
        // showtype 1 only when AdConfig2 matches it.
        if(AdConfig2.getInstance().matchesKeyword(keyWord) && isAdded()) {
            Intent intent = new Intent();
            intent.setAction(HomeActivity.Refresh_UI);
            intent.putExtra("showtype", 1);
            getActivity().sendBroadcast(intent);
        }
        // Example: with keyword "" and default text "cats", "cats" is searched; if both are empty
        // a toast is shown and no history or results are produced.
        if (TextUtils.isEmpty(keyWord)) {
            keyWord = default_search_text;
        }
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtil.show(getContext(), AppContext.getString(R.string.empty));
            return;
        }
        MobclickAgent.onEvent(getActivity(), "search");
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        try {
            // setText fires the TextWatcher, which queues a replace with SearchTendFragment. The
            // tabFragment replace below is committed after it, so the results end up shown.
            mEtSearch.setText("" + keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Puts the cursor after the inserted word.
        mEtSearch.setSelection(mEtSearch.length());

        if(isAdded()){
            AppContext.hideKeyboard(getActivity(), mEtSearch);
        }
        addToHistory(keyWord);
        tabFragment = SearchResultFragment.newInstance(keyWord, type, 0);
        // 执行步骤 ： 获得FragmentManager ---》 得到FragmentTransaction ——> 执行事务replace ——》提交事务commit()
        getChildFragmentManager().beginTransaction().replace(R.id.djJE, tabFragment)
                .commitAllowingStateLoss();

        // Commits are executed later, so this link is set before the result fragment's lifecycle
        // starts.
        tabFragment.setFragment(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.w18cellular_trigger;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void setViewText() {

    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Clearing the text also fires the TextWatcher, which swaps the child back to
     * NewSearchFragment.
     */
    @Override
    public void onCancelClick() {//输入框清空

            EventTracker.trackSearchCancel(2,"","",0,0,"",ifTags, ++order);

        mEtSearch.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null or empty searchWord makes onViewCreated open in suggestion mode instead of searching.
     */
    public static SearchFragment2 newInstance(String searchWord ) {
        SearchFragment2 fragment = new SearchFragment2();
        Bundle args = new Bundle();
        args.putString(SEARCHWORD, searchWord);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        mSource = getActivity().getIntent().getIntExtra("source", 0);
        default_search_text = mActivity.getIntent().getStringExtra(SearchActivity2.DEFAULT_SEARCH_TEXT);
        ll_adcontainer = view.findViewById(R.id.diRW);
        newSearchFragment = NewSearchFragment.newInstance();
        newSearchFragment.setListener(this);
        searchTendFragment = SearchTendFragment.getInstance();
        searchTendFragment.setListener(this);
        // These views are looked up on the activity rather than in this fragment's view, so the
        // host layout must contain these ids.
        mEtSearch = getActivity().findViewById(R.id.dfSw);
        mTvSearch = getActivity().findViewById(R.id.ddTt);
        LinearLayout ll_search = getActivity().findViewById(R.id.dbNC);
        mTvCancel = getActivity().findViewById(R.id.dHDN);
        mEtSearch.setClearDrawableBound(0, 0, 45, 45);

        mEtSearch.setOnCancelClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.setListener(searchTendFragment);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any single character switches to SearchTendFragment; deleting the last one
                // returns to the suggestions.
                if(s.length()>0){
                    changeToHotword();
                }else{
                    changeToNewSearch2();
                }
            }
        });

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToshowEdit();
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToshowEdit();
            }
        });

        // The cancel label starts a search. An empty box is tracked as type 4 with the default
        // text, otherwise as type 1 with the typed word.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWord = "";
                if(mEtSearch!=null){
                    keyWord = mEtSearch.getText().toString();
                }
                if (TextUtils.isEmpty(keyWord)) {
                    search_text_type = 4;
                    EventTracker.trackSearch(8, mSource, default_search_text, 0, 4);
                } else {
                    search_text_type = 1;
                    EventTracker.trackSearch(8, mSource, keyWord, 0, 1);
                }

                gotoSearch(keyWord, search_text_type);
            }
        });

        // The download shortcut is only wired when the host is SearchActivity2.
        if (getActivity() instanceof SearchActivity2) {
            search_right_download = ((SearchActivity2) getActivity()).search_right_download;

            search_right_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExternalPlayerUtil.openDownloads(getActivity());
                }
            });
        }
        // 返回按钮有两个切换的
        ImageView mImgLeft = getActivity().findViewById(R.id.dHBV);

        // Example: from results, the first press swaps back to suggestions and the second finishes
        // the activity. The activity also finishes when there is no child, and only the first
        // child is checked.
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if(fragments!=null && fragments.size()>0){
                    if(fragments.get(0) instanceof NewSearchFragment){
                        getActivity().finish();
                    }else{
                        changeToNewSearch2();
                    }
                }else{
                    getActivity().finish();
                }
            }
        });

        if (default_search_text != null && default_search_text.length() > 0) {
            mEtSearch.setHint(default_search_text);
        }

        /**文本搜索**/
        Bundle bundle = getArguments();
        // With a start word, the box is made non-focusable so the keyboard stays closed; the click
        // listener below makes it focusable again. With no bundle, neither branch runs and the
        // container stays empty.
        if(bundle != null ){
            String searchWord = getArguments().getString(SEARCHWORD);
            if(!TextUtils.isEmpty(searchWord)){
                mEtSearch.setFocusable(false);
                search_text_type = 1;
                gotoSearch(searchWord, 1);
            }else{
                changeToNewSearch();
            }
        }

        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                AppContext.showKeyboard(getActivity(),mEtSearch);
            }
        });
    }

    /**
     * type is a View visibility constant, passed straight to setVisibility; the call does nothing
     * before onViewCreated has found the container.
     */
    public void setAdtimeType(int type) {
        if (ll_adcontainer != null) {
            ll_adcontainer.setVisibility(type);
        }

    }
    /**
     * Observed on the main thread because the handler touches views; every event other than the
     * "SWITCH_TO_SEARCH" string is ignored.
     */
    @Override
    protected Subscription subscribeEvents() {
        return PointManager.getInstance().events()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if(o.equals("SWITCH_TO_SEARCH")) {
                            changeToshowEdit();
                        }
                    }
                })
                .subscribe(PointManager.errorHandler());
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search, but true is returned for every action, so all
        // editor actions are consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if(TextUtils.isEmpty(v.getText().toString())){
                search_text_type = 4;
                EventTracker.trackSearch(1, mSource, default_search_text, 0, 4);
            }else {
                search_text_type = 1;
                EventTracker.trackSearch(1,mSource, v.getText().toString(), 0, 1);
            }
            gotoSearch(v.getText().toString(), search_text_type);
            // Runs after gotoSearch with the raw text, which may be empty even when the default
            // text was searched.
            DataHolder.getInstance().getSearchPoint(v.getText().toString()).setType(1);

        }
        return true;
    }

    @Override
    public void onTagClick(String tag) {
        // Tag clicks use code 3.
        search_text_type = 3;
        gotoSearch(tag, search_text_type);
    }

    @Override
    public void onResume() {
        showAd();
        super.onResume();
    }

    @Override
    public void onCoverClickListener(TrendingResponse.TrendingSearchBean bean) {
        goPlay(bean);
    }

    @Override
    public void onTitleClickListener(TrendingResponse.TrendingSearchBean bean) {
        goPlay(bean);
    }

    /**
     * Builds a one-item playlist from the trending entry, using its title for three fields and yid
     * as the id, and hands it to ExternalPlayerUtil.play.
     */
    private void goPlay(TrendingResponse.TrendingSearchBean bean) {
        PlayItem playItem = new PlayItem(bean.title, bean.title, "", bean.title, bean.yid);
        PlayList playList = new PlayList(playItem);
        //需要了解这个操作，真实影响
        playList.prepare();
        ExternalPlayerUtil.play(getContext(), playList, 10, 0, 1, null);
    }

    @Override
    public void onKeyWordClickListener(String keyWord) {
        // The search point is marked type 1 before the search starts, unlike onEditorAction, which
        // marks it afterwards.
        DataHolder.getInstance().getSearchPoint(keyWord).setType(1);
        search_text_type = 1;
        gotoSearch(keyWord,search_text_type);
    }

    /**
     * The type from the listener is passed through as is, and search_text_type is left unchanged.
     */
    @Override
    public void onTagClickListener(String word, int type) {
        gotoSearch(word, type);
    }

    @Override
    public void onItemClick(int position, GossipResponse.GossipBean.ResultsBean data, View itemView) {
        // Clicks with no data or a null key are ignored; otherwise a type 1 search is made and
        // tracked as event 9.
        if (data != null && data.getKey()!=null) {
            EventTracker.trackSearch(9, mSource, data.getKey(),0,1);
            search_text_type = 1;
            gotoSearch(data.getKey(), search_text_type);
        }
    }

    /**
     * Besides focusing the view, this sets the window to SOFT_INPUT_STATE_ALWAYS_VISIBLE, which
     * also affects later focus changes in the activity.
     */
    private void showInput(final View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
