package com.LanlaRel.agritechnology;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.Screen;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.DataModel;
import com.LanlaRel.home.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;

/** Steps shared by the advisory and agri library tests: the way in, spinner picks and taps. */
public final class AgriTechSteps {
    private AgriTechSteps() {
    }

    /** HomeScreen's Agri technology tile, then the given section of AgriTechnologyActivity. */
    public static CoreActivity open(int sectionId) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(200);
        home.findViewById(R.id.ltAgriTech).performClick();
        AgriTechnologyActivity agri = AppTestSupport.follow(home, AgriTechnologyActivity.class);
        agri.findViewById(sectionId).performClick();
        CoreActivity core = AppTestSupport.follow(agri, CoreActivity.class);
        AppTestSupport.settle(800);
        return core;
    }

    /** Taps an agrilibrary.Spinner and picks the row with this text in its searchable list. */
    public static void pick(View spinner, String text) throws Exception {
        spinner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppTestSupport.settle(100);
        for (View root : Screen.windows()) {
            ListView list = (ListView) root.findViewById(R.id.listItems);
            if (list != null && list.isShown()) {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((DataModel) list.getAdapter().getItem(i)).getInLocale().equalsIgnoreCase(text)) {
                        list.performItemClick(null, i, i);
                        AppTestSupport.settle(500);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row " + text + " in the spinner's list");
    }

    /** Taps the clickable view that holds the shown text (a row, a tab, a button). */
    public static void tap(String text) throws Exception {
        for (TextView t : AppTestSupport.textViews("")) {
            if (t.getText().toString().equalsIgnoreCase(text)) {
                View v = t;
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                AppTestSupport.settle(300);
                return;
            }
        }
        throw new AssertionError("nothing shows " + text + " in " + Screen.visibleText());
    }

    /** Opens the category screen from the form and taps the category row with this name. */
    public static void pickCategory(Activity form, String name) throws Exception {
        form.findViewById(R.id.linearCategory).performClick();
        CoreActivity categories = AppTestSupport.follow(form, CoreActivity.class);
        AppTestSupport.settle(500);
        tap(name);
        assertTrue(categories.isFinishing());
        AppTestSupport.settle(200);
    }

    /** Presses the shown view with this id: a row's icon, a dialog's button (DialogPlus lives in the decor). */
    public static void press(Activity activity, int id) throws Exception {
        View button = shown(activity.getWindow().getDecorView(), id);
        assertTrue("nothing shown to press", button != null);
        button.performClick();
        AppTestSupport.settle(600);
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many requests so far asked for this path. */
    public static int calls(StandInServer server, String path) {
        int n = 0;
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.contains("/" + path + "?") || line.endsWith("/" + path)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The media info that a device would read from the stand-in's sound file of an advisory. */
    public static void sound(String file) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.farm-portal.example/AdvisorySounds/" + file),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }
}
