/*
 * Fills MoviePlayerActivity's view fields from its layout and empties them again. A constructor
 * looks up each view by resource id under a root view, casts it to the field's type and assigns
 * it; unbind later sets the same fields to null. Both lists follow one field order, and the stored
 * target links the two steps: it is set at construction and cleared when unbind runs, which marks
 * the binding as spent.
 */
package com.dralatro.vidosy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import com.dralatro.vidosy.R;
import com.dralatro.vidosy.ui.widget.MyTypeTextView;
import com.dralatro.vidosy.ui.widget.NoScrollViewPager;
import com.dralatro.vidosy.view.videogesture.ShowChangeLayout;
import com.dralatro.vidosy.view.videogesture.VideoGestureRelativeLayout;

/**
 * Binds MoviePlayerActivity's views. No click listeners are set here: the activity registers itself
 * as the click listener, so unbind only has to clear fields.
 */
public class MoviePlayerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MoviePlayerActivity target;

  /**
   * Searches from the window's decor view, so every lookup covers the whole activity window; the
   * content layout has to be set before this runs, or the first lookup throws. UiThread marks it
   * for the main thread, where views are touched.
   */
  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view can be the root here; only views under it are found. target is stored before the
   * lookups, so if one of them throws, the fields assigned earlier stay set while the binding
   * object is never returned.
   */
  @UiThread
  public MoviePlayerActivity_ViewBinding(MoviePlayerActivity target, View source) {
    this.target = target;

    // Each lookup passes the id, a description used in the error message, and the expected class;
    // a missing view or one of another class throws IllegalStateException naming that field.
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.dCdR, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.iv_screen_da, "field 'iv_screen_da'", ImageView.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.ddUA, "field 'ly_screen_da'", LinearLayout.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.diLz, "field 'rl_control'", RelativeLayout.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.dbcl, "field 'ly_button'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dcYu, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.dENb, "field 'iv_back2'", ImageView.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.dbTH, "field 'rl_playerview_container'", RelativeLayout.class);
    // findRequiredView returns the view uncast, so player_mask, like ic_remind_server, view_cover
    // and view_progress_bar below, accepts a view of any class; it still throws if the id is
    // missing.
    target.player_mask = Utils.findRequiredView(source, R.id.dfbx, "field 'player_mask'");
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.deyP, "field 'startOrStop'", ImageView.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.dCZh, "field 'ivScreenLock'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.dEAw, "field 'btn_retry'", Button.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.dHxF, "field 'progressCurrentTime'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.dHDj, "field 'end_time'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.daYg, "field 'progressSeekBar'", SeekBar.class);
    target.progressSeekBarPip = Utils.findRequiredViewAsType(source, R.id.dkJX, "field 'progressSeekBarPip'", SeekBar.class);
    target.iv_remove_ad2 = Utils.findRequiredViewAsType(source, R.id.dkep, "field 'iv_remove_ad2'", ImageView.class);
    target.iv_remove_ad = Utils.findRequiredViewAsType(source, R.id.dfwB, "field 'iv_remove_ad'", ImageView.class);
    target.ib_share = Utils.findRequiredViewAsType(source, R.id.deML, "field 'ib_share'", ImageView.class);
    target.ib_cast = Utils.findRequiredViewAsType(source, R.id.deTS, "field 'ib_cast'", ImageView.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.dCzx, "field 'ib_save_favorite'", ImageView.class);
    target.ib_tv = Utils.findRequiredViewAsType(source, R.id.dfZW, "field 'ib_tv'", ImageView.class);
    target.ic_feedback = Utils.findRequiredViewAsType(source, R.id.dCfY, "field 'ic_feedback'", ImageView.class);
    target.control_progress_bar2 = Utils.findRequiredViewAsType(source, R.id.dcgX, "field 'control_progress_bar2'", LinearLayout.class);
    // control_progress_bar is a ProgressBar while control_progress_bar2 just above is a
    // LinearLayout; the numbered names do not share a type, so the expected class for each must
    // match the layout.
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.dDnN, "field 'control_progress_bar'", ProgressBar.class);
    target.tv_progress_message = Utils.findRequiredViewAsType(source, R.id.dced, "field 'tv_progress_message'", TextView.class);
    target.tv_progress_message2 = Utils.findRequiredViewAsType(source, R.id.dAUi, "field 'tv_progress_message2'", TextView.class);
    target.tv_progress_server = Utils.findRequiredViewAsType(source, R.id.djAn, "field 'tv_progress_server'", TextView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.dKpF, "field 'rl_native_all'", RelativeLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.diEx, "field 'iv_native_close'", ImageView.class);
    target.ic_remind_server = Utils.findRequiredView(source, R.id.ddae, "field 'ic_remind_server'");
    target.iv_remind_server_close = Utils.findRequiredViewAsType(source, R.id.dkFD, "field 'iv_remind_server_close'", ImageView.class);
    target.tv_remind_desc = Utils.findRequiredViewAsType(source, R.id.tv_remind_desc, "field 'tv_remind_desc'", TextView.class);
    target.tv_remind_click = Utils.findRequiredViewAsType(source, R.id.djPR, "field 'tv_remind_click'", TextView.class);
    target.iv_stop_show = Utils.findRequiredViewAsType(source, R.id.dCTj, "field 'iv_stop_show'", ImageView.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.dfZd, "field 'll_ad_stop_view'", LinearLayout.class);
    // player_view must be a PlayerView from ExoPlayer's UI library; a plain View or SurfaceView at
    // that id fails the type check.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.dHqS, "field 'player_view'", PlayerView.class);
    target.view_cover = Utils.findRequiredView(source, R.id.dfiY, "field 'view_cover'");
    target.view_progress_bar = Utils.findRequiredView(source, R.id.dFtk, "field 'view_progress_bar'");
    // Required lookups allow no optional views: webview, like every field here, must be in the
    // layout whatever the screen shows.
    target.webview = Utils.findRequiredViewAsType(source, R.id.dJBN, "field 'webview'", WebView.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.dheo, "field 'rl_banner_all'", RelativeLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.diSS, "field 'iv_banner_close'", ImageView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.dBGV, "field 'tv_subtitle'", TextView.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.dbui, "field 'iv_movie_subtitle'", ImageView.class);
    target.tv_x_speed = Utils.findRequiredViewAsType(source, R.id.dGSg, "field 'tv_x_speed'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.diLv, "field 'mTabLayout'", TabLayout.class);
    // mViewPager is bound as NoScrollViewPager, so the layout must declare that class at this id,
    // not a plain ViewPager, or the type check throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dAZH, "field 'mViewPager'", NoScrollViewPager.class);
    target.fl_container_board = Utils.findRequiredViewAsType(source, R.id.dfmK, "field 'fl_container_board'", FrameLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.daAG, "field 'scl'", ShowChangeLayout.class);
    target.iv_d_share = Utils.findRequiredViewAsType(source, R.id.dDph, "field 'iv_d_share'", ImageView.class);
    target.iv_d_save = Utils.findRequiredViewAsType(source, R.id.dblo, "field 'iv_d_save'", ImageView.class);
    target.iv_d_down = Utils.findRequiredViewAsType(source, R.id.dGad, "field 'iv_d_down'", ImageView.class);
    target.ll_down = Utils.findRequiredViewAsType(source, R.id.dIxz, "field 'll_down'", RelativeLayout.class);
    // tv_already_down has to be the custom MyTypeTextView class, not a TextView, to pass the cast.
    target.tv_already_down = Utils.findRequiredViewAsType(source, R.id.tv_already_down, "field 'tv_already_down'", MyTypeTextView.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.diRW, "field 'll_adcontainer'", LinearLayout.class);
    target.rl_recommend = Utils.findRequiredViewAsType(source, R.id.djFM, "field 'rl_recommend'", RelativeLayout.class);
    target.iv_recommend_right = Utils.findRequiredViewAsType(source, R.id.deYA, "field 'iv_recommend_right'", ImageView.class);
    target.iv_pip = Utils.findRequiredViewAsType(source, R.id.ddWs, "field 'iv_pip'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.dkuL, "field 'tv_title2'", TextView.class);
  }

  /**
   * Clears the binding once: CallSuper obliges any override to call this method, and fields are
   * nulled so the activity keeps no references to views after its view tree is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    MoviePlayerActivity target = this.target;
    // A second call finds target already null and throws, so calling unbind twice is an error
    // rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, and the local copy is used for the assignments below.
    this.target = null;

    // This list has to match the constructor field for field; a field bound there but missing here
    // keeps its view referenced after unbind.
    target.ly_VG = null;
    target.iv_screen_da = null;
    target.ly_screen_da = null;
    target.rl_control = null;
    target.ly_button = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.rl_playerview_container = null;
    target.player_mask = null;
    target.startOrStop = null;
    target.ivScreenLock = null;
    target.btn_retry = null;
    target.progressCurrentTime = null;
    target.end_time = null;
    target.progressSeekBar = null;
    target.progressSeekBarPip = null;
    target.iv_remove_ad2 = null;
    target.iv_remove_ad = null;
    target.ib_share = null;
    target.ib_cast = null;
    target.ib_save_favorite = null;
    target.ib_tv = null;
    target.ic_feedback = null;
    target.control_progress_bar2 = null;
    target.control_progress_bar = null;
    target.tv_progress_message = null;
    target.tv_progress_message2 = null;
    target.tv_progress_server = null;
    target.rl_native_all = null;
    target.iv_native_close = null;
    target.ic_remind_server = null;
    target.iv_remind_server_close = null;
    target.tv_remind_desc = null;
    target.tv_remind_click = null;
    target.iv_stop_show = null;
    target.ll_ad_stop_view = null;
    target.player_view = null;
    target.view_cover = null;
    target.view_progress_bar = null;
    // webview is dropped here only as a field reference; nothing in this method stops or destroys
    // the WebView itself.
    target.webview = null;
    target.rl_banner_all = null;
    target.iv_banner_close = null;
    target.tv_subtitle = null;
    target.iv_movie_subtitle = null;
    target.tv_x_speed = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.fl_container_board = null;
    target.scl = null;
    target.iv_d_share = null;
    target.iv_d_save = null;
    target.iv_d_down = null;
    target.ll_down = null;
    target.tv_already_down = null;
    target.ll_adcontainer = null;
    target.rl_recommend = null;
    target.iv_recommend_right = null;
    target.iv_pip = null;
    target.tv_title2 = null;
  }
}
