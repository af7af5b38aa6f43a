/*
 * Covers the select-mandi tab of MandiPriceActivity: the add button's validation, the cascade from
 * source through crop, state and district to mandi that saves a preference, the cascade after the
 * crop changes, and the confirm dialog for deleting a saved row. setUp opens the screen from home,
 * selects tab 1 and keeps that fragment's root in mSelect, which every helper searches. Results
 * are checked both on screen and in the server's mandiPrefs records, which start with four
 * entries.
 */
package com.LanlaRel.mandiprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.utils.SearchableSpinner;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Tab 1 of Mandi prices: adding a saved mandi through the cascade, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class SelectMandiFragTest {
    private StandInServer mServer;
    private ActivityController<MandiPriceActivity> mMandi;
    private View mSelect;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        AppTestSupport.signIn();
        mMandi = MandiSteps.openFromHome();
        ((TabLayout) mMandi.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        mSelect = MandiSteps.fragment(mMandi.get(), SelectMandiFrag.class).getView();
    }

    @After
    public void tearDown() {
        MandiSteps.finish();
        mServer.stop();
    }

    @Test
    public void addMandiSavesPreferenceShowsSuccessAndOkResetsForm() throws Exception {
        mSelect.findViewById(R.id.btnAddMandi).performClick();
        // With no source chosen, the add button gives only this toast.
        assertEquals("Please select a Service Source", ShadowToast.getTextOfLatestToast());

        MandiSteps.pick(spinner(R.id.spSelectServ), "AGMARKNET");
        // The crop comes from the picker activity, which pickCommodity starts from mMandi before
        // it resumes the host.
        MandiSteps.pickCommodity(mMandi, "Wheat");
        assertEquals("WHEAT", ((TextView) mSelect.findViewById(R.id.txtCommodName)).getText().toString());
        MandiSteps.pick(spinner(R.id.spKisanState), "MAHARASHTRA");
        MandiSteps.pick(spinner(R.id.spDistrict), "NASHIK");
        MandiSteps.pick(spinner(R.id.spMandi), "NASHIK APMC");
        mSelect.findViewById(R.id.btnAddMandi).performClick();

        MandiSteps.waitFor(shown("Preferences have been added successfully"));
        List<JsonObject> saved = mServer.records("mandiPrefs");
        // The four seeded preferences plus the new one.
        assertEquals(5, saved.size());
        JsonObject added = saved.get(4);
        assertEquals("Nashik APMC|Nashik|Maharashtra|1|1", added.get("mandi").getAsString() + "|" + added.get("district").getAsString()
                + "|" + added.get("state").getAsString() + "|" + added.get("commodity").getAsString() + "|" + added.get("source").getAsString());
        // recyclerRows excludes the header row, so five means the new mandi is listed.
        assertEquals(5, MandiSteps.recyclerRows(mSelect));
        MandiSteps.idle(200);
        // texts collects in layout order, so the header's label comes first.
        assertEquals("[MANDI, Pune Market Yard, Pune Market Yard, Lasalgaon, Lasalgaon, Nashik APMC]",
                MandiSteps.texts(mSelect.findViewById(R.id.recylLocatView), R.id.txtMandiName).toString());

        mMandi.get().getWindow().getDecorView().findViewById(R.id.btnApprove).performClick();
        MandiSteps.idle(300);
        assertEquals("COMMODITY", ((TextView) mSelect.findViewById(R.id.txtCommodName)).getText().toString());
        // OK resets the form: the commodity box shows its placeholder again and the source spinner
        // returns to position 0.
        assertEquals(0, spinner(R.id.spSelectServ).getSelectedItemPosition());
    }

    /**
     * Passes only if each pick finds its entry, because pick keeps polling the spinner and times
     * out when the text never appears.
     */
    @Test
    public void sameStateAgainAfterAnotherCropListsItsDistricts() throws Exception {
        MandiSteps.pick(spinner(R.id.spSelectServ), "AGMARKNET");
        MandiSteps.pickCommodity(mMandi, "Wheat");
        MandiSteps.pick(spinner(R.id.spKisanState), "MAHARASHTRA");
        // Another crop brings its own states; the same state then lists that crop's districts.
        MandiSteps.pickCommodity(mMandi, "Rice");
        // Lets the new crop's states replace the old list before the same state is picked again.
        MandiSteps.idle(500);
        MandiSteps.pick(spinner(R.id.spKisanState), "MAHARASHTRA");
        MandiSteps.pick(spinner(R.id.spDistrict), "PUNE");
        MandiSteps.pick(spinner(R.id.spMandi), "PUNE MARKET YARD");
    }

    @Test
    public void deleteAsksFirstThenRemovesTheSavedMandi() throws Exception {
        // Cancel keeps it.
        deleteButton("Lasalgaon", "Rice").performClick();
        // The delete button asks first, and the dialog's buttons decide.
        MandiSteps.waitFor(shown("Want to delete?"));
        mMandi.get().getWindow().getDecorView().findViewById(R.id.btnReject).performClick();
        MandiSteps.idle(300);
        // Cancel leaves all four records on the server.
        assertEquals(4, mServer.records("mandiPrefs").size());

        deleteButton("Lasalgaon", "Rice").performClick();
        MandiSteps.waitFor(shown("Want to delete?"));
        mMandi.get().getWindow().getDecorView().findViewById(R.id.btnApprove).performClick();
        MandiSteps.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MandiSteps.recyclerRows(mSelect) == 3;
            }
        });
        for (JsonObject p : mServer.records("mandiPrefs")) {
            // Checks by the stored commodity id that no record for that mandi and crop remains.
            assertFalse(p.get("mandi").getAsString().equals("Lasalgaon") && p.get("commodity").getAsString().equals("2"));
        }
        assertEquals(3, mServer.records("mandiPrefs").size());
        MandiSteps.idle(200);
        // The crop column after the delete: the header label and then the three remaining rows.
        assertEquals("[CROP, Rice, Onion, Onion]", MandiSteps.texts(mSelect.findViewById(R.id.recylLocatView), R.id.txtCropName).toString());
    }

    private SearchableSpinner spinner(int id) {
        return (SearchableSpinner) mSelect.findViewById(id);
    }

    /**
     * Only rows the RecyclerView has attached as children can be found, so the short idle lets
     * layout finish before the scan.
     */
    private View deleteButton(String mandi, String crop) throws Exception {
        MandiSteps.idle(200);
        RecyclerView list = (RecyclerView) mSelect.findViewById(R.id.recylLocatView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (MandiSteps.texts(row, R.id.txtMandiName).contains(mandi) && MandiSteps.texts(row, R.id.txtCropName).contains(crop)) {
                return row.findViewById(R.id.delete_btn);
            }
        }
        throw new AssertionError("no saved row " + mandi + " / " + crop);
    }

    /**
     * Polls for any on-screen text view showing this text, for dialogs that appear after a reply.
     */
    private static Callable<Boolean> shown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AppTestSupport.textViews(text).isEmpty();
            }
        };
    }
}
