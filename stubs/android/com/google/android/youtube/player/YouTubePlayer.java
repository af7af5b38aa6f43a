/*
 * Stand-in for com.google.android.youtube.player.YouTubePlayer of the YouTube Android Player API:
 * the player handed to OnInitializedListener, with the members the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Cues the video and starts playing it. */
    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
