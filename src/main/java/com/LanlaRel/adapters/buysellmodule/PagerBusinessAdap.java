package com.LanlaRel.adapters.buysellmodule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.LanlaRel.businessfacility.BuyerBusinFrag;
import com.LanlaRel.businessfacility.BuyerSellerFrag;
import com.LanlaRel.customviews.CustomPager;

/**
 * Tab pages of the buy and sell hub (BusinessFacillActivity): page 0 is the buyer form, page 1 the seller form.
 * getItemPosition keeps its default, so notifyDataSetChanged does not rebuild the pages.
 */
public class PagerBusinessAdap extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    /**
     * Starting at -1, which no real page has, makes the first measurable page always measured.
     */
    int mCurrentPosition = -1;

    public PagerBusinessAdap(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BuyerBusinFrag();
            case 1:
                return new BuyerSellerFrag();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // In landscape the tab pager is a CustomPager, which takes its height from the current page.
        if (position != mCurrentPosition && container instanceof CustomPager) {
            Fragment fragment = (Fragment) object;
            if (fragment != null && fragment.getView() != null) {
                mCurrentPosition = position;
                ((CustomPager) container).measureCurrentView(fragment.getView());
            }
        }
    }
}
