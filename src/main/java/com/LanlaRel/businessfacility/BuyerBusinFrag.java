/*
 * Drives a form for posting a buyer ad. A product, a price range, quantity and units, a state,
 * district and taluka, a village and contact details are validated in a set order and sent to the
 * server as one JSON object. Units, the state list, the device position and form resets arrive as
 * EventBus events. Choosing a state fetches its districts, and choosing a district fetches its
 * talukas. Each spinner list keeps a placeholder at index 0, which validation reads as nothing
 * chosen. Choices, list contents and section visibility go into a parcelable on save and are
 * restored from it.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.BuyerSellerRefreshEvent;
import com.LanlaRel.managers.events.buysellmodule.BuyerUnitsEvent;
import com.LanlaRel.managers.events.buysellmodule.GeoLocationEvent;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.events.buysellmodule.SelectProductBuyerEvent;
import com.LanlaRel.managers.serverobjects.GpsObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinBuyerParceable;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two section headers, the product row and the post button. It
 * is also the item-selected listener for the state and district spinners, and both callbacks
 * dispatch on the view id.
 */
public class BuyerBusinFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Host activity captured in onCreate. It is later cast to Activity for progress indicators,
     * orientation requests and the success dialog, so the fragment must be attached to an
     * Activity.
     */
    Context mContext;

    TextView txtBasicInfoHeader,txtContactInfoHeader, txtBuyerProduct, txtPriceRangeLb;
    LinearLayout ltByerBasicInfoHeader, lByerBasicInfoDetail,ltByerCtactInfoHeader,ltByerCtactInfoDetail,ltProduct;
    ImageView imgProductView,imgPlusBasic,imgMinusBasic,imgPlusContact,imgMinusContact;
    Button btnPostAdd;
    SearchableSpinner spUnit,spUnitOfRate,spBuyerState,spBuyerDistc,spBuyerTaluka;
    EditText etFromPrice,etToPrice,etByerQuantity,etByerVariety,etByerGrade,etByerKeyFeature,etBuyerVillage,etBuyerEmail,etBuyerContact;

    /**
     * Loaded from assets in onCreate and applied to headers, inputs, the post button and dialog
     * text.
     */
    Typeface boldFont,mediumFont,regularFont;

    /**
     * Bundle key holding mBuyerParceable; onSaveInstanceState writes it and onActivityCreated
     * reads it back.
     */
    public static final String BUSIN_BUYER_PARCEABLE = "BUSIN_BUYER_PARCEABLE";

    /**
     * Bundle keys recording whether each collapsible section was expanded. The value is stored as
     * the string "true" or "false", not as a boolean.
     */
    public static final String BASIC_INFO_VISIBLE = "BasicInfoVisible";
    public static final String CONTACT_INFO_VISIBLE = "ContactInfoVisible";

    /**
     * Field names read from each record of the district and taluka JSON arrays returned by the
     * server.
     */
    public static final String DISTRICT_LOCATION_ID = "LocationId";
    public static final String DISTRICT_LOCATION_NAME = "Location";
    public static final String TALUKA_LOCATION_ID = "Talukaid";
    public static final String TALUKA_LOCATION_NAME = "TalukaName";

    public Map<Integer, String> distMap = new TreeMap<>();
    public ArrayList<UtilsMethods.StringWithTag> distItemList = new ArrayList<>();

    /**
     * English header texts, also used in lowercase as lookup keys into mHashMap.
     */
    public static final String BASIC_INFO_HEADER = "BASIC INFORMATION";
    public static final String CONTACT_INFO_HEADER = "CONTACT INFORMATION";
    /**
     * Validation messages start in English and are overwritten in onCreateView by the entry found
     * under their lowercased text. If no entry is found, the English message stays and is what
     * postAdValidation shows in its toasts.
     */
    public String SELECT_PRODUCT_VALID = "Please select product";
    public  String PRICE_RANGE_VALID = "Please enter price range";
    public String VALID_PRICE_RANGE = "Please enter valid price range";
    public String ENTER_VALID_QUANT_VALID = "Please enter valid quantity";
    public  String ENTER_VILLAGE = "Please enter village";
    public  String SELECT_UNIT_MEASURE_VALID = "Please select Unit Of Mesurment";
    public String SELECT_STATE_VALID = "Please select state";
    public String SELECT_DIST_VALID = "Please select district";
    public String SELECT_TALUKA_VALID = "Please select taluka";
    public String ENTER_CONTACT_VENUE = "Please enter contact no";
    public String EMAIL_VALID = "Please enter valid email";

    /**
     * Every text input of the form in layout order; hideSoftKeyOnSpinner scans it for the focused
     * field.
     */
    private ArrayList<EditText> editTextList;

    View rootView = null;
    /**
     * Backing lists of the unit-of-rate and unit spinners. The BuyerUnitsEvent handler replaces
     * them with clones, so positions read at posting time index whichever lists the current
     * adapters were built from.
     */
    ArrayList<UtilsMethods.StringWithTag> mUnitsOfRateList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> mUnitsList = new ArrayList<>();
    /**
     * Index in distList of the logged-in user's district, set after a district fetch and applied
     * once by mappedDistcVal. It stays at its previous value, initially 0 (the placeholder), when
     * no district id matches.
     */
    int savedDistPos = 0;
    int savedTalukaPos = 0;
    int gpsStatePos = 0;
    int gpsDistPos = 0; int gpsTalukaPos = 0;
    /**
     * Last device position from GeoLocationEvent. If either value is exactly 0, postAdValidation
     * requests a new location instead of posting.
     */
    Double currentLatitiude = 0.0,currentLongitude = 0.0;
    /**
     * Label translations keyed by lowercased English text. The field starts as an empty
     * case-insensitive map and onCreate replaces it with the locale labels when they exist. Each
     * lookup below falls back to English when the key is absent.
     */
    Map<String,String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Product chosen through SelectProductBuyerEvent. Its catId becomes CategoryId in the posted
     * JSON, and its image URL feeds imgProductView.
     */
    CategoryObj mSelecCatObj = new CategoryObj();
    String productName = "";
    /**
     * Placeholder or most recently built entry for each location list; these fields are reused as
     * scratch variables while the lists are rebuilt.
     */
    LocationSpinnerObj distSpinnerObj,stateSpinnerObj,talukaSpinnerObj;
    /**
     * Latest payload of LocationStateListEvent; its savedStatePos gives the user's default state
     * on first run.
     */
    UserLocationStateObj mLocStateObj = new UserLocationStateObj();
    LoginUserObj mLoginObj;
    /**
     * Backing data of the three location spinners. Validation treats position 0 in each as the
     * placeholder, with real entries after it.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();
    public ArrayList<LocationSpinnerObj> talukaList = new ArrayList<>();
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    /**
     * Snapshot shared across a configuration change. onSaveInstanceState fills it, and
     * onActivityCreated replaces it with the restored copy. The event and selection handlers then
     * read its positions and lists to restore choices without refetching.
     */
    BusinBuyerParceable mBuyerParceable = new BusinBuyerParceable();
    /**
     * True until the user's district has been selected once from the login data. It also lets the
     * state list event apply the user's saved state. It travels through the parcelable, so a
     * rotation does not apply these defaults again.
     */
    Boolean isFirstRun = true;

    /**
     * Loads fonts, the saved language locale, the translated label map and the login response
     * before any view is built, because onCreateView reads all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        editTextList = new ArrayList<>();
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // savedLocale stays null when no language is saved; it is the locale passed to every
        // toUpperCase applied to translated labels.
        final LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null){
            // When locale labels are absent, the default case-insensitive map remains. When they
            // are present, the map they carry replaces it, and the null checks throughout cover a
            // null map.
            mHashMap = mLocaleObj.localHashMap;
        }
        // The login data supplies userDistrictId, which is used to preselect the user's district
        // after the first district fetch.
        mLoginObj = lanlaRel.getLoginResponse();
    }

    /**
     * Binds every view, seeds each spinner with a single placeholder, applies translated labels
     * and hints, and registers listeners. Real unit and state data arrive later through sticky
     * events, which are delivered once the fragment registers in onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_busin_buyer, container, false);
        txtBasicInfoHeader = (TextView) rootView.findViewById(R.id.txtBasicInfoHeader);
        txtContactInfoHeader = (TextView) rootView.findViewById(R.id.txtCtInfoHeader);
        txtBasicInfoHeader.setTypeface(mediumFont);txtContactInfoHeader.setTypeface(mediumFont);
        ltByerBasicInfoHeader = (LinearLayout) rootView.findViewById(R.id.ltBuyerInfoHeader);
        lByerBasicInfoDetail = (LinearLayout) rootView.findViewById(R.id.ltBuyerInfoDetail);
        ltByerCtactInfoHeader = (LinearLayout) rootView.findViewById(R.id.ltContactInfoHeader);
        ltByerCtactInfoDetail = (LinearLayout) rootView.findViewById(R.id.ltContactInfoDetail);
        ltByerBasicInfoHeader.setOnClickListener(this);ltByerCtactInfoHeader.setOnClickListener(this);
        imgProductView = (ImageView) rootView.findViewById(R.id.imgProductView);
        imgPlusBasic = (ImageView) rootView.findViewById(R.id.imgPlusBasic);
        imgMinusBasic = (ImageView) rootView.findViewById(R.id.imgMinusBasic);
        imgPlusContact = (ImageView) rootView.findViewById(R.id.imgPlusContact);
        imgMinusContact = (ImageView) rootView.findViewById(R.id.imgMinusContact);
        spUnitOfRate = (SearchableSpinner) rootView.findViewById(R.id.spUnitOfRate);spUnit = (SearchableSpinner) rootView.findViewById(R.id.spUnit);
        spBuyerState = (SearchableSpinner) rootView.findViewById(R.id.spBuyerState); spBuyerDistc = (SearchableSpinner) rootView.findViewById(R.id.spBuyerCity);
        spBuyerTaluka = (SearchableSpinner) rootView.findViewById(R.id.spBuyerTaluka);
        // Until BuyerUnitsEvent arrives, each unit spinner holds only its placeholder, with key
        // -1.
        mUnitsOfRateList.clear();
        // With an entry for "unit of rate", the placeholder shows that text uppercased in
        // savedLocale; without one, it reads UNIT OF RATE.
        if (mHashMap != null)
            mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag(-1,mHashMap.get("Unit of Rate".toLowerCase()) == null ? "UNIT OF RATE" : mHashMap.get("Unit of Rate".toLowerCase()).toUpperCase(savedLocale)));
        else
            mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag(-1,"UNIT OF RATE"));
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitOfRateAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, mUnitsOfRateList);
        spUnitOfRate.setAdapter(unitOfRateAdap);
        mUnitsList.clear();
        if (mHashMap != null)
            mUnitsList.add(0,new UtilsMethods.StringWithTag(-1,mHashMap.get("Unit".toLowerCase()) == null ? "UNIT" : mHashMap.get("Unit".toLowerCase()).toUpperCase(savedLocale)));
        else
            mUnitsList.add(0,new UtilsMethods.StringWithTag(-1,"UNIT"));
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, mUnitsList);
        spUnit.setAdapter(unitAdap);
        // The state list gets a fresh object, while the district and taluka lists are cleared in
        // place; LocationStateListEvent later replaces stateList again.
        stateList = new ArrayList<>();
        stateSpinnerObj = new LocationSpinnerObj();
        // valueInLocale is set only when a label map exists; valueInEnglish below is set in every
        // case.
        if (mHashMap != null)
            stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
        // valueInEnglish stays English whatever the language. onSaveInstanceState stores it, and
        // the selection handlers compare it to recognise a saved state or district.
        stateSpinnerObj.valueInEnglish = "SELECT STATE";
        // Id -1 marks a placeholder. The selection handlers fetch only for positions above 0, so
        // this id is not used for a lookup.
        stateSpinnerObj.id = -1;
        stateList.add(0,stateSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, stateList);
        spBuyerState.setAdapter(stateAdap);
        distList.clear();
        distSpinnerObj = new LocationSpinnerObj();
        if (mHashMap != null)
            distSpinnerObj.valueInLocale =  mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
        distSpinnerObj.id = -1;
        distList.add(0,distSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, distList);
        spBuyerDistc.setAdapter(distcAdap);
        talukaList.clear();
        talukaSpinnerObj = new LocationSpinnerObj();
        if (mHashMap != null){
            // The taluka placeholder joins two separately translated words with a space; with no
            // entries it reads SELECT TALUKA.
            String selectInLocale =  mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);
            String talukaInLocale =  mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale);
            talukaSpinnerObj.valueInLocale =  selectInLocale.concat(" ").concat(talukaInLocale);
        }
        talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
        talukaSpinnerObj.id = -1;
        talukaList.add(0,talukaSpinnerObj);
        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, talukaList);
        spBuyerTaluka.setAdapter(talukaAdap);
        ltProduct = (LinearLayout) rootView.findViewById(R.id.ltProduct);
        ltProduct.setOnClickListener(this);
        txtPriceRangeLb = (TextView) rootView.findViewById(R.id.txtPriceRangeLb);txtPriceRangeLb.setTypeface(mediumFont);
        etFromPrice = (EditText) rootView.findViewById(R.id.etFromPrice);etFromPrice.setTypeface(mediumFont);
        etToPrice = (EditText) rootView.findViewById(R.id.etToPrice);etToPrice.setTypeface(mediumFont);
        etByerQuantity = (EditText) rootView.findViewById(R.id.etByerQuantity);etByerQuantity.setTypeface(mediumFont);
        etByerVariety = (EditText) rootView.findViewById(R.id.etByerVariety);etByerVariety.setTypeface(mediumFont);
        etByerGrade = (EditText) rootView.findViewById(R.id.etByerGrade);etByerGrade.setTypeface(mediumFont);
        etByerKeyFeature = (EditText) rootView.findViewById(R.id.etByerKeyFeature);etByerKeyFeature.setTypeface(mediumFont);
        etBuyerVillage = (EditText) rootView.findViewById(R.id.etByerVillage);etBuyerVillage.setTypeface(mediumFont);
        etBuyerEmail = (EditText) rootView.findViewById(R.id.etByerEmail);etBuyerEmail.setTypeface(mediumFont);
        etBuyerContact = (EditText) rootView.findViewById(R.id.etBuyerContact);etBuyerContact.setTypeface(mediumFont);
        txtBuyerProduct = (TextView) rootView.findViewById(R.id.txtBuyerProduct);txtBuyerProduct.setTypeface(mediumFont);
        btnPostAdd = (Button) rootView.findViewById(R.id.btnPostByerAd); btnPostAdd.setTypeface(regularFont);
        // Only state and district changes are observed. The taluka and unit spinners are read only
        // during validation and posting.
        btnPostAdd.setOnClickListener(this);spBuyerState.setOnItemSelectedListener(this); spBuyerDistc.setOnItemSelectedListener(this);
        if (mHashMap != null){
            txtBasicInfoHeader.setText(mHashMap.get(BASIC_INFO_HEADER.toLowerCase()) == null ? BASIC_INFO_HEADER :  mHashMap.get(BASIC_INFO_HEADER.toLowerCase()));
            txtContactInfoHeader.setText(mHashMap.get(CONTACT_INFO_HEADER.toLowerCase()) == null ? CONTACT_INFO_HEADER :  mHashMap.get(CONTACT_INFO_HEADER.toLowerCase()));
            btnPostAdd.setText(mHashMap.get("Post Ad".toLowerCase()) == null ? "Post Ad" :  mHashMap.get("Post Ad".toLowerCase()));
            txtPriceRangeLb.setText(mHashMap.get("Price Range".toLowerCase()) == null ? "PRICE RANGE" :  mHashMap.get("Price Range".toLowerCase()).toUpperCase(savedLocale));
            // The null check uses the key "product" and the lookup lowercases PRODUCT, which gives
            // the same key.
            txtBuyerProduct.setText(mHashMap.get("Product".toLowerCase()) == null ? "PRODUCT" :  mHashMap.get("PRODUCT".toLowerCase()).toUpperCase(savedLocale));
            // Carriage returns and line feeds are removed from the From and To translations before
            // uppercasing, so each hint is a single line.
            etFromPrice.setHint(mHashMap.get("From".toLowerCase()) == null ? "FROM" :  mHashMap.get("From".toLowerCase()).replace("\r", "").replace("\n", "").toUpperCase(savedLocale));
            etToPrice.setHint(mHashMap.get("To".toLowerCase()) == null ? "TO" :  mHashMap.get("To".toLowerCase()).replace("\r", "").replace("\n", "").toUpperCase(savedLocale));
            etByerQuantity.setHint(mHashMap.get("QUANTITY".toLowerCase()) == null ? "QUANTITY" :  mHashMap.get("QUANTITY".toLowerCase()).toUpperCase(savedLocale));
            etByerVariety.setHint(mHashMap.get("VARIETY".toLowerCase()) == null ? "VARIETY" :  mHashMap.get("VARIETY".toLowerCase()).toUpperCase(savedLocale));
            etByerGrade.setHint(mHashMap.get("GRADE".toLowerCase()) == null ? "GRADE" :  mHashMap.get("GRADE".toLowerCase()).toUpperCase(savedLocale));
            etByerKeyFeature.setHint(mHashMap.get("KEY FEATURE".toLowerCase()) == null ? "KEY FEATURE" :  mHashMap.get("KEY FEATURE".toLowerCase()).toUpperCase(savedLocale));
            etBuyerVillage.setHint(mHashMap.get("VILLAGE".toLowerCase()) == null ? "VILLAGE" :  mHashMap.get("VILLAGE".toLowerCase()).toUpperCase(savedLocale));
            etBuyerEmail.setHint(mHashMap.get("EMAIL".toLowerCase()) == null ? "EMAIL" :  mHashMap.get("EMAIL".toLowerCase()).toUpperCase(savedLocale));
            final String CONTACT_VENUE = mHashMap.get("CONTACT".toLowerCase()) == null ? "CONTACT" :  mHashMap.get("CONTACT".toLowerCase()).toUpperCase(savedLocale);
            final String NUMBER = mHashMap.get("Number".toLowerCase()) == null ? "Number" :  mHashMap.get("Number".toLowerCase()).toUpperCase(savedLocale);
            etBuyerContact.setHint(UtilsMethods.getTranslate("Contact Number"));
            // Each message is replaced by its translation, using its current text as the key. When
            // the view is built again, the translated text becomes the key, and the message is
            // kept if that lookup fails.
            SELECT_PRODUCT_VALID = mHashMap.get(SELECT_PRODUCT_VALID.toLowerCase()) == null ? SELECT_PRODUCT_VALID :  mHashMap.get(SELECT_PRODUCT_VALID.toLowerCase());
            PRICE_RANGE_VALID = mHashMap.get(PRICE_RANGE_VALID.toLowerCase()) == null ? PRICE_RANGE_VALID :  mHashMap.get(PRICE_RANGE_VALID.toLowerCase());
            VALID_PRICE_RANGE = mHashMap.get(VALID_PRICE_RANGE.toLowerCase()) == null ? VALID_PRICE_RANGE :  mHashMap.get(VALID_PRICE_RANGE.toLowerCase());
            ENTER_VALID_QUANT_VALID = mHashMap.get(ENTER_VALID_QUANT_VALID.toLowerCase()) == null ? ENTER_VALID_QUANT_VALID :  mHashMap.get(ENTER_VALID_QUANT_VALID.toLowerCase());
            ENTER_VILLAGE = mHashMap.get(ENTER_VILLAGE.toLowerCase()) == null ? ENTER_VILLAGE :  mHashMap.get(ENTER_VILLAGE.toLowerCase());
            SELECT_UNIT_MEASURE_VALID = mHashMap.get(SELECT_UNIT_MEASURE_VALID.toLowerCase()) == null ? SELECT_UNIT_MEASURE_VALID :  mHashMap.get(SELECT_UNIT_MEASURE_VALID.toLowerCase());
            SELECT_STATE_VALID = mHashMap.get(SELECT_STATE_VALID.toLowerCase()) == null ? SELECT_STATE_VALID :  mHashMap.get(SELECT_STATE_VALID.toLowerCase());
            SELECT_DIST_VALID = mHashMap.get(SELECT_DIST_VALID.toLowerCase()) == null ? SELECT_DIST_VALID :  mHashMap.get(SELECT_DIST_VALID.toLowerCase());
            SELECT_TALUKA_VALID = mHashMap.get(SELECT_TALUKA_VALID.toLowerCase()) == null ? SELECT_TALUKA_VALID :  mHashMap.get(SELECT_TALUKA_VALID.toLowerCase());
            ENTER_CONTACT_VENUE = mHashMap.get(ENTER_CONTACT_VENUE.toLowerCase()) == null ? ENTER_CONTACT_VENUE :  mHashMap.get(ENTER_CONTACT_VENUE.toLowerCase());
            EMAIL_VALID = mHashMap.get(EMAIL_VALID.toLowerCase()) == null ? EMAIL_VALID : mHashMap.get(EMAIL_VALID.toLowerCase());
        }
        // All nine inputs are registered here so hideSoftKeyOnSpinner can find whichever one has
        // focus.
        editTextList.add(etFromPrice);editTextList.add(etToPrice);
        editTextList.add(etByerQuantity);editTextList.add(etByerVariety);editTextList.add(etByerGrade);editTextList.add(etByerKeyFeature);
        editTextList.add(etBuyerVillage);editTextList.add(etBuyerEmail);editTextList.add(etBuyerContact);
        // The page log and analytics fire only on a fresh creation, not when the view is rebuilt
        // from saved state.
        if (savedInstanceState == null){
            TrackingApi.getInstance().insertPageLog("Add Buyer", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Add Buyer");
        }

        return rootView;
    }

    /**
     * Hides the keyboard on touch and returns false, so the touch is not consumed and the touched
     * view still handles it.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftKeyOnSpinner();
            return  false;
        }
    };

    /**
     * Hides the soft keyboard for whichever input has focus, using that field's window token; when
     * no input is focused, nothing happens.
     */
    public void hideSoftKeyOnSpinner(){
        for(EditText backEvent : editTextList) {
            if (backEvent.hasFocus()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(backEvent.getWindowToken(), 0);
            }
        }
    }
    /**
     * Runs after onCreateView, so every view exists. With saved state, it restores the parcelable,
     * the product label and image, and the expanded state of both sections. Spinner positions are
     * applied later by the event and selection handlers that read mBuyerParceable.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null){
            BusinBuyerParceable myBusinBuyerParceable = savedInstanceState.getParcelable(BUSIN_BUYER_PARCEABLE);
            mBuyerParceable = myBusinBuyerParceable;
            // Restoring isFirstRun keeps the user's default state and district from being applied
            // again over the restored choice.
            isFirstRun = mBuyerParceable.isFirstRun;
            mSelecCatObj = mBuyerParceable.mCatObj;
            // Image visibility doubles as the product-chosen flag that postAdValidation checks, so
            // it is restored together with the label.
            if (mBuyerParceable.isImgProductVisible){
                imgProductView.setVisibility(View.VISIBLE);
                // productName here is the label text saved from txtBuyerProduct, already
                // translated and uppercased.
                txtBuyerProduct.setText(mBuyerParceable.productName);
                Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
                try {
                    // The memory cache is skipped for this load; loading_icon shows while loading
                    // and no_image on failure.
                    Glide.with(mContext)
                            .load(commodityUri)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.loading_icon)
                            .error(R.drawable.no_image)
                            .into(imgProductView);
                }catch (Exception e){
                    try {
                        // An exception from starting the load is printed and otherwise ignored,
                        // leaving the image view visible.
                        e.printStackTrace();
                    }
                    catch (Exception e1){}
                }
            }else {
                imgProductView.setVisibility(View.GONE);
            }
            String basicInfoVal = savedInstanceState.getString(BASIC_INFO_VISIBLE);
            String contactInfoVal = savedInstanceState.getString(CONTACT_INFO_VISIBLE);
            // A missing key or any value other than "true" leaves the section collapsed with the
            // plus icon shown.
            if (basicInfoVal != null && basicInfoVal.equals("true")){
                lByerBasicInfoDetail.setVisibility(View.VISIBLE);
                imgPlusBasic.setVisibility(View.GONE);
                imgMinusBasic.setVisibility(View.VISIBLE);
            }else{
                lByerBasicInfoDetail.setVisibility(View.GONE);
                imgPlusBasic.setVisibility(View.VISIBLE);
                imgMinusBasic.setVisibility(View.GONE);
            }
            if (contactInfoVal != null && contactInfoVal.equals("true")){
                ltByerCtactInfoDetail.setVisibility(View.VISIBLE);
                imgPlusContact.setVisibility(View.GONE);
                imgMinusContact.setVisibility(View.VISIBLE);
            }else{
                ltByerCtactInfoDetail.setVisibility(View.GONE);
                imgPlusContact.setVisibility(View.VISIBLE);
                imgMinusContact.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies into mBuyerParceable the spinner positions, the English names of the chosen state and
     * district, and the district and taluka lists. It also copies unit positions, the product
     * label and object, image visibility and isFirstRun, then flags isOrientationChanged so the
     * unit and state handlers restore positions afterwards.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        LocationSpinnerObj mSpState = (LocationSpinnerObj)spBuyerState.getSelectedItem();
        LocationSpinnerObj mSpDisct = (LocationSpinnerObj)spBuyerDistc.getSelectedItem();
        mBuyerParceable.statePos = spBuyerState.getSelectedItemPosition(); mBuyerParceable.districtPos = spBuyerDistc.getSelectedItemPosition();
        mBuyerParceable.talukSelectedPos = spBuyerTaluka.getSelectedItemPosition();
        // English names are saved because spinnerStateItemSelection and spinnerDistcItemSelection
        // compare them to tell a restored selection from a new one.
        mBuyerParceable.selectedStateName = mSpState.valueInEnglish;mBuyerParceable.selectedDistName = mSpDisct.valueInEnglish;
        // ArrayList.clone makes new list objects, so the in-place clear of distList and talukaList
        // during later fetches leaves the saved copies intact; the entries themselves are shared.
        mBuyerParceable.districtList = (ArrayList<LocationSpinnerObj>)distList.clone(); mBuyerParceable.talukaList = (ArrayList<LocationSpinnerObj>)talukaList.clone();
        mBuyerParceable.unitSelecPos = spUnit.getSelectedItemPosition(); mBuyerParceable.otherUnitPos = spUnitOfRate.getSelectedItemPosition();
        mBuyerParceable.productName = txtBuyerProduct.getText().toString(); mBuyerParceable.mCatObj = mSelecCatObj;
        mBuyerParceable.isImgProductVisible = imgProductView.getVisibility() == View.VISIBLE ? true : false;
        // Set on every save. After any save, the unit and state handlers treat nonzero saved
        // positions as choices to restore.
        mBuyerParceable.isOrientationChanged = true;
        mBuyerParceable.isFirstRun = isFirstRun;
        outState.putParcelable(BUSIN_BUYER_PARCEABLE,mBuyerParceable);
        // Section state is saved as strings; onActivityCreated compares them with "true".
        if (lByerBasicInfoDetail.getVisibility() == View.VISIBLE)
            outState.putString(BASIC_INFO_VISIBLE, "true");
        else outState.putString(BASIC_INFO_VISIBLE, "false");
        if (ltByerCtactInfoDetail.getVisibility() == View.VISIBLE)
            outState.putString(CONTACT_INFO_VISIBLE, "true");
        else outState.putString(CONTACT_INFO_VISIBLE, "false");

    }

    /**
     * Dispatches by view id. The headers toggle their section and swap the plus and minus icons,
     * the product row opens ProductActivity, and the post button runs validation.
     */
    @Override
