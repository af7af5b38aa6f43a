/*
 * Lets the user enter a display name and choose a state and a district, then opens
 * ChatGroupsActivity. onCreate fills both searchable spinners with a placeholder at index 0 (id
 * -1). On a fresh start it downloads the states and the chat user id; on recreation it rebuilds
 * the state list from the saved parcel. Choosing a state loads its districts from the server, or
 * from the parcel when it is the saved state. Choosing a district stores it as the chat location
 * and deletes local chat data when the location changes, while isFirstRun limits restoring the
 * stored district to one pass.
 */
package com.LanlaRel.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatSettingParceable;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onItemSelected serves both spinners and dispatches on the parent view's id, so any new
 * spinner given this listener needs its own case there.
 */
public class ChatSettingActivity extends DrawerActivity implements AdapterView.OnItemSelectedListener,ConnectivityReceiver.ConnectivityReceiverListener{
Context mContext;

    TextView txtChatSetHeader;
    EditText etName;
    SearchableSpinner spState,spDistrict;
    Button btnStartChat;
    Locale savedLocale;
    LoginUserObj mLoginUserObj;
      ChatLocationObj mLocChatObj;

    Typeface boldFont, mediumFont,regularFont;
    LocaleLabelObj mLocaleObj;
    RelativeLayout rlAdvertise;
/**
 * Index 0 holds the placeholder entry with id -1, and server entries follow it, sorted by
 * valueInLocale; startChatValid treats position 0 as "nothing chosen".
 */
public ArrayList<LocationSpinnerObj> stateList = new ArrayList<LocationSpinnerObj>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<LocationSpinnerObj>();
    LocationSpinnerObj stateSpinnerObj;
    LocationSpinnerObj distSpinnerObj;
    /**
     * Bundle key under which onSaveInstanceState stores mChatParceable and getDataFromSaveInstance
     * reads it back.
     */
    public static final String CHAT_SETTING_PARCEABLE = "chatSettingParceable";
    /**
     * Starts empty and is replaced by the restored parcel on recreation; spinnerStateItemSelection
     * compares its selectedStateName with the chosen state to decide whether to reuse its saved
     * district list instead of calling the server.
     */
    ChatSettingParceable mChatParceable = new ChatSettingParceable();
    boolean isConnected = false;
    /**
     * Starts as an empty case-insensitive map, and onCreate replaces it with the app's label map
     * when one exists. Keys are looked up as lower-cased English text, and a missing key falls
     * back to the English value.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;
    int display_mode =-1;
    /**
     * Stays true until the first non-empty district list arrives, so the stored district is
     * selected once and later district loads leave the user's choice alone; refreshFunction sets
     * it back to true.
     */
    Boolean isFirstRun= true;
    /**
     * Indexes in the sorted state and district lists whose ids match the stored chat location, or
     * 0 (the placeholder) when nothing matched.
     */
    int savedStatePos = 0,savedDistPos =0;
    private ArrayList<Integer> mRecordsList;
    /**
     * JSON field names in the server responses; the district id key and the state id key differ
     * only in the case of the final letter, so they are not interchangeable.
     */
    public static final String DISTRICT_LOCATION_ID = "LocationId";
    public static final String DISTRICT_LOCATION_NAME = "Location";
    public static final String STATE_LOCATION_ID = "LocationID";
    public static final String STATE_LOCATION_NAME = "LocationName";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreateDrawer();

        mContext = ChatSettingActivity.this;
// Read once at creation. setUpAdvertiseSection compares it with
// Configuration.ORIENTATION_LANDSCAPE.
display_mode =mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/roboto_regular.ttf");

        // savedLocale is later passed to toUpperCase for translated labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
            txtChatSetHeader = (TextView) findViewById(R.id.txtChatSetingHeader);
            txtChatSetHeader.setTypeface(boldFont);

