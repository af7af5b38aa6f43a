/*
 * Builds a fixed-size audio player by stacking a MediaControlView over a center-cropped background
 * ImageView, both sized to the screen width and an orientation-dependent height. setSoundFile
 * passes a URL to the control view, and onPause, onDestroy and PauseMediaPlayer forward to it, so
 * the hosting screen must call these at the matching lifecycle points. The context passed in must
 * be an Activity, because it is cast to one to read the screen width.
 */
package com.LanlaRel.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.LanlaRel.utils.UtilsMethods;

import java.io.IOException;

public class AudioPlayer extends RelativeLayout {

    private ImageView imageView;
    private MediaControlView controlView;

    public AudioPlayer(Context context) {
        super(context);
        initialize(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {

        // Cast to Activity, so inflating this view with any other Context type throws
        // ClassCastException.
        int screenWidth = UtilsMethods.getScreenWidth((Activity) context);
        double mediaControlHeight;
        int currentScreenHeight = UtilsMethods.getScreenHeight(getContext());
        // Height taller than width counts as portrait, e.g. width 1080 gives 1080 * 1.5 / 2.5 =
        // 648 px, while a 1920-wide landscape screen gives 1920 * 1.5 / 5 = 576 px.
        if (currentScreenHeight > screenWidth){
            mediaControlHeight = screenWidth * 1.5/2.5; // for portrait mode
        } else {
            mediaControlHeight = screenWidth * 1.5/5;  // for landscape mode
        }

        LayoutParams params = new LayoutParams(screenWidth, (int) mediaControlHeight);
        setLayoutParams(params);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setLayoutParams(new LayoutParams(screenWidth, (int) mediaControlHeight));
        addView(imageView);

        // Added after the image view with the same size, so the controls are drawn on top of the
        // background image.
        controlView = new MediaControlView(getContext());
        LayoutParams mediaControlParams = new LayoutParams(screenWidth, (int) mediaControlHeight);
        addView(controlView, mediaControlParams);

    }

    public ImageView getBgImageView() {
        return imageView;
    }

    public void setSoundFile(String url) {
        try {
            controlView.setMusicFile(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        controlView.onDestroy();
    }

    public void onPause() {
        controlView.onPause();
    }

    public void PauseMediaPlayer() {
        if (controlView != null) {
            controlView.PauseMedia();
        }
    }
}
