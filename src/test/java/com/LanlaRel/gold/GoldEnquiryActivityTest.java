/*
 * Drives the gold enquiry screen with Robolectric against a StandInServer started before each test
 * and stopped after it. Each test signs in and opens GoldActivity from the Financial services tile
 * through FinanceSteps.open. It then taps through to GoldEnquiryActivity with openEnquiry.
 * Assertions read three things: the server's financeGold records, the server's call log through
 * calls, and the screen itself, meaning the last toast, the form fields and the list tab's
 * RecyclerView rows.
 */
package com.LanlaRel.gold;

import static com.LanlaRel.AppTestSupport.follow;
import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.financialservices.FinanceSteps.calls;
import static com.LanlaRel.financialservices.FinanceSteps.pick;
import static com.LanlaRel.financialservices.FinanceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.financialservices.FinanceSteps;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/** Gold enquiries from HomeScreen's Financial services tile: add, list (cached) and delete. */
@RunWith(RobolectricTestRunner.class)
public class GoldEnquiryActivityTest {
    /**
     * Its records(...) lists are seeded and read directly, and its request log is what calls(...)
     * counts.
     */
    StandInServer mServer;
    /**
     * Signed-in user whose userId a stored enquiry must carry.
     */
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

    /**
     * Returns the started GoldEnquiryActivity only after the chained spinner loads have had time
     * to run. Callers read the state and district selections straight away, so the settle must
     * cover the whole chain.
     */
    private GoldEnquiryActivity openEnquiry(GoldActivity gold) throws Exception {
        gold.findViewById(R.id.ltGoldEnquiry).performClick();
        GoldEnquiryActivity enquiry = follow(gold, GoldEnquiryActivity.class);
        // States, then the user's state's districts, then the district preselected after 500 ms.
        settle(1500);
        return enquiry;
    }

