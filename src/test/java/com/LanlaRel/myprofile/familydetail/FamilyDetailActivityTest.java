/*
 * Adds and then edits a family member through the My profile family list. The add form is first
 * saved with only a name to check the relationship prompt, then completed. The stored
 * "profileFamily" record, the reloaded list and the edit form's preselected relation and literacy
 * are checked in turn. The edit must leave a single record whose age moved from 17 to 18.
 */
package com.LanlaRel.myprofile.familydetail;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FamilyDetailActivityTest {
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
    public void addMemberThenEditKeepsRelationAndLiteracy() throws Exception {
        ActivityController<FamilyDetailActivity> listC = ProfileSteps.open(ProfileSteps.openMyProfile(), R.id.ltFamilyDetail, FamilyDetailActivity.class);
        FamilyDetailActivity list = listC.get();
        // The add form is opened only after the list screen's QuickMaster/GetLiteracy request has
        // been served, or after 5 s.
        ProfileSteps.awaitRequest("QuickMaster/GetLiteracy");

        ActivityController<AddFamilyActivity> addC = ProfileSteps.open(list, R.id.btnAddFamily, AddFamilyActivity.class);
        AddFamilyActivity add = addC.get();
        ProfileSteps.type(add, R.id.etMemberName, "Anil");
        add.findViewById(R.id.btnSaveFamily).performClick();
        // A name alone is not enough: the form is expected to point out the missing relationship
        // first, without closing.
        assertEquals("Please select Relationship", ProfileSteps.toast());
        ProfileSteps.pick(add, R.id.spRelation, "Son");
        ProfileSteps.type(add, R.id.etMemberAge, "17");
        ProfileSteps.pick(add, R.id.spLiteracy, "Secondary");
        ProfileSteps.saveAndClose(add, R.id.btnSaveFamily);
        addC.pause().stop().destroy();
        assertEquals("Son", mServer.records("profileFamily").get(0).get("relationship").getAsString());

        listC.pause().resume();
        assertTrue(AppTestSupport.waitForText("Anil", 5000));
        // The shorter 1 s wait is enough because the row holding the name is already shown.
        assertTrue(AppTestSupport.waitForText("Secondary", 1000));

        // Unlike the animal list, this list is reached at adapter position 0 for its first member.
        ProfileSteps.clickRow(list, R.id.recylFamilyView, 0, R.id.imgEdit);
        ActivityController<AddFamilyActivity> editC = Robolectric.buildActivity(AddFamilyActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddFamilyActivity edit = editC.get();
        AppTestSupport.settle(300);
        assertEquals("Son", ProfileSteps.selected(edit, R.id.spRelation));
        assertEquals("Secondary", ProfileSteps.selected(edit, R.id.spLiteracy));
        ProfileSteps.type(edit, R.id.etMemberAge, "18");
        ProfileSteps.saveAndClose(edit, R.id.btnSaveFamily);
        assertEquals(1, mServer.records("profileFamily").size());
        assertEquals(18, mServer.records("profileFamily").get(0).get("age").getAsInt());
    }
}
