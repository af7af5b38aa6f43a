/*
 * Helpers that reach VideosIffcoActivity the way a user does: HomeScreen is built and its Agri
 * technology tile tapped, the started AgriTechnologyActivity is followed, and its Videos section
 * tapped. The intent this records is then used to build the list screen, which gets time to load
 * its first page; inRow then looks up a view inside one bound row.
 */
package com.LanlaRel.videos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.agritechnology.AgriTechnologyActivity;
import com.LanlaRel.home.HomeScreen;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The way to the channel's videos: HomeScreen's Agri technology tile, then its Videos section. */
final class VideoSteps {
    /**
     * Only static helpers; no instances.
     */
    private VideoSteps() {
    }

    /** The intent that the Videos section starts. */
    static Intent videosIntent() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.settle(200);
        home.findViewById(R.id.ltAgriTech).performClick();
        AgriTechnologyActivity agri = AppTestSupport.follow(home, AgriTechnologyActivity.class);
        agri.findViewById(R.id.ltVideosSec).performClick();
        // Robolectric records the started intent without launching it, so the caller must build
        // the activity from it.
        return shadowOf(agri).getNextStartedActivity();
    }

    static ActivityController<VideosIffcoActivity> open() throws Exception {
        Intent next = videosIntent();
        ActivityController<VideosIffcoActivity> videos = Robolectric.buildActivity(VideosIffcoActivity.class, next).setup();
        // setup runs create, start and resume; the wait gives the first page time to load before
        // callers count rows.
        AppTestSupport.settle(1000);
        return videos;
    }

    /** A view of the list's row at this position. */
    static View inRow(VideosIffcoActivity videos, int position, int id) {
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.videosListRecyl);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so a position off
        // screen ends in a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
