package com.LanlaRel.financialservices;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Steps shared by the gold, loan and insurance tests: the way in, picks, toasts and the request log. */
public final class FinanceSteps {
    private FinanceSteps() {
    }

    /** HomeScreen's Financial services tile, then the tile with this id on FinanServActivity. */
    public static <T extends Activity> T open(int tileId, Class<T> screen) throws Exception {
        return openController(tileId, screen).get();
    }

    /** As open, keeping the controller through which the user later leaves the screen. */
    public static <T extends Activity> ActivityController<T> openController(int tileId, Class<T> screen) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(200);
        home.findViewById(R.id.ltFinanServ).performClick();
        FinanServActivity finance = AppTestSupport.follow(home, FinanServActivity.class);
        finance.findViewById(tileId).performClick();
        ActivityController<T> activity = AppTestSupport.followController(finance, screen);
        AppTestSupport.settle(700);
        return activity;
    }

    /** Selects the entry that shows this text, as a pick in the list would. */
    public static void pick(AdapterView<?> spinner, String text) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equalsIgnoreCase(text)) {
                spinner.setSelection(i);
                AppTestSupport.settle(100);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Whether the app's progress dialog is up on the activity. */
    public static boolean busy(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ProgressDialog") != null;
    }

    /** The logged requests to this path, in order. */
    public static List<String> calls(StandInServer server, String path) {
        List<String> out = new ArrayList<String>();
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.contains("/" + path + "?") || line.endsWith("/" + path)) {
                    out.add(line);
                }
            }
        }
        return out;
    }
}
