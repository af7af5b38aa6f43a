/*
 * Lets the user pick a category, a state and a district, save that choice as a library preference,
 * and see or delete the preferences already saved. onCreate reads the login user's default state
 * and district and the shared storage objects. onResume registers three change listeners that
 * rebuild the state spinner, the district spinner and the preference list from storage. Picking a
 * state asks the location module for its districts. The category is chosen in another screen and
 * comes back as an event-bus event. Saving validates the category, posts the preference, then
 * resets the form and reloads preferences.
 */
package com.LanlaRel.agrilibrary.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.agrilibrary.adapter.AgriLibUserSharedObjAdap;
import com.LanlaRel.agrilibrary.model.AgriChildEvent;
import com.LanlaRel.agrilibrary.model.AgriSavePref;
import com.LanlaRel.agrilibrary.model.CEREALSAgri;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.loan.model.DistrictModel;
import com.LanlaRel.loan.model.StateModel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.net.sdk.AgriLibModule;
import com.LanlaRel.net.sdk.LocationModule;
import com.LanlaRel.persistdb.AgriLib;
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

public class SetGyanFragment extends BaseFragment {

    private static final String TAG = "SetGyanFragment";
    private static final String STATE_ID = "state_id";
    /**
     * Shared storage objects loaded in onCreate; their listeners are attached only between
     * onResume and onPause.
     */
    private AgriLib agriLibData;
    private State stateData;
    private District districtData;
    private TextView textViewCategory;
    private View button;
    private ImageView imageViewCategory;
    /**
     * Category chosen by the user, or null when none is chosen; it is kept across recreation
     * through the saved instance state.
     */
    private CEREALSAgri childObj;
    private RecyclerView recyclerView;
    private TextView textMessage;
    private RelativeLayout imageRelative;
    /**
     * Runs the delayed form reset from the refresh button; pending runs are dropped in
     * onDestroyView so none reach a destroyed view.
     */
    private final Handler refreshHandler = new Handler();
    private View rootView;
    private Spinner spinnerState;
    private int spinnerStateSelected;
    private Spinner spinnerDistrict;
    private int spinnerDistrictSelected;
    /**
     * String form of the chosen category's id, sent with the saved preference.
     */
    private String catId;
    /**
     * Shown as a toast when save is tapped with no category; it is translated when shown.
     */
    String category = "Please select a Category";
    String stateValid = "Please select a State";
    String distValid = "Please select a District";

    /**
     * After the state listener runs, index 0 holds the "select state" placeholder and real states
     * start at 1.
     */
    private ArrayList<StateModel> stateList = new ArrayList<>();
    /**
     * After the district listener runs, index 0 holds the "select district" placeholder and real
     * districts start at 1.
     */
    private ArrayList<DistrictModel> districtList = new ArrayList<>();
    /**
     * A value of "0" means no district is chosen; the district listener then falls back to the
     * login user's district instead of this one.
     */
    private String locId = "0";
    private ArrayList<AgriSavePref> agriLibUserPreference = new ArrayList<>();
    private String stateId = "-1";
    /**
     * Defaults from the login response; they stay "0" when there is no login response.
     */
    private String userStateId = "0";
    private String userDistrictId = "0";

    @Override
    public String getTitle() {
        return "SET GYAN";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        LoginUserObj userObj = lanlaRel.getLoginResponse();
        if (userObj != null) {
            userStateId = userObj.userLocationId;
            userDistrictId = userObj.userDistrictId;
        }

        agriLibData = Storage.getAgriLibData(getActivity());
        stateData = Storage.getStateData(getActivity());
        districtData = Storage.getDistrictData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        stateData.register(stateChangeListener);
        agriLibData.register(agriLibChangeListener);
        districtData.register(districtChangeListener);
        // Rebuilds the preference list right away, so changes stored while the fragment was paused
        // are shown.
        agriLibChangeListener.onChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations in onResume so storage changes never reach a paused fragment.
        agriLibData.unregister(agriLibChangeListener);
        stateData.unregister(stateChangeListener);
        districtData.unregister(districtChangeListener);
    }

