/*
 * Lets the user pick a state, district and advisory category, save them as an advisory preference,
 * and see the preferences already saved. In onCreate the fragment fetches three stored data sets:
 * advisory preferences, states and districts. In onResume it registers a change listener on each,
 * and those listeners rebuild the preference list, the state spinner and the district spinner from
 * storage. Choosing a real state calls LocationModule.getDistrictByState, and the district
 * listener fills the district spinner from stored districts. The category comes back from the
 * category screen as a sticky EventBus event, and the form's values survive recreation through the
 * nested Parcelable holder.
 */
package com.LanlaRel.advisory.fragments;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.advisory.adapters.SavedAdviObjAdap;
import com.LanlaRel.advisory.model.AdvisoryPrefModel;
import com.LanlaRel.advisory.model.CEREALSAdvi;
import com.LanlaRel.agrilibrary.Spinner;
import com.LanlaRel.core.BaseFragment;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.loan.model.DistrictModel;
import com.LanlaRel.loan.model.StateModel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.events.AdvisoryChildEvent;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.net.sdk.AdvisoryModule;
import com.LanlaRel.net.sdk.LocationModule;
import com.LanlaRel.persistdb.Advisory;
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

public class SetAdvisoryFrag extends BaseFragment {

    private static final String STATE_ID = "state_id";
    private static final String TAG = SetAdvisoryFrag.class.getSimpleName();
    TextView textViewCategory;
    ImageView imageViewCategory;
    Spinner spinnerState;
    Spinner spinnerDistrict;
    /**
     * -2 means the spinner has not reported a selection yet; onItemSelected replaces it with the
     * real position, and the value is written into SaveInstance.
     */
    int spinnerStateSelected = -2;
    int spinnerDistrictSelected = -2;
    RecyclerView recyclerView;
    Advisory advisoryData;
    private Button button;
    private CEREALSAdvi categoryData;
    /**
     * "0" means no category has been chosen; onRefresh puts it back to "0", and postAdvisoryData
     * passes it unchanged to saveUserPreference.
     */
    private String catId = "0";
    /**
     * "0" means no district has been picked, and districtChangeListener then preselects the user's
     * own district. It changes only when a district at a position above 0 is selected, or when
     * saved state is restored.
     */
    private String locId = "0";
    private ArrayList<AdvisoryPrefModel> preferenceList = new ArrayList<>();
    private TextView textMessage;
    private ArrayList<StateModel> stateList = new ArrayList<>();
    private ArrayList<DistrictModel> districtList = new ArrayList<>();
    /**
     * Stays "-1" until the state spinner reports a selection; after that it holds the id of the
     * StateModel at the selected position.
     */
    private String stateId = "-1";
    private State stateData;
    private District districtData;
    private RelativeLayout imageRelative;
    /**
     * These keep "0" when there is no login response, and then no real state or district will
     * match them during preselection.
     */
    private String userDistrictId = "0";
    private String userStateId = "0";

