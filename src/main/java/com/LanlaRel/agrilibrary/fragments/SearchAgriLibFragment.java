/*
 * Runs a search screen where the user picks a state, a district and a category, searches the
 * agricultural library, and pages through the results or saves the location and category as a
 * preference. State and district data come from shared storage objects. Their change listeners
 * refill the two spinners, and they are registered only between onResume and onPause. The category
 * arrives over EventBus from a separate picker screen and sets catId, while the district spinner
 * sets locId. Results flow through showRecyclerView into onRefresh, which builds the pager.
 * onSaveInstanceState and onActivityCreated carry the category, results and ids across recreation.
 */
package com.LanlaRel.agrilibrary.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.agrilibrary.adapter.PagerAdapter;
import com.LanlaRel.agrilibrary.model.AgriChildEvent;
import com.LanlaRel.agrilibrary.model.AgriLibDetailObj;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.core.Result;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.loan.model.DistrictModel;
import com.LanlaRel.loan.model.StateModel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.net.sdk.AgriLibModule;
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

public class SearchAgriLibFragment extends Fragment {

    /**
     * Category chosen through the picker, or null when none is chosen. It is saved under
     * "category" only when non-null, and the refresh, cancel and refreshAndKill paths all reset it
     * to null.
     */
    private CEREALSAgri childObj;

    private CustomPager customPager;

