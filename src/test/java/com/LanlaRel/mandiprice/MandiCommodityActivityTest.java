/*
 * Walks from the select-mandi tab into MandiCommodityActivity and checks the request it sends, the
 * group headings, the search filter, the toolbar refresh and the pick that hands the crop back to
 * the host. Setup starts StandInServer as a proxy and signs in, keeping the token because the
 * expected request line embeds it. Teardown closes every activity that MandiSteps kept before the
 * server stops.
 */
package com.LanlaRel.mandiprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.utils.SearchableSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The crop picker that SELECT MANDI opens: crops of the chosen source by group, the filter, the
 * pick. A tall screen shows every group at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MandiCommodityActivityTest {
    private StandInServer mServer;
    private String mToken;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        mToken = AppTestSupport.signIn().tokenId;
    }

    @After
    public void tearDown() {
        MandiSteps.finish();
        mServer.stop();
    }

    @Test
    public void cropsOfTheSourceByGroupFilterAndPick() throws Exception {
        ActivityController<MandiPriceActivity> mandi = MandiSteps.openFromHome();
        ((TabLayout) mandi.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        View select = MandiSteps.fragment(mandi.get(), SelectMandiFrag.class).getView();
        MandiSteps.pick((SearchableSpinner) select.findViewById(R.id.spSelectServ), "AGMARKNET");
        select.findViewById(R.id.ltCommodity).performClick();
        // start fails unless the tap launched the picker, and it pauses, saves and stops the host
        // first, as a device would.
        final MandiCommodityActivity picker = MandiSteps.start(mandi.get(), mandi, MandiCommodityActivity.class).get();
        // Waiting for the Wheat row makes sure the crop list has arrived before the log and
        // headings are checked.
        MandiSteps.cropRow(picker, "Wheat");
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetCommoditybyservice?tokenId="
                + mToken + "&ServiceSourceId=1"));
        // Headings are read in layout order, so this also fixes their order.
        assertEquals("[Cereals, Vegetables, Pulses]", groups(picker));

        // Three letters filter the crops; fewer bring the whole list back; no match says so.
        final EditText search = (EditText) picker.findViewById(R.id.edit1);
        search.setText("tom");
        // The list updates after the text changes, so the test polls instead of reading at once.
        MandiSteps.waitFor(groupsAre(picker, "[Vegetables]"));
        assertEquals("[Tomato]", MandiSteps.texts(picker.findViewById(R.id.recylCommodity), R.id.txtCropName).toString());
        search.setText("to");
        MandiSteps.waitFor(groupsAre(picker, "[Cereals, Vegetables, Pulses]"));
        search.setText("xyz");
        MandiSteps.waitFor(groupsAre(picker, "[]"));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.txtNoResults).getVisibility());

        // Toolbar refresh fetches the crops again and clears the filter.
        picker.findViewById(R.id.btnRefresh).performClick();
        MandiSteps.waitFor(groupsAre(picker, "[Cereals, Vegetables, Pulses]"));
        assertEquals("", search.getText().toString());

        search.setText("tom");
        MandiSteps.cropRow(picker, "Tomato").performClick();
        // A pick finishes the picker, and restart().resume() then returns the stopped host to the
        // front.
        assertTrue(picker.isFinishing());
        mandi.restart().resume();
        assertEquals("TOMATO", ((TextView) select.findViewById(R.id.txtCommodName)).getText().toString());
        // The cascade goes on with the states that trade tomato for this source.
        MandiSteps.pick((SearchableSpinner) select.findViewById(R.id.spKisanState), "MAHARASHTRA");
    }

    /**
     * Joins the group headings into a list string such as "[Cereals, Vegetables, Pulses]", so
     * checks are plain string equality.
     */
    private static String groups(MandiCommodityActivity picker) {
        return MandiSteps.texts(picker.findViewById(R.id.recylCommodity), R.id.txtCommodGrpName).toString();
    }

    /**
     * Wraps groups() as a condition for MandiSteps.waitFor, which idles the main looper until it
     * matches or 8 s pass.
     */
    private static Callable<Boolean> groupsAre(final MandiCommodityActivity picker, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups(picker).equals(expected);
            }
        };
    }
}
