/*
 * Opens MandiPriceActivity from home and checks the cards of MandiPriceFrag, how refresh and a
 * second visit reach the server, and how the district and commodity spinners change the cards.
 * Each test signs in against StandInServer started as a proxy, and the helpers count its logged
 * requests by MobileApi path. waitForCards waits until both the pager's adapter and its laid-out
 * children match a count, so the text lookups can find card views. Teardown closes the started
 * activities before the server stops.
 */
package com.LanlaRel.mandiprice;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.utils.SearchableSpinner;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Tab 0 of Mandi prices: the price cards of the user's saved mandis (seed: Pune Market Yard and
 * Lasalgaon, each for rice and onion), by district and commodity.
 */
@RunWith(RobolectricTestRunner.class)
public class MandiPriceActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        MandiSteps.finish();
        mServer.stop();
    }

    @Test
    public void savedMandisShowPriceCardsRefreshReloadsAndNextVisitUsesCache() throws Exception {
        ActivityController<MandiPriceActivity> mandi = MandiSteps.openFromHome();
        final View prices = MandiSteps.fragment(mandi.get(), MandiPriceFrag.class).getView();
        // The first district and commodity together have exactly one card.
        waitForCards(prices, 1);

        // First district and its first commodity: Nashik, onion at Lasalgaon, with the crop's picture.
        assertEquals("NASHIK", ((SearchableSpinner) prices.findViewById(R.id.spMktDistrict)).getSelectedItem().toString());
        assertEquals("ONION", ((SearchableSpinner) prices.findViewById(R.id.spMktCommodity)).getSelectedItem().toString());
        assertEquals("[Lasalgaon]", MandiSteps.texts(prices, R.id.txtMandiName).toString());
        assertEquals("[₹ 1700]", MandiSteps.texts(prices, R.id.txtModalPriceVal).toString());
        assertEquals("[₹ 1300 / ₹ 2000]", MandiSteps.texts(prices, R.id.txtMinMaxVal).toString());
        // The picture loads asynchronously, so the test waits until Glide has set a bitmap and the
        // server has logged the image request.
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) prices.findViewById(R.id.imgCommodity)).getDrawable() instanceof GlideBitmapDrawable
                        && mServer.log.contains("GET www.agriportal.example/images/categoryimages/onion.png");
            }
        });

        // Toolbar refresh fetches the prices and the saved list again.
        mandi.get().findViewById(R.id.btnRefresh).performClick();
        // Two requests for the saved list means the first load plus the refresh, so the refresh is
        // complete before the price loads are counted.
        MandiSteps.waitFor(requests("GetPreferenceMarketLocations", 2));
        assertEquals(2, count("GetMarketDataPreference"));

        // The next visit reads the saved list from the local cache instead of the server.
        ActivityController<MandiPriceActivity> again = MandiSteps.openFromHome();
        // Four rows, one for each seeded saved entry; recyclerRows leaves out the header row.
        assertEquals(4, MandiSteps.recyclerRows(MandiSteps.fragment(again.get(), SelectMandiFrag.class).getView()));
        // The count is still 2, so the second visit made no further saved-list request.
        assertEquals(2, count("GetPreferenceMarketLocations"));
    }

    @Test
    public void districtSwitchShowsThatDistrictsPrices() throws Exception {
        ActivityController<MandiPriceActivity> mandi = MandiSteps.openFromHome();
        View prices = MandiSteps.fragment(mandi.get(), MandiPriceFrag.class).getView();
        waitForCards(prices, 1);
        assertEquals("[Lasalgaon]", MandiSteps.texts(prices, R.id.txtMandiName).toString());

        // Pune has onion too (the same commodity position): its own prices come up.
        MandiSteps.pick((SearchableSpinner) prices.findViewById(R.id.spMktDistrict), "PUNE");
        assertEquals("[Pune Market Yard]", MandiSteps.texts(prices, R.id.txtMandiName).toString());
        assertEquals("[₹ 1800]", MandiSteps.texts(prices, R.id.txtModalPriceVal).toString());

        // Pune's rice has one card, none of Pune's onion rows.
        MandiSteps.pick((SearchableSpinner) prices.findViewById(R.id.spMktCommodity), "RICE");
        // Counting adapter pages, not texts, shows that the onion cards were replaced rather than
        // added to.
        assertEquals(1, ((ViewPager) prices.findViewById(R.id.vPagerMandiCont)).getAdapter().getCount());
        assertEquals("[₹ 3550]", MandiSteps.texts(prices, R.id.txtModalPriceVal).toString());
    }

    private static void waitForCards(final View prices, final int count) throws Exception {
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) prices.findViewById(R.id.vPagerMandiCont);
                // Both counts are checked because the adapter can report its pages before the
                // pager has attached the views the text lookups search.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count && pager.getChildCount() == count;
            }
        });
    }

    private Callable<Boolean> requests(final String path, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(path) == count;
            }
        };
    }

    /**
     * Scans a copy of the log, and the trailing "?" stops a path from matching a longer path that
     * begins with it.
     */
    private int count(String path) {
        int n = 0;
        for (String line : new ArrayList<String>(mServer.log)) {
            if (line.contains("/MobileApi/" + path + "?")) {
                n++;
            }
        }
        return n;
    }
}
