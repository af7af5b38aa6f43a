/*
 * Collects a new user's mobile number, name, state, district and taluka, plus an optional referral
 * code and photo, then sends a login request and opens HomeScreen. On a fresh start a lookup by
 * device id may prefill the form, and then the state list loads. Each spinner selection starts the
 * request for the next level, so state, district and taluka load as a chain of callbacks. Shared
 * fields such as savedStatePos, isResponsePresent and mProfileParceable decide which rows are
 * auto-selected and when inputs are locked. After recreation the lists come from the saved bundle
 * instead of the network, while GPS and a geocoder fill in the current place names.
 */
package com.LanlaRel.splashscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.businessfacility.GpsPermisFlag;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginIndexObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.CreateProfileParceable;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.CreateProfileRespObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.utils.GPSTracker;
import com.LanlaRel.utils.Me;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own state and district spinners, while the taluka spinner has no
 * listener, so picking a taluka only changes what submit reads. Implementing GpsPermisFlag lets
 * GPS code call back into updateGpsPermisFlag.
 */
public class CreateProfileActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, GpsPermisFlag {

    Context mContext;
    EditText etMobileNo,etName;
    Spinner spKisanState,spKisanDist,spKisanTaluka;
    Button btnSubmitProf;
    /**
     * Holds the profile row returned by a device or username lookup. Its locationId, districtId
     * and talukaId are compared with list row ids to find the rows to auto-select. It stays null
     * until a lookup returns a row.
     */
    CreateProfileRespObj mUserDeviceObj;
    /**
     * Holds the photo taken with the camera or picked from the gallery. It is kept across
     * recreation only while imgUserProfile's tag is not BlankImage, and it is passed to HomeScreen
     * only when the tag is FilledImage.
     */
    private Uri profileImageUri;
    private AlertDialog alertGpsDialog;
    LocationManager locationManager;
    boolean isPermissionDenied;
    Typeface boldFont,mediumFont,regularFont;
    Boolean isPermisDenied;
    ImageView imgUserProfile;
    TextView txtProfileHeader;
    /**
     * These are the keys read from the JSON row that the device or username lookup returns.
     */
    public final String PROFILE_USERNAME="username";
    public static final String PROFILE_FIRST_NAME="firstname";
    public static final String LOG_IN_USER_LOCATION_ID="userLocationID";
    public static final String LOG_IN_USER_LOCATION_TEXT="userLocationText";
    public static final String LOG_IN_USER_DISTRICT_NAME="userDistrictName";
    public static final String PROFILE_DISTRICT_ID="Districtid";
    public static final String LOG_IN_USER_DISTRICT_ID="userDistrictID";
    public static final String PROFILE_TALUKA_ID="Talukaid";
    public static final String PROFILE_REFFEREL_CODE="refferelcode";

    /**
     * Has the same value as STATE_LOCATION_ID. getDetailsFromDeviceId reads the state id through
     * this constant and getDetailsFrmDeviceIdMob through the other, so both read the key
     * "LocationID".
     */
    public static final String PROFILE_LOCATION_ID="LocationID";
    public static final String LOG_IN_REF_CODE="RefCode";

    public static final String PROFILE_TOKEN_ID="tokenid";

    /**
     * These are the keys of the "user" object in the login response, read one by one in
     * saveDataInShared. If any key is missing, a JSONException is thrown there and the move to
     * HomeScreen does not happen.
     */
    public static final String LOG_IN_USER_ID="userID";
    public static final String LOG_IN_USER_NAME="userName";
    public static final String LOG_IN_USER_EMAIl="userEmail";
    public static final String LOG_IN_USER_DISPLAY_NAME="userDisplayName";
    public static final String LOG_IN_USER_ROLES_ID="userRolesID";
    public static final String LOG_IN_USER_ROLES_NAME="userRolesName";
    public static final String LOG_IN_USER_CULTURE="userCulture";
    public static final String LOG_IN_USER_CATEGORY_TEXT="userCategoryText";
    public static final String LOG_IN_USER_CATEGORY_ID="userCategoryid";
    public static final String LOG_IN_HAS_PREFERENCES="hasPreferences";
    public static final String LOG_IN_USER_PASSWORD="userPassword";
    public static final String LOG_IN_IS_PORTAL="IsPortal";
    public static final String LOG_IN_PRODUCT_ID="productID";
    public static final String LOG_IN_PRODUCT_NAME="productName";
    public static final String LOG_IN_PACKAGE_ID="packageID";
    public static final String LOG_IN_PACKAGE_NAME="packageName";
    public static final String LOG_IN_PARENT_USER_ID="ParentUserId";
    public static final String LOG_IN_FARMER_TYPE="FarmerType";
    /**
     * APP_PATH and PHOTOURL name objects at the top level of the login response. CRM is the key
     * read inside the AppPath object.
     */
    public static final String APP_PATH="AppPath";
    public static final String CRM="CRM";

    public static final String LOG_IN_USER_TOKEN_ID="tokenId";
    public static final String LOG_IN_USER_LATITUDE="Latitude";
    public static final String LOG_IN_USER_LONGITUDE="Longitude";
    /**
     * These are the keys of the rows in the state, district and taluka lists. District ids use
     * "LocationId" while states use "LocationID", and org.json matches keys case-sensitively, so
     * the two cannot be swapped. TALUKA_LOCATION_ID and PROFILE_TALUKA_ID share the value
     * "Talukaid".
     */
    public static final String STATE_LOCATION_ID="LocationID";
    public static final String STATE_LOCATION_NAME="LocationName";
    public static final String DISTRICT_LOCATION_ID="LocationId";
    public static final String DISTRICT_LOCATION_NAME="Location";
    public static final String TALUKA_LOCATION_ID="Talukaid";
    public static final String TALUKA_LOCATION_NAME="TalukaName";
    public static final String LOG_IN_REG_ID="RegistrationId";
    public static final String LOG_IN_USER_TYPE="usertype";
    public static final String PHOTOURL="photoUrl";

    /**
     * These are the allowed values of the code argument of getDetailsFrmDeviceIdMob and of
     * dataFetchSource. They record whether prefilled data came from a device-id lookup or a
     * username lookup.
     */
    static final String CODE_USERNAME="Username";
    static final String CODE_DEVICE="DeviceId";

    /**
     * Request codes that onActivityResult matches: 11 for a camera capture and 12 for a gallery
     * pick. The location settings screen opened from the GPS dialog uses 1000.
     */
    private final int  ImageViewOne_From_Camera = 11;
    private final int  ImageViewOne_From_Gallery = 12;

