/*
 * Supplies a view pager with one ImageFragment per advert, giving each fragment its AdvertisObj
 * under the "data" argument key; the page count follows the list's size.
 */
package com.LanlaRel.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.LanlaRel.core.fragments.ImageFragment;
import com.LanlaRel.managers.serverobjects.AdvertisObj;

import java.util.ArrayList;

public class AdPagerAdapter extends FragmentPagerAdapter {

    ArrayList<AdvertisObj> adImageList;

    public AdPagerAdapter(FragmentManager fm, ArrayList<AdvertisObj> adImageList) {
        super(fm);
        this.adImageList = adImageList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks only for positions 0 to getCount()-1, so the get below stays
        // in range as long as the list is not changed underneath it.
        Fragment fragment = new ImageFragment();
        Bundle b = new Bundle();
        b.putParcelable("data", adImageList.get(position));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getCount() {
        return adImageList.size();
    }

}
