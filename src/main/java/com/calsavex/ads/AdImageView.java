package com.calsavex.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.calsavex.ads.ads.AdBase;

/**
 * The image view of an image ad.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    /**
     * Gives the image rounded corners: the view is clipped to a rounded outline.
     */
    public void applyRoundFrame() {
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(AdBase.dpToPx(8));
        setBackground(frame);
        setClipToOutline(true);
    }
}
