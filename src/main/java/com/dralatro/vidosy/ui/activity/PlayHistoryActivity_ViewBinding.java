/*
 * Connects PlayHistoryActivity's annotated fields to views in its layout. The constructor looks up
 * each view by id under the given root, casts it to the field's type and assigns it to the
 * activity, failing with a message that names the field if the view is missing or of the wrong
 * type. Four views, the back icon and the three row delete buttons, also get a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind reverses all of this and can
 * run only once for each binding.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class PlayHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings have already been cleared.
   */
  private PlayHistoryActivity target;

  /**
   * The four clickable views are kept separately so unbind can detach their listeners after the
   * activity's fields are nulled.
   */
  private View ivBackView;

  private View movieDeleteView;

  private View tvDeleteView;

  private View musicDeleteView;

  @UiThread
  public PlayHistoryActivity_ViewBinding(PlayHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayHistoryActivity_ViewBinding(final PlayHistoryActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView and castView in two steps because the untyped view is
    // also kept for its listener; the string describes the field and method in any error.
    view = Utils.findRequiredView(source, R.id.dcYu, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.dcYu, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the
    // first, so a quick double tap on a delete button opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.dfDy, "field 'toolbarTitle'", TextView.class);
    target.ivIconPlay = Utils.findRequiredViewAsType(source, R.id.dGpl, "field 'ivIconPlay'", ImageView.class);
    target.redPoint = Utils.findRequiredViewAsType(source, R.id.dByt, "field 'redPoint'", TextView.class);
    target.lyHeaderAll = Utils.findRequiredViewAsType(source, R.id.dfBV, "field 'lyHeaderAll'", LinearLayout.class);
    target.tvTitleMovie = Utils.findRequiredViewAsType(source, R.id.dIiO, "field 'tvTitleMovie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dCCl, "field 'tvTitleMovieDelete' and method 'onViewClicked'");
    target.tvTitleMovieDelete = Utils.castView(view, R.id.dCCl, "field 'tvTitleMovieDelete'", TextView.class);
    movieDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMovies = Utils.findRequiredViewAsType(source, R.id.dEzp, "field 'rvMovies'", RecyclerView.class);
    target.rlMovies = Utils.findRequiredViewAsType(source, R.id.dCJt, "field 'rlMovies'", RelativeLayout.class);
    target.tvTitleTv = Utils.findRequiredViewAsType(source, R.id.dggN, "field 'tvTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dFYV, "field 'tvTitleTvDelete' and method 'onViewClicked'");
    target.tvTitleTvDelete = Utils.castView(view, R.id.dFYV, "field 'tvTitleTvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvTv = Utils.findRequiredViewAsType(source, R.id.dJrh, "field 'rvTv'", RecyclerView.class);
    target.rlTvs = Utils.findRequiredViewAsType(source, R.id.dDvV, "field 'rlTvs'", RelativeLayout.class);
    target.tvTitleMusic = Utils.findRequiredViewAsType(source, R.id.dEEo, "field 'tvTitleMusic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dbNe, "field 'tvTitleMusicDelete' and method 'onViewClicked'");
    target.tvTitleMusicDelete = Utils.castView(view, R.id.dbNe, "field 'tvTitleMusicDelete'", TextView.class);
    musicDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.dIUh, "field 'rvMusic'", RecyclerView.class);
    target.rlMusic = Utils.findRequiredViewAsType(source, R.id.dfHW, "field 'rlMusic'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.dAVp, "field 'adContainer'", LinearLayout.class);
  }

  /**
   * Clears target first so a second call fails with IllegalStateException instead of working on
   * already nulled fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlayHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.toolbarTitle = null;
    target.ivIconPlay = null;
    target.redPoint = null;
    target.lyHeaderAll = null;
    target.tvTitleMovie = null;
    target.tvTitleMovieDelete = null;
    target.rvMovies = null;
    target.rlMovies = null;
    target.tvTitleTv = null;
    target.tvTitleTvDelete = null;
    target.rvTv = null;
    target.rlTvs = null;
    target.tvTitleMusic = null;
    target.tvTitleMusicDelete = null;
    target.rvMusic = null;
    target.rlMusic = null;
    target.adContainer = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    movieDeleteView.setOnClickListener(null);
    movieDeleteView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    musicDeleteView.setOnClickListener(null);
    musicDeleteView = null;
  }
}
