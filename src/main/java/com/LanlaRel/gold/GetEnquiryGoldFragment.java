/*
 * Drives a gold enquiry form with fields for name, state, district, gold type, contact number and
 * remarks. State and gold-type choices arrive as sticky EventBus events. Choosing a state either
 * restores a district list saved across recreation or fetches districts from the server.
 * Selections and the district list are written to a GetGoldParceable in onSaveInstanceState and
 * read back in onActivityCreated, before onStart registers for events. Submit checks the fields in
 * a fixed order, posts through CommonModule.postGold and clears the form on success, while
 * isFirstRun gates a one-time preselection of the user's saved state and district.
 */
package com.LanlaRel.gold;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.core.Result;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.gold_module.GoldFieldsRefreshEvent;
import com.LanlaRel.managers.events.gold_module.GoldLocationStateEvent;
import com.LanlaRel.managers.events.gold_module.GoldTypeEvent;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.goldmoduleobj.GetGoldParceable;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.net.sdk.CommonModule;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.UtilsMethods.StringWithTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetEnquiryGoldFragment extends Fragment implements AdapterView.OnItemSelectedListener ,View.OnClickListener{


    View rootView = null;

    Context mContext;
    LoginUserObj mLoginObj;
    EditText etName, etRemarks, etContactNo;
    Button btnSubmit;
    Button btnReset;

    /**
     * Position 0 of each spinner holds a placeholder entry, and validation treats position 0 as
     * "nothing chosen".
     */
    SearchableSpinner spState, spDistrict, spGoldType;

    /**
     * These lists back the spinner adapters; when new data arrives a list is replaced and a new
     * adapter is built around it.
     */
    public ArrayList<LocationSpinnerObj>  stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distcList = new ArrayList<>();
    public ArrayList<StringWithTag> goldTypeList = new ArrayList<>();

    LocationSpinnerObj mDistSpinnObj;
    LocationSpinnerObj mStateSpinnObj;

    /**
     * A fresh instance has no selectedStateName, so the first state selection after a clean start
     * always fetches districts instead of restoring them.
     */
    GetGoldParceable mGoldParceable = new GetGoldParceable();
    /**
     * Holds the details of the last GoldLocationStateEvent; savedStatePos is used for the
     * first-run preselection and by reBindFields.
     */
    UserLocationStateObj mLocStateObj = new UserLocationStateObj();

    /**
     * Stays true until the delayed district preselection in getLocationDistrict runs with a match;
     * reBindFields sets it back to true.
     */
    Boolean isFirstRun = true;
    Boolean isRefreshClick = false;
     /**
      * Index of the user's district in the sorted district list; 0 means no match, because index 0
      * is the placeholder.
      */
     int  savedDistPos =0;

    public static final String GET_GOLD_DETAILS_PARCEABLE = "GoldDetailsParceable";
    public static final String IS_REFRESH_PARCEABLE = "IsRefreshClick";
    /**
     * Field names read from each object in the district response array.
     */
    public static final String DISTRICT_LOCATION_ID = "LocationId";
    public static final String DISTRICT_LOCATION_NAME = "Location";


    public GetEnquiryGoldFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

            rootView = inflater.inflate(R.layout.fragment_get_gold, container, false);

        // The host activity, later cast to Activity for the progress dialog calls.
        mContext= getActivity();

        // May be null, so every use below is guarded.
        mLoginObj = lanlaRel.getLoginResponse();

        btnSubmit = (Button) rootView.findViewById(R.id.buttonSubmit);
        btnSubmit.setText(UtilsMethods.getTranslate(getString(R.string.button_text_submit)));
        btnSubmit.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        btnSubmit.setOnClickListener(this);


        etName = (EditText) rootView.findViewById(R.id.etPersonName);
        etContactNo = (EditText) rootView.findViewById(R.id.editTextContactNo);
        etRemarks = (EditText) rootView.findViewById(R.id.editTextRemarks);

        etName.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        etContactNo.setTypeface(UtilsMethods.getTypefaceMedium(mContext));
        etRemarks.setTypeface(UtilsMethods.getTypefaceMedium(mContext));

        etContactNo.setHint(UtilsMethods.getTranslate(getString(R.string.gold_contact_no)));
        etName.setHint(UtilsMethods.getTranslate(getString(R.string.name_hint)));
        etRemarks.setHint(UtilsMethods.getTranslate(getString(R.string.gold_remarks)));


        spState = (SearchableSpinner) rootView.findViewById(R.id.spinnerGoldState);
        spDistrict = (SearchableSpinner) rootView.findViewById(R.id.spinnerGoldDistrict);
        spGoldType = (SearchableSpinner) rootView.findViewById(R.id.spinnerProductType);

        goldTypeList.clear();
        // Placeholder with tag -1 keeps the gold-type spinner non-empty until a GoldTypeEvent
        // supplies the real list.
        goldTypeList.add(0,new StringWithTag(-1,UtilsMethods.getTranslate("Gold Type".toLowerCase())));
        MyCustomSpinnerAdap<StringWithTag> unitAdap = new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_buysell, (List) goldTypeList);
        spGoldType.setAdapter(unitAdap);

        stateList =new ArrayList<LocationSpinnerObj>();
        mStateSpinnObj = new LocationSpinnerObj();
        mStateSpinnObj.valueInLocale = UtilsMethods.getTranslate("State".toLowerCase());
        mStateSpinnObj.valueInEnglish = "STATE";
        // The id -1 marks the placeholder state; the real list replaces it when the state event
        // arrives.
        mStateSpinnObj.id = -1;

        stateList.add(0, mStateSpinnObj);
        MyCustomSpinnerAdap<String> stateAdap = new MyCustomSpinnerAdap<String>(getActivity(), R.layout.spinner_buysell, (List) stateList);
        spState.setAdapter(stateAdap);



        distcList.clear();
        mDistSpinnObj = new LocationSpinnerObj();
        mDistSpinnObj.id = -1;
        mDistSpinnObj.valueInLocale = UtilsMethods.getTranslate("District".toLowerCase());
        mDistSpinnObj.valueInEnglish = "DISTRICT";

        distcList.add(0, mDistSpinnObj);
        MyCustomSpinnerAdap<LocaleSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(getActivity(), R.layout.spinner_buysell, (List) distcList);
        spDistrict.setAdapter(distcAdap);

        // Both spinners report to onItemSelected, but only the state spinner is acted on there.
        spState.setOnItemSelectedListener(this);
        spDistrict.setOnItemSelectedListener(this);

        if (mLoginObj != null){
            // The display name is trimmed here, whereas reBindFields sets it untrimmed.
            etName.setText(mLoginObj.userDisplayName.trim());
        }


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null bundle means the fragment is being recreated; the restored parcel then drives
        // district and gold-type restoration when the sticky events are delivered in onStart.
        if (savedInstanceState != null) {
            GetGoldParceable mGetGoldParceable = savedInstanceState.getParcelable(GET_GOLD_DETAILS_PARCEABLE);

            mGoldParceable = mGetGoldParceable;
            isFirstRun =  mGoldParceable.isFirstRun;
            isRefreshClick =  savedInstanceState.getBoolean(IS_REFRESH_PARCEABLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The placeholder has valueInEnglish "STATE", so a name is saved even when no real state
        // is chosen.
        LocationSpinnerObj mSpState = (LocationSpinnerObj) spState.getSelectedItem();
        mGoldParceable.stateSelectedPos = spState.getSelectedItemPosition();
        mGoldParceable.distSelectedPos = spDistrict.getSelectedItemPosition();
        mGoldParceable.selectedStateName = mSpState.valueInEnglish;
        // A clone is stored so that later clears of distcList do not empty the saved list.
        mGoldParceable.distList = (ArrayList<LocationSpinnerObj>) distcList.clone();
        mGoldParceable.goldTypeSelectedPos = spGoldType.getSelectedItemPosition();
        // Marks the parcel as coming from a save, which lets the event handlers and the state
        // selection reapply the saved positions.
        mGoldParceable.isOrientationChanged = true;
        mGoldParceable.isFirstRun = isFirstRun;

        outState.putParcelable(GET_GOLD_DETAILS_PARCEABLE, mGoldParceable);
        outState.putBoolean(IS_REFRESH_PARCEABLE, isRefreshClick);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.spinnerGoldState:
                spinnerStateItemSelection(position);
                break;


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Position 0 resets the districts to a placeholder. Any other position restores the saved
     * district list when the state's English name matches the saved name ignoring case, and
     * otherwise requests districts for the state's id.
     */
    private void spinnerStateItemSelection(int pos){
        if(pos > 0) {
            LocationSpinnerObj mStateObj = (LocationSpinnerObj) spState.getSelectedItem();

            if(mGoldParceable != null && mGoldParceable.selectedStateName != null && mGoldParceable.selectedStateName.equalsIgnoreCase(mStateObj.valueInEnglish)){
                distcList.clear();
                // The saved list is cloned again so the parcel's copy stays intact if this state
                // is reselected later.
                distcList = (ArrayList<LocationSpinnerObj>) mGoldParceable.distList.clone();

                // An empty saved list gets a placeholder so the spinner always has an entry at
                // position 0.
                if (distcList.size() < 1){
                    mDistSpinnObj = new LocationSpinnerObj();
                    mDistSpinnObj.valueInLocale = UtilsMethods.getTranslate("District".toLowerCase());
                    mDistSpinnObj.valueInEnglish = "DISTRICT";
                    mDistSpinnObj.id = -1;

                    distcList.add(0,mDistSpinnObj);
                }
                MyCustomSpinnerAdap<WeatherSpinnerObj> distcAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(mContext, R.layout.spinner_buysell,(List) distcList);
                spDistrict.setAdapter(distcAdap);

                if(mGoldParceable.isOrientationChanged) {
                    // Reapplies the district chosen before recreation; this runs only when the
                    // parcel came from onSaveInstanceState.
                    spDistrict.setSelection(mGoldParceable.distSelectedPos);
                }

            }else {
                // Example: a state entry with id 7 requests the districts for "7".
                getLocationDistrict(Integer.toString(mStateObj.id));
            }
        }else {
            // The current mDistSpinnObj is relabelled as the district placeholder and becomes the
            // only entry in the list.
            mDistSpinnObj.valueInLocale = UtilsMethods.getTranslate("District".toLowerCase());
            mDistSpinnObj.valueInEnglish = "DISTRICT";

            distcList.clear();
            distcList.add(0, mDistSpinnObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_buysell, (List) distcList);
            spDistrict.setAdapter(distcAdap);

        }
    }
    /**
     * Shows a progress dialog and fetches a JSON array of districts. It rebuilds distcList with
     * the placeholder first, sorts the entries after it and records where the user's own district
     * sits. After a short delay it may select that district once.
     */
    private void getLocationDistrict(String stateId) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The progress dialog is dismissed on both the error path and the response path.
        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray districtArray = (JSONArray) response;

                    // An empty array leaves only the placeholder in the district list.
                        distcList.clear();
                        mDistSpinnObj = new LocationSpinnerObj();
                        mDistSpinnObj.valueInEnglish = "DISTRICT";
                        mDistSpinnObj.valueInLocale = UtilsMethods.getTranslate("District".toLowerCase());

                        distcList.add(0,mDistSpinnObj);

                        for (int i = 0; i < districtArray.length(); i++) {

                            JSONObject mJsonObj = districtArray.getJSONObject(i);
                            mDistSpinnObj = new LocationSpinnerObj();
                            mDistSpinnObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String s = (mJsonObj.getString(DISTRICT_LOCATION_NAME) == null ? " " : mJsonObj.getString(DISTRICT_LOCATION_NAME));
                            mDistSpinnObj.valueInEnglish = s;
                            // valueInEnglish keeps the server name for comparisons, while
                            // valueInLocale holds the lower-cased name passed through the
                            // translation lookup.
                            mDistSpinnObj.valueInLocale = UtilsMethods.getTranslate(s.toLowerCase());

                            distcList.add(mDistSpinnObj);

                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_buysell, (List) distcList);
                        spDistrict.setAdapter(distAdap);

                    if (districtArray.length() > 0) {
                        if (distcList.size() > 1) {
                            // Sorting only the sublist from index 1 keeps the placeholder at
                            // position 0 and reorders distcList in place.
                            Collections.sort(distcList.subList(1, distcList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.LocationSpinner));

                            for (int i = 0; i < distcList.size(); i++) {

                                // Ids are compared as strings. Example: userDistrictId "12"
                                // matching the entry with id 12 at index 3 gives savedDistPos 3;
                                // if several match, the last one wins.
                                if (mLoginObj != null && mLoginObj.userDistrictId != null &&  mLoginObj.userDistrictId.equals(Integer.toString(distcList.get(i).id))) {
                                    savedDistPos = i;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed cast or JSON read leaves the list as far as it was built, and the
                    // delayed preselection below still runs.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

                Handler handler = new Handler();
                // After 500 ms the user's district is selected only on the first run and only if a
                // match was found; passing false asks the spinner not to animate. The two resets
                // that follow make this preselection happen once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (isFirstRun && savedDistPos != 0){
                            spDistrict.setSelection(savedDistPos,false);
                            isFirstRun = false;
                            savedDistPos = 0;
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while unregistering happens only in onDestroy, so the check
        // prevents a second registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the event is sticky, the last posted state list is delivered as soon as this
     * fragment registers, on the main thread.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(GoldLocationStateEvent mStateListEvent) {

        if(mStateListEvent.getDetails() != null) {

            mLocStateObj = mStateListEvent.getDetails();

            stateList.clear();
            // Replacing the list and adapter re-runs selection through onItemSelected, which then
            // loads or restores the districts.
            stateList = (ArrayList<LocationSpinnerObj>) mLocStateObj.stateSpinnerList.clone();
            MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_buysell, (List) stateList);
            spState.setAdapter(stateAdap);


            // The user's saved state position takes priority on the first run; otherwise a
            // non-zero position saved before recreation is reapplied.
            if (isFirstRun && mLocStateObj.savedStatePos > 0) {
                spState.setSelection(mLocStateObj.savedStatePos);

            }else if(mGoldParceable != null  && mGoldParceable.stateSelectedPos != 0 && mGoldParceable.isOrientationChanged) {
                spState.setSelection(mGoldParceable.stateSelectedPos);

            }


        }
    }



    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(GoldTypeEvent mGoldTypeEvent) {

        if (mGoldTypeEvent.getDetails() != null) {


            // The event's list is cloned, so later changes here do not touch the event's details.
            goldTypeList = (ArrayList<StringWithTag>) mGoldTypeEvent.getDetails().clone();
            MyCustomSpinnerAdap<StringWithTag> unitAdap = new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_buysell, (List) goldTypeList);
            spGoldType.setAdapter(unitAdap);


            // Position 0 is the default, so only a real saved choice is reapplied after
            // recreation.
            if (mGoldParceable != null  && mGoldParceable.goldTypeSelectedPos  != 0 && mGoldParceable.isOrientationChanged){
                spGoldType.setSelection(mGoldParceable.goldTypeSelectedPos);
            }

        }


    }

    /**
     * Being non-sticky, only refreshes posted while this fragment is registered reach it.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = false, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(GoldFieldsRefreshEvent mGoldRefresh) {
            reBindFields();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.buttonSubmit:
                    submitGoldFormValidation();
                break;

            default:
                break;
        }

    }

    /**
     * Checks name, state, district, gold type and contact number in that order. The first failure
     * shows a translated toast and stops; remarks are optional.
     */
    private  void submitGoldFormValidation(){

        if (TextUtils.isEmpty(etName.getText().toString().trim())){

            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_enter_your_name)), Toast.LENGTH_SHORT);

        }else if (spState.getSelectedItemPosition() == 0){

            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_select_state)), Toast.LENGTH_SHORT);

        }else if (spDistrict.getSelectedItemPosition() == 0){

            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_select_district)), Toast.LENGTH_SHORT);

        }else if (spGoldType.getSelectedItemPosition() == 0){
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_select_gold_type)), Toast.LENGTH_SHORT);

        }else if (TextUtils.isEmpty(etContactNo.getText().toString().trim())){

            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.please_enter_gold_contact_no)), Toast.LENGTH_SHORT);
        }
        else{
            submitGoldForm();
        }

    }

    /**
     * Reads the ids behind the selected state and district and the key of the gold-type tag, then
     * posts them as strings with the text fields.
     */
    private void submitGoldForm(){

        LocationSpinnerObj stateTag =  (   LocationSpinnerObj )  spState.getSelectedItem();
        LocationSpinnerObj distTag = (LocationSpinnerObj ) spDistrict.getSelectedItem();
        int goldTypePos = spGoldType.getSelectedItemPosition();
        UtilsMethods.StringWithTag goldTypeTag =  (UtilsMethods.StringWithTag)  spGoldType.getItemAtPosition(goldTypePos);

        CommonModule.postGold(mContext, etName.getText().toString(), Integer.toString(goldTypeTag.key), etRemarks.getText().toString(), Integer.toString(distTag.id),
                etContactNo.getText().toString(), Integer.toString(stateTag.id), new Result<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Any non-blank server reply counts as success: the gold listing is
                            // reloaded from the server and the form is cleared.
                            if (!TextUtils.isEmpty(result.toString().trim())) {

                                lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.submit_succesfull)), Toast.LENGTH_SHORT);
                                CommonMethods.getGoldListingDetailsFromServer(mContext);
                                refreshFields();

                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Selecting state position 0 runs the listener's reset branch, so the district list shrinks
     * back to its placeholder as well.
     */
    private void refreshFields(){
        etName.setText("");
        etContactNo.setText("");
        etRemarks.setText("");
        spState.setSelection(0);
        spDistrict.setSelection(0);
        spGoldType.setSelection(0);
    }

    /**
     * Sets isFirstRun so the next district fetch again preselects the user's district. It moves
     * the state to the saved position, which triggers that fetch through the state listener, and
     * it clears gold type, contact number and remarks.
     */
    private void reBindFields(){
        isRefreshClick = true;
        isFirstRun = true;

        if (mLoginObj != null){
            etName.setText(mLoginObj.userDisplayName);
        }

        if(mLocStateObj != null){
            spState.setSelection(mLocStateObj.savedStatePos);

        }
        spGoldType.setSelection(0);
        etContactNo.setText("");
        etRemarks.setText("");

    }

}
