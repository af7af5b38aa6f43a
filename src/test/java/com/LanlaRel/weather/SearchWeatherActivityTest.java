/*
 * Robolectric tests of SearchWeatherActivity, opened from WeatherActivity's search button via
 * WeatherActivityTest.openWeather. Each test starts a fresh StandInServer as a proxy and signs in.
 * One test walks source, state, district and taluka, checks the found station per date, saves it
 * as a preference and sees the weather screen reload it. The other removes the "state" label and
 * expects an empty search to toast and leave the place label blank.
 */
package com.LanlaRel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** The search screen that WeatherActivity's toolbar search opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchWeatherActivityTest {
    /**
     * Read through records("weatherPrefs") to check what the add-preference button saved.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void searchShowsTheTalukaPerDateAndAddPreferencesReloadsWeather() throws Exception {
        ActivityController<WeatherActivity> weather = WeatherActivityTest.openWeather();
        SearchWeatherActivity search = openSearch(weather).get();

        // Searching before any choice must be refused with a toast naming the first missing field.
        search.findViewById(R.id.btnSearchData).performClick();
        WeatherActivityTest.assertToast("Please select a Service Source");
        choose(search, "DISTRICT MET OFFICE", "Maharashtra", "Pune", "BARAMATI");
        search.findViewById(R.id.btnSearchData).performClick();
        AppTestSupport.settle(600);
        // The place label joins the state and the taluka as the server spells it, not as the
        // spinner shows it.
        assertEquals("Maharashtra , Baramati", text(search, R.id.txtDistTaluka));
        assertTrue(text(search, R.id.txtMaxTempVal).contains("36"));
        ((RecyclerView) search.findViewById(R.id.recylDateList)).getChildAt(2).performClick();
        // Tapping the third date shows that day's values, so the maximum changes from 36 to 34.
        assertTrue(text(search, R.id.txtMaxTempVal).contains("34"));
        assertEquals("Cloudy", text(search, R.id.txtCloudCover));
        assertEquals("W", text(search, R.id.txtWindDirectVal));

        // Adds the found taluka to the user's preferences on the server.
        search.findViewById(R.id.btnAddPref).performClick();
        AppTestSupport.settle(600);
        assertTrue(AppTestSupport.waitForText("added successfully", 500));
        // Approving the success dialog closes the search screen.
        search.findViewById(R.id.btnApprove).performClick();
        assertTrue(search.isFinishing());
        // Baramati is saved with taluka id 112, the id in WeatherActivityTest.BARAMATI.
        assertEquals("112", mServer.records("weatherPrefs").get(0).get("talukaId").getAsString());

        // Back on the weather screen, which reloads what the server now holds.
        weather.restart().start().resume();
        // The weather screen resumes and reloads; the new preference must be listed and picked.
        AppTestSupport.settle(1200);
        Spinner city = (Spinner) weather.get().findViewById(R.id.spWeatherCity);
        assertEquals("BARAMATI", city.getSelectedItem().toString());
        assertTrue(text(weather.get(), R.id.txtMaxTempVal).contains("36"));
    }

    @Test
    public void searchOpensWithoutAStateLabelAndReportsAnEmptyResult() throws Exception {
        // A language whose labels translate "Select" but not "State".
        LocaleLabelObj labels = lanlaRel.getInstance().getLabelsInLocale();
        // The label map keeps its other entries, so only the missing "state" key is tested.
        labels.localHashMap.remove("state");
        // Saved back so the search screen reads the reduced labels when it builds its spinners.
        lanlaRel.updateLabelResponse(labels);
        SearchWeatherActivity search = openSearch(WeatherActivityTest.openWeather()).get();

        choose(search, "DISTRICT MET OFFICE", "Maharashtra", "Nashik", "SINNAR");
        search.findViewById(R.id.btnSearchData).performClick();
        AppTestSupport.settle(600);
        WeatherActivityTest.assertToast("NO RECORDS FOUND");
        // An empty result leaves the place label blank rather than showing earlier text.
        assertEquals("", text(search, R.id.txtDistTaluka));
    }

    /**
     * Taps search on the weather screen, checks which screen it asks for, and builds that screen
     * from the recorded intent.
     */
    private static ActivityController<SearchWeatherActivity> openSearch(ActivityController<WeatherActivity> weather) throws Exception {
        weather.get().findViewById(R.id.btnSearch).performClick();
        Intent next = Shadows.shadowOf(weather.get()).getNextStartedActivity();
        assertEquals(SearchWeatherActivity.class.getName(), next.getComponent().getClassName());
        // The weather screen is paused and stopped as it would be under the new screen, so the
        // later restart in the test is a valid lifecycle step.
        weather.pause().stop();
        ActivityController<SearchWeatherActivity> search = Robolectric.buildActivity(SearchWeatherActivity.class, next).setup();
        AppTestSupport.settle(300);
        return search;
    }

    /**
     * Picks in this order because each spinner's entries depend on the one before it.
     */
    private static void choose(SearchWeatherActivity search, String source, String state, String district, String taluka) throws Exception {
        WeatherActivityTest.pick((Spinner) search.findViewById(R.id.spSelectServ), source);
        WeatherActivityTest.pick((Spinner) search.findViewById(R.id.spKisanState), state);
        WeatherActivityTest.pick((Spinner) search.findViewById(R.id.spDistrict), district);
        WeatherActivityTest.pick((Spinner) search.findViewById(R.id.spLocTaluka), taluka);
    }

    /**
     * Text of a TextView with this id; throws ClassCastException or NullPointerException if the id
     * is not a TextView on this screen.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