    /**
     * Bundle key for mProfileParceable, written in onSaveInstanceState and read back in
     * getDetailsFromSaveInstance.
     */
    public static final String PARCE_USER_DEVICE_KEY="UserDeviceDetailObj";
    private static final String TAG = "CreateProfileActivity";
    /**
     * Rows that back the three spinners. Index 0 holds a placeholder row with id -1, so position 0
     * means nothing is chosen, and the selection handlers and submit validation rely on that.
     */
    public ArrayList<LocationSpinnerObj> stateList=new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList=new ArrayList<>();
    public ArrayList<LocationSpinnerObj> talukaList=new ArrayList<>();
    LocationSpinnerObj stateSpinnerObj,distSpinnerObj,talukaSpinnerObj;
    /**
     * The refresh button sets this flag to make the state and district handlers fetch from the
     * server even when the selection equals the saved snapshot. It is cleared when a district
     * choice fetches talukas, or when a lookup or list request fails.
     */
    Boolean isRefreshClicked=false;
    /**
     * Referral code from the lookup record. When it is non-blank and the user has not typed a
     * code, the referral dialog shows it read-only.
     */
    String referalCodeServer="";
    /**
     * Turns false when the location permission request (code 0) is refused, which stops onResume
     * from starting GPS again.
     */
    Boolean isGpsGranted=true;
    /**
     * Place names from reverse geocoding, empty until GetLocationName finishes. The list loaders
     * compare them with each row's English name to set the default positions.
     */
    String currentState="";
    String currentCity="";
    String currentVillage="";
    /**
     * These stay 0.0 until callGPSTracker runs, and in that case createLoginObj sends "0.0" for
     * both coordinates.
     */
    Double currentlatitude=0.0;
    Double currentlongitude=0.0;
    GPSTracker gps;
    /**
     * Positions of the rows whose English names match the geocoded state, city and village.
     */
    int defaultStatePos=0;
    int defaultCityPos=0;
    int defaultTalukaPos=0;
    /**
     * Positions of the rows whose ids match mUserDeviceObj. The mapped*Val methods select them,
     * and disableSpinners sets all three back to 0 once the taluka is chosen.
     */
    int savedStatePos=0;
    int savedDistPos=0;
    int saveTalukaPos=0;
    /**
     * Non-null only after the activity is recreated. onResume uses it so that GPS starts only on a
     * fresh launch.
     */
    Bundle mSavedInstanceState=null;
    LocaleLabelObj mLocaleObj=new LocaleLabelObj();
    /**
     * Maps lower-cased English text to translated labels. The default map ignores case, and
     * onCreate replaces it with the app's localHashMap when one exists. When a key is missing,
     * each lookup falls back to the English text.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Locale savedLocale;
    TextView ReferalCodeLink;
    /**
     * savedRefferalCode keeps what the user typed into an editable referral dialog. referalCodeStr
     * is the code sent on submit, taken from the lookup record or from the dialog.
     */
    String savedRefferalCode;
    String referalCodeStr="";
    /**
     * isResponsePresent turns true once a lookup returns a profile row, and it makes the list
     * loaders auto-select the matching rows. isResponseFromDevice marks that the row came from the
     * device-id lookup, which lets submit skip the second device check.
     */
    Boolean isResponsePresent=false;
    Boolean isResponseFromDevice=false;
    /**
     * Records which lookup last supplied the profile, CODE_DEVICE or CODE_USERNAME. It is saved
     * across recreation, and the taluka handler checks it before locking the form.
     */
    String dataFetchSource=CODE_DEVICE;
    /**
     * True after the user enters a code in an editable referral dialog. The dialog then shows the
     * typed code instead of the server code. bindFieldsWithDeviceData sets it back to false.
     */
    Boolean isReferalCodeEdit=false;
    /**
     * Snapshot of the lists, selected rows, positions and flags taken at save time. After
     * recreation the selection handlers reuse its lists when the chosen row equals the saved one,
     * so no new request is made.
     */
    CreateProfileParceable mProfileParceable=new CreateProfileParceable();
    /**
     * Last number sent to the username lookup. The focus listener skips the lookup while the field
     * still holds this text.
     */
    public String inputMobileNo="";
    /**
     * Set by bindFieldsWithDeviceData after the typed number fails to match the device record.
     * From then on, the cached branches of the selection handlers pick district and taluka by the
     * record's ids instead of by the saved positions.
     */
    private Boolean isIncorrectRegis=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This call replaces the one above and adds pan mode, so the focused field stays visible
        // above the keyboard, while the keyboard still stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_add_profile);
        mContext=this;
        // Labels are read before any view is built, because every hint, header and placeholder
        // below is looked up in mHashMap.
        mLocaleObj= lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj!=null) {

            if(mLocaleObj.localHashMap!=null) {
                mHashMap=   mLocaleObj.localHashMap;
            }
        }
        LanguageObj mLangObj=lanlaRel.getInstance().getSaveUserLanguage();
        if(mLangObj!=null) {
            // Used when upper-casing translated labels, so that case mapping follows the saved
            // language's rules.
            savedLocale = new Locale(mLangObj.culture);
        }
        boldFont=Typeface.createFromAsset(getAssets(),"fonts/roboto_bold.ttf");
        mediumFont=Typeface.createFromAsset(getAssets(),"fonts/roboto_medium.ttf");
        regularFont=Typeface.createFromAsset(getAssets(),"fonts/roboto_regular.ttf");
        final Toolbar toolbar=(Toolbar)findViewById(R.id.tBarMyProfile);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar mActionBar= getSupportActionBar();
        // The shared action bar layout is inflated, and every button except refresh is hidden.
        View viewActionBar=getLayoutInflater().inflate(R.layout.actionbar_layout,null);
        ActionBar.LayoutParams params=new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        ImageView imgMenu=(ImageView) viewActionBar.findViewById(R.id.btnMenuDrawer);
        imgMenu.setVisibility(View.GONE);
        ImageView imgSearch=(ImageView) viewActionBar.findViewById(R.id.btnSearch);
        imgSearch.setVisibility(View.GONE);
        ImageView imgMesg=(ImageView) viewActionBar.findViewById(R.id.btnMessaging);
        imgMesg.setVisibility(View.GONE);
        ImageView imgSetting=(ImageView) viewActionBar.findViewById(R.id.btnSetting);
        imgSetting.setVisibility(View.GONE);
        ImageView imgRefresh=(ImageView) viewActionBar.findViewById(R.id.btnRefresh);
        imgRefresh.setVisibility(View.VISIBLE);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Refresh clears the chosen photo and repeats the device lookup.
                    // isRefreshClicked makes the selection handlers fetch the district and taluka
                    // lists again instead of reusing the saved snapshot.
                    isRefreshClicked=true;
                    imgUserProfile.setImageResource(R.drawable.user_iffco);
                    imgUserProfile.setTag("BlankImage");
                    getDetailsFrmDeviceIdMob(CODE_DEVICE);
            }
        });

        mActionBar.setCustomView(viewActionBar,params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDefaultDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);

        etMobileNo=(EditText)findViewById(R.id.etKisanMob);
        etMobileNo.setTypeface(mediumFont);
        etName=(EditText)findViewById(R.id.etKisanName);
        etName.setTypeface(mediumFont);
        spKisanState=(Spinner) findViewById(R.id.spKisanState);
        spKisanDist=(Spinner) findViewById(R.id.spKisanDist);
        spKisanTaluka=(Spinner) findViewById(R.id.spKisanTaluka);
        stateList=new ArrayList<>();
        stateSpinnerObj=new LocationSpinnerObj();
        if(mHashMap!=null) {
            // Builds the state placeholder: the translated text upper-cased, or SELECT STATE when
            // no translation exists. Its id of -1 marks it as not a real place.
            stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
        }
        stateSpinnerObj.valueInEnglish="SELECT STATE";
        stateSpinnerObj.id=-1;
        stateList.add(0,stateSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,stateList);
        spKisanState.setAdapter(stateAdap);

        distList.clear();
        distSpinnerObj=new LocationSpinnerObj();
        if(mHashMap!=null) {
            distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : (mHashMap.get("Select District".toLowerCase())).toUpperCase(savedLocale);
        }
        distSpinnerObj.valueInEnglish="SELECT DISTRICT";
        distSpinnerObj.id=-1;
        distList.add(0,distSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,distList);
        spKisanDist.setAdapter(distcAdap);

        talukaList.clear();
        talukaSpinnerObj=new LocationSpinnerObj();
        if(mHashMap!=null) {
            // The taluka placeholder joins two words translated separately. For example, "Select"
            // and "Taluka" with no translations become "SELECT TALUKA".
            talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : (mHashMap.get("Select".toLowerCase())).toUpperCase(savedLocale)).concat(" ").concat(mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : (mHashMap.get("Taluka".toLowerCase())).toUpperCase(savedLocale));
        }
        talukaSpinnerObj.valueInEnglish="SELECT TALUKA";
        talukaSpinnerObj.id=-1;
        talukaList.add(0,talukaSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,talukaList);
        spKisanTaluka.setAdapter(talukaAdap);
        btnSubmitProf=(Button)findViewById(R.id.btnSubmitProf);
        btnSubmitProf.setTypeface(regularFont);
        btnSubmitProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Validation decides whether the form is sent directly or first checked against the
               // device record.
               submitProfileValid();
            }
        });
        txtProfileHeader=(TextView)findViewById(R.id.txtProfileHeader);
        txtProfileHeader.setTypeface(boldFont);
        if(mHashMap!=null) {
            txtProfileHeader.setText(mHashMap.get("CreateProfile".toLowerCase()) == null ? "CREATE PROFILE" : (mHashMap.get("CreateProfile".toLowerCase())).toUpperCase(savedLocale));
            btnSubmitProf.setText(mHashMap.get("Submit".toLowerCase()) == null ? "Submit" : mHashMap.get("Submit".toLowerCase()));
            etMobileNo.setHint(mHashMap.get("MOBILE NO".toLowerCase()) == null ? "MOBILE NO" : (mHashMap.get("MOBILE NO".toLowerCase())).toUpperCase(savedLocale));
            etName.setHint(mHashMap.get("NAME".toLowerCase()) == null ? "NAME" : (mHashMap.get("NAME".toLowerCase())).toUpperCase(savedLocale));
        }
        imgUserProfile=(ImageView)findViewById(R.id.imgCreateProfile);
        // The tag marks whether a photo is shown: BlankImage here and after refresh, FilledImage
        // once setProfileImageFromUri loads one. Save and submit read this tag rather than the
        // image itself.
        imgUserProfile.setTag("BlankImage");
        imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsMethods.showImageSelectOptions(mContext);
            }
        });
        // On a fresh start the form is prefilled from the device lookup, which then loads the
        // state list. On recreation the spinners are rebuilt from the saved bundle and no device
        // lookup is made.
        mSavedInstanceState=savedInstanceState;
        if(savedInstanceState==null) {
            getDetailsFrmDeviceIdMob(CODE_DEVICE);
        }
        else {
            getDetailsFromSaveInstance(savedInstanceState);
        }
        etMobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs the username lookup when the field loses focus, holds exactly 10 characters
                // after trimming, is still editable, and differs from inputMobileNo. For example,
                // typing 9876543210 and moving away fetches once, and leaving the field again
                // without changes does not fetch.
                if(!hasFocus) {
                    if(etMobileNo.getText().toString().trim().length()==10 && etMobileNo.isEnabled() && !etMobileNo.getText().toString().equals(inputMobileNo)) {
                        getDetailsFrmDeviceIdMob(CODE_USERNAME);
                    }
                }
            }
        });
        // Only the state and district spinners get this listener. The taluka spinner's choice is
        // read only at submit.
        spKisanState.setOnItemSelectedListener(this);
        spKisanDist.setOnItemSelectedListener(this);
        mLocaleObj= lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj!=null) {
            if(mLocaleObj.localHashMap!=null) {
                mHashMap=   mLocaleObj.localHashMap;
            }
        }

       ReferalCodeLink=(TextView)findViewById(R.id.txtReferlCode);
        ReferalCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReferalCodeDialog();

            }
        });

        // In landscape the form sits in a separate scroll container, which is scrolled back to the
        // top on creation.
        int display_mode = mContext.getResources().getConfiguration().orientation;
        if(display_mode==Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrolParent=(ScrollView)findViewById(R.id.scrollLand);
            scrolParent.smoothScrollTo(0,0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's view id decides which level's handler runs. Other ids are ignored.
        switch (parent.getId()) {
            case R.id.spKisanState:
                spinnerStateItemSelection(position);
                break;
            case R.id.spKisanDist:
                spinnerDistcItemSelection(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handles a state choice. For a real row (pos > 0) it reuses the district list saved in
     * mProfileParceable when the chosen state equals the saved one and refresh was not pressed.
     * Otherwise it requests districts for the state's id. Either way, selecting a district next
     * continues the chain. Position 0 collapses the district list to its placeholder.
     */
    private void spinnerStateItemSelection(int pos) {
        if(pos>0) {
            final LocationSpinnerObj mStateObj = (LocationSpinnerObj) spKisanState.getSelectedItem();

            if ((mProfileParceable != null && mProfileParceable.stateSavedObj != null && mProfileParceable.stateSavedObj.equals(mStateObj))&&!isRefreshClicked) {
                distList.clear();
                // The list is cloned so that later edits to distList leave the saved snapshot
                // unchanged. An empty snapshot gets a new placeholder so that position 0 stays
                // reserved.
                distList=(ArrayList<LocationSpinnerObj>)mProfileParceable.distList.clone();
                if (distList.size() < 1) {
                    distSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : (mHashMap.get("Select District".toLowerCase())).toUpperCase(savedLocale);
                    }
                    distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                    distSpinnerObj.id = -1;
                    distList.add(0, distSpinnerObj);
                }
                MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, distList);
                spKisanDist.setAdapter(distcAdap);
                // After a mismatched registration, the district is chosen by the record's
                // districtId rather than by the saved position. If no row id matches, savedDistPos
                // keeps its previous value.
                if (isIncorrectRegis) {
                    if (distList.size() > 1) {
                        for (int i = 0; i < distList.size(); i++) {
                            if (mUserDeviceObj != null && mUserDeviceObj.districtId != null && mUserDeviceObj.districtId.equals(Integer.toString(distList.get(i).id))) {
                                savedDistPos = i;
                            }
                        }
                    }

                    // Reset first so that selecting the same position again still fires the listener
                    if (savedDistPos == spKisanDist.getSelectedItemPosition()) {
                        // Example: with savedDistPos 4 and the spinner already on 4, the selection
                        // goes 4 → 0 and then back to 4 after 500 ms, so the district handler runs
                        // again.
                        spKisanDist.setSelection(0);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                spKisanDist.setSelection(savedDistPos);
                            }
                        }, 500);
                    } else {
                        spKisanDist.setSelection(savedDistPos);
                    }
                }
                else {
                    // Otherwise the position saved at recreation is restored, which fires the
                    // district handler and so restores the taluka list as well.
                    spKisanDist.setSelection(mProfileParceable.distSelectedPos);
                }
            }
            else {
            // The network path: the request's callback rebuilds distList and, when a profile is
            // present, selects the record's district.
            getLocationDistrict(Integer.toString(mStateObj.id));
            }
        }
        else
        {
            if(mHashMap!=null) {
                distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : (mHashMap.get("Select District".toLowerCase())).toUpperCase(savedLocale);
            }
            else {
                distSpinnerObj.valueInLocale="SELECT DISTRICT";
            }
            distSpinnerObj.valueInEnglish="SELECT DISTRICT";
            distList.clear();
            distList.add(0,distSpinnerObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,distList);
            spKisanDist.setAdapter(distcAdap);
        }
    }

    /**
     * Handles a district choice in the same way as the state handler does. It reuses the saved
     * taluka list when the chosen district equals the saved one and refresh was not pressed, and
     * otherwise it requests talukas for the district id. Because the taluka spinner has no
     * listener, the chain ends here.
     */
    private void spinnerDistcItemSelection(int pos) {
        if(pos>0) {
            final LocationSpinnerObj mDistObj=(LocationSpinnerObj)spKisanDist.getSelectedItem();
            if ((mProfileParceable != null && mProfileParceable.distSavedObj != null && mProfileParceable.distSavedObj.equals(mDistObj))&&!isRefreshClicked) {
                talukaList.clear();
                // The list is cloned for the same reason as the district list: the snapshot must
                // not change when talukaList is rebuilt later.
                talukaList=(ArrayList<LocationSpinnerObj>)mProfileParceable.talukaList.clone();
                if (talukaList.size() < 1) {
                    talukaSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null) {
                        talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)).concat(" ").concat(mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : (mHashMap.get("Taluka".toLowerCase())).toUpperCase(savedLocale));
                    }
                    talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
                    talukaSpinnerObj.id = -1;
                    talukaList.add(0, talukaSpinnerObj);
                }
                MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, talukaList);
                spKisanTaluka.setAdapter(talukaAdap);
                if (isIncorrectRegis) {
                    if (talukaList.size() > 1) {
                        for (int i = 0; i < talukaList.size(); i++) {
                            if (mUserDeviceObj != null && mUserDeviceObj.talukaId != null && mUserDeviceObj.talukaId.equals(Integer.toString(talukaList.get(i).id))) {
                                saveTalukaPos = i;
                            }

                        }
                    }
                    // Unlike state and district, no reset-to-0 step is used here, since the taluka
                    // spinner has no listener that would need to fire again.
                    spKisanTaluka.setSelection(saveTalukaPos);
                }
                else {
               spKisanTaluka.setSelection(mProfileParceable.talukSelectedPos);
                }

                // When a device-sourced profile is restored and all three saved positions are real
                // rows, the form is locked again, as disableSpinners had done before recreation.
                if(isResponsePresent && dataFetchSource.equals(CODE_DEVICE))
                {
                    if(mProfileParceable.stateSelectedPos != 0 && mProfileParceable.distSelectedPos != 0  && mProfileParceable.talukSelectedPos != 0) {
                        spKisanState.setEnabled(false);
                        spKisanDist.setEnabled(false);
                        spKisanTaluka.setEnabled(false);
                        etMobileNo.setEnabled(false);
                        etName.setEnabled(false);
                    }
                }
            }
            else {
                // Fetching talukas ends a refresh cycle, so isRefreshClicked goes false only after
                // both the state and district handlers have taken the network path.
                getLocationTaluka(Integer.toString(mDistObj.id));
                isRefreshClicked=false;
            }
        }
        else
        {
            // Position 0 collapses the taluka list to a single fresh placeholder row, so an old
            // taluka cannot stay selected under a cleared district.
            talukaSpinnerObj=new LocationSpinnerObj();
            if(mHashMap!=null) {
                talukaSpinnerObj.valueInLocale =  (mHashMap.get("Select".toLowerCase())==null?"SELECT":mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)).concat(" ").concat(mHashMap.get("Taluka".toLowerCase())==null?"TALUKA":(mHashMap.get("Taluka".toLowerCase())).toUpperCase(savedLocale));
            }
            else {
                talukaSpinnerObj.valueInLocale="SELECT TALUKA";
            }
            talukaSpinnerObj.valueInEnglish="SELECT TALUKA";
            talukaList.clear();
            talukaList.add(0,talukaSpinnerObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,talukaList);
            spKisanTaluka.setAdapter(talukaAdap);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mProfileParceable.stateSelectedPos=spKisanState.getSelectedItemPosition();
        mProfileParceable.distSelectedPos=spKisanDist.getSelectedItemPosition();
        mProfileParceable.talukSelectedPos=spKisanTaluka.getSelectedItemPosition();
        mProfileParceable.stateList=(ArrayList<LocationSpinnerObj>)stateList.clone();
        mProfileParceable.distList=(ArrayList<LocationSpinnerObj>)distList.clone();
        mProfileParceable.talukaList=(ArrayList<LocationSpinnerObj>)talukaList.clone();
        mProfileParceable.stateSavedObj=(LocationSpinnerObj) spKisanState.getSelectedItem();
        mProfileParceable.distSavedObj=(LocationSpinnerObj) spKisanDist.getSelectedItem();
        mProfileParceable.talukaSavedObj=(LocationSpinnerObj) spKisanTaluka.getSelectedItem();
        mProfileParceable.dateFetchSrc=dataFetchSource;
        mProfileParceable.isResponsePresent=isResponsePresent;
        mProfileParceable.isResponseDevice=isResponseFromDevice;
        outState.putParcelable(PARCE_USER_DEVICE_KEY,mProfileParceable);
        outState.putString("ReferalCodeParceable",savedRefferalCode);
        outState.putString("ReferalCode",referalCodeStr);
        outState.putString("ReferalServerResponse",referalCodeServer);
        outState.putBoolean("IsReferalCodeEdit",isReferalCodeEdit);
        outState.putString("InputMobNo",inputMobileNo);
        // The photo URI is saved only while a photo is shown. Refresh resets the tag to
        // BlankImage, so a discarded photo is not restored.
        if(!imgUserProfile.getTag().equals("BlankImage") && profileImageUri!=null) {
            outState.putParcelable("ProfileImgUri", profileImageUri);
        }
    }

    /**
     * Restores the referral fields, flags and state list from the bundle written by
     * onSaveInstanceState. Only the state spinner is set directly; setting its saved position
     * fires onItemSelected, and the handlers then rebuild district and taluka from the snapshot.
     */
    private void getDetailsFromSaveInstance(Bundle savedInstanceState)
    {
        isReferalCodeEdit=savedInstanceState.getBoolean("IsReferalCodeEdit");
        inputMobileNo=savedInstanceState.getString("InputMobNo");
        savedRefferalCode=savedInstanceState.getString("ReferalCodeParceable");
        referalCodeStr=savedInstanceState.getString("ReferalCode");
        referalCodeServer=savedInstanceState.getString("ReferalServerResponse");
        isReferalCodeEdit=savedInstanceState.getBoolean("IsReferalCodeEdit");
        CreateProfileParceable mProfParceable=(CreateProfileParceable)savedInstanceState.getParcelable(PARCE_USER_DEVICE_KEY);
        mProfileParceable=mProfParceable;
       dataFetchSource=mProfParceable.dateFetchSrc;
        isResponsePresent=mProfParceable.isResponsePresent;
        isResponseFromDevice=mProfParceable.isResponseDevice;
        stateList.clear();
        stateList=(ArrayList<LocationSpinnerObj>)mProfileParceable.stateList.clone();
        if(stateList.size()<1) {
            stateSpinnerObj = new LocationSpinnerObj();
            if (mHashMap != null) {
                stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : (mHashMap.get("Select State".toLowerCase())).toUpperCase(savedLocale);
            }
            stateSpinnerObj.valueInEnglish = "SELECT STATE";
            stateSpinnerObj.id = -1;
            stateList.add(0, stateSpinnerObj);
        }
        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,stateList);
        spKisanState.setAdapter(stateAdap);
       // This selection starts the restore chain through spinnerStateItemSelection.
       spKisanState.setSelection(mProfParceable.stateSelectedPos);

        // A saved photo is reloaded, which also sets the tag back to FilledImage.
        if(savedInstanceState.getParcelable("ProfileImgUri")!=null) {
            profileImageUri=(Uri)savedInstanceState.getParcelable("ProfileImgUri");
            setProfileImageFromUri(profileImageUri,imgUserProfile);
        }
    }

    /**
     * Looks up an existing profile either by device id or by the typed number, depending on code.
     * When a row comes back, it fills mUserDeviceObj, the text fields, the referral code and the
     * stored token. In every case except a request error, it then loads the state list, so the
     * auto-selection chain can use the new record.
     */
    private void getDetailsFrmDeviceIdMob(final String code) {
        String deviceId = Me.getDeviceId();
        String userName = etMobileNo.getText().toString();
        String API_URL = "";
        if (code.equals(CODE_DEVICE)) {
            API_URL = APIManager.getLoginDetailsByDeviceId(deviceId);
        }
        else if (code.equals(CODE_USERNAME)) {
            API_URL = APIManager.getLoginDetailsByUsername(userName);
        }
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(API_URL, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                // On a request error the state list is not requested, so the state spinner keeps
                // only its placeholder until a later lookup succeeds.
                isRefreshClicked=false;
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray detailsArray = ((JSONArray) response);
                    if (code.equals(CODE_USERNAME)) {
                        // The number is recorded for any username response, even an empty one, so
                        // the same number is not looked up again on the next loss of focus.
                        inputMobileNo=etMobileNo.getText().toString();
                    }
                    // An empty array means no profile was found. States still load, but
                    // isResponsePresent and mUserDeviceObj keep their earlier values.
                    if (detailsArray.length() != 0) {
                        if (code.equals(CODE_DEVICE)) {
                            dataFetchSource = CODE_DEVICE;
                            isResponseFromDevice = true;
                        } else {
                            dataFetchSource = CODE_USERNAME;
                        }
                        JSONObject mJsonObj = detailsArray.getJSONObject(0);
                        mUserDeviceObj = new CreateProfileRespObj();
                        // A JSON null becomes a single space, so the text fields never receive
                        // null. The id fields use getString and throw when the key is absent,
                        // which sends control to the catch block.
                        mUserDeviceObj.userName = (mJsonObj.isNull(PROFILE_USERNAME) ? " " : mJsonObj.getString(PROFILE_USERNAME));
                        mUserDeviceObj.firstName = (mJsonObj.isNull(PROFILE_FIRST_NAME) ? " " : mJsonObj.getString(PROFILE_FIRST_NAME));
                        mUserDeviceObj.locationId = mJsonObj.getString(STATE_LOCATION_ID);
                        mUserDeviceObj.districtId = mJsonObj.getString(PROFILE_DISTRICT_ID);
                        mUserDeviceObj.talukaId = mJsonObj.getString(PROFILE_TALUKA_ID);
                        mUserDeviceObj.refferelCode = (mJsonObj.isNull(PROFILE_REFFEREL_CODE) ? " " : mJsonObj.getString(PROFILE_REFFEREL_CODE));
                        referalCodeServer=mUserDeviceObj.refferelCode;
                        referalCodeStr=mUserDeviceObj.refferelCode;
                        mUserDeviceObj.tokenId = mJsonObj.getString(PROFILE_TOKEN_ID);
                        String tokenId = mJsonObj.getString(PROFILE_TOKEN_ID);
                        // The lookup's token is stored right away, before the form is submitted.
                        lanlaRel.getInstance().saveUserTokenId(tokenId);
                        if (mUserDeviceObj != null && mUserDeviceObj.userName != null) {
                            etMobileNo.setText(mUserDeviceObj.userName);
                        }

                        if (mUserDeviceObj != null && mUserDeviceObj.firstName != null) {
                            etName.setText(mUserDeviceObj.firstName);
                        }
                        isResponsePresent = true;
                        // States load last so that the positions computed there can use the
                        // mUserDeviceObj that was just filled.
                        getLocationState();
                    } else {
                        getLocationState();
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                    getLocationState();
                }

            }
        });

    }

    /**
     * Requests all states and rebuilds stateList as the placeholder plus one row per entry. It
     * sorts the rows after the placeholder, then finds the positions that match the record's
     * locationId and the geocoded state name. When a profile is present, mappedStateVal selects
     * the record's row, which fires the state handler.
     */
    private void getLocationState() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                isRefreshClicked=false;
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray stateArray=((JSONArray)response);
                    // An empty array leaves the previous list and adapter as they were.
                    if(stateArray.length()>0) {
                        stateList.clear();
                        stateSpinnerObj=new LocationSpinnerObj();
                        stateSpinnerObj.valueInEnglish="SELECT STATE";
                        if(mHashMap!=null) {
                            stateSpinnerObj.valueInLocale=mHashMap.get("Select State".toLowerCase())==null?"SELECT STATE":(mHashMap.get("Select State".toLowerCase())).toUpperCase(savedLocale);
                            stateList.add(0,stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale="SELECT STATE";
                            stateList.add(0,stateSpinnerObj);
                        }
                        for(int i=0;i<stateArray.length();i++) {
                            JSONObject mJsonObj=stateArray.getJSONObject(i);
                            stateSpinnerObj=new LocationSpinnerObj();
                            stateSpinnerObj.id=mJsonObj.getInt(STATE_LOCATION_ID);
                            String stateValue=mJsonObj.getString(STATE_LOCATION_NAME)==null?" ":mJsonObj.getString(STATE_LOCATION_NAME);
                            stateSpinnerObj.valueInEnglish=stateValue;
                            if(mHashMap!=null) {
                                // Translated names are upper-cased, while untranslated names keep
                                // the server's case. Sorting uses this displayed text.
                                stateSpinnerObj.valueInLocale=mHashMap.get(stateValue.toLowerCase())==null?stateValue:(mHashMap.get(stateValue.toLowerCase())).toUpperCase(savedLocale);
                                stateList.add(stateSpinnerObj);
                            }
                            else {
                                stateSpinnerObj.valueInLocale=stateValue;
                                stateList.add(stateSpinnerObj);
                            }
                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,stateList);
                        spKisanState.setAdapter(stateAdap);
                        if(stateList.size()>1) {
                            // Sorting only the sublist from index 1 keeps the placeholder first.
                            // Positions are searched after sorting, so they index the order the
                            // user sees. Example: rows B (id 7) and A (id 3) with a record
                            // locationId of "3" sort to [placeholder, A, B] and give savedStatePos
                            // 1.
                            Collections.sort(stateList.subList(1,stateList.size()),new MyComparator(MyComparator.LocationSpinner));
                            for (int i =0;i<stateList.size();i++)
                            {

                                // If several rows match, the last one wins. If none match,
                                // savedStatePos keeps its previous value.
                                if(mUserDeviceObj!=null&&(mUserDeviceObj.locationId!=null)&&(mUserDeviceObj.locationId.equals(Integer.toString(stateList.get(i).id)))) {
                                    savedStatePos=i;
                                }
                                if(stateList.get(i).valueInEnglish.equalsIgnoreCase(currentState))
                                {
                                    defaultStatePos=i;
                                }

                            }
                        }

                        mappedStateVal(isResponsePresent);
                    }

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the districts of one state and rebuilds distList in the same way as
     * getLocationState: placeholder, translated rows, sort after index 0, then the positions
     * matching the record's districtId and the geocoded city.
     */
    private void getLocationDistrict(String stateId) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                isRefreshClicked=false;
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray districtArray=((JSONArray)response);
                    if(districtArray.length()>0) {
                        distList.clear();
                        distSpinnerObj=new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish="SELECT DISTRICT";
                        if(mHashMap!=null) {
                            distSpinnerObj.valueInLocale=mHashMap.get("Select District".toLowerCase())==null?"SELECT DISTRICT":(mHashMap.get("Select District".toLowerCase())).toUpperCase(savedLocale);
                            distList.add(0,distSpinnerObj);
                        } else {
                            distSpinnerObj.valueInLocale="SELECT DISTRICT";
                            distList.add(0,distSpinnerObj);
                        }
                        for(int i=0;i<districtArray.length();i++) {
                            JSONObject mJsonObj=districtArray.getJSONObject(i);
                            distSpinnerObj=new LocationSpinnerObj();
                            distSpinnerObj.id=mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String distValue=mJsonObj.getString(DISTRICT_LOCATION_NAME)==null?" ":mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish=distValue;
                            if(mHashMap!=null) {
                                distSpinnerObj.valueInLocale=mHashMap.get(distValue.toLowerCase())==null?distValue: mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                distList.add(distSpinnerObj);
                            }
                            else {
                                distSpinnerObj.valueInLocale=distValue;
                                distList.add(distSpinnerObj);
                            }
                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,distList);
                        spKisanDist.setAdapter(distAdap);

                        if(distList.size()>1) {
                            // The sort keeps the placeholder at 0, and positions are taken from
                            // the sorted order, as for states.
                            Collections.sort(distList.subList(1,distList.size()),new MyComparator(MyComparator.LocationSpinner));
                            for (int i =0;i<distList.size();i++)
                            {
                                if(mUserDeviceObj!=null&&(mUserDeviceObj.districtId!=null)&&(mUserDeviceObj.districtId.equals(Integer.toString(distList.get(i).id)))) {
                                    savedDistPos=i;
                                }
                                if(distList.get(i).valueInEnglish.equalsIgnoreCase(currentCity))
                                {
                                    defaultCityPos=i;
                                }

                            }
                        }
                        // When a profile is present, this selection fires the district handler,
                        // which requests talukas.
                        mappedDistcVal(isResponsePresent);
                    }

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the talukas of one district and rebuilds talukaList, finding the positions that
     * match the record's talukaId and the geocoded village name.
     */
    private void getLocationTaluka(String districtId) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getTalukaWithoutToken(districtId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                isRefreshClicked=false;
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray talukaArray=((JSONArray)response);
                    if(talukaArray.length()>0) {
                        talukaList.clear();
                        talukaSpinnerObj=new LocationSpinnerObj();
                        talukaSpinnerObj.valueInEnglish="SELECT TALUKA";
                        if(mHashMap!=null) {
                            talukaSpinnerObj.valueInLocale =  (mHashMap.get("Select".toLowerCase())==null?"SELECT":mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)).concat(" ").concat(mHashMap.get("Taluka".toLowerCase())==null?"TALUKA":(mHashMap.get("Taluka".toLowerCase())).toUpperCase(savedLocale));
                            talukaList.add(0,talukaSpinnerObj);
                        } else {
                            talukaSpinnerObj.valueInLocale="SELECT TALUKA";
                            talukaList.add(0,talukaSpinnerObj);
                        }
                        for(int i=0;i<talukaArray.length();i++) {
                            JSONObject mJsonObj=talukaArray.getJSONObject(i);
                            talukaSpinnerObj=new LocationSpinnerObj();
                            talukaSpinnerObj.id=mJsonObj.getInt(TALUKA_LOCATION_ID);
                            String talukaValue=mJsonObj.getString(TALUKA_LOCATION_NAME)==null?" ":mJsonObj.getString(TALUKA_LOCATION_NAME);
                            talukaSpinnerObj.valueInEnglish=talukaValue;
                            if(mHashMap!=null) {
                                talukaSpinnerObj.valueInLocale=mHashMap.get(talukaValue.toLowerCase())==null?talukaValue:mHashMap.get(talukaValue.toLowerCase()).toUpperCase(savedLocale);
                                talukaList.add(talukaSpinnerObj);
                            }
                            else {
                                talukaSpinnerObj.valueInLocale=talukaValue;
                                talukaList.add(talukaSpinnerObj);
                            }
                        }
                        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap=new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext,R.layout.spinner_myloc,talukaList);
                        spKisanTaluka.setAdapter(talukaAdap);
                        if(talukaList.size()>1) {
                            Collections.sort(talukaList.subList(1,talukaList.size()),new MyComparator(MyComparator.LocationSpinner));
                            for (int i =0;i<talukaList.size();i++)
                            {
                                if(mUserDeviceObj!=null&&(mUserDeviceObj.talukaId!=null)&&(mUserDeviceObj.talukaId.equals(Integer.toString(talukaList.get(i).id)))) {
                                    saveTalukaPos=i;
                                }
                                if(talukaList.get(i).valueInEnglish.equalsIgnoreCase(currentVillage))
                                {
                                    defaultTalukaPos=i;
                                }

                            }
                        }
                        // This is the last step of the auto-selection chain. It selects the taluka
                        // and may lock the form.
                        mappedTalukaVal(isResponsePresent);
                    }

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });    }

    /**
     * setSelection is called with animate false. When no profile was found, the spinner stays on
     * the placeholder and the chain stops here.
     */
    private void mappedStateVal(Boolean isResponsePresent) {
        if(isResponsePresent) {
            spKisanState.setSelection(savedStatePos,false);
        }
    }

    /**
     * Selects the record's district. The district handler then requests talukas.
     */
    private void mappedDistcVal(Boolean isResponsePresent) {
        if(isResponsePresent) {

            spKisanDist.setSelection(savedDistPos,false);

        }
    }

    /**
     * Selects the record's taluka and then locks the form. The saved positions are still needed by
     * disableSpinners, so the order of these two calls matters.
     */
    private void mappedTalukaVal(Boolean isResponsePresent) {
        if(isResponsePresent) {
            spKisanTaluka.setSelection(saveTalukaPos,false);
            disableSpinners(isResponsePresent);

        }
    }

    /**
     * Locks name and number when the number has 10 characters. It locks the spinners only when all
     * three record positions are real rows (non-zero), so a partly matched record stays editable.
     * The positions are then reset to 0 so that a later list load cannot reuse them. Example:
     * state 2, district 5, taluka 0 locks only the text fields.
     */
    private void disableSpinners(Boolean isResponsePresent) {
        if(isResponsePresent) {
            if(dataFetchSource.equals(CODE_DEVICE)||dataFetchSource.equals(CODE_USERNAME)) {
                if(etMobileNo.length()==10) {
                    etMobileNo.setEnabled(false);
                    etName.setEnabled(false);
                }
                if(savedStatePos!=0&&savedDistPos!=0&&saveTalukaPos!=0) {
                    spKisanState.setEnabled(false);
                    spKisanDist.setEnabled(false);
                    spKisanTaluka.setEnabled(false);
                }
            }
            savedStatePos=0;
            savedDistPos=0;
            saveTalukaPos=0;
        }
        else {

            spKisanState.setEnabled(true);
            spKisanDist.setEnabled(true);
            spKisanDist.setEnabled(true);
        }
    }

    /**
     * Checks the fields in order and shows a toast for the first failure: number blank or under 10
     * characters, name blank, name not made only of ASCII letters and spaces, then each spinner
     * still on its placeholder. When all checks pass, a device-sourced profile is submitted
     * directly; otherwise getDetailsFromDeviceId first compares the device record with the typed
     * number.
     */
    private void submitProfileValid() {
            if (TextUtils.isEmpty(etMobileNo.getText().toString().trim()) || etMobileNo.getText().toString().length() < 10) {
                String userNameValid = "Username is Your mobile Number which should be 10 digits";
                if (mHashMap != null) {
                    // The English message is also the lookup key, lower-cased, so a missing
                    // translation shows the English text.
                    String msg1 = mHashMap.get(userNameValid.toLowerCase()) == null ? userNameValid : mHashMap.get(userNameValid.toLowerCase());
                    lanlaRel.getInstance().showToast(msg1, Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().showToast("Username is Your mobile Number which should be 10 digits", Toast.LENGTH_SHORT);
                }
            }
            else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                String firstNameValid = "Please enter your firstname";
                if (mHashMap != null) {
                    String s = mHashMap.get(firstNameValid.toLowerCase()) == null ? firstNameValid : mHashMap.get(firstNameValid.toLowerCase());
                    lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().showToast("Please enter your firstname", Toast.LENGTH_SHORT);
                }
            } else if(!Pattern.matches("^[A-Za-z ]+$", etName.getText()))
            {
                String rate = UtilsMethods.getTranslate("Only alphabets are allowed");
                lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase(rate), Toast.LENGTH_SHORT);
            }else if (spKisanState.getSelectedItemPosition() == 0) {
                if (mHashMap != null) {
                    String s = mHashMap.get("Please select a State".toLowerCase()) == null ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
                    lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().showToast("Please select a state", Toast.LENGTH_SHORT);
                }
            } else if (spKisanDist.getSelectedItemPosition() == 0) {
                if (mHashMap != null) {
                    String s = mHashMap.get("Please select a District".toLowerCase()) == null ? "Please select a district" : mHashMap.get("Please select a District".toLowerCase());
                    lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().showToast("Please select a district", Toast.LENGTH_SHORT);
                }
            } else if (spKisanTaluka.getSelectedItemPosition() == 0) {
                if (mHashMap != null) {
                    String s = mHashMap.get("Please select a Taluka".toLowerCase()) == null ? "Please select a taluka" : mHashMap.get("Please select a Taluka".toLowerCase());
                    lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
                } else {
                    lanlaRel.getInstance().showToast("Please select a taluka", Toast.LENGTH_SHORT);
                }
            } else {
                if (isResponseFromDevice) {
                    submitForm();
                } else {
                    getDetailsFromDeviceId();
                }
            }
    }

    /**
     * Builds the login request from the form. It uses the ids and English names of the selected
     * rows, the mobile number as both userName and password, the GPS coordinates as text, and the
     * device id. The referral code is sent as an empty string when it is null.
     */
    private LoginIndexObj createLoginObj() {
        LoginIndexObj mObj=new LoginIndexObj();
        LocationSpinnerObj stateSpinner=(LocationSpinnerObj)spKisanState.getSelectedItem();
        LocationSpinnerObj distSpinner=(LocationSpinnerObj)spKisanDist.getSelectedItem();
        LocationSpinnerObj talukaSpinner=(LocationSpinnerObj)spKisanTaluka.getSelectedItem();
        mObj.languageCulture=lanlaRel.getInstance().getSaveUserLanguage().culture;
        mObj.longitude=Double.toString(currentlongitude);
        mObj.latitude=Double.toString(currentlatitude);
        mObj.firstname=etName.getText().toString();
        mObj.userName=etMobileNo.getText().toString();
        mObj.password=etMobileNo.getText().toString();
        mObj.stateId=Integer.toString(stateSpinner.id);
        mObj.stateName=stateSpinner.valueInEnglish;
        mObj.districtId=Integer.toString(distSpinner.id);
        mObj.districtName=distSpinner.valueInEnglish;
        mObj.talukaId=Integer.toString(talukaSpinner.id);
        mObj.OSType="";
        mObj.mobileId=Me.getDeviceId();
        // referalCodeStr may be null after a restore from a bundle that lacked the key, so null is
        // turned into an empty string here.
        if (referalCodeStr == null) {
            mObj.refCode = "";

    }else{
            mObj.refCode = referalCodeStr;

        }
        mObj.registrationId="";
        return mObj;
    }

    /**
     * Sends the login request built from the form. The response goes to saveDataInShared, which
     * stores the user and opens the home screen. On error only a toast is shown and the form stays
     * as it is.
     */
    private void submitForm() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetJsonObjectRequest(APIManager.getMobUserLogin(createLoginObj()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject detailObj=(JSONObject)response;
                    saveDataInShared(detailObj);
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);

                }
                catch (Exception e)
                {

                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the login response into LoginUserObj and ChatLocationObj, stores both through
     * lanlaRel, saves the token, and opens HomeScreen. Any missing key or wrongly typed value
     * throws JSONException, which shows an "Error" toast and keeps the user on this screen.
     */
    private void saveDataInShared(JSONObject respObj) {
        LoginUserObj mLoginObj = new LoginUserObj();
        ChatLocationObj chatLocObj=new ChatLocationObj();
        try {
            JSONObject userJsonObj = respObj.getJSONObject("user");
            if (userJsonObj != null) {
                // getString turns a JSON null into the text "null", which is replaced here by a
                // single space.
                mLoginObj.userId = userJsonObj.getString(LOG_IN_USER_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_ID);
                mLoginObj.userName = (userJsonObj.getString(LOG_IN_USER_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_NAME));
                mLoginObj.userEmail = userJsonObj.getString(LOG_IN_USER_EMAIl).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_EMAIl);
                mLoginObj.userDisplayName = userJsonObj.getString(LOG_IN_USER_DISPLAY_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_DISPLAY_NAME);
                mLoginObj.userRolesId = userJsonObj.getString(LOG_IN_USER_ROLES_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_ROLES_ID);
                mLoginObj.userRolesName = userJsonObj.getString(LOG_IN_USER_ROLES_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_ROLES_NAME);
                mLoginObj.userCulture = userJsonObj.getString(LOG_IN_USER_CULTURE).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_CULTURE);
                mLoginObj.userLocationText = userJsonObj.getString(LOG_IN_USER_LOCATION_TEXT).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_LOCATION_TEXT);
                mLoginObj.userLocationId = userJsonObj.getString(LOG_IN_USER_LOCATION_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_LOCATION_ID);
                mLoginObj.userDistrictId = userJsonObj.getString(LOG_IN_USER_DISTRICT_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_DISTRICT_ID);
                mLoginObj.userCategoryText = userJsonObj.getString(LOG_IN_USER_CATEGORY_TEXT).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_CATEGORY_TEXT);
                mLoginObj.userCategoryId = userJsonObj.getString(LOG_IN_USER_CATEGORY_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_CATEGORY_ID);
                mLoginObj.hasPreferences = userJsonObj.getString(LOG_IN_HAS_PREFERENCES).equals("null") ? " " : userJsonObj.getString(LOG_IN_HAS_PREFERENCES);
                mLoginObj.tokenId = userJsonObj.getString(LOG_IN_USER_TOKEN_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_TOKEN_ID);
                mLoginObj.userPassword = userJsonObj.getString(LOG_IN_USER_PASSWORD).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_PASSWORD);
                mLoginObj.latitude = userJsonObj.getString(LOG_IN_USER_LATITUDE).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_LATITUDE);
                mLoginObj.longitude = userJsonObj.getString(LOG_IN_USER_LONGITUDE).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_LONGITUDE);
                // getBoolean throws unless the value is a boolean or the text "true" or "false".
                mLoginObj.isPortal = userJsonObj.getBoolean(LOG_IN_IS_PORTAL);
                mLoginObj.userDistrictName = userJsonObj.getString(LOG_IN_USER_DISTRICT_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_DISTRICT_NAME);
                mLoginObj.productId = userJsonObj.getString(LOG_IN_PRODUCT_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_PRODUCT_ID);
                mLoginObj.productName = userJsonObj.getString(LOG_IN_PRODUCT_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_PRODUCT_NAME);
                mLoginObj.packageId = userJsonObj.getString(LOG_IN_PACKAGE_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_PACKAGE_ID);
                mLoginObj.packageName = userJsonObj.getString(LOG_IN_PACKAGE_NAME).equals("null") ? " " : userJsonObj.getString(LOG_IN_PACKAGE_NAME);
                mLoginObj.refCode = userJsonObj.getString(LOG_IN_REF_CODE).equals("null") ? " " : userJsonObj.getString(LOG_IN_REF_CODE);
                mLoginObj.registrationId = userJsonObj.getString(LOG_IN_REG_ID).equals("null") ? " " : userJsonObj.getString(LOG_IN_REG_ID);
                mLoginObj.userType = (userJsonObj.getString(LOG_IN_USER_TYPE).equals("null") ? " " : userJsonObj.getString(LOG_IN_USER_TYPE));
                // optInt returns 0 when the key is missing or is not a number, so these two fields
                // never abort the save.
                mLoginObj.parentUserId=userJsonObj.optInt(LOG_IN_PARENT_USER_ID);
                mLoginObj.farmerType=userJsonObj.optInt(LOG_IN_FARMER_TYPE);
                    // AppPath and photoUrl must be objects in the response, because getJSONObject
                    // throws otherwise. The photo URL is read from a key of the same name inside
                    // the photoUrl object.
                    JSONObject appPathJSON=(respObj.getJSONObject(APP_PATH));
                    if(appPathJSON!=null&&appPathJSON.has(CRM)) {
                        mLoginObj.appPath = (appPathJSON.getString(CRM).equals("null") ? " " : appPathJSON.getString(CRM));
                    }
                JSONObject photoUrlJSON=(respObj.getJSONObject(PHOTOURL));
                if(photoUrlJSON!=null&&photoUrlJSON.has(PHOTOURL)) {
                    mLoginObj.profileImageUrl = (photoUrlJSON.getString(PHOTOURL).equals("null") ? " " : photoUrlJSON.getString(PHOTOURL));
                }
            }
                // The chat location copies the state and district from the login data, with the
                // preference flag set to false.
                chatLocObj.chatStateId=mLoginObj.userLocationId;
                chatLocObj.chatStateName=mLoginObj.userLocationText;
                chatLocObj.chatDistrictId=mLoginObj.userDistrictId;
                chatLocObj.chatDistrictName=mLoginObj.userDistrictName;
                chatLocObj.isChatPrefAdded=false;
            lanlaRel.updateLoginResponse(mLoginObj);
            lanlaRel.updateChatLocation(chatLocObj);
            if (mLoginObj != null && mLoginObj.tokenId != null) {
                if (!TextUtils.isEmpty(mLoginObj.tokenId.trim())) {
                    lanlaRel.getInstance().saveUserTokenId(mLoginObj.tokenId);
                }
            }
            Intent homeActivity=new Intent(this, HomeScreen.class);
            // CLEAR_TOP removes any activities above an existing HomeScreen instance, and
            // finishing this activity keeps the profile form out of the back stack.
            homeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The chosen photo goes to HomeScreen as a string extra only when one is shown.
            if(imgUserProfile.getTag().equals("FilledImage")&&profileImageUri!=null)
            {
                homeActivity.putExtra("ProfileUrlExtra",profileImageUri.toString());
            }
            // HomeScreen opens only when a non-blank token is stored, either from this response or
            // saved earlier by a lookup. Otherwise the user stays here with no message.
            if (lanlaRel.getInstance().getUserTokenId() != null) {
                if (!TextUtils.isEmpty(lanlaRel.getInstance().getUserTokenId().trim())) {
                    startActivity(homeActivity);
                    ((Activity) mContext).finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate("Error"), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called at submit when no device-sourced profile was loaded. It fetches the device's record
     * again and submits only if the record is empty or belongs to the typed number; otherwise it
     * shows an error and refills the form from the record.
     */
    public void getDetailsFromDeviceId() {
        String deviceId = Me.getDeviceId();
        String API_URL = APIManager.getLoginDetailsByDeviceId(deviceId);
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(API_URL, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    JSONArray detailsArray = ((JSONArray) response);
                    if (detailsArray.length() != 0) {
                        dataFetchSource = CODE_DEVICE;
                        isResponseFromDevice = true;
                        JSONObject mJsonObj = detailsArray.getJSONObject(0);
                        mUserDeviceObj = new CreateProfileRespObj();
                        mUserDeviceObj.userName = (mJsonObj.isNull(PROFILE_USERNAME) ? " " : mJsonObj.getString(PROFILE_USERNAME));
                        mUserDeviceObj.firstName = (mJsonObj.isNull(PROFILE_FIRST_NAME) ? " " : mJsonObj.getString(PROFILE_FIRST_NAME));
                        mUserDeviceObj.locationId = mJsonObj.getString(PROFILE_LOCATION_ID);
                        mUserDeviceObj.districtId = mJsonObj.getString(PROFILE_DISTRICT_ID);
                        mUserDeviceObj.talukaId = mJsonObj.getString(PROFILE_TALUKA_ID);
                        mUserDeviceObj.refferelCode = (mJsonObj.isNull(PROFILE_REFFEREL_CODE) ? " " : mJsonObj.getString(PROFILE_REFFEREL_CODE));
                        referalCodeServer = mUserDeviceObj.refferelCode;
                        mUserDeviceObj.tokenId = mJsonObj.getString(PROFILE_TOKEN_ID);
                        String tokenId = mJsonObj.getString(PROFILE_TOKEN_ID);
                        lanlaRel.getInstance().saveUserTokenId(tokenId);
                        isResponsePresent=true;
                        // Submit goes ahead when the record's username is non-blank and equals the
                        // typed number, ignoring case. For example, record 9876543210 with typed
                        // 9876543210 submits, while typed 9123456780 shows the error and refills
                        // the form.
                        if(!TextUtils.isEmpty(mUserDeviceObj.userName.trim())&&mUserDeviceObj.userName.equalsIgnoreCase(etMobileNo.getText().toString()))
                        {
                            submitForm();
                        }
                        else {
                            showLoginErrorDialog();
                            bindFieldsWithDeviceData(mUserDeviceObj);

                        }

                    } else {
                        // No record is tied to this device, so the form is submitted as entered.
                        submitForm();
                    }


                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Fills the form from the device record after a mismatch. The record's number and name replace
     * the typed ones. Its referral code replaces any typed code and clears the edited flag. The
     * record's state row is then selected so that the handlers can cascade to its district and
     * taluka.
     */
    private void bindFieldsWithDeviceData(CreateProfileRespObj mUserObj)
    {
        if (mUserObj != null && mUserObj.userName != null) {
            etMobileNo.setText(mUserObj.userName);
        }

        if (mUserObj != null && mUserObj.firstName != null) {
            etName.setText(mUserObj.firstName);
        }
        // refferelCode is " " when the server sent null. That is blank after trimming, so the
        // referral dialog stays editable.
        if(mUserObj.refferelCode!=null)
        {
            referalCodeServer=mUserObj.refferelCode;
            referalCodeStr=mUserObj.refferelCode;
            isReferalCodeEdit=false;
        }
            for (int i = 0; i < stateList.size(); i++) {
                if (mUserObj != null && (mUserObj.locationId != null) && (mUserObj.locationId.equals(Integer.toString(stateList.get(i).id)))) {
                    savedStatePos = i;
                }
                if (stateList.get(i).valueInEnglish.equalsIgnoreCase(currentState)) {
                    defaultStatePos = i;
                }
            }
        // The flag is set before the selection, so the handlers choose district and taluka by the
        // record's ids.
        isIncorrectRegis=true;
        // Reset first so that selecting the same position again still fires the listener
        if (savedStatePos == spKisanState.getSelectedItemPosition()) {
            spKisanState.setSelection(0);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spKisanState.setSelection(savedStatePos);
                }
            }, 500);
        } else {
            spKisanState.setSelection(savedStatePos);
        }
    }

    /**
     * Shows a dialog telling the user the typed number does not match this device's registration.
     * The dialog holds only an OK button that closes it.
     */
    public void showLoginErrorDialog()
    {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        DialogPlus errorDialog=null;
        int display_mode = getResources().getConfiguration().orientation;

        // Content width is 80% of the screen in portrait and 62% in landscape. For example, on a
        // 1080-pixel-wide portrait screen the width is 1080 − 216 = 864.
        if(display_mode==Configuration.ORIENTATION_PORTRAIT) {
            errorDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.login_error_dialog))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(screenWidth-(int)(0.2*screenWidth))
                .setOnDismissListener(new OnDismissListener() {
                    // Sensor-driven rotation is restored after the dialog closes, but only when
                    // the system auto-rotate setting is on.
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                })
                .setInAnimation(R.anim.fade_in)
                .setOutAnimation(R.anim.fade_out)
                .create();
    }
        else {
            errorDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.login_error_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth-(int)(0.38*screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }


        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The line just above pins orientation to the current one, so a rotation cannot recreate
        // the activity while the dialog is showing.
        errorDialog.show();
        Button confirm = (Button) errorDialog.findViewById(R.id.btnOk);
        confirm.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
        confirm.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Ok")));
        TextView txtErrorHeader=(TextView)errorDialog.findViewById(R.id.txtErrorHeader);
        txtErrorHeader.setTypeface(mediumFont);
        txtErrorHeader.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Error")));
        TextView txtMessage=(TextView)errorDialog.findViewById(R.id.messageLabel);
        txtMessage.setTypeface(mediumFont);
        // The message text comes from a string resource and is then translated and title-cased.
        txtMessage.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(mContext.getResources().getString(R.string.signup_error_dialog))));
        final DialogPlus plus = errorDialog;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });


    }



    /**
     * On a fresh launch, when location is neither denied nor refused, GPS is started. If the GPS
     * provider is off, API 21 and below get the settings dialog, while newer versions start the
     * tracker anyway. The rotation lock set in onPause is lifted again when auto-rotate is on.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPermisDenied = lanlaRel.isPermisionDenied();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if(mSavedInstanceState==null&&(!isPermisDenied)&&isGpsGranted) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    showSettingDialogPlus();
                } else {
                    callGPSTracker();
                }

            } else {
                // GPS is already on, so the permission flag is updated before the tracker reads a
                // position.
                lanlaRel.updatePermisFlag();
                callGPSTracker();
            }
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Pins the current orientation while the activity is paused, if auto-rotate is on. onResume
     * releases it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator still showing for this activity, since a request
        // callback may not have closed it.
        lanlaRel.getInstance().dismissProgress((Activity) mContext);
    }

    /**
     * Asks the user to turn on location. Approve opens the system location settings under request
     * code 1000, which onActivityResult checks. Reject updates the permission flag and allows
     * rotation again.
     */
    public void showSettingDialogPlus() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        DialogPlus gpsDialog=null;
        int display_mode = mContext.getResources().getConfiguration().orientation;
        if(display_mode==Configuration.ORIENTATION_PORTRAIT) {
            gpsDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.gps_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth-(int)(0.2*screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }
        else {
            gpsDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.gps_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth-(int)(0.38*screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        gpsDialog.show();


        TextView delteHeader = (TextView) gpsDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(UtilsMethods.getTypefaceMedium(mContext));

        TextView deleteLabel = (TextView) gpsDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(UtilsMethods.getTypefaceRegular(mContext));


        ImageView cancel = (ImageView) gpsDialog.findViewById(R.id.btnCancel);
        final Button confirm = (Button) gpsDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(UtilsMethods.getTypefaceRegular(mContext));

        final Button reject = (Button) gpsDialog.findViewById(R.id.btnReject);
        reject.setTypeface(UtilsMethods.getTypefaceRegular(mContext));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        final DialogPlus plus = gpsDialog;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPermissionDenied=false;
                plus.dismiss();
                 // The result of this screen comes back to onActivityResult with code 1000, where
                 // the provider state is checked again.
                 Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ((Activity) mContext).startActivityForResult(intent,1000);
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               plus.dismiss();
                isPermissionDenied=true;
                lanlaRel.updatePermisFlag();
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        });

    }

    /**
     * Reads coordinates as soon as the tracker is created and stores whatever it holds at that
     * moment. It then reverse-geocodes them in the background to fill currentState, currentCity
     * and currentVillage.
     */
    private void callGPSTracker()
    {
        Boolean isPermisDenied = lanlaRel.isPermisionDenied();
        gps = new GPSTracker(this,isPermisDenied);
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        currentlatitude=latitude;
        currentlongitude=longitude;
        new GetLocationName().execute(latitude,longitude);

    }

    /**
     * Code 0 is the location permission. Granting it starts GPS, while refusing it updates the
     * flag, blocks further GPS starts, and clears the state and city names. Code 200 handles the
     * first result of a storage request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGpsGranted=true;
                    callGPSTracker();

                } else {
                    isGpsGranted=false;
                    lanlaRel.updatePermisFlag();
                    currentState="";
                    currentCity="";
                }


            }
            break;
            case 200:
                if (grantResults.length > 0)
                {
                    int storagePermission = grantResults[0];
                    // A refusal for which no rationale should be shown is mapped to -2, and that
                    // case offers the settings dialog. Plain grant or denial does nothing.
                    if (storagePermission != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        storagePermission = -2;
                    }
                    switch (storagePermission)
                    {
                        case PackageManager.PERMISSION_GRANTED:
                    break;
                case PackageManager.PERMISSION_DENIED:
                    break;
                case -2:
                    UtilsMethods.showSettingDialog((Activity) mContext, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                        }
                    });
                    break;

                    }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only successful results are handled. Camera and gallery results set the profile photo, and
     * code 1000 rechecks GPS after the user returns from the location settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case ImageViewOne_From_Camera:

                    Uri cameraUri = UtilsMethods.getCaptureImageFileUri(data, mContext, "PROFILE");
                    profileImageUri=cameraUri;
                    setProfileImageFromUri(profileImageUri,imgUserProfile);
                    break;

                case ImageViewOne_From_Gallery:


                    // A gallery pick whose URI cannot be resolved leaves the current photo
                    // unchanged.
                    Uri galleryUri = UtilsMethods.getGalleryFileUri(data, mContext);
                    if (galleryUri != null) {
                        profileImageUri=galleryUri;
                        setProfileImageFromUri(profileImageUri,imgUserProfile);
                    }
                    break;

                case 1000:
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        lanlaRel.updatePermisFlag();
                    }
                    break;
            }
        }
    }
    /**
     * Shows the referral code dialog. A code the user typed earlier is shown editable. Otherwise a
     * non-blank server code is shown read-only, and with no code the field is empty and editable.
     * Adding a code updates referalCodeStr, which createLoginObj sends. Closing the dialog hides
     * the keyboard.
     */
    public void showReferalCodeDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        final DialogPlus referalDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.referal_dialog_row))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setMargin(UtilsMethods.dpToPx(this, 20), 0, UtilsMethods.dpToPx(this, 20), 0)
                .setContentWidth(screenWidth)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        dialog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (((Activity) mContext).getCurrentFocus() != null)
                            imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                        etMobileNo.clearFocus();
                        if (etMobileNo.hasFocus())
                            etMobileNo.clearFocus();
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (((Activity) mContext).getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
                        }
                        if(Settings.System.getInt(mContext.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0)==1) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                })
                .setInAnimation(R.anim.fade_in)
                .setOutAnimation(R.anim.fade_out)
                .create();
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        referalDialog.show();
        final EditText etReferalCode = (EditText) referalDialog.findViewById(R.id.etReferalCode);
        // For example, with no typed code and a server code of "AB12", the field shows AB12 and is
        // disabled. With a server code of " ", it stays empty and enabled.
        if (isReferalCodeEdit) {
            etReferalCode.setText(savedRefferalCode);
            etReferalCode.setEnabled(true);
        } else {
            if (!TextUtils.isEmpty(referalCodeServer.toString().trim())) {
                etReferalCode.setText(referalCodeServer);
                etReferalCode.setEnabled(false);
            } else {
                etReferalCode.setEnabled(true);
            }

        }
        etReferalCode.requestFocus();
        UtilsMethods.showSofteKeyBoard((Activity) mContext);
        final Button btnAddCode = (Button) referalDialog.findViewById(R.id.btnAddCode);
        btnAddCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // referalCodeStr is overwritten before the check, so an empty Add leaves it as an
                // empty string and keeps the dialog open with a toast.
                referalCodeStr = etReferalCode.getText().toString().trim();
                if (referalCodeStr.equals(""))
                {
                        lanlaRel.getInstance().showToast("Please Fill", Toast.LENGTH_LONG);
                }
                else {
                    // Only a code typed into an editable field counts as the user's own. A
                    // read-only server code is passed on without setting isReferalCodeEdit.
                    if (etReferalCode.isEnabled() && !etReferalCode.getText().toString().trim().equals("")) {
                        savedRefferalCode = etReferalCode.getText().toString();
                        isReferalCodeEdit = true;
                    }
                    referalDialog.dismiss();
                }

                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (((Activity) mContext).getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);

            }
        });
        ImageView btnCancelDialog =(ImageView) referalDialog.findViewById(R.id.btnCancel);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (referalDialog.isShowing()) {
                    referalDialog.dismiss();
                }
            }
        });
    }

    /**
     * Marks the view as holding a photo and loads the URI with Glide, using the default image
     * while loading and on failure. Skipping the memory cache and adding a random signature makes
     * every call load fresh, so a new photo written to the same URI is not shown stale.
     */
    private void setProfileImageFromUri(Uri photoUri,ImageView imgUserProfile) {
        try {
            imgUserProfile.setTag("FilledImage");
            Glide.with(this.mContext).load(photoUri)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .placeholder(R.drawable.user_iffco).error((R.drawable.user_iffco))
                    .into(imgUserProfile);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Orders spinner rows by their displayed text when built with LocationSpinner (2), and plain
     * strings with type 4. Any other type treats all items as equal.
     */
    public class MyComparator implements Comparator<Object>
    {
        static final int LocationSpinner=2;
        int type;
        public MyComparator(int type)
        {this.type=type;}
        @Override
        public int compare(Object o1, Object o2) {

            int result = 0;
            if(type==LocationSpinner)
            {


                LocationSpinnerObj w_o1=(LocationSpinnerObj)o1;
                LocationSpinnerObj w_o2=(LocationSpinnerObj)o2;
                // String.compareTo orders by character code, so upper-case letters come before
                // lower-case ones. For example, "ZAMBIA" sorts before "akola".
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);

            }
            else if(type==4)
            {
                String w_o1=(String)o1;
                String w_o2=(String)o2;
                return w_o1.compareTo(w_o2);

            }

            return result;
        }
    }

    /**
     * Called through GpsPermisFlag. The shared flag is updated only when a tracker exists and
     * reports that permission was denied.
     */
    @Override
    public void updateGpsPermisFlag() {
        if(gps!=null&&gps.getIsPermissionDenied()) {
            lanlaRel.updatePermisFlag();
        }
    }

    /**
     * Reverse-geocodes one coordinate pair off the main thread and stores the first address's area
     * names for the list loaders to match against.
     */
    private class GetLocationName extends AsyncTask<Double, Void, List> {
        List<Address> addresses = null;

        @Override
        protected List doInBackground(Double... params) {
            Double latitude = params[0];
            Double longitude = params[1];
            Geocoder geocoder;
            geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The list is null when geocoding throws an IOException, and it may be empty when no
            // address matches.
            return addresses;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            // The place names change only when an address was found. Lists that loaded earlier
            // keep the default positions they already computed.
            if(result!=null&&result.size()>0)
            {
                addresses = result;
                currentState=addresses.get(0).getAdminArea();
                currentCity=addresses.get(0).getLocality();
                // The village is taken from the same locality as the city, so taluka matching
                // compares row names with the city name.
                currentVillage=addresses.get(0).getLocality();
            }
        }
    }

}
