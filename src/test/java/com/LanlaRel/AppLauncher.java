package com.LanlaRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

/**
 * Not a test: "start the app". Its name matches none of surefire's test patterns, so `mvn test`
 * skips it; run it with
 *   mvn -q test -Dtest=AppLauncher [-Dscreenshot=target/screen.png] [-Dqualifiers=w360dp-h640dp-xhdpi]
 * It starts the stand-in server, points the proxy settings at it (the device's ANDROID_ID comes
 * from DeviceApplication, -DdeviceId=...), launches the manifest's launcher activity, follows the activities it starts, then prints the
 * visible text of the screen on top and writes a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private StandInServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = StandInServer.startAsProxy();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int hop = 0; hop < 10; hop++) {
            settle(4000);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("--> " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("=== " + activity.getClass().getName() + " ===");
        for (String line : Screen.visibleText()) {
            System.out.println(line);
        }
        File png = Screen.screenshot(activity, new File(System.getProperty("screenshot", "target/screen.png")));
        System.out.println("=== screenshot: " + png.getAbsolutePath() + " ===");
    }

    /** Runs the main looper for a bounded time while replies arrive (adverts re-post forever). */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
