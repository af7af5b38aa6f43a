/*
 * Pairs a YouTubePlayerView with a video id string; it is not parcelable.
 */
package com.LanlaRel.managers.serverobjects.videosmoduleobj;

import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeObj {

    public YouTubePlayerView yTubePlayerView;
    public String VideoId;
}
