/*
 * Fills SearchActivity2's twelve annotated view fields by looking up each id under a root view,
 * and unbind sets the same twelve back to null. No click listeners are attached here, so clicks on
 * these views are not routed through this class.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ui.widget.ClearEditText;

public class SearchActivity2_ViewBinding implements Unbinder {
  private SearchActivity2 target;

  @UiThread
  public SearchActivity2_ViewBinding(SearchActivity2 target) {
    // With no root given, the lookup runs over the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity2_ViewBinding(SearchActivity2 target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of another class, throws with the quoted
    // field name in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.dfDy, "field 'title'", TextView.class);
    target.mTvGoSearch = Utils.findRequiredViewAsType(source, R.id.dGfj, "field 'mTvGoSearch'", TextView.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.dcAB, "field 'mLlSearch'", LinearLayout.class);
    target.mRlRight = Utils.findRequiredViewAsType(source, R.id.daHV, "field 'mRlRight'", RelativeLayout.class);
    target.mTvMsgBox = Utils.findRequiredViewAsType(source, R.id.dkaF, "field 'mTvMsgBox'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.dfSw, "field 'mEtSearch'", ClearEditText.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.dGZs, "field 'ivMine'", ImageView.class);
    target.iv_icon_adtime = Utils.findRequiredViewAsType(source, R.id.dAHb, "field 'iv_icon_adtime'", ImageView.class);
    target.mIvIconPlay = Utils.findRequiredViewAsType(source, R.id.dGpl, "field 'mIvIconPlay'", ImageView.class);
    // The two public fields are filled the same way as the package-private ones.
    target.search_right_download = Utils.findRequiredViewAsType(source, R.id.dhCD, "field 'search_right_download'", RelativeLayout.class);
    target.tv_search_num = Utils.findRequiredViewAsType(source, R.id.dJfA, "field 'tv_search_num'", TextView.class);
    target.tv_search_hint = Utils.findRequiredViewAsType(source, R.id.ddTt, "field 'tv_search_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw "Bindings already cleared."
    // instead of running again.
    this.target = null;

    target.title = null;
    target.mTvGoSearch = null;
    target.mLlSearch = null;
    target.mRlRight = null;
    target.mTvMsgBox = null;
    target.mEtSearch = null;
    target.ivMine = null;
    target.iv_icon_adtime = null;
    target.mIvIconPlay = null;
    target.search_right_download = null;
    target.tv_search_num = null;
    target.tv_search_hint = null;
  }
}
