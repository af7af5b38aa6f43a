package com.LanlaRel.news;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.news_jobs.NewsJobsActivity;

import org.robolectric.Robolectric;

import standin.StandInServer;

/** Steps shared by the news, jobs and videos tests: the way in, scrolling, taps and the request log. */
public final class NewsSteps {
    private NewsSteps() {
    }

    /** HomeScreen's News & jobs tile, then the News or Jobs section of NewsJobsActivity. */
    public static <T extends Activity> T open(int sectionId, Class<T> screen) throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(200);
        home.findViewById(R.id.ltNewsJob).performClick();
        NewsJobsActivity newsJobs = AppTestSupport.follow(home, NewsJobsActivity.class);
        newsJobs.findViewById(sectionId).performClick();
        T activity = AppTestSupport.follow(newsJobs, screen);
        AppTestSupport.settle(600);
        return activity;
    }

    /** Scrolls the screen's list to its end, where it loads more. */
    public static void scrollToEnd(Activity activity) throws Exception {
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.nestedScroll);
        View content = scroll.getChildAt(scroll.getChildCount() - 1);
        scroll.scrollTo(0, content.getBottom() - scroll.getHeight());
        AppTestSupport.settle(800);
    }

    /** A drag that reaches the end, goes back a pixel and reaches it again before the page comes. */
    public static void waverAtTheEnd(Activity activity) throws Exception {
        NestedScrollView scroll = (NestedScrollView) activity.findViewById(R.id.nestedScroll);
        int end = scroll.getChildAt(scroll.getChildCount() - 1).getBottom() - scroll.getHeight();
        scroll.scrollTo(0, end);
        scroll.scrollTo(0, end - 1);
        scroll.scrollTo(0, end);
        AppTestSupport.settle(800);
    }

    public static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Taps the activity's list row that shows the text. */
    public static void tapRow(Activity activity, String text) throws Exception {
        View v = withText(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppTestSupport.settle(300);
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this id in the activity's window (DialogPlus lives in the decor). */
    public static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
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

    /** The logged requests to this path, in order. */
    public static java.util.List<String> calls(StandInServer server, String path) {
        java.util.List<String> out = new java.util.ArrayList<String>();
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
