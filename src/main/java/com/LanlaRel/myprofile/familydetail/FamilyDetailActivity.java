/*
 * Shows the signed-in user's family members in a vertical list, and loads the relationship and
 * literacy choice lists used when adding or editing them. On a fresh start it starts both
 * choice-list requests, then reads family records cached in SQLite, and falls back to a server
 * call whose raw response is cached before parsing. On recreation it rebuilds the list from the
 * parcelable written in onSaveInstanceState. Parsed records go into familyRecordList, and a new
 * FamilyDetailRecylAdap is set each time. The choice lists are posted as sticky EventBus events,
 * with a localized header entry kept first; onResume and refreshFunction fetch again when a global
 * flag is set or a refresh is asked for.
 */
package com.LanlaRel.myprofile.familydetail;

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
import com.LanlaRel.adapters.myprofilemodule.FamilyDetailRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.ProfileCompletionMethods;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.FamilyDetailsData;
import com.LanlaRel.managers.events.myprofilemodule.FamilyLiteracyEvent;
import com.LanlaRel.managers.events.myprofilemodule.FamilyRelationshipEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail.FamilyDetailParceable;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail.FamilyDetailsObj;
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
 * Each FamilyDetailRecylAdap built here gets this activity as its third argument, so the adapter
 * can call back into it.
 */
public class FamilyDetailActivity extends DrawerActivity implements ComnFamilyNetworkCall, ConnectivityReceiver.ConnectivityReceiverListener {
    Context mContext;
    RecyclerView recylFamilyView;
    FamilyDetailRecylAdap mRecordsAdap;
    TextView txtFamilyDetailHeader;
    Button btnAddFamily;
    LinearLayoutManager llm;
    /**
     * The cloned list replaces this list on restore, so each adapter holds whichever list instance
     * was current when it was built.
     */
    ArrayList<FamilyDetailsObj> familyRecordList = new ArrayList<>();
    Typeface boldFont, mediumFont, regularFont;
    ArrayList<UtilsMethods.StringWithTag> mLiteracyList = new ArrayList<>();
    ArrayList<LocaleSpinnerObj> mRelationShipList = new ArrayList<>();
    FamilyDetailParceable mFamilyParceable = new FamilyDetailParceable();
    LocaleLabelObj mLocaleObj;
    /**
     * Kept current by onNetworkConnectionChanged, and read again from ConnectivityReceiver right
     * before the add and refresh actions.
     */
    Boolean isConnected = false;
    /**
     * Orientation is read once in onCreate; setUpAdvertiseSection only resizes the ad area when
     * this equals the landscape constant.
     */
    int display_mode = -1;
    private ViewPagerCustomDuration vAddNotif;
    //for advertise
    PagerAdvertisement mAdapterAdv;
    //Locale variable
    Locale savedLocale;
    RelativeLayout rlAdvertise;
    private ArrayList<Integer> mAdvRecordsList;
    /**
     * Label lookups throughout pass English text lowercased, e.g. "Family Detail" becomes "family
     * detail". When a locale map is available it replaces this empty case-insensitive default.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(
            String.CASE_INSENSITIVE_ORDER);
    /*----------------parsing keys------------------------------*/
    private final String ID = "Id";
    private final String FAMILY_CUST_ID = "custId";
    private final String USER_MOBILE = "mobileNo";
    private final String FAMILY_MEMBER_NAME = "family_member_name";
    private final String RELATIONSHIP_ID = "relationshipId";
    private final String RELATIONSHIP_NAME = "relationship";
    private final String MEMBER_AGE = "age";
    private final String MEMBER_LITERACY = "literacy";
    private final String MEMBER_LITERACY_NAME = "literacyName";
    /**
     * Relationship and literacy master entries share the same shape, an "mstId" number plus a
     * "value" text, so both pairs of constants hold the same keys.
     */
    private final String RELATION_ID = "mstId";
    private final String RELATION_NAME_VAL = "value";
    private final String MASTER_LITERACY_ID = "mstId";
    private final String MASTER_LITERACY_NAME = "value";

    /*----------------parsing keys------------------------------*/
    private final String FAMILY_RECORD_PARCEABLE = "familyDateParceable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_detail);
        super.onCreateDrawer();
        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont=Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        txtFamilyDetailHeader = (TextView) findViewById(R.id.txtFamilyDetailHeader);
        txtFamilyDetailHeader.setTypeface(boldFont);

