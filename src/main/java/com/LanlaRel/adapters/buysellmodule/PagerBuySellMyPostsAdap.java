package com.LanlaRel.adapters.buysellmodule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.LanlaRel.businessfacility.MyBuyPostsFrag;
import com.LanlaRel.businessfacility.MySellPostsFrag;
import com.LanlaRel.customviews.CustomPager;

/**
 * Tab pages of the user's own posts (MyBuySellPostsActivity): page 0 lists the buy posts, page 1 the sell posts.
 * getItemPosition keeps its default, so notifyDataSetChanged does not rebuild the pages.
 */
public class PagerBuySellMyPostsAdap extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    /**
     * Starting at -1, which no real page has, makes the first measurable page always measured.
     */
    int mCurrentPosition = -1;

    public PagerBuySellMyPostsAdap(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyBuyPostsFrag();
            case 1:
                return new MySellPostsFrag();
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
