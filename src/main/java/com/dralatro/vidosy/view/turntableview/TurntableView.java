/*
 * Draws a wheel of count equal slices, each filled from the colour list in turn and marked with a
 * label and a text, and spins it on request. startRotate animates the shared angle field from its
 * current value through at least four full turns plus a random part, redrawing each frame. At the
 * end it reduces the angle to under one turn, asks indexAt which slice sits under the pointer at
 * 12 o'clock, and reports that slice to the listener. The setters copy the lists they are given,
 * so later changes by the caller do not reach the wheel.
 */
package com.dralatro.vidosy.view.turntableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Random;

/**
 * A wheel of equal slices that spins and reports the slice under the pointer (12 o'clock).
 */
public class TurntableView extends View {
    private static final long DURATION = 3000;
    private static final int MIN_TURNS = 4;
    /** Canvas angle of the pointer: 0 is 3 o'clock, angles grow clockwise. */
    private static final float POINTER_ANGLE = -90f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Random random = new Random();

    private ArrayList<Integer> colors = new ArrayList<>();
    private ArrayList<String> texts = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * Number of slices; it may differ from the sizes of texts, labels and colors, which are read
     * only where an index exists, while the colours repeat.
     */
    private int count;
    /** Current clockwise rotation of the wheel, in degrees. */
    private float angle;
    private ValueAnimator animator;

    public TurntableView(Context context) {
        this(context, null);
    }

    public TurntableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurntableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackColor(ArrayList<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(colors);
        invalidate();
    }

    public void setDatas2(int count, ArrayList<String> texts, ArrayList<String> labels) {
        // A negative count is treated as zero, which leaves the wheel undrawn and makes a spin
        // report no end.
        this.count = Math.max(count, 0);
        this.texts = texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
        this.labels = labels == null ? new ArrayList<String>() : new ArrayList<>(labels);
        invalidate();
    }

    public void startRotate(final ITurntableListener listener) {
        // A start while a spin is running is ignored, so onStart fires once per spin.
        if (animator != null && animator.isRunning()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        // Starting from the angle reduced to under one turn keeps the animated values small; the
        // wheel looks the same.
        float start = angle % 360f;
        // Example: from 30 degrees with a random draw of 0.5, the spin ends at 30 + 1440 + 180 =
        // 1650, which the end handler reduces to 210.
        float end = start + MIN_TURNS * 360f + random.nextFloat() * 360f;
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(DURATION);
        // A factor of 2 makes the wheel start fast and slow down sharply towards the stop.
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The angle only ever grows, so this modulo keeps it in [0, 360) for the next spin
                // and for indexAt.
                angle = angle % 360f;
                invalidate();
                // With no slices nothing is under the pointer, so onEnd is skipped even though
                // onStart was called.
                if (listener == null || count <= 0) {
                    return;
                }
                int position = indexAt(angle, count);
                // A slice without a label is reported with an empty string.
                listener.onEnd(position, position < labels.size() ? labels.get(position) : "");
            }
        });
        animator.start();
    }

    /**
     * Index of the slice under the pointer when the wheel is rotated clockwise by {@code rotation}
     * degrees. Slice i covers [i * sweep, (i + 1) * sweep) clockwise from the pointer at rotation 0,
     * so a slice border exactly at the pointer selects the slice starting there.
     */
    static int indexAt(float rotation, int count) {
        if (count <= 0) {
            return 0;
        }
        // Pointer position in the wheel's own frame, normalised to [0, 360).
        double a = ((-(double) rotation) % 360d + 360d) % 360d;
        int index = (int) Math.floor(a * count / 360d);
        // The clamp keeps the index within 0 to count - 1 even if rounding carries the product up
        // to count.
        return Math.min(Math.max(index, 0), count - 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel also ends the animation and
            // would otherwise report a result for a view that has left the window.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without slices or colours there is nothing to fill; the colour lookup below needs at
        // least one colour for its modulo.
        if (count <= 0 || colors.isEmpty()) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The wheel is the largest circle that fits the padded area, centred in it.
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The text size scales with the wheel, so a radius of 140 px gives 20 px text.
        textPaint.setTextSize(radius / 7f);
        float lineHeight = textPaint.getFontSpacing();

        float sweep = 360f / count;
        for (int i = 0; i < count; i++) {
            int color = colors.get(i % colors.size());
            // Slice 0 starts at the pointer and the others follow clockwise, and adding angle
            // turns them all together, which is the frame indexAt assumes.
            float startAngle = POINTER_ANGLE + angle + i * sweep;
            arcPaint.setColor(color);
            canvas.drawArc(oval, startAngle, sweep, true, arcPaint);

            String label = i < labels.size() ? labels.get(i) : null;
            String text = i < texts.size() ? texts.get(i) : null;
            boolean hasLabel = label != null && !label.isEmpty();
            boolean hasText = text != null && !text.isEmpty();
            if (!hasLabel && !hasText) {
                continue;
            }
            double mid = Math.toRadians(startAngle + sweep / 2f);
            // The text sits on the slice's middle ray, at 65% of the radius from the centre.
            float tx = cx + (float) (Math.cos(mid) * radius * 0.65f);
            float ty = cy + (float) (Math.sin(mid) * radius * 0.65f);
            textPaint.setColor(isLight(color) ? Color.DKGRAY : Color.WHITE);
            // Baseline offset that centres one line vertically on (tx, ty).
            float centre = -(textPaint.ascent() + textPaint.descent()) / 2f;
            if (hasLabel && hasText) {
                // With both present, the label goes half a line above the centre and the text half
                // a line below it.
                canvas.drawText(label, tx, ty - lineHeight / 2f + centre, textPaint);
                canvas.drawText(text, tx, ty + lineHeight / 2f + centre, textPaint);
            } else {
                canvas.drawText(hasLabel ? label : text, tx, ty + centre, textPaint);
            }
        }
    }

    private static boolean isLight(int color) {
        // Weighted brightness of the colour on a 0 to 255 scale; yellow (255, 255, 0) gives about
        // 226, above 160, so its text is dark grey.
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 160;
    }
}
