/*
 * Covers the agri library pages reached through HomeScreen's Agri technology tile. It checks both
 * the screens and the server's records of library preferences and ratings. Each test runs against
 * its own server, which is started, with a user signed in, before the test and stopped after it.
 * savePref stores preferences through a direct API request, so a test can begin with rows already
 * listed. Buttons are pressed through AgriTechSteps.press, which looks for shown views in the
 * decor view.
 */
package com.LanlaRel.agrilibrary;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.agritechnology.AgriTechSteps.calls;
import static com.LanlaRel.agritechnology.AgriTechSteps.pick;
import static com.LanlaRel.agritechnology.AgriTechSteps.press;
import static com.LanlaRel.agritechnology.AgriTechSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.agritechnology.AgriTechSteps;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.CoreTransparentActivity;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The agri library (Gyan Bhandar, Set Gyan, its details and search), from HomeScreen's Agri technology tile. */
@RunWith(RobolectricTestRunner.class)
public class AgriLibraryTest {
    StandInServer mServer;
    LoginUserObj mUser;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void setGyanSavesPreferenceThatGyanBhandarListsAndDeleteRemoves() throws Exception {
        CoreActivity core = AgriTechSteps.open(R.id.ltAgriLib);
        tap("SET GYAN");
        assertEquals("MAHARASHTRA", text(core, R.id.spinnerState));
        assertEquals("PUNE", text(core, R.id.spinnerDistrict));
        core.findViewById(R.id.btnAdd).performClick();
        // Without a category, Add shows a toast and sends nothing.
        assertEquals("Please Select A Category", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(0, calls(mServer, "SaveUserIBDPreference"));

        AgriTechSteps.pickCategory(core, "Wheat");
        // The count is taken before Add, so the later check needs exactly one reload.
        int listed = calls(mServer, "GetUserSavedIBDPreference");
        core.findViewById(R.id.btnAdd).performClick();
        settle(600);
        press(core, R.id.btnApprove);
        JsonObject pref = mServer.records("libraryPrefs").get(0);
        // Wheat here is library category 201, and Pune is location 11.
        assertEquals("201", pref.get("CatId").getAsString());
        assertEquals("11", pref.get("LocId").getAsString());
        // OK reloads the preferences once (the dialog used to answer both OK and cancel).
        assertEquals(listed + 1, calls(mServer, "GetUserSavedIBDPreference"));
        // The saved row is shown in capitals as parent > category.
        assertTrue(waitForText("FIELD CROPS > WHEAT", 1000));

        press(core, R.id.delete_btn);
        press(core, R.id.btnApprove);
        assertTrue(mServer.records("libraryPrefs").isEmpty());
        assertTrue(AppTestSupport.textViews("FIELD CROPS > WHEAT").isEmpty());
    }

    @Test
    public void gyanBhandarRowShowsPagesAndBackAsksForRating() throws Exception {
        // Two preferences are stored first, so both rows are listed when the page opens.
        savePref("204", "12");
        savePref("201", "11");
        CoreActivity core = AgriTechSteps.open(R.id.ltAgriLib);

        // A category with no library items: a toast and back to the list.
        tap("LIVESTOCK > POULTRY");
        CoreTransparentActivity empty = AppTestSupport.follow(core, CoreTransparentActivity.class);
        settle(500);
        assertEquals("NO DATA FOUND", ShadowToast.getTextOfLatestToast().toString());
        // A page with no items finishes itself after the toast.
        assertTrue(empty.isFinishing());

        tap("FIELD CROPS > WHEAT");
        // The controller is kept so the page can be destroyed once it has finished.
        ActivityController<CoreTransparentActivity> leaving = AppTestSupport.followController(core, CoreTransparentActivity.class);
        CoreTransparentActivity details = leaving.get();
        assertTrue(waitForText("Wheat seed treatment", 1500));
        // The right arrow turns to the next page of items.
        details.findViewById(R.id.right).performClick();
        assertTrue(waitForText("Wheat irrigation schedule", 1500));

        details.onBackPressed();
        settle(300);
        // Rating without stars is refused with a toast.
        press(details, R.id.btnNow);
        assertEquals("Please Select Rating", ShadowToast.getTextOfLatestToast().toString());
        ratingBar(details).setRating(4);
        ((TextView) details.findViewById(R.id.etComments)).setText("Useful");
        press(details, R.id.btnNow);
        JsonObject rating = mServer.records("ratings").get(0);
        assertEquals("4", rating.get("ModuleId").getAsString());
        // The rating record carries ModuleId 4 and CatId 602, not the preference's 201.
        assertEquals("602", rating.get("CatId").getAsString());
        assertEquals("4", rating.get("Ratings").getAsString());
        assertEquals("Useful", rating.get("Comments").getAsString());
        // A successful rating finishes the page.
        assertTrue(details.isFinishing());
        // The finished page goes, as the system would take it, so the next wait sees the new page alone.
        leaving.pause().stop().destroy();

        // A page already rated lets Back leave at once.
        tap("FIELD CROPS > WHEAT");
        CoreTransparentActivity again = AppTestSupport.follow(core, CoreTransparentActivity.class);
        assertTrue(waitForText("Wheat seed treatment", 1500));
        again.findViewById(R.id.right).performClick();
        settle(500);
        again.onBackPressed();
        // Back leaves at once, and no second rating is stored.
        assertTrue(again.isFinishing());
        assertEquals(1, mServer.records("ratings").size());
    }

    @Test
    public void searchNeedsCategoryThenAddsResultToPreferences() throws Exception {
        CoreActivity library = AgriTechSteps.open(R.id.ltAgriLib);
        View setGyanState = library.findViewById(R.id.spinnerState);
        // The search form opens over the library page, which stays underneath with its own
        // spinners.
        library.btnSearch.performClick();
        CoreActivity search = AppTestSupport.follow(library, CoreActivity.class);
        settle(500);
        search.findViewById(R.id.buttonSearch).performClick();
        // Searching with no category is refused with a toast.
        assertEquals("SELECT CATEGORY", ShadowToast.getTextOfLatestToast().toString());

        pick(search.findViewById(R.id.spinnerState), "Gujarat");
        // A pick in the search form stays there: Set Gyan's spinner underneath keeps the user's state.
        assertEquals("MAHARASHTRA", ((TextView) setGyanState).getText().toString());
        pick(search.findViewById(R.id.spinnerDistrict), "Anand");
        AgriTechSteps.pickCategory(search, "Cotton");
        search.findViewById(R.id.buttonSearch).performClick();
        assertTrue(waitForText("Cotton pink bollworm", 1500));
        assertTrue(AppTestSupport.textViews("Wheat seed treatment").isEmpty());

        int listed = calls(mServer, "GetUserSavedIBDPreference");
        press(search, R.id.btnAddPref);
        press(search, R.id.btnApprove);
        JsonObject pref = mServer.records("libraryPrefs").get(0);
        assertEquals("202", pref.get("CatId").getAsString());
        // Cotton is category 202, and Anand is location 21.
        assertEquals("21", pref.get("LocId").getAsString());
        assertTrue(search.isFinishing());
        assertEquals(listed + 1, calls(mServer, "GetUserSavedIBDPreference"));
        // A single preference record shows that OK saved only once.
        assertFalse(mServer.records("libraryPrefs").size() > 1);
    }

    private void savePref(String catId, String locId) throws Exception {
        // The token ties the stored preference to the signed-in user.
        AppTestSupport.get("http://www.farm-portal.example/MobileApi/SaveUserIBDPreference?tokenId=" + mUser.tokenId
                + "&CatId=" + catId + "&LocId=" + locId);
    }

    private static RatingBar ratingBar(CoreTransparentActivity activity) {
        // The lookup goes through the decor view, which also reaches views added over the content
        // layout.
        return (RatingBar) activity.getWindow().getDecorView().findViewById(R.id.ratingBar);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