            btnStartChat = (Button) findViewById(R.id.btnStartChat);
            btnStartChat.setTypeface(regularFont);
        btnStartChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChatValid();
            }
        });
            etName = (EditText) findViewById(R.id.etChatParticipant);
            etName.setTypeface(mediumFont);

            spState = (SearchableSpinner) findViewById(R.id.spState);
            spDistrict = (SearchableSpinner) findViewById(R.id.spDistrict);

            spState.setOnItemSelectedListener(this);
            spDistrict.setOnItemSelectedListener(this);

        stateList = new ArrayList<LocationSpinnerObj>();
            stateSpinnerObj = new LocationSpinnerObj();

        // At this point mHashMap is still the empty map created with the field, so the lookup
        // returns null and the placeholder shows "STATES"; the translated label map is assigned
        // further down.
        if (mHashMap !=null) {
            stateSpinnerObj.valueInLocale = (mHashMap.get("STATES".toLowerCase()) == null) ? "STATES" : mHashMap.get("STATES".toLowerCase()).toUpperCase(savedLocale);
        }

            stateSpinnerObj.valueInEnglish = "STATES";
            // The id -1 marks a placeholder that matches no server location.
            stateSpinnerObj.id = -1;
            stateList.add(0, stateSpinnerObj);

            MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterState = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, stateList);
            spState.setAdapter(spAdapterState);

            distList.clear();

            distSpinnerObj = new LocationSpinnerObj();
        if (mHashMap !=null) {
            distSpinnerObj.valueInLocale = (mHashMap.get("DISTRICT".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
        }
            distSpinnerObj.valueInEnglish = "DISTRICT";
            distSpinnerObj.id = -1;
            distList.add(0, distSpinnerObj);

            MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterDist = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, distList);
            spDistrict.setAdapter(spAdapterDist);

        // The map swapped in here is the one used by every later lookup, including the lists built
        // when the server responds.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                mHashMap = mLocaleObj.localHashMap;
                txtChatSetHeader.setText((mHashMap.get("Chat".toLowerCase()) == null) ? "CHAT" : mHashMap.get("Chat".toLowerCase()).toUpperCase(savedLocale));
                btnStartChat.setText((mHashMap.get("Start Chat".toLowerCase()) == null) ? "Start Chat" : mHashMap.get("Start Chat".toLowerCase()));
            }
        }

        // A fresh start queries the server and logs the page view, while recreation rebuilds the
        // lists from the saved parcel without network calls for states.
        if (savedInstanceState == null) {
            setUpChatSettings();

            // track
            TrackingApi.getInstance().insertPageLog("Start Chat Page", lanlaRel.getInstance().getUserTokenId());

            // set analytics
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Start Chat Page");

        } else {
            getDataFromSaveInstance(savedInstanceState);
        }
        // Adverts are set up on both paths, since the views are recreated each time.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Records the visible selection so that, after recreation, spinnerStateItemSelection can
        // match the state by its English name and restore the district position.
        LocationSpinnerObj mSpState = (LocationSpinnerObj) spState.getSelectedItem();
        LocationSpinnerObj mSpDisct = (LocationSpinnerObj) spDistrict.getSelectedItem();

        mChatParceable.stateSelectedPos = spState.getSelectedItemPosition();
        mChatParceable.distSelectedPos = spDistrict.getSelectedItemPosition();

        mChatParceable.selectedStateName = mSpState.valueInEnglish;
        mChatParceable.selectedDistName = mSpDisct.valueInEnglish;

        // ArrayList.clone makes a shallow copy, so later clear or add calls on the live lists do
        // not change the saved lists, though both share the same element objects.
        mChatParceable.stateList = (ArrayList<LocationSpinnerObj>) stateList.clone();
        mChatParceable.distList = (ArrayList<LocationSpinnerObj>) distList.clone();
        mChatParceable.isFirstRun = isFirstRun;
        outState.putParcelable(CHAT_SETTING_PARCEABLE, mChatParceable);
    }
    /**
     * Restores the state spinner from the parcel and reloads the stored chat location. The
     * district list is left alone here: when the spinner reports the restored state selection,
     * spinnerStateItemSelection sees the saved state name and copies the district list and
     * position back from the parcel.
     */
    private void getDataFromSaveInstance(Bundle savedInstanceState) {

        mLocChatObj = lanlaRel.getChatLocation();

        ChatSettingParceable mChatSettingParce = savedInstanceState.getParcelable(CHAT_SETTING_PARCEABLE);
        mChatParceable = mChatSettingParce;
        isFirstRun = mChatSettingParce.isFirstRun;
        stateList = (ArrayList<LocationSpinnerObj>) mChatSettingParce.stateList.clone();

        MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterState = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, stateList);
        spState.setAdapter(spAdapterState);
        spState.setSelection(mChatSettingParce.stateSelectedPos);


    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spState:
                spinnerStateItemSelection(position);
                break;
            case R.id.spDistrict:
                spinnerDistcItemSelection(position);
                break;
        }
    }

    /**
     * A real state (position > 0) either reuses the parcel's district list when its English name
     * matches selectedStateName (case ignored) or fetches districts by the state's id. For
     * example, if the parcel holds state "X" with district position 3, reselecting "X" restores
     * that list at position 3, while choosing "Y" calls the server. Position 0 resets the district
     * spinner to only its placeholder.
     */
    public void spinnerStateItemSelection(int position){
        if (position > 0) {
            LocationSpinnerObj mStateObj = (LocationSpinnerObj) spState.getSelectedItem();
            if (mChatParceable.selectedStateName != null && mChatParceable.selectedStateName.equalsIgnoreCase(mStateObj.valueInEnglish)) {
                distList = (ArrayList<LocationSpinnerObj>) mChatParceable.distList.clone();
                MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterdist = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, distList);
                spDistrict.setAdapter(spAdapterdist);
                spDistrict.setSelection(mChatParceable.distSelectedPos);
            } else {
                getLocationDistrict(Integer.toString(mStateObj.id));
            }


        } else {
            // Without a state, the district spinner is reset to a single placeholder so no stale
            // district from the previous state stays selectable.
            distList.clear();
            distSpinnerObj = new LocationSpinnerObj();
            if (mHashMap !=null) {
                distSpinnerObj.valueInLocale = (mHashMap.get("DISTRICT".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
            }
                distSpinnerObj.valueInEnglish = "DISTRICT";
                distSpinnerObj.id = -1;
                distList.add(0, distSpinnerObj);

                MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterDist = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, distList);
                spDistrict.setAdapter(spAdapterDist);

        }

    }
    /**
     * Both branches below do the same thing. When no chat location is stored, or its state or
     * district id differs from the current selection, local chat data is deleted and the new
     * selection becomes the stored location.
     */
    public void spinnerDistcItemSelection(int pos){
        // Position 0 is the placeholder, so choosing it leaves the stored chat location unchanged.
        if (pos > 0) {
            LocationSpinnerObj mStateObj = (LocationSpinnerObj) spState.getSelectedItem();
            LocationSpinnerObj mDistObj = (LocationSpinnerObj) spDistrict.getSelectedItem();

            if (mChatParceable.selectedDistName != null && !(mChatParceable.selectedDistName.equalsIgnoreCase(mDistObj.valueInEnglish))) {
                // Stored ids are strings and are compared with Integer.toString of the spinner
                // ids; a null stored id counts as a match. For example, with stored chatStateId
                // "5" and chatDistrictId "12", choosing state 5 and district 12 changes nothing,
                // while district 13 deletes chat data and stores 5/13.
                if (mLocChatObj == null || (mLocChatObj.chatStateId != null && !mLocChatObj.chatStateId.equals(Integer.toString(mStateObj.id))) || (mLocChatObj.chatDistrictId != null && !mLocChatObj.chatDistrictId.equals(Integer.toString(mDistObj.id)))) {
                    DatabaseHelper.getInstance(mContext).deleteChatData();
                    mLocChatObj = new ChatLocationObj();
                    mLocChatObj.chatStateId = Integer.toString(mStateObj.id);
                    mLocChatObj.chatStateName = mStateObj.valueInEnglish;
                    mLocChatObj.chatDistrictId = Integer.toString(mDistObj.id);
                    mLocChatObj.chatDistrictName = mDistObj.valueInEnglish;
                    lanlaRel.updateChatLocation(mLocChatObj);
                }

            } else {
                if (mLocChatObj == null || (mLocChatObj.chatStateId != null && !mLocChatObj.chatStateId.equals(Integer.toString(mStateObj.id))) || (mLocChatObj.chatDistrictId != null && !mLocChatObj.chatDistrictId.equals(Integer.toString(mDistObj.id)))) {
                    DatabaseHelper.getInstance(mContext).deleteChatData();
                    mLocChatObj = new ChatLocationObj();
                    mLocChatObj.chatStateId = Integer.toString(mStateObj.id);
                    mLocChatObj.chatStateName = mStateObj.valueInEnglish;
                    mLocChatObj.chatDistrictId = Integer.toString(mDistObj.id);
                    mLocChatObj.chatDistrictName = mDistObj.valueInEnglish;
                    lanlaRel.updateChatLocation(mLocChatObj);
                }
            }
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the name field from the login response and starts two independent requests, one for
     * states and one for the chat user id; the state response then leads on to the district
     * request.
     */
    private void setUpChatSettings() {

    mLoginUserObj = lanlaRel.getLoginResponse();
    mLocChatObj = lanlaRel.getChatLocation();
        if (mLoginUserObj != null) {
            etName.setText(mLoginUserObj.userDisplayName);
        }
        getLocationState();
        getChatUserId();
    }
    /**
     * Shows a progress dialog while states load. On success it rebuilds stateList with the
     * placeholder first, sorts the rest and selects the entry matching the stored chat state. Any
     * JSON error is caught, the dialog is dismissed and the spinner keeps whatever it held before.
     */
    private void getLocationState() {
        lanlaRel.getInstance().showProgress((Activity)mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);

                        try {
                            JSONArray stateArray = (JSONArray) response;
                            // An empty response leaves the current list and selection as they are.
                            if (stateArray.length() > 0) {
                                stateList.clear();
                                stateSpinnerObj = new LocationSpinnerObj();
                                stateSpinnerObj.valueInEnglish = "STATES";
                                if (mHashMap !=null) {
                                    stateSpinnerObj.valueInLocale = (mHashMap.get("STATES".toLowerCase()) == null) ?"STATES" : mHashMap.get("STATES".toLowerCase()).toUpperCase(savedLocale);
                                    stateList.add(0, stateSpinnerObj);
                                } else {
                                    stateSpinnerObj.valueInLocale = "STATES";
                                    stateList.add(0, stateSpinnerObj);
                                }
                                for (int i = 0; i < stateArray.length(); i++) {
                                    JSONObject mJsonObj = stateArray.getJSONObject(i);
                                    stateSpinnerObj = new LocationSpinnerObj();
                                    stateSpinnerObj.id = mJsonObj.getInt(STATE_LOCATION_ID);
                                    String stateValue = (mJsonObj.getString(STATE_LOCATION_NAME) == null) ? " " : mJsonObj.getString(STATE_LOCATION_NAME);
                                    stateSpinnerObj.valueInEnglish = stateValue;
                                    if (mHashMap !=null) {
                                        stateSpinnerObj.valueInLocale = (mHashMap.get(stateValue.toLowerCase()) == null) ? stateValue : mHashMap.get(stateValue.toLowerCase()).toUpperCase(savedLocale);
                                        stateList.add(stateSpinnerObj);
                                    } else {
                                        stateSpinnerObj.valueInLocale = stateValue;
                                        stateList.add(stateSpinnerObj);
                                    }
                                }
                                MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterState = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, stateList);
                                spState.setAdapter(spAdapterState);
                                // Only subList(1, size) is sorted, so the placeholder stays at
                                // index 0. For example, [STATES, C, A, B] becomes [STATES, A, B,
                                // C], and a stored state id matching B gives savedStatePos 2.
                                if (stateList.size() > 1) {
                                    Collections.sort(stateList.subList(1, stateList.size()), new MyComparator(MyComparator.LocationSpinner));
                                    // Positions are found after sorting, so they index the order
                                    // the spinner shows. If no id matches, savedStatePos keeps its
                                    // earlier value.
                                    for (int i = 0; i < stateList.size(); i++) {
                                        if (mLocChatObj != null && mLocChatObj.chatStateId != null && mLocChatObj.chatStateId.equals(Integer.toString(stateList.get(i).id))) {
                                            savedStatePos = i;
                                        }
                                    }

                                }
// Selecting the stored state makes the spinner report it to onItemSelected, which loads that
// state's districts, so stored preferences are restored as a chain of requests.
mappedStateVal();
                            }
                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity)mContext);
                            e.printStackTrace();
                        }

            }
        });
    }

    /**
     * Rebuilds distList for the given state id with the placeholder first, sorts the rest by
     * localized name and, on the first load only, selects the stored district. Errors show a
     * toast, or are caught and printed, leaving the district spinner as it was.
     */
    private void getLocationDistrict(final String stateId) {
        lanlaRel.getInstance().showProgress((Activity)mContext);
                APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);

                        try {
                            JSONArray districtArray = (JSONArray) response;
                            // An empty array leaves only the placeholder in the district list.
                                distList.clear();
                                distSpinnerObj = new LocationSpinnerObj();
                                distSpinnerObj.valueInEnglish = "DISTRICT";
                                if (mHashMap !=null) {
                                    distSpinnerObj.valueInLocale = (mHashMap.get("DISTRICT".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
                                    distList.add(0, distSpinnerObj);
                                } else {
                                    distSpinnerObj.valueInLocale = "DISTRICT";
                                    distList.add(0, distSpinnerObj);
                                }
                                for (int i = 0; i < districtArray.length(); i++) {
                                    JSONObject mJsonObj = districtArray.getJSONObject(i);
                                    distSpinnerObj = new LocationSpinnerObj();
                                    distSpinnerObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                                    String distValue = (mJsonObj.getString(DISTRICT_LOCATION_NAME) == null) ? " " : mJsonObj.getString(DISTRICT_LOCATION_NAME);
                                    distSpinnerObj.valueInEnglish = distValue;
                                    if (mHashMap !=null) {
                                        distSpinnerObj.valueInLocale = (mHashMap.get(distValue.toLowerCase()) == null) ? distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                        distList.add(distSpinnerObj);
                                    } else {
                                        distSpinnerObj.valueInLocale = distValue;
                                        distList.add(distSpinnerObj);
                                    }

                                }
                                MyCustomSpinnerAdap<LocationSpinnerObj> spAdapterdist = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, distList);
                                spDistrict.setAdapter(spAdapterdist);
                            // When the response is empty, only the placeholder adapter is shown
                            // and no district is preselected.
                            if (districtArray.length() > 0) {
                                if (distList.size() > 1) {
                                    Collections.sort(distList.subList(1, distList.size()), new MyComparator(MyComparator.LocationSpinner));
                                    for (int i = 0; i < distList.size(); i++) {
                                        if (mLocChatObj != null && mLocChatObj.chatDistrictId != null && mLocChatObj.chatDistrictId.equals(Integer.toString(distList.get(i).id))) {
                                            savedDistPos = i;
                                        }

                                    }
                                }
// Applied only while isFirstRun is true, so changing the state later does not jump back to the
// stored district.
mappedDistcVal();
                            }
                        } catch (Exception e) {
                            lanlaRel.getInstance().dismissProgress((Activity)mContext);
                            e.printStackTrace();
                        }

            }
        });
    }
    /**
     * The false argument turns off the selection animation; the listener is still notified of the
     * new position.
     */
    private void mappedStateVal(){
            spState.setSelection(savedStatePos,false);
    }
    private void mappedDistcVal(){
        // After the stored position is applied once, savedDistPos returns to 0 and isFirstRun is
        // cleared, so later district loads start on the placeholder.
        if(isFirstRun) {
            spDistrict.setSelection(savedDistPos,false);
            isFirstRun = false;
            savedDistPos =0;
        }
    }
    /**
     * Checks run in order and stop at the first failure: a name of only spaces trims to empty and
     * shows the name toast even when no state is chosen. Position 0 in either spinner is the
     * placeholder. The chat location itself was already stored when the district was chosen.
     */
    private void startChatValid(){
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Please enter a name")),Toast.LENGTH_SHORT);
        } else if ((spState.getSelectedItemPosition()) == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Please select a state")),Toast.LENGTH_SHORT);
        } else if ((spDistrict.getSelectedItemPosition()) == 0) {
            lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Please select a district")),Toast.LENGTH_SHORT);
        } else {
            Intent chatGrpIntent = new Intent(mContext, ChatGroupsActivity.class);
            chatGrpIntent.putExtra("isPrefSet", "true");
            startActivity(chatGrpIntent);


        }
    }

    /**
     * Runs without a progress dialog of its own. On success, the "Status" field of the response is
     * saved as the chat user id.
     */
    private void getChatUserId() {

        APIRequest.makeGetJsonObjectRequest(APIManager.getChatUserId(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {

                    JSONObject detailObj = (JSONObject) response;
                    if (detailObj != null) {
                        // When UtilsMethods.checkJSONObject returns true for the response and its
                        // Status value, a single space is saved as the id; otherwise the Status
                        // string is saved.
                        lanlaRel.saveChatUserId(UtilsMethods.checkJSONObject(detailObj, detailObj.getString("Status")) ? " " : detailObj.getString("Status"));

                    }

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }

            }
        });
    }
    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;

    }

    /**
     * Rereads the connection state directly instead of trusting the flag from
     * onNetworkConnectionChanged. Setting isFirstRun back to true lets the reloaded lists select
     * the stored state and district again, as on a fresh start.
     */
    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            isFirstRun = true;
            setUpChatSettings();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }
    @Override
    public void onStart() {

        super.onStart();
        // To register your class with EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // To unregister your class from Eventbus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * In landscape, the advert container first gets layout parameters from UtilsMethods. Then,
     * when a module map exists, the advert list is filtered by UtilsMethods.getAdvList and handed
     * to an AdvComponent together with the pager; without the map, no advert adapter is created.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
if(display_mode ==Configuration.ORIENTATION_LANDSCAPE) {
    rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
    rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
}
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();

        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("101"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);

        }
    }
    /**
     * The type code passed to the constructor decides which class both arguments are cast to, so
     * the code must match the list's element type or compare throws ClassCastException.
     */
    public class MyComparator implements Comparator<Object> {

        static final int StringWithTag = 0;
        static final int LocaleSpinner = 1;
        static final int LocationSpinner = 2;
        static final int WeatherSpinner = 3;
        static final int StringType = 4;

        int type;

        public MyComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (type == StringWithTag) {
                UtilsMethods.StringWithTag w_o1 = (UtilsMethods.StringWithTag) o1;
                UtilsMethods.StringWithTag w_o2 = (UtilsMethods.StringWithTag) o2;

                return w_o1.tag.compareTo(w_o2.tag);
            } else if (type == LocaleSpinner) {
                LocaleSpinnerObj w_o1 = (LocaleSpinnerObj) o1;
                LocaleSpinnerObj w_o2 = (LocaleSpinnerObj) o2;

                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;

                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zeta"
                // sorts before "alpha"; the localized names are upper-cased when a translation
                // exists, and English fallbacks keep the server's case.
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == WeatherSpinner) {
                WeatherSpinnerObj w_o1 = (WeatherSpinnerObj) o1;
                WeatherSpinnerObj w_o2 = (WeatherSpinnerObj) o2;

                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == StringType) {
                String w_o1 = (String) o1;
                String w_o2 = (String) o2;

                return w_o1.compareTo(w_o2);
            }
            // An unknown type makes every pair equal, and because Collections.sort is stable, the
            // list keeps its original order.
            return 0;
        }
    }
}
