/*
 * Shows the signed-in user's land records in a vertical list and fetches four lookup lists (land
 * types, topographies, soil types and area units). Each lookup list is posted as a sticky EventBus
 * event, so subscribers that register later still get the latest value. On a fresh start, onCreate
 * reads records from a local database cache, or from the server when the cache is unusable, and
 * logs the page view. After recreation it restores the list from a Parcelable written in
 * onSaveInstanceState. Server records are cached as a raw JSON string before parsing. onResume and
 * refreshFunction trigger reloads, and EventBus registration spans onStart to onDestroy.
 */
package com.LanlaRel.myprofile.landdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.myprofilemodule.LandDetailRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.ProfileCompletionMethods;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.LandDetailsData;
import com.LanlaRel.managers.events.myprofilemodule.AreaUnitsEvent;
import com.LanlaRel.managers.events.myprofilemodule.LandTopographyEvent;
import com.LanlaRel.managers.events.myprofilemodule.LandTypesEvent;
import com.LanlaRel.managers.events.myprofilemodule.SoilTypesEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail.LandDetailParceable;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail.LandDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connectivity changes arrive through onNetworkConnectionChanged, but the add button and
 * refreshFunction re-read ConnectivityReceiver.isConnected() at the moment of use instead of
 * trusting the stored flag.
 */
public class LandDetailActivity extends DrawerActivity implements ComnLandNetworkCall,ConnectivityReceiver.ConnectivityReceiverListener {
    Context mContext;
    TextView txtLandDetailHeader;
    Typeface boldFont,mediumFont,regularFont;
    RecyclerView recylLandView;
    LinearLayoutManager llm;
    LandDetailRecylAdap mRecordsAdap;
    /**
     * Starts as an empty case-insensitive map and is replaced in onCreate by the locale label map
     * when one exists. Every lookup lowercases its key first, so "Land Detail" is looked up as
     * "land detail" either way.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    Button btnAddLand;
    /**
     * Backing list handed to each new LandDetailRecylAdap. saveLandDataArray clears and refills it
     * in place, and getDetailsFromSavedInstance swaps it for a clone.
     */
    ArrayList<LandDetailsObj> landRecordList =new ArrayList<LandDetailsObj>();
    /**
     * Each of these four spinner lists keeps a placeholder with tag -1 at index 0, followed by the
     * server entries sorted from index 1 onward.
     */
    ArrayList<UtilsMethods.StringWithTag> mLandTypesList = new ArrayList<UtilsMethods.StringWithTag>();
    ArrayList<UtilsMethods.StringWithTag> mLandTopographyList = new ArrayList<UtilsMethods.StringWithTag>();
    ArrayList<UtilsMethods.StringWithTag> mSoilTypesList = new ArrayList<UtilsMethods.StringWithTag>();
    ArrayList<UtilsMethods.StringWithTag> mLandAreaUnitList = new ArrayList<UtilsMethods.StringWithTag>();
    /**
     * Holds the state saved across recreation; onSaveInstanceState refreshes its list just before
     * writing it to the Bundle.
     */
    LandDetailParceable mLandParceable = new LandDetailParceable();
    /**
     * JSON keys read from each land record object in saveLandDataArray. getInt and getString throw
     * when a key is missing, which drops that record.
     */
    private final String ID="Id";
    private final String LAND_CUST_ID="custId";
    private final String USER_MOBILE="mobileNo";
    private final String LAND_TYPE="landtype";
    private final String LAND_TYPE_ID="landtypeId";
    private final String LAND_TOPOGRAPHY_ID="landtopographyId";
    private final String LAND_TOPOGRAPHY="landtopography";
    private final String SOIL_TYPE="soiltype";
    private final String SOIL_TYPE_ID="soiltypeId";
    private final String LAND_AREA="area";
    private final String AREA_UNIT_ID="areaUnitId";
    private final String AREA_UNIT="areaUnit";

