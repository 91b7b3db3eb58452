/*
 * Connects CategoryActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the back icon and on the error view to onViewClick. unbind reverses this: it nulls
 * every field it set and detaches both listeners.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  private View backClickView;

  private View errorClickView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // With no root given, the window's decor view is searched, so the whole activity layout is
    // covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.dbkq, "field 'mToolBar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.dkcr, "field 'mListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.dcYu, "field 'mIvBack' and method 'onViewClick'");
    target.mIvBack = Utils.castView(view, R.id.dcYu, "field 'mIvBack'", ImageView.class);
    // Kept so that unbind can remove the listener; the listener captures target, so leaving it
    // attached would keep the activity reachable from the view.
    backClickView = view;
    // The debouncing listener ignores a click arriving right after another, so a double tap calls
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.deYV, "field 'mTitle'", TextView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.dDoC, "field 'tv_error'", TextView.class);
    target.loading = Utils.findRequiredView(source, R.id.dkbG, "field 'loading'");
    // The error view also acts as the retry button, routed to the same onViewClick.
    view = Utils.findRequiredView(source, R.id.dBSE, "field 'error' and method 'onViewClick'");
    target.error = view;
    errorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // this.target is cleared first, so a second call to unbind throws instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mListView = null;
    target.mIvBack = null;
    target.mTitle = null;
    target.tv_error = null;
    target.loading = null;
    target.error = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    errorClickView.setOnClickListener(null);
    errorClickView = null;
  }
}
