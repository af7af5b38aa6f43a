/*
 * Collects and submits a person's profile details on a form screen: name, age, optional email,
 * father or husband name, village, service, gender, state and district. When the launching intent
 * carries a JSON record under "PERSONAL DETAIL", that record pre-fills the fields, supplies the
 * customer id sent on save, and picks the state and district once their lists arrive from the
 * server. Choosing a state loads that state's districts, and each spinner list keeps a placeholder
 * at index 0 that validation treats as nothing chosen. On recreation the spinners are rebuilt from
 * a Parcelable instead of the network, and the save button validates the form before posting JSON
 * and closing the screen on the server's success message.
 */
package com.LanlaRel.myprofile.personaldetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.PersonalDetailObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.personaldetail.AddPersonalParceable;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.personaldetail.GenderObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the state spinner reports selections to this listener. Connectivity changes just update a
 * flag, and the drawer's refresh hook reloads the form from the intent record and the server.
 */
public class AddPersonalActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener, AdapterView.OnItemSelectedListener {
    /**
     * Gender choices are built by setupGenderList: a GENDER placeholder with initial G at index 0,
     * then FEMALE and MALE, each with a one-letter initial that is sent to the server.
     */
    public ArrayList<GenderObj> genderList = new ArrayList<>();
    /**
     * Backing lists for the state and district spinners. Index 0 holds a placeholder that
     * validation treats as unselected and that every sort skips by sorting only from index 1.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Snapshot of the spinner lists and positions. It is filled in onSaveInstanceState, replaced
     * on restore, and read by state selection to reuse a saved district list instead of fetching
     * it again.
     */
    AddPersonalParceable mProfileParceable = new AddPersonalParceable();
    LocaleLabelObj mLocaleObj;

    /**
     * The record being edited, parsed from the intent. It stays null when the screen adds a new
     * record, which leaves customerId out of the save request and skips both pre-selections.
     */
    PersonalDetailObj objFromIntent;

    /**
     * Label translations are looked up by lower-cased English text. Each lookup falls back to the
     * English text in capitals when no entry exists. The map is replaced by the app's locale map
     * when one is available.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    ArrayList<UtilsMethods.StringWithTag> mAnimalTypeList = new ArrayList<>();
    Button btnSavePersonal;
    Typeface regularFont, mediumFont, boldFont;
    TextView txtAddPersonalHeader;
    EditText etPersonName, etPersonAge, etPersonEmail, etFathHusbName, etVillage, etPrimProfes;
    SearchableSpinner spGender, spKisanState, spKisanDist;
    Boolean isConnected = false;
    Context mContext;
    LocationSpinnerObj stateSpinnerObj, distSpinnerObj;
    Locale savedLocale;

    /**
     * Positions of the pre-filled state and district in their sorted lists; 0 means the
     * placeholder. display_mode holds the orientation read in onCreate and stays -1 until then.
     */
    int savedStatePos = 0, savedDistPos = 0, display_mode = -1;
    /**
     * isFirstRun lets the pre-filled district be selected once. isRefreshClick makes every later
     * state choice fetch districts rather than reuse the saved list. Both flags survive recreation
     * through the saved bundle.
     */
    Boolean isFirstRun = true, isRefreshClick = false;
    private ViewPagerCustomDuration vAddNotif;
    private ArrayList<Integer> mAdvRecordsList;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;
    String objFromIntentStr;

    public static final String PARCE_PERSONAL_DETAIL_KEY = "ParcePersonalDetail";

    /**
     * Key names read from the server's JSON. District replies use LocationId and Location, while
     * state replies use LocationID and LocationName, so the two pairs are not interchangeable.
     */
    public static final String DISTRICT_LOCATION_ID = "LocationId";
    public static final String DISTRICT_LOCATION_NAME = "Location";
    public static final String STATE_LOCATION_ID = "LocationID";
    public static final String STATE_LOCATION_NAME = "LocationName";

