/*
 * Tests HelpActivity's page viewer on two entry paths. On first run, English is set as the user
 * language and the activity is started with isFromDashBoard false; help is fetched by language,
 * and Done leads to CreateProfileActivity. From the HomeScreen drawer, a signed-in user opens help
 * twice, and the server log shows one token request, so the second round is served from the cache.
 */
package com.LanlaRel.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.splashscreen.CreateProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * Its log holds one line per request, which both tests match against.
     */
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Counts log lines containing part, iterating over an array copy of the log rather than the
     * log itself.
     */
    private static int count(StandInServer server, String part) {
        int n = 0;
        for (String line : server.log.toArray(new String[0])) {
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstRunPagesOfTheLanguageThenDoneOpensRegistration() throws Exception {
        LanguageObj english = new LanguageObj();
        english.languageId = "1";
        english.languageName = "English";
        english.langNameInEnglish = "English";
        english.culture = "en-US";
        // The culture of this language is what the GetHelp query carries, as the logged request
        // asserts.
        lanlaRel.updateUserLanguage(english);
        // The extra is the string false, not a boolean, and it selects the first-run flow.
        Intent intent = new Intent().putExtra("isFromDashBoard", "false");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        AppTestSupport.settle(800);
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetHelp?Language=en-US"));
        ViewPager pager = (ViewPager) help.findViewById(R.id.vPagerHelpCont);
        // Three pages arrive. Done stays hidden until two right taps reach the last page, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, help.findViewById(R.id.btnDoneHelp).getVisibility());
        help.findViewById(R.id.imgHelpRight).performClick();
        help.findViewById(R.id.imgHelpRight).performClick();
        AppTestSupport.settle(300);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, help.findViewById(R.id.btnDoneHelp).getVisibility());
        // Stepping back to page 1 does not stop the already shown Done button from starting
        // registration.
        help.findViewById(R.id.imgHelpLeft).performClick();
        AppTestSupport.settle(300);
        assertEquals(1, pager.getCurrentItem());
        help.findViewById(R.id.btnDoneHelp).performClick();
        assertEquals(CreateProfileActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromTheDrawerHelpComesByTokenOnceThenFromTheCacheAndSkipGoesHome() throws Exception {
        LoginUserObj user = AppTestSupport.signIn();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        // Both rounds use the same HomeScreen. Each must show the help text and skip home with
        // FLAG_ACTIVITY_CLEAR_TOP.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.ltMenuHelp).performClick();
            HelpActivity help = AppTestSupport.follow(home, HelpActivity.class);
            AppTestSupport.settle(500);
            assertTrue(AppTestSupport.waitForText("Save your locations and see the forecast", 500));
            help.findViewById(R.id.btnSkipHelp).performClick();
            Intent next = shadowOf(help).getNextStartedActivity();
            assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        // One token request across both rounds, and no language request once signed in.
        assertEquals(1, count(mServer, "GetHelp?tokenId=" + user.tokenId));
        assertEquals(0, count(mServer, "GetHelp?Language"));
    }
}
