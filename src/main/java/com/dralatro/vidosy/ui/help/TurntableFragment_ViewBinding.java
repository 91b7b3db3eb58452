package com.dralatro.vidosy.ui.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.view.turntableview.TurntableView;

public class TurntableFragment_ViewBinding implements Unbinder {
  private TurntableFragment target;

  @UiThread
  public TurntableFragment_ViewBinding(TurntableFragment target, View source) {
    this.target = target;

    target.iv_node = Utils.findRequiredViewAsType(source, R.id.dCwv, "field 'iv_node'", ImageView.class);
    target.iv_bg_image = Utils.findRequiredViewAsType(source, R.id.djXb, "field 'iv_bg_image'", ImageView.class);
    target.turntable = Utils.findRequiredViewAsType(source, R.id.dgRD, "field 'turntable'", TurntableView.class);
    target.ll_search2 = Utils.findRequiredViewAsType(source, R.id.dbNC, "field 'll_search2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurntableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_node = null;
    target.iv_bg_image = null;
    target.turntable = null;
    target.ll_search2 = null;
  }
}
