/*
 * Drives SearchActivity opened from HomeScreen's search button. A query with no match shows the
 * no-data text. A matching query lists two results, and tapping one opens its detail in
 * CoreActivity with its title, body and two related items.
 */
package com.LanlaRel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void searchListsMatchesAndOpensTheirDetail() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.btnSearch).performClick();
        SearchActivity search = AppTestSupport.follow(home, SearchActivity.class);
        AppTestSupport.settle(200);
        // search_src_text is the text field inside the SearchView, so the loop climbs parents
        // until it reaches the SearchView whose setQuery can submit.
        View field = search.findViewById(R.id.search_src_text);
        while (!(field instanceof SearchView)) {
            field = (View) field.getParent();
        }

        ((SearchView) field).setQuery("banana", true);
        assertTrue(AppTestSupport.waitForText("NO DATA FOUND", 1500));

        ((SearchView) field).setQuery("Wheat", true);
        assertTrue(AppTestSupport.waitForText("Rust in wheat", 1500));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // The matched TextView sits inside its row. The loop climbs to the row that is a direct
        // child of the list, and that row is the view the click goes to.
        View row = AppTestSupport.textViews("Wheat sowing").get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        CoreActivity detail = AppTestSupport.follow(search, CoreActivity.class);
        AppTestSupport.settle(500);
        assertEquals("Wheat sowing", ((TextView) detail.findViewById(R.id.text2)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.text4)).getText().toString().contains("100 kg of seed per hectare"));
        // The detail's list holds two related items.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
