/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayerView of the YouTube Android Player API
 * (a standalone jar that no registry serves). No network and no video: initialize() hands the
 * listener a player that records the video it is asked to load (and so play), and the view shows
 * that plainly as text ("Video <id>" and "Playing").
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private TextView mTxtState;
    private StandInPlayer mPlayer;

    public YouTubePlayerView(Context context) {
        super(context);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mTxtState = new TextView(context);
        mTxtState.setTextColor(Color.WHITE);
        mTxtState.setGravity(Gravity.CENTER);
        addView(mTxtState, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Like the real view, the listener is called back later on the main thread, never from inside
     * this call.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (mPlayer == null) {
            mPlayer = new StandInPlayer();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, mPlayer, false);
            }
        });
    }

    /** Records the last video it was asked to load; loading a video plays it. */
    private class StandInPlayer implements YouTubePlayer {

        private String mVideoId;

        @Override
        public void loadVideo(String videoId) {
            mVideoId = videoId;
            mTxtState.setText("Video " + mVideoId + "\nPlaying");
        }
    }
}
