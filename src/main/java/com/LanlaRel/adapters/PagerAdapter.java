/*
 * Turns an array of fragment classes into pager pages by reflection. The constructor makes one
 * instance of each class only to read and cache its title. getItem then makes a fresh instance
 * whenever the pager asks for a page.
 */
package com.LanlaRel.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.utils.UtilsMethods;

/**
 * Pages built from BaseFragment classes, one page per class, in the given order. Each tab shows
 * the fragment's getTitle() through the label lookup.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final Class[] mFragments;
    private final String[] mTitles;

    public PagerAdapter(FragmentManager fm, Class[] fragments) {
        super(fm);
        mFragments = fragments;
        mTitles = new String[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            // A throwaway instance is built per class so getPageTitle can answer from the cached
            // array without creating fragments.
            mTitles[i] = newFragment(i).getTitle();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return newFragment(position);
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return UtilsMethods.getTranslate(mTitles[position]);
    }

    private BaseFragment newFragment(int position) {
        try {
            // Each class needs an accessible no-argument constructor and must extend BaseFragment,
            // or this cast throws ClassCastException.
            return (BaseFragment) mFragments[position].newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Cannot create " + mFragments[position].getName(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot create " + mFragments[position].getName(), e);
        }
    }
}
