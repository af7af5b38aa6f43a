/*
 * Drives the advisory screens as a user would, through HomeScreen and the Agri technology tile,
 * and checks both what the screens show and what reached the server. Before each test a server is
 * started and a user signed in, and the server is stopped afterwards. The checks read the server's
 * stored records and count requests in its log. savePref stores a preference through a direct API
 * request, so a test can open the screens with one already in place.
 */
package com.LanlaRel.advisory;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.agritechnology.AgriTechSteps.calls;
import static com.LanlaRel.agritechnology.AgriTechSteps.press;
import static com.LanlaRel.agritechnology.AgriTechSteps.pick;
import static com.LanlaRel.agritechnology.AgriTechSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.advisory.activities.NewAdvisoryDetailsActivity;
import com.LanlaRel.agritechnology.AgriTechSteps;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.customviews.AudioPlayer;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import standin.StandInServer;

/** Latest advisories, Set advisory and Search advisory, from HomeScreen's Agri technology tile. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {
    StandInServer mServer;
    LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        // The server is started for each test and stopped in tearDown, so the saved preferences
        // and log counts come from this test's server.
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void setAdvisorySavesPreferenceAndLatestShowsItsAdvisory() throws Exception {
        CoreActivity core = AgriTechSteps.open(R.id.ltNewAdvisory);
        // With no saved preference, the Latest page has nothing to list; waitForText polls for up
        // to 1000 ms.
        assertTrue(waitForText("NO DATA FOUND", 1000));
        tap("SET ADVISORY");
        // The Set Advisory form starts on the signed-in user's state and district, shown in
        // capitals.
        assertEquals("MAHARASHTRA", text(core, R.id.spinnerState));
        assertEquals("PUNE", text(core, R.id.spinnerDistrict));

        AgriTechSteps.pickCategory(core, "Wheat");
        // Opening the pages has already requested the saved list, so the count is taken now and
        // the later check asks for exactly one more request.
        int listed = calls(mServer, "GetUserSavedOBDPreference");
        core.findViewById(R.id.btnAddAdvisory).performClick();
        // Lets the confirm dialog open before press looks for its OK button.
        settle(800);
        press(core, R.id.btnApprove);

        List<JsonObject> prefs = mServer.records("advisoryPrefs");
        assertEquals(1, prefs.size());
        // Wheat is saved as category 101 and Pune as location 11.
        assertEquals("101", prefs.get(0).get("CatId").getAsString());
        assertEquals("11", prefs.get(0).get("LocId").getAsString());
        // OK refreshes the saved list once (the dialog used to answer both OK and cancel).
        assertEquals(listed + 1, calls(mServer, "GetUserSavedOBDPreference"));
        assertTrue(waitForText("Cereals > Wheat", 2000));

        // Back on the Latest tab, the list follows the new preference: Wheat's advisory appears
        // and the Rice advisory does not.
        tap("ADVISORY");
        assertTrue(waitForText("Wheat Sowing Window", 2000));
        assertTrue(AppTestSupport.textViews("Rice Stem Borer Alert").isEmpty());
    }

    @Test
    public void savedPreferenceIsDeletedOnlyAfterConfirming() throws Exception {
        // Rice (102) in Pune (11) is saved through the API before the screens open, so the first
        // page already lists its advisory.
        savePref("102", "11");
        CoreActivity core = AgriTechSteps.open(R.id.ltNewAdvisory);
        assertTrue(waitForText("Rice Stem Borer Alert", 1000));
        tap("SET ADVISORY");
        assertTrue(waitForText("Cereals > Rice", 1000));

        press(core, R.id.delete_btn);
        // Reject has to leave the preference on the server, so one record remains.
        press(core, R.id.btnReject);
        assertEquals(1, mServer.records("advisoryPrefs").size());

        press(core, R.id.delete_btn);
        press(core, R.id.btnApprove);
        // OK deletes the preference on the server and takes its row off the list.
        assertTrue(mServer.records("advisoryPrefs").isEmpty());
        assertTrue(AppTestSupport.textViews("Cereals > Rice").isEmpty());
        tap("ADVISORY");
        // The Set Advisory page beside it already says "NO DATA FOUND…": wait for the Latest page's own message.
        for (int i = 0; i < 40 && AppTestSupport.textViews("NO DATA FOUND").size() < 2; i++) {
            settle(50);
        }
        // The loop polls up to 40 × 50 ms, about two seconds; if the second message never appears,
        // this check fails.
        assertEquals(2, AppTestSupport.textViews("NO DATA FOUND").size());
        assertTrue(AppTestSupport.textViews("Rice Stem Borer Alert").isEmpty());
    }

    @Test
    public void advisoryDetailsShowMessageAndPauseAudioWhenLeft() throws Exception {
        savePref("101", "11");
        // Registers a 3000 ms media info for this file's URL, so the shadow player can prepare the
        // sound the details screen asks for.
        AgriTechSteps.sound("wheat-sowing.wav");
        final MediaPlayer[] player = new MediaPlayer[1];
        // The listener keeps the MediaPlayer that the details screen creates, so the test can ask
        // it whether it is playing.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
                player[0] = created;
            }
        });
        CoreActivity core = AgriTechSteps.open(R.id.ltNewAdvisory);
        assertTrue(waitForText("Wheat Sowing Window", 1000));
        tap("Wheat Sowing Window");

        // Under Robolectric the tap only records the Intent; the details activity is then built
        // and set up from it by hand.
        Intent next = shadowOf(core).getNextStartedActivity();
        ActivityController<NewAdvisoryDetailsActivity> details = Robolectric.buildActivity(NewAdvisoryDetailsActivity.class, next).setup();
        settle(300);
        assertEquals("Wheat Sowing Window", text(details.get(), R.id.textViewHeader));
        assertEquals("12 Nov 2023", text(details.get(), R.id.textViewDate));
        assertEquals("Maharashtra > Pune", text(details.get(), R.id.textViewLocationPath));
        assertTrue(text(details.get(), R.id.textViewDetails).startsWith("Sow wheat between 10 and 25 November"));
        // The sound is fetched from the advisory sound folder using the file name registered
        // above.
        assertEquals(DataSource.toDataSource("http://www.farm-portal.example/AdvisorySounds/wheat-sowing.wav"),
                shadowOf(player[0]).getDataSource());

        AudioPlayer audio = (AudioPlayer) details.get().findViewById(R.id.audioPlayer);
        // The play/pause view is reached by child positions inside AudioPlayer (child 1, then its
        // child 1, then its child 0), so a change to that layout moves it.
        View playPause = ((ViewGroup) ((ViewGroup) audio.getChildAt(1)).getChildAt(1)).getChildAt(0);
        playPause.performClick();
        assertTrue(player[0].isPlaying());
        details.pause();
        // Pausing the activity has to stop playback.
        assertFalse(player[0].isPlaying());
    }

    @Test
    public void searchShowsResultPagesAndAddsThemToPreferences() throws Exception {
        AgriTechSteps.sound("rice-borer.wav");
        CoreActivity search = openSearch().get();
        pick(search.findViewById(R.id.spinnerState), "Maharashtra");
        pick(search.findViewById(R.id.spinnerDistrict), "Pune");

        // The category screen searches its stored categories once three letters are typed.
        search.findViewById(R.id.linearCategory).performClick();
        CoreActivity categories = AppTestSupport.follow(search, CoreActivity.class);
        settle(500);
        ((TextView) categories.findViewById(R.id.edit1)).setText("Ric");
        // Typing three letters narrows the list; settle gives the filter time to run before Rice
        // is tapped.
        settle(300);
        tap("Rice");
        // Picking a category closes the category screen.
        assertTrue(categories.isFinishing());

        search.findViewById(R.id.btnSearchData).performClick();
        assertTrue(waitForText("Rice Stem Borer Alert", 2000));
        // Only Rice's advisory comes back for Maharashtra, Pune and Rice.
        assertTrue(AppTestSupport.textViews("Wheat Sowing Window").isEmpty());
        View add = search.findViewById(R.id.btnAddPref);
        // The add button shows once results are listed.
        assertEquals(View.VISIBLE, add.getVisibility());

        int listed = calls(mServer, "GetUserSavedOBDPreference");
        add.performClick();
        settle(800);
        press(search, R.id.btnApprove);
        assertEquals("102", mServer.records("advisoryPrefs").get(0).get("CatId").getAsString());
        assertEquals("11", mServer.records("advisoryPrefs").get(0).get("LocId").getAsString());
        // After OK, the search screen closes and the saved list is requested exactly once more.
        assertTrue(search.isFinishing());
        assertEquals(listed + 1, calls(mServer, "GetUserSavedOBDPreference"));
    }

    @Test
    public void searchNeedsStateAndShowsNoDataWhenNothingMatches() throws Exception {
        CoreActivity search = openSearch().get();
        search.findViewById(R.id.btnSearchData).performClick();
        // The toast is compared in lower case, so its capitalisation does not matter.
        assertEquals("please select a state", ShadowToast.getTextOfLatestToast().toString().toLowerCase());
        // A missing state stops the search before any request is sent.
        assertEquals(0, calls(mServer, "BindSeletedCategoryOBDData"));

        pick(search.findViewById(R.id.spinnerState), "Gujarat");
        pick(search.findViewById(R.id.spinnerDistrict), "Rajkot");
        search.findViewById(R.id.btnSearchData).performClick();
        settle(500);
        // Rajkot has no advisories: one search request goes out, the no-data text shows and the
        // add button stays hidden.
        assertEquals(1, calls(mServer, "BindSeletedCategoryOBDData"));
        assertTrue(search.findViewById(R.id.text1).isShown());
        assertFalse(search.findViewById(R.id.btnAddPref).isShown());
    }

    @Test
    public void categoryRefreshAfterASearchShowsTheCategoriesAgain() throws Exception {
        CoreActivity search = openSearch().get();
        search.findViewById(R.id.linearCategory).performClick();
        CoreActivity categories = AppTestSupport.follow(search, CoreActivity.class);
        assertTrue(waitForText("Wheat", 1000));
        ((TextView) categories.findViewById(R.id.edit1)).setText("Ric");
        settle(300);
        // While "Ric" is typed, the filter hides Wheat.
        assertTrue(AppTestSupport.textViews("Wheat").isEmpty());

        // Refresh brings back the full list, Wheat included.
        categories.btnRefresh.performClick();
        assertTrue(waitForText("Wheat", 1000));
    }

    @Test
    public void leavingTheSearchWithinASecondOfARefreshEndsQuietly() throws Exception {
        ActivityController<CoreActivity> search = openSearch();
        search.get().btnRefresh.performClick();
        // The activity is torn down right after the refresh. settle(1500) then runs any work the
        // refresh left queued, and an exception thrown from that work fails the test.
        search.pause().stop().destroy();
        settle(1500);
        assertTrue(search.get().isDestroyed());
    }

    /** Latest advisories, then the search in its toolbar. */
    private static ActivityController<CoreActivity> openSearch() throws Exception {
        CoreActivity latest = AgriTechSteps.open(R.id.ltNewAdvisory);
        latest.btnSearch.performClick();
        // The controller is returned so a caller can drive the search screen's lifecycle as well
        // as reach the activity.
        ActivityController<CoreActivity> search = AppTestSupport.followController(latest, CoreActivity.class);
        settle(500);
        return search;
    }

    private void savePref(String catId, String locId) throws Exception {
        // The request carries the user's token, so the preference belongs to the signed-in user.
        AppTestSupport.get("http://www.farm-portal.example/MobileApi/SaveUserOBDPreference?tokenId=" + mUser.tokenId
                + "&CatId=" + catId + "&LocId=" + locId);
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws if the id is missing from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