    /**
     * Each call builds a new adapter over the stored preferences rather than updating the old one.
     * A delete tap only asks for confirmation and then passes the row's id to
     * AdvisoryModule.deletePreference; the list shown here changes only when this listener runs
     * again.
     */
    OnSharedChangeListener advisoryChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            preferenceList = advisoryData.getUserPreference();
            recyclerView.setAdapter(new SavedAdviObjAdap(getActivity(), preferenceList, new Callback() {
                @Override
                public void onCallback(final Object o) {
                    final AdvisoryPrefModel model = (AdvisoryPrefModel) o;
                    UtilsMethods.showDeleteDialog(getActivity(), 0, new onDialogCallback() {
                        @Override
                        public void onConfirm() {
                            AdvisoryModule.deletePreference(getActivity(), model.getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            }));
            // An empty list shows the "no data, please set your preference" message in place of
            // the RecyclerView, so exactly one of the two is visible.
            if (preferenceList.isEmpty()) {
                textMessage.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                textMessage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    };

    OnSharedChangeListener stateChangeListener = new OnSharedChangeListener() {
        @Override
        public void onChange() {
            stateList = stateData.getStateModel();
            // When storage has no states yet, a fetch from LocationModule is started, and the
            // spinner is still filled below with just the header entry.
            if (stateList.isEmpty()) {
                LocationModule.getState(getActivity(), true);
            }
            // The header entry goes in at index 0, so real states start at 1. For example, a
            // stored [A, B] becomes [header, A, B], and position 0 means "nothing chosen" in the
            // item listener and in postAdvisoryData.
            stateList.add(0, new StateModel(UtilsMethods.getTranslate(getString(R.string.select_state))));
            spinnerState.setList((AppCompatActivity) getActivity(), stateList);

            // The loop starts at 1 to skip the header. If B's id equals userStateId,
            // setSelection(2) is called; if nothing matches, the selection is left alone.
            for (int i = 1; i < stateList.size(); i++) {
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
            districtList.clear();
            // Stored districts are loaded only when a real state is selected; with the header
            // selected, the district spinner holds nothing but its own header entry.
            if (spinnerState.getSelectedItemPosition() > 0) {
                districtList = districtData.getDistrictData();
            }
            districtList.add(0, new DistrictModel(UtilsMethods.getTranslate(getString(R.string.select_district))));
            spinnerDistrict.setList((AppCompatActivity) getActivity(), districtList);

            // Preselect the chosen district, or the user's own district if none was chosen yet
            for (int i = 1; i < districtList.size(); i++) {
                // For example, with locId "0" and userDistrictId "12", the entry whose location id
                // is "12" is selected. Once a district has been picked or restored, its locId
                // takes precedence.
                if(locId.equals("0")) {
                    if (districtList.get(i).getLocationId().equals(userDistrictId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                }else{
                    if (districtList.get(i).getLocationId().equals(locId)) {
                        spinnerDistrict.setSelection(i);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The login response may be null, and then both user ids keep their "0" defaults.
        LoginUserObj userObj = lanlaRel.getLoginResponse();
        if(userObj != null) {
            userStateId = userObj.userLocationId;
            userDistrictId = userObj.userDistrictId;
        }
        // The storage objects are fetched once here, before onResume registers listeners on them
        // and before any listener reads from them.
        advisoryData = Storage.getAdvisoryData(getActivity());
        stateData = Storage.getStateData(getActivity());
        districtData = Storage.getDistrictData(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        advisoryData.register(advisoryChangeListener);
        // The listener is also called directly so the list matches storage at once, without
        // waiting for the next change notification.
        advisoryChangeListener.onChange();
        stateData.register(stateChangeListener);
        districtData.register(districtChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each unregister pairs with a register in onResume, so the listeners stop touching the
        // views while the fragment is paused.
        advisoryData.unregister(advisoryChangeListener);
        stateData.unregister(stateChangeListener);
        districtData.unregister(districtChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onActivityCreated and removal only here, so the fragment keeps
        // receiving category events while paused. The isRegistered check prevents an unregister
        // call when registration never took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This assumes the host activity is a CoreActivity. Its refresh button is wired to clear
        // the form and reload the preferences.
        CoreActivity activity = (CoreActivity) getActivity();
        activity.btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_advisory, container, false);
        textViewCategory = view.findViewById(R.id.textCategory);
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        textViewCategory.setTypeface(UtilsMethods.getTypefaceMedium(getContext()));
        textMessage = view.findViewById(R.id.text1);
        textMessage.setText(TextUtils.concat(UtilsMethods.getTranslate(getString(R.string.no_data)), "\n", UtilsMethods.getTranslate(getString(R.string.please_set_your_pref))));
        textMessage.setTypeface(UtilsMethods.getTypefaceMedium(getContext()));

        view.findViewById(R.id.linearCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name is sent as the origin, and onEvent accepts only category events
                // carrying that same name.
                CoreActivity.startAdvisoryCategory(getActivity(), SetAdvisoryFrag.class.getName());
            }
        });
        imageViewCategory = view.findViewById(R.id.imageViewCategory);
        imageRelative = view.findViewById(R.id.realativeLayoutImage);

        spinnerState = view.findViewById(R.id.spinnerState);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerStateSelected = position;
                stateId = stateList.get(position).getStateId();
                // A real state starts a district fetch for stateId. The header position calls the
                // district listener directly instead, which resets the district spinner to its
                // header because no state is selected.
                if (position > 0)
                    LocationModule.getDistrictByState(getActivity(), stateId, false);
                else
                    districtChangeListener.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerDistrict = view.findViewById(R.id.spinnerDistrict);
        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerDistrictSelected = position;
                // Choosing the header leaves locId at its previous value; postAdvisoryData looks
                // at the spinner position, so the header is never saved.
                if (position > 0)
                    locId = districtList.get(position).getLocationId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        button = view.findViewById(R.id.btnAddAdvisory);
        button.setText(UtilsMethods.getTranslate(getContext().getResources().getString(R.string.add_new_advis).trim()));
        button.setTypeface(UtilsMethods.getTypefaceRegular(getContext()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException from building the request is only printed, and the form is left
                // as it was.
                try {
                    postAdvisoryData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Page views are logged only on first creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("Set IKSL Advisory Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set IKSL Advisory Preference");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered guard matters because greenrobot EventBus throws if a subscriber
        // registers twice, and this method can run again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // locId is restored before stateChangeListener runs below, so district preselection uses
        // the saved district rather than the user's own. A saved category is displayed again and
        // its id copied to catId.
        if (savedInstanceState != null && savedInstanceState.containsKey("SaveInstance")) {

            SaveInstance data = (SaveInstance) savedInstanceState.getParcelable("SaveInstance");
            locId = data.getDistrictId();

            categoryData = data.getCategoryData();
            if (categoryData != null) {
                catId = String.valueOf(categoryData.getCatid());
                textViewCategory.setText(UtilsMethods.getTranslate(categoryData.getCategory()));
                Glide.with(imageViewCategory.getContext()).load(APIManager.getImageBaseUrl(categoryData.getImage())).dontAnimate().skipMemoryCache(true).placeholder(R.drawable.loading_icon).error(R.drawable.no_image).into(imageViewCategory);
                imageRelative.setVisibility(View.VISIBLE);
            }
            spinnerStateSelected = data.getStateSpinnerPosition();
            spinnerDistrictSelected = data.getDistrictSpinnerPosition();
        } else {
            // On first creation the saved preferences are requested; on recreation the stored copy
            // is used as it is.
            AdvisoryModule.getUserPreferences(getActivity(), false);
        }
        // Both listeners are run once here so the list and the state spinner show what storage
        // already holds before any change notification arrives.
        advisoryChangeListener.onChange();
        stateChangeListener.onChange();
    }

    private void postAdvisoryData() throws JSONException {
        // The state is checked before the district, so with neither chosen only the state message
        // appears. The header position 0 marks "not chosen" for both spinners.
        if (spinnerState.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_select_state)), Toast.LENGTH_LONG);
        } else if (spinnerDistrict.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_select_district)), Toast.LENGTH_LONG);
        } else {
            TrackingApi.getInstance().insertPageContentLog("9", catId,lanlaRel.getInstance().getUserTokenId());
            // Both outcomes of the save call onRefresh, so the form is cleared and the preference
            // list reloaded either way.
            AdvisoryModule.saveUserPreference(getActivity(), locId, catId, new onDialogCallback() {
                @Override
                public void onConfirm() {
                    onRefresh();
                }

                @Override
                public void onCancel() {
                    onRefresh();
                }
            });
        }
    }

    private void onRefresh() {
        // The district spinner is reset before the state spinner. Category fields and the image go
        // back to their empty look, but locId keeps its last value.
        spinnerDistrict.setSelection(0);
        spinnerState.setSelection(0);
        categoryData = null;
        catId = "0";
        textViewCategory.setText(UtilsMethods.getTranslate(getString(R.string.category)));
        imageViewCategory.setImageResource(R.drawable.no_image);
        imageRelative.setVisibility(View.GONE);
        AdvisoryModule.getUserPreferences(getActivity(), true);

    }

    @Override
    public String getTitle() {
        return "Set Advisory";
    }

    /**
     * Because the event is sticky, it is still delivered if it was posted before this fragment
     * registered. Events whose origin is empty or names another screen are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AdvisoryChildEvent categoryObj) {
        if (!TextUtils.isEmpty(categoryObj.getFrom()) && categoryObj.getFrom().equals(SetAdvisoryFrag.class.getName())) {
            categoryData = categoryObj.getData();
            catId = String.valueOf(categoryData.getCatid());
            // The views may not be bound yet; in that case catId and categoryData are still
            // updated, and the display is left untouched.
            if (textViewCategory != null) {
                textViewCategory.setText(UtilsMethods.getTranslate(categoryData.getCategory()));
                Glide.with(imageViewCategory.getContext()).load(APIManager.getImageBaseUrl(categoryData.getImage())).dontAnimate().skipMemoryCache(true).placeholder(R.drawable.loading_icon).error(R.drawable.no_image).into(imageViewCategory);
                imageRelative.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle key "SaveInstance" must match the key read in onActivityCreated. The category
        // is stored only when one is chosen, so a null category is restored as null.
        SaveInstance data = new SaveInstance();
        if (categoryData != null)
            data.setCategoryData(categoryData);
        data.setStateSpinnerPosition(spinnerStateSelected);
        data.setDistrictSpinnerPosition(spinnerDistrictSelected);
        data.setDistrictId(locId);
        // The state list is copied into a new list before being stored, while the district list is
        // stored as the same instance.
        ArrayList<StateModel> list = new ArrayList<>();
        list.addAll(stateList);
        data.setStateList(list);
        data.setDistrictList(districtList);
        outState.putParcelable("SaveInstance", data);
    }

    /**
     * Parcelable holder for the form's state across recreation: category, both spinner positions,
     * both spinner lists and the chosen district id.
     */
    private static class SaveInstance implements Parcelable {
        public static final Creator<SaveInstance> CREATOR = new Creator<SaveInstance>() {
            @Override
            public SaveInstance createFromParcel(Parcel source) {
                return new SaveInstance(source);
            }

            @Override
            public SaveInstance[] newArray(int size) {
                return new SaveInstance[size];
            }
        };
        private CEREALSAdvi categoryData;
        private int stateSpinnerPosition;
        private int districtSpinnerPosition;
        private ArrayList<StateModel> stateList;
        private ArrayList<DistrictModel> districtList;
        private String districtId;

        public SaveInstance() {

        }

        public CEREALSAdvi getCategoryData() {
            return categoryData;
        }

        public void setCategoryData(CEREALSAdvi categoryData) {
            this.categoryData = categoryData;
        }

        public int getStateSpinnerPosition() {
            return stateSpinnerPosition;
        }

        public void setStateSpinnerPosition(int stateSpinnerPosition) {
            this.stateSpinnerPosition = stateSpinnerPosition;
        }

        public int getDistrictSpinnerPosition() {
            return districtSpinnerPosition;
        }

        public void setDistrictSpinnerPosition(int districtSpinnerPosition) {
            this.districtSpinnerPosition = districtSpinnerPosition;
        }

        public void setStateList(ArrayList<StateModel> stateList) {
            this.stateList = stateList;
        }

        public ArrayList<StateModel> getStateList() {
            return stateList;
        }

        public void setDistrictList(ArrayList<DistrictModel> districtList) {
            this.districtList = districtList;
        }

        public ArrayList<DistrictModel> getDistrictList() {
            return districtList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in a fixed order: category, state position, district position, state
         * list, district list, district id. The Parcel constructor reads them back in exactly this
         * order, so any added field must go into both in the same place.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.categoryData, flags);
            dest.writeInt(this.stateSpinnerPosition);
            dest.writeInt(this.districtSpinnerPosition);
            dest.writeTypedList(this.stateList);
            dest.writeTypedList(this.districtList);
            dest.writeString(this.districtId);
        }

        protected SaveInstance(Parcel in) {
            // The class loader of CEREALSAdvi is passed so the nested category Parcelable can be
            // rebuilt when the bundle is read back in a new process.
            this.categoryData = in.readParcelable(CEREALSAdvi.class.getClassLoader());
            this.stateSpinnerPosition = in.readInt();
            this.districtSpinnerPosition = in.readInt();
            // The typed lists are rebuilt with the model classes' CREATORs, in the same order
            // writeTypedList used for them.
            this.stateList = in.createTypedArrayList(StateModel.CREATOR);
            this.districtList = in.createTypedArrayList(DistrictModel.CREATOR);
            this.districtId = in.readString();
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getDistrictId() {
            return districtId;
        }
    }
}
