package com.dralatro.vidosy.ui.help;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class FaqActivity_ViewBinding implements Unbinder {
  private FaqActivity target;

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaqActivity_ViewBinding(FaqActivity target, View source) {
    this.target = target;

    target.ly_all = Utils.findRequiredView(source, R.id.dKGQ, "field 'ly_all'");
    target.iv_back = Utils.findRequiredView(source, R.id.dcYu, "field 'iv_back'");
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.dfDy, "field 'toolbar_title'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.dFwk, "field 'tv_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_all = null;
    target.iv_back = null;
    target.toolbar_title = null;
    target.tv_context = null;
  }
}
