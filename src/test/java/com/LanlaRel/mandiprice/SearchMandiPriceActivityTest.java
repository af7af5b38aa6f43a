/*
 * Tests the search screen opened from the Mandi prices toolbar. setUp walks the whole cascade as a
 * user would: source, crop through the picker, state, district and then mandi. It waits until the
 * result area is shown with two pager pages attached, so each test starts from loaded cards. Both
 * controllers are kept: the search screen is read through view(), and the Mandi prices screen,
 * stopped underneath, is restarted later to check that it reloads. count() tallies logged server
 * requests by MobileApi path.
 */
package com.LanlaRel.mandiprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.utils.SearchableSpinner;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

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
 * The toolbar search of Mandi prices: wheat at Pune Market Yard (two price rows, the newer one
 * with only a modal price), then the cards, an empty search and adding the mandi to the saved ones.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMandiPriceActivityTest {
    private StandInServer mServer;
    /**
     * Stopped while the search screen is on top; only restart().resume() brings it back.
     */
    private ActivityController<MandiPriceActivity> mMandi;
    private ActivityController<SearchMandiPriceActivity> mSearch;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
        mMandi = MandiSteps.openFromHome();
        mMandi.get().findViewById(R.id.btnSearch).performClick();
        // start fails unless the search button launched this activity.
        mSearch = MandiSteps.start(mMandi.get(), mMandi, SearchMandiPriceActivity.class);
        MandiSteps.pick(spinner(R.id.spSelectServ), "AGMARKNET");
        // pickCommodity goes through MandiCommodityActivity and resumes the search screen, so the
        // crop is set before the states are listed.
        MandiSteps.pickCommodity(mSearch, "Wheat");
        MandiSteps.pick(spinner(R.id.spKisanState), "MAHARASHTRA");
        MandiSteps.pick(spinner(R.id.spDistrict), "PUNE");
        search("PUNE MARKET YARD");
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown also needs every parent to be visible; two attached children means both
                // price rows were laid out as pages.
                return view(R.id.rlMandiContents).isShown() && pager().getChildCount() == 2;
            }
        });
    }

    @After
    public void tearDown() {
        MandiSteps.finish();
        mServer.stop();
    }

    @Test
    public void searchShowsPriceCardsAndAnEmptySearchHidesThem() throws Exception {
        assertEquals("PUNE", ((TextView) view(R.id.txtDistName)).getText().toString());
        assertEquals("WHEAT", ((TextView) view(R.id.txtComodName)).getText().toString());
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("[15/12/2026, 16/12/2026]", MandiSteps.texts(pager(), R.id.txtDate).toString());
        assertEquals("[₹ 2450, ₹ 2480]", MandiSteps.texts(pager(), R.id.txtModalPriceVal).toString());
        // The newer row has no min/max price: blank, not "null".
        assertEquals("[₹ 2200 / ₹ 2600, ₹   / ₹  ]", MandiSteps.texts(pager(), R.id.txtMinMaxVal).toString());
        assertTrue(view(R.id.btnAddPref).isShown());
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) view(R.id.imgCommodity)).getDrawable() instanceof GlideBitmapDrawable;
            }
        });
        assertTrue(mServer.log.contains("GET www.agriportal.example/images/categoryimages/wheat.png"));

        // Haveli APMC has no wheat prices: the cards and Add Preferences go away.
        search("HAVELI APMC");
        // No waitFor here: the cards are already shown, so the looper is idled for a fixed time
        // before their absence is checked.
        MandiSteps.idle(500);
        assertEquals(View.GONE, view(R.id.rlMandiContents).getVisibility());
        assertEquals(View.GONE, view(R.id.btnAddPref).getVisibility());
    }

    @Test
    public void addPreferencesSavesClosesAndMandiPriceReloads() throws Exception {
        // Read before the tap so the final wait can expect exactly one more price load.
        final int loads = count("GetMarketDataPreference");
        view(R.id.btnAddPref).performClick();
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppTestSupport.textViews("Preferences have been added successfully").isEmpty();
            }
        });
        // Index 4 is the record just added, after the four seeded ones.
        JsonObject added = mServer.records("mandiPrefs").get(4);
        assertEquals("Pune Market Yard|Pune|1", added.get("mandi").getAsString() + "|" + added.get("district").getAsString()
                + "|" + added.get("commodity").getAsString());

        // Approving the success message closes the search screen, and the next line checks this.
        mSearch.get().getWindow().getDecorView().findViewById(R.id.btnApprove).performClick();
        assertTrue(mSearch.get().isFinishing());
        // Once restarted, the Mandi prices screen must load prices once more and list five saved
        // rows, the new mandi included.
        mMandi.restart().resume();
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count("GetMarketDataPreference") == loads + 1
                        && MandiSteps.recyclerRows(MandiSteps.fragment(mMandi.get(), SelectMandiFrag.class).getView()) == 5;
            }
        });
    }

    /**
     * Picks the mandi, taps search and idles 300 ms. Callers still wait for or check their own
     * result.
     */
    private void search(String mandi) throws Exception {
        MandiSteps.pick(spinner(R.id.spMandi), mandi);
        view(R.id.btnSearchData).performClick();
        MandiSteps.idle(300);
    }

    private View view(int id) {
        return mSearch.get().findViewById(id);
    }

    private SearchableSpinner spinner(int id) {
        return (SearchableSpinner) view(id);
    }

    private ViewPager pager() {
        return (ViewPager) view(R.id.vPagerMandiCont);
    }

    /**
     * Counts on a copy of the log, and the trailing "?" keeps a path from matching a longer one
     * that begins with it.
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
