/*
 * Shows advisory categories grouped from the stored category data, with a search box that switches
 * to database search results once the query is longer than two characters. The layout is built in
 * code: a header text sits on top, the inflated search bar goes below it, and two lists and a
 * no-data label are stacked below the search bar, with one list visible at a time.
 * categoryChangeListener rebuilds the category list from storage. It is registered between
 * onResume and onPause and is also called directly on resume and in onActivityCreated, which runs
 * after a fetch request is sent. The activity's refresh button requests the categories again and
 * returns the screen to the category list.
 */
package com.LanlaRel.advisory.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.advisory.adapters.AdvisoryCategoryAdapter;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.agrilibrary.SearchAdviAdapter;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.LazyList;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.net.sdk.AdvisoryModule;
import com.LanlaRel.persistdb.AdvisoryCategory;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Purpose of the class : Based on the category like cereals,pulses,vegetables fetching data here <br>
 * <br>
 * <p>
 * Use : Based on user category selection request is made to the server . The response is
 * populated here and futher displayed : <br>
 * Category--->Crop--->Adi<br>
 */
public class AdvisoryCategoryFragment extends BaseFragment {

    AdvisoryCategory categoryData;
    private RecyclerView recyclerContent, recyclerSearch;
    /**
     * Category groups sorted by their key, replaced as a whole on every change notification.
     */
    private TreeMap<String, ArrayList<CEREALSAdvi>> cerealModel;
    private static final String TAG = "AdviCatFrag";

    private TextView textViewHeader, txtNoRecordsFound;
    private RelativeLayout.LayoutParams rootParams, recyclerViewParams, textViewParams,
            txtNoRecordParams;
    private RelativeLayout rootLayout;
    /**
     * Generated id that lets the search bar be placed below the header with RelativeLayout.BELOW.
     */
    private int idHeader;
    /**
     * Read from the arguments and passed unchanged to both the category adapter and the search
     * adapter.
     */
    private String from;
    private ArrayList<CEREALSAdvi> cereals;


    /**
     * Reads the whole group map again and sets a new adapter instead of updating the old one. It
     * uses recyclerContent, so it can only run after onCreateView has built the views.
     */
    OnSharedChangeListener categoryChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            cerealModel = categoryData.getGroupCereals();
            if (cerealModel.isEmpty()) {
            }
            recyclerContent.setAdapter(new AdvisoryCategoryAdapter(getActivity(), cerealModel, from));
            // Makes the category list wrap its rows, which replaces any half-screen height set for
            // a wide screen.
            recyclerContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;


        }
    };

    /**
     * Creates the layout params once; onCreateView then adds the positioning rules to them.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getArguments().getString("com.LanlaRel.core.CoreActivity.FROM");
        idHeader = UtilsMethods.generateViewId();
        rootParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        textViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.tablayout_height));
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        recyclerViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        txtNoRecordParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Storage object that categoryChangeListener reads from and is registered with.
        categoryData = Storage.getAdvisoryCategoryData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only while resumed; what changed while paused is read again here.
        categoryData.register(categoryChangeListener);
        categoryChangeListener.onChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so no notification reaches the views while the fragment
        // is paused.
        categoryData.unregister(categoryChangeListener);
    }

    @Override
    public String getTitle() {
        return "Advisory Category";
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(rootParams);
        textViewHeader = new TextView(getContext());
        textViewHeader.setId(idHeader);
        textViewHeader.setText(UtilsMethods.getTranslate(getString(R.string.select_category)));
        textViewHeader.setLayoutParams(textViewParams);
        textViewHeader.setGravity(Gravity.CENTER);
        textViewHeader.setBackgroundColor(Color.WHITE);
        textViewHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.colorCamarone));
        textViewHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20sp));
        textViewHeader.setTypeface(UtilsMethods.getTypefaceBold(getContext()));

        txtNoRecordsFound = new TextView(getContext());
        txtNoRecordsFound.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        txtNoRecordsFound.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        txtNoRecordsFound.setGravity(Gravity.CENTER);
        txtNoRecordsFound.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
        txtNoRecordsFound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20sp));
        // The search bar's id is the anchor that places both lists and the no-data label below it.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.search_layout, container, false);

        RelativeLayout.LayoutParams searchParam = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        searchParam.addRule(RelativeLayout.BELOW, idHeader);
        EditText editText = relativeLayout.findViewById(R.id.edit1);
        editText.setHint(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Search")));
        editText.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches only from three characters on; for example "ric" runs a query, while
                // going back to "ri" shows the category list again. Each keystroke above the limit
                // runs a new database query and sets a new search adapter.
                if (s.length() > 2) {
                    recyclerContent.setVisibility(View.INVISIBLE);
                    recyclerSearch.setVisibility(View.VISIBLE);
                    LazyList<CEREALSAdvi> advis = DatabaseHelper.getInstance(getActivity()).searchAdvisoryCategory(s.toString());
                    recyclerSearch.setAdapter(new SearchAdviAdapter(getActivity(), advis, from));
                    // The no-data label shows only when the search found nothing.
                    if (advis.size() > 0) {
                        txtNoRecordsFound.setVisibility(View.INVISIBLE);
                    } else {
                        txtNoRecordsFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A short query hides both the search results and the label and shows the
                    // categories again.
                    recyclerContent.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                    txtNoRecordsFound.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rootLayout.addView(textViewHeader);
        rootLayout.addView(relativeLayout);

        // The two lists share this one params object and so take the same place; their visibility
        // decides which one is shown.
        recyclerViewParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        recyclerContent = new RecyclerView(getContext());
        recyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerContent.setLayoutParams(recyclerViewParams);
        recyclerContent.setNestedScrollingEnabled(false);
        rootLayout.addView(recyclerContent);
        recyclerViewParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        recyclerSearch = new RecyclerView(getContext());
        recyclerSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerSearch.setLayoutParams(recyclerViewParams);
        recyclerSearch.setNestedScrollingEnabled(false);
        rootLayout.addView(recyclerSearch);

        txtNoRecordParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        txtNoRecordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtNoRecordsFound.setLayoutParams(txtNoRecordParams);
        rootLayout.addView(txtNoRecordsFound);

        recyclerSearch.setVisibility(View.GONE);
        txtNoRecordsFound.setVisibility(View.INVISIBLE);
        // When the screen is wider than it is tall, both lists get half the screen height; for
        // example, a screen 1080 px tall gets 540 px lists.
        if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())) {
            recyclerContent.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity()) / 2;
            recyclerSearch.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity()) / 2;

        }
        ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a new category request and resets the screen to the category list with the
                // label hidden; the search text is not cleared.
                AdvisoryModule.getAdvisoryCategory(getActivity());
                if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())) {
                    recyclerContent.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity()) / 2;

                }
                recyclerSearch.setVisibility(View.GONE);
                recyclerContent.setVisibility(View.VISIBLE);
                txtNoRecordsFound.setVisibility(View.INVISIBLE);
            }
        });
        return rootLayout;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only on a fresh creation, not after a state restore; the direct listener call
        // then draws whatever is already stored.
        if (savedInstanceState == null) {
            AdvisoryModule.getAdvisoryCategory(getActivity());
        }
        categoryChangeListener.onChange();

        // Guards against a detached fragment before hiding the activity's ad fragment.
        if (getActivity() != null) {
            ((CoreActivity) getActivity()).adFragment.setVisible(false);
        }
    }
}
