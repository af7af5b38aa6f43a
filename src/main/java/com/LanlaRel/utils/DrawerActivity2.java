/*
 * Base drawer activity that places an AdFragment in container_ads and lets subclasses put a
 * ViewPagerFragment in container, keeping references to both across recreation.
 */
package com.LanlaRel.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.LanlaRel.R;
import com.LanlaRel.core.fragments.AdFragment;
import com.LanlaRel.core.fragments.ViewPagerFragment;

public abstract class DrawerActivity2 extends DrawerActivity implements DrawerActivity.DrawerLocker {


    public ViewPagerFragment viewPagerfragment;
    public AdFragment adFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drawer);
        onCreateDrawer();
        // Only a fresh start adds the ad fragment; after recreation the fragment manager has
        // already restored it, and adding again would stack a second copy.
        if(savedInstanceState == null) {
            adFragment = new AdFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_ads, adFragment, AdFragment.class.getName())
                    .commit();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_ads);
            if(fragment instanceof AdFragment){
                adFragment = (AdFragment)fragment;
            }

            // viewPagerfragment is only found here if setViewPager ran before recreation;
            // otherwise it stays null.
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if(fragment instanceof ViewPagerFragment){
                viewPagerfragment = (ViewPagerFragment)fragment;
            }
        }
    }

    protected void setViewPager(Class[] list) {
        viewPagerfragment = new ViewPagerFragment();
        Bundle bundle = new Bundle();
        // Passes the Class array through the arguments so the fragment can rebuild its page list
        // after recreation.
        bundle.putSerializable("fragmentListViewPager", list);
        viewPagerfragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, viewPagerfragment).commit();
    }



    @Override
    public void setDrawerEnabled(boolean enabled) {
        //Empty implementation so that sub class will not crash.
    }
}
