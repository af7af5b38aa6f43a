/*
 * Covers land details in My profile along two paths. In the first, a record is added through the
 * form after two refused saves. In the second, a record is posted up front by ProfileSteps.post,
 * then edited and deleted. Each test opens the list through openLand, then checks the
 * "profileLand" records in mServer and the list rows, and after the add also checks the drawer's
 * completion figure. Deletion goes through a confirmation dialog whose approve button clickShown
 * finds across all windows.
 */
package com.LanlaRel.myprofile.landdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.myprofile.ProfileSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LandDetailActivityTest {
    private StandInServer mServer;
    /**
     * The signed-in user, whose token is sent with the up-front post.
     */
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
     * Opens My profile and then the land list, waiting at most 5 s for a
     * GetDataFromQuickMasterType request to be served before returning the controller.
     */
    private ActivityController<LandDetailActivity> openLand() throws Exception {
        ActivityController<LandDetailActivity> land = ProfileSteps.open(ProfileSteps.openMyProfile(), R.id.ltLandDetail, LandDetailActivity.class);
        ProfileSteps.awaitRequest("GetDataFromQuickMasterType");
        return land;
    }

    @Test
    public void addLandAfterARefusedFormShowsInListAndCompletion() throws Exception {
        ActivityController<LandDetailActivity> landC = openLand();
        LandDetailActivity land = landC.get();
        // With no land stored yet, the list is expected to report the empty result by toast.
        assertEquals("No Records Found", ProfileSteps.toast());

        ActivityController<AddLandActivity> addC = ProfileSteps.open(land, R.id.btnAddLand, AddLandActivity.class);
        AddLandActivity add = addC.get();
        add.findViewById(R.id.btnSaveLand).performClick();
        assertEquals("Please select land type", ProfileSteps.toast());

        ProfileSteps.pick(add, R.id.spLandType, "Irrigated");
        ProfileSteps.pick(add, R.id.spLandTopography, "Plain");
        ProfileSteps.pick(add, R.id.spSoilType, "Black");
        ProfileSteps.type(add, R.id.etLandArea, "5");
        add.findViewById(R.id.btnSaveLand).performClick();
        // Type, topography, soil and area are now given, so the refusal moves on to the missing
        // area unit.
        assertEquals("Please select area unit", ProfileSteps.toast());
        ProfileSteps.pick(add, R.id.spAreaUnit, "Acre");
        ProfileSteps.saveAndClose(add, R.id.btnSaveLand);
        addC.pause().stop().destroy();

        JsonObject stored = mServer.records("profileLand").get(0);
        assertEquals("Irrigated", stored.get("landtype").getAsString());
        assertEquals(5, stored.get("area").getAsInt());

        landC.pause().resume(); // back on the list, which reloads once
        assertTrue(AppTestSupport.waitForText("Irrigated", 5000));
        assertTrue(AppTestSupport.waitForText("Acre", 1000));
        // Adding land lifts the drawer figure from the 20% of openMyProfile's first-run state to
        // 40%.
        assertEquals("40%", ProfileSteps.drawerCompletion(land));
    }

    @Test
    public void editKeepsChoicesAndDeleteAsksFirst() throws Exception {
        // The record is posted with id 0 before the screen opens, so the list finds one land entry
        // on its first load.
        ProfileSteps.post("CustomerApi/SaveLandDetails", mUser.tokenId, "{\"Id\":0,\"landtypeId\":\"2\",\"landtopographyId\":\"3\","
                + "\"soiltypeId\":\"1\",\"area\":\"4\",\"areaUnitId\":\"2\",\"isActive\":true}");
        final ActivityController<LandDetailActivity> landC = openLand();
        final LandDetailActivity land = landC.get();
        assertTrue(AppTestSupport.waitForText("Rainfed", 3000));

        ProfileSteps.clickRow(land, R.id.recylLandView, 0, R.id.imgEdit);
        ActivityController<AddLandActivity> editC = org.robolectric.Robolectric.buildActivity(AddLandActivity.class,
                org.robolectric.Shadows.shadowOf(land).getNextStartedActivity()).setup();
        AddLandActivity edit = editC.get();
        AppTestSupport.settle(300);
        assertEquals("Rainfed", ProfileSteps.selected(edit, R.id.spLandType));
        assertEquals("Terraced", ProfileSteps.selected(edit, R.id.spLandTopography));
        assertEquals("Hectare", ProfileSteps.selected(edit, R.id.spAreaUnit));
        ProfileSteps.type(edit, R.id.etLandArea, "7");
        ProfileSteps.saveAndClose(edit, R.id.btnSaveLand);
        editC.pause().stop().destroy();
        assertEquals(1, mServer.records("profileLand").size());
        assertEquals(7, mServer.records("profileLand").get(0).get("area").getAsInt());

        landC.pause().resume();
        // Resuming reloads the list, and the wait lets the rows bind before clickRow reaches row
        // 0.
        AppTestSupport.settle(800);
        ProfileSteps.clickRow(land, R.id.recylLandView, 0, R.id.imgDelete);
        assertTrue(AppTestSupport.waitForText("Want to delete?", 2000));
        // Tapping delete only opens the question; nothing is removed on the server until the
        // approve button is clicked.
        assertEquals(1, mServer.records("profileLand").size());
        ProfileSteps.clickShown(R.id.btnApprove);
        ProfileSteps.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mServer.records("profileLand").isEmpty();
            }
        });
        // until gives up after 8 s without failing, so the emptiness is asserted again here.
        assertTrue(mServer.records("profileLand").isEmpty());
        AppTestSupport.settle(500);
        // After the removal on the server, the list's adapter is expected to hold no rows at all.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) land.findViewById(R.id.recylLandView)).getAdapter().getItemCount());
    }
}
