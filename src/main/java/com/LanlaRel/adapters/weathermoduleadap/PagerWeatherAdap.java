package com.LanlaRel.adapters.weathermoduleadap;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.weather.MyLocWeatherFrag;
import com.LanlaRel.weather.WeatherFrag;

/**
 * Tab pages of the weather screen: page 0 is the weather view, page 1 is my locations, matching
 * the tab titles set by WeatherActivity.
 */
public class PagerWeatherAdap extends FragmentStatePagerAdapter {

    int mNumOfTabs;

    /**
     * Starting at -1, which no real page has, makes the first measurable page always measured.
     */
    int mCurrentPosition = -1;

    public PagerWeatherAdap(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WeatherFrag();
            case 1:
                return new MyLocWeatherFrag();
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
