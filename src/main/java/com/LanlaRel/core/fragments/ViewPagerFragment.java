/*
 * Hosts a tabbed pager whose pages are the fragment classes passed in the "fragmentListViewPager"
 * argument, and drives the activity's shared TabLayout and toolbar buttons. onCreate reads the
 * class array, and onCreateView builds the pager, styles the tabs and wires the search button
 * according to the first page's class. The current page and a Parcelable payload are saved across
 * recreation. setPosition lets the host switch pages once the view exists.
 */
package com.LanlaRel.core.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdapter;
import com.LanlaRel.advisory.fragments.LatestAdvisoryFragment;
import com.LanlaRel.agrilibrary.fragments.AgriLibraryFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.loan.fragments.LoanApplicationFragment;
import com.LanlaRel.utils.UtilsMethods;

public class ViewPagerFragment extends Fragment {

    private ViewPager viewPager;
    private LinearLayout rootLayout;
    private TabLayout tabLayout;
    private PagerAdapter pagerAdapter;
    /**
     * Page classes in tab order; fragments[0] also decides the tab styling and the search action.
     */
    private Class[] fragments;
    private int currentPosition = 0;
    private boolean isDataSet;
    private Parcelable data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation; a value that is not a Class array is ignored and
        // leaves fragments null, while onCreateView needs a non-empty array.
        if (getArguments().containsKey("fragmentListViewPager")) {
            try {
                fragments = (Class[]) getArguments().getSerializable("fragmentListViewPager");
            } catch (Exception e) {

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Portrait screens use a plain ViewPager, and landscape or square screens use CustomPager.
        if (UtilsMethods.getScreenHeight(getContext()) > UtilsMethods.getScreenWidth(getActivity())) {
            viewPager = new ViewPager(getContext());
        } else {
            viewPager = new CustomPager(getContext());
        }
        // A fixed id lets the framework save and restore the pager's view state.
        viewPager.setId(R.id.viewPager);
        // The TabLayout belongs to the activity's layout, so this fragment shows and restyles a
        // view that other screens share.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.dark_grey), ContextCompat.getColor(getContext(), R.color.colorCamarone));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext() , R.color.colorMainYellow));
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(getContext()));
        // Overrides the yellow indicator set just above, so this check must stay after that call.
        if(fragments[0] == LatestAdvisoryFragment.class){// white tab indicator for the advisory tabs
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext() , R.color.colorWhite));
        }
        // Loan screens get 16sp tab text and all others get 18sp.
        if(fragments[0] == LoanApplicationFragment.class){
            tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_16sp));
        }else{
            tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));
        }
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        rootLayout.addView(viewPager, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the advisory and library page sets have a search screen; for any other
                // first page the button does nothing.
                if (fragments[0] == LatestAdvisoryFragment.class) {
                    CoreActivity.startSearchAdvisory(getContext());
                } else if (fragments[0] == AgriLibraryFragment.class) {
                    CoreActivity.startSearchLibActivity(getContext());
                }
            }
        });

        return rootLayout;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the page index and payload written by onSaveInstanceState.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition");
            data = savedInstanceState.getParcelable("data");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's live position rather than currentPosition.
        outState.putInt("currentPosition", viewPager.getCurrentItem());
        outState.putParcelable("data", data);
    }

    public Parcelable getData() {
        return data;
    }

    public void setData(Parcelable data) {
        // Accepted only while isDataSet is false; the payload goes into the saved state, so
        // getData still returns it after recreation.
        if (!isDataSet) this.data = data;
    }

    public void setPosition(int viewPagerPosition) {
        // Ignored before onCreateView has built the pager, and -1 leaves the page unchanged.
        if (viewPager != null && viewPagerPosition != -1)
            viewPager.setCurrentItem(viewPagerPosition);

    }
}
