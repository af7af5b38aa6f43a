/*
 * Builds the agri library category screen in code: a header, a search box, a category list, a
 * search-result list and a no-data label inside one RelativeLayout. Category data lives in the
 * AgriLibCategory storage object. The fragment registers a change listener in onResume and
 * unregisters it in onPause, and each change rebuilds the category adapter from getGroupCereals.
 * AgriLibModule.getAgriLibCategory is requested on first creation and again from the activity's
 * refresh button. Typing three or more characters swaps the category list for database search
 * results, and shorter text swaps back. Layout params are created in onCreate and attached in
 * onCreateView, so onCreate must run first.
 */
package com.LanlaRel.agrilibrary.fragments;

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
import com.LanlaRel.advisory.adapters.AgriCategoryAdapter;
import com.LanlaRel.agrilibrary.SearchAgriAdapter;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.LazyList;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.interfaces.UpdateNoRecordsLabel;
import com.LanlaRel.managers.serverobjects.ParentCategoryObj;
import com.LanlaRel.net.sdk.AgriLibModule;
import com.LanlaRel.persistdb.AgriLibCategory;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Class for Agriculture Category Screen.
 */
public class AgriLibCategoryFragment extends BaseFragment {

    // Views
    private RelativeLayout rootLayout;
    private TextView textViewHeader;
    private ArrayList<ParentCategoryObj> agriCategoryList;
    /**
     * Categories grouped under keys in sorted order. They are re-read from storage on each change
     * and handed to AgriCategoryAdapter.
     */
    private TreeMap<String, ArrayList<CEREALSAgri>> agriCereals;

    private RelativeLayout.LayoutParams recyclerViewParams;
    private RelativeLayout.LayoutParams rootParams;
    private RelativeLayout.LayoutParams textViewParams;

    /**
     * Taken from the arguments under the CoreActivity FROM key and passed unchanged to both the
     * category and search adapters.
     */
    private String from;
    /**
     * Generated id for the header, so the search layout can be placed below it with
     * RelativeLayout.BELOW.
     */
    private int idHeader;
    private RelativeLayout.LayoutParams txtNoRecordParams;
    private RecyclerView recyclerSearch;
    private TextView txtNoRecordsFound;
    private RecyclerView recyclerContent;
    AgriLibCategory agriLibCategoryData;
    UpdateNoRecordsLabel mListner;


