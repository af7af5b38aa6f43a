/*
 * Each test starts signed in with mServer running, and NewsSteps opens the tile's activity. calls
 * lists the GetNews_New requests made to mServer in order, and the counter at the end of each
 * request names the page. The tests pin both what the list shows and how many requests produced
 * it, so a change that loads a page twice or skips the cache fails them.
 */
package com.LanlaRel.news;

import static com.LanlaRel.AppTestSupport.textViews;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.news.NewsSteps.calls;
import static com.LanlaRel.news.NewsSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.LoginUserObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** The news list from HomeScreen's News & jobs tile: pages, the cached first page and refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    StandInServer mServer;
    LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void listShowsUsersNewsAndLoadsTheNextPageAtTheEnd() throws Exception {
        NewsActivity news = NewsSteps.open(R.id.ltNewsSection, NewsActivity.class);
        assertTrue(waitForText("New crop insurance scheme", 2000));
        assertEquals(5, rows(news, R.id.recylNewsList));
        // Gujarat's news is not for a user in Pune.
        assertTrue(textViews("Canal water released").isEmpty());

        NewsSteps.scrollToEnd(news);
        assertTrue(waitForText("Seed fair at the district centre", 1000));
        // Page two adds two rows to the first five.
        assertEquals(7, rows(news, R.id.recylNewsList));

        NewsSteps.scrollToEnd(news);
        // Page three comes back empty: a third request is still made, the toast reports it, and
        // the row count stays at 7.
        assertEquals("No more Records", ShadowToast.getTextOfLatestToast());
        assertEquals(7, rows(news, R.id.recylNewsList));
        List<String> asked = calls(mServer, "GetNews_New");
        assertEquals(3, asked.size());
        // The second request carries the user's token and counter 2, and the third carries counter
        // 3.
        assertTrue(asked.get(1).endsWith("tokenId=" + mUser.tokenId + "&Id=0&counter=2"));
        assertTrue(asked.get(2).endsWith("&Id=0&counter=3"));
    }

    @Test
    public void aDragThatWaversAtTheEndAsksForTheNextPageOnce() throws Exception {
        NewsActivity news = NewsSteps.open(R.id.ltNewsSection, NewsActivity.class);
        NewsSteps.waverAtTheEnd(news);
        assertEquals(7, rows(news, R.id.recylNewsList));
        // Only one extra request is made, even though the drag reaches the end more than once.
        assertEquals(2, calls(mServer, "GetNews_New").size());
    }

    @Test
    public void laterOpenShowsCachedFirstPageAndRefreshReloadsIt() throws Exception {
        NewsSteps.open(R.id.ltNewsSection, NewsActivity.class);
        assertEquals(1, calls(mServer, "GetNews_New").size());

        NewsActivity again = NewsSteps.open(R.id.ltNewsSection, NewsActivity.class);
        assertEquals(5, rows(again, R.id.recylNewsList));
        // The second opening shows five rows without a new request, so they came from the cache.
        assertEquals(1, calls(mServer, "GetNews_New").size());

        again.btnRefresh.performClick();
        AppTestSupport.settle(600);
        assertEquals(2, calls(mServer, "GetNews_New").size());
        // Refresh asks again for counter 1, the first page, rather than the next page.
        assertTrue(calls(mServer, "GetNews_New").get(1).endsWith("&Id=0&counter=1"));
        assertEquals(5, rows(again, R.id.recylNewsList));
    }
}