        btnAddFamily = (Button) findViewById(R.id.btnAddFamily);
        btnAddFamily.setTypeface(regularFont);
        btnAddFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // get Connectivity Status
                isConnected = ConnectivityReceiver.isConnected();
                // Without a connection the add screen is not opened, and only a toast is shown.
                if (isConnected) {
                    Intent addFamilyIntent = new Intent(mContext, AddFamilyActivity.class);
                    startActivity(addFamilyIntent);
                } else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
                }
            }
        });

        LanguageObj mLangObj= lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj!=null)
            savedLocale=new Locale(mLangObj.culture);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // A missing label falls back to fixed English text; a found one is upper-cased with
            // savedLocale. The add-button label also has carriage returns and line feeds stripped
            // so it stays on one line.
            txtFamilyDetailHeader.setText(mHashMap.get("Family Detail".toLowerCase()) == null ? "FAMILY DETAIL":mHashMap.get("Family Detail".toLowerCase()).toUpperCase(savedLocale));
            btnAddFamily.setText(mHashMap.get("Add Family Detail".toLowerCase()) == null ? "Add Family" :mHashMap.get("Add Family Detail".toLowerCase()).replaceAll("\r", "").replaceAll("\n", "").toUpperCase(savedLocale));
        }
        recylFamilyView = (RecyclerView) findViewById(R.id.recylFamilyView);
        recylFamilyView.setNestedScrollingEnabled(false);
        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylFamilyView.setLayoutManager(llm);

        //Check for parceable
        if(savedInstanceState==null){
            getFamilyDetailsFromDbServer();
            TrackingApi.getInstance().insertPageLog("CRM/GetFamilyDetail", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/GetFamilyDetail");
        }
        else {
            getDetailsFromSavedInstance(savedInstanceState);
        }

        // Runs on both the fresh and the restored path, using the ad list held by the application
        // object.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList.clone is shallow, so the parcel gets its own list object holding the same
        // record objects, and later changes to familyRecordList's membership do not reach it.
        mFamilyParceable.familyRecordList = (ArrayList<FamilyDetailsObj>) familyRecordList.clone();
        outState.putParcelable(FAMILY_RECORD_PARCEABLE, mFamilyParceable);
    }

    /*get family details from sqlite, or from server if not stored*/
    private void getFamilyDetailsFromDbServer() {
        //Get relation and literacy lists from server
        getRelationFromServer();
        // The relationship and literacy requests are asynchronous, so the family records below may
        // be shown before either choice list arrives.
        getLiteracyValFromServer();
        FamilyDetailsData mFamilyDbData = DatabaseHelper.getInstance(mContext).getFromFamilyDetailsTable();
        if(mFamilyDbData != null) { //family detail is in sqlite so set in family detail obj array
            String mFamilyDbDataStr = mFamilyDbData.familyData;
            // A stored row with null data is treated the same as no row, and goes to the server.
            if(mFamilyDbDataStr==null){ //no family found in sqlite so get from server
                getFamilyDetailFromServer();
            }
            else{
                try {
                    // Unparsable cached text is only logged, leaving familyRecordList and the
                    // adapter as they were.
                    JSONArray familyDataArray = new JSONArray(mFamilyDbDataStr);
                    saveFamilyDataArray(familyDataArray);

                }
                catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } else { //no family found in sqlite so get from server
            getFamilyDetailFromServer();
        }
    }

    /*get details from saved bundle*/
    private void getDetailsFromSavedInstance(Bundle savedInstance) {
        // Assumes the bundle holds the parcelable under FAMILY_RECORD_PARCEABLE, which
        // onSaveInstanceState always writes.
        FamilyDetailParceable familyParceable = (FamilyDetailParceable) savedInstance.getParcelable(FAMILY_RECORD_PARCEABLE);
        mFamilyParceable = familyParceable;
        familyRecordList.clear();
        // Cloning gives the activity a list separate from the one inside mFamilyParceable, so the
        // next save clones fresh data.
        familyRecordList = (ArrayList<FamilyDetailsObj>) familyParceable.familyRecordList.clone();

        //Assign family detail array to adapter to display in recycler view
        mRecordsAdap = new FamilyDetailRecylAdap(mContext, familyRecordList, this);
        recylFamilyView.setAdapter(mRecordsAdap);

    }

    /*from server get FamilyDetails*/
    @Override
    public void getFamilyDetailFromServer() {
        // The progress indicator is dismissed in onError and in onResponse, so it does not outlive
        // the request.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getFamilyDetails(lanlaRel.getInstance().getUserTokenId(), 0), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    FamilyDetailsData mFamilyDetailsData = new FamilyDetailsData();
                    // The raw response text is cached before parsing, so the next fresh start
                    // reads it from SQLite instead of calling the server.
                    mFamilyDetailsData.familyData = response.toString();
                    mFamilyDetailsData.createdDate = "";

                    //add or update sqlite
                    DatabaseHelper.getInstance(mContext).addOrUpdateFamilyDetailsTable(mFamilyDetailsData);

                    // A response that is not a JSONArray throws ClassCastException, which the
                    // catch below logs after dismissing progress.
                    JSONArray FamilyDetailArray = (JSONArray) response;
                    saveFamilyDataArray(FamilyDetailArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    //save the family detail array for displaying records
    public void saveFamilyDataArray(JSONArray respArray) {
        // An empty array empties familyRecordList and the shown records, clears the profile
        // flag and shows a toast.
        if (respArray.length() > 0) {
            familyRecordList.clear();
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject mJsonObj = respArray.getJSONObject(i);
                    FamilyDetailsObj mFamilyDetailObj = new FamilyDetailsObj();
                    // Only the first element's Id sets the profile flag. optInt returns 0 for a
                    // missing or non-numeric Id, so in that case the flag is left unchanged rather
                    // than cleared.
                    if(i == 0) {
                        if(mJsonObj.optInt(ID) != 0){//user has family record
                            ProfileCompletionMethods.updateSharedPref("FAMILY", true);
                        }
                    }
                    // getInt and getString throw JSONException on a missing key, so only that
                    // record is skipped. For example, three objects where the second lacks "age"
                    // give a list of two.
                    mFamilyDetailObj.id = mJsonObj.getInt(ID);
                    mFamilyDetailObj.custId = mJsonObj.getInt(FAMILY_CUST_ID);
                    // org.json returns the text "null" for a JSON null, which is replaced by a
                    // single space so the list row shows a blank.
                    mFamilyDetailObj.mobileNo = mJsonObj.getString(USER_MOBILE).equals("null") ? " " : mJsonObj.getString(USER_MOBILE);
                    mFamilyDetailObj.familyMemberName = mJsonObj.getString(FAMILY_MEMBER_NAME).equals("null") ? " " : mJsonObj.getString(FAMILY_MEMBER_NAME);
                    mFamilyDetailObj.relationshipId = mJsonObj.getInt(RELATIONSHIP_ID);
                    mFamilyDetailObj.relationship = mJsonObj.getString(RELATIONSHIP_NAME).equals("null") ? " " : mJsonObj.getString(RELATIONSHIP_NAME);
                    mFamilyDetailObj.age = mJsonObj.getInt(MEMBER_AGE);
                    mFamilyDetailObj.literacy = mJsonObj.getInt(MEMBER_LITERACY);
                    mFamilyDetailObj.literacyName = mJsonObj.getString(MEMBER_LITERACY_NAME).equals("null") ? " " : mJsonObj.getString(MEMBER_LITERACY_NAME);

                    //add to Family Detail obj array
                    familyRecordList.add(mFamilyDetailObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // A new adapter is set on every parse instead of notifying the old one, so the view
            // always shows the list just filled.
            mRecordsAdap = new FamilyDetailRecylAdap(mContext, familyRecordList, this);
            recylFamilyView.setAdapter(mRecordsAdap);
        } else {
            // An empty array clears the shown records, clears the FAMILY profile flag and shows a
            // toast, so deleting the last member leaves the profile marked incomplete.
            familyRecordList.clear();
            mRecordsAdap = new FamilyDetailRecylAdap(mContext, familyRecordList, this);
            recylFamilyView.setAdapter(mRecordsAdap);
            ProfileCompletionMethods.updateSharedPref("FAMILY", false);
            lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
        }
    }

    /*make volley request.*/
    public void getRelationFromServer() {
        // A failure only shows the message as a toast; no relationship event is posted, so
        // subscribers keep any earlier sticky list.
        APIRequest.makeGetArrayObjectRequest(APIManager.getFamilyRelationships(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray FamilyRelationsipArray = (JSONArray) response;
                    saveRelationShipArray(FamilyRelationsipArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    //save the relationShip array for displaying records
    public void saveRelationShipArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            mRelationShipList.clear();
            // Header entry kept at index 0 as the spinner prompt. Its id is never set, and its
            // English value is "Relation" while its shown text is localized.
            LocaleSpinnerObj relationNameSpinner = new LocaleSpinnerObj();
            relationNameSpinner.valueInEnglish = "Relation";
            if(mHashMap != null){
                relationNameSpinner.valueInLocale = mHashMap.get("Relation".toLowerCase()) == null ? "RELATION" : mHashMap.get("Relation".toLowerCase()).toUpperCase(savedLocale);
                mRelationShipList.add(0, relationNameSpinner);
            } else {
                relationNameSpinner.valueInLocale = "Relation";
                mRelationShipList.add(0, relationNameSpinner);
            }
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject mRelationJsonObj = respArray.getJSONObject(i);
                    LocaleSpinnerObj mObj = new LocaleSpinnerObj();
                    mObj.id = mRelationJsonObj.getInt(RELATION_ID);
                    String relationNameValue = mRelationJsonObj.getString(RELATION_NAME_VAL).equals("null") ? " " : mRelationJsonObj.getString(RELATION_NAME_VAL);
                    mObj.valueInEnglish = relationNameValue;
                    if(mHashMap != null){
                        // Relation names are translated by their lowercased English value, e.g.
                        // "Father" looks up "father". A missing key keeps the server text
                        // unchanged; a found one is upper-cased.
                        relationNameValue = mHashMap.get(relationNameValue.toLowerCase()) == null ? relationNameValue : mHashMap.get(relationNameValue.toLowerCase()).toUpperCase(savedLocale);
                        mObj.valueInLocale = relationNameValue;
                        //add to relationShip obj array
                        mRelationShipList.add(mObj);
                    } else {
                        mObj.valueInLocale = relationNameValue;
                        //add to relationShip obj array
                        mRelationShipList.add(mObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //Sort family relationship list here to display in alphabetical order
            if(mRelationShipList != null && mRelationShipList.size() > 1) {
                // Sorting the subList view from index 1 reorders the backing list in place while
                // leaving the header first. For example, a header plus three relations sorts only
                // positions 1 to 3.
                Collections.sort(mRelationShipList.subList(1, mRelationShipList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.LocaleSpinner));
            }

            //Post sticky relationship event
            EventBus.getDefault().postSticky(new FamilyRelationshipEvent(mRelationShipList));
        }

    }


    public void getLiteracyValFromServer() {
        APIRequest.makeGetArrayObjectRequest(APIManager.getFamilyLiteracy(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray FamilyLiteracyArray = (JSONArray) response;
                    saveLiteracyArray(FamilyLiteracyArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    //save the literacy array for displaying records
    private void saveLiteracyArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            mLiteracyList.clear();
            if(mHashMap != null){
                // Header entry tagged -1 so it cannot collide with a server mstId; the sort below
                // keeps it at index 0.
                mLiteracyList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Literacy".toLowerCase()) == null ? "LITERACY" : mHashMap.get("Literacy".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mLiteracyList.add(0, new UtilsMethods.StringWithTag(-1, "LITERACY"));
            }
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject literacyJSONObj = respArray.getJSONObject(i);
                    int key = literacyJSONObj.getInt(MASTER_LITERACY_ID);
                    String value = literacyJSONObj.getString(MASTER_LITERACY_NAME);
                    // Unlike relationship names, a literacy value with no translation keeps the
                    // server text as is and is not upper-cased.
                    if(mHashMap != null  && mHashMap.get(value.toLowerCase()) != null){
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    mLiteracyList.add(new UtilsMethods.StringWithTag(key, value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //Sort literacy here to display
            if(mLiteracyList != null && mLiteracyList.size() > 1) {
                Collections.sort(mLiteracyList.subList(1, mLiteracyList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }

            //Post sticky literacy event
            EventBus.getDefault().postSticky(new FamilyLiteracyEvent(mLiteracyList));
        }

    }


    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Called by ConnectivityReceiver; only the cached flag changes, and nothing is reloaded
        // here.
        isConnected = mIsConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();

        //reload family details from server if required
        if (lanlaRel.isFamilyDetailNetworkCallRequired()) {
            lanlaRel.updateFamilyDetailNetworkCallFlag(false);
            getFamilyDetailFromServer();
        }
    }

    @Override
    public void refreshFunction() {
        // get Connectivity Status
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // Deleting the cached row makes getFamilyDetailsFromDbServer find nothing and go to
            // the server. The relationship and literacy lists are requested again as well.
            DatabaseHelper.getInstance(mContext).deleteFamilyDetailData();
            getFamilyDetailsFromDbServer();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the check avoids registering
        // twice. Unregistering happens only in onDestroy, so events still arrive while the
        // activity is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //*sets up the advertise section
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if(display_mode==Configuration.ORIENTATION_LANDSCAPE)
        {
            //set advertise section height
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            // In landscape the ad area gets height parameters from UtilsMethods, and the outer
            // scroll view is moved back to its top.
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));

            ScrollView scrolParent=(ScrollView)findViewById(R.id.scrollLand);
            scrolParent.smoothScrollTo(0,0);
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Without a module map no pager adapter is made, and the ad pager stays empty.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList=UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The AdvComponent is built only for what its constructor does with the pager and
            // adapter; the instance is not kept.
            new AdvComponent(this,vAddNotif,mAdapterAdv);
        }
    }
}
