/*
 * Robolectric test that opens the video list, taps the YouTube button of one row, follows the
 * PlayerViewActivity this starts and checks that its player view names that row's video and shows
 * it playing.
 */
package com.LanlaRel.videos;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The play button of a video row plays that video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewActivityTest {
    StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void playButtonPlaysThatRowsVideo() throws Exception {
        VideosIffcoActivity videos = VideoSteps.open().get();
        assertTrue(waitForText("Making compost", 2000));
        // Position 3 is the fourth row, whose video id v-comp-0004 the player must show.
        VideoSteps.inRow(videos, 3, R.id.rlButtonYouTube).performClick();
        PlayerViewActivity player = AppTestSupport.follow(videos, PlayerViewActivity.class);
        settle(200);
        ViewGroup view = (ViewGroup) player.findViewById(R.id.youtube_view);
        // The first child of the player view holds the video id and the playing state on two
        // lines.
        assertEquals("Video v-comp-0004\nPlaying", ((TextView) view.getChildAt(0)).getText().toString());
    }
}
