/*
 * Implements ButterKnife's Unbinder for TvSeriesDetailActivity: the constructor looks up each view
 * by id under a root view and assigns it to the matching activity field. unbind sets every one of
 * those fields back to null. Each id and field pair here mirrors a @BindView annotation in the
 * activity, so adding, renaming or retyping a bound field means changing both places. The binding
 * keeps a reference to the activity until unbind clears target.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.view.ListViewForScrollView;

public class TvSeriesDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; null after unbind, which marks the bindings as cleared.
   */
  private TvSeriesDetailActivity target;

  @UiThread
  public TvSeriesDetailActivity_ViewBinding(TvSeriesDetailActivity target) {
    // Uses the window's decor view as the root, so every bound view must be inside the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TvSeriesDetailActivity_ViewBinding(TvSeriesDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout change fails at bind time rather than as a later null.
    target.listview = Utils.findRequiredViewAsType(source, R.id.dAnd, "field 'listview'", ListViewForScrollView.class);
    target.ly_header_all = Utils.findRequiredViewAsType(source, R.id.dfBV, "field 'ly_header_all'", LinearLayout.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.dfDy, "field 'toolbar_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dcYu, "field 'iv_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.dGpl, "field 'iv_share'", ImageView.class);
    target.ly_save_favorite = Utils.findRequiredViewAsType(source, R.id.dfqG, "field 'ly_save_favorite'", LinearLayout.class);
    target.ly_season_select = Utils.findRequiredViewAsType(source, R.id.dBXp, "field 'ly_season_select'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.dGWE, "field 'scroll_view'", ScrollView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.dDnN, "field 'control_progress_bar'", ProgressBar.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.dEAw, "field 'btn_retry'", Button.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.dCzx, "field 'ib_save_favorite'", ImageView.class);
    target.tv_rate_num = Utils.findRequiredViewAsType(source, R.id.dHtj, "field 'tv_rate_num'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.dDMg, "field 'tv_type'", TextView.class);
    target.tv_des_no_eps = Utils.findRequiredViewAsType(source, R.id.dhcT, "field 'tv_des_no_eps'", TextView.class);
    target.tv_stars = Utils.findRequiredViewAsType(source, R.id.dGuR, "field 'tv_stars'", TextView.class);
    target.tv_county = Utils.findRequiredViewAsType(source, R.id.ddXy, "field 'tv_county'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.dhEG, "field 'tv_description'", TextView.class);
    target.tv_Season_now = Utils.findRequiredViewAsType(source, R.id.dBgc, "field 'tv_Season_now'", TextView.class);
    target.iv_bg_cover = Utils.findRequiredViewAsType(source, R.id.dhib, "field 'iv_bg_cover'", ImageView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.deVP, "field 'iv_cover'", ImageView.class);
    target.ly_no_data_num = Utils.findRequiredViewAsType(source, R.id.dbiM, "field 'ly_no_data_num'", LinearLayout.class);
    target.tv_more_info = Utils.findRequiredViewAsType(source, R.id.deIH, "field 'tv_more_info'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvSeriesDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected even if the activity object stays
    // reachable.
    target.listview = null;
    target.ly_header_all = null;
    target.toolbar_title = null;
    target.iv_back = null;
    target.iv_share = null;
    target.ly_save_favorite = null;
    target.ly_season_select = null;
    target.scroll_view = null;
    target.control_progress_bar = null;
    target.btn_retry = null;
    target.ib_save_favorite = null;
    target.tv_rate_num = null;
    target.tv_type = null;
    target.tv_des_no_eps = null;
    target.tv_stars = null;
    target.tv_county = null;
    target.tv_description = null;
    target.tv_Season_now = null;
    target.iv_bg_cover = null;
    target.iv_cover = null;
    target.ly_no_data_num = null;
    target.tv_more_info = null;
  }
}
