/*
 * Exercises the registration form, CreateProfileActivity, against a StandInServer proxy that is
 * new for each test. setUp stores an English language, and the label rows fetched from the server,
 * in the app singleton lanlaRel, so the form's labels and toasts come out in English. Helpers type
 * the mobile and name, add a referral code through its dialog, and pick state, district and taluka
 * from spinners by English value, settling after each pick. Tests check the server's "users"
 * records and request log: a full registration followed by HomeScreen's first run, a referral code
 * kept across recreation, field-by-field validation, prefill from a known device, and refusal when
 * the device belongs to another mobile.
 */
package com.LanlaRel.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateProfileActivityTest {
    /**
     * Base for the API calls the test makes itself: fetching the label rows, and registering a
     * mobile as another device would.
     */
    private static final String MAIN = "http://www.agrimobile.example/MobileApi/";
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so users registered by one test are absent in the next.
        mServer = StandInServer.startAsProxy();
        // What the language screen stores on a first run: English and its labels.
        LanguageObj language = new LanguageObj();
        // The language id, names and culture that the label fetch and the registration requests
        // use ("en-US").
        language.languageId = "1";
        language.languageName = "English";
        language.langNameInEnglish = "English";
        language.culture = "en-US";
        lanlaRel.updateUserLanguage(language);
        LocaleLabelObj labels = new LocaleLabelObj();
        // Each row's RsKey maps to its RsValue in localHashMap, so label keys resolve to English
        // text once the table is stored.
        JSONArray rows = new JSONArray(AppTestSupport.get(MAIN + "getbylanguage?Language=en-US"));
        for (int i = 0; i < rows.length(); i++) {
            labels.localHashMap.put(rows.getJSONObject(i).getString("RsKey"), rows.getJSONObject(i).getString("RsValue"));
        }
        lanlaRel.updateLabelResponse(labels);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * setup() runs the activity through resume. The 800 ms settle lets the lookup by device id
     * reach the server, which the first test asserts right after opening.
     */
    private CreateProfileActivity open() throws Exception {
        CreateProfileActivity profile = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        AppTestSupport.settle(800);
        return profile;
    }

    /** Registers a mobile on the stand-in as another device would. */
    private void registerElsewhere(String mobile, String deviceId, String name) throws Exception {
        // The same registration request a form submit sends, bound to AppTestSupport.DEVICE_ID so
        // that this emulated device counts as registered. The prefill test expects the state,
        // district and taluka sent here to come back as the selected spinners.
        AppTestSupport.get(MAIN + "MOB_UserLogin_SVAM?UserName=" + mobile + "&firstname=" + name + "&Password=" + mobile
                + "&stateId=2&statename=Gujarat&districtId=21&districtname=Anand&OSType=&MobileId=" + deviceId
                + "&Latitude=0&Longitude=0&RefCode=&RegistrationId=&LanguageCulture=en-US&talukaid=212");
    }

    /** Mobile, name, the referral code added through its dialog, and Sinnar in Nashik. */
    private static void fillAsSuresh(Activity profile, String referralCode) throws Exception {
        type(profile, R.id.etKisanMob, "9833333333");
        type(profile, R.id.etKisanName, "Suresh Patil");
        // The referral code field lives in a dialog opened by tapping this text; the 300 ms settle
        // lets it appear before the field is looked up.
        profile.findViewById(R.id.txtReferlCode).performClick();
        AppTestSupport.settle(300);
        ((EditText) profile.findViewById(R.id.etReferalCode)).setText(referralCode);
        profile.findViewById(R.id.btnAddCode).performClick();
        // Picks go in the order state, district, taluka; pick settles after each one so that a
        // list filled by the previous choice is ready when searched.
        pick(profile, R.id.spKisanState, "Maharashtra");
        pick(profile, R.id.spKisanDist, "Nashik");
        pick(profile, R.id.spKisanTaluka, "Sinnar");
    }

    /**
     * A linear search by valueInEnglish. A name not offered throws AssertionError with that name,
     * so the test fails clearly instead of leaving the old selection in place. Every item must be
     * a LocationSpinnerObj, or the cast throws.
     */
    private static void pick(Activity a, int spinnerId, String name) throws Exception {
        Spinner spinner = (Spinner) a.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(((LocationSpinnerObj) spinner.getItemAtPosition(i)).valueInEnglish)) {
                spinner.setSelection(i);
                AppTestSupport.settle(500);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /**
     * On an empty spinner getSelectedItem returns null, and reading valueInEnglish then throws.
     */
    private static String selected(Activity a, int spinnerId) {
        return ((LocationSpinnerObj) ((Spinner) a.findViewById(spinnerId)).getSelectedItem()).valueInEnglish;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first record whose username is the mobile, or null when none matches; the
     * refusal test asserts that null.
     */
    private static JsonObject user(StandInServer server, String mobile) {
        for (JsonObject u : server.records("users")) {
            if (mobile.equals(u.get("username").getAsString())) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void registersAndOpensHomeWhoseFirstRunFollowsTheLoginAppPath() throws Exception {
        CreateProfileActivity profile = open();
        // Opening the form alone queries the login details by device id, before anything is typed.
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetLoginDetailsbyMobId?MobileId=" + AppTestSupport.DEVICE_ID));
        fillAsSuresh(profile, "AGRI 42");
        profile.findViewById(R.id.btnSubmitProf).performClick();
        AppTestSupport.settle(1000);

        // The talukaId "122" is what picking Sinnar in Nashik sends. The referral code is kept
        // exactly as typed, space included.
        JsonObject user = user(mServer, "9833333333");
        assertEquals("Suresh Patil", user.get("firstname").getAsString());
        assertEquals("122", user.get("talukaId").getAsString());
        assertEquals("AGRI 42", user.get("refCode").getAsString());
        // The token the app stored after registering must equal the one the server issued for this
        // user.
        assertEquals(user.get("token").getAsString(), lanlaRel.getInstance().getUserTokenId());
        assertEquals("Nashik", lanlaRel.getChatLocation().chatDistrictName);

        // HomeScreen's first run: profile figures from the login's AppPath, module map, page log.
        mServer.log.clear();
        HomeScreen home = AppTestSupport.follow(profile, HomeScreen.class);
        // Home is started with FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((home.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        AppTestSupport.settle(1500);
        String log = mServer.log.toString();
        // The first run fetches crop info with the new token and logs the CRM personal-detail
        // page. It sends nothing to the host that the next assertion excludes.
        assertTrue(log, log.contains("GET crm.agrimobile.example/CRMNew/CRM/Customer/GetCropInfo?tokenId=" + user.get("token").getAsString()));
        assertFalse(log, log.contains("203.0.113.10"));
        assertTrue(log, log.contains("InsertUserLog?tokenId=" + user.get("token").getAsString() + "&url=CRM/AddPersonalDetail"));
        // Module "8" is in the module map, and the first-run flag is cleared afterwards.
        assertNotNull(lanlaRel.getModuleMap().get("8"));
        assertFalse(lanlaRel.isFirstRun());
    }

    @Test
    public void referralCodeAddedBeforeTurningThePhoneIsSent() throws Exception {
        // The controller is kept so that the same activity can be recreated, as on a screen
        // rotation.
        ActivityController<CreateProfileActivity> turned = Robolectric.buildActivity(CreateProfileActivity.class).setup();
        AppTestSupport.settle(800);
        CreateProfileActivity profile = turned.get();
        fillAsSuresh(profile, "AGRI42");

        // recreate() destroys the activity and builds a new one with the saved state. turned.get()
        // then returns the new instance, so the submit below uses only what that state restored.
        turned.recreate();
        AppTestSupport.settle(500);
        turned.get().findViewById(R.id.btnSubmitProf).performClick();
        AppTestSupport.settle(1000);
        assertEquals("AGRI42", user(mServer, "9833333333").get("refCode").getAsString());
    }

    @Test
    public void submitValidatesEachFieldInTurn() throws Exception {
        CreateProfileActivity profile = open();
        // Columns are mobile, name, state, district, a taluka column and the expected toast. Each
        // row fixes one more field, so its toast is the next check that fails, in the form's
        // order.
        String[][] steps = {
                {"98111", "", "", "", "", "Username is your mobile number, which should be 10 digits"},
                {"9811111111", "", "", "", "", "Please enter your first name"},
                {"9811111111", "Ram3", "", "", "", "Only Alphabets Are Allowed"},
                {"9811111111", "Ram", "", "", "", "Please select a State"},
                {"9811111111", "Ram", "Punjab", "", "", "Please select a District"},
                {"9811111111", "Ram", "Punjab", "Ludhiana", "", "Please select a Taluka"},
        };
        for (String[] step : steps) {
            type(profile, R.id.etKisanMob, step[0]);
            type(profile, R.id.etKisanName, step[1]);
            // From the second Punjab row on, Punjab is already selected and the state pick is
            // skipped.
            if (!step[2].isEmpty() && !step[2].equals(selected(profile, R.id.spKisanState))) {
                pick(profile, R.id.spKisanState, step[2]);
            }
            if (!step[3].isEmpty()) {
                pick(profile, R.id.spKisanDist, step[3]);
            }
            profile.findViewById(R.id.btnSubmitProf).performClick();
            // 100 ms is enough time for the validation toast.
            AppTestSupport.settle(100);
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        // None of the six rejected submits sent the registration request.
        assertFalse(mServer.log.toString().contains("MOB_UserLogin_SVAM"));
    }

    @Test
    public void knownDeviceFillsAndLocksTheForm() throws Exception {
        // The registration comes before open, so the form finds this device when it first starts.
        registerElsewhere("9844444444", AppTestSupport.DEVICE_ID, "Mahesh");
        CreateProfileActivity profile = open();
        AppTestSupport.settle(800);
        assertEquals("9844444444", text(profile, R.id.etKisanMob));
        assertEquals("Mahesh", text(profile, R.id.etKisanName));
        assertEquals("Gujarat", selected(profile, R.id.spKisanState));
        assertEquals("Anand", selected(profile, R.id.spKisanDist));
        // The taluka comes from the talukaid sent in registerElsewhere.
        assertEquals("Petlad", selected(profile, R.id.spKisanTaluka));
        // The prefilled mobile and taluka are disabled, so they can't be edited.
        assertFalse(profile.findViewById(R.id.etKisanMob).isEnabled());
        assertFalse(profile.findViewById(R.id.spKisanTaluka).isEnabled());
    }

    @Test
    public void deviceOfAnotherMobileShowsTheLoginErrorAndNoLogin() throws Exception {
        CreateProfileActivity profile = open();
        // Here the registration comes after open, so the form starts empty and only the check made
        // on submit finds the device.
        registerElsewhere("9855555555", AppTestSupport.DEVICE_ID, "Mahesh");
        type(profile, R.id.etKisanMob, "9811111111");
        type(profile, R.id.etKisanName, "Suresh");
        pick(profile, R.id.spKisanState, "Maharashtra");
        pick(profile, R.id.spKisanDist, "Pune");
        pick(profile, R.id.spKisanTaluka, "Haveli");
        // Clearing the log means the assertion below sees only what the submit sent.
        mServer.log.clear();
        profile.findViewById(R.id.btnSubmitProf).performClick();
        AppTestSupport.settle(1000);
        assertTrue(AppTestSupport.waitForText("This Device Is Already Registered With Another Mobile Number", 500));
        // The mobile field now shows the number already registered on this device, not the one
        // typed.
        assertEquals("9855555555", text(profile, R.id.etKisanMob));
        assertFalse(mServer.log.toString().contains("MOB_UserLogin_SVAM"));
        // No registration request was sent and no user record was made for the typed mobile.
        assertEquals(null, user(mServer, "9811111111"));
    }

    @Test
    public void leavingTheMobileFieldLooksTheUserUpAndShowsNoNullName() throws Exception {
        CreateProfileActivity profile = open();
        EditText mobile = (EditText) profile.findViewById(R.id.etKisanMob);
        // Focus, then text, then focus moved to the name field: leaving the mobile field triggers
        // a lookup by username, with an empty MobileId.
        mobile.requestFocus();
        mobile.setText("9800000003");
        profile.findViewById(R.id.etKisanName).requestFocus();
        AppTestSupport.settle(800);
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetLoginDetailsbyMobId?MobileId=&username=9800000003"));
        // The name field holds a single space, with no "null" text, and the state comes from the
        // looked-up user.
        assertEquals(" ", text(profile, R.id.etKisanName));
        assertEquals("Gujarat", selected(profile, R.id.spKisanState));
    }
}
