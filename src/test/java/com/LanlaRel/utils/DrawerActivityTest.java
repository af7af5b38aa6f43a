package com.LanlaRel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.changelanguage.ChangeLangActivity;
import com.LanlaRel.chat.ChatSettingActivity;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.help.HelpActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.myprofile.MyProfileActivity;
import com.LanlaRel.settings.SettingActivity;
import com.LanlaRel.splashscreen.SplashScreenActivity;
import com.LanlaRel.weather.WeatherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerActivityTest {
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

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the drawer by the toolbar's menu button, as a user does, with no view holding focus
     * (a drawer that Call keeps open stays so). The frames let the drawer slide to its end.
     */
    private static void openDrawer(android.app.Activity a) {
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        frames(a);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            a.findViewById(R.id.menuDrawerArea).performClick();
            frames(a);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Draws the window for 0.8 s of 16 ms frames, as a device's renderer does while a view slides. */
    private static void frames(android.app.Activity a) {
        View decor = a.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void headerAndEveryEntryOfTheDrawer() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(500);
        // The drawer's header: name, phone and address of the signed-in user.
        assertEquals("Suresh", text(home, R.id.txtDisplayName));
        assertEquals(AppTestSupport.MOBILE, text(home, R.id.txtUserPhone));
        assertEquals("PUNE , MAHARASHTRA", text(home, R.id.txtUserAddress));
        // Call: the dialog of the two numbers; a tap dials (the device grants the permission).
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        openDrawer(home);
        home.findViewById(R.id.ltMenuCall).performClick();
        assertTrue(AppTestSupport.waitForText("Kisan Call Centre", 500));
        home.findViewById(R.id.callKisanCenter).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800-180-1551", call.getDataString());
        int[] entries = {R.id.ltMenuNotifc, R.id.ltMenuChgLang, R.id.ltMenuChat, R.id.ltMenuMyProfile, R.id.ltMenuHelp,
                R.id.ltMenuSetting};
        Class<?>[] screens = {CoreActivity.class, ChangeLangActivity.class, ChatSettingActivity.class,
                MyProfileActivity.class, HelpActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            openDrawer(home);
            assertTrue(home.findViewById(entries[i]).isShown());
            home.findViewById(entries[i]).performClick();
            Intent next = shadowOf(home).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals(12, next.getIntExtra(CoreActivity.WHICH_ACTIVITY, -1));
            }
            if (i < entries.length - 1) {
                shadowOf(home).getNextStartedActivity();
            }
        }
        SettingActivity settings = AppTestSupport.follow(home, SettingActivity.class);
        settings.findViewById(R.id.ltMenuExit).performClick();
        assertTrue(AppTestSupport.waitForText("Are you sure you want to exit?", 500));
        assertEquals("SETTINGS", text(settings, R.id.txtSettingHeader));

    }

    /** Weather opened from its tile: the root frame DrawerActivity puts the layout and the overlays in. */
    private static ViewGroup openWeather(HomeScreen home) {
        home.findViewById(R.id.ltHomeWeather).performClick();
        WeatherActivity weather = AppTestSupport.follow(home, WeatherActivity.class);
        return (ViewGroup) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void splashAdvertAndTutorialOverlaysOnAModuleScreen() throws Exception {
        // A later run: Splash opens HomeScreen, which fetches the splash adverts and stores them by module.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        HomeScreen home = AppTestSupport.follow(splash, HomeScreen.class);
        for (int i = 0; i < 100 && lanlaRel.getAdvertiseMap() == null; i++) {
            AppTestSupport.settle(30);
        }

        // First visit: the tutorial, no advert yet; a tap takes it away.
        ViewGroup root = openWeather(home);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(1) instanceof ImageView);
        root.getChildAt(1).performClick();
        assertEquals(1, root.getChildCount());

        // Next visit: no tutorial, but module 1's advert (3 s) counting down, gone when the time is up.
        root = openWeather(home);
        assertEquals(2, root.getChildCount());
        ViewGroup advert = (ViewGroup) root.getChildAt(1);
        assertEquals("2", ((Button) advert.getChildAt(0)).getText().toString());
        assertTrue(advert.getChildAt(1) instanceof ImageView);
        assertEquals("http://www.agrimobile.example/images/ads/soil-camp.png", lanlaRel.getAdvertiseMap().get("1").get(0).advImgUrl);
        assertEquals(1, lanlaRel.getAdvertiseMap().get("1").get(0).currentVisibleCount);
        for (int i = 0; i < 100 && !mServer.log.toString().contains("images/ads/soil-camp.png"); i++) {
            Thread.sleep(30);
        }
        assertTrue(mServer.log.toString().contains("GET www.agrimobile.example/images/ads/soil-camp.png"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, root.getChildCount());
    }
}
