/*
 * Drives the animal-detail screens the way a user does. It opens the list from My profile, adds a
 * record through AddAnimalActivity after one refused save, then reopens the list and edits that
 * same record. Each check after a save reads the records mServer holds under "profileAnimal", so
 * the edit is shown to change the one stored record rather than add a second.
 */
package com.LanlaRel.myprofile.animaldetail;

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
public class AnimalDetailActivityTest {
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
    public void addAnimalThenEditKeepsType() throws Exception {
        ActivityController<AnimalDetailActivity> listC = ProfileSteps.open(ProfileSteps.openMyProfile(), R.id.ltAnimalDetail, AnimalDetailActivity.class);
        AnimalDetailActivity list = listC.get();
        ProfileSteps.awaitRequest("QuickMaster/GetAnimalTypes");

        ActivityController<AddAnimalActivity> addC = ProfileSteps.open(list, R.id.btnAddAnimal, AddAnimalActivity.class);
        AddAnimalActivity add = addC.get();
        ProfileSteps.pick(add, R.id.spAnimalType, "Buffalo");
        add.findViewById(R.id.btnSaveAnimal).performClick();
        // The first save is made before any count is typed, so the form is expected to refuse it
        // with this toast and stay open.
        assertEquals("Please enter animal count", ProfileSteps.toast());
        ProfileSteps.type(add, R.id.etAnimalCount, "2");
        ProfileSteps.saveAndClose(add, R.id.btnSaveAnimal);
        addC.pause().stop().destroy();

        // Pausing and resuming the list replays the return from the form, and the new type is then
        // awaited for up to 5 s.
        listC.pause().resume();
        assertTrue(AppTestSupport.waitForText("Buffalo", 5000));

        // Row 0 is the list's header row.
        ProfileSteps.clickRow(list, R.id.recylAnimalView, 1, R.id.imgEdit);
        ActivityController<AddAnimalActivity> editC = Robolectric.buildActivity(AddAnimalActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddAnimalActivity edit = editC.get();
        AppTestSupport.settle(300);
        assertEquals("Buffalo", ProfileSteps.selected(edit, R.id.spAnimalType));
        ProfileSteps.type(edit, R.id.etAnimalCount, "3");
        ProfileSteps.saveAndClose(edit, R.id.btnSaveAnimal);
        // There is one record after two saves, because the edit changed the stored count from 2 to
        // 3 instead of posting a new record.
        assertEquals(1, mServer.records("profileAnimal").size());
        assertEquals(3, mServer.records("profileAnimal").get(0).get("animalCount").getAsInt());
    }
}
