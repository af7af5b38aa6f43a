/*
 * Stand-in for com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper of the
 * android-verticalseekbar library (its support-library line is not served; 1.0.0 needs AndroidX).
 * A FrameLayout that gives its VerticalSeekBar child the swapped size, centred, so that the
 * rotated bar fills the wrapper.
 */
package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class VerticalSeekBarWrapper extends FrameLayout {

    public VerticalSeekBarWrapper(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VerticalSeekBar) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.width = h;
                lp.height = w;
                lp.gravity = Gravity.CENTER;
                child.setLayoutParams(lp);
            }
        }
    }
}
