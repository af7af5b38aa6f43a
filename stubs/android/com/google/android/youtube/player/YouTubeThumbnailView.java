/*
 * Stand-in for com.google.android.youtube.player.YouTubeThumbnailView of the YouTube Android Player
 * API: an ImageView for a video's thumbnail. The app only declares a field of this type.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
