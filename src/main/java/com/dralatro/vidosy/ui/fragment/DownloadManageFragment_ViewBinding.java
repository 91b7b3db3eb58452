/*
 * Binds DownloadManageFragment's view fields by looking up each required view in the source view.
 * Clicks on the cancel-all view go to cancelAllClick through a debouncing listener. unbind clears
 * those fields and the listener, and it may run only once per binding.
 */
package com.dralatro.vidosy.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class DownloadManageFragment_ViewBinding implements Unbinder {
  private DownloadManageFragment target;

  private View sourceView;

  @UiThread
  public DownloadManageFragment_ViewBinding(final DownloadManageFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.dkNW, "field 'listView'", ExpandableListView.class);
    target.tvFreeSize = Utils.findRequiredViewAsType(source, R.id.dCpU, "field 'tvFreeSize'", TextView.class);
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.dKzP, "field 'tvTotalSize'", TextView.class);
    // One lookup serves both the field and the click target, so the view is kept in sourceView to
    // remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.djhV, "field 'btn_cancel_all_ing' and method "
        + "'cancelAllClick'");
    target.btn_cancel_all_ing = Utils.castView(view, R.id.djhV, "field 'btn_cancel_all_ing'",
        TextView.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAllClick();
      }
    });
  }

  /**
   * A second call throws, because target is nulled on the first call. The fragment's fields are
   * nulled so that it no longer holds the views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    DownloadManageFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.listView = null;
    target.tvFreeSize = null;
    target.tvTotalSize = null;
    target.btn_cancel_all_ing = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
