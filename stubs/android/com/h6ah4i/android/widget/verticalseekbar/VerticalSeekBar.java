/*
 * Stand-in for com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar of the
 * android-verticalseekbar library (its support-library line is not served; 1.0.0 needs AndroidX).
 * A SeekBar drawn rotated by the view rotation; only the members the app calls.
 */
package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public static final int ROTATION_ANGLE_CW_90 = 90;
    public static final int ROTATION_ANGLE_CW_270 = 270;

    private int mRotationAngle = ROTATION_ANGLE_CW_90;

    public VerticalSeekBar(Context context) {
        super(context);
        setRotation(mRotationAngle);
    }

    /**
     * 90 puts the minimum at the top, 270 at the bottom.
     */
    public void setRotationAngle(int angle) {
        if (angle != ROTATION_ANGLE_CW_90 && angle != ROTATION_ANGLE_CW_270) {
            throw new IllegalArgumentException("Invalid angle specified :" + angle);
        }
        mRotationAngle = angle;
        setRotation(angle);
    }

    public int getRotationAngle() {
        return mRotationAngle;
    }
}
