/*
 * Walks a crop record from the My profile list through AddCropActivity and back. Every form field
 * is filled, and the save is checked against what mServer stored under "profileCrop". The list is
 * then reloaded, and the edit form is checked to reopen with the saved season and crop before the
 * area is changed. A final count of one stored record shows that the edit replaced the record
 * instead of adding one.
 */
package com.LanlaRel.myprofile.cropdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.myprofile.ProfileSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CropDetailActivityTest {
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
    public void addCropThenEditKeepsSeasonAndCrop() throws Exception {
        ActivityController<CropDetailActivity> listC = ProfileSteps.open(ProfileSteps.openMyProfile(), R.id.ltCropDetail, CropDetailActivity.class);
        CropDetailActivity list = listC.get();
        // Waits at most 5 s for the list screen's Common/GetCrops request to be served before the
        // add form is opened.
        ProfileSteps.awaitRequest("Common/GetCrops");

        ActivityController<AddCropActivity> addC = ProfileSteps.open(list, R.id.btnAddCrop, AddCropActivity.class);
        AddCropActivity add = addC.get();
        // pick throws AssertionError when a spinner lacks the text, so each value picked below
        // must already be listed when the form is set up.
        ProfileSteps.pick(add, R.id.spCropPeriod, "2024-2025");
        ProfileSteps.pick(add, R.id.spCropSeason, "Kharif");
        ProfileSteps.pick(add, R.id.spCropName, "Cotton");
        ProfileSteps.type(add, R.id.etCropArea, "3");
        ProfileSteps.pick(add, R.id.spAreaUnit, "Acre");
        ProfileSteps.type(add, R.id.etCropProduc, "12");
        // The date as the picker writes it (the picker's field hides the keyboard through the
        // focused view, which the test window does not report).
        ProfileSteps.type(add, R.id.etSowingDate, "06/20/2024");
        assertEquals("06/20/2024", ProfileSteps.text(add, R.id.etSowingDate));
        ProfileSteps.saveAndClose(add, R.id.btnSaveCrop);
        addC.pause().stop().destroy();

        // The stored record keeps the crop name as text and the sowing date exactly as typed,
        // month first.
        JsonObject stored = mServer.records("profileCrop").get(0);
        assertEquals("Cotton", stored.get("crop").getAsString());
        assertEquals("06/20/2024", stored.get("sowing_date").getAsString());
        listC.pause().resume();
        assertTrue(AppTestSupport.waitForText("Cotton", 5000));

        // Edit: the form opens with the record's choices, so Save goes through unchanged.
        ProfileSteps.clickRow(list, R.id.recylCropView, 0, R.id.imgEdit);
        // clickRow's tap on the edit icon only records the started intent, so the form is built
        // here from that intent and gets whatever the row put in it.
        ActivityController<AddCropActivity> editC = Robolectric.buildActivity(AddCropActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddCropActivity edit = editC.get();
        AppTestSupport.settle(300);
        assertEquals("Kharif", ProfileSteps.selected(edit, R.id.spCropSeason));
        assertEquals("Cotton", ProfileSteps.selected(edit, R.id.spCropName));
        ProfileSteps.type(edit, R.id.etCropArea, "4");
        ProfileSteps.saveAndClose(edit, R.id.btnSaveCrop);
        assertEquals(1, mServer.records("profileCrop").size());
        // Area 3 became 4 on the same record, which is still the only one stored.
        assertEquals(4, mServer.records("profileCrop").get(0).get("area").getAsInt());
    }
}
