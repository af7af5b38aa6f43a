/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube Android
 * Player API: why a player could not be initialised. The stand-in player always initialises.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
