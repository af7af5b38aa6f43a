/*
 * Robolectric tests of the channel's video list, opened through VideoSteps.open after a fresh
 * StandInServer is started as a proxy and the user is signed in. They check the rows shown and the
 * "search" and "videos" requests the server recorded: the first page query, the "Read more"
 * description lookup with its fallback from the user's language to en-US, paging by pageToken
 * after state passes through a Parcel, and a single page added by a wavering drag.
 */
package com.LanlaRel.videos;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.textViews;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.news.NewsSteps.calls;
import static com.LanlaRel.news.NewsSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.news.NewsSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;

/** The channel's videos from the Agri technology tile: pages by token, and "Read more" in the user's language. */
@RunWith(RobolectricTestRunner.class)
public class ChannelVideosTest {
    /**
     * A new server per test, stopped in tearDown, so the request lists read through calls(mServer,
     * ...) come from this test's server.
     */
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
    public void listShowsChannelsVideosAndReadMoreShowsTheDescription() throws Exception {
        VideosIffcoActivity videos = VideoSteps.open().get();
        assertTrue(waitForText("Drip irrigation basics", 2000));
        // Ten rows matches maxResults=10 in the first search request asserted below.
        assertEquals(10, rows(videos, R.id.videosListRecyl));
        // No shown text may come from an entry whose text marks it as from another channel.
        assertTrue(textViews("Not from this channel").isEmpty());
        // The first page is asked by channelId, sorted by viewCount, ten at a time, with the
        // pageToken parameter already present.
        assertTrue(calls(mServer, "search").get(0).contains("channelId=UCagrichannel000000000001&part=snippet&order=viewCount&maxResults=10&pageToken="));

        // Read more on the first row asks "videos" for that row's id, with hl set to the user's
        // culture, here en-US.
        VideoSteps.inRow(videos, 0, R.id.txtReadMore).performClick();
        assertTrue(waitForText("Lay drip lines along the rows and check the emitters weekly.", 1500));
        assertTrue(calls(mServer, "videos").get(0).contains("videos?hl=en-US&part=snippet&id=v-drip-0001"));
    }

    @Test
    public void readMoreFallsBackToEnglishWhenTheVideoLacksTheUsersLanguage() throws Exception {
        // The culture is changed on the saved language object and saved back before the list
        // opens, so the first description lookup uses mr-IN.
        LanguageObj marathi = lanlaRel.getInstance().getSaveUserLanguage();
        marathi.culture = "mr-IN";
        lanlaRel.updateUserLanguage(marathi);
        VideosIffcoActivity videos = VideoSteps.open().get();
        assertTrue(waitForText("Taking a soil sample", 2000));
        // The second row's video has no mr-IN description, which forces the fallback.
        VideoSteps.inRow(videos, 1, R.id.txtReadMore).performClick();
        assertTrue(waitForText("Take soil from five spots of the field and mix it.", 1500));
        List<String> asked = calls(mServer, "videos");
        // Exactly two lookups: the user's language first, then en-US; a third request or a
        // reversed order fails here.
        assertEquals(2, asked.size());
        assertTrue(asked.get(0).contains("hl=mr-IN"));
        assertTrue(asked.get(1).contains("hl=en-US"));
    }

    @Test
    public void nextPageLoadsByTokenAlsoAfterTheStateWasRestoredFromAParcel() throws Exception {
        ActivityController<VideosIffcoActivity> first = VideoSteps.open();
        assertEquals(10, rows(first.get(), R.id.videosListRecyl));
        Bundle saved = new Bundle();
        // The state is saved before the first activity is torn down, so the bundle holds what it
        // had after loading ten rows.
        first.saveInstanceState(saved).pause().stop().destroy();

        // A new process reads the saved state back from a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing to a Parcel and reading back makes every saved value go through parcelling, not
        // just stay in memory as an object.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the restored bundle could not unmarshal the app's own
        // Parcelable values.
        restored.setClassLoader(VideosIffcoActivity.class.getClassLoader());
        parcel.recycle();
        // The same intent plus the restored bundle as savedInstanceState rebuilds the screen as
        // after a process restart.
        VideosIffcoActivity videos = Robolectric.buildActivity(VideosIffcoActivity.class, first.getIntent()).setup(restored).get();
        settle(500);
        assertEquals(10, rows(videos, R.id.videosListRecyl));
        // Still one search call: the ten rows come back from the saved state, not from a second
        // request.
        assertEquals(1, calls(mServer, "search").size());

        NewsSteps.scrollToEnd(videos);
        assertTrue(waitForText("Bees for pollination", 1500));
        assertEquals(12, rows(videos, R.id.videosListRecyl));
        // The next page uses the token kept in the restored state; 10 rows plus the 2 on the
        // second page give 12.
        assertTrue(calls(mServer, "search").get(1).endsWith("&pageToken=CA10"));

        // The last page has no token: nothing more is asked for.
        NewsSteps.scrollToEnd(videos);
        // The count stays at 2, so no request goes out once a page has come back without a token.
        assertEquals(2, calls(mServer, "search").size());
    }

    @Test
    public void aDragThatWaversAtTheEndAddsTheNextPageOnce() throws Exception {
        VideosIffcoActivity videos = VideoSteps.open().get();
        // A drag that moves back and forth near the list's end may report reaching the end more
        // than once.
        NewsSteps.waverAtTheEnd(videos);
        assertEquals(12, rows(videos, R.id.videosListRecyl));
        // Two search calls and 12 rows in all: the second page is asked once and its rows are
        // added once.
        assertEquals(2, calls(mServer, "search").size());
    }
}
