/*
 * Builds the panel in code as a vertical column: a title row with the CC switch, a row of one
 * button per subtitle language, an SrtView that fills the remaining height, and a row of four
 * action buttons. Language and CC events go straight to the listener given to the constructor. The
 * shift and feedback buttons and the SrtView's play clicks get their handlers later through
 * setters. The caller gives the SrtView its lines with setSubtitles and keeps it in step with
 * playback through setPlayTime or seekTo. The window size is fixed at construction from the
 * orientation and height arguments.
 */
package com.dralatro.vidosy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.avery.subtitle.i.c;
import com.dralatro.vidosy.R;
import com.dralatro.vidosy.data.bean.SubtitleResponse;
import com.dralatro.vidosy.view.SrtView.SrtView;

import java.util.List;

/**
 * The subtitle panel: CC on/off, the languages to choose from, the lines of the chosen subtitle
 * with the current one marked, timing shifts (-/+/reset) and a problem report.
 */
public class SubtitleDialog extends Dialog {
    /**
     * These views are kept in fields so that the setters can attach handlers after construction.
     */
    private final SrtView srtView;
    private final Button decrease;
    private final Button increase;
    private final Button reset;
    private final Button feedback;

    public interface OnSubtitleSelectListener {
        void onSubtitleSelected(SubtitleResponse.MovieSubittleInfoBean2 subtitle);

        void onCcSwitchChanged(boolean isOpen);

        void onCancel();
    }

    /**
     * listener is called with no null check from the switch, the language buttons and cancel, so
     * it must not be null.
     */
    public SubtitleDialog(Activity activity, boolean ccSwitch, String movieId, String title, int orientation,
                          List<SubtitleResponse.MovieSubittleInfoBean2> subtitles, int height,
                          final OnSubtitleSelectListener listener, int type) {
        super(activity);
        // This has to come before setContentView, because Android rejects window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.player_panel));

        LinearLayout top = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(title);
        // Width 0 with weight 1 lets the title take all the space the switch leaves, which pushes
        // the switch to the end of the row.
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Switch cc = new Switch(activity);
        cc.setId(R.id.player_cc_switch);
        cc.setText(R.string.player_cc);
        cc.setChecked(ccSwitch);
        // The listener is attached after the initial setChecked, so the starting state is not
        // reported back as a change.
        cc.setOnCheckedChangeListener((CompoundButton b, boolean on) -> listener.onCcSwitchChanged(on));
        top.addView(cc);
        root.addView(top);

        LinearLayout langs = new LinearLayout(activity);
        // One button per entry, in list order; an empty list leaves an empty row. Each lambda
        // captures its own subtitle.
        for (final SubtitleResponse.MovieSubittleInfoBean2 subtitle : subtitles) {
            Button lang = new Button(activity);
            lang.setText(subtitle.lang);
            lang.setOnClickListener(v -> listener.onSubtitleSelected(subtitle));
            langs.addView(lang);
        }
        root.addView(langs);

        srtView = new SrtView(activity);
        srtView.setId(R.id.player_srt_view);
        // Height 0 with weight 1 gives the SrtView whatever vertical space the other three rows
        // leave.
        root.addView(srtView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout shifts = new LinearLayout(activity);
        // The call order sets the buttons left to right: decrease, reset, increase, feedback.
        decrease = button(shifts, R.id.player_delay_decrease, R.string.player_delay_decrease);
        reset = button(shifts, R.id.player_delay_reset, R.string.player_delay_reset);
        increase = button(shifts, R.id.player_delay_increase, R.string.player_delay_increase);
        feedback = button(shifts, R.id.player_subtitle_feedback, R.string.player_subtitle_feedback);
        root.addView(shifts);

        setContentView(root);
        // Only a cancel, such as the back key, reports onCancel; a dismiss() from code does not.
        setOnCancelListener(d -> listener.onCancel());
        Window window = getWindow();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setGravity(Gravity.END);
            // In landscape the panel sits at the end side, half the screen wide and full height;
            // on a 2400 px wide screen it is 1200 px.
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setGravity(Gravity.BOTTOM);
            // In portrait the panel is the screen height less height, with a negative height taken
            // as 0. For example, a 2000 px screen and height 600 give a 1400 px panel at the
            // bottom, while height -1 gives 2000 px.
            int panel = activity.getResources().getDisplayMetrics().heightPixels - Math.max(height, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, panel);
        }
    }

    /**
     * Appends a button to row, so call order is on-screen order, and returns it so that a setter
     * can attach its click handler later.
     */
    private Button button(LinearLayout row, int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        row.addView(button);
        return button;
    }

    /** Shows the lines of the chosen subtitle, with the one due at the time (ms) marked. */
    public void setSubtitles(List<c> subtitles, long time) {
        srtView.setSubtitles(subtitles);
        srtView.setPlayTime(time);
    }

    public void setPlayTime(long time) {
        srtView.setPlayTime(time);
    }

    /**
     * Has the same effect as setPlayTime; the int time is widened to long.
     */
    public void seekTo(int time) {
        srtView.setPlayTime(time);
    }

    /**
     * The handler is passed on to the SrtView, which decides when to call it.
     */
    public void setOnPlayClickListener(SrtView.OnPlayClickListener listener) {
        srtView.setOnPlayClickListener(listener);
    }

    /**
     * The decrease, increase and reset buttons have no handler until these setters run; the dialog
     * itself applies no shift.
     */
    public void setOnDelayDecreaseClickListener(View.OnClickListener listener) {
        decrease.setOnClickListener(listener);
    }

    public void setOnDelayIncreaseClickListener(View.OnClickListener listener) {
        increase.setOnClickListener(listener);
    }

    public void setOnDelayResetClickListener(View.OnClickListener listener) {
        reset.setOnClickListener(listener);
    }

    public void setOnFeedbackClickListener(View.OnClickListener listener) {
        feedback.setOnClickListener(listener);
    }
}
