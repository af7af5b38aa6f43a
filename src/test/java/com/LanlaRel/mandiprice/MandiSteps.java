package com.LanlaRel.mandiprice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.mandisubmodules.MandiSectionActivity;
import com.LanlaRel.utils.SearchableSpinner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The user's steps on the mandi screens, shared by this package's tests. */
final class MandiSteps {
    /** Activities the test started; destroyed after it, so no subscriber outlives its test. */
    static final List<ActivityController<?>> STARTED = new ArrayList<ActivityController<?>>();

    private MandiSteps() {
    }

    /** Home → Mandi tile → Mandi prices tile → MandiPriceActivity, once its saved mandis are shown. */
    static ActivityController<MandiPriceActivity> openFromHome() throws Exception {
        HomeScreen home = keep(Robolectric.buildActivity(HomeScreen.class).setup()).get();
        home.findViewById(R.id.ltHomeMandiPrice).performClick();
        MandiSectionActivity section = AppTestSupport.follow(home, MandiSectionActivity.class);
        section.findViewById(R.id.ltMandiSec).performClick();
        final ActivityController<MandiPriceActivity> mandi = start(section, null, MandiPriceActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recyclerRows(fragment(mandi.get(), SelectMandiFrag.class).getView()) > 0;
            }
        });
        return mandi;
    }

    /**
     * Starts the activity that the host started. As on a device, the host is paused, saves its
     * state and stops first.
     */
    static <T extends Activity> ActivityController<T> start(Activity host, ActivityController<?> hostController, Class<T> next) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(next.getName())) {
            throw new AssertionError("expected " + next.getName() + " to start, got " + intent);
        }
        if (hostController != null) {
            hostController.pause().saveInstanceState(new Bundle()).stop();
        }
        return keep(Robolectric.buildActivity(next, intent).setup());
    }

    /** Taps the commodity box on the host, picks the crop in MandiCommodityActivity and comes back. */
    static void pickCommodity(ActivityController<?> host, String crop) throws Exception {
        host.get().findViewById(R.id.ltCommodity).performClick();
        MandiCommodityActivity picker = start(host.get(), host, MandiCommodityActivity.class).get();
        cropRow(picker, crop).performClick();
        host.restart().resume();
    }

    /** The crop's row in the picker, once the commodities have arrived. */
    static View cropRow(final Activity picker, final String crop) throws Exception {
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (View v : views(picker.findViewById(R.id.recylCommodity), R.id.txtCropName)) {
                    if (((TextView) v).getText().toString().equals(crop)) {
                        row[0] = (View) v.getParent();
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** Picks the entry in the spinner's search dialog, as a tap on it does, and waits for replies. */
    static void pick(final SearchableSpinner spinner, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(text)) {
                        spinner.onSearchableItemClicked(spinner.getItemAtPosition(i), i);
                        return true;
                    }
                }
                return false;
            }
        });
        idle(300);
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Texts of the views with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<String>();
        for (View v : views(root, id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<View>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Rows of the saved-mandi list (the header row not counted). */
    static int recyclerRows(View selectMandi) {
        RecyclerView list = (RecyclerView) selectMandi.findViewById(R.id.recylLocatView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1;
    }

    /** Idles the main looper until the condition holds (at most 8 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(50);
        }
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Destroys what the test started. */
    static void finish() {
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            STARTED.get(i).close();
        }
        STARTED.clear();
    }

    private static <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        STARTED.add(controller);
        return controller;
    }
}