    private Button button;
    private Button buttonAddPref;
    private static final String STATE_ID = "state_id";
    private RelativeLayout imageRelative;
    private ImageView imageViewCategory;
    private TextView textViewCategory;
    private View rootView;
    /**
     * Fallback text that postData translates, title-cases and shows as a toast when the
     * add-preference button is pressed with no category chosen.
     */
    String category = "Please select a Category";
    private Spinner spinnerState, spinnerDistrict;
    /**
     * Last positions chosen in the two spinners, written by their selection listeners. Position 0
     * is always the inserted placeholder row.
     */
    private int spinnerStateSelected, spinnerDistrictSelected;
    private ArrayList<StateModel> stateList = new ArrayList<>();
    private ArrayList<DistrictModel> districtList = new ArrayList<>();
    /**
     * Latest search results. This stays null until a search responds or a saved bundle restores
     * it, so onSaveInstanceState writes it only when it is non-null.
     */
    private ArrayList<AgriLibDetailObj> list;
    private TextView textMessage;
    private State stateData;
    private District districtData;
    /**
     * "0" means no category or no district was chosen. locId "0" also makes the district listener
     * skip its reselection scan.
     */
    private String catId = "0";
    private String locId = "0";
    private String stateId = "-1";
    private Boolean isRefreshClicked = false;
    /**
     * Bound to the main looper so the delayed refresh runnable touches views on the UI thread.
     * onDestroy clears its pending callbacks.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage objects are fetched once per fragment instance. Their listeners are attached
        // only while the fragment is resumed.
        stateData = Storage.getStateData(getActivity());
        districtData = Storage.getDistrictData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        stateData.register(stateChangeListener);
        districtData.register(districtChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        stateData.unregister(stateChangeListener);
        districtData.unregister(districtChangeListener);
    }

    OnSharedChangeListener stateChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            // Replaces the spinner data with the stored state models. If storage holds none, it
            // asks LocationModule to fetch states.
            stateList = stateData.getStateModel();

            if (stateList.isEmpty()) {
                LocationModule.getState(getActivity(), true);
            }
            // The translated placeholder is inserted at index 0, so spinner position 0 means no
            // state. The state spinner listener treats any position above 0 as a real state.
            stateList.add(0, new StateModel(UtilsMethods.getTranslate(SearchAgriLibFragment.this.getString(R.string.select_state))));
            spinnerState.setList((AppCompatActivity) getActivity(), stateList);
        }
    };

    OnSharedChangeListener districtChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {

            // When no real state is selected, the list ends up holding only the placeholder, which
            // empties the district spinner.
            districtList.clear();
            if (spinnerState.getSelectedItemPosition() > 0) {
                districtList = districtData.getDistrictData();
            }

            SearchAgriLibFragment.this.districtList.add(0, new DistrictModel(UtilsMethods.getTranslate(SearchAgriLibFragment.this.getString(R.string.select_district))));
            spinnerDistrict.setList((AppCompatActivity) getActivity(), districtList);

            // Reselects a previously chosen district, for example a locId restored from the
            // bundle. The scan starts at 1 to skip the placeholder and stops at the first match.
            // If locId is "57" and index 3 has that id, position 3 is selected. When nothing
            // matches, the spinner stays at the placeholder.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_agri_lib, container, false);
        String searchInLocale = UtilsMethods.getTranslate("SEARCH");
        String agriLibInLocale = UtilsMethods.getTranslate("AGRI LIBRARY");
        ((TextView) rootView.findViewById(R.id.header)).setText(searchInLocale.concat(" ").concat(agriLibInLocale));
        textMessage = (TextView) rootView.findViewById(R.id.text1);
        textMessage.setVisibility(View.GONE);
        textMessage.setText(UtilsMethods.getTranslate(getString(R.string.no_data)));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));
        textViewCategory = (TextView) rootView.findViewById(R.id.textCategory);
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        textViewCategory.setTypeface(UtilsMethods.getTypefaceMedium(getContext()));
        // Passes this class name to the category picker. onEvent accepts a returned category only
        // when the event's from field matches that same name.
        rootView.findViewById(R.id.linearCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreActivity.startAgriLibraryCategory(getActivity(), SearchAgriLibFragment.class.getName());
            }
        });
        imageViewCategory = (ImageView) rootView.findViewById(R.id.imageViewCategory);
        imageRelative = rootView.findViewById(R.id.realativeLayoutImage);

        spinnerState = rootView.findViewById(R.id.spinnerState);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the id of the chosen row, including the placeholder's at position 0. A
                // real state requests its districts. The placeholder instead calls the district
                // listener directly, which fails its position > 0 check and shrinks the district
                // spinner to the placeholder alone.
                spinnerStateSelected = position;
                stateId = stateList.get(position).getStateId();

                if (position > 0) {
                    LocationModule.getDistrictByState(getActivity(), stateId, false);
                } else {
                    districtChangeListener.onChange();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDistrict = (Spinner) rootView.findViewById(R.id.spinnerDistrict);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerDistrictSelected = position;
                // At position 0, locId takes the placeholder DistrictModel's location id.
                locId = districtList.get(position).getLocationId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        customPager = (CustomPager) rootView.findViewById(R.id.viewPager);

        button = (Button) rootView.findViewById(R.id.buttonSearch);
        button.setText(UtilsMethods.getTranslate(getString(R.string.search)));
        button.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchData();
            }
        });

        buttonAddPref = rootView.findViewById(R.id.btnAddPref);
        buttonAddPref.setText(UtilsMethods.getTranslate(getString(R.string.add_to_pref)));
        buttonAddPref.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        buttonAddPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    postData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Stays hidden until onRefresh receives a non-empty result list.
        buttonAddPref.setVisibility(View.GONE);

        // hide search and messaging buttons
        ((CoreActivity) getActivity()).btnMessaging.setVisibility(View.GONE);
        ((CoreActivity) getActivity()).btnSearch.setVisibility(View.GONE);

        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress and waits 1000 ms on refreshHandler before clearing the form and
                // results. It then hides the pager, the add button and the no-data message by
                // passing an empty list to onRefresh.
                lanlaRel.getInstance().showProgress(getActivity());
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        childObj = null;
                        catId = "0";
                        // District is reset before state. Resetting the state to 0 then routes
                        // through its listener, which also collapses the district list to the
                        // placeholder.
                        spinnerDistrict.setSelection(0);
                        spinnerState.setSelection(0);
                        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
                        imageViewCategory.setImageResource(R.drawable.no_image);
                        imageRelative.setVisibility(View.GONE);
                        lanlaRel.getInstance().dismissProgress(getActivity());
                        onRefresh(new ArrayList<AgriLibDetailObj>());
                        textMessage.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });

        // Page logging and analytics run only on first creation, not when the fragment is rebuilt
        // from a saved state.
        if(savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("Search IBD Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search IBD Preference");
        }
        return rootView;
    }


    private void searchData() {
        // A search runs only when the category label is non-empty and differs from the translated
        // default "category" label, meaning a category was picked. Otherwise a toast asks for one.
        String text = textViewCategory.getText().toString();
        if (!TextUtils.isEmpty(text)
                && !(text.equals(UtilsMethods.getTranslate(getString(R.string.category)))))
        {
            // Sends the current locId and catId. These may still be "0" or the placeholder id when
            // no district is chosen.
            AgriLibModule.searchAgriLibrary(getActivity(), locId, catId, new Result<ArrayList<AgriLibDetailObj>>() {
                @Override
                public void onResponse(ArrayList<AgriLibDetailObj> response) {
                    TrackingApi.getInstance().insertPageContentLog("8", catId, lanlaRel.getInstance().getUserTokenId());
                    // Kept in the field so onSaveInstanceState can write the results into the
                    // bundle.
                    list = response;
                    showRecyclerView(list, false);
                }
            });
        }
        else
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.select_category)), Toast.LENGTH_LONG);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the category and the results are conditional. The ids and the refresh flag follow
        // unconditionally.
        if (childObj != null)
            outState.putParcelable("category", childObj);
        if (list != null)
            outState.putParcelableArrayList("searchList", list);
        outState.putBoolean("isRefresh", isRefreshClicked);
        outState.putString("locId", locId);
        outState.putString("catId", catId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so category events are received for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
        // When the host activity reports a first start, the category image is hidden and the
        // default label is shown.
        if (((CoreActivity) getActivity()).isFirstTime) {
            imageRelative.setVisibility(View.GONE);
            textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("category")) {
                // The restored category is redisplayed the same way onEvent displays a new one,
                // with a translated label and an image loaded through Glide.
                childObj = savedInstanceState.getParcelable("category");
                textViewCategory.setText(UtilsMethods.getTranslate(childObj.getCategory()));
                Glide.with(imageViewCategory.getContext()).load(APIManager.getImageBaseUrl(childObj.getImage())).placeholder(R.drawable.loading_image).error(R.drawable.no_image).into(imageViewCategory);
                imageRelative.setVisibility(View.VISIBLE);
            }

            // These keys are always written by onSaveInstanceState, so they are present
            // whenever a bundle exists.
            isRefreshClicked = savedInstanceState.getBoolean("isRefresh");
            locId = savedInstanceState.getString("locId");
            // catId falls back to its current value if the key is absent. locId has no fallback,
            // but the existing comment notes both are always written.
            catId = savedInstanceState.getString("catId", catId);

            if (savedInstanceState.containsKey("searchList")) {
                list = savedInstanceState.getParcelableArrayList("searchList");
                // When the saved refresh flag is true, the no-data message stays hidden even for
                // an empty restored list.
                if (isRefreshClicked)
                    showRecyclerView(list, true);
                else
                    showRecyclerView(list,false);
            }
        }
        // Fills the state spinner right away, before onResume registers the listeners. It runs
        // after locId is restored, so the district listener can later reselect that district.
        stateChangeListener.onChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgriChildEvent categoryObj) {
        // Events whose from field is empty or names another class are ignored, so picks made for
        // other screens leave this one unchanged.
        if (!TextUtils.isEmpty(categoryObj.getFrom()) && categoryObj.getFrom().equals(SearchAgriLibFragment.class.getName())) {
            childObj = categoryObj.getData();
            // Numeric category id kept as a string, the form the search and save calls take.
            catId = String.valueOf(childObj.getCatid());
            textViewCategory.setText(UtilsMethods.getTranslate(childObj.getCategory()));
            Glide.with(imageViewCategory.getContext()).load(APIManager.getImageBaseUrl(childObj.getImage())).placeholder(R.drawable.loading_image).error(R.drawable.no_image).into(imageViewCategory);
            imageRelative.setVisibility(View.VISIBLE);
        }

    }

    /**
     * An empty list shows the no-data message. isRefresh true forces the message hidden whatever
     * the list holds.
     */
    private void showRecyclerView(ArrayList<AgriLibDetailObj> list, Boolean isRefresh){

        onRefresh(list);
        if (list.isEmpty())
            textMessage.setVisibility(View.VISIBLE);
        else
            textMessage.setVisibility(View.GONE);

        if(isRefresh){
            textMessage.setVisibility(View.GONE);
        }


    }

