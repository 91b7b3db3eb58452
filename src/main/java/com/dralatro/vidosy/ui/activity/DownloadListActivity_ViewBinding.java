/*
 * Connects the activity's @BindView fields to views in a layout. The constructor looks up each id
 * under the source view, which defaults to the window's decor view, and assigns the typed view to
 * the matching field. unbind clears every field and can run only once.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class DownloadListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a second unbind is detected.
   */
  private DownloadListActivity target;

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadListActivity_ViewBinding(DownloadListActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if a view is missing or has a different type,
    // so the layout must contain all eleven ids.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dcYu, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.dfDy, "field 'toolbar_title'", TextView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.dGpl, "field 'iv_icon_play'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ddXo, "field 'recyclerView'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.dEAw, "field 'btnRetry'", Button.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.dfhr, "field 'tv_used'", TextView.class);
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.djBe, "field 'tv_available'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.dbfu, "field 'tv_nodata'", TextView.class);
    target.tv_used_title = Utils.findRequiredViewAsType(source, R.id.dkda, "field 'tv_used_title'", TextView.class);
    target.tv_available_title = Utils.findRequiredViewAsType(source, R.id.dCPB, "field 'tv_available_title'", TextView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.dgFc, "field 'down_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListActivity target = this.target;
    // A second call fails here instead of silently clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.toolbar_title = null;
    target.iv_icon_play = null;
    target.recyclerView = null;
    target.btnRetry = null;
    target.tv_used = null;
    target.tv_available = null;
    target.tv_nodata = null;
    target.tv_used_title = null;
    target.tv_available_title = null;
    target.down_progress = null;
  }
}
