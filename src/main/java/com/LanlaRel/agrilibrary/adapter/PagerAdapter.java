package com.LanlaRel.agrilibrary.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.LanlaRel.agrilibrary.fragments.AgriLibChildDetailFragment;
import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.customviews.CustomPager;

import java.util.ArrayList;

/**
 * Pager adapter with one AgriLibChildDetailFragment page per agri library item. The text colour is
 * passed to every page; without one, white is used (the detail screen has a dark, transparent
 * background).
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<AgriLibDetailObj> mList;
    private int mColor;
    private Object mCurrentPage;

    public PagerAdapter(FragmentManager fm, ArrayList<AgriLibDetailObj> list) {
        this(fm, list, Color.WHITE);
    }

    public PagerAdapter(FragmentManager fm, ArrayList<AgriLibDetailObj> list, int color) {
        super(fm);
        this.mList = list;
        this.mColor = color;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new AgriLibChildDetailFragment();
        Bundle b = new Bundle();
        b.putParcelable(AgriLibChildDetailFragment.EXTRA_PARCEL, mList.get(position));
        b.putInt(AgriLibChildDetailFragment.EXTRA_COLOR, mColor);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // On the search screen the pager is a CustomPager inside a scrolling form: it takes its
        // height from the current page.
        if (object != mCurrentPage && container instanceof CustomPager) {
            Fragment fragment = (Fragment) object;
            if (fragment != null && fragment.getView() != null) {
                mCurrentPage = object;
                ((CustomPager) container).measureCurrentView(fragment.getView());
            }
        }
    }
}
