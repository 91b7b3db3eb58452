package com.dralatro.vidosy.ui.help;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dcYu, "field 'iv_back'", ImageView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.dDGe, "field 'edit_search'", EditText.class);
    target.ly_feedback = Utils.findRequiredViewAsType(source, R.id.dggV, "field 'ly_feedback'", LinearLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ddXo, "field 'rcyv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.edit_search = null;
    target.ly_feedback = null;
    target.rcyv = null;
  }
}
