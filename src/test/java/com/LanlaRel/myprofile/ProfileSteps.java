package com.LanlaRel.myprofile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.home.ProfileCompletionMethods;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The way into My profile that a user takes, and the small steps its tests share. */
public final class ProfileSteps {
    public static final String PROFILE_HOST = "http://crm.agrimobile.example/CRMNew/CRM/";

    private ProfileSteps() {
    }

    /** Home, then the drawer's My profile entry, as after the first run (personal details 20%). */
    public static MyProfileActivity openMyProfile() throws Exception {
        ProfileCompletionMethods.updateSharedFirstRun();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(300);
        home.findViewById(R.id.ltMenuMyProfile).performClick();
        MyProfileActivity profile = AppTestSupport.follow(home, MyProfileActivity.class);
        awaitRequest("Customer/GetPersonalDetails");
        return profile;
    }

    /** Runs the main looper until the stand-in has served a request whose path has this part, then a little more. */
    public static void awaitRequest(String part) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && !served(part)) {
            AppTestSupport.settle(100);
        }
        AppTestSupport.settle(300);
    }

    /** Runs the main looper until the condition holds (at most 8 s), then a little more. */
    public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && !condition.call()) {
            AppTestSupport.settle(100);
        }
        AppTestSupport.settle(200);
    }

    public static boolean served(String part) {
        synchronized (standin.StandInServer.current().log) {
            for (String line : standin.StandInServer.current().log) {
                if (line.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks a view and builds the activity it starts; the controller lets the test resume it later. */
    public static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> expected) throws Exception {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getName() + ", got " + next,
                next != null && next.getComponent().getClassName().equals(expected.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        AppTestSupport.settle(800);
        return controller;
    }

    /** Picks the entry whose text is the given one, as a user does in the spinner's list. */
    public static void pick(Activity activity, int spinnerId, String text) {
        Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + activity.getResources().getResourceEntryName(spinnerId));
    }

    /** Clicks the shown view with this id in any window (dialogs included). */
    public static void clickShown(int id) {
        for (android.view.View root : com.LanlaRel.Screen.windows()) {
            android.view.View v = find(root, id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shown with id " + id);
    }

    private static android.view.View find(android.view.View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                android.view.View hit = find(g.getChildAt(i), id);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Waits until the spinner offers the entry (its list comes from the server), then picks it. */
    public static void pickWhenListed(final Activity activity, final int spinnerId, final String text) throws Exception {
        until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner spinner = (Spinner) activity.findViewById(spinnerId);
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                        return true;
                    }
                }
                return false;
            }
        });
        pick(activity, spinnerId, text);
    }

    /** Taps the row's edit or delete icon in a detail list. */
    public static void clickRow(Activity activity, int listId, int row, int iconId) throws Exception {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(listId);
        AppTestSupport.settle(200);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(iconId).performClick();
    }

    /** Saves the form and waits until the screen closes. */
    public static void saveAndClose(final Activity form, int saveId) throws Exception {
        form.findViewById(saveId).performClick();
        until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertTrue("the form stays open: " + toast(), form.isFinishing());
    }

    public static String selected(Activity activity, int spinnerId) {
        return String.valueOf(((Spinner) activity.findViewById(spinnerId)).getSelectedItem());
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawer header's completion figure. */
    public static String drawerCompletion(Activity activity) {
        return ((TextView) activity.findViewById(R.id.nav_view).findViewById(R.id.txtProfilePerct)).getText().toString();
    }

    /** A save the way the app posts it, to give the user a record before the screen opens. */
    public static String post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(PROFILE_HOST + path + "?tokenId=" + token + "&Id=0").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
