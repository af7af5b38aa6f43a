/*
 * Checks the Ask Expert solutions tab, and a notification's route to a single query, as a user
 * whose queries already have answers. Before each test a server is started, that user signed in
 * and HomeScreen built; openSolutions starts from it. Rows of the RecyclerView are read through
 * row(), which lays the list out so that a holder exists for the position. scrollToEnd makes the
 * list load its next page.
 */
package com.LanlaRel.asktheexpert.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.HomeScreen;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Check solutions as the seed user whose queries the experts answered (7 queries, 5 a page). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskExpertCheckSolutionFragmentTest {
    private StandInServer mServer;
    private HomeScreen mHome;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        // These arguments choose the account whose queries the server holds, and the counts below
        // rely on its seven queries.
        AppTestSupport.signIn("9800000002", "Ganesh", "1", "12", "121");
        mHome = Robolectric.buildActivity(HomeScreen.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void answersArePagedAndRefreshStartsAgainAtPageOne() throws Exception {
        CoreActivity core = openSolutions();
        RecyclerView list = (RecyclerView) core.findViewById(R.id.listSolutions);
        // Page one holds five rows, and the first is still unanswered.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Drip lateral clogging", text(list, 0, R.id.textSymptomsValue));
        assertEquals("Pending", text(list, 0, R.id.txtSolValue));

        scrollToEnd(list);
        // Reaching the end loads the two remaining queries, seven in all.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Yellow leaves on wheat", text(list, 6, R.id.textSymptomsValue));
        // An answered row expands to its solution.
        row(list, 6).findViewById(R.id.ltBuyerInfoHeader).performClick();
        assertTrue(text(list, 6, R.id.askSolutionText).contains("top dressing of nitrogen"));
        AppTestSupport.settle(500);

        // Refresh reloads page 1 and scrolling then asks for page 2 again (not page 4, or none).
        int before = mServer.log.size();
        core.btnRefresh.performClick();
        AppTestSupport.settle(800);
        scrollToEnd(list);
        assertEquals(7, list.getAdapter().getItemCount());
        List<String> pages = new ArrayList<String>();
        // Only requests logged after the refresh count. Each GetUserQueryForMobile line is cut
        // from "counter=" onward, for example "counter=2".
        for (String line : mServer.log.subList(before, mServer.log.size())) {
            if (line.contains("GetUserQueryForMobile")) {
                pages.add(line.substring(line.indexOf("counter=")));
            }
        }
        assertEquals("counter=1", pages.get(0));
        // The first two page requests after the refresh have to be 1 and then 2.
        assertEquals("counter=2", pages.get(1));
    }

    @Test
    public void ratingAnAnswerStoresItWithTheUsersWords() throws Exception {
        CoreActivity core = openSolutions();
        RecyclerView list = (RecyclerView) core.findViewById(R.id.listSolutions);
        // Row 1 is the soybean query.
        View soybean = row(list, 1);
        assertEquals("Soybean seed rate", text(list, 1, R.id.textSymptomsValue));
        soybean.findViewById(R.id.ltBuyerInfoHeader).performClick();
        soybean.findViewById(R.id.buttonSave).performClick();
        // Saving without a star is refused with a toast.
        assertEquals("Please provide rating", ShadowToast.getTextOfLatestToast());

        soybean.findViewById(R.id.star4).performClick();
        // The row's comment box carries the row's list position as its id (AskSolutionAdapter).
        EditText words = (EditText) soybean.findViewById(1);
        // The text is typed between gaining and losing focus, as it would be on a device.
        words.requestFocus();
        words.setText("Good germination");
        words.clearFocus();
        soybean.findViewById(R.id.buttonSave).performClick();
        AppTestSupport.settle(1000);

        // The soybean row is query 306 on the server.
        JsonObject query = query(306);
        assertEquals("4", query.get("ratings").getAsString());
        assertEquals("Good germination", query.get("comments").getAsString());
        assertEquals("Rating Posted Successfully", ShadowToast.getTextOfLatestToast());
        // Posting the rating closes the screen.
        assertTrue(core.isFinishing());
    }

    @Test
    public void notificationOpensTheQuerysSolution() throws Exception {
        // What the notification list's "Ask Expert" row starts for query 302.
        CoreActivity.startAskExpertWithExtras(mHome, 1, true, "302");
        CoreActivity core = AppTestSupport.follow(mHome, CoreActivity.class);
        AppTestSupport.settle(1000);
        // The solution's views are looked up through the decor view, which also holds views added
        // over the content.
        View dialog = core.getWindow().getDecorView();
        assertEquals("Onion bulbs rotting", ((TextView) dialog.findViewById(R.id.txtHeader)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txtDescp)).getText().toString().contains("Dry the bulbs in shade"));
    }


    private CoreActivity openSolutions() throws Exception {
        mHome.findViewById(R.id.ltAskExpert).performClick();
        CoreActivity core = AppTestSupport.follow(mHome, CoreActivity.class);
        ((TabLayout) core.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.settle(1000);
        return core;
    }

    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Starting from the top makes the jump to the last row a full scroll, even when the list
        // already sits at its end, as it does after a refresh.
        list.scrollToPosition(0);
        AppTestSupport.settle(200);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The longer settle gives the next page time to load and bind.
        AppTestSupport.settle(1000);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Measuring and laying out at the current size binds the rows for the new scroll position;
        // without this, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Throws NullPointerException if the position still has no holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private JsonObject query(int id) {
        // Searches the stored expert queries by QueryId; if none matches, the test fails.
        for (JsonObject q : mServer.records("expertQueries")) {
            if (q.get("QueryId").getAsInt() == id) {
                return q;
            }
        }
        throw new AssertionError("no query " + id);
    }
}
