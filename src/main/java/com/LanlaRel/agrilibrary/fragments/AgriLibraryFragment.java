/*
 * Lists the user's saved library preferences, or a no-data message when there are none. The list
 * comes from a shared AgriLib store loaded in onCreate. A change listener rebuilds the adapter
 * from that store and is registered only while the fragment is resumed. On a fresh start,
 * onActivityCreated asks AgriLibModule for the preferences and logs the page, and the toolbar
 * refresh button repeats that request.
 */
package com.LanlaRel.agrilibrary.fragments;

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
import com.LanlaRel.agrilibrary.adapter.AgriLibObjAdapter;
import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.net.sdk.AgriLibModule;
import com.LanlaRel.persistdb.AgriLib;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;

public class AgriLibraryFragment extends BaseFragment{

    private View rootLayout;
    private RecyclerView recyclerView;

    private ArrayList<AgriSavePref> agriLibUserPreference = new ArrayList<>();
    private AgriLib agriLibData;
    private TextView textMessage;

    @Override
    public String getTitle() {
        return "Gyan Bhandar";
    }

    public AgriLibraryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu is called, which is where the refresh button gets its
        // click handler.
        setHasOptionsMenu(true);
        agriLibData = Storage.getAgriLibData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from resume to pause, so changes made while paused are not
        // delivered; the direct onChange call right after brings the view up to date.
        agriLibData.register(agriLibChangeListener);
        agriLibChangeListener.onChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        agriLibData.unregister(agriLibChangeListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootLayout = inflater.inflate(R.layout.fragment_agri_library, container, false);

        recyclerView = (RecyclerView) rootLayout.findViewById(R.id.recyclerView);
        textMessage = (TextView)rootLayout.findViewById(R.id.text1);
        // The message starts visible with the translated no-data text until onChange decides which
        // view to show.
        textMessage.setVisibility(View.VISIBLE);
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment skips the request and the logging, but still redraws from stored
        // data below.
        if (savedInstanceState == null) {
            AgriLibModule.getUserPreferences(getActivity(), true);

            TrackingApi.getInstance().insertPageLog("IBD Detail Page", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("IBD Detail Page");
        }
        // onChange touches recyclerView and textMessage, so it may only run after onCreateView has
        // set them, as it does here and in onResume.
        agriLibChangeListener.onChange();
    }

    /**
     * Call back, if any change happens
     */
    OnSharedChangeListener agriLibChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            // A new adapter is built on every change rather than updating the old one. An empty
            // list hides the RecyclerView with INVISIBLE, which keeps its space in the layout.
            agriLibUserPreference = agriLibData.getAgriLibUserPreference();

            // show the list, or the no-data message when it is empty
            recyclerView.setAdapter(new AgriLibObjAdapter(getContext(), agriLibUserPreference));
            if(agriLibUserPreference.size() == 0){
                recyclerView.setVisibility(View.INVISIBLE);
                textMessage.setVisibility(View.VISIBLE);
            }else {
                recyclerView.setVisibility(View.VISIBLE);
                textMessage.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgriLibModule.getUserPreferences(getActivity(), true);
            }
        });
    }
}
