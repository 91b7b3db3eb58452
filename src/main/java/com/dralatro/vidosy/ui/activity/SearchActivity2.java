/*
 * Opens a search screen whose body is a SearchFragment2 built from the "searchWord" intent extra.
 * onCreate sets up a transparent status bar, shows the running download count and attaches the
 * fragment. init then sets the hint, hides the header icons, expands the search bar with
 * switchShow(true), stores the "source" extra and focuses the input. switchShow toggles between
 * the search bar and the title, play icon and right-hand area, and animates the bar's scale.
 */
package com.dralatro.vidosy.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.base.BaseActivity;
import com.dralatro.vidosy.core.ad.config.AdConfig2;
import com.dralatro.vidosy.data.DataHolder;
import com.dralatro.vidosy.ui.fragment.SearchFragment2;
import com.dralatro.vidosy.ui.widget.ClearEditText;
import com.dralatro.vidosy.util.PointManager;
import com.dralatro.vidosy.util.PrefsUtil;
import com.dralatro.vidosy.util.StringResources;

public class SearchActivity2 extends BaseActivity {
    public static String DEFAULT_SEARCH_TEXT = "DEFAULT_SEARCH_TEXT";
    @BindView(R.id.dfDy)
    TextView title;
    @BindView(R.id.dGfj)
    TextView mTvGoSearch;
    @BindView(R.id.dcAB)
    LinearLayout mLlSearch;
    @BindView(R.id.daHV)
    RelativeLayout mRlRight;
    @BindView(R.id.dkaF)
    TextView mTvMsgBox;
    @BindView(R.id.dfSw)
    ClearEditText mEtSearch;
    @BindView(R.id.dGZs)
    ImageView ivMine;
    @BindView(R.id.dAHb)
    ImageView iv_icon_adtime;
    @BindView(R.id.dGpl)
    ImageView mIvIconPlay;
    @BindView(R.id.dhCD)
    public RelativeLayout search_right_download;
    @BindView(R.id.dJfA)
    public TextView tv_search_num;
    @BindView(R.id.ddTt)
    TextView tv_search_hint;
    private SearchFragment2 searchFragment;


    private void init() {
        // The hint depends on whether AdConfig2 reports itself enabled; the two branches differ
        // only in which StringResources entry they use.
        if (AdConfig2.getInstance().isEnabled()) {
            mEtSearch.setHint(StringResources.getInstance().getString(184));
        } else {
            mEtSearch.setHint(StringResources.getInstance().getString(195));
        }
        switchShow(true);
        title.setVisibility(View.GONE);
        mTvGoSearch.setVisibility(View.GONE);
        ivMine.setVisibility(View.GONE);
        // The int extra is stored as a string; a missing extra gives 0 and so "0".
        PrefsUtil.put(this, "source", getIntent().getIntExtra("source", 0) + "");
        ivMine.setVisibility(View.GONE);

        mRlRight.setVisibility(View.GONE);
        mIvIconPlay.setVisibility(View.GONE);
        iv_icon_adtime.setVisibility(View.GONE);
        mEtSearch.requestFocus();
        PointManager.getInstance().post("SWITCH_TO_SEARCH");
    }


    private void showInputTips(AppCompatEditText editText) {
        // Both focusable flags are set first because requestFocus has no effect on a view that
        // cannot take focus in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // toggleSoftInput flips the keyboard: it shows it when hidden and hides it when
            // already shown.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Android accepts requestFeature only before the content view is added, so this runs ahead
        // of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The layout flags let content extend under the status bar while keeping stable
            // insets; with the translucent flag cleared and bar backgrounds drawn by the app, the
            // transparent colour below takes effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }


        super.onCreate(savedInstanceState);
        // A count of 0 hides the badge; any other count, for example 3, is shown as the text "3".
        if (DataHolder.getInstance().getTaskDownSize() == 0) {
            tv_search_num.setVisibility(View.GONE);
        } else {
            tv_search_num.setVisibility(View.VISIBLE);
            tv_search_num.setText(DataHolder.getInstance().getTaskDownSize() + "");
        }

        // The extra may be absent, in which case newInstance receives null.
        searchFragment = SearchFragment2.newInstance(getIntent().getStringExtra("searchWord"));
        setFragment(searchFragment, R.id.djJE);
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.i7tempers_interface;
    }

    @Override
    protected String pageName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void switchShow(boolean isSearch) {
        try {
            if (isSearch) {
                // Each branch acts only when the bar is not already in the target state, so
                // repeated calls with the same argument do nothing.
                if (mLlSearch.getVisibility() != View.VISIBLE) {
                    mIvIconPlay.setVisibility(View.GONE);
                    iv_icon_adtime.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    mRlRight.setVisibility(View.GONE);
                    // Scales x from 0 to 1 with y fixed at 1, pivoting on the centre, so the bar
                    // grows outwards horizontally over 200 ms.
                    ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    mLlSearch.startAnimation(animation);


                    mLlSearch.setVisibility(View.VISIBLE);
                }
            } else {
                if (mLlSearch.getVisibility() != View.GONE) {

                    mIvIconPlay.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    mRlRight.setVisibility(View.VISIBLE);
                    // Shrinks both axes from 1 to 0 around the centre.
                    ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    mLlSearch.startAnimation(animation);

                    mLlSearch.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void setViewText() {
        // The same StringResources entry 105 is used for the button, the hint text view and the
        // input's hint.
        mTvGoSearch.setText(StringResources.getInstance().getString(105));
        tv_search_hint.setText(StringResources.getInstance().getString(105));
        mEtSearch.setHint(StringResources.getInstance().getString(105));
    }
}
