/*
 * Reads a video id from the launching intent and initializes the player view with a string
 * resource as its API key. On success it loads that video; on failure it shows the error reason in
 * a long toast.
 */
package com.LanlaRel.videos;

import android.os.Bundle;
import android.widget.Toast;

import com.LanlaRel.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays one video full screen. Started from the video list card with the String extra "VideoId".
 */
public class PlayerViewActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView mPlayerView;
    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_view);
        // This is null when the extra is missing; the player then initializes but loads nothing.
        mVideoId = getIntent().getStringExtra("VideoId");
        mPlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // This activity is the listener, so one of the two callbacks below follows.
        mPlayerView.initialize(getString(R.string.YOU_TUBE_GOOGLE), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player resumes the video it already had.
        if (!wasRestored && mVideoId != null) {
            player.loadVideo(mVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
    }
}
