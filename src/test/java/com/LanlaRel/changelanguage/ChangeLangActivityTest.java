/*
 * Robolectric tests of picking an app language, reached from two places: the first run after the
 * splash screen, and the drawer of a signed-in user. choose taps the language's row and Save. Both
 * tests then check the stored culture, the request that loads that language's labels, and the
 * screen started next. Only the drawer path is expected to send UpdateUserLanguage and clear the
 * cached help row that the test seeds in the database beforehand.
 */
package com.LanlaRel.changelanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.help.HelpActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.dbobjects.HelpData;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.splashscreen.SplashScreenActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChangeLangActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, so the log checks see only that test's requests.
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Taps the row of a language and Save. */
    private static void choose(ChangeLangActivity lang, String language) throws Exception {
        // Lets the language list fill before its text views are searched.
        AppTestSupport.settle(300);
        View row = AppTestSupport.textViews(language).get(0);
        // Climbs from the text view to the row the ListView holds, since the row is what receives
        // the tap; the loop assumes the text sits inside a ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        lang.findViewById(R.id.btnSaveLang).performClick();
        AppTestSupport.settle(800);
    }

    @Test
    public void firstRunStoresTheLanguageLoadsItsLabelsAndOpensHelp() throws Exception {
        // The splash is built with no one signed in, as on a first run.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        AppTestSupport.settle(300);
        ChangeLangActivity lang = AppTestSupport.follow(splash, ChangeLangActivity.class);
        choose(lang, "Hindi");
        // The saved culture code is hi-IN, as the two requests checked in these tests also send.
        assertEquals("hi-IN", lanlaRel.getInstance().getSaveUserLanguage().culture);
        // After Save, the Hindi labels are loaded, so getTranslate returns the Hindi label for
        // Weather.
        assertEquals("मौसम", UtilsMethods.getTranslate("Weather"));
        // log.contains matches a whole logged request line, unlike the toString().contains
        // substring checks.
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/getbylanguage?Language=hi-IN"));
        // With no signed-in user, the server is not told of the language.
        assertFalse(mServer.log.toString().contains("UpdateUserLanguage"));
        HelpActivity help = AppTestSupport.follow(lang, HelpActivity.class);
        // The extra is compared as the string "false", not as a boolean.
        assertEquals("false", help.getIntent().getStringExtra("isFromDashBoard"));
    }

    @Test
    public void fromTheDrawerTheServerLearnsTheLanguageAndCachesAreCleared() throws Exception {
        LoginUserObj user = AppTestSupport.signIn();
        // Seeds a cached help row so that the assertNull below can show the language change
        // removed it.
        HelpData cached = new HelpData();
        cached.helpData = "[]";
        cached.helpImages = "";
        cached.helpCurrentLang = "1";
        DatabaseHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).addOrUpdateHelpTable(cached);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.ltMenuChgLang).performClick();
        ChangeLangActivity lang = AppTestSupport.follow(home, ChangeLangActivity.class);
        choose(lang, "Hindi");

        assertTrue(mServer.log.contains("POST www.agrimobile.example/MobileApi/UpdateUserLanguage?tokenId=" + user.tokenId));
        // Finds the server's user record for this token and checks that its culture was updated;
        // if no record matches, the loop asserts nothing.
        for (JsonObject u : mServer.records("users")) {
            if (u.get("token").getAsString().equals(user.tokenId)) {
                assertEquals("hi-IN", u.get("culture").getAsString());
            }
        }
        assertEquals("hi-IN", lanlaRel.getInstance().getSaveUserLanguage().culture);
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/getbylanguage?Language=hi-IN"));
        assertNull(DatabaseHelper.getInstance(home).getFromHelpTable());
        // The activity ChangeLangActivity started last is the one checked here, not the earlier
        // Help screen.
        Intent back = org.robolectric.Shadows.shadowOf(lang).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isFromLangScreen", false));
        // FLAG_ACTIVITY_CLEAR_TOP returns to a HomeScreen already in the task and closes the
        // activities above it, instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