    private void onRefresh(ArrayList<AgriLibDetailObj> list) {
        // Each call builds a new adapter on the child fragment manager, replacing the previous
        // pages entirely.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), list, ContextCompat.getColor(getContext(), R.color.dark_grey));
        customPager.setAdapter(pagerAdapter);
        // Pager and add-preference button are shown only when the list has at least one item.
        if(list.size() > 0) {
            buttonAddPref.setVisibility(View.VISIBLE);
            customPager.setVisibility(View.VISIBLE);
        }
        else {
            buttonAddPref.setVisibility(View.GONE);
            customPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending refresh runnable, so it cannot run against views after the fragment is
        // destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void postData() throws JSONException {
        String text = textViewCategory.getText().toString();
        // Same category guard as searchData, but compared case-insensitively.
        if (!TextUtils.isEmpty(text) && !text.equalsIgnoreCase(UtilsMethods.getTranslate(getString(R.string.category)))) {
            // Saves the current locId and catId. Cancel clears the form but keeps the screen open,
            // while confirm goes to refreshAndKill.
            AgriLibModule.saveUserPreference(getActivity(), locId, catId, new onDialogCallback() {
                @Override
                public void onCancel() {
                    SearchAgriLibFragment.this.childObj = null;
                    SearchAgriLibFragment.this.catId = "0";
                    SearchAgriLibFragment.this.buttonAddPref.setVisibility(View.GONE);
                    SearchAgriLibFragment.this.spinnerDistrict.setSelection(0);
                    SearchAgriLibFragment.this.spinnerState.setSelection(0);
                    SearchAgriLibFragment.this.textViewCategory.setText(UtilsMethods.getTranslate(SearchAgriLibFragment.this.getString(R.string.category)));
                    SearchAgriLibFragment.this.imageViewCategory.setImageResource(R.drawable.no_image);
                    SearchAgriLibFragment.this.imageRelative.setVisibility(View.GONE);
                }

                @Override
                public void onConfirm() {

                    refreshAndKill();
                }
            });
        } else lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(category)), Toast.LENGTH_LONG);
    }

    private void refreshAndKill() {
        childObj = null;
        spinnerDistrict.setSelection(0);
        spinnerState.setSelection(0);
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        imageViewCategory.setImageResource(R.drawable.no_image);
        imageRelative.setVisibility(View.GONE);
        // Requests the user's preferences again, then finishes the host activity, so this screen
        // closes after a confirmed save.
        AgriLibModule.getUserPreferences(getActivity(), false);
        getActivity().finish();
    }
}
