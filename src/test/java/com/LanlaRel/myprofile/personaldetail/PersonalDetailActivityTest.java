/*
 * Edits the personal details reached from My profile. The details screen shows the user's name,
 * district and state, and the edit form opens with state and district preselected. Two saves are
 * refused, one for a digit in the name and one for an incomplete email, before a valid save closes
 * the form. The stored "profileCustomers" record and the reloaded details screen are then checked
 * against the values fill typed.
 */
package com.LanlaRel.myprofile.personaldetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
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
public class PersonalDetailActivityTest {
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
     * Fills the form's fields with fixed values and the given email. State and district are picked
     * only once their spinners list them, since pickWhenListed waits up to 8 s for each.
     */
    private void fill(AddPersonalActivity form, String email) throws Exception {
        ProfileSteps.type(form, R.id.etPersonName, "Suresh Patil");
        ((Spinner) form.findViewById(R.id.spGenderType)).setSelection(2); // GENDER, FEMALE, MALE
        ProfileSteps.type(form, R.id.etPersonAge, "41");
        ProfileSteps.type(form, R.id.etPersonEmail, email);
        ProfileSteps.type(form, R.id.etFathHusbName, "Ramrao");
        ProfileSteps.type(form, R.id.etVillage, "Gondal");
        ProfileSteps.type(form, R.id.etPrimProfes, "Farming");
        // The state is chosen first, and Rajkot is then awaited in the district spinner's list.
        ProfileSteps.pickWhenListed(form, R.id.spKisanProfileState, "Gujarat");
        ProfileSteps.pickWhenListed(form, R.id.spKisanProfileDist, "Rajkot");
    }

    @Test
    public void editPersonalDetailsAfterRefusedEmail() throws Exception {
        ActivityController<PersonalDetailActivity> detailC = ProfileSteps.open(ProfileSteps.openMyProfile(), R.id.ltPersonalDetail, PersonalDetailActivity.class);
        PersonalDetailActivity detail = detailC.get();
        assertEquals("Suresh", ProfileSteps.text(detail, R.id.txtPersonName));
        assertEquals("Pune", ProfileSteps.text(detail, R.id.txtDistrict));
        assertEquals("Maharashtra", ProfileSteps.text(detail, R.id.txtState));

        ActivityController<AddPersonalActivity> formC = ProfileSteps.open(detail, R.id.imgEdit, AddPersonalActivity.class);
        AddPersonalActivity form = formC.get();
        // The form's spinners are read only after a district request has been served.
        ProfileSteps.awaitRequest("Getlocationsdistrictformobilewithouttoken");
        assertEquals("Maharashtra", ProfileSteps.selected(form, R.id.spKisanProfileState));
        assertEquals("Pune", ProfileSteps.selected(form, R.id.spKisanProfileDist));
        ProfileSteps.type(form, R.id.etPersonName, "Suresh 2");
        form.findViewById(R.id.btnSavePersonal).performClick();
        // A digit in the name is refused with this toast, and the form stays open.
        assertEquals("Only Alphabets Are Allowed", ProfileSteps.toast());

        fill(form, "suresh@");
        form.findViewById(R.id.btnSavePersonal).performClick();
        assertEquals("Please Enter Valid Email", ProfileSteps.toast());
        ProfileSteps.type(form, R.id.etPersonEmail, "suresh@example.in");
        ProfileSteps.saveAndClose(form, R.id.btnSavePersonal);
        formC.pause().stop().destroy();

        JsonObject stored = mServer.records("profileCustomers").get(0);
        assertEquals("Rajkot", stored.get("DistrictName").getAsString());
        // Position 2 of the gender spinner is stored as "M".
        assertEquals("M", stored.get("gender").getAsString());
        assertEquals(41, stored.get("age").getAsInt());
        detailC.pause().resume(); // back on the details, which reload once
        assertTrue(AppTestSupport.waitForText("Suresh Patil", 5000));
        // The reloaded screen shows the new district and state in place of the first-run Pune and
        // Maharashtra.
        assertEquals("Rajkot", ProfileSteps.text(detail, R.id.txtDistrict));
        assertEquals("Gujarat", ProfileSteps.text(detail, R.id.txtState));
        assertEquals("suresh@example.in", ProfileSteps.text(detail, R.id.txtPersonEmail));
    }
}