    /**
     * Matches the whole string against EMAIL_REGEX. The only caller trims the input first and
     * skips this check when the email field is empty.
     */
    public static boolean isValidEmail(String email) {
        return Pattern.matches(EMAIL_REGEX, email);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_personal_detail);
        super.onCreateDrawer();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This second call replaces the mode set just above. The keyboard stays hidden on entry,
        // and the window pans rather than resizes when the keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mContext = this;
        //get the current display mode of the device
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        Gson gson = new Gson();

        //customise header
        txtAddPersonalHeader = (TextView) findViewById(R.id.txtAddPersonalHeader);
        txtAddPersonalHeader.setTypeface(boldFont);

        btnSavePersonal = (Button) findViewById(R.id.btnSavePersonal);
        btnSavePersonal.setTypeface(regularFont);
        btnSavePersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePersonalDataValid();
            }
        });

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // savedLocale is used for every upper-casing of translated labels and stays null when
            // no language has been saved.
            savedLocale = new Locale(mLangObj.culture);
        }

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Without an app label map, the default empty case-insensitive map stays in place, so
        // lookups return null and the English fallbacks show.
        if (mLocaleObj != null && mLocaleObj.localHashMap != null)
            mHashMap = mLocaleObj.localHashMap;

        spKisanState = (SearchableSpinner) findViewById(R.id.spKisanProfileState);
        spKisanDist = (SearchableSpinner) findViewById(R.id.spKisanProfileDist);
        spGender = (SearchableSpinner) findViewById(R.id.spGenderType);
        // This must run before bindPersonalData, which searches genderList to select the
        // pre-filled gender; with an empty list no match is found.
        setupGenderList();

        // The state spinner starts with only its placeholder. getLocationState or the saved bundle
        // fills it later in onCreate.
        stateList = new ArrayList<>();
        stateSpinnerObj = new LocationSpinnerObj();
        if (mHashMap != null)
            stateSpinnerObj.valueInLocale = mHashMap.get("State".toLowerCase()) == null ? "STATE" : mHashMap.get("State".toLowerCase()).toUpperCase(savedLocale);
        stateSpinnerObj.valueInEnglish = "STATE";
        stateSpinnerObj.id = -1;
        stateList.add(0, stateSpinnerObj);
        MyCustomSpinnerAdap<WeatherSpinnerObj> stateAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(mContext, R.layout.spinner_myloc, (List) stateList);
        spKisanState.setAdapter(stateAdap);

        // The district spinner likewise starts with only its placeholder until a state is
        // selected.
        distList.clear();
        distSpinnerObj = new LocationSpinnerObj();
        if (mHashMap != null)
            distSpinnerObj.valueInLocale = mHashMap.get("LOCATION".toLowerCase()) == null ? "LOCATION" : mHashMap.get("LOCATION".toLowerCase()).toUpperCase(savedLocale);
        distSpinnerObj.valueInEnglish = "LOCATION";
        distSpinnerObj.id = -1;
        distList.add(0, distSpinnerObj);
        MyCustomSpinnerAdap<WeatherSpinnerObj> distcAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(mContext, R.layout.spinner_myloc, (List) distList);

        spKisanDist.setAdapter(distcAdap);

        // The district spinner gets no listener; its choice is read only when the form is
        // validated and saved.
        spKisanState.setOnItemSelectedListener(this);

        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPersonName.setTypeface(mediumFont);

        etPersonAge = (EditText) findViewById(R.id.etPersonAge);
        etPersonAge.setTypeface(mediumFont);

        etPersonEmail = (EditText) findViewById(R.id.etPersonEmail);
        etPersonEmail.setTypeface(mediumFont);

        etFathHusbName = (EditText) findViewById(R.id.etFathHusbName);
        etFathHusbName.setTypeface(mediumFont);

        etVillage = (EditText) findViewById(R.id.etVillage);
        etVillage.setTypeface(mediumFont);

        etPrimProfes = (EditText) findViewById(R.id.etPrimProfes);
        etPrimProfes.setTypeface(mediumFont);

        // The record arrives as a JSON string rather than a Parcelable. Gson maps it onto
        // PersonalDetailObj, and a missing extra or null result leaves the form empty.
        objFromIntentStr = getIntent().getStringExtra("PERSONAL DETAIL");
        if (objFromIntentStr != null) {

            objFromIntent = gson.fromJson(objFromIntentStr, PersonalDetailObj.class);

            if (objFromIntent != null) {
                bindPersonalData(objFromIntent);
            }
        }

        //set localized labels and hints
        if (mHashMap != null) {
            txtAddPersonalHeader.setText(mHashMap.get("Add Personal Detail".toLowerCase()) == null ? "ADD PERSONAL DETAIL" : mHashMap.get("Add Personal Detail".toLowerCase()).toUpperCase(savedLocale));
            btnSavePersonal.setText(mHashMap.get("Save".toLowerCase()) == null ? "Save" : mHashMap.get("Save".toLowerCase()).toUpperCase(savedLocale));

            etPersonName.setHint(mHashMap.get("NAME".toLowerCase()) == null ? "NAME" : mHashMap.get("NAME".toLowerCase()).toUpperCase(savedLocale));
            etPersonAge.setHint(mHashMap.get("AGE".toLowerCase()) == null ? "AGE" : mHashMap.get("AGE".toLowerCase()).toUpperCase(savedLocale));
            etPersonEmail.setHint(mHashMap.get("EMAIL".toLowerCase()) == null ? "EMAIL" : mHashMap.get("EMAIL".toLowerCase()).toUpperCase(savedLocale));
            etFathHusbName.setHint(mHashMap.get("Father/Husband Name".toLowerCase()) == null ? "FATHER/HUSBAND NAME" : mHashMap.get("Father/Husband Name".toLowerCase()).toUpperCase(savedLocale));
            etVillage.setHint(mHashMap.get("VILLAGE".toLowerCase()) == null ? "VILLAGE" : mHashMap.get("VILLAGE".toLowerCase()).toUpperCase(savedLocale));

            etPrimProfes.setHint(mHashMap.get("SERVICE".toLowerCase()) == null ? "SERVICE" : mHashMap.get("SERVICE".toLowerCase()).toUpperCase(savedLocale));

        }

        // A fresh start loads states from the server. A recreated activity rebuilds the spinners
        // from the saved Parcelable without a network call, and the state selection that follows
        // restores the districts.
        if (savedInstanceState == null) {
            getLocationState();
        } else {
            getDetailsFromSavedInstance(savedInstanceState);
        }

        // Adverts come from the list cached in the application object.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The listener dispatches by view id. Because only the state spinner is registered, only
        // that case is handled.
        switch (parent.getId()) {
            case R.id.spKisanProfileState:
                spinnerStateItemSelection(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the district spinner for the chosen state position. For a real state, it reuses the
     * saved district list when that list belongs to the same state and no refresh has happened, as
     * after recreation; otherwise it fetches districts by the state's id. The placeholder position
     * clears the districts down to a single LOCATION entry.
     */
    private void spinnerStateItemSelection(int pos) {
        if (pos > 0) {
            LocationSpinnerObj mStateObj = (LocationSpinnerObj) spKisanState.getSelectedItem();
            // If no state name was ever saved, as on a fresh start, the condition fails and
            // districts are always fetched.
            if (isRefreshClick == false && mProfileParceable!=null && mProfileParceable.selectedStateName != null && mProfileParceable.selectedStateName.equalsIgnoreCase(mStateObj.valueInEnglish)) {
                distList.clear();
                // The clone keeps later changes to distList from altering the list held in the
                // parcel.
                distList = (ArrayList<LocationSpinnerObj>) mProfileParceable.distList.clone();
                // An empty saved list still needs its placeholder so that position 0 exists for
                // validation.
                if (distList.size() < 1) {
                    distSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null)
                        distSpinnerObj.valueInLocale = mHashMap.get("Location".toLowerCase()) == null ? "LOCATION" : mHashMap.get("Location".toLowerCase()).toUpperCase(savedLocale);
                    distSpinnerObj.valueInEnglish = "LOCATION";
                    distSpinnerObj.id = -1;
                    distList.add(0, distSpinnerObj);
                }
                MyCustomSpinnerAdap<WeatherSpinnerObj> distcAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(mContext, R.layout.spinner_myloc, (List) distList);
                spKisanDist.setAdapter(distcAdap);
                // The saved position is applied to the restored list, so the user's district
                // choice returns after recreation.
                spKisanDist.setSelection(mProfileParceable.distSelectedPos);

            } else {
                // The state id goes into the request as text, and the response replaces distList.
                getLocationDistrict(Integer.toString(mStateObj.id));
            }
        } else {
            // Position 0 is the STATE placeholder, so the district spinner drops back to showing
            // its own placeholder alone.
            if (mHashMap != null)
                distSpinnerObj.valueInLocale = mHashMap.get("Location".toLowerCase()) == null ? ("LOCATION") : mHashMap.get("Location".toLowerCase()).toUpperCase(savedLocale);
            else
                distSpinnerObj.valueInLocale = "LOCATION";
            distSpinnerObj.valueInEnglish = "LOCATION";


            distList.clear();
            distList.add(0, distSpinnerObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, (List) distList);
            spKisanDist.setAdapter(distcAdap);
        }
    }

    /**
     * Copies the record into the form, trimming text and writing empty text for null fields. A
     * village stored as the literal text null is also shown empty.
     */
    private void bindPersonalData(PersonalDetailObj objFromIntent) {
        if (objFromIntent != null) {
            etPersonName.setText(objFromIntent.customerName != null ? objFromIntent.customerName.toString().trim() : "");
            etPersonAge.setText(Integer.toString(objFromIntent.age));
            etPersonEmail.setText(objFromIntent.emailId != null ? objFromIntent.emailId.toString().trim() : "");
            etFathHusbName.setText(objFromIntent.fatherHusbandName != null ? objFromIntent.fatherHusbandName.toString().trim() : "");
            if (objFromIntent.village != null) {
                if (!objFromIntent.village.toString().trim().equalsIgnoreCase("null"))
                    etVillage.setText(objFromIntent.village.toString().trim());
                else
                    etVillage.setText("");

            } else
                etVillage.setText("");

            etPrimProfes.setText(objFromIntent.primaryProfession != null ? objFromIntent.primaryProfession.toString().trim() : "");

            // The record's gender letter is matched case-insensitively against genderInitial, so m
            // selects MALE. With no match, the spinner stays where it was.
            if (objFromIntent.gender != null && genderList != null) {
                for (int i = 0; i < genderList.size(); i++) {
                    if (objFromIntent.gender.equalsIgnoreCase(genderList.get(i).genderInitial)) {
                        spGender.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state list always holds at least its placeholder, so there is a selected item to
        // read.
        LocationSpinnerObj mSpState = (LocationSpinnerObj) spKisanState.getSelectedItem();
        mProfileParceable.selectedStateName = mSpState.valueInEnglish;
        mProfileParceable.stateSelectedPos = spKisanState.getSelectedItemPosition();
        mProfileParceable.distSelectedPos = spKisanDist.getSelectedItemPosition();
        // The clones keep the parcel's lists apart from later changes to stateList and distList.
        mProfileParceable.stateList = (ArrayList<LocationSpinnerObj>) stateList.clone();
        mProfileParceable.distList = (ArrayList<LocationSpinnerObj>) distList.clone();
        mProfileParceable.stateSavedObj = (LocationSpinnerObj) spKisanState.getSelectedItem();
        mProfileParceable.distSavedObj = (LocationSpinnerObj) spKisanDist.getSelectedItem();


        outState.putParcelable(PARCE_PERSONAL_DETAIL_KEY, mProfileParceable);
        // These literal keys are read back in getDetailsFromSavedInstance and must stay spelled
        // the same in both places.
        outState.putBoolean("IsFirstRun", isFirstRun);
        outState.putBoolean("IsRefrehClick", isRefreshClick);
    }

    /**
     * Restores the flags and the parcel, rebuilds the state spinner, and selects the saved
     * position without animation. The resulting selection callback then restores the districts
     * from the same parcel.
     */
    private void getDetailsFromSavedInstance(Bundle savedInstanceState) {
        isFirstRun = savedInstanceState.getBoolean("IsFirstRun");
        isRefreshClick = savedInstanceState.getBoolean("IsRefrehClick");
        AddPersonalParceable mProfParceable = (AddPersonalParceable) savedInstanceState.getParcelable(PARCE_PERSONAL_DETAIL_KEY);
        mProfileParceable = mProfParceable;
        stateList.clear();
        stateList = (ArrayList<LocationSpinnerObj>) mProfileParceable.stateList.clone();
        // A saved empty list still gets its placeholder so that position 0 means unselected.
        if (stateList.size() < 1) {
            stateSpinnerObj = new LocationSpinnerObj();

            if (mHashMap != null)
                stateSpinnerObj.valueInLocale = mHashMap.get("STATE".toLowerCase()) == null ? "STATE" : mHashMap.get("STATE".toLowerCase()).toUpperCase(savedLocale);
            stateSpinnerObj.valueInEnglish = "STATE";
            stateSpinnerObj.id = -1;
            stateList.add(0, stateSpinnerObj);
        }

        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, (List) stateList);
        spKisanState.setAdapter(stateAdap);
        spKisanState.setSelection(mProfParceable.stateSelectedPos, false);
    }

    /**
     * Fetches the state list and rebuilds the spinner with the placeholder first. It sorts the
     * rest by displayed name, finds the pre-filled state's position and selects it. The progress
     * shown here is dismissed by either callback.
     */
    private void getLocationState() {

        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getStateWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);

                try {
                    JSONArray stateArray = (JSONArray) response;

                    // An empty reply keeps the current list but still applies savedStatePos below.
                    if (stateArray.length() > 0) {
                        stateList.clear();
                        stateSpinnerObj = new LocationSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "STATE";
                        if (mHashMap != null) {
                            stateSpinnerObj.valueInLocale = mHashMap.get("State".toLowerCase()) == null ? "STATE" : mHashMap.get("State".toLowerCase()).toUpperCase(savedLocale);
                            stateList.add(0, stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale = "STATE";
                            stateList.add(0, stateSpinnerObj);
                        }

                        for (int i = 0; i < stateArray.length(); i++) {
                            JSONObject mJsonObj = stateArray.getJSONObject(i);
                            stateSpinnerObj = new LocationSpinnerObj();
                            stateSpinnerObj.id = mJsonObj.getInt(STATE_LOCATION_ID);
                            String stateValue;
                            // A name found in the label map shows translated in capitals;
                            // otherwise the server's name shows unchanged.
                            if (mJsonObj.getString(STATE_LOCATION_NAME) == null)
                                stateValue = " ";
                            else stateValue = mJsonObj.getString(STATE_LOCATION_NAME);
                            stateSpinnerObj.valueInEnglish = stateValue;

                            if (mHashMap != null) {
                                stateSpinnerObj.valueInLocale = mHashMap.get(stateValue.toLowerCase()) != null ? mHashMap.get(stateValue.toLowerCase()).toUpperCase(savedLocale) : stateValue;
                                stateList.add(stateSpinnerObj);
                            } else {
                                stateSpinnerObj.valueInLocale = stateValue;
                                stateList.add(stateSpinnerObj);
                            }
                        }

                        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, (List) stateList);
                        spKisanState.setAdapter(stateAdap);

                        if (stateList.size() > 1) {
                            // Sorting only the sublist from index 1 keeps the placeholder first.
                            // For example, [STATE, Bihar, ASSAM] becomes [STATE, ASSAM, Bihar],
                            // because compareTo orders by character code and A comes before B.
                            Collections.sort(stateList.subList(1, stateList.size()), new AddPersonalActivity.MyComparator(MyComparator.LocationSpinner));
                            for (int i = 0; i < stateList.size(); i++) {
                                // The last entry whose id equals the record's stateId wins. For
                                // example, [STATE, ASSAM id 4, Bihar id 7] with stateId 7 gives
                                // savedStatePos 2. With no match, savedStatePos keeps its previous
                                // value.
                                if (objFromIntent != null && objFromIntent.stateId == stateList.get(i).id) {
                                    savedStatePos = i;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
                // This runs after a success, an empty reply or a parse failure. A changed
                // selection reaches spinnerStateItemSelection through onItemSelected, which loads
                // the districts.
                spKisanState.setSelection(savedStatePos, false);
            }
        });

    }

    /**
     * Fetches the districts of one state and always rebuilds the spinner with the LOCATION
     * placeholder first. It then sorts the entries and selects the pre-filled district once.
     */
    private void getLocationDistrict(String stateId) {
        //Show progress
        lanlaRel.getInstance().showProgress((Activity) mContext);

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
                    // An empty response leaves only the placeholder in the district list.
                        distList.clear();
                        distSpinnerObj = new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish = "LOCATION";
                        if (mHashMap != null) {
                            distSpinnerObj.valueInLocale = mHashMap.get("Location".toLowerCase()) == null ? "LOCATION" : mHashMap.get("Location".toLowerCase()).toUpperCase(savedLocale);
                            distList.add(0, distSpinnerObj);
                        } else {
                            distSpinnerObj.valueInLocale = "LOCATION";
                            distList.add(0, distSpinnerObj);
                        }

                        // Uses the same parsing as the state list, with the district key names and
                        // the same translate-or-keep rule for display text.
                        for (int i = 0; i < districtArray.length(); i++) {
                            JSONObject mJsonObj = districtArray.getJSONObject(i);
                            distSpinnerObj = new LocationSpinnerObj();
                            distSpinnerObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String distValue;
                            if (mJsonObj.getString(DISTRICT_LOCATION_NAME) == null)
                                distValue = " ";
                            else
                                distValue = mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish = distValue;
                            if (mHashMap != null) {

                                distSpinnerObj.valueInLocale = mHashMap.get(distValue.toLowerCase()) != null ? mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale) : distValue;
                                distList.add(distSpinnerObj);
                            } else {
                                distSpinnerObj.valueInLocale = distValue;
                                distList.add(distSpinnerObj);
                            }
                        }

                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, (List) distList);
                        spKisanDist.setAdapter(distAdap);
                    // Sorting and the pre-filled lookup run only when the server returned
                    // districts.
                    if (districtArray.length() > 0) {

                        if (distList.size() > 1) {
                            // The placeholder stays at index 0; the last entry matching the
                            // record's districtId sets savedDistPos.
                            Collections.sort(distList.subList(1, distList.size()), new AddPersonalActivity.MyComparator(MyComparator.LocationSpinner));

                            for (int i = 0; i < distList.size(); i++) {
                                if (objFromIntent != null && objFromIntent.districtId == distList.get(i).id) {
                                    savedDistPos = i;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

                // Applies the pre-filled district once; resetting both values means later state
                // changes get no pre-selection. If the record's district was not found, isFirstRun
                // stays true and a later load can still apply it.
                if (isFirstRun == true && savedDistPos != 0) {
                    spKisanDist.setSelection(savedDistPos, false);
                    isFirstRun = false;
                    savedDistPos = 0;
                    Log.d("District", "setSelection");
                }

            }
        });
    }

    /**
     * Orders spinner items by their displayed valueInLocale, or orders plain strings, according to
     * the type chosen at construction; this screen uses only LocationSpinner. An unknown type
     * treats everything as equal, which leaves the order unchanged because Collections.sort is
     * stable.
     */
    public class MyComparator implements Comparator<Object> {
        final static int LocaleSpinner = 1;
        final static int LocationSpinner = 2;
        final static int StringType = 4;
        int type;

        public MyComparator(int type) {
            this.type = type;
        }

        public int compare(Object o1, Object o2) {
            if (type == LocaleSpinner) {
                LocaleSpinnerObj w_o1 = (LocaleSpinnerObj) o1;
                LocaleSpinnerObj w_o2 = (LocaleSpinnerObj) o2;

                // compareTo is case-sensitive, so capitalised translations sort before raw server
                // names that begin with a lower-case letter.
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;

                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }  else if (type == StringType) {
                String w_o1 = (String) o1;
                String w_o2 = (String) o2;

                return w_o1.compareTo(w_o2);
            }
            return 0;
        }
    }

    /**
     * Builds the gender spinner with the placeholder first, localising each label through
     * mHashMap.
     */
    private void setupGenderList() {
        genderList.clear();
        GenderObj obj1 = new GenderObj();
        obj1.genderInEnglish = "GENDER";
        // Translated labels are upper-cased with savedLocale; the English fallbacks are already in
        // capitals.
        obj1.genderInLocale = (mHashMap.get("gender".toLowerCase()) == null ? "GENDER" : mHashMap.get("gender").toUpperCase(savedLocale));
        obj1.genderInitial = "G";
        genderList.add(0, obj1);

        GenderObj obj11 = new GenderObj();
        obj11.genderInEnglish = "FEMALE";
        obj11.genderInLocale = (mHashMap.get("female".toLowerCase()) == null ? "FEMALE" : mHashMap.get("female".toLowerCase()).toUpperCase(savedLocale));
        obj11.genderInitial = "F";
        genderList.add(obj11);

        GenderObj obj12 = new GenderObj();
        obj12.genderInEnglish = "MALE";
        obj12.genderInLocale = (mHashMap.get("male".toLowerCase()) == null ? "MALE" : mHashMap.get("male".toLowerCase()).toUpperCase(savedLocale));
        obj12.genderInitial = "M";
        genderList.add(obj12);
        // The placeholder stays at index 0 while the two real choices are ordered by the spinner's
        // gender comparator.
        Collections.sort(genderList.subList(1, genderList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.GenderSpinner));
        MyCustomSpinnerAdap<GenderObj> genderAdap = new MyCustomSpinnerAdap<GenderObj>(mContext, R.layout.spinner_myloc, (List) genderList);
        spGender.setAdapter(genderAdap);

    }

    /**
     * Checks the fields in a fixed order and shows only the first failure as a translated,
     * title-cased toast. The request is sent only when every check passes. Village is never
     * checked, and email is checked only when it is filled in.
     */
    private void savePersonalDataValid() {
        String custNameValid, professionValid, emailValid, custAgeValid, custFathereValid,
                custNameValidChar, s;

        if (TextUtils.isEmpty(etPersonName.getText().toString().trim())) {
            custNameValid = "Please enter customer name";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(custNameValid)), Toast.LENGTH_SHORT);
        } else if (!Pattern.matches("^[A-Za-z ]+$", etPersonName.getText())) {
            custNameValidChar = "Only alphabets are allowed";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(custNameValidChar)), Toast.LENGTH_SHORT);
        } else if (spGender.getSelectedItemPosition() == 0) {
            // The gender message is looked up in the label map first and then also passed through
            // getTranslate.
            s = (mHashMap.get("Please select your gender".toLowerCase()) == null ? "Please select your gender"
                    : mHashMap.get("Please select your gender".toLowerCase()));
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(s)), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etPersonAge.getText().toString().trim())) {
            custAgeValid = "Please enter age";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(custAgeValid)), Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(etPersonEmail.getText().toString().trim()) && !isValidEmail(etPersonEmail.getText().toString().trim())) {
            emailValid = "Please enter valid email";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(emailValid)), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etFathHusbName.getText().toString().trim())) {
            custFathereValid = "Please enter your Father/Husband name";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(custFathereValid)), Toast.LENGTH_SHORT);
        } else if (spKisanState.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Please select a State")), Toast.LENGTH_SHORT);
        } else if (spKisanDist.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Please select a District")), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(etPrimProfes.getText().toString().trim())) {
            professionValid = "Please enter your service";
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(professionValid)), Toast.LENGTH_SHORT);
        } else
            savePersonalDataPostRequest();
    }

    /**
     * Builds the save body from the current form. The district id is sent as locationId and the
     * state is not sent. Age and ids are sent as strings, the village text goes under villageId,
     * and customerId is included only when editing. A JSONException is logged, and the object
     * built so far is returned.
     */
    private JSONObject getSavePersonalObject() {
        JSONObject landJSONObj = new JSONObject();
        try {
            LocationSpinnerObj distSpinner = (LocationSpinnerObj) spKisanDist.getSelectedItem();

            GenderObj mGenderObj = (GenderObj) spGender.getSelectedItem();

            if (objFromIntent != null) {

                landJSONObj.put("customerId", objFromIntent.customerId);

            }

            landJSONObj.put("customerName", etPersonName.getText().toString().trim());
            landJSONObj.put("gender", mGenderObj.genderInitial.toString().trim());
            landJSONObj.put("age", etPersonAge.getText().toString().trim());
            landJSONObj.put("EmailId", etPersonEmail.getText().toString().trim());
            landJSONObj.put("father_husband_name", etFathHusbName.getText().toString().trim());
            landJSONObj.put("locationId", Integer.toString(distSpinner.id));
            landJSONObj.put("villageId", etVillage.getText().toString().trim());
            landJSONObj.put("primary_profession", etPrimProfes.getText().toString().trim());
            landJSONObj.put("isActive", "true");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return landJSONObj;
    }

    /**
     * Posts getSavePersonalObject to the save endpoint addressed with the user's token. Both
     * callbacks dismiss the progress shown here.
     */
    private void savePersonalDataPostRequest() {
        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makePostJsonObjectRequest(APIManager.savePersonalDetails(lanlaRel.getInstance().getUserTokenId()), getSavePersonalObject(), new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {

                        try {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            JSONObject detailObj = (JSONObject) response;

                            // Success is recognised only by this exact message text. Any other
                            // reply leaves the screen open with the progress dismissed and shows
                            // that message. A reply without "message" throws into the catch below.
                            if (detailObj.get("message").equals("Data saved successfully!")) {
                                lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                                // The tracking call that follows rebuilds the request body only to
                                // read customerId; optString gives empty text for it when a new
                                // record is being added.
                                lanlaRel.updatePersonalDetailNetworkCallFlag(true);

                                //update tracking information
                                TrackingApi.getInstance().insertPageContentLog("10", getSavePersonalObject().optString("customerId"), lanlaRel.getInstance().getUserTokenId());

                                ((Activity) mContext).finish();
                            } else {
                                lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                            }

                        } catch (Exception e) {
                            // A parse failure also dismisses progress and leaves the screen open
                            // without a toast.
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;

    }

    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            isFirstRun = true;
            isRefreshClick = true;

            bindPersonalData(objFromIntent);
            getLocationState();

            ScrollView recylLandView = (ScrollView) findViewById(R.id.recylLandView);
            if (recylLandView != null) {
                recylLandView.smoothScrollTo(0, 0);
            }
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so this check prevents registering
        // twice; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In landscape, as read into display_mode during onCreate, the advert container gets layout
     * params from UtilsMethods. Adverts are filtered with the module map entry and shown through a
     * PagerAdvertisement. With no module map, no adapter is created.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The AdvComponent is not stored; its constructor is given the pager and the adapter.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }

    }
}