    /**
     * The land type, topography and soil lookups share the keys "mstId" and "value", while area
     * units use "MasterId" and "MasterName".
     */
    private final String MASTER_LAND_TYPE_ID="mstId";
    private final String MASTER_LAND_TYPE_NAME="value";
    private final String TOPOGRAPHY_ID="mstId";
    private final String TOPOGRAPHY_VALUE="value";
    private final String SOIL_TYPE_MASTER_ID="mstId";
    private final String SOIL_TYPE_MASTER_NAME="value";
    private final String MASTER_UNIT_NAME = "MasterName";
    private final String MASTER_UNIT_ID = "MasterId";
    /**
     * Bundle key under which the Parcelable is saved and later read back.
     */
    private final String LAND_RECORD_PARCEABLE = "landDetailParceable";

    /**
     * Set only when a saved user language exists; used as the locale for uppercasing translated
     * labels.
     */
    Locale savedLocale;
    Boolean isConnected = false;

    //ADVERTISEMENT COMPONENT VARIABLES DECLARATIONS
    private ViewPagerCustomDuration vAddNotif;
    private ArrayList<Integer> mAdvRecordsList;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;
    /**
     * Orientation captured once in onCreate; setUpAdvertiseSection uses it to pick the landscape
     * layout. It stays -1 until then.
     */
    int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_detail);

        super.onCreateDrawer();

        mContext = LandDetailActivity.this;
        // A rotation recreates the activity, so this value is read again for each new orientation.
        display_mode = mContext.getResources().getConfiguration().orientation;

        //GETTING ALL FONTS INTO TYPE-FACE
        vAddNotif = (ViewPagerCustomDuration)findViewById(R.id.vAddNotif);
        // All three fonts are loaded from assets on every creation of the activity.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont= Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        //INITIALIZING ALL COMPONENTS
        txtLandDetailHeader = (TextView)findViewById(R.id.txtLandDetailHeader);
        txtLandDetailHeader.setTypeface(boldFont);

        btnAddLand =(Button) findViewById(R.id.btnAddLand);
        btnAddLand.setTypeface(regularFont);
        btnAddLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the button is clicked, so the add screen opens only
                // if a connection exists at that moment.
                isConnected= ConnectivityReceiver.isConnected();
                if (isConnected){
                    Intent addFamilyIntent = new Intent(mContext, AddLandActivity.class);
                    startActivity(addFamilyIntent);
                }else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
                }

            }
        });

        //APPLICATION LANGUAGE CODE
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        // Without a saved language, savedLocale keeps its previous value; it is never reset here.
        if(mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        //SETTING THE APPLICATION LANGUAGE LABELS
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Labels are set only when the application holds a label map. Otherwise the header and
        // button keep whatever text the layout gives them.
        if (mLocaleObj != null && mLocaleObj.localHashMap!=null) {
            mHashMap = mLocaleObj.localHashMap;
            // A translated label is uppercased in savedLocale, and a missing key falls back to a
            // fixed English literal. The button's fallback "Add Land" is used as written, not
            // uppercased.
            txtLandDetailHeader.setText(mHashMap.get("Land Detail".toLowerCase())==null?"LAND DETAIL":mHashMap.get("Land Detail".toLowerCase()).toUpperCase(savedLocale));
            btnAddLand.setText(mHashMap.get("Add Land Detail".toLowerCase())==null?"Add Land":mHashMap.get("Add Land Detail".toLowerCase()).toUpperCase(savedLocale));

        }

        //PREPARING ALL RECYCLERVIEW REQUIREMENTS
        recylLandView=(RecyclerView) findViewById(R.id.recylLandView);
        // Nested scrolling is turned off, so the RecyclerView does not dispatch nested scroll
        // events to a scrolling parent.
        recylLandView.setNestedScrollingEnabled(false);
        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylLandView.setLayoutManager(llm);

        //HITTING API FOR FETCHING LAND DETAILS
        if(savedInstanceState==null) {
            getLandDetailsFromDbServer();
            //SENDING TRACKING API RESPONSE
            TrackingApi.getInstance().insertPageLog("CRM/GetLandDetail", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/GetLandDetail");
        }else{
            // The lookup lists are not refetched here; sticky events posted earlier stay on the
            // bus until removed.
            getDetailsFromSavedInstance(savedInstanceState);
        }

        //SETTING ADVERTISEMENT
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // clone() makes a new list that holds the same record objects, so later edits to
        // landRecordList do not change the saved copy.
        mLandParceable.landRecordList = (ArrayList) landRecordList.clone();
        outState.putParcelable(LAND_RECORD_PARCEABLE, mLandParceable);
    }

    /**
     * THIS FUNCTION FETCHES LAND DETAILS FROM DATABASE AND NETWORK
     */
    private void getLandDetailsFromDbServer(){
        // All four lookup requests start immediately and independently of the cache check below.
        // Their callbacks can finish in any order.
        getLandTypeFromServer();
        getLandTopographyFromServer();
        getSoilTypesFromServer();
        getAreaUnitsFromServer();
        // Cached land data is used first. The server is called when there is no row, the stored
        // string is null, or the cached string fails to parse.
        LandDetailsData mLandDbData = DatabaseHelper.getInstance(LandDetailActivity.this).getFromLandDetailsTable();
        if(mLandDbData!=null){
            String mlandDbDataStr = mLandDbData.landData;
            if(mlandDbDataStr==null){
                getLandDetailFromServer();
            }else{
                try {
                    JSONArray landDataArray =new JSONArray(mlandDbDataStr);
                    // Only a cache string that parses as a JSON array reaches saveLandDataArray. A
                    // parse failure is logged and replaced by a server fetch.
                    saveLandDataArray(landDataArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getLandDetailFromServer();
                }
            }
        }else{
            getLandDetailFromServer();
        }
    }

    /**
     * Expects the Parcelable written by onSaveInstanceState under LAND_RECORD_PARCEABLE.
     */
    private void getDetailsFromSavedInstance(Bundle savedInstance){
        LandDetailParceable landParceable= savedInstance.getParcelable(LAND_RECORD_PARCEABLE);
        mLandParceable = landParceable;
        // The old list is emptied and then replaced by a clone of the restored list, and a new
        // adapter is bound to that clone.
        landRecordList.clear();
        landRecordList = (ArrayList) landParceable.landRecordList.clone();
        mRecordsAdap = new LandDetailRecylAdap(LandDetailActivity.this, landRecordList, LandDetailActivity.this);
        recylLandView.setAdapter(mRecordsAdap);
    }

    /**
     * Function to fetch user LandDetails from server
     */
    @Override
    public void getLandDetailFromServer() {
        // The progress dialog is shown only for this request. The error callbacks of the four
        // lookup requests also dismiss it, so a failing lookup can close it early.
        lanlaRel.getInstance().showProgress((Activity) LandDetailActivity.this);
        APIRequest.makeGetArrayObjectRequest(APIManager.getLandDetails(lanlaRel.getInstance().getUserTokenId(),0), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                try {
                    LandDetailsData mLandDetailsData =new LandDetailsData();
                    // The raw response string is cached before the cast below. If it is not an
                    // array, the cast fails and is caught. The next cache read then fails to parse
                    // and falls back to the server.
                    mLandDetailsData.landData = response.toString();
                    mLandDetailsData.createdDate = "";
                    DatabaseHelper.getInstance(LandDetailActivity.this).addOrUpdateLandDetailsTable(mLandDetailsData);

                    JSONArray LandDetailArray = (JSONArray) response;
                    saveLandDataArray(LandDetailArray);

                } catch (Exception e) {
                    // Dismisses the dialog again if caching or parsing throws after the dismissal
                    // above.
                    lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This function decodes rececived land data array from server
     * @param respArray :server returned array
     */
    public void saveLandDataArray(JSONArray respArray) {
        // An empty array clears landRecordList and replaces the adapter, so no old rows stay
        // visible. The completion flag is also set to false and a toast is shown.
        if (respArray.length() > 0) {
            // The list is cleared only when the response has records, so a partial refill never
            // mixes old and new rows.
            landRecordList.clear();
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject mJsonObj = respArray.getJSONObject(i);
                    LandDetailsObj mLandDetailObj = new LandDetailsObj();
                    // Only the first record decides the completion flag. optInt returns 0 when
                    // "Id" is missing or not numeric, so {"Id":12,...} first sets LAND to true,
                    // while a missing Id leaves the flag as it was. A non-empty array never sets
                    // it to false.
                    if (i == 0 && mJsonObj.optInt(ID) != 0) {
                        ProfileCompletionMethods.updateSharedPref("LAND", true);
                    }
                    // A JSONException from any getInt or getString here skips only this record.
                    // For example, a record without "area" is left out while the remaining records
                    // are still added.
                    mLandDetailObj.id = mJsonObj.getInt(ID);
                    mLandDetailObj.custId = mJsonObj.getInt(LAND_CUST_ID);
                    // getString returns "null" for a JSON null value, so both JSON null and the
                    // literal text "null" become a single space.
                    mLandDetailObj.mobileNo = mJsonObj.getString(USER_MOBILE).equals("null")?" ":mJsonObj.getString(USER_MOBILE);
                    mLandDetailObj.landType = mJsonObj.getString(LAND_TYPE).equals("null")? " ":mJsonObj.getString(LAND_TYPE);
                    mLandDetailObj.landTypeId = mJsonObj.getInt(LAND_TYPE_ID);
                    mLandDetailObj.landTopographyId = mJsonObj.getInt(LAND_TOPOGRAPHY_ID);
                    mLandDetailObj.landTopography = mJsonObj.getString(LAND_TOPOGRAPHY).equals("null")?" ":mJsonObj.getString(LAND_TOPOGRAPHY);
                    mLandDetailObj.soilTypeId = mJsonObj.getInt(SOIL_TYPE_ID);
                    mLandDetailObj.soiltype =  mJsonObj.getString(SOIL_TYPE).equals("null")?" ":mJsonObj.getString(SOIL_TYPE);
                    mLandDetailObj.area = mJsonObj.getInt(LAND_AREA);
                    mLandDetailObj.areaUnitId = mJsonObj.getInt(AREA_UNIT_ID);
                    // The area unit string is passed through
                    // UtilsMethods.removeSpecialCharFromString after the "null" check.
                    mLandDetailObj.areaUnit =  UtilsMethods.removeSpecialCharFromString(mJsonObj.getString(AREA_UNIT).equals("null")?" ":mJsonObj.getString(AREA_UNIT));
                    landRecordList.add(mLandDetailObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is created and bound on every call instead of notifying the old one.
            mRecordsAdap = new LandDetailRecylAdap(LandDetailActivity.this, landRecordList, LandDetailActivity.this);
            recylLandView.setAdapter(mRecordsAdap);

        } else {
            landRecordList.clear();
            mRecordsAdap = new LandDetailRecylAdap(LandDetailActivity.this, landRecordList, LandDetailActivity.this);
            recylLandView.setAdapter(mRecordsAdap);
            // An empty response is the only case in this file that sets the LAND completion flag
            // to false.
            ProfileCompletionMethods.updateSharedPref("LAND", false);
            lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
        }
    }

    /**
     * Function to fetch land types from server
     */
    public void getLandTypeFromServer() {
        // No progress dialog is shown for this lookup, yet its error and catch paths still dismiss
        // one, which can close the dialog shown by getLandDetailFromServer.
        APIRequest.makeGetArrayObjectRequest(APIManager.getLandTypes(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    // A non-array response throws a ClassCastException here, which is caught, so
                    // no event is posted.
                    JSONArray LandTypesArray = (JSONArray) response;
                    saveLandTypeArray(LandTypesArray);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * this methods decodes received land type response from server.
     * @param respArray :server returned array.
     */
    private void saveLandTypeArray(JSONArray respArray){
        // An empty response leaves the previous list unchanged and posts no new event.
        if(respArray.length() > 0){
            mLandTypesList.clear();
            //ADDING FIRST VALUE OF SPINNER
            if (mHashMap != null ) {
                // The placeholder is the translated "land type" label uppercased, or "LAND TYPE",
                // tagged -1 so it can be told apart from real ids.
                mLandTypesList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Land Type".toLowerCase()) == null ? "LAND TYPE" : mHashMap.get("Land Type".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mLandTypesList.add(0, new UtilsMethods.StringWithTag(-1, "LAND TYPE"));
            }
            //ADDING DATA TO THE SPINNER LIST
            for(int i=0;i< respArray.length();i++){
                try {
                    JSONObject landTypeJSONObj = respArray.getJSONObject(i);
                    int key = landTypeJSONObj.getInt(MASTER_LAND_TYPE_ID);
                    String value = landTypeJSONObj.getString(MASTER_LAND_TYPE_NAME);
                    // A server value is replaced when the label map has its lowercase form. For
                    // example, "Black" is looked up as "black", and a hit is uppercased in
                    // savedLocale. Otherwise the server text is kept unchanged.
                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    mLandTypesList.add(new UtilsMethods.StringWithTag(key,value ));
                } catch (JSONException e) {
                    // A bad element is logged and skipped; the rest of the array is still read.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //SORTING ALL THE NAMES
            if (mLandTypesList != null && mLandTypesList.size() > 1) {
                // Sorting the subList from index 1 rearranges the backing list in place and keeps
                // the placeholder first. For example, [LAND TYPE, RED, BLACK] only reorders RED
                // and BLACK, using SearchableSpinner's comparator.
                Collections.sort(mLandTypesList.subList(1,mLandTypesList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Posted as sticky, so a subscriber that registers after this point still receives the
            // most recent land type list.
            EventBus.getDefault().postSticky(new LandTypesEvent(mLandTypesList));
        }
    }

    /**
     * Function to fetch land topography types from server
     */
    public void getLandTopographyFromServer() {
        // Same flow as getLandTypeFromServer, feeding saveLandTopographyArray.
        APIRequest.makeGetArrayObjectRequest(APIManager.getLandTopography(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray landTopographyArray = (JSONArray) response;
                    saveLandTopographyArray(landTopographyArray);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This function decodes the received land topography resquest from server.
     * @param respArray : server returned array.
     */
    private void saveLandTopographyArray(JSONArray respArray){
        // Builds the topography list the same way as the land types: placeholder, translated
        // entries, sort from index 1, then a sticky post.
        if(respArray.length() > 0){
            mLandTopographyList.clear();
            //ADDING FIRST VALUE OF SPINNER
            if (mHashMap != null) {
                mLandTopographyList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Land Topography".toLowerCase()) == null ? "LAND TOPOGRAPHY" : mHashMap.get("Land Topography".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mLandTopographyList.add(0, new UtilsMethods.StringWithTag(-1, "LAND TOPOGRAPHY"));
            }
            //ADDING DATA TO THE SPINNER LIST
            for(int i=0;i< respArray.length();i++){
                try {
                    JSONObject topographyJSONObj = respArray.getJSONObject(i);
                    int key = topographyJSONObj.getInt(TOPOGRAPHY_ID);
                    // The value key is the same "value" used by the land type and soil lookups.
                    String value = topographyJSONObj.getString(TOPOGRAPHY_VALUE);
                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    mLandTopographyList.add(new UtilsMethods.StringWithTag(key,value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //SORTING ALL THE NAMES
            if (mLandTopographyList != null && mLandTopographyList.size() > 1) {
                Collections.sort(mLandTopographyList.subList(1,mLandTopographyList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Replaces any earlier sticky LandTopographyEvent for later subscribers.
            EventBus.getDefault().postSticky(new LandTopographyEvent(mLandTopographyList));
        }
    }

    /**
     * Function to fetch soil types from server
     */
    public void getSoilTypesFromServer() {
        // Same flow as the other lookups, feeding saveSoilTypesArray.
        APIRequest.makeGetArrayObjectRequest(APIManager.getSoilTypes(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray soilTypeArray = (JSONArray) response;
                    saveSoilTypesArray(soilTypeArray);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This function decodes received soil type response from server.
     * @param respArray : server returned array;
     */
    private void saveSoilTypesArray(JSONArray respArray){
        // An empty soil type response keeps the previous list and posts nothing.
        if(respArray.length() > 0){
            mSoilTypesList.clear();
            //ADDING FIRST VALUE OF SPINNER
            if (mHashMap != null) {
                // Placeholder stays at index 0 with tag -1, ahead of the sorted entries.
                mSoilTypesList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Soil Type".toLowerCase()) == null ? "SOIL TYPE" : mHashMap.get("Soil Type".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mSoilTypesList.add(0, new UtilsMethods.StringWithTag(-1, "SOIL TYPE"));
            }
            //ADDING DATA TO THE SPINNER LIST
            for(int i=0;i< respArray.length();i++){
                try {
                    JSONObject soilTypeJSONObj = respArray.getJSONObject(i);
                    int key = soilTypeJSONObj.getInt(SOIL_TYPE_MASTER_ID);
                    String value = soilTypeJSONObj.getString(SOIL_TYPE_MASTER_NAME);
                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    mSoilTypesList.add(new UtilsMethods.StringWithTag(key,value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //SORTING ALL THE NAMES
            if (mSoilTypesList != null && mSoilTypesList.size() > 1) {
                // Only entries after the placeholder are sorted, as in the other lookups.
                Collections.sort(mSoilTypesList.subList(1,mSoilTypesList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Sticky post of the soil type list for later subscribers.
            EventBus.getDefault().postSticky(new SoilTypesEvent(mSoilTypesList));
        }
    }

    /**
     * Function to fetch area units from server
     */
    public void getAreaUnitsFromServer() {
        // Unlike the other three lookups, this request is built without the user token.
        APIRequest.makeGetArrayObjectRequest(APIManager.getAreaUnits(7), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray areaUnitArray = (JSONArray) response;
                    saveAreaUnitsArray(areaUnitArray);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) LandDetailActivity.this);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This function parses the received land area unit types JSONArray.
     * @param respArray :server returned array.
     */
    private void saveAreaUnitsArray(JSONArray respArray){
        // Same build pattern as the other lookups, except for the different JSON keys and the
        // line-break stripping below.
        if(respArray.length() > 0){
            mLandAreaUnitList.clear();
            //ADDING FIRST VALUE OF SPINNER
            if (mHashMap != null) {
                mLandAreaUnitList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Area Unit".toLowerCase()) == null ? "AREA UNIT" : mHashMap.get("Area Unit".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mLandAreaUnitList.add(0, new UtilsMethods.StringWithTag(-1, "AREA UNIT"));
            }
            //ADDING DATA TO THE SPINNER LIST
            for(int i=0;i< respArray.length();i++){
                try {
                    JSONObject areaUnitJSONObj = respArray.getJSONObject(i);
                    int key = areaUnitJSONObj.getInt(MASTER_UNIT_ID);
                    // Carriage returns and newlines are removed before the label lookup, so
                    // "Acre\r\n" becomes "Acre" and is looked up as "acre".
                    String value = areaUnitJSONObj.getString(MASTER_UNIT_NAME).replace("\r","").replace("\n","");
                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    mLandAreaUnitList.add(new UtilsMethods.StringWithTag(key,value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //SORTING ALL THE NAMES
            if (mLandAreaUnitList != null && mLandAreaUnitList.size() > 1) {
                // Area units are sorted after the placeholder like the other lists.
                Collections.sort(mLandAreaUnitList.subList(1,mLandAreaUnitList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Sticky post of the area unit list.
            EventBus.getDefault().postSticky(new AreaUnitsEvent(mLandAreaUnitList));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the new state; no request is retried here.
        isConnected=mIsConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one setting of the flag causes one server
        // reload, and later resumes do not repeat it.
        if(lanlaRel.isLandDetailNetworkCallRequired()){
            lanlaRel.updateLandDetailNetworkCallFlag(false);
            getLandDetailFromServer();
        }
    }

    @Override
    public void refreshFunction(){
        isConnected=ConnectivityReceiver.isConnected();
        if (isConnected) {
            // Deleting the cached row makes getLandDetailsFromDbServer go to the server. The four
            // lookup lists are fetched again as well.
            DatabaseHelper.getInstance(LandDetailActivity.this).deleteLandDetailData();
            getLandDetailsFromDbServer();
        }else{
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs on every return to the foreground but unregistering happens only in
        // onDestroy, so the guard prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters when the activity is destroyed, pairing with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    ////ADVERTISEMENT COMPONENT
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList){

        // In landscape, the ad container gets layout parameters from UtilsMethods, and the scroll
        // view is moved back to the top.
        if(display_mode == Configuration.ORIENTATION_LANDSCAPE){
            rlAdvertise = (RelativeLayout)findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));

            ScrollView scrolParent = (ScrollView)findViewById(R.id.scrollLandDetail);
            scrolParent.smoothScrollTo(0,0);
        }
        HashMap<Integer,HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Ads are set up only when the module map exists. Otherwise the pager is left without an
        // adapter.
        if(mModuleMap!=null){
            // The general advert list is filtered through UtilsMethods.getAdvList with the module
            // entry looked up under "8".
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(LandDetailActivity.this,mList);
            // The AdvComponent is not kept in a field; it is created only to connect the pager
            // with the advert adapter.
            new AdvComponent(LandDetailActivity.this,vAddNotif,mAdapterAdv);
        }
    }

}
