/*
 * Robolectric tests of WeatherActivity reached from HomeScreen's Weather tile, with a fresh
 * StandInServer started as a proxy and a signed-in user. Locations can be saved for the user first
 * through savePref. The tests then check the WEATHER tab per station and date, the MY LOCATION
 * tab's adding, duplicate and deleting of locations, and reopening from cache followed by a
 * refresh. Static helpers are shared with SearchWeatherActivityTest: openWeather, pick for
 * SearchableSpinner entries, assertShows, assertToast and locationRows.
 */
package com.LanlaRel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.utils.SearchableSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandInServer;

/** Weather from HomeScreen's tile: the WEATHER and MY LOCATION tabs and the toolbar refresh. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * JSON bodies for the preference-save call; HAVELI and BARAMATI share Pune's LocationID 11 and
     * differ only by Talukaid, 111 and 112.
     */
    static final String HAVELI = "{\"ServiceSource_ID\":\"1\",\"Weather_States\":\"Maharashtra\",\"LocationID\":11,\"LocationName\":\"Pune\",\"Talukaid\":111,\"ProductMaster_ID\":1}";
    static final String BARAMATI = "{\"ServiceSource_ID\":\"1\",\"Weather_States\":\"Maharashtra\",\"LocationID\":11,\"LocationName\":\"Pune\",\"Talukaid\":112,\"ProductMaster_ID\":1}";
    static final String NIPHAD = "{\"ServiceSource_ID\":\"1\",\"Weather_States\":\"Maharashtra\",\"LocationID\":12,\"LocationName\":\"Nashik\",\"Talukaid\":121,\"ProductMaster_ID\":1}";
    /**
     * Talukaid -1 saves Nashik without a taluka, the case whose location row must show an empty
     * name.
     */
    static final String NASHIK_ALL = "{\"ServiceSource_ID\":\"1\",\"Weather_States\":\"Maharashtra\",\"LocationID\":12,\"LocationName\":\"Nashik\",\"Talukaid\":-1,\"ProductMaster_ID\":1}";
    /**
     * The only Gujarat location, used to tell a cached list from a reloaded one.
     */
    static final String BORSAD = "{\"ServiceSource_ID\":\"1\",\"Weather_States\":\"Gujarat\",\"LocationID\":21,\"LocationName\":\"Anand\",\"Talukaid\":211,\"ProductMaster_ID\":1}";

    StandInServer mServer;
    /**
     * Its tokenId is sent by savePref, so saved locations belong to the signed-in user.
     */
    LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        // The app's events are sticky on the process-wide bus: start each test as a fresh process.
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void weatherTabShowsPickedStationPerDate() throws Exception {
        // Saved before the screen opens so its first load lists both; the first saved, HAVELI, is
        // the one selected.
        savePref(HAVELI);
        savePref(NIPHAD);
        WeatherActivity weather = openWeather().get();

        Spinner city = (Spinner) weather.findViewById(R.id.spWeatherCity);
        assertEquals("HAVELI", city.getSelectedItem().toString());
        assertShows(weather, "District Met Office", "34", "24", "12 Km/hr", "E", "78% 41%", "0", "Mostly clear");
        // The condition image must come from this drawable resource, checked through the shadow's
        // resource id.
        assertEquals(R.drawable.weather_a_1, org.robolectric.Shadows.shadowOf(((android.widget.ImageView)
                weather.findViewById(R.id.imgWeatherCondition)).getDrawable()).getCreatedFromResId());

        RecyclerView dates = (RecyclerView) weather.findViewById(R.id.recylDateList);
        // The second date row shows day 11; tapping it switches every value to that day.
        assertEquals("11", ((TextView) dates.getChildAt(1).findViewById(R.id.date)).getText().toString());
        dates.getChildAt(1).performClick();
        assertShows(weather, "33", "23", "14 Km/hr", "SE", "82% 47%", "2", "Partly cloudy");

        pick(city, "NIPHAD");
        assertShows(weather, "30", "20", "20 Km/hr", "SW", "92% 66%", "15", "Rain");
        // Switching station writes the newly loaded data to the local weather table, which now
        // names Niphad.
        assertTrue(DatabaseHelper.getInstance(weather).getFromWeatherTable().weatherData.contains("Niphad"));
    }

    @Test
    @Config(qualifiers = "hi")
    public void datesOfAStationOnAHindiDevice() throws Exception {
        savePref(HAVELI);
        WeatherActivity weather = openWeather().get();
        RecyclerView dates = (RecyclerView) weather.findViewById(R.id.recylDateList);
        assertEquals("10", ((TextView) dates.getChildAt(0).findViewById(R.id.date)).getText().toString());
        assertEquals("11", ((TextView) dates.getChildAt(1).findViewById(R.id.date)).getText().toString());
    }

    /** A date that is not day, month name and year gives no date rather than today's. */
    @Test
    public void aDateInAnotherFormGivesNoDate() {
        // Only day, month name and year parse; an ISO date gives null instead of today's date.
        assertNull(WeatherCommonMethods.getDateObj("2024-06-10"));
    }

    @Test
    public void addLocationValidatesEachChoiceThenSavesOnce() throws Exception {
        WeatherActivity weather = openWeather().get();
        Spinner source = (Spinner) weather.findViewById(R.id.spSelectServ);
        View add = weather.findViewById(R.id.btnAddLocation);

        // Each click with a missing choice toasts the first missing field, in order source, state,
        // district, taluka.
        add.performClick();
        assertToast("Please select a Service Source");
        pick(source, "DISTRICT MET OFFICE");
        add.performClick();
        assertToast("Please select a State");
        pick((Spinner) weather.findViewById(R.id.spKisanState), "Maharashtra");
        add.performClick();
        assertToast("Please select a District");
        pick((Spinner) weather.findViewById(R.id.spDistrict), "Pune");
        add.performClick();
        assertToast("Please select a Taluka");
        pick((Spinner) weather.findViewById(R.id.spLocTaluka), "HAVELI");
        add.performClick();
        AppTestSupport.settle(800);

        assertTrue(AppTestSupport.waitForText("added successfully", 1000));
        assertEquals(1, mServer.records("weatherPrefs").size());
        assertEquals("111", mServer.records("weatherPrefs").get(0).get("talukaId").getAsString());
        // The adapter holds one item more than the saved locations, as the delete test's three
        // locations giving four items also shows.
        assertEquals(2, locationRows(weather).getAdapter().getItemCount());
        assertShows(weather, "Haveli");
        // Approving the success dialog reloads the WEATHER tab with the new location.
        weather.findViewById(R.id.btnApprove).performClick();
        AppTestSupport.settle(500);
        // This path names the station as the server spells it (MyLocWeatherFrag:897).
        assertEquals("Haveli", ((Spinner) weather.findViewById(R.id.spWeatherCity)).getSelectedItem().toString());
        assertShows(weather, "34", "Mostly clear");

        // The same location again: the server answers "alreadyexist" and nothing is added.
        pick(source, "DISTRICT MET OFFICE");
        pick((Spinner) weather.findViewById(R.id.spKisanState), "Maharashtra");
        pick((Spinner) weather.findViewById(R.id.spDistrict), "Pune");
        pick((Spinner) weather.findViewById(R.id.spLocTaluka), "HAVELI");
        add.performClick();
        AppTestSupport.settle(800);
        assertToast("Record Already Exist");
        // The count stays at 1 and the list at 2 items, so a duplicate adds nothing on either
        // side.
        assertEquals(1, mServer.records("weatherPrefs").size());
        assertEquals(2, locationRows(weather).getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksRemovesAndTheWeatherTabStillShowsTheRest() throws Exception {
        savePref(HAVELI);
        savePref(BARAMATI);
        savePref(NASHIK_ALL);
        WeatherActivity weather = openWeather().get();
        RecyclerView rows = locationRows(weather);
        // Three saved locations give four adapter items.
        assertEquals(4, rows.getAdapter().getItemCount());

        // The child at index 1 is Haveli; after the delete Baramati moves into that slot.
        rows.getChildAt(1).findViewById(R.id.delete_btn).performClick();
        AppTestSupport.settle(300);
        assertTrue(AppTestSupport.waitForText("Want to delete?", 500));
        weather.findViewById(R.id.btnApprove).performClick();
        AppTestSupport.settle(1500);

        // The server keeps 3 − 1 = 2 records.
        assertEquals(2, mServer.records("weatherPrefs").size());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Baramati", rowText(rows, 1));
        // Nashik was saved without a taluka: its row has no taluka name, not "Null".
        assertEquals("", rowText(rows, 2));
        Spinner city = (Spinner) weather.findViewById(R.id.spWeatherCity);
        // Compared case-insensitively because the picked name may come in the server's spelling or
        // in capitals.
        assertTrue("BARAMATI".equalsIgnoreCase(city.getSelectedItem().toString()));
        // The date panel must stay visible after the shown station is deleted.
        assertEquals(View.VISIBLE, weather.findViewById(R.id.ltWeatherContentDate).getVisibility());
        assertShows(weather, "36", "25", "Clear");
    }

    @Test
    public void reopeningShowsTheCacheAndRefreshReloadsFromTheServer() throws Exception {
        savePref(HAVELI);
        ActivityController<WeatherActivity> first = openWeather();
        // The first visit stores HAVELI in the local cache; BORSAD is then saved only on the
        // server.
        first.pause().stop().destroy();
        savePref(BORSAD);

        WeatherActivity weather = openWeather().get();
        Spinner city = (Spinner) weather.findViewById(R.id.spWeatherCity);
        // Reopening shows the cache: one city and two items, without BORSAD.
        assertEquals(1, city.getCount());
        assertEquals(2, locationRows(weather).getAdapter().getItemCount());

        weather.findViewById(R.id.btnRefresh).performClick();
        AppTestSupport.settle(1500);
        // Refresh asks the server: two cities, BORSAD listed first, three items, and the source
        // spinner back at its first entry.
        assertEquals(2, city.getCount());
        assertEquals("BORSAD", city.getItemAtPosition(0).toString());
        assertEquals(3, locationRows(weather).getAdapter().getItemCount());
        assertEquals(0, ((Spinner) weather.findViewById(R.id.spSelectServ)).getSelectedItemPosition());
    }

    // ---------------------------------------------------------------- helpers

    /** HomeScreen after sign-in, a tap on its Weather tile, and the WeatherActivity it starts. */
    static ActivityController<WeatherActivity> openWeather() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.ltHomeWeather).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class, next).setup();
        // setup runs create, start and resume; the wait lets the first weather and location loads
        // finish.
        AppTestSupport.settle(1200);
        return controller;
    }

    /** A location saved earlier (another session of the same user). */
    void savePref(String body) throws Exception {
        // Posts directly to the preference-save API with the user's token, as another session of
        // the same user would.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.agrimobile.example/MobileApi/SetPreferenceWeatherSave_For_SWAM?tokenId="
                + mUser.tokenId).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes next() return the whole response; it must contain "true" in
        // quotes or the save failed.
        assertTrue(new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"true\""));
    }

    /** What the searchable list dialog does on a pick: select the entry showing this text. */
    static void pick(Spinner spinner, String text) throws Exception {
        // Linear search by each entry's toString; the first exact, case-sensitive match is picked.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                ((SearchableSpinner) spinner).onSearchableItemClicked(spinner.getItemAtPosition(i), i);
                AppTestSupport.settle(250);
                return;
            }
        }
        // A missing entry fails the test and lists the adapter.
        throw new AssertionError(text + " not in " + spinner.getAdapter());
    }

    static void assertShows(android.app.Activity activity, String... texts) throws Exception {
        for (String text : texts) {
            // Each text gets up to 300 ms to appear; the message names the missing text.
            assertTrue("shows " + text, AppTestSupport.waitForText(text, 300));
        }
    }

    static void assertToast(String text) {
        // Case-insensitive match against the latest toast only, whose text is the failure message;
        // an earlier toast does not count.
        assertTrue(ShadowToast.getTextOfLatestToast(), text.equalsIgnoreCase(ShadowToast.getTextOfLatestToast()));
    }

    static RecyclerView locationRows(WeatherActivity weather) throws Exception {
        ((com.LanlaRel.customviews.tabs.TabLayout) weather.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.settle(200);
        return (RecyclerView) weather.findViewById(R.id.recylLocView);
    }

    static String rowText(RecyclerView rows, int i) {
        // getChildAt counts laid-out children, so i is an on-screen index, not an adapter
        // position.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.txtLocationName)).getText().toString();
    }
}