    /**
     * Rebuilds the category adapter from the latest stored data and resets the list height to
     * WRAP_CONTENT, which also undoes the half-screen height the refresh button may set. It
     * touches recyclerContent, so it must only run once onCreateView has built the views.
     */
    OnSharedChangeListener agriCategoryChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            agriCereals = agriLibCategoryData.getGroupCereals();
            recyclerContent.setAdapter(new AgriCategoryAdapter(getContext(), agriCereals, from));
            recyclerContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; the fragment relies on the FROM string being
        // supplied when it is created.
        from = getArguments().getString("com.LanlaRel.core.CoreActivity.FROM");
        idHeader = UtilsMethods.generateViewId();
        agriCategoryList = new ArrayList<>();
        // For root layout (RelativeLayout)
        rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // For the text view which is used as a header
        textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.tablayout_height));
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // For the recycler view showing categories
        recyclerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Param for no Record found Text
        txtNoRecordParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Storage object whose data the change listener reads; it is fetched once per fragment
        // instance.
        agriLibCategoryData = Storage.getAgriLibCategoryData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering first and then calling onChange directly shows the current data at once and
        // still picks up later changes.
        agriLibCategoryData.register(agriCategoryChangeListener);
        agriCategoryChangeListener.onChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means the listener only rebuilds the list while the fragment is
        // resumed.
        agriLibCategoryData.unregister(agriCategoryChangeListener);
    }

    @Override
    public String getTitle() {
        return  "Agri Library Category";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Root View
        rootLayout = new RelativeLayout(getContext());
        rootLayout.setLayoutParams(rootParams);

        // 1. Header text
        textViewHeader = new TextView(getContext());
        textViewHeader.setId(idHeader);
        textViewHeader.setText(UtilsMethods.getTranslate(getString(R.string.select_category)));
        textViewHeader.setLayoutParams(textViewParams);
        textViewHeader.setTypeface(UtilsMethods.getTypefaceBold(getContext()));
        textViewHeader.setGravity(Gravity.CENTER);
        textViewHeader.setBackgroundColor(Color.WHITE);
        textViewHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.colorCamarone));
        textViewHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20sp));
        textViewHeader.setTypeface(UtilsMethods.getTypefaceBold(getContext()));


        // Text for no records
        txtNoRecordsFound = new TextView(getContext());
        txtNoRecordsFound.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        txtNoRecordsFound.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        txtNoRecordsFound.setGravity(Gravity.CENTER);
        txtNoRecordsFound.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
        txtNoRecordsFound.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_20sp));


        // The search layout's own id is used to place both lists and the no-data label below it.
        RelativeLayout searchLayout = (RelativeLayout) inflater.inflate(R.layout.search_layout, container, false);
        RelativeLayout.LayoutParams searchParam = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
        searchParam.addRule(RelativeLayout.BELOW, idHeader);

        final EditText editText = (EditText) searchLayout.findViewById(R.id.edit1);
        editText.setHint(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Search")));
        editText.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example: typing "abc" (3 characters) runs searchAgriLibCategory and shows its
                // results, and deleting back to "ab" shows the category list again. From the third
                // character on, the query runs again on every change.
                if (charSequence.length() > 2) {
                    // INVISIBLE keeps the category list's layout space while the search results
                    // occupy the same area below the search box.
                    recyclerContent.setVisibility(View.INVISIBLE);
                    recyclerSearch.setVisibility(View.VISIBLE);
                    LazyList<CEREALSAgri> advis = DatabaseHelper.getInstance(getActivity()).searchAgriLibCategory(charSequence.toString());
                    recyclerSearch.setAdapter(new SearchAgriAdapter(getActivity(), advis, from));
                    // The no-data label shows only for a search that finds nothing, never for the
                    // category list.
                    if (advis.size() > 0) {
                        txtNoRecordsFound.setVisibility(View.INVISIBLE);
                    } else {
                        txtNoRecordsFound.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerContent.setVisibility(View.VISIBLE);
                    recyclerSearch.setVisibility(View.GONE);
                    txtNoRecordsFound.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 4. Add header text and search layout to root-layout
        rootLayout.addView(textViewHeader);
        rootLayout.addView(searchLayout);


        // 2. Category recycler-view
        recyclerViewParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
        recyclerContent = new RecyclerView(getContext());
        recyclerContent.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerContent.setLayoutParams(recyclerViewParams);
        recyclerContent.setNestedScrollingEnabled(false);
        rootLayout.addView(recyclerContent);

        RelativeLayout.LayoutParams searchRecyclerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        searchRecyclerParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
        recyclerSearch = new RecyclerView(getContext());
        recyclerSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerSearch.setLayoutParams(searchRecyclerParams);
        recyclerSearch.setNestedScrollingEnabled(false);
        rootLayout.addView(recyclerSearch);

        // 5. Text for No records
        txtNoRecordParams.addRule(RelativeLayout.BELOW, searchLayout.getId());
        txtNoRecordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtNoRecordsFound.setLayoutParams(txtNoRecordParams);
        rootLayout.addView(txtNoRecordsFound);

        // Starting state: category list shown, search results gone, no-data label hidden.
        recyclerSearch.setVisibility(View.GONE);
        txtNoRecordsFound.setVisibility(View.INVISIBLE);

        ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);

        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh requests the categories again and resets the screen to the category
                // list. In landscape (height less than width) the list is capped at half the
                // screen height, for example 720 px tall gives 360 px, until the next onChange
                // sets WRAP_CONTENT again.
                AgriLibModule.getAgriLibCategory(getActivity());
                if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity()))
                    recyclerContent.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity()) / 2;
                recyclerSearch.setVisibility(View.GONE);
                recyclerContent.setVisibility(View.VISIBLE);
                txtNoRecordsFound.setVisibility(View.INVISIBLE);
            }
        });


        // return root View
        return rootLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Categories are requested only on first creation. After recreation, the stored data is
        // shown as it is through onChange.
        if (savedInstanceState == null) {
            AgriLibModule.getAgriLibCategory(getActivity());
        }
        // Fills the list from stored data straight away, before any requested result arrives.
        agriCategoryChangeListener.onChange();

        // hide the ad fragment on this screen
        if (getActivity() != null)
            ((CoreActivity) getActivity()).adFragment.setVisible(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (agriCategoryList != null)
            outState.putParcelableArrayList("categoryList", agriCategoryList);
    }

}