    /**
     * Counts adapter items, not child views, so rows laid out off screen still count.
     */
    private static int rows(GoldEnquiryActivity enquiry) {
        return ((RecyclerView) enquiry.findViewById(R.id.recylGoldList)).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void enquiryIsStoredForTheUserAndListedFromTheCache() throws Exception {
        GoldActivity gold = FinanceSteps.open(R.id.ltGold, GoldActivity.class);
        GoldEnquiryActivity enquiry = openEnquiry(gold);
        // The name field arrives prefilled from the signed-in user.
        assertEquals("Suresh", text(enquiry.getWindow().getDecorView(), R.id.etPersonName));
        // Upper-casing lets the check ignore the case of the spinner's entries; both spinners
        // default to the user's own state and district.
        assertEquals("MAHARASHTRA", ((SearchableSpinner) enquiry.findViewById(R.id.spinnerGoldState)).getSelectedItem().toString().toUpperCase());
        assertEquals("PUNE", ((SearchableSpinner) enquiry.findViewById(R.id.spinnerGoldDistrict)).getSelectedItem().toString().toUpperCase());
        // The other user's enquiry (seed) is not listed.
        assertEquals(0, rows(enquiry));

        // Only product type, contact and remarks are set. Name, state and district keep their
        // prefilled values, and those are what the stored record must carry.
        pick((SearchableSpinner) enquiry.findViewById(R.id.spinnerProductType), "Gold Bar");
        ((EditText) enquiry.findViewById(R.id.editTextContactNo)).setText("9822222222");
        ((EditText) enquiry.findViewById(R.id.editTextRemarks)).setText("Ten grams");
        enquiry.findViewById(R.id.buttonSubmit).performClick();
        settle(1000);

        // The toast is compared after the same translation the screen applies, ignoring case.
        assertTrue(toast().equalsIgnoreCase(UtilsMethods.getTranslate(enquiry.getString(R.string.submit_succesfull))));
        List<JsonObject> stored = mServer.records("financeGold");
        // The newest record is the last one added, so the seeded record of another user is never
        // picked here.
        JsonObject saved = stored.get(stored.size() - 1);
        assertEquals(mUser.userId, saved.get("userId").getAsString());
        // All six fields are joined so a mismatch shows them together. TypeId 2 is what the Gold
        // Bar pick sends, and 1 and 11 are the ids of the preselected state and district.
        assertEquals("Suresh|2|Ten grams|9822222222|1|11", saved.get("Name").getAsString() + "|" + saved.get("TypeId").getAsString()
                + "|" + saved.get("Remarks").getAsString() + "|" + saved.get("ContactNo").getAsString()
                + "|" + saved.get("StateId").getAsString() + "|" + saved.get("DistrictId").getAsString());
        // The form is cleared and the list tab shows the new enquiry.
        assertEquals("", text(enquiry.getWindow().getDecorView(), R.id.editTextContactNo));
        ((TabLayout) enquiry.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The short settle lets the list lay out after the tab switch, so getChildAt(0) is not
        // null.
        settle(200);
        assertEquals(1, rows(enquiry));
        View row = ((RecyclerView) enquiry.findViewById(R.id.recylGoldList)).getChildAt(0);
        assertEquals("Gold Bar", text(row, R.id.txtGoldType));
        assertEquals("9822222222", text(row, R.id.txtGoldContactNo));
        assertEquals("Ten grams", text(row, R.id.txtGoldRemarks));

        // A later open lists the cached enquiries without asking the server again.
        int fetched = calls(mServer, "GetGoldDetails").size();
        // Reopening from the same GoldActivity must add no GetGoldDetails call, so the count taken
        // just before serves as the baseline.
        GoldEnquiryActivity again = openEnquiry(gold);
        assertEquals(1, rows(again));
        assertEquals(fetched, calls(mServer, "GetGoldDetails").size());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheEnquiry() throws Exception {
        // Seeded for this user before any screen opens, so the first list load already returns it.
        JsonObject earlier = new JsonObject();
        earlier.addProperty("userId", mUser.userId);
        earlier.addProperty("GoldId", "777");
        earlier.addProperty("Name", "Suresh");
        earlier.addProperty("TypeId", "3");
        earlier.addProperty("Remarks", "Bangles");
        earlier.addProperty("ContactNo", "9811111111");
        earlier.addProperty("CreatedDate", "01-Mar-2024");
        mServer.records("financeGold").add(earlier);
        GoldEnquiryActivity enquiry = openEnquiry(FinanceSteps.open(R.id.ltGold, GoldActivity.class));
        ((TabLayout) enquiry.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle(200);
        assertEquals(1, rows(enquiry));
        View decor = enquiry.getWindow().getDecorView();
        View row = ((RecyclerView) enquiry.findViewById(R.id.recylGoldList)).getChildAt(0);
        // The seeded TypeId 3 shows as Jewellery, so the row maps the type id to its name.
        assertEquals("Jewellery", text(row, R.id.txtGoldType));

        // The first tap only asks for confirmation. Reject must keep the record and send no
        // DELETEGOLDDETAILS call.
        row.findViewById(R.id.imgDelete).performClick();
        settle(300);
        decor.findViewById(R.id.btnReject).performClick();
        settle(300);
        assertTrue(mServer.records("financeGold").contains(earlier));
        assertEquals(0, calls(mServer, "DELETEGOLDDETAILS").size());

        // The same row view is still valid because nothing was removed. Approve then deletes on
        // the server, empties the list and shows the no-data text.
        row.findViewById(R.id.imgDelete).performClick();
        settle(300);
        decor.findViewById(R.id.btnApprove).performClick();
        settle(800);
        assertTrue(!mServer.records("financeGold").contains(earlier));
        assertEquals(0, rows(enquiry));
        assertEquals(View.VISIBLE, enquiry.findViewById(R.id.txtGoldNoData).getVisibility());
    }

    @Test
    public void incompleteFormIsRefusedWithoutSending() throws Exception {
        // Submits follow the screen's check order: name, then product type, then contact number. A
        // single space already counts as no name.
        GoldEnquiryActivity enquiry = openEnquiry(FinanceSteps.open(R.id.ltGold, GoldActivity.class));
        View submit = enquiry.findViewById(R.id.buttonSubmit);
        EditText name = (EditText) enquiry.findViewById(R.id.etPersonName);
        name.setText(" ");
        submit.performClick();
        assertTrue(toast().equalsIgnoreCase(UtilsMethods.getTranslate(enquiry.getString(R.string.please_enter_your_name))));
        name.setText("Suresh");
        submit.performClick();
        assertTrue(toast().equalsIgnoreCase(UtilsMethods.getTranslate(enquiry.getString(R.string.please_select_gold_type))));
        pick((SearchableSpinner) enquiry.findViewById(R.id.spinnerProductType), "Gold Coin");
        submit.performClick();
        assertTrue(toast().equalsIgnoreCase(UtilsMethods.getTranslate(enquiry.getString(R.string.please_enter_gold_contact_no))));
        settle(300);
        // None of the refused submits may reach InsertGoldDetails; the settle gives a stray
        // request time to be logged.
        assertEquals(0, calls(mServer, "InsertGoldDetails").size());
    }
}
