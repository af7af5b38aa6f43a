/*
 * Robolectric tests of the buyer search reached from the business hub. openSearch opens the hub
 * through BusinessFlow, taps Search, follows to SearchBuyerSellerActivity and hands back its
 * SearchBuyerFrag, whose form each test then fills and submits. Requests go to a StandInServer
 * started as a proxy before every test, and its log is read to check what the app sent. One test
 * follows a found buyer to the map screen and its phone link; the other checks the toast for a
 * missing product and the empty result of a search with no match.
 */
package com.LanlaRel.businessfacility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchBuyerSellerActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // A new server for every test, so the log asserted on below holds only this test's
        // requests.
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the server is stopped either
        // way.
        mServer.stop();
    }

    /** Buyers of wheat in Pune; the buyer's name opens who they are and where, with the phone to call. */
    @Test
    public void findsBuyersAndShowsBuyerOnMap() throws Exception {
        SearchBuyerFrag search = openSearch();
        View form = search.getView();
        BusinessFlow.pickProduct(search.getActivity(), form, "Wheat");
        BusinessFlow.choose(form, R.id.spSearchState, "Maharashtra");
        BusinessFlow.choose(form, R.id.spSearchDistrict, "Pune");
        form.findViewById(R.id.btnSearchBuyer).performClick();
        // The log is read only after this settle, so the search request started by the click has
        // had time to be sent.
        AppTestSupport.settle(800);
        assertTrue(mServer.log.toString().contains("SearchSeller?tokenId=tok"));
        // These ids are what the Pune district and Wheat product picks above are expected to put
        // into the query.
        assertTrue(mServer.log.toString().contains("&DistrictID=11&CatId=101"));

        form.findViewById(R.id.txtCustName).performClick();
        // follow yields the activity that tapping the buyer's name started from the search screen.
        AndroidGoogleMapsActivity map = AppTestSupport.follow(search.getActivity(), AndroidGoogleMapsActivity.class);
        // The address is looked up only after the buyer's reply has filled the name: the search
        // list behind the map already shows the name.
        assertTrue(AppTestSupport.waitForText("Pune, Maharashtra, India", 3000));
        assertEquals("Ramesh", ((TextView) map.findViewById(R.id.txtName)).getText().toString());
        assertEquals("9800000001", ((TextView) map.findViewById(R.id.txtPhoneNo)).getText().toString());
        assertEquals("Pune, Maharashtra, India", ((TextView) map.findViewById(R.id.txtAddress)).getText().toString());
        // Besides the address field, the screen shows the same address with the coordinates in
        // parentheses.
        assertTrue(Screen.visibleText().contains("Pune, Maharashtra, India (lat/lng: (18.47,73.93))"));

        TextView phone = (TextView) map.findViewById(R.id.txtPhoneNo);
        ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class)[0].onClick(phone);
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // An ACTION_VIEW intent with a tel: URI, built from the buyer's number shown above.
        assertEquals("tel:9800000001", call.getDataString());
    }

    /** A product nobody buys in that district: the user is told nothing was found. */
    @Test
    public void searchWithNoMatchSaysSo() throws Exception {
        SearchBuyerFrag search = openSearch();
        View form = search.getView();
        // No product is picked yet, so the form is checked before any request is made.
        form.findViewById(R.id.btnSearchBuyer).performClick();
        assertEquals("Please select a Product", ShadowToast.getTextOfLatestToast());

        BusinessFlow.pickProduct(search.getActivity(), form, "Rice");
        // Only the product is picked; state and district keep whatever the form starts with.
        form.findViewById(R.id.btnSearchBuyer).performClick();
        AppTestSupport.settle(800);

        assertEquals("NO RECORDS FOUND", ShadowToast.getTextOfLatestToast());
        // A search with no match leaves the buyer list with no rows.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) form.findViewById(R.id.byerRecylView)).getAdapter().getItemCount());
    }

    private SearchBuyerFrag openSearch() throws Exception {
        BusinessFacillActivity hub = BusinessFlow.openHub(false);
        hub.findViewById(R.id.btnSearch).performClick();
        SearchBuyerSellerActivity activity = AppTestSupport.follow(hub, SearchBuyerSellerActivity.class);
        // Gives the new activity time to add its fragment before it is looked up.
        AppTestSupport.settle(800);
        return BusinessFlow.fragment(activity, SearchBuyerFrag.class);
    }
}
