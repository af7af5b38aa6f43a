package com.LanlaRel.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.changelanguage.ChangeLangActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        AppTestSupport.settle(2000);

        ChangeLangActivity lang = AppTestSupport.follow(splash, ChangeLangActivity.class);
        assertEquals("false", lang.getIntent().getStringExtra("isFromDashBoard"));
        assertTrue(AppTestSupport.waitForText("हिन्दी / Hindi", 3000));
        assertTrue(mServer.log.contains("GET www.agrimobile.example/MobileApi/GetAllLanguagesWithoutToken"));
    }
}
