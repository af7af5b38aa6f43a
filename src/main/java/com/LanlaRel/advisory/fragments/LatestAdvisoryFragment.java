/*
 * Shows the user's advisories by preference as a list and opens a detail screen for the tapped
 * item, or shows a no-data message when there are none. advisoryChangeListener reads the stored
 * advisory data and replaces the adapter. It is registered in onResume, unregistered in onPause,
 * and also called directly in onResume and onActivityCreated. Server requests are sent on the
 * first creation and from the activity's refresh button. That button is wired in
 * onCreateOptionsMenu, which depends on setHasOptionsMenu being called in onCreate.
 */
package com.LanlaRel.advisory.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.DataNewAdvisoryAdapter;
import com.LanlaRel.advisory.activities.NewAdvisoryDetailsActivity;
import com.LanlaRel.advisory.model.OBDdt1Item;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.net.sdk.AdvisoryModule;
import com.LanlaRel.persistdb.Advisory;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

/**
 * Purpose of the class : Fetching the latest advisory here <br>
 * <br>
 * <p>
 * Use : The user's advisory by preference is requested from the server and the
 * stored advisory is rendered on the view whenever it changes : <br>
 */
public class LatestAdvisoryFragment extends BaseFragment {


    private RecyclerView recyclerView;
    Advisory advisoryData;
    /**
     * Replaced as a whole on each change and handed to the new adapter.
     */
    private ArrayList<OBDdt1Item> advisoryList = new ArrayList<>();
    private TextView textMessage;


    /**
     * Uses recyclerView and textMessage, so it can only run after onCreateView.
     */
    OnSharedChangeListener advisoryChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            advisoryList = advisoryData.getAdvisoryByPreference();
            recyclerView.setAdapter(new DataNewAdvisoryAdapter(getContext(), new Callback() {
                @Override
                public void onCallback(Object o) {
                    // Sends the tapped item to the detail screen as an extra; the cast requires
                    // the adapter to pass back OBDdt1Item objects.
                    startActivity(new Intent(getActivity(), NewAdvisoryDetailsActivity.class)
                            .putExtra("com.LanlaRel.advisory.EXTRA_VALUE", (OBDdt1Item) o));
                }
            }, advisoryList));
            // The message shows only when the stored list is empty.
            if (advisoryList.isEmpty()) {
                textMessage.setVisibility(View.VISIBLE);
            } else {
                textMessage.setVisibility(View.GONE);
            }

        }
    };


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would not run, and the refresh button would not be
        // wired to this fragment.
        setHasOptionsMenu(true);
        advisoryData=Storage.getAdvisoryData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with unregister in onPause, so store changes redraw the list only while the
        // fragment is resumed.
        advisoryData.register(advisoryChangeListener);
        advisoryChangeListener.onChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        advisoryData.unregister(advisoryChangeListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((CoreActivity)getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the preference advisories again; the list changes only through
                // advisoryChangeListener.
                AdvisoryModule.getAdvisoryByPreference(getActivity(),true);
            }
        });
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_advisory, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        textMessage = view.findViewById(R.id.text1);
        // Hidden until the listener finds an empty list.
        textMessage.setVisibility(View.GONE);
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a fresh creation this sends the request and logs the page view and analytics once; a
        // restored instance skips these and shows only the stored data.
        if (savedInstanceState == null) {
            AdvisoryModule.getAdvisoryByPreference(getActivity(),true);
            //For tracking page
            TrackingApi.getInstance().insertPageLog("IKSL Advisory Data", lanlaRel.getInstance().getUserTokenId());
            //For screen view analytics
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("IKSL Advisory Data");
        }
        advisoryChangeListener.onChange();
    }

    @Override
    public String getTitle() {
        return "Advisory";
    }
}
