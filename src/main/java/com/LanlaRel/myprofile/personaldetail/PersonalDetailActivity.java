/*
 * Shows the signed-in user's personal profile on a drawer screen, and lets the user open an edit
 * screen or refresh it from the server. On first creation the profile JSON comes from the local
 * profile table, or from the server when no cached row or data exists. Server responses are
 * written to that table before parsing, so later launches read the cache. Parsing takes the first
 * array element into mPersonalObj, copies identity and location fields into the shared login and
 * chat-location objects, fills the text views, and posts a sticky event carrying the object. After
 * recreation the object comes back from the saved Bundle instead, and no cache or network read
 * happens.
 */
package com.LanlaRel.myprofile.personaldetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MyProfileDbData;
import com.LanlaRel.managers.events.myprofilemodule.PersonalDataDetailsEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.PersonalDetailObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {


    // JSON Node names
    public static final String PROFILE_CUSTOMER_ID = "customerId";
    public static final String PROFILE_MOBILE_NO = "mobileNo";
    public static final String ALTERNATE_CONTACT_NO = "alternateContactNo";
    public static final String PROFILE_CUSTOMER_NAME = "customerName";
    public static final String PROFILE_GENDER = "gender";
    public static final String PROFILE_AGE = "age";
    public static final String PROFILE_FATHER_HUSBAND = "father_husband_name";
    public static final String PROFILE_MARITAL_STATUS = "maritalStatus";
    public static final String PROFILE_FAMILY_TYPE = "family_type";
    public static final String PROFILE_LOCATION = "location";
    public static final String PROFILE_COMMUNITY = "community";
    public static final String PROFILE_DISTRICT = "district";
    public static final String PROFILE_BLOCK = "block";
    public static final String PROFILE_TEHSIL = "tehsil";
    public static final String PROFILE_GRAM_PANCHAYAT = "gramPanchayat";
    /**
     * Same key as PROFILE_VILLAGE_ID, so the village and villageId fields of the parsed profile
     * always get the same JSON value.
     */
    public static final String PROFILE_VILLAGE = "villageId";
    public static final String PROFILE_ADDRESS = "address";
    public static final String PROFILE_PINCODE = "pincode";
    public static final String PROFILE_EMAIL_ID = "EmailId";
    public static final String PROFILE_VOTER_ID = "voterId";
    public static final String PROFILE_AADHAR_NO = "aadhar_card_no";
    public static final String PROFILE_EDUCATION = "education";
    public static final String PRIMARY_PROFESSION = "primary_profession";
    public static final String SECONDARY_PROFESSION = "secondary_profession";
    public static final String PROFILE_BANK_NAME = "bank_name";
    public static final String PROFILE_BANK_ACCN = "bank_ac_no";
    public static final String PROFILE_CLUB_ID = "clubId";
    public static final String PROFILE_ACTIVATION_DATE = "activationdate";
    public static final String PROFILE_PHOTO_URL = "photoUrl";
    public static final String PROFILE_STATE_ID = "StateId";
    public static final String PROFILE_DISTRICT_ID = "DistrictId";
    public static final String PROFILE_VILLAGE_ID = "villageId";
    public static final String PROFILE_LOCATION_ID = "locationId";
    public static final String PROFILE_STATE_NAME = "StateName";
    public static final String PROFILE_DISTRICT_NAME = "DistrictName";
    public static final String PROFILE_PERM_ADDRESS = "PermanentAddress";
    public static final String PROFILE_HOUSE = "House";
    public static final String LANDLINE_NUMBER = "LandlineNumber";
    public static final String MOTHER_NAME = "MotherName";
    public static final String ALTERNATE_CONTACT_NO_TWO = "AlternateContactNo2";
    public static final String OTHER_SOURCE_OF_INCOME = "OtherSourceOfIncome";
    public static final String PROFILE_INSURANCE = "Insurance";
    public static final String PROFILE_ANYL_LOAN = "AnyLoan";



    /**
     * Bundle key for the Parcelable profile; onSaveInstanceState writes it and
     * getDetailsFromSaveInstance reads it back.
     */
    private final String PERSONAL_DETAIL_PARCEABLE = "personalDetailParceable";

    /**
     * Pager that shows adverts; it is handed to AdvComponent together with mAdapterAdv in
     * setUpAdvertiseSection.
     */
    private ViewPagerCustomDuration vAddNotif;
    private ArrayList<Integer> mAdvRecordsList;
    PagerAdvertisement mAdapterAdv;


    Typeface boldFont,mediumFont,regularFont;
    TextView txtPersonalDetailHeader,personNameLb,
            genderLb,ageLb,emailLb,husbandNameLb,stateLb,districtLb,villageLb,professionTxt;
    TextView txtPersonName,txtGender,txtPersonAge,txtPersonEmail,
            txtHusbandName,txtState,txtDistrict,txtVillage,txtProfessionVal;
    Locale savedLocale;

    Context mContext;
    LoginUserObj mLoginObj;
    LocaleLabelObj mLocaleObj;
    /**
     * Label lookup map. The default ignores case, so a lookup for "name" also matches a key
     * "Name". onCreate replaces it with the app's locale map when one is loaded, and that map
     * decides its own case handling.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set by the connectivity callback, but the edit click and refreshFunction query
     * ConnectivityReceiver again before reading it.
     */
    Boolean isConnected=false;
    /**
     * The profile currently on screen. It is replaced whole by each parse or restore and is what
     * the edit button serialises and onSaveInstanceState saves.
     */
    PersonalDetailObj mPersonalObj=new PersonalDetailObj();
    ImageView imgEditDetails;
    RelativeLayout rlAdvertise;
    /**
     * Orientation captured in onCreate; -1 until then. It is compared with ORIENTATION_LANDSCAPE
     * when laying out the advert section.
     */
    int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the setTypeface calls throw.
        setContentView(R.layout.activity_personal_detail);
        super.onCreateDrawer();
        mContext=this;

        // Read once; a rotation recreates the activity, so the value is refreshed then.
        display_mode = mContext.getResources().getConfiguration().orientation;

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // If the locale labels or their map are missing, the case-insensitive empty TreeMap stays,
        // and every label below falls back to its English default.
        mLocaleObj= lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj!=null&&mLocaleObj.localHashMap!=null){
            mHashMap = mLocaleObj.localHashMap;
        }

        // Getting Language from saved preference
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj!=null){
            // savedLocale stays null when no language was saved. It is only used to upper-case the
            // header label.
            savedLocale = new Locale(mLangObj.culture);
        }

        lanlaRel.getInstance();
        mLoginObj=lanlaRel.getLoginResponse();
        // A blank login object keeps the later profile copy from dereferencing null. It also means
        // the null check in saveGetProfileData always passes once onCreate has run.
        if (mLoginObj==null){
            mLoginObj=new LoginUserObj();
        }

        txtPersonalDetailHeader = (TextView)findViewById(R.id.txtPersonDetailHeader);
        txtPersonalDetailHeader.setTypeface(boldFont);
        personNameLb=(TextView)findViewById(R.id.personNameLb);
        personNameLb.setTypeface(mediumFont);
        genderLb=(TextView)findViewById(R.id.genderLb);
        genderLb.setTypeface(mediumFont);
        ageLb=(TextView)findViewById(R.id.ageLb);
        ageLb.setTypeface(mediumFont);
        emailLb=(TextView)findViewById(R.id.emailLb);
        emailLb.setTypeface(mediumFont);
        husbandNameLb=(TextView)findViewById(R.id.husbandNameLb);
        husbandNameLb.setTypeface(mediumFont);
        stateLb=(TextView)findViewById(R.id.stateLb);
        stateLb.setTypeface(mediumFont);
        districtLb=(TextView)findViewById(R.id.districtLb);
        districtLb.setTypeface(mediumFont);
        villageLb=(TextView)findViewById(R.id.villageLb);
        villageLb.setTypeface(mediumFont);
        professionTxt=(TextView)findViewById(R.id.professionTxt);
        professionTxt.setTypeface(mediumFont);

        txtPersonName=(TextView)findViewById(R.id.txtPersonName);
        txtPersonName.setTypeface(mediumFont);
        txtGender=(TextView)findViewById(R.id.txtGender);
        txtGender.setTypeface(mediumFont);
        txtPersonAge=(TextView)findViewById(R.id.txtPersonAge);
        txtPersonAge.setTypeface(mediumFont);
        txtPersonEmail=(TextView)findViewById(R.id.txtPersonEmail);
        txtPersonEmail.setTypeface(mediumFont);
        txtHusbandName=(TextView)findViewById(R.id.txtHusbandName);
        txtHusbandName.setTypeface(mediumFont);
        txtState=(TextView)findViewById(R.id.txtState);
        txtState.setTypeface(mediumFont);
        txtDistrict=(TextView)findViewById(R.id.txtDistrict);
        txtDistrict.setTypeface(mediumFont);
        txtVillage=(TextView)findViewById(R.id.txtVillage);
        txtVillage.setTypeface(mediumFont);
        txtProfessionVal=(TextView)findViewById(R.id.txtProfessionVal);
        txtProfessionVal.setTypeface(mediumFont);

        // Each label is looked up by its lowercased English text, and the English text is shown
        // when the map has no entry. For example, if "age" is absent, ageLb reads "Age". Only the
        // header is upper-cased, using the saved user locale.
        if (mHashMap!=null){
            txtPersonalDetailHeader.setText(mHashMap.get("Personal Detail".toLowerCase()) ==null?"PERSONAL DETAIL":mHashMap.get("Personal Detail".toLowerCase()).toUpperCase(savedLocale));
            personNameLb.setText(mHashMap.get("Name".toLowerCase()) ==null?"Name":mHashMap.get("Name".toLowerCase()));
            genderLb.setText(mHashMap.get("Gender".toLowerCase()) ==null?"Gender":mHashMap.get("Gender".toLowerCase()));
            ageLb.setText(mHashMap.get("Age".toLowerCase()) ==null?"Age":mHashMap.get("Age".toLowerCase()));
            emailLb.setText(mHashMap.get("Email".toLowerCase()) ==null?"Email":mHashMap.get("Email".toLowerCase()));
            husbandNameLb.setText(mHashMap.get("Father/Husband Name".toLowerCase()) ==null?"Father/Husband Name":mHashMap.get("Father/Husband Name".toLowerCase()));
            stateLb.setText(mHashMap.get("Location".toLowerCase()) ==null?"Location":mHashMap.get("Location".toLowerCase()));
            districtLb.setText(mHashMap.get("District".toLowerCase()) ==null?"District":mHashMap.get("District".toLowerCase()));
            villageLb.setText(mHashMap.get("Village".toLowerCase()) ==null?"Village":mHashMap.get("Village".toLowerCase()));
            professionTxt.setText(mHashMap.get("Service".toLowerCase()) ==null?"Service":mHashMap.get("Service".toLowerCase()));
        }

        imgEditDetails=(ImageView)findViewById(R.id.imgEdit);
        // Opening the edit screen needs a connection; offline the user only gets a toast.
        imgEditDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check Internet Connection
                isConnected = ConnectivityReceiver.isConnected();
                if (isConnected){
                    Intent addPersonalIntent=new Intent(mContext, AddPersonalActivity.class);
                    Gson gson = new Gson();
                    // The profile goes to AddPersonalActivity as a Gson JSON string under the
                    // extra key "PERSONAL DETAIL", so that screen must read the same key and parse
                    // the same shape.
                    addPersonalIntent.putExtra("PERSONAL DETAIL",gson.toJson(mPersonalObj));
                    startActivity(addPersonalIntent);
                }else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
                }
            }
        });


        // A fresh start loads from cache or server. A recreation restores the saved object and
        // skips both, so the Bundle must hold the profile that was on screen.
        if (savedInstanceState==null){
            getDetailsFromDbServer();
        }else {
            getDetailsFromSaveInstance(savedInstanceState);
        }

        // Add Advertisement Section
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // PersonalDetailObj is written as a Parcelable, so its parcel format must cover every
        // field the screen and the edit button rely on.
        outState.putParcelable(PERSONAL_DETAIL_PARCEABLE,mPersonalObj);
    }

    /**
     * If the Bundle has no profile, mPersonalObj becomes null and the views keep their layout
     * defaults.
     */
    private void getDetailsFromSaveInstance(Bundle mSaveInstance) {
        mPersonalObj=mSaveInstance.getParcelable(PERSONAL_DETAIL_PARCEABLE);
        if (mPersonalObj!=null){
            setupPersonalDetailData(mPersonalObj);
        }
    }

    /**
     * Cache-first load. Only a missing row or a null data string triggers the network call. A
     * cached string that fails JSON parsing is logged, and the screen stays unfilled with no
     * server fallback.
     */
    private void getDetailsFromDbServer() {
        MyProfileDbData myProfileDbData=DatabaseHelper.getInstance(mContext).getFromMyProfileTable();
        if (myProfileDbData!=null) {
            String mProfileDataStr=myProfileDbData.myProfileData;
            if (mProfileDataStr==null){
                getProfileDataFromServer();
            }else {
                try {
                    JSONArray ProfRespArray = new JSONArray(mProfileDataStr);
                    saveGetProfileData(ProfRespArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            getProfileDataFromServer();
        }
    }

    /**
     * Shows a blocking progress indicator. Each completion path dismisses it: the error callback,
     * the success path, and the exception handler.
     */
    private void getProfileDataFromServer() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The request URL is built from the user's token id, so a missing token changes only the
        // URL and not this flow.
        final String profile_url=APIManager.getPersonalDetails(lanlaRel.getInstance().getUserTokenId());
        APIRequest.makeGetArrayObjectRequest(profile_url, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    // The cast assumes the array request delivers a JSONArray. Any other type
                    // throws into the catch below, which dismisses progress and leaves the screen
                    // and cache unchanged.
                    JSONArray respArray = (JSONArray) response;
                    MyProfileDbData mDbData=new MyProfileDbData();
                    // The raw response is cached before parsing. A response that later fails to
                    // parse is still stored and is re-read from the table on the next cold start.
                    mDbData.myProfileData=response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateMyprofileTable(mDbData);
                    saveGetProfileData(respArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the first array element is used. An empty array changes nothing: no fields, no login
     * update, no event.
     */
    private void saveGetProfileData(JSONArray respArray) {
        JSONObject profileObj;
        if (respArray.length()>0){
            try {
                // A fresh object, so values from an earlier parse never carry over into fields
                // this parse does not reach.
                mPersonalObj=new PersonalDetailObj();
                profileObj = respArray.getJSONObject(0);
                // optInt gives 0 for a missing or non-numeric value and converts numeric strings.
                // For example, "age":"25" becomes 25, and no age key shows "0" on screen.
                mPersonalObj.customerId=profileObj.optInt(PROFILE_CUSTOMER_ID);
                // Each string field is "" when UtilsMethods.checkJSONObject returns true for this
                // object and the fetched value; otherwise it is the value itself. getString throws
                // for a missing key, which stops parsing at that field and skips everything after
                // it up to the catch.
                mPersonalObj.mobileNo=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_MOBILE_NO))?"":profileObj.getString(PROFILE_MOBILE_NO);
                mPersonalObj.alternateContactNo=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(ALTERNATE_CONTACT_NO))?"":profileObj.getString(ALTERNATE_CONTACT_NO);
                mPersonalObj.customerName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_CUSTOMER_NAME))?"":profileObj.getString(PROFILE_CUSTOMER_NAME);
                mPersonalObj.gender=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_GENDER))?"":profileObj.getString(PROFILE_GENDER);
                mPersonalObj.age=profileObj.optInt(PROFILE_AGE);
                mPersonalObj.fatherHusbandName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_FATHER_HUSBAND))?"":profileObj.getString(PROFILE_FATHER_HUSBAND);
                mPersonalObj.maritalStatus=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_MARITAL_STATUS))?"":profileObj.getString(PROFILE_MARITAL_STATUS);
                mPersonalObj.familyType=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_FAMILY_TYPE))?"":profileObj.getString(PROFILE_FAMILY_TYPE);
                mPersonalObj.location=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_LOCATION))?"":profileObj.getString(PROFILE_LOCATION);
                mPersonalObj.community=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_COMMUNITY))?"":profileObj.getString(PROFILE_COMMUNITY);
                mPersonalObj.district=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_DISTRICT))?"":profileObj.getString(PROFILE_DISTRICT);
                mPersonalObj.block=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_BLOCK))?"":profileObj.getString(PROFILE_BLOCK);
                mPersonalObj.tehsil=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_TEHSIL))?"":profileObj.getString(PROFILE_TEHSIL);
                mPersonalObj.gramPanchayat=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_GRAM_PANCHAYAT))?"":profileObj.getString(PROFILE_GRAM_PANCHAYAT);
                mPersonalObj.village=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_VILLAGE))?"":profileObj.getString(PROFILE_VILLAGE);
                mPersonalObj.address=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_ADDRESS))?"":profileObj.getString(PROFILE_ADDRESS);
                mPersonalObj.pincode=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_PINCODE))?"":profileObj.getString(PROFILE_PINCODE);
                mPersonalObj.voterId=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_VOTER_ID))?"":profileObj.getString(PROFILE_VOTER_ID);
                mPersonalObj.aadharCardNo=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_AADHAR_NO))?"":profileObj.getString(PROFILE_AADHAR_NO);
                mPersonalObj.education=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_EDUCATION))?"":profileObj.getString(PROFILE_EDUCATION);
                mPersonalObj.primaryProfession=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PRIMARY_PROFESSION))?"":profileObj.getString(PRIMARY_PROFESSION);
                mPersonalObj.secondaryProfession=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(SECONDARY_PROFESSION))?"":profileObj.getString(SECONDARY_PROFESSION);
                mPersonalObj.bankName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_BANK_NAME))?"":profileObj.getString(PROFILE_BANK_NAME);
                mPersonalObj.bankAcNo=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_BANK_ACCN))?"":profileObj.getString(PROFILE_BANK_ACCN);
                mPersonalObj.clubId=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_CLUB_ID))?"":profileObj.getString(PROFILE_CLUB_ID);
                mPersonalObj.activationDate=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_ACTIVATION_DATE))?"":profileObj.getString(PROFILE_ACTIVATION_DATE);
                mPersonalObj.photoUrl=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_PHOTO_URL))?"":profileObj.getString(PROFILE_PHOTO_URL);
                mPersonalObj.stateId=profileObj.optInt(PROFILE_STATE_ID);
                mPersonalObj.districtId=profileObj.optInt(PROFILE_DISTRICT_ID);
                // This key equals PROFILE_VILLAGE, so villageId holds the same value as village
                // above.
                mPersonalObj.villageId=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_VILLAGE_ID))?"":profileObj.getString(PROFILE_VILLAGE_ID);
                mPersonalObj.locationId=profileObj.optInt(PROFILE_LOCATION_ID);
                mPersonalObj.stateName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_STATE_NAME))?"":profileObj.getString(PROFILE_STATE_NAME);
                mPersonalObj.districtName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_DISTRICT_NAME))?"":profileObj.getString(PROFILE_DISTRICT_NAME);
                mPersonalObj.emailId=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_EMAIL_ID))?"":profileObj.getString(PROFILE_EMAIL_ID);
                mPersonalObj.permanentAddress=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_PERM_ADDRESS))?"":profileObj.getString(PROFILE_PERM_ADDRESS);
                mPersonalObj.house=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_HOUSE))?"":profileObj.getString(PROFILE_HOUSE);
                mPersonalObj.landlineNumber=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(LANDLINE_NUMBER))?"":profileObj.getString(LANDLINE_NUMBER);
                mPersonalObj.motherName=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(MOTHER_NAME))?"":profileObj.getString(MOTHER_NAME);
                mPersonalObj.alternateContactNo2=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(ALTERNATE_CONTACT_NO_TWO))?"":profileObj.getString(ALTERNATE_CONTACT_NO_TWO);
                mPersonalObj.otherSourceOfIncome=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(OTHER_SOURCE_OF_INCOME))?"":profileObj.getString(OTHER_SOURCE_OF_INCOME);

                mPersonalObj.anyLoan=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_ANYL_LOAN))?"":profileObj.getString(PROFILE_ANYL_LOAN);
                mPersonalObj.insurance=UtilsMethods.checkJSONObject(profileObj,profileObj.getString(PROFILE_INSURANCE))?"":profileObj.getString(PROFILE_INSURANCE);


                // Pushes the profile's name, mobile, email, state, district and photo into the
                // shared login response. Other screens reading lanlaRel.getLoginResponse then see
                // the refreshed values. State and district ids are stored as decimal strings, for
                // example 0 becomes "0" when the ids were absent.
                if (mLoginObj!=null){
                    mLoginObj.userName=mPersonalObj.mobileNo;
                    mLoginObj.userEmail=mPersonalObj.emailId;
                    mLoginObj.userDisplayName=mPersonalObj.customerName;
                    mLoginObj.userLocationText=mPersonalObj.stateName;
                    mLoginObj.userLocationId=Integer.toString(mPersonalObj.stateId);
                    mLoginObj.userDistrictId=Integer.toString(mPersonalObj.districtId);
                    mLoginObj.userDistrictName=mPersonalObj.districtName;
                    mLoginObj.profileImageUrl=mPersonalObj.photoUrl;
                    lanlaRel.updateLoginResponse(mLoginObj);

                    // The chat location is only updated if one already exists; none is created
                    // here.
                    ChatLocationObj mLocChatObj=lanlaRel.getChatLocation();
                    if (mLocChatObj!=null){
                        mLocChatObj.chatStateId=Integer.toString(mPersonalObj.stateId);
                        mLocChatObj.chatDistrictId=Integer.toString(mPersonalObj.districtId);
                        mLocChatObj.chatStateName=mPersonalObj.stateName;
                        mLocChatObj.chatDistrictName=mPersonalObj.districtName;
                        lanlaRel.updateChatLocation(mLocChatObj);
                    }
                }
                // Runs only if every getString above succeeded, because a JSONException jumps past
                // it.
                setupPersonalDetailData(mPersonalObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posted even after a JSONException, so subscribers may get a partly filled object.
            // Being sticky, it also reaches subscribers that register after this call.
            EventBus.getDefault().postSticky(new PersonalDataDetailsEvent(mPersonalObj));

        }
    }

    /**
     * The parameter shadows the field of the same name; all reads here use the argument.
     */
    private void setupPersonalDetailData(PersonalDetailObj mPersonalObj) {
        // With a label map, each value is itself looked up as a label key, and the translation is
        // shown if one exists. For example, gender "Male" looks up "male" and shows its translated
        // label, or "Male" when absent. Null values leave the view's current text.
        if (mHashMap!=null){
            if (mPersonalObj.customerName!=null){
                txtPersonName.setText(mHashMap.get(mPersonalObj.customerName.toString().toLowerCase())==null?
                        mPersonalObj.customerName.toString(): mHashMap.get(mPersonalObj.customerName.toString().toLowerCase()));
            }
            if (mPersonalObj.gender!=null){
                txtGender.setText(mHashMap.get(mPersonalObj.gender.toString().toLowerCase())==null?
                        mPersonalObj.gender.toString(): mHashMap.get(mPersonalObj.gender.toString().toLowerCase()));
            }
            if (mPersonalObj.emailId!=null){
                txtPersonEmail.setText(mHashMap.get(mPersonalObj.emailId.toString().toLowerCase())==null?
                        mPersonalObj.emailId.toString(): mHashMap.get(mPersonalObj.emailId.toString().toLowerCase()));
            }
            if (mPersonalObj.fatherHusbandName!=null){
                txtHusbandName.setText(mHashMap.get(mPersonalObj.fatherHusbandName.toString().toLowerCase())==null?
                        mPersonalObj.fatherHusbandName.toString(): mHashMap.get(mPersonalObj.fatherHusbandName.toString().toLowerCase()));
            }
            if (mPersonalObj.stateName!=null){
                txtState.setText(mHashMap.get(mPersonalObj.stateName.toString().toLowerCase())==null?
                        mPersonalObj.stateName.toString(): mHashMap.get(mPersonalObj.stateName.toString().toLowerCase()));
            }
            if (mPersonalObj.districtName!=null){
                txtDistrict.setText(mHashMap.get(mPersonalObj.districtName.toString().toLowerCase())==null?
                        mPersonalObj.districtName.toString(): mHashMap.get(mPersonalObj.districtName.toString().toLowerCase()));
            }
            if (mPersonalObj.village!=null){
                txtVillage.setText(mHashMap.get(mPersonalObj.village.toString().toLowerCase())==null?
                        mPersonalObj.village.toString(): mHashMap.get(mPersonalObj.village.toString().toLowerCase()));
            }
            if (mPersonalObj.primaryProfession!=null){
                txtProfessionVal.setText(mHashMap.get(mPersonalObj.primaryProfession.toString().toLowerCase())==null?
                        mPersonalObj.primaryProfession.toString(): mHashMap.get(mPersonalObj.primaryProfession.toString().toLowerCase()));
            }
        }else {
            txtPersonName.setText(mPersonalObj.customerName!=null?mPersonalObj.customerName.toString():"");
            txtGender.setText(mPersonalObj.gender!=null?mPersonalObj.gender.toString():"");
            txtHusbandName.setText(mPersonalObj.fatherHusbandName!=null?mPersonalObj.fatherHusbandName:"");
            txtState.setText(mPersonalObj.stateName!=null?mPersonalObj.stateName:"");
            txtDistrict.setText(mPersonalObj.districtName!=null?mPersonalObj.districtName:"");
            txtVillage.setText(mPersonalObj.village!=null?mPersonalObj.village:"");
            txtPersonEmail.setText(mPersonalObj.emailId!=null?mPersonalObj.emailId:"");
            txtProfessionVal.setText(mPersonalObj.primaryProfession!=null?mPersonalObj.primaryProfession:"");
        }

        // Age is shown in both branches. It is an int, so an absent age reads "0".
        txtPersonAge.setText(Integer.toString(mPersonalObj.age));

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Keeps the latest connectivity state from the receiver callback.
        this.isConnected = isConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the fetch, so it causes a single server reload per time it is
        // set and not one on every resume.
        if (lanlaRel.isPersonalDetailNetworkCallRequired()){
            lanlaRel.updatePersonalDetailNetworkCallFlag(false);
            getProfileDataFromServer();
        }
    }


    @Override
    public void refreshFunction() {
        // Check Internet Connection
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // Delete Profile data from Database and get data from server
            DatabaseHelper.getInstance(mContext).deleteMyProfileData();
            getProfileDataFromServer();
            // Scrolling to the top happens right away and does not wait for the response; a
            // missing ScrollView is tolerated.
            ScrollView scrollProfile = (ScrollView)findViewById(R.id.scrollProfile);
            if(scrollProfile!=null) {
                scrollProfile.smoothScrollTo(0, 0);
            }
        }else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after each stop, and the guard prevents registering the same instance
        // twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so the activity stays registered while stopped in the
        // background.
        EventBus.getDefault().unregister(this);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // In landscape, lay out the advertisement section without the view pager
        if(display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));

        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();

        // With no module map, no adapter or AdvComponent is created and the advert pager stays
        // empty.
        if(mModuleMap != null) {

            //8 - Module Id For MyProfile
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this,mList);

            // The AdvComponent constructor is given the pager and adapter, and its instance is not
            // stored in any field.
            AdvComponent advComponent=new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }


}
