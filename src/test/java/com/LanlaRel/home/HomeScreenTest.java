/*
 * Checks HomeScreen for a signed-in user. Each tile and the search button must start its screen.
 * Adverts are requested for the user's token with module 0 and turn by themselves. Back asks
 * before finishing. Both tests build the screen through open(), which gives the startup requests
 * time to complete.
 */
package com.LanlaRel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.agritechnology.AgriTechnologyActivity;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.financialservices.FinanServActivity;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.mandisubmodules.MandiSectionActivity;
import com.LanlaRel.news_jobs.NewsJobsActivity;
import com.LanlaRel.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private StandInServer mServer;
    private LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Builds and fully starts HomeScreen, then lets its requests and delayed work run for 600 ms.
     */
    private HomeScreen open() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(600);
        return home;
    }

    @Test
    public void tilesAndSearchIconOpenTheirScreens() throws Exception {
        HomeScreen home = open();
        // Labels are checked first, so a missing tile fails by its name before any click.
        for (String label : new String[]{"Weather", "Mandi", "Financial Services", "Agri Library", "News & Jobs", "Ask The Expert"}) {
            assertFalse(label, AppTestSupport.textViews(label).isEmpty());
        }
        // tiles and screens are parallel arrays: position i of one must match position i of the
        // other, so a new tile needs its screen at the same index.
        int[] tiles = {R.id.ltHomeWeather, R.id.ltHomeMandiPrice, R.id.ltFinanServ, R.id.ltAgriTech, R.id.ltNewsJob,
                R.id.ltAskExpert, R.id.btnSearch};
        Class<?>[] screens = {WeatherActivity.class, MandiSectionActivity.class, FinanServActivity.class,
                AgriTechnologyActivity.class, NewsJobsActivity.class, CoreActivity.class, SearchActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each round reads only
            // its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (tiles[i] == R.id.ltAskExpert) {
                // Ask The Expert shares CoreActivity with other modules and is told apart by
                // WHICH_ACTIVITY 9.
                assertEquals(9, next.getIntExtra(CoreActivity.WHICH_ACTIVITY, -1));
            }
        }
    }

    @Test
    public void advertsOfTheUsersStateTurnAndBackOffersExit() throws Exception {
        HomeScreen home = open();
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetAdvertisement_SVAM?tokenid=" + mUser.tokenId + "&moduleid=0"));
        ViewPager adverts = (ViewPager) home.findViewById(R.id.vAddNotif);
        assertEquals(3, adverts.getAdapter().getCount());
        int first = adverts.getCurrentItem();
        AppTestSupport.settle(1000);
        // A different page after one second shows the adverts advance on a timer without any
        // swipe.
        assertNotEquals(first, adverts.getCurrentItem());

        // The tutorial overlay goes with a tap; then back asks before leaving.
        ViewGroup root = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // The overlay is the last child of the content root. Tapping it removes it, so back
        // reaches the exit dialog.
        root.getChildAt(root.getChildCount() - 1).performClick();
        home.onBackPressed();
        assertTrue(AppTestSupport.waitForText("Are you sure you want to exit?", 500));
        // Back alone must not finish; only Approve in the dialog does.
        assertFalse(home.isFinishing());
        home.findViewById(R.id.btnApprove).performClick();
        assertTrue(home.isFinishing());
    }
}
