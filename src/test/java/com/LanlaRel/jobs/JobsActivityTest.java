/*
 * Checks the job portal list reached from the News & jobs tile. A portal with a link opens
 * JobsViewActivity on that link. One without a link shows its contact details in a dialog and
 * starts nothing. A second open lists from the cache until refresh is pressed, as the
 * GetPostedJobs count in the server log shows.
 */
package com.LanlaRel.jobs;

import static com.LanlaRel.AppTestSupport.settle;
import static com.LanlaRel.AppTestSupport.waitForText;
import static com.LanlaRel.news.NewsSteps.calls;
import static com.LanlaRel.news.NewsSteps.rows;
import static com.LanlaRel.news.NewsSteps.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.news.NewsSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The job portals from HomeScreen's News & jobs tile: a link opens the page viewer, others a dialog. */
@RunWith(RobolectricTestRunner.class)
public class JobsActivityTest {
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
    public void portalsOpenTheirPageOrDetailsAndLaterOpensUseTheCache() throws Exception {
        JobsActivity jobs = NewsSteps.open(R.id.ltJobsSection, JobsActivity.class);
        // Rows are counted only after a portal name appears, since the list fills when the reply
        // arrives.
        assertTrue(waitForText("Farm Jobs Board", 2000));
        // The portal whose validity has ended is not listed.
        assertEquals(2, rows(jobs, R.id.recylJobsView));

        NewsSteps.tapRow(jobs, "Farm Jobs Board");
        // The linked portal's page opens in a WebView, and the close button finishes the page.
        JobsViewActivity page = AppTestSupport.follow(jobs, JobsViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webJobView);
        assertEquals("http://www.farmjobs.example/openings", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.btnCloseWebView).performClick();
        assertTrue(page.isFinishing());

        NewsSteps.tapRow(jobs, "Dairy Cooperative");
        // shown(...) finds the view inside the details dialog, not in the list.
        assertEquals("Asha Patil", ((TextView) shown(jobs, R.id.txtJobContactPerson)).getText().toString());
        assertEquals("jobs@dairy.example", ((TextView) shown(jobs, R.id.txtJobEmail)).getText().toString());
        assertEquals("Milk collection assistants wanted in Pune district.",
                ((TextView) shown(jobs, R.id.txtJobsDescp)).getText().toString().trim());
        assertNull(shadowOf(jobs).getNextStartedActivity());

        // Reopening still lists two portals with only one GetPostedJobs call. Only refresh sends a
        // second, and the list keeps the same two rows.
        JobsActivity again = NewsSteps.open(R.id.ltJobsSection, JobsActivity.class);
        assertEquals(2, rows(again, R.id.recylJobsView));
        assertEquals(1, calls(mServer, "GetPostedJobs").size());
        again.btnRefresh.performClick();
        settle(600);
        assertEquals(2, calls(mServer, "GetPostedJobs").size());
        assertEquals(2, rows(again, R.id.recylJobsView));
    }
}
