/*
 * Exercises the loan application mode of CoreActivity, reached through the Financial services loan
 * tile. Each test signs in and may seed this user's applications through pendingLoan. It then
 * opens the screen with open(), which stores the activity in mCore so the text, type, choose and
 * submit helpers act on it. The tests cover what a submit stores or refuses, the listing and its
 * detail screen, and delete with confirmation. They also check that leaving during a refresh, or
 * getting a refused reply, ends with no progress dialog and no crash.
 */
package com.LanlaRel.loan;

import static com.LanlaRel.AppTestSupport.follow;
import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.financialservices.FinanceSteps.busy;
import static com.LanlaRel.financialservices.FinanceSteps.calls;
import static com.LanlaRel.financialservices.FinanceSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.financialservices.FinanceSteps;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;

/** Loan applications from HomeScreen's Financial services tile (CoreActivity's loan modes). */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    /**
     * Its financeLoans list is seeded and read directly; its call log counts InsertLoanDetails
     * requests.
     */
    StandInServer mServer;
    LoginUserObj mUser;
    /**
     * Every helper reads this field, so open() must run first. The detail test repoints it to the
     * detail activity.
     */
    CoreActivity mCore;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mUser = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void open() throws Exception {
        mCore = FinanceSteps.open(R.id.ltLoan, CoreActivity.class);
        // Gives the prefills and the listing load time to finish before the first assertion.
        settle(800);
    }

    private String text(int id) {
        return ((TextView) mCore.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) mCore.findViewById(id)).setText(text);
    }

    /** Selects the entry that shows this text, as a pick in the spinner's list would. */
    private void choose(int spinnerId, String text) throws Exception {
        Spinner spinner = (Spinner) mCore.findViewById(spinnerId);
        // Tries positions 0 to 29 and stops at the first whose shown text matches, ignoring case.
        // An entry past position 29, or one that is missing, ends in AssertionError. The settle
        // lets a dependent list, such as the brands after a loan type, reload.
        for (int i = 0; i < 30; i++) {
            spinner.setSelection(i);
            if (spinner.getText().toString().equalsIgnoreCase(text)) {
                settle(100);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private void fill(String mobile, String cost, String loan) throws Exception {
        // The loan type goes first because the brand row only appears once a type is chosen. Type,
        // brand and address are fixed, so only mobile, cost and requested amount vary between
        // calls.
        choose(R.id.spinnerloanType, "Tractor");
        choose(R.id.spinnerVehicle, "Field Power");
        type(R.id.editTextMobile, mobile);
        type(R.id.editTextAddress, "Haveli");
        type(R.id.editTextCostItem, cost);
        type(R.id.editTextReqLoan, loan);
    }

    /**
     * Submits and waits for the reply. The validation test clicks directly instead, since refusals
     * show at once without a request.
     */
    private void submit() throws Exception {
        mCore.findViewById(R.id.buttonSubmit).performClick();
        settle(800);
    }

    private boolean is(String text, int labelId) {
        // Compares a toast with a resource string after the screen's own translation, ignoring
        // case.
        return text.equalsIgnoreCase(UtilsMethods.getTranslate(mCore.getString(labelId)));
    }

    /**
     * Stores a pending application for this user straight into the server's list. It returns the
     * object so a test can later check whether it is still stored.
     */
    private JsonObject pendingLoan(String id) {
        JsonObject loan = new JsonObject();
        loan.addProperty("userid", mUser.userId);
        loan.addProperty("LoanForId", id);
        loan.addProperty("QuickMasterId_LoanFor", "1");
        loan.addProperty("QuickMasterId_Brand", "21");
        loan.addProperty("FirstName", "Suresh");
        loan.addProperty("MobileNo", "9811111111");
        loan.addProperty("StateId", "1");
        loan.addProperty("DistrictId", "12");
        loan.addProperty("Status", "Pending");
        loan.addProperty("CreatedOnDate", "10-Jan-2024");
        mServer.records("financeLoans").add(loan);
        return loan;
    }

    @Test
    public void applicationIsStoredListedAndOpensItsDetails() throws Exception {
        open();
        // The brand row stays hidden until a loan type is chosen.
        assertEquals(View.GONE, mCore.findViewById(R.id.linearVehicle).getVisibility());
        assertEquals("Suresh", text(R.id.editTextName));
        assertEquals(AppTestSupport.MOBILE, text(R.id.editTextMobile));
        assertTrue(text(R.id.spinnerState).equalsIgnoreCase("Maharashtra"));
        assertTrue(text(R.id.spinnerLocation).equalsIgnoreCase("Pune"));
        // Another user's application is not listed.
        assertEquals(View.VISIBLE, mCore.findViewById(R.id.text1).getVisibility());

        fill(AppTestSupport.MOBILE, "600000", "450000");
        assertEquals(View.VISIBLE, mCore.findViewById(R.id.linearVehicle).getVisibility());
        submit();

        List<JsonObject> loans = mServer.records("financeLoans");
        JsonObject saved = loans.get(loans.size() - 1);
        String number = saved.get("LoanForId").getAsString();
        // The fields are joined so every mismatch shows at once. 1 and 22 are sent for the Tractor
        // and Field Power picks, 1 and 11 are the prefilled state and district, and cost and loan
        // go as typed.
        assertEquals(mUser.userId + "|1|22|1|11|600000|450000", saved.get("userid").getAsString() + "|"
                + saved.get("QuickMasterId_LoanFor").getAsString() + "|" + saved.get("QuickMasterId_Brand").getAsString() + "|"
                + saved.get("StateId").getAsString() + "|" + saved.get("DistrictId").getAsString() + "|"
                + saved.get("CostOfTractor").getAsString() + "|" + saved.get("RequirementOfLoan").getAsString());
        // The success toast ends with the number the server assigned, which is the stored
        // LoanForId.
        assertTrue(toast(), toast().endsWith(": " + number));
        assertFalse(busy(mCore));
        // The form is reset and the listing shows the application.
        assertEquals("", text(R.id.editTextCostItem));
        RecyclerView list = (RecyclerView) mCore.findViewById(R.id.list_loan);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.txt_application_number)).getText().toString().endsWith(" : " + number));
        assertTrue(((TextView) row.findViewById(R.id.txt_applicant_location)).getText().toString().equalsIgnoreCase("Pune"));
        assertTrue(((TextView) row.findViewById(R.id.txt_application_status)).getText().toString().equalsIgnoreCase("Pending"));

        row.performClick();
        // Tapping the row starts a new CoreActivity for the detail, so mCore switches to it and
        // the helpers read its views.
        mCore = follow(mCore, CoreActivity.class);
        settle(300);
        assertEquals(number, text(R.id.txt_application_no));
        assertEquals("Tractor|Field Power|Maharashtra|Pune|Haveli|600000|450000|Pending", text(R.id.txt_loan_for) + "|"
                + text(R.id.txt_vehicle_brand) + "|" + text(R.id.txt_state) + "|" + text(R.id.txt_location) + "|"
                + text(R.id.txt_address) + "|" + text(R.id.txt_vehicle_cost) + "|" + text(R.id.txt_loan_requirement) + "|"
                + text(R.id.txt_status));
    }

    @Test
    public void incompleteFormIsRefusedWithoutSending() throws Exception {
        open();
        // Each submit mends the previous fault and trips the next check. First comes the missing
        // brand, then a mobile starting with 0. Next is an 11-digit cost. Last is a request of
        // 450000 above a cost of 400000.
        choose(R.id.spinnerloanType, "Tractor");
        mCore.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(toast(), is(toast(), R.string.please_select_brand_vehicle));
        fill("0811111111", "600000", "450000");
        mCore.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(toast(), is(toast(), R.string.mobile_should_not_start));
        fill(AppTestSupport.MOBILE, "60000000000", "450000");
        mCore.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(toast(), is(toast(), R.string.enter_valid_number));
        fill(AppTestSupport.MOBILE, "400000", "450000");
        mCore.findViewById(R.id.buttonSubmit).performClick();
        assertTrue(toast(), is(toast(), R.string.requir_less_than_cost));
        settle(300);
        assertEquals(0, calls(mServer, "InsertLoanDetails").size());
    }

    @Test
    public void leavingWithinASecondOfARefreshEndsQuietly() throws Exception {
        // The controller lets the activity be torn down right after refresh is tapped.
        ActivityController<CoreActivity> loan = FinanceSteps.openController(R.id.ltLoan, CoreActivity.class);
        loan.get().btnRefresh.performClick();
        // The activity is destroyed before the refresh's delayed work runs. The 1500 ms settle
        // lets that work run afterwards, and the test passes only if nothing throws.
        loan.pause().stop().destroy();
        settle(1500);
        assertTrue(loan.get().isDestroyed());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheApplication() throws Exception {
        JsonObject earlier = pendingLoan("888");
        open();
        RecyclerView list = (RecyclerView) mCore.findViewById(R.id.list_loan);
        assertEquals(1, list.getAdapter().getItemCount());
        View decor = mCore.getWindow().getDecorView();

        // First tap with Reject keeps the record. The second tap with Approve removes it on the
        // server, empties the list and shows the no-data text.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        settle(300);
        decor.findViewById(R.id.btnReject).performClick();
        settle(300);
        assertTrue(mServer.records("financeLoans").contains(earlier));

        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        settle(300);
        decor.findViewById(R.id.btnApprove).performClick();
        settle(800);
        assertFalse(mServer.records("financeLoans").contains(earlier));
        assertEquals(0, ((RecyclerView) mCore.findViewById(R.id.list_loan)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mCore.findViewById(R.id.text1).getVisibility());
    }

    /** A reply that is not an application number leaves no progress dialog up and no crash. */
    @Test
    public void refusedSubmitsLeaveNoProgressDialog() throws Exception {
        // This seeded application is why the second submit is refused with a JSON reply.
        pendingLoan("889");
        open();
        int before = mServer.records("financeLoans").size();
        // A plain-text refusal is shown.
        fill("98111111112", "600000", "450000");
        submit();
        assertEquals("Invalid mobile number", toast());
        assertFalse(busy(mCore));
        // A JSON refusal (a pending application of this loan type).
        type(R.id.editTextMobile, AppTestSupport.MOBILE);
        submit();
        assertFalse(busy(mCore));
        // An empty reply (the session has expired).
        lanlaRel.getInstance().saveUserTokenId("expired");
        submit();
        assertFalse(busy(mCore));
        // All three submits reached the server, yet none added a record.
        assertEquals(3, calls(mServer, "InsertLoanDetails").size());
        assertEquals(before, mServer.records("financeLoans").size());
    }
}
