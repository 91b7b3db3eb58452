/*
 * Runs the search screen inside its host activity. It takes the search field, placeholder text,
 * cancel and back views from the activity's layout and swaps child fragments in one container: a
 * suggestion page, a keyword page and a results page. Typing switches between the keyword page
 * (non-empty text) and the suggestion page (empty text). Keyboard search, the mTvCancel view,
 * keyword, tag and suggestion-item clicks all end in gotoSearch, which applies the default-text
 * fallback, records tracking and history, and shows a new results fragment. On destroy it uploads
 * and clears the tracked search point for the current text.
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
import com.dralatro.vidosy.data.AppRepository;
import com.dralatro.vidosy.data.DataHolder;
import com.dralatro.vidosy.data.bean.GossipResponse;
import com.dralatro.vidosy.data.bean.SearchHistory;
import com.dralatro.vidosy.data.bean.PlayList;
import com.dralatro.vidosy.data.bean.TrendingResponse;
import com.dralatro.vidosy.data.bean.PlayItem;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//搜索框架
public class SearchFragment extends BaseFragment2 implements TextView.OnEditorActionListener, KeywordAdapter.KeywordClickListener, ClearEditText.OnCancelClickListener, HomeMultiAdapter.OnTrendingClickListener, ResultItemClickListener<GossipResponse.GossipBean.ResultsBean>, NewSearchFragment.OnSearchListener {

    TextView mTvSearch;
    TextView mTvCancel;
    ClearEditText mEtSearch;


    private int mType;
    private int mSource;
    /**
     * This is static, so the last search type is shared by all instances. Values set here are 1
     * for typed or picked text, 3 for a tag and 4 when the box was empty.
     */
    public static int search_text_type;

    SearchResultFragment tabFragment;
    SearchTendFragment searchTendFragment;
    HotWordFragment hotWordFragment;

    NewSearchFragment newSearchFragment;


    private Activity mActivity;
    private String default_search_text;

    /**
     * The keyword is inserted on the io scheduler. The returned list and any error are ignored, so
     * a failed insert goes unnoticed.
     */
    private void addToHistory(String keyword) {
        AppRepository.getInstance().insertSearchHistory(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SearchHistory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<SearchHistory> searchHistories) {
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.w18cellular_trigger;
    }


    private LinearLayout ll_adcontainer;

    /**
     * The container is replaced only while attached. The visibility and focus changes run either
     * way, because those views belong to the activity.
     */
    private void changeToHotword() {
        if (isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.djJE, searchTendFragment).commitAllowingStateLoss();
        }
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        if (!isAdded()) {
            return;
        }
    }

    /**
     * This commits without an attachment check, so it must run only while attached, as it does
     * from onViewCreated. The keyboard is shown after a 500 ms delay, and the runnable checks
     * attachment again because the fragment may be gone by then.
     */
    private void changeToNewSearch() {
        getChildFragmentManager().beginTransaction().replace(R.id.djJE, newSearchFragment).commitAllowingStateLoss();
        mTvCancel.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.setVisibility(View.VISIBLE);
        mEtSearch.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                inputMethodManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
    }

    /**
     * Runs when the text becomes empty or when back is pressed on a non-suggestion page. Unlike
     * changeToNewSearch, it leaves visibility, focus and the keyboard alone.
     */
    private void changeToNewSearch2() {
        if (!isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.djJE, newSearchFragment).commitAllowingStateLoss();
    }


    /**
     * Visibility and focus change even when detached; only the keyboard call needs the activity.
     */
    private void changeToshowEdit() {
        mTvCancel.setVisibility(View.VISIBLE);
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        if (!isAdded()) {
            return;
        }
        AppContext.showKeyboard(getActivity(), mEtSearch);
    }


    public void setAdtimeType(int type) {

    }


    private boolean first = true;


    /**
     * showAd runs before the superclass onResume.
     */
    @Override
    public void onResume() {

        showAd();
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    /**
     * The keyword match is checked on q before the default-text fallback and broadcasts a UI
     * refresh to the home screen. If q is empty, the default text is used instead; for example, ""
     * with default "cats" searches "cats". If both are empty, a toast is shown and nothing else
     * happens.
     */
    public void gotoSearch(String q, int searchStyle) {
        if (AdConfig2.getInstance().matchesKeyword(q)) {
            if (isAdded()) {
                Intent intent = new Intent();
                intent.setAction(HomeActivity.Refresh_UI);
                intent.putExtra("showtype", 1);
                getActivity().sendBroadcast(intent);
            }
        }
        if (TextUtils.isEmpty(q)) {
            q = default_search_text;
        }
        if (TextUtils.isEmpty(q)) {
            ToastUtil.show(getContext(), AppContext.getString(R.string.empty));
            return;
        }
        // The previous word's search point is uploaded and removed before the new word is stored,
        // so each word is flushed before it is replaced.
        if (!TextUtils.isEmpty(DataHolder.getInstance().getSearchWord())) {
            EventTracker.uploadSearchPoint(DataHolder.getInstance().getSearchPoint(DataHolder.getInstance().getSearchWord()));
            DataHolder.getInstance().removeSearchPointMap(DataHolder.getInstance().getSearchWord());
            DataHolder.getInstance().setSearchWord("");
        }
        DataHolder.getInstance().setSearchWord(q);
        MobclickAgent.onEvent(getActivity(), "search");
        mEtSearch.setVisibility(View.VISIBLE);
        mTvSearch.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        try {
            mEtSearch.setText("" + q);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Moves the caret to the end of the text just set.
        mEtSearch.setSelection(mEtSearch.length());
        if (isAdded()) {
            AppContext.hideKeyboard(getActivity(), mEtSearch);
        }
        addToHistory(q);
        // A new results fragment is created for every search, and it replaces whatever page the
        // container held.
        tabFragment = SearchResultFragment.newInstance(q, searchStyle, 1);
        tabFragment.setFragment(this);
        isNowShowFragment = 2;
        getChildFragmentManager().beginTransaction().replace(R.id.djJE, tabFragment).commitAllowingStateLoss();
    }

    /**
     * Only the search action key triggers a search, but every action returns true, so all editor
     * actions count as handled. Empty text is tracked with the default text and type 4; otherwise
     * the typed text is tracked with type 1. The search point is looked up by the raw field text,
     * even when gotoSearch fell back to the default.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int textType;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText().toString())) {
                textType = 4;
                search_text_type = 4;
                EventTracker.trackSearch(1, mSource, default_search_text, 0, textType);
            } else {
                textType = 1;
                search_text_type = 1;
                EventTracker.trackSearch(1, mSource, v.getText().toString(), 0, textType);
            }
            gotoSearch(v.getText().toString(), search_text_type);
            DataHolder.getInstance().getSearchPoint(v.getText().toString()).setType(1);
            EventTracker.trackSearchInput("1", v.getText().toString());
        }
        return true;
    }

    @Override
    public void onKeyWordClickListener(String name) {
        search_text_type = 1;
        gotoSearch(name, 1);
        DataHolder.getInstance().getSearchPoint(name).setType(1);
    }

    private int isNowShowFragment;

    @Override
    protected void setViewText() {

    }

    private RelativeLayout search_right_download;

    @Override
    protected void lazyLoad() {

    }

    /**
     * The host activity must provide the search views and the intent extras. The views are found
     * on the activity rather than in this fragment's layout. The child fragments are created once
     * here and reused by the page-switching methods.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The source extra defaults to 0 and is passed to every trackSearch call made here.
        mSource = getActivity().getIntent().getIntExtra("source", 0);
        mActivity = getActivity();
        default_search_text = mActivity.getIntent().getStringExtra(SearchActivity2.DEFAULT_SEARCH_TEXT);
        ll_adcontainer = view.findViewById(R.id.diRW);
        hotWordFragment = HotWordFragment.newInstance();
        hotWordFragment.setOnTagClickListener(this);
        newSearchFragment = NewSearchFragment.newInstance();
        newSearchFragment.setListener(this);
        searchTendFragment = SearchTendFragment.getInstance();
        searchTendFragment.setListener(this);
        mEtSearch = getActivity().findViewById(R.id.dfSw);
        mTvSearch = getActivity().findViewById(R.id.ddTt);
        LinearLayout ll_search = getActivity().findViewById(R.id.dbNC);
        mTvCancel = getActivity().findViewById(R.id.dHDN);
        mEtSearch.setClearDrawableBound(0, 0, 45, 45);
        mEtSearch.setOnCancelClickListener(this);
        // Starts on the suggestion page and schedules the keyboard. The text watcher is attached
        // afterwards.
        changeToNewSearch();
        mEtSearch.setOnEditorActionListener(this);
        // The search field also forwards events to searchTendFragment through its own listener.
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
                // Each change with non-empty text shows the keyword page. Empty text returns to
                // the suggestion page, so clearing through onCancelClick also goes back there.
                if (s.length() > 0) {
                    changeToHotword();
                } else {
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
        //textView搜索框
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToshowEdit();
            }
        });
        //取消
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text searches the default text with type 4. The tracking matches the
                // editor action but uses event code 8.
                String name = "";
                if (mEtSearch != null){
                    name = mEtSearch.getText().toString();
                }

                int textType;
                if (TextUtils.isEmpty(name)) {
                    textType = 4;
                    search_text_type = 4;
                    EventTracker.trackSearch(8, mSource, default_search_text, 0, textType);
                } else {
                    textType = 1;
                    search_text_type = 1;
                    EventTracker.trackSearch(8, mSource, name, 0, textType);
                }
                gotoSearch(name, search_text_type);
            }
        });

        // Only a SearchActivity2 host supplies the download button; other hosts get no handler.
        if (getActivity() instanceof SearchActivity2) {
            search_right_download = ((SearchActivity2) getActivity()).search_right_download;
            search_right_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExternalPlayerUtil.openDownloads(getActivity());
                    EventTracker.trackPageAction(2, 4);
                }
            });
        }
        // On the suggestion page, or when there is no child fragment, back closes the activity;
        // from any other page it returns to the suggestion page. Only the first child fragment is
        // checked.
        ImageView back = getActivity().findViewById(R.id.dHBV);
        //关闭Search Page
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> children = getChildFragmentManager().getFragments();
                if (children != null && children.size() > 0) {
                    Fragment fragment = children.get(0);
                    if (fragment instanceof NewSearchFragment) {
                        getActivity().finish();
                    } else {
                        changeToNewSearch2();
                    }
                } else {
                    getActivity().finish();
                }

            }
        });
        // The hint is set only when the default text is non-empty.
        if (default_search_text != null) {
            if (default_search_text.length() > 0) {
                mEtSearch.setHint(default_search_text);
            }
        }
    }

    @Override
    public void onCancelClick() {
        mEtSearch.setText("");
    }

    /**
     * Events are received on the main thread. Only "SWITCH_TO_SEARCH" opens the editable search
     * box; other events are ignored.
     */
    @Override
    protected Subscription subscribeEvents() {
        return PointManager.getInstance()
                .events()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o.equals("SWITCH_TO_SEARCH")) {
                            changeToshowEdit();
                        }
                    }
                })
                .subscribe(PointManager.errorHandler());
    }



    public void showAd() {
    }


    @Override
    public void onTagClick(String keyword) {
        // Tag clicks always search with type 3.
        search_text_type = 3;
        gotoSearch(keyword, 3);
    }

    public boolean backPressed() {
        return false;
    }

    /**
     * The caller's search type is passed through without updating search_text_type.
     */
    @Override
    public void onTagClickListener(String text, int searchType) {
        gotoSearch(text, searchType);
    }

    @Override
    public void onTitleClickListener(TrendingResponse.TrendingSearchBean bean) {
        goPlay(bean);
    }

    @Override
    public void onCoverClickListener(TrendingResponse.TrendingSearchBean bean) {
        goPlay(bean);
    }

    /**
     * Builds a one-item play list from the trending entry, reusing the title for three fields and
     * an empty string for another, prepares it and hands it to the external player.
     */
    private void goPlay(TrendingResponse.TrendingSearchBean bean) {
        String title = bean.title;
        PlayItem audioItem = new PlayItem(
                title,
                title,
                "",
                title,
                bean.yid);
        PlayList playList = new PlayList(audioItem);
        playList.prepare();
        ExternalPlayerUtil.play(getContext(), playList, 10, 104, 1, null);
    }

    /**
     * Items that are null or have no key are ignored. Otherwise the key is tracked with event code
     * 9 and searched as typed text (type 1).
     */
    @Override
    public void onItemClick(int position, GossipResponse.GossipBean.ResultsBean item, View childView) {
        if (item == null || item.getKey() == null) {
            return;
        }
        EventTracker.trackSearchInput("1", item.getKey());
        EventTracker.trackSearch(9, mSource, item.getKey(), 0, 1);
        search_text_type = 1;
        gotoSearch(item.getKey(), search_text_type);

        DataHolder.getInstance().getSearchPoint(item.getKey()).setType(1);
    }


    private void showInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


    }


    /**
     * The search point for the current field text is uploaded, emptied and removed, and the stored
     * word is reset before the superclass teardown. All of this is skipped when the search field
     * was never found.
     */
    @Override
    public void onDestroy() {
        if (mEtSearch != null) {
            String listKey = mEtSearch.getText().toString();
            EventTracker.uploadSearchPoint(DataHolder.getInstance().getSearchPoint(listKey));
            DataHolder.getInstance().getSearchPoint(listKey).clearPlaylistMusicMap();
            DataHolder.getInstance().removeSearchPointMap(listKey);
            DataHolder.getInstance().setSearchWord("");
        }
        super.onDestroy();
    }
}
