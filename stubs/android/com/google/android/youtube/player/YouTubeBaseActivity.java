/*
 * Stand-in for com.google.android.youtube.player.YouTubeBaseActivity of the YouTube Android Player
 * API (a standalone jar that no registry serves): the Activity that hosts YouTubePlayerView. Here a
 * plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