    @Override
    public void onDestroyView() {
        refreshHandler.removeCallbacksAndMessages(null);
        // Pairs with the registration in onActivityCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ((CoreActivity) getActivity()).btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // reset the form to the logged-in user's defaults after a short delay
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindLoginDefaultValues();
                    }
                }, 500);

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_gyan, container, false);

        textViewCategory = (TextView) rootView.findViewById(R.id.textCategory);
        // This placeholder label also marks "no category chosen": postData compares the label text
        // against the same translated string.
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        textViewCategory.setTypeface(UtilsMethods.getTypefaceMedium(getContext()));


        textMessage = (TextView) rootView.findViewById(R.id.text1);
        // Shown in place of the list when the user has no saved preferences.
        textMessage.setText(TextUtils.concat(UtilsMethods.getTranslate(getString(R.string.no_data)), "\n", UtilsMethods.getTranslate(getString(R.string.please_set_your_pref))));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getActivity()));

        rootView.findViewById(R.id.linearCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes this class name so the picker's result can be recognised in onEvent by
                // its "from" value.
                CoreActivity.startAgriLibraryCategory(getActivity(), SetGyanFragment.class.getName());
            }
        });

        imageViewCategory = (ImageView) rootView.findViewById(R.id.imageViewCategory);
        imageRelative = (RelativeLayout) rootView.findViewById(R.id.realativeLayoutImage);
        spinnerState = (Spinner) rootView.findViewById(R.id.spinnerState);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerStateSelected = position;
                stateId = stateList.get(position).getStateId();
                // Position 0 is the placeholder, so no district fetch is made and the district
                // spinner is rebuilt with only its placeholder.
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

                // Picking the district placeholder leaves locId unchanged; postData then resets it
                // to "0" when it sees position 0.
                if (position > 0) {
                    locId = districtList.get(position).getLocationId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);


        button = rootView.findViewById(R.id.btnAdd);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException from postData is only printed, and nothing is saved.
                try {
                    postData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Registered before the restore below so category events can update the views.
        EventBus.getDefault().register(this);

        // On recreation, the category and district come from the bundle. Only a fresh start
        // fetches the user's preferences and logs the page view.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("category")) {
                childObj = (CEREALSAgri) savedInstanceState.getParcelable("category");
                catId = String.valueOf(childObj.getCatid());
                textViewCategory.setText(UtilsMethods.getTranslate(childObj.getCategory()));
                Glide.with(imageViewCategory.getContext())
                        .load(APIManager.getImageBaseUrl(childObj.getImage())).placeholder(R.drawable.loading_image)
                        .error(R.drawable.no_image).into(imageViewCategory);
                imageViewCategory.setVisibility(View.VISIBLE);
                imageRelative.setVisibility(View.VISIBLE);
            }
            // A restored non-zero locId makes the district listener select that district instead
            // of the user's default.
            locId = savedInstanceState.getString("locId");
        } else {
            AgriLibModule.getUserPreferences(getActivity(), true);

            TrackingApi.getInstance().insertPageLog("Set IBD Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set IBD Preference");
        }

        // Fills the spinners and list from stored data at once. Selecting the user's state here
        // fires the state spinner's listener, which starts the district fetch.
        stateChangeListener.onChange();
        agriLibChangeListener.onChange();

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(AgriChildEvent categoryObj) {

        // Events sent for other screens, or with an empty sender, are ignored.
        if (!TextUtils.isEmpty(categoryObj.getFrom()) && categoryObj.getFrom().equals(SetGyanFragment.class.getName())) {
            childObj = categoryObj.getData();
            catId = String.valueOf(childObj.getCatid());
            textViewCategory.setText(UtilsMethods.getTranslate(childObj.getCategory()));
            Glide.with(imageViewCategory.getContext()).load(APIManager.getImageBaseUrl(childObj.getImage())).placeholder(R.drawable.loading_image)
                    .error(R.drawable.no_image).into(imageViewCategory);
            imageViewCategory.setVisibility(View.VISIBLE);
            imageRelative.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a new adapter on every change. An item's callback opens a delete dialog, and only
     * confirming it calls deletePreference with that item's id.
     */
    OnSharedChangeListener agriLibChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            agriLibUserPreference = agriLibData.getAgriLibUserPreference();
            recyclerView.setAdapter(new AgriLibUserSharedObjAdap(getContext(), agriLibUserPreference, new Callback() {

                @Override
                public void onCallback(Object object) {
                    final AgriSavePref savePref = (AgriSavePref) object;

                    UtilsMethods.showDeleteDialog(getActivity(), 0, new onDialogCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            AgriLibModule.deletePreference(getActivity(), savePref.getId());
                        }
                    });

                }
            }));

            // An empty list hides the list but keeps its space (INVISIBLE) and shows the message.
            if (agriLibUserPreference.size() == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                textMessage.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                textMessage.setVisibility(View.GONE);
            }

        }
    };

    /**
     * When no states are stored yet, it requests them from the server. The placeholder is still
     * added, so for now the spinner holds only that row.
     */
    OnSharedChangeListener stateChangeListener = new OnSharedChangeListener() {

        @Override
        public void onChange() {
            stateList = stateData.getStateModel();

            if (stateList.isEmpty()) {
                LocationModule.getState(getActivity(), true);
            }
            // Inserted at index 0 of the list returned by storage, which shifts every real state
            // up by one.
            stateList.add(0, new StateModel(UtilsMethods.getTranslate(getString(R.string.select_state))));
            spinnerState.setList((AppCompatActivity) getActivity(), stateList);

            // index 0 is the "select state" placeholder
            for (int i = 1; i < stateList.size(); i++) {

                // Selects the login user's state. For example, with [placeholder, id "5", id "9"]
                // and userStateId "9", position 2 is selected. If there is no match, the selection
                // is left as it was.
                if (stateList.get(i).getStateId().equals(userStateId)) {
                    spinnerState.setSelection(i);
                    break;
                }
            }
        }
    };


    OnSharedChangeListener districtChangeListener = new OnSharedChangeListener() {

        @Override
        public void onChange() {
            // Districts are loaded only when a real state is selected; otherwise the list ends up
            // holding just the placeholder.
            districtList.clear();
            if (spinnerState.getSelectedItemPosition() > 0) {
                districtList = districtData.getDistrictData();
            }
            districtList.add(0, new DistrictModel(UtilsMethods.getTranslate(getString(R.string.select_district))));
            spinnerDistrict.setList((AppCompatActivity) getActivity(), districtList);
            for (int i = 1; i < districtList.size(); i++) {
                // With locId "0", the user's own district is selected. Otherwise the restored or
                // picked locId is used: for example, locId "12" selects the row whose location id
                // is "12".
                if (locId.equals("0")) {

                    if (districtList.get(i).getLocationId().equals(userDistrictId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                } else {
                    if (districtList.get(i).getLocationId().equals(locId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The category is written only when one is chosen, while locId is always written, so the
        // restore can read it back.
        if (childObj != null) {
            outState.putParcelable("category", childObj);
        }
        outState.putString("locId", locId);
    }


    private void postData() throws JSONException {

        String text = textViewCategory.getText().toString();
        // An empty label, or one still equal to the translated placeholder, means no category is
        // chosen, and the save stops here.
        if (TextUtils.isEmpty(text) || text.equalsIgnoreCase(UtilsMethods.getTranslate(getString(R.string.category)))) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(category)), Toast.LENGTH_LONG);
            return;
        }


        if (spinnerDistrict.getSelectedItemPosition() == 0) {
            locId = "0";
        }


        // Both outcomes reset the form and reload preferences. Only a confirmed save also logs a
        // content entry for the category.
        AgriLibModule.saveUserPreference(getActivity(), locId, catId, new onDialogCallback() {
            @Override
            public void onCancel() {
                onRefresh();
            }

            @Override
            public void onConfirm() {

                TrackingApi.getInstance().insertPageContentLog("8", catId, lanlaRel.getInstance().getUserTokenId());

                onRefresh();
            }
        });
    }

    /**
     * Resets the category and both spinners to their placeholders. Setting the state spinner to 0
     * fires its listener, which rebuilds the district list with only the placeholder. locId is
     * left as it is here.
     */
    private void setDefaultValues() {
        childObj = null;
        spinnerDistrict.setSelection(0);
        spinnerState.setSelection(0);
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        imageViewCategory.setImageResource(R.drawable.no_image);
        imageRelative.setVisibility(View.GONE);
    }

    /**
     * Clears locId and re-runs the state listener. That listener reselects the user's state, and
     * the district list that follows selects the user's district.
     */
    private void bindLoginDefaultValues() {
        childObj = null;
        locId = "0";
        stateChangeListener.onChange();
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        imageViewCategory.setImageResource(R.drawable.no_image);
        imageRelative.setVisibility(View.GONE);
    }

    /**
     * Called after every save attempt: it clears the form, then fetches the preferences again so
     * the list updates through the storage listener.
     */
    private void onRefresh() {
        setDefaultValues();

        AgriLibModule.getUserPreferences(getActivity(), true);
    }

}
