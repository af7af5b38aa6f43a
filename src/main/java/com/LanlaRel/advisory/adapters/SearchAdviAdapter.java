package com.LanlaRel.advisory.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.LanlaRel.advisory.fragments.SearchAdvisoryModelFragment;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.managers.serverobjects.SearchAdvisoryModel;

import java.util.ArrayList;

/**
 * Pager adapter with one SearchAdvisoryModelFragment page per advisory search result. The list is
 * kept by reference, so the caller refills it and calls refresh to rebuild the pages.
 */
public class SearchAdviAdapter extends FragmentStatePagerAdapter {

    private ArrayList<SearchAdvisoryModel> mList;
    private Object mCurrentPage;

    public SearchAdviAdapter(FragmentManager fm, ArrayList<SearchAdvisoryModel> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new SearchAdvisoryModelFragment();
        Bundle b = new Bundle();
        // SearchAdvisoryModelFragment reads its advisory from the "data" argument.
        b.putParcelable("data", mList.get(position));
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Every page is rebuilt after a refresh, since the list content may have changed entirely.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The results pager is a CustomPager inside a scrolling form: it takes its height from the
        // current page.
        if (object != mCurrentPage && container instanceof CustomPager) {
            Fragment fragment = (Fragment) object;
            if (fragment != null && fragment.getView() != null) {
                mCurrentPage = object;
                ((CustomPager) container).measureCurrentView(fragment.getView());
            }
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
