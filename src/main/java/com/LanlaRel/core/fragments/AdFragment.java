/*
 * Shows a full-width strip of adverts that pages itself automatically. Each time the adverts load
 * (at view creation, on resume and whenever a WhichEvent arrives), setUpAdvertiseSection filters
 * the app-wide advert list by the host activity's type, builds a fresh AdPagerAdapter and restarts
 * the scroll loop. startLooping and stopLooping share handler, runnable and page, and the isPause
 * flag set in onPause stops the loop from rescheduling itself. The filtered list is saved in the
 * instance state and rebuilt in onActivityCreated after recreation.
 */
package com.LanlaRel.core.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.LanlaRel.core.AdPagerAdapter;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AdFragment extends Fragment {
    private AdPagerAdapter adapter;
    private RelativeLayout rootLayout;
    private ViewPagerCustomDuration viewPager;
    private RelativeLayout.LayoutParams rootLayoutParams;
    private RelativeLayout.LayoutParams pagerParams;
    private int which;
    private boolean isPause = false;
    private Runnable runnable;
    private Handler handler;
    /**
     * Index the loop shows next; it is not reset when a new adapter is built, so the loop carries
     * on from its last position and wraps to 0 after the end.
     */
    private int page = 0;
    ArrayList<AdvertisObj> mAdsList;

    @Override
    public void onDestroy() {
        // Unregistering is guarded because registration happens only in onActivityCreated, which
        // may not have run.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private RelativeLayout.LayoutParams getLayoutParams(){
        // The height is cast to int, so 180.6 becomes 180 px; the width always matches the parent.
        double height = UtilsMethods.getAdFragHeight(getActivity());
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , (int)height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the strip height after a configuration change such as rotation; rootLayout is
        // used directly, so onCreateView must have run.
        rootLayoutParams = getLayoutParams();
        rootLayout.setLayoutParams(rootLayoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are built in code; the pager fills the root and is centred in it, so the
        // root's height alone sets the strip size.
        rootLayoutParams = getLayoutParams();
        pagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(rootLayoutParams);

        viewPager = new ViewPagerCustomDuration(this.getContext());
        viewPager.setLayoutParams(pagerParams);
        // A generated id keeps this pager distinct from other views in the hierarchy.
        viewPager.setId(UtilsMethods.generateViewId());
        viewPager.setScrollDurationFactor(2);
        rootLayout.addView(viewPager);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
        }
        // This can start the loop at once if the advert data and the module map are already
        // loaded.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so WhichEvent reloads arrive from the
        // time the activity exists.
        EventBus.getDefault().register(this);
        // After recreation, the saved and already-filtered list replaces whatever onCreateView
        // built, and the loop restarts only when that list has items.
        if(savedInstanceState != null){
            mAdsList = savedInstanceState.getParcelableArrayList("addImageList");
            adapter = new AdPagerAdapter(getChildFragmentManager() , mAdsList);
        }

        if(mAdsList != null && mAdsList.size()>0){
            viewPager.setAdapter(adapter);
            startLooping();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the adverts so that changes made while paused show up, and restarts the loop,
        // which a step stops rescheduling if it finds isPause true.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Collapses the strip to zero height or restores the computed height; it uses rootLayout, so
     * it must be called after onCreateView.
     */
    public void setVisible(boolean visibility){
        if(visibility){
            rootLayout.getLayoutParams().height = getLayoutParams().height;
        }else{
            rootLayout.getLayoutParams().height = 0;
        }
        rootLayout.requestLayout();
    }

    private void startLooping(){
        if(adapter != null) {
            // only one auto-scroll loop may run at a time
            stopLooping();
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // While paused, a step returns without reposting, which ends the loop until
                    // startLooping runs again. Page 0 is set without animation so that the wrap
                    // jumps back instead of scrolling through every page; with 3 adverts the pages
                    // shown go 0, 1, 2 and then jump to 0.
                    if (!isPause) {
                        if (page == 0) {
                            viewPager.setCurrentItem(page, false);
                        } else {
                            viewPager.setCurrentItem(page, true);
                        }
                        // At or past the last index the next page wraps to 0; with an empty
                        // adapter the test 0 >= -1 also gives 0.
                        if (page >= adapter.getCount() - 1) {
                            page = 0;
                        } else {
                            page = page + 1;
                        }
                        handler.postDelayed(this, 3000);
                    }
                }
            };
            // The first step runs as soon as the handler processes it, and each later step comes
            // 3000 ms after the previous one.
            handler.post(runnable);
        }
    }

    private  void stopLooping(){
        if(handler != null){
            // Removes any pending step and drops both references, so a later startLooping begins a
            // fresh loop.
            handler.removeCallbacks(runnable);
            handler = null;
            runnable = null;
        }
    }

    /**
     * Runs on the main thread because it touches views; the event's value is not read, so any
     * WhichEvent causes a reload.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(WhichEvent which) {
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }


    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // Nothing changes when either the advert list or the module map is null.
        if(mAdvertList != null) {
            HashMap<Integer , HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
            if(mModuleMap != null) {
                // The host must be a CoreActivity; its whichActivity value picks the module entry
                // that filters the list, with 0–2, 3–5 and 6–7 each sharing one entry and any
                // other value keeping the full list.
                switch (((CoreActivity) getActivity()).whichActivity) {
                    case 0:
                    case 1:
                    case 2:
                        mAdsList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("42"));
                        break;
                    case 3:
                    case 4:
                    case 5:
                        mAdsList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("41"));
                        break;
                    case 6:
                    case 7:
                        mAdsList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("31"));
                        break;
                    default:
                        mAdsList = mAdvertList;
                        break;
                }
                // A new adapter is built on every call, and the pager takes it only once
                // onCreateView has created the pager.
                adapter = new AdPagerAdapter(getChildFragmentManager(), mAdsList);
                if (viewPager != null) {
                    viewPager.setAdapter(adapter);
                    startLooping();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a list exists; onActivityCreated treats a missing list as no adverts.
        if(mAdsList != null) {
            outState.putParcelableArrayList("addImageList", mAdsList);
        }
    }
}
