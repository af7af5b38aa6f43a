package com.LanlaRel.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private StandInServer mServer;
    private LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        // The seed user whose answered query an Ask-Expert notification names.
        mUser = AppTestSupport.signIn("9800000002", "Ganesh", "1", "12", "121");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(String text) {
        View v = AppTestSupport.textViews(text).get(0);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void listOpensEachNotificationByTypeAndMarksItRead() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.ltMenuNotifc).performClick();
        CoreActivity core = AppTestSupport.follow(home, CoreActivity.class);
        assertTrue(AppTestSupport.waitForText("Monsoon update", 1500));
        assertEquals(1, AppTestSupport.textViews("New crop insurance scheme").size());
        assertEquals(1, AppTestSupport.textViews("leaf spots").size());
        assertTrue(AppTestSupport.textViews("wheat rust").isEmpty());

        // Another type: its text in a dialog, and the server marks it read.
        tapRow("Monsoon update");
        // Nothing on screen follows the read mark, so wait for the server to get it. The row underneath shows
        // the same text as the dialog, so the text stands twice.
        for (int i = 0; i < 40 && mServer.records("notificationReads").isEmpty(); i++) {
            AppTestSupport.settle(50);
        }
        assertEquals(2, AppTestSupport.textViews("Rain is expected in the coming week. Plan the sowing.").size());
        JsonObject read = mServer.records("notificationReads").get(0);
        assertEquals("1", read.get("notificationId").getAsString());
        JSONArray again = new JSONArray(AppTestSupport.get("http://www.agriportal.example/MobileApi/GetNotification?tokenId=" + mUser.tokenId));
        assertEquals("1", again.getJSONObject(again.length() - 1).getString("Id"));
        assertTrue(again.getJSONObject(again.length() - 1).getBoolean("IsRead"));
        core.findViewById(R.id.btnCancelDialog).performClick();
        AppTestSupport.settle(300);

        // Ask Expert: the query opens in the expert screen with its answer.
        tapRow("Your query is answered");
        CoreActivity expert = AppTestSupport.follow(core, CoreActivity.class);
        assertEquals(9, expert.getIntent().getIntExtra(CoreActivity.WHICH_ACTIVITY, -1));
        assertEquals("303", expert.getIntent().getStringExtra("QueryId"));
        assertTrue(AppTestSupport.waitForText("Remove the spotted leaves and spray a copper fungicide.", 1500));

        // News: the item is fetched by its id.
        tapRow("New crop insurance scheme");
        AppTestSupport.settle(500);
        assertTrue(mServer.log.toString().contains("GetNews_New?tokenId=" + mUser.tokenId + "&Id=7001"));
        assertEquals(3, mServer.records("notificationReads").size());
    }
}
