/*
 * Callback receiving a tapped star value, its label and the bar.
 */
package com.LanlaRel.asktheexpert;

import android.view.View;

public interface RatingChanged {
    void onRatingChanged(String rateVal, String rateText, View convertView);
}
