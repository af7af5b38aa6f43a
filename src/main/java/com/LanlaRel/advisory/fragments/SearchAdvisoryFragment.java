/*
 * A search screen for advisories: the user picks a state, a district and a category, searches for
 * advisories at that location, pages through the results with dot indicators, and can save the
 * location and category as a preference. State and district lists come from shared storage
 * objects, and their change listeners rebuild the two spinners. Each list gets a prompt entry at
 * index 0, so position 0 always means nothing is chosen. The category arrives through an EventBus
 * event that is filtered by sender class name. Results, selections, category and the refresh flag
 * are written to the instance state and read back in onActivityCreated.
 */
package com.LanlaRel.advisory.fragments;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.advisory.adapters.SearchAdviAdapter;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.Result;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.loan.model.DistrictModel;
import com.LanlaRel.loan.model.StateModel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.events.AdvisoryChildEvent;
import com.LanlaRel.managers.serverobjects.SearchAdvisoryModel;
import com.LanlaRel.net.sdk.AdvisoryModule;
import com.LanlaRel.net.sdk.LocationModule;
import com.LanlaRel.persistdb.District;
import com.LanlaRel.persistdb.OnSharedChangeListener;
import com.LanlaRel.persistdb.State;
import com.LanlaRel.persistdb.Storage;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SearchAdvisoryFragment extends Fragment {
    /**
     * Validation messages shown as long toasts by postSearch and postAdvisoryData, translated
     * through UtilsMethods.getTranslate before display.
     */
    String stateValid = "Please select a State", distValid = "Please select a District";
    private Spinner spinnerState, spinnerDistrict;
    private TextView textMessage, textViewCategory;
    private ImageView imageViewCategory;
    private RelativeLayout imageRelative;
    private CEREALSAdvi catObj;
    /**
     * Both stay "0" until a category or a real district is chosen; they are the query values sent
     * to searchAdvisory and saveUserPreference.
     */
    private String catId = "0", locId = "0";
    private CustomPager viewPager;
    private Button buttonSearch, buttonAddPref;
    /**
     * One indicator image per result page, rebuilt by setUiPageViewController; dotsCount mirrors
     * its length after the last non-empty result set.
     */
    private ImageView[] dots;
    private int dotsCount = 0, currentPage = 0;
    private LinearLayout pagerIndicator;
    private ArrayList<SearchAdvisoryModel> list = new ArrayList<>();
    private SearchAdviAdapter adapter;
    private final Handler refreshHandler = new Handler();
    /**
     * -2 is the value before any spinner selection; the item listeners overwrite it with the
     * current position, and it is saved in onSaveInstanceState.
     */
    private int spinnerStateSelected = -2, spinnerDistrictSelected = -2;
    private ArrayList<DistrictModel> districtList = new ArrayList<>();
    private ArrayList<StateModel> stateList = new ArrayList<>();
    /**
     * Holds "-1" until the state spinner's listener copies the selected state's id.
     */
    private String stateId = "-1";
    /**
     * Set true by onRefresh and saved, so a restored empty result keeps the no-data message
     * hidden.
     */
    private Boolean isRefreshClicked = false;
    private State stateData;
    private District districtData;

    private ContentObserver districtObserver;
    /**
     * Rebuilds the state spinner from stored states. If storage has none, a server load is
     * requested, but the prompt is still inserted so the spinner never has zero entries.
     */
    OnSharedChangeListener stateChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {

            stateList = stateData.getStateModel();
            if (stateList.isEmpty()) {
                //need to load data from server
                LocationModule.getState(getActivity(), true);
            }
            // The prompt takes index 0, shifting real states to positions 1 and up, which the
            // validation checks rely on.
            stateList.add(0, new StateModel(UtilsMethods.getTranslate(getString(R.string.select_state))));
            spinnerState.setList((AppCompatActivity) getActivity(), stateList);

        }
    };

    /**
     * Rebuilds the district spinner. Stored districts are used only when a real state is selected;
     * otherwise the list holds only the prompt.
     */
    OnSharedChangeListener districtChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            districtList.clear();
            if (spinnerState.getSelectedItemPosition() > 0) {
                districtList = districtData.getDistrictData();
            }

            districtList.add(0, new DistrictModel(UtilsMethods.getTranslate(getString(R.string.select_district))));
            spinnerDistrict.setList((AppCompatActivity) getActivity(), districtList);

            // Restores an earlier district choice. The scan starts at 1 to skip the prompt and
            // stops at the first match. For example, if locId is "17" and it matches index 3,
            // position 3 is selected, and the district listener then sets locId to the same value.
            if (!locId.equals("0")) {
                for (int i = 1; i < districtList.size(); i++) {
                    if (districtList.get(i).getLocationId().equals(locId)) {
                        spinnerDistrict.setSelection(i);
                        return;
                    }
                }
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


        // Both handles must exist before onActivityCreated calls stateChangeListener.onChange and
        // before onResume registers the listeners.
        stateData = Storage.getStateData(getActivity());
        districtData = Storage.getDistrictData(getActivity());


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending refresh runnable so it cannot touch views after the fragment is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);


        // Pairs with the register call in onActivityCreated; the check means unregister runs only
        // when that registration took place.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage changes reach the spinners only while the fragment is resumed; the initial fill
        // is done by the explicit onChange call in onActivityCreated.
        stateData.register(stateChangeListener);
        districtData.register(districtChangeListener);

    }

    @Override
    public void onPause() {
        super.onPause();

        stateData.unregister(stateChangeListener);
        districtData.unregister(districtChangeListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes this fragment to AdvisoryChildEvent, delivered on the main thread.
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {


            // locId is restored before stateChangeListener.onChange runs below, so a later
            // district rebuild can reselect it.
            locId = savedInstanceState.getString("locId");
            isRefreshClicked = savedInstanceState.getBoolean("isRefresh");

            if (savedInstanceState.containsKey("dataList")) {
                ArrayList<SearchAdvisoryModel> data = savedInstanceState.getParcelableArrayList("dataList");
                // Passing true hides the no-data message even when the restored list is empty.
                if (isRefreshClicked)
                    setData(data, true);
                else
                    setData(data, false);
            }
            if (savedInstanceState.containsKey("categoryData")) {
                catObj = savedInstanceState.getParcelable("categoryData");
                if (catObj != null)
                    setCategoryData(catObj);
            }
            if (savedInstanceState.containsKey("spinnerDistrictSelected")) {
                spinnerDistrictSelected = savedInstanceState.getInt("spinnerDistrictSelected");
            }
            if (savedInstanceState.containsKey("spinnerStateSelected")) {
                spinnerStateSelected = savedInstanceState.getInt("spinnerStateSelected");
            }
        }
        // Fills the state spinner right away because the storage listener is not registered until
        // onResume; this runs on both fresh and restored starts.
        stateChangeListener.onChange();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_advisory, container, false);


        TextView header = (TextView) view.findViewById(R.id.searchMandiHeader);
        header.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.tablayout_height);
        header.setTypeface(UtilsMethods.getTypefaceBold(getContext()));

        textMessage = (TextView) view.findViewById(R.id.text1);
        textMessage.setVisibility(View.GONE);
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));

        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));

        textViewCategory = (TextView) view.findViewById(R.id.textCategory);
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        textViewCategory.setTypeface(UtilsMethods.getTypefaceMedium(getContext()));
        view.findViewById(R.id.linearCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class's name as the sender, so onEvent can recognise the category
                // sent back for this screen.
                CoreActivity.startAdvisoryCategory(getActivity(), SearchAdvisoryFragment.class.getName());
            }
        });
        imageViewCategory = (ImageView) view.findViewById(R.id.imageViewCategory);
        imageRelative = (RelativeLayout) view.findViewById(R.id.realativeLayoutImage);
        spinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        // Records the position and state id. A real state triggers a district fetch for that id;
        // the prompt resets the district spinner by calling the district listener directly.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerStateSelected = position;
                // At position 0 this reads the id of the prompt model.
                stateId = stateList.get(position).getStateId();
                if (position > 0) {
                    //need to load district data
                    LocationModule.getDistrictByState(getActivity(), stateId, false);
                }else {
                    districtChangeListener.onChange();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDistrict = (Spinner) view.findViewById(R.id.spinnerDistrict);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerDistrictSelected = position;
                // Selecting the district prompt leaves locId at its previous value.
                if (position > 0)
                    locId = districtList.get(position).getLocationId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        viewPager = (CustomPager) view.findViewById(R.id.searchViewPager);
        // The adapter is built over the same list instance that setData clears and refills before
        // calling adapter.refresh.
        adapter = new SearchAdviAdapter(getChildFragmentManager(), list);
        buttonSearch = (Button) view.findViewById(R.id.btnSearchData);
        buttonSearch.setText(UtilsMethods.getTranslate(getString(R.string.search)));
        buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSearch();
            }
        });

        buttonAddPref = (Button) view.findViewById(R.id.btnAddPref);
        buttonAddPref.setText(UtilsMethods.getTranslate(getString(R.string.add_to_pref)));
        // INVISIBLE keeps the button's layout space while it is hidden until results arrive.
        buttonAddPref.setVisibility(View.INVISIBLE);
        buttonAddPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    postAdvisoryData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        pagerIndicator = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);

        ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);

        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);

        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // In landscape (height less than width), pins the content height to the screen height.
        if (UtilsMethods.getScreenHeight(getActivity()) < UtilsMethods.getScreenWidth(getActivity())) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.searchAdvRelative);
            relativeLayout.getLayoutParams().height = UtilsMethods.getScreenHeight(getActivity());
        }

        //To track App usage
        if (savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("Search IKSL Advisory", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search IKSL Advisory");
        }
        return view;
    }


    /**
     * Builds one dot per page and highlights the dot at pos, falling back to 0 when pos is past
     * the end: with pos 5 and size 3, dot 0 is highlighted. A size of 0 leaves the old dots and
     * count untouched.
     */
    private void setUiPageViewController(int pos, int size) {
        if (size != 0) {
            dotsCount = size;
           if (pos >= dotsCount){
               pos = 0;
           }
            dots = new ImageView[dotsCount];
            // Old dots are removed first so repeated calls do not stack indicators.
            pagerIndicator.removeAllViewsInLayout();
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nonselecteditem_dot));


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Margins are raw pixels, not density-scaled.
                params.setMargins(4, 0, 4, 0);

                pagerIndicator.addView(dots[i], params);


            }
            dots[pos].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selecteditem_dot));


        }


    }

    private void postSearch() {


        // Position 0 is the prompt, so it means no state is chosen. The district is checked only
        // once a state has passed.
        if (spinnerState.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(stateValid), Toast.LENGTH_LONG);
        else if (spinnerDistrict.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(distValid), Toast.LENGTH_LONG);
        else {

            // catId is sent as "0" when no category has been picked.
            AdvisoryModule.searchAdvisory(getContext(), locId, catId, new Result<ArrayList<SearchAdvisoryModel>>() {
                @Override
                public void onResponse(ArrayList<SearchAdvisoryModel> response) {
                    // Logs a content view with the literal content code "9" and the current
                    // category.
                    TrackingApi.getInstance().insertPageContentLog("9", catId, lanlaRel.getInstance().getUserTokenId());
                    setData(response, false);
                    // Repeats the visibility choice setData already made, based on the refilled
                    // list.
                    if (list.isEmpty())
                        textMessage.setVisibility(View.VISIBLE);
                    else
                        textMessage.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows progress, then after 1000 ms clears the category, resets both spinners to their
     * prompts and empties the results. The no-data message is hidden at once and again by
     * setData(..., true).
     */
    public void onRefresh() {
        lanlaRel.getInstance().showProgress(getActivity());
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stuff that updates ui
                catObj = null;
                catId = "0";
                // Selecting state position 0 fires the state listener, which rebuilds the district
                // list with only its prompt.
                spinnerDistrict.setSelection(0);
                spinnerState.setSelection(0);

                textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
                imageViewCategory.setImageResource(R.drawable.no_image);

                imageRelative.setVisibility(View.GONE);
                lanlaRel.getInstance().dismissProgress(getActivity());
                // The flag stays true from here on and is saved with the instance state.
                isRefreshClicked = true;
                setData(new ArrayList<SearchAdvisoryModel>(), true);


            }
        }, 1000);

        textMessage.setVisibility(View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvisoryChildEvent categoryObj) {
        // Ignores events whose sender is empty or any other class, so categories picked for other
        // screens are not applied here.
        if (!TextUtils.isEmpty(categoryObj.getFrom()) && categoryObj.getFrom().equals(SearchAdvisoryFragment.class.getName()))
            setCategoryData(categoryObj.getData());


    }

    /**
     * Stores the category and its id. Views are updated only once they exist; on restore,
     * onActivityCreated runs after onCreateView, so they do.
     */
    private void setCategoryData(CEREALSAdvi categoryObj) {
        catObj = categoryObj;
        catId = String.valueOf(catObj.getCatid());

        if (textViewCategory != null) {
            textViewCategory.setText(UtilsMethods.getTranslate(catObj.getCategory()));

            Glide.with(imageViewCategory.getContext())
                    .load(APIManager.getImageBaseUrl(catObj.getImage()))
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.loading_icon)
                    .error(R.drawable.no_image)
                    .into(imageViewCategory);

            imageRelative.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Replaces the shared list's contents, resets the adapter and pager to the first page, and
     * rebuilds the dot indicator for the new count.
     */
    private void setData(ArrayList<SearchAdvisoryModel> data, Boolean isRefreshClick) {
        list.clear();
        list.addAll(data);
        adapter.refresh();
        viewPager.setAdapter(adapter);
        setUiPageViewController(0, list.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.nonselecteditem_dot));
                }

                if (dots != null) {
                    dots[currentPage].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selecteditem_dot));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A non-empty result shows the pager, dots and save button. An empty one hides them and
        // shows the no-data message.
        if (list.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            pagerIndicator.setVisibility(View.VISIBLE);
            buttonAddPref.setVisibility(View.VISIBLE);
            textMessage.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
            buttonAddPref.setVisibility(View.INVISIBLE);
            textMessage.setVisibility(View.VISIBLE);
        }
        // After a refresh the message is hidden even for an empty list, so a cleared screen does
        // not say there is no data.
        if (isRefreshClick) {
            textMessage.setVisibility(View.GONE);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys written here are the ones read back in onActivityCreated.
        outState.putParcelableArrayList("dataList", list);
        outState.putInt("spinnerStateSelected", spinnerStateSelected);
        outState.putInt("spinnerDistrictSelected", spinnerDistrictSelected);
        outState.putParcelable("categoryData", catObj);
        outState.putString("locId", locId);
        outState.putBoolean("isRefresh", isRefreshClicked);
    }

    /**
     * Applies the same state and district checks as postSearch. When they pass, it logs the view
     * and saves the preference, and both dialog outcomes lead to refreshAndKill.
     */
    private void postAdvisoryData() throws JSONException {

        if (spinnerState.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(stateValid), Toast.LENGTH_LONG);
        else if (spinnerDistrict.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(distValid), Toast.LENGTH_LONG);
        else {

            TrackingApi.getInstance().insertPageContentLog("9", catId, lanlaRel.getInstance().getUserTokenId());
            AdvisoryModule.saveUserPreference(getActivity(), locId, catId, new onDialogCallback() {
                @Override
                public void onCancel() {

                    refreshAndKill();
                }

                @Override
                public void onConfirm() {
                    refreshAndKill();
                }
            });

        }
    }

    /**
     * Requests fresh preferences and preference-based advisories, then finishes the host activity,
     * which closes this screen.
     */
    private void refreshAndKill() {
        AdvisoryModule.getUserPreferences(getActivity(), false);
        AdvisoryModule.getAdvisoryByPreference(getActivity(), false);
        getActivity().finish();
    }

}
