/*
 * Shows a swipeable pager of library entries passed in as a parcelable list. The arrow buttons
 * step one page, and the close button finishes the activity. Each page the user lands on writes
 * its FSID into the hosting CoreTransparentActivity, asks the server whether the user has already
 * rated it, and logs a content view. The first page is handled directly after the adapter is set.
 * The rating answer is stored on the activity as isRatingPosted.
 */
package com.LanlaRel.agrilibrary.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.adapter.PagerAdapter;
import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.core.CoreTransparentActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.utils.TrackingApi;

import java.util.ArrayList;

import org.json.JSONObject;

public class AgriLibDetailFragment extends Fragment {

    public static final String EXTRA_PARCEL = "AgriLibDetailFragment.EXTRA_PARCEL";
    ViewPager viewPager;
    private RelativeLayout rootView;
    /**
     * Non-null means the view was rebuilt from saved state and the pager has not moved since; rating
     * checks and all logging are then skipped.
     */
    Bundle mSaveInstanceState = null;
    private ArrayList<AgriLibDetailObj> list;
    private ImageView left, right;

    public AgriLibDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The page listener and the adapter use list without a check; only the first-page
            // block below guards against null or empty.
            list = getArguments().getParcelableArrayList(EXTRA_PARCEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_agri_lib_detail, container, false);

        mSaveInstanceState = savedInstanceState;

        rootView.findViewById(R.id.imageViewCross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        left = (ImageView) rootView.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no bounds check here. onPageSelected hides the arrows on the first and
                // last pages, and ViewPager clamps an index below zero or past the end.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        right = (ImageView) rootView.findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), list);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                ((CoreTransparentActivity) getActivity()).FSID = list.get(position).getFSID();

                // The activity FSID above is updated even after a restore; only the server check
                // and the content log wait for a user scroll.
                if (mSaveInstanceState == null) {
                    checkUserRatingFlag(list.get(position).getFSID());
                    // log page content view
                    TrackingApi.getInstance().insertPageContentLog("2", Integer.toString(list.get(position).getFSID()), lanlaRel.getInstance().getUserTokenId());
                }

                // Page 0 hides left, the last page hides right, and middle pages show both. The
                // position 0 test is checked first, so a single-page list takes that branch.
                if (position == 0) {
                    left.setVisibility(View.GONE);
                    right.setVisibility(View.VISIBLE);
                } else if (position == list.size() - 1) {
                    right.setVisibility(View.GONE);
                    left.setVisibility(View.VISIBLE);
                } else {
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag or smooth scroll, including one started by an arrow, leaves the idle
                // state. From then on, selections are checked and logged as on a fresh start.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    mSaveInstanceState = null;
                }
            }
        });

        viewPager.setAdapter(pagerAdapter);

        // The first page is set up here rather than through onPageSelected, and only on a fresh
        // start with a non-empty list.
        if(list != null && list.size() > 0 && mSaveInstanceState==null){
            checkUserRatingFlag(list.get(0).getFSID());
            ((CoreTransparentActivity) getActivity()).FSID = list.get(0).getFSID();
            // log page content view
            TrackingApi.getInstance().insertPageContentLog("2", Integer.toString(list.get(0).getFSID()), lanlaRel.getInstance().getUserTokenId());
        }

        // The page-level log and the screen analytics run once per fresh view, not once per page.
        if (mSaveInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("IBD Detail Page", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("IBD Detail Page");
        }
        return rootView;
    }

    /**
     * Shows a progress indicator, then requests the rating status for FSID with the user token and
     * type "4". Progress is dismissed on error, after a parsed response, and on any exception
     * while reading it. The flag is true only when the response has IsScuccess equal to "true",
     * ignoring case; any other value or a missing key gives false. Each page selection starts its
     * own request, so the flag reflects whichever response arrives last.
     */
    private void checkUserRatingFlag(int FSID) {
        lanlaRel.getInstance().showProgress(getActivity());
        APIRequest.makeGetJsonObjectRequest(APIManager.checkUserRating(lanlaRel.getInstance().getUserTokenId(),  "4", Integer.toString(FSID)), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress(getActivity());
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {
                    JSONObject detailObj = ((JSONObject) response);

                    if (detailObj.has("IsScuccess") && detailObj.getString("IsScuccess").equalsIgnoreCase("true")) {
                        ((CoreTransparentActivity) getActivity()).isRatingPosted = true;
                    } else {
                        ((CoreTransparentActivity) getActivity()).isRatingPosted = false;
                    }

                    lanlaRel.getInstance().dismissProgress(getActivity());
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress(getActivity());
                    e.printStackTrace();
                }
            }
        });
    }
}
