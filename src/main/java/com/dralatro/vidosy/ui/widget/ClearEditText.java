/*
 * An AppCompatEditText that keeps its end compound drawable in step with its text. A TextWatcher
 * calls showClear after every change, which sets the clear icon when the length is above zero and
 * removes it otherwise, then forwards the text to the TextListener. onTouchEvent treats a finger
 * lifted over the end padding, while the icon is set, as a tap on clear. Its setText("") runs the
 * watcher again, so the icon goes away and the listener gets an empty string before
 * OnCancelClickListener runs.
 */
package com.dralatro.vidosy.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dralatro.vidosy.R;

/**
 * A text box with a clear icon at its end while it holds text: a tap on the icon empties it and
 * tells the OnCancelClickListener. Each change of the text is told to the TextListener.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clearDrawable;
    private OnCancelClickListener onCancelClickListener;
    private TextListener listener;

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface TextListener {
        void onTextChange(String text);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.search_ic_clear);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds the
        // drawable already has, so the natural size is set here first.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for setText calls made from code, not only for typing.
                showClear();
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setClearDrawableBound(int left, int top, int right, int bottom) {
        clearDrawable.setBounds(left, top, right, bottom);
        // Sets the drawable again so the new bounds take effect, when the box holds text.
        showClear();
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    private void showClear() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables; slot 2 is the end slot.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 being non-null means the icon is showing; the total right padding includes the
        // icon, so with width 600 and total right padding 80, a release at x ≥ 520 counts.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancelClick();
            }
            // Consumes the release, so the default handling such as placing the cursor does not
            // run.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
