/*
 * Opens InsuranceActivity from the Financial services tile. It checks that the family section's
 * visibility follows each Insurance for pick, then that saving shows the confirmation toast.
 */
package com.LanlaRel.insurance;

import static com.LanlaRel.financialservices.FinanceSteps.pick;
import static com.LanlaRel.financialservices.FinanceSteps.toast;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.financialservices.FinanceSteps;
import com.LanlaRel.utils.SearchableSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The insurance tile of Financial services opens the form whose family section follows the pick. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {
    StandInServer mServer;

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
    public void familyPickShowsTheFamilySectionAndSaveConfirms() throws Exception {
        InsuranceActivity insurance = FinanceSteps.open(R.id.ltInsurance, InsuranceActivity.class);
        SearchableSpinner insuranceFor = (SearchableSpinner) insurance.findViewById(R.id.spInsurance);
        View family = insurance.findViewById(R.id.rlFamilyInsu);
        // Picking Family and then Self shows the section and hides it again, so visibility is
        // reset on every pick, not just set once.
        pick(insuranceFor, "Family");
        assertEquals(View.VISIBLE, family.getVisibility());
        pick(insuranceFor, "Self");
        assertEquals(View.GONE, family.getVisibility());
        // The save runs with Self picked and the family section hidden; the toast is compared
        // exactly, with no translation.
        insurance.findViewById(R.id.btnSaveInsurance).performClick();
        assertEquals("Request Saved", toast());
    }
}
