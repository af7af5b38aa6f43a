/*
 * Auto-rotates an advertisement pager: one self-rescheduling runnable advances the shared page
 * index every 4000 ms, and the pager's attach listener restarts it on attach and stops it on
 * detach.
 */
package com.LanlaRel.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.LanlaRel.adapters.PagerAdvertisement;

/**
 * Class for component of advertisements
 */
public class AdvComponent {

    Context mCntext;
    ViewPagerCustomDuration vPagerAdvis;
    PagerAdvertisement AdapterAdv;
    private int page = 0;

    public AdvComponent(Context context, ViewPagerCustomDuration pagerAdvis, PagerAdvertisement adapterAdvis) {

        mCntext = context;
        vPagerAdvis = pagerAdvis;
        AdapterAdv = adapterAdvis;

        vPagerAdvis.setScrollDurationFactor(2.0);
        vPagerAdvis.setAdapter(adapterAdvis);
        createHandler();
    }

    public void createHandler() {
        final Handler handler = new Handler();

        final Runnable update = new Runnable() {
            public void run() {
                // Wrapping back to index 0 is set without animation, so the pager jumps instead of
                // scrolling back past every page.
                if (page == 0) {
                    vPagerAdvis.setCurrentItem(page, false);
                } else
                    vPagerAdvis.setCurrentItem(page, true);
                // With three pages the shown indices run 0, 1, 2, 0 and so on; page survives a
                // detach, so rotation resumes where it stopped.
                if (AdapterAdv.getCount() - 1 == page) {
                    page = 0;
                } else {
                    page++;
                }
                // The runnable reschedules itself, so rotation keeps running while the pager is attached.
                handler.postDelayed(this, 4000);
            }
        };

        vPagerAdvis.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing first drops any post still pending, so only one rotation loop runs.
                handler.removeCallbacks(update);
                handler.post(update);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(update);
            }
        });

        handler.post(update);
    }
}
