/*
 * Runs SplashScreenActivity with an empty Intent against a new StandInServer and checks where it
 * leads. Without a sign-in it fetches the language list and opens ChangeLangActivity with
 * isFromDashBoard "false". After signIn it waits at least 2 s of looper time and opens HomeScreen
 * with isFromSplash set. A pause during that wait holds the launch until the activity resumes and
 * waits again. A data directory path naming "com." twice makes it finish with a toast and no
 * request. Time moves forward through the main looper's shadow, so the delays pass without real
 * waiting.
 */
package com.LanlaRel.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.changelanguage.ChangeLangActivity;
import com.LanlaRel.home.HomeScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private StandInServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void firstRunFetchesLanguagesAndOpensLanguageScreen() throws Exception {
        // With no prior signIn, this is a first run.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        AppTestSupport.settle(2000);

        ChangeLangActivity lang = AppTestSupport.follow(splash, ChangeLangActivity.class);
        // The extra is the string "false", not a boolean.
        assertEquals("false", lang.getIntent().getStringExtra("isFromDashBoard"));
        assertTrue(AppTestSupport.waitForText("हिन्दी / Hindi", 3000));
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetAllLanguagesWithoutToken"));
    }

    @Test
    public void laterRunOpensHomeAfterTwoSeconds() throws Exception {
        AppTestSupport.signIn();
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        // Moves the looper forward in 100 ms steps until an activity is started or 5 s have
        // passed. The check below therefore measures the actual delay to within one step, and a
        // splash that never launches can't hang the test.
        while (shadowOf(splash).peekNextStartedActivity() == null && SystemClock.uptimeMillis() - start < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isFromSplash", false));
        assertTrue(splash.isFinishing());
        // A signed-in run never asks for the language list.
        assertFalse(mServer.log.toString().contains("GetAllLanguagesWithoutToken"));
    }

    @Test
    public void leavingDuringTheDelayOpensHomeOnlyAfterTheUserReturns() throws Exception {
        AppTestSupport.signIn();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        SplashScreenActivity splash = controller.get();
        // One second into the two-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The user presses Home before the 2 s are up: nothing opens while the splash is away.
        controller.pause().stop();
        // Three seconds stopped is longer than the second that remained, so a null here shows the
        // delay doesn't launch while the activity is in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back to the app: the splash waits its 2 s again, then opens Home.
        controller.restart().resume();
        // 2100 ms is just past a full new two-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataDirectoryNamingComTwiceEndsTheApp() throws Exception {
        // The data directory is set before the activity is built, so its create-time check sees
        // the doubled path.
        RuntimeEnvironment.getApplication().getApplicationInfo().dataDir = "/data/user/0/com.copy.com.LanlaRel";
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        AppTestSupport.settle(300);
        assertTrue(splash.isFinishing());
        assertEquals("UnAuthorized Access", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // An empty log shows the check ends the app before any network request.
        assertTrue(mServer.log.isEmpty());
    }
}