public void onClick(View v) {
        switch (v.getId()){
            case R.id.ltBuyerInfoHeader:
                // The else branch tests GONE explicitly, so a tap leaves a section that is
                // INVISIBLE unchanged.
                if (lByerBasicInfoDetail.getVisibility()==View.VISIBLE){
                    imgPlusBasic.setVisibility(View.VISIBLE);
                    imgMinusBasic.setVisibility(View.GONE);
                    lByerBasicInfoDetail.setVisibility(View.GONE);
                }else if(lByerBasicInfoDetail.getVisibility()==View.GONE)
                {
                    imgPlusBasic.setVisibility(View.GONE);
                    imgMinusBasic.setVisibility(View.VISIBLE);
                    lByerBasicInfoDetail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnPostByerAd:
                postAdValidation();
                break;

            case R.id.ltProduct:
                // Starts ProductActivity with a Context extra naming this fragment; a
                // SelectProductBuyerEvent received by the handler below applies a chosen product.
                Intent prodActivity = new Intent(mContext, ProductActivity.class);
                prodActivity.putExtra("Context", "BuyerBusinFrag");
                startActivity(prodActivity);
                break;
            case R.id.ltContactInfoHeader:
                if (ltByerCtactInfoDetail.getVisibility()==View.VISIBLE){
                    imgPlusContact.setVisibility(View.VISIBLE);
                    imgMinusContact.setVisibility(View.GONE);
                    ltByerCtactInfoDetail.setVisibility(View.GONE);
                }else if(ltByerCtactInfoDetail.getVisibility()==View.GONE)
                {
                    imgPlusContact.setVisibility(View.GONE);
                    imgMinusContact.setVisibility(View.VISIBLE);
                    ltByerCtactInfoDetail.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs its checks in a set order, stops at the first failure with one toast, and calls
     * postBuyerAd only when all pass. Example: From 500 and To 300 both parse above 0, but 500 >
     * 300, so the invalid range message shows. Quantity is tested only for emptiness, and email
     * only when non-empty. Spinner position 0 means the placeholder is still selected. If either
     * coordinate is 0, the activity's location service is asked for a position and nothing is
     * posted, so the user must tap again.
     */
    private void postAdValidation() {
        if (imgProductView.getVisibility() == View.GONE)
            lanlaRel.getInstance().showToast(SELECT_PRODUCT_VALID, Toast.LENGTH_SHORT);
        else if(TextUtils.isEmpty(etFromPrice.getText().toString().trim()))
            lanlaRel.getInstance().showToast(PRICE_RANGE_VALID, Toast.LENGTH_SHORT);
        else if (UtilsMethods.tryParse(etFromPrice.getText().toString())<=0)
            lanlaRel.getInstance().showToast(VALID_PRICE_RANGE, Toast.LENGTH_SHORT);
        else if(TextUtils.isEmpty(etToPrice.getText().toString().trim()))
            lanlaRel.getInstance().showToast(PRICE_RANGE_VALID, Toast.LENGTH_SHORT);
        else if(UtilsMethods.tryParse(etToPrice.getText().toString())<=0)
            lanlaRel.getInstance().showToast(VALID_PRICE_RANGE, Toast.LENGTH_SHORT);
        else if (UtilsMethods.tryParse(etFromPrice.getText().toString()) > UtilsMethods.tryParse(etToPrice.getText().toString()))
            lanlaRel.getInstance().showToast(VALID_PRICE_RANGE, Toast.LENGTH_SHORT);
        else if(TextUtils.isEmpty(etByerQuantity.getText().toString().trim()))
            lanlaRel.getInstance().showToast(ENTER_VALID_QUANT_VALID, Toast.LENGTH_SHORT);
        else if(spUnit.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(SELECT_UNIT_MEASURE_VALID, Toast.LENGTH_SHORT);
        else if(spBuyerState.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(SELECT_STATE_VALID, Toast.LENGTH_SHORT);
        else if(spBuyerDistc.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(SELECT_DIST_VALID, Toast.LENGTH_SHORT);
        else if(spBuyerTaluka.getSelectedItemPosition() == 0)
            lanlaRel.getInstance().showToast(SELECT_TALUKA_VALID, Toast.LENGTH_SHORT);
        else if(TextUtils.isEmpty(etBuyerVillage.getText().toString().trim()))
            lanlaRel.getInstance().showToast(ENTER_VILLAGE, Toast.LENGTH_SHORT);
        else if (!TextUtils.isEmpty(etBuyerEmail.getText().toString().trim()) && !UtilsMethods.isValidEmail(etBuyerEmail.getText().toString().trim()))
            lanlaRel.getInstance().showToast(EMAIL_VALID, Toast.LENGTH_SHORT);
        else if(TextUtils.isEmpty(etBuyerContact.getText().toString().trim()))
            lanlaRel.getInstance().showToast(ENTER_CONTACT_VENUE, Toast.LENGTH_SHORT);
        else if (currentLatitiude == 0 || currentLongitude == 0){
            ((BusinessFacillActivity)getActivity()).locationService.requestLocation();
            // The English string resource is passed through getTranslate before showing; posting
            // waits for a later tap after nonzero coordinates arrive.
            lanlaRel.getInstance().showToast(UtilsMethods.getTranslate(getString(R.string.no_cordinate)), Toast.LENGTH_SHORT);
        }
        else
            postBuyerAd();
    }

    /**
     * Builds the request body from the current form. Location ids are sent as strings, prices and
     * quantity as raw text, and coordinates as numbers. A JSONException is printed, and the object
     * filled so far is returned. When reached through postAdValidation, the unit and location
     * spinners are past their placeholders.
     */
    public JSONObject getBuyerAddObj(){
        LocationSpinnerObj stateTag,distTag,talukaTag;
        JSONObject mAddObj = new JSONObject();
        try {
            stateTag = (LocationSpinnerObj)spBuyerState.getSelectedItem();
            distTag = (LocationSpinnerObj)spBuyerDistc.getSelectedItem();
            talukaTag = (LocationSpinnerObj)spBuyerTaluka.getSelectedItem();
            // Position and item are read together so the placeholder can be detected by position
            // below.
            int unitOfRatePos = spUnitOfRate.getSelectedItemPosition(); UtilsMethods.StringWithTag untiOfRateTag = (UtilsMethods.StringWithTag)spUnitOfRate.getItemAtPosition(unitOfRatePos);
            int unitPos = spUnit.getSelectedItemPosition(); UtilsMethods.StringWithTag unitTag = (UtilsMethods.StringWithTag)spUnit.getItemAtPosition(unitPos);
            mAddObj.put("CategoryId", mSelecCatObj.catId);
            mAddObj.put("PriceFrom", etFromPrice.getText().toString());
            mAddObj.put("PriceTo", etToPrice.getText().toString());
            // Unit of rate is optional: at position 0 the key 0 is sent instead of the
            // placeholder's -1, while position 2 sends the key of the third entry.
            if (unitOfRatePos > 0) mAddObj.put("UnitOfRate", untiOfRateTag.key); else mAddObj.put("UnitOfRate", 0);
            mAddObj.put("Quantity", etByerQuantity.getText().toString());
            // Unit is required by validation, so its key is sent without a position test.
            mAddObj.put("UnitId", unitTag.key);
            mAddObj.put("Variety", etByerVariety.getText().toString());
            mAddObj.put("Grade", etByerGrade.getText().toString());
            mAddObj.put("KeyFeatures", etByerKeyFeature.getText().toString());
            mAddObj.put("Latitude", currentLatitiude);
            mAddObj.put("Longitude", currentLongitude);
            mAddObj.put("Location", etBuyerVillage.getText().toString());
            // Key names and casing are sent exactly as written here, including the lowercase
            // talukaid and emailid.
            mAddObj.put("StateId", Integer.toString(stateTag.id));
            mAddObj.put("DistrictId", Integer.toString(distTag.id));
            mAddObj.put("ContactVenue", etBuyerContact.getText().toString());
            mAddObj.put("talukaid", Integer.toString(talukaTag.id));
            // The email is trimmed like the text validation tested; the other text fields are sent
            // untrimmed.
            mAddObj.put("emailid", etBuyerEmail.getText().toString().trim());
        }catch (JSONException e){e.printStackTrace();}
        return mAddObj;
    }

    /**
     * Shows a progress indicator and posts the JSON from getBuyerAddObj to the buyer-ad endpoint
     * with the user's token; each callback dismisses the progress first.
     */
    public void postBuyerAd(){
        lanlaRel.getInstance().showProgress((Activity)mContext);
        APIRequest.makePostJsonObjectRequest(APIManager.postBuyerAd(lanlaRel.getInstance().getUserTokenId()), getBuyerAddObj(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                // Errors appear as a toast, and the form keeps its contents for another attempt.
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                JSONObject object = (JSONObject)response;
                try {
                    // Success is detected by the word "Successfully" inside the "result" text. Any
                    // other result leaves the form unchanged and shows the reply.
                    String result = object.optString("result");
                    if (result.contains("Successfully")) {
                        CommonMethods.getBuyerFromServer(mContext,"PostBuyer");
                        // getBuyerAddObj is called again here, before refreshFields empties the
                        // form, to read the posted category id for the content log.
                        TrackingApi.getInstance().insertPageContentLog("7", getBuyerAddObj().get("CategoryId").toString(), lanlaRel.getInstance().getUserTokenId());
                        // The form and product are reset before the dialog appears, so the screen
                        // is empty if the user closes the dialog with the cancel icon.
                        refreshFields();
                        refreshImageView();
                        showSuccessDialog();
                    } else {
                        // An empty or absent result falls back to a set English message.
                        lanlaRel.getInstance().showToast(TextUtils.isEmpty(result) ? "Unable to post ad, please try again" : result, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
    }

    /**
     * Fetches the districts of a state id and rebuilds distList in place with the placeholder
     * first, then installs a new adapter. It then sorts the real entries and, on first run only,
     * selects the user's district. An exception dismisses the progress again and prints the error.
     */
    private void getLocationDistrict(String stateId){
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
                    // The array request variant was used, so the response is cast to JSONArray.
                    JSONArray districtArray = (JSONArray)response;
                    // An empty district array leaves only the placeholder in the district list.
                        // The list is rebuilt in place with the placeholder first and then one
                        // entry per server record.
                        distList.clear(); distSpinnerObj = new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                        if (mHashMap != null){
                            distSpinnerObj.valueInLocale =  mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            distList.add(0,distSpinnerObj);
                        }
                        else{
                            distSpinnerObj.valueInLocale = "SELECT DISTRICT"; distList.add(0,distSpinnerObj);
                        }
                        // Each server record becomes one entry; the adapter, the sort and the
                        // saved-position search follow the loop.
                        for (int i=0;i<districtArray.length();i++){
                            JSONObject mJsonObj = districtArray.getJSONObject(i);
                            distSpinnerObj = new LocationSpinnerObj();
                            // getInt throws for a record without a numeric LocationId, which jumps
                            // to the outer catch before the new adapter is installed.
                            distSpinnerObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String distValue;
                            if (mJsonObj.getString(DISTRICT_LOCATION_NAME) == null)
                                distValue = " ";
                            else distValue = mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish = distValue;
                            if (mHashMap != null){
                                // A district name found in mHashMap is shown translated and
                                // uppercased; valueInEnglish keeps the server text for comparisons
                                // and for the saved name.
                                distSpinnerObj.valueInLocale = mHashMap.get(distValue.toLowerCase()) == null ? distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                distList.add(distSpinnerObj);
                            }else {
                                distSpinnerObj.valueInLocale = distValue;
                                distList.add(distSpinnerObj);
                            }
                        }
                        // The adapter is installed before the sort below, which reorders distList
                        // itself.
                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, distList);
                        spBuyerDistc.setAdapter(distAdap);
                    if (districtArray.length()>0){
                        if (distList.size() > 1) {
                            // Sorting subList(1, size) reorders distList in place while the
                            // placeholder stays at 0, comparing valueInLocale. Example: [SELECT
                            // DISTRICT, BETA, ALPHA] becomes [SELECT DISTRICT, ALPHA, BETA].
                            Collections.sort(distList.subList(1,distList.size()), new MyComparator(MyComparator.LocationSpinner));
                            // The scan runs after sorting, so savedDistPos indexes the sorted
                            // list. Ids are compared as strings, so userDistrictId "12" matches id
                            // 12; with several matches, the last one wins.
                            for (int i = 0; i< distList.size(); i++) {
                                if (mLoginObj != null && mLoginObj.userDistrictId != null && mLoginObj.userDistrictId.equals(Integer.toString(distList.get(i).id)))
                                    savedDistPos = i;
                            }
                        }
                        // The user's district is applied only when the server returned districts.
                        mappedDistcVal();
                    }
                } catch (Exception e) {lanlaRel.getInstance().dismissProgress((Activity)mContext); e.printStackTrace();}
            }
        });
    }

    /**
     * Selects savedDistPos once without animation and clears isFirstRun, so later state changes
     * leave the district spinner on the adapter's default.
     */
    private void mappedDistcVal() {
        if(isFirstRun){
            spBuyerDistc.setSelection(savedDistPos, false);isFirstRun = false;
        }
    }
    /**
     * Fetches the talukas of a district id. Unlike districts, an empty array changes nothing, so
     * the previous taluka list and adapter stay. Otherwise the list is rebuilt in place, sorted
     * past the placeholder with SearchableSpinner's comparator, and then installed. No saved
     * taluka is preselected.
     */
    private void getLocationTaluka(String districtId){
        lanlaRel.getInstance().showProgress((Activity)mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getTalukaWithoutToken(districtId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity)mContext);
                try{
                    JSONArray talukaArray = (JSONArray)response;
                    // Only a non-empty taluka response rebuilds the list.
                    if (talukaArray.length() > 0) {
                        talukaList.clear(); talukaSpinnerObj = new LocationSpinnerObj();
                        talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
                        if (mHashMap != null){
                            String selectInLocale =  mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);
                            String talukaInLocale =  mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale);
                            talukaSpinnerObj.valueInLocale =  selectInLocale.concat(" ").concat(talukaInLocale);
                            talukaList.add(0,talukaSpinnerObj);
                        }
                        else{
                            talukaSpinnerObj.valueInLocale = "SELECT TALUKA"; talukaList.add(0,talukaSpinnerObj);
                        }
                        for (int i=0;i<talukaArray.length();i++){
                            JSONObject mJsonObj = talukaArray.getJSONObject(i);
                            talukaSpinnerObj = new LocationSpinnerObj();
                            talukaSpinnerObj.id = mJsonObj.getInt(TALUKA_LOCATION_ID);
                            String talukaValue;
                            // Taluka names are uppercased in the default locale. The translation
                            // key is that uppercase name lowercased, and valueInEnglish stores the
                            // uppercase form.
                            if (mJsonObj.getString(TALUKA_LOCATION_NAME) == null)
                                talukaValue = " ";
                            else talukaValue = mJsonObj.getString(TALUKA_LOCATION_NAME).toUpperCase();
                            talukaSpinnerObj.valueInEnglish = talukaValue;
                            if (mHashMap != null){
                                talukaSpinnerObj.valueInLocale = mHashMap.get(talukaValue.toLowerCase()) == null ? talukaValue : mHashMap.get(talukaValue.toLowerCase()).toUpperCase(savedLocale);
                                talukaList.add(talukaSpinnerObj);
                            }else {
                                talukaSpinnerObj.valueInLocale = talukaValue;
                                talukaList.add(talukaSpinnerObj);
                            }
                        }
                        // The size test skips sorting when only the placeholder is present.
                        if (talukaList != null && talukaList.size() > 1) {
                            Collections.sort(talukaList.subList(1, talukaList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.LocationSpinner));
                        }
                        // Here the adapter is installed after sorting, so it sees the final order.
                        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, talukaList);
                        spBuyerTaluka.setAdapter(talukaAdap);
                    }
                }catch (Exception e){lanlaRel.getInstance().dismissProgress((Activity)mContext); e.printStackTrace();}
            }
        });
    }

    /**
     * The isRegistered guard stops a second registration when onStart runs again. Sticky events
     * already posted, such as units, states, location and refresh, are delivered on the main
     * thread as soon as the fragment registers.
     */
    @Override
    public void onStart(){
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregistering happens only on destroy, so events still reach the fragment while it is
     * stopped.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clones the supplied units for the unit spinner. The unit-of-rate spinner gets another clone
     * whose first entry is replaced by its own placeholder, so [P, A, B] becomes [UNIT OF RATE, A,
     * B].
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BuyerUnitsEvent mBusinFacilEvent){
        if (mBusinFacilEvent.getDetails() != null){
            mUnitsList = (ArrayList<UtilsMethods.StringWithTag>) mBusinFacilEvent.getDetails().clone();
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, mUnitsList);
            spUnit.setAdapter(unitAdap);
            mUnitsOfRateList = (ArrayList<UtilsMethods.StringWithTag>) mBusinFacilEvent.getDetails().clone();
            // remove(0) requires the supplied list to hold at least one entry.
            mUnitsOfRateList.remove(0);
            if (mHashMap != null)
                mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag(-1,mHashMap.get("Unit of Rate".toLowerCase()) == null ? "UNIT OF RATE" : mHashMap.get("Unit of Rate".toLowerCase()).toUpperCase(savedLocale)));
            else
                mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag(-1,"UNIT OF RATE"));
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitOfRateAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, mUnitsOfRateList);
            spUnitOfRate.setAdapter(unitOfRateAdap);
            // Saved positions are reapplied only after a save, and only when nonzero, since the
            // new adapter already shows position 0.
            if (mBuyerParceable != null && mBuyerParceable.unitSelecPos != 0 && mBuyerParceable.isOrientationChanged)
                spUnit.setSelection(mBuyerParceable.unitSelecPos);
            if (mBuyerParceable != null && mBuyerParceable.otherUnitPos != 0 && mBuyerParceable.isOrientationChanged)
                spUnitOfRate.setSelection(mBuyerParceable.otherUnitPos);
        }
    }

    /**
     * Sticky, so the last known position is delivered as soon as the fragment registers. The
     * values feed the coordinate check and the Latitude and Longitude fields.
     */
    @Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
    public void onEvent(final GeoLocationEvent mCurrentLocation){
        GpsObj mObj = mCurrentLocation.getDetails();
        currentLatitiude = mObj.latitude;currentLongitude = mObj.longitude;
    }

    /**
     * Not sticky, so only products chosen while the fragment is registered arrive. The label
     * becomes the translated category, uppercased in savedLocale. The image becomes visible,
     * marking the product as chosen, and refreshFields then clears every input and spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectProductBuyerEvent mBuyerProdEvent){
        if (mBuyerProdEvent.getDetails() != null){
            mSelecCatObj = mBuyerProdEvent.getDetails(); productName = mSelecCatObj.category;
            String prodName = "";
            // The lookup uses the lowercased category name; without an entry, the category itself
            // is uppercased.
            if (mHashMap.get(mSelecCatObj.category.toLowerCase()) == null)
                prodName = mSelecCatObj.category.toUpperCase(savedLocale);
            else prodName = mHashMap.get(mSelecCatObj.category.toLowerCase()).toUpperCase(savedLocale);
            txtBuyerProduct.setText(prodName);
            Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);
            imgProductView.setVisibility(View.VISIBLE);
            try {
                Glide.with(mContext)
                        .load(commodityUri)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.loading_icon)
                        .error(R.drawable.no_image)
                        .into(imgProductView);
            }catch (Exception e){
                try {
                    e.printStackTrace();
                }
                catch (Exception e1){}
            }
            refreshFields();
        }
    }

    /**
     * Replaces the state list with a clone of the supplied one and installs a new adapter. On
     * first run, a positive savedStatePos preselects the user's state. Otherwise, a nonzero
     * position restored from the parcelable is applied. A selection change reaches onItemSelected,
     * which starts the district step.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LocationStateListEvent mLocStateEvent){
        if (mLocStateEvent.getDetails() != null){
            mLocStateObj = mLocStateEvent.getDetails();
            // clear() empties the old list object before the field is pointed at the new clone.
            stateList.clear();stateList = (ArrayList<LocationSpinnerObj>)mLocStateObj.stateSpinnerList.clone();
            MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, stateList);
            spBuyerState.setAdapter(stateAdap);
            // Example: savedStatePos 3 on first run selects the fourth entry, which then leads to
            // the district fetch for that state.
            if (isFirstRun && mLocStateObj.savedStatePos > 0)
                spBuyerState.setSelection(mLocStateObj.savedStatePos);
            else if (mBuyerParceable != null && mBuyerParceable.statePos != 0 && mBuyerParceable.isOrientationChanged)
                spBuyerState.setSelection(mBuyerParceable.statePos);
        }
    }

    /**
     * Sticky, so a refresh still held on the bus also runs when the fragment first registers. It
     * clears the inputs, hides the product and collapses both sections.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BuyerSellerRefreshEvent mRefreshSpinner){
        refreshFields(); refreshImageView();
        collapseHeaders();
    }

    /**
     * Hides both detail sections and shows the plus icons, matching the collapsed state that a
     * header tap produces.
     */
    public void collapseHeaders(){
        lByerBasicInfoDetail.setVisibility(View.GONE);ltByerCtactInfoDetail.setVisibility(View.GONE);
        imgPlusBasic.setVisibility(View.VISIBLE);imgMinusBasic.setVisibility(View.GONE);
        imgPlusContact.setVisibility(View.VISIBLE);imgMinusContact.setVisibility(View.GONE);
    }

    /**
     * Builds a centred dialog whose width is 80% of the screen in portrait and 62% otherwise: 1000
     * px gives 1000 - 200 = 800 in portrait and 1000 - 380 = 620 otherwise. The activity's
     * orientation is set to the current one before showing. On dismiss, it returns to sensor
     * rotation only if the system auto-rotate setting is on.
     */
    private void showSuccessDialog() {
        DialogPlus successDialog;
        int screenWidth = UtilsMethods.getScreenWidth((Activity)mContext);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth-(int)(0.2*screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // The setting reads as 0 when absent, so sensor rotation is requested
                            // only when auto-rotate is on.
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        else
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth-(int)(0.38*screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if(Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                                ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        successDialog.show();
        TextView mTextView = (TextView) successDialog.findViewById(R.id.txtDialogHeader); mTextView.setTypeface(mediumFont);
        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel); successLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);
        // The success text is looked up under its lowercased English text; the button falls back
        // to Ok.
        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove); confirm.setTypeface(regularFont);String prefText = "Post Ad Successfully";
        if (mHashMap != null){
            if (mHashMap.get(prefText.toLowerCase()) != null)
                prefText =  mHashMap.get(prefText.toLowerCase());
            successLabel.setText(prefText);
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" :  mHashMap.get("Ok".toLowerCase()));
        }
        else{
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }

        // A final copy lets the anonymous click listeners reach the dialog.
        final DialogPlus plus = successDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK dismisses the dialog and finishes the host activity; the cancel icon only
                // dismisses, leaving the emptied form open.
                plus.dismiss();
                getActivity().finish();
            }
        });
    }

    /**
     * Returns every spinner to position 0 and clears all inputs, leaving the product label, image
     * and mSelecCatObj as they are. A state or district spinner moving to 0 reaches its selection
     * handler, which rebuilds the dependent list with only its placeholder.
     */
    private void refreshFields(){
        spUnit.setSelection(0);
        spUnitOfRate.setSelection(0);
        spBuyerState.setSelection(0);
        spBuyerDistc.setSelection(0);
        spBuyerTaluka.setSelection(0);
        etFromPrice.setText("");
        etToPrice.setText("");
        etByerQuantity.setText("");
        etByerVariety.setText("");
        etByerGrade.setText("");
        etByerKeyFeature.setText("");
        etBuyerVillage.setText("");
        etBuyerEmail.setText("");
        etBuyerContact.setText("");
    }

    /**
     * Hides the product image, which postAdValidation reads as no product chosen, and resets the
     * label to the translated PRODUCT.
     */
    private void refreshImageView(){
        if (mHashMap != null)
            txtBuyerProduct.setText(mHashMap.get("Product".toLowerCase()) == null ? "PRODUCT" :  mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));
        else txtBuyerProduct.setText("PRODUCT");
        imgProductView.setVisibility(View.GONE);
    }

    /**
     * Only the state and district spinners registered this listener; each id routes to its handler
     * with the new position.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.spBuyerState:
                spinnerStateItemSelection(position);
                break;
            case R.id.spBuyerCity:
                spinnerDistcItemSelection(position);
                break;
        }
    }

    /**
     * No action is taken when a spinner reports nothing selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Position 0 resets the district list to its placeholder alone. A real state whose English
     * name matches selectedStateName reuses the saved district list and position without a
     * request; this is the path a rotation takes. Any other state fetches its districts. The saved
     * name persists after any save, so the same match also applies later in the fragment's life.
     */
    public void spinnerStateItemSelection(int pos){
        if (pos > 0){
            LocationSpinnerObj mStateObj = (LocationSpinnerObj)spBuyerState.getSelectedItem();
            if (mBuyerParceable != null && mBuyerParceable.selectedStateName != null && mBuyerParceable.selectedStateName.equalsIgnoreCase(mStateObj.valueInEnglish)){
                distList.clear();distList = (ArrayList<LocationSpinnerObj>)mBuyerParceable.districtList.clone();
                // An empty saved list gets a placeholder, so position 0 still means nothing
                // chosen.
                if (distList.size() < 1){
                    distSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null)
                        distSpinnerObj.valueInLocale =  mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                    distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                    distSpinnerObj.id = -1;
                    distList.add(0,distSpinnerObj);
                }
                MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, distList);
                spBuyerDistc.setAdapter(distcAdap);
                // This selection reaches spinnerDistcItemSelection, which restores the saved
                // taluka list the same way.
                spBuyerDistc.setSelection(mBuyerParceable.districtPos);
            }else {
                getLocationDistrict(Integer.toString(mStateObj.id));
            }
        }else{
            // distList is cleared in place and a new adapter is installed, so any earlier district
            // choice disappears from the spinner.
            distSpinnerObj = new LocationSpinnerObj(); distSpinnerObj.id = -1;
            if (mHashMap != null)
                distSpinnerObj.valueInLocale =  mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
            else distSpinnerObj.valueInLocale = "SELECT DISTRICT";
            distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
            distList.clear(); distList.add(0,distSpinnerObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, distList);
            spBuyerDistc.setAdapter(distcAdap);
        }
    }
    /**
     * Mirrors the state handler one level down. Position 0 leaves only the taluka placeholder, and
     * a district whose English name matches the saved one reuses the saved taluka list and
     * position. Any other district fetches its talukas.
     */
    public void spinnerDistcItemSelection(int pos){
        if (pos > 0){
            LocationSpinnerObj mDistObj = (LocationSpinnerObj)spBuyerDistc.getSelectedItem();
            if (mBuyerParceable != null && mBuyerParceable.selectedDistName != null && mBuyerParceable.selectedDistName.equalsIgnoreCase(mDistObj.valueInEnglish)){
                // clear() empties the current list object before the saved clone replaces it.
                talukaList.clear();talukaList = (ArrayList<LocationSpinnerObj>)mBuyerParceable.talukaList.clone();
                if (talukaList.size() < 1){
                    talukaSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null){
                        String selectInLocale =  mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);
                        String talukaInLocale =  mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale);
                        talukaSpinnerObj.valueInLocale =  selectInLocale.concat(" ").concat(talukaInLocale);
                    }
                    talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
                    talukaSpinnerObj.id = -1;
                    talukaList.add(0,talukaSpinnerObj);
                }
                MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, talukaList);
                spBuyerTaluka.setAdapter(talukaAdap);
                spBuyerTaluka.setSelection(mBuyerParceable.talukSelectedPos);
            }else {
                // The district id goes to the server as a string; a placeholder's -1 never reaches
                // here because the position is above 0.
                getLocationTaluka(Integer.toString(mDistObj.id));
            }
        }else{
            talukaSpinnerObj = new LocationSpinnerObj();
            if (mHashMap != null){
                String selectInLocale =  mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);
                String talukaInLocale =  mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale);
                talukaSpinnerObj.valueInLocale =  selectInLocale.concat(" ").concat(talukaInLocale);
            } else talukaSpinnerObj.valueInLocale = "SELECT TALUKA";
            talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
            talukaList.clear(); talukaList.add(0,talukaSpinnerObj);
            MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext,R.layout.spinner_buysell, talukaList);
            spBuyerTaluka.setAdapter(talukaAdap);
        }
    }

    /**
     * Compares two objects by a field that type selects. Type 0 compares StringWithTag tags; types
     * 1, 2 and 3 compare the valueInLocale of LocaleSpinnerObj, LocationSpinnerObj and
     * WeatherSpinnerObj; type 4 compares plain strings. Both arguments are cast to that class, so
     * a list of another class throws ClassCastException. Any other type returns 0 for every pair,
     * and the stable Collections.sort then keeps the existing order.
     */
    public class MyComparator implements Comparator<Object>
    {
        /**
         * Type code 2, used by getLocationDistrict to sort district entries.
         */
        static final int LocationSpinner = 2;
        /**
         * Set once in the constructor.
         */
        int type;
        public MyComparator(int type){
            this.type = type;
        }
        /**
         * String.compareTo is case-sensitive and compares UTF-16 code units, so "B" (66) sorts
         * before "a" (97).
         */
        public int compare(Object o1, Object o2)
        {
            int ret = 0;
            if (type == 0)
            {
                UtilsMethods.StringWithTag w_o1 = (UtilsMethods.StringWithTag)o1;
                UtilsMethods.StringWithTag w_o2 = (UtilsMethods.StringWithTag)o2;
                ret = w_o1.tag.compareTo(w_o2.tag);
            }
            else if (type == 1)
            {
                LocaleSpinnerObj w_o1 = (LocaleSpinnerObj)o1;
                LocaleSpinnerObj w_o2 = (LocaleSpinnerObj)o2;
                ret = w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }
            else if(type == LocationSpinner)
            {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj)o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj)o2;
                ret = w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }
            else if(type == 3)
            {
                WeatherSpinnerObj w_o1 = (WeatherSpinnerObj)o1;
                WeatherSpinnerObj w_o2 = (WeatherSpinnerObj)o2;
                ret = w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            }
            else if(type == 4)
            {
                String w_o1 = (String)o1;
                String w_o2 = (String)o2;
                ret = w_o1.compareTo(w_o2);
            }
            return ret;
        }
    }

}
