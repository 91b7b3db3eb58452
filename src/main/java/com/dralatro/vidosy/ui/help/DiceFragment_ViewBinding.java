package com.dralatro.vidosy.ui.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralatro.vidosy.R;

public class DiceFragment_ViewBinding implements Unbinder {
  private DiceFragment target;

  @UiThread
  public DiceFragment_ViewBinding(DiceFragment target, View source) {
    this.target = target;

    target.diceImage1 = Utils.findRequiredViewAsType(source, R.id.depm, "field 'diceImage1'", ImageView.class);
    target.diceImage2 = Utils.findRequiredViewAsType(source, R.id.demD, "field 'diceImage2'", ImageView.class);
    target.rollDice = Utils.findRequiredViewAsType(source, R.id.djGz, "field 'rollDice'", TextView.class);
    target.ly_dice_view = Utils.findRequiredViewAsType(source, R.id.dHnP, "field 'ly_dice_view'", LinearLayout.class);
    target.iv_image_bg = Utils.findRequiredViewAsType(source, R.id.dcwj, "field 'iv_image_bg'", ImageView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.dbAy, "field 'iv_setting'", ImageView.class);
    target.ll_search2 = Utils.findRequiredViewAsType(source, R.id.dbNC, "field 'll_search2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diceImage1 = null;
    target.diceImage2 = null;
    target.rollDice = null;
    target.ly_dice_view = null;
    target.iv_image_bg = null;
    target.iv_setting = null;
    target.ll_search2 = null;
  }
}
