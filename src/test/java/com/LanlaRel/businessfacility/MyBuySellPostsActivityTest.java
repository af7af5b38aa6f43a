/*
 * Tests the screen that lists the user's own buy and sell posts and deletes one. openMyPosts opens
 * the hub without a location service, adds one buy record and one sell record owned by the
 * signed-in user to the server's lists, and opens the screen from the hub's fab.
 * deleteFirstBuyPost taps delete on the first buy row, waits for the confirm dialog, presses
 * approve in whichever window holds it, and settles. The tests check the server's buy records, the
 * empty-list view, and that no progress dialog fragment is left, including when the server refuses
 * the delete.
 */
package com.LanlaRel.businessfacility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.Screen;
import com.LanlaRel.lanlaRel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyBuySellPostsActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** My buy and sell posts come from the server; a buy post goes after the user confirms. */
    @Test
    public void listsMyPostsAndDeletesOneAfterAsking() throws Exception {
        MyBuySellPostsActivity posts = openMyPosts();
        assertTrue(AppTestSupport.waitForText("GRAM", 3000));
        android.support.v7.widget.RecyclerView sellList = (android.support.v7.widget.RecyclerView)
                BusinessFlow.fragment(posts, MySellPostsFrag.class).getView().findViewById(R.id.sellerPostsRecylView);
        // Polls at most 60 times 50 ms, about 3 s, until the sell list has an adapter.
        for (int i = 0; i < 60 && sellList.getAdapter() == null; i++) {
            AppTestSupport.settle(50); // the sell posts come in their own reply
        }
        assertEquals(1, sellList.getAdapter().getItemCount());

        deleteFirstBuyPost(posts);

        // The added buy post is gone from the server, leaving one buy record.
        assertEquals(1, mServer.records("business_buy").size());
        assertTrue(BusinessFlow.fragment(posts, MyBuyPostsFrag.class).getView().findViewById(R.id.txtNoResults).isShown());
        // The progress dialog added for the delete is gone once the reply is handled.
        assertNull(posts.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
    }

    /** A post already gone from the server: the refused delete leaves no progress spinner behind. */
    @Test
    public void refusedDeleteDismissesProgress() throws Exception {
        MyBuySellPostsActivity posts = openMyPosts();
        assertTrue(AppTestSupport.waitForText("GRAM", 3000));
        // Drops the added buy post, the last record, from the server's list first, so the delete
        // the screen then sends is refused.
        mServer.records("business_buy").remove(mServer.records("business_buy").size() - 1);

        deleteFirstBuyPost(posts);

        // The delete request was still sent, with the user's token.
        assertTrue(mServer.log.contains("POST www.agrimobile.example/MobileApi/DeleteBuyer?tokenId="
                + lanlaRel.getInstance().getUserTokenId()));
        assertNull(posts.getSupportFragmentManager().findFragmentByTag("ProgressDialog"));
    }

    private MyBuySellPostsActivity openMyPosts() throws Exception {
        // No location service is bound, since listing and deleting posts do not need a fix.
        BusinessFacillActivity hub = BusinessFlow.openHub(false);
        String userId = lanlaRel.getLoginResponse().userId;
        // Both records carry the signed-in user's userId; Gson's JsonParser reads the
        // single-quoted JSON leniently.
        mServer.records("business_buy").add(post("{'Id':7001,'CategoryId':201,'PriceFrom':'5000','PriceTo':'5600',"
                + "'UnitId':82,'Quantity':'8','DistrictId':'11','ContactVenue':'9811111111','userId':'" + userId + "'}"));
        mServer.records("business_sell").add(post("{'Id':7002,'CategoryId':302,'Price':'900','UnitId':81,"
                + "'Quantity':'300','DistrictId':'11','ContactVenue':'9811111111','userId':'" + userId + "'}"));
        hub.findViewById(R.id.fabMyPost).performClick();
        return AppTestSupport.follow(hub, MyBuySellPostsActivity.class);
    }

    private static JsonObject post(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    private static void deleteFirstBuyPost(MyBuySellPostsActivity posts) throws Exception {
        // The delete control on the first row of the buy list.
        BusinessFlow.fragment(posts, MyBuyPostsFrag.class).getView().findViewById(R.id.deleteRow).performClick();
        assertTrue(AppTestSupport.waitForText("Want to delete?", 2000));
        // The confirm dialog is its own window, so each window is searched and approve is pressed
        // where it is found.
        for (View root : Screen.windows()) {
            if (root.findViewById(R.id.btnApprove) != null) {
                root.findViewById(R.id.btnApprove).performClick();
            }
        }
        // Gives the delete request and the list refresh time to finish before the checks.
        AppTestSupport.settle(1000);
    }
}
