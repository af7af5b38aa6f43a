/*
 * Drives the news detail screen through Robolectric, against a StandInServer started as a proxy
 * before each test and stopped after it, with a user signed in through AppTestSupport. Each test
 * reaches NewsDetailActivity in one of two ways: through the News section's list (openItem), or
 * through a row of the notification list opened from HomeScreen's menu. It then reads the header,
 * description, date and category texts. Pressing back is checked to show the rating dialog, whose
 * submit adds one entry to the server's "ratings" records. When an entry for the item was put
 * there beforehand, back finishes the screen at once instead.
 */
package com.LanlaRel.news;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.news.NewsSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A news item's details, opened from the list or a News notification, and its rating on leaving. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * A new server for each test; assertions read its "ratings" records, which start empty here.
     */
    StandInServer mServer;
    LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        // The signed-in user's tokenId is what a submitted rating must carry and what a pre-seeded
        // rating is given.
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Goes from HomeScreen to NewsJobsActivity's News section and waits up to 2000 ms for the
     * title to appear in the list. It then taps that row and follows the started intent to the
     * detail activity; the 500 ms settle lets the detail texts load before callers read them.
     */
    private NewsDetailActivity openItem(String title) throws Exception {
        NewsActivity news = NewsSteps.open(R.id.ltNewsSection, NewsActivity.class);
        assertTrue(waitForText(title, 2000));
        NewsSteps.tapRow(news, title);
        NewsDetailActivity detail = AppTestSupport.follow(news, NewsDetailActivity.class);
        settle(500);
        return detail;
    }

    /**
     * Casts to TextView, so an id that isn't in the detail layout throws NullPointerException
     * instead of failing an assertion.
     */
    private static String text(NewsDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsDetailsAndBackAsksForTheRatingThatIsStored() throws Exception {
        NewsDetailActivity detail = openItem("Onion arrivals rise at Pune market");
        assertEquals("Onion arrivals rise at Pune market", text(detail, R.id.txtNewsHeader));
        assertEquals("Onion arrivals rose this week and prices eased.", text(detail, R.id.txtNewsDescp));
        // Only a substring of the date is asserted, so the test holds whatever day and month
        // wording comes before it.
        assertTrue(text(detail, R.id.txtNewsDate).contains("10 2024"));
        assertEquals("Maharashtra > Markets", text(detail, R.id.txtNewsState));

        detail.onBackPressed();
        settle(300);
        // shown searches the window's decor view, where the dialog's views sit, so a non-null
        // result means the rating dialog is up.
        assertNotNull(shown(detail, R.id.ratingBar));
        shown(detail, R.id.btnNow).performClick();
        assertEquals("Please Select Rating", ShadowToast.getTextOfLatestToast());
        // The toast alone is not enough: the empty records prove that a submit without stars sends
        // nothing.
        assertTrue(mServer.records("ratings").isEmpty());

        ((RatingBar) shown(detail, R.id.ratingBar)).setRating(4);
        ((EditText) shown(detail, R.id.etComments)).setText("Useful for the market");
        shown(detail, R.id.btnNow).performClick();
        settle(600);
        // Exactly one record, so the rejected submit before it must not have sent a partial
        // rating.
        assertEquals(1, mServer.records("ratings").size());
        JsonObject rating = mServer.records("ratings").get(0);
        // The rating carries the user's token, and its module, category and star values arrive as
        // strings.
        assertEquals(mUser.tokenId, rating.get("tokenId").getAsString());
        assertEquals("7", rating.get("ModuleId").getAsString());
        assertEquals("7002", rating.get("CatId").getAsString());
        assertEquals("4", rating.get("Ratings").getAsString());
        assertEquals("Useful for the market", rating.get("Comments").getAsString());
        // A successful submit finishes the activity itself, with no further back press.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void laterLeavesUnratedAndAnItemRatedBeforeLeavesAtOnce() throws Exception {
        NewsDetailActivity detail = openItem("Heat wave warning for the week");
        detail.onBackPressed();
        settle(300);
        // Later is the dialog's other button; it leaves without sending a rating.
        shown(detail, R.id.btnLater).performClick();
        settle(300);
        assertTrue(detail.isFinishing());
        assertTrue(mServer.records("ratings").isEmpty());

        // Adding an entry straight to the server's ratings, with the user's token, module 7 and
        // category 7004, makes this item count as already rated when its screen opens again.
        JsonObject rated = new JsonObject();
        rated.addProperty("tokenId", mUser.tokenId);
        rated.addProperty("ModuleId", "7");
        rated.addProperty("CatId", "7004");
        mServer.records("ratings").add(rated);
        detail = openItem("Heat wave warning for the week");
        // The first back closes the screen's tutorial picture, the second leaves.
        detail.onBackPressed();
        detail.onBackPressed();
        settle(300);
        // No rating dialog appears for the item rated before, and the screen is already finishing.
        assertTrue(shown(detail, R.id.ratingBar) == null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void newsNotificationOpensItsItemDetails() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        settle(300);
        home.findViewById(R.id.ltMenuNotifc).performClick();
        // A notification tap passes through CoreActivity, then NewsActivity, then
        // NewsDetailActivity, each followed in turn from the screen before it.
        CoreActivity core = AppTestSupport.follow(home, CoreActivity.class);
        assertTrue(waitForText("New crop insurance scheme", 1500));
        NewsSteps.tapRow(core, "New crop insurance scheme");
        settle(500);
        NewsActivity news = AppTestSupport.follow(core, NewsActivity.class);
        NewsDetailActivity detail = AppTestSupport.follow(news, NewsDetailActivity.class);
        settle(300);
        assertEquals("New crop insurance scheme", text(detail, R.id.txtNewsHeader));
        assertEquals("The new crop insurance scheme covers losses from hail and flood. Enrol before the end of the month.",
                text(detail, R.id.txtNewsDescp));
        assertEquals("Schemes > Insurance", text(detail, R.id.txtNewsState));
        // Unlike the back-press cases, opening from a notification leaves the detail screen open.
        assertFalse(detail.isFinishing());
    }
}
