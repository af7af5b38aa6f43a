/*
 * Runs the form for posting a seller advertisement: the user picks a product in ProductActivity,
 * sets availability, an optional expected date, price, quantity and units, chooses state, district
 * and taluka, and adds village, contact details and an optional photo. Unit and state lists, GPS
 * coordinates and reset requests arrive as EventBus events, while districts and talukas are
 * fetched from the server each time the parent spinner changes. Posting runs postAdValidation,
 * then uploadImageToServer when a photo is set, then postSellerAd, which sends the JSON built by
 * getSellerAddObj. Labels come from a translation map keyed by lowercased English text, with the
 * English text as fallback. Across re-creation a BusinSellerParceable snapshot lets the cascading
 * spinners reuse saved lists instead of fetching them again.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.onDialogCallback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.BuyerSellerRefreshEvent;
import com.LanlaRel.managers.events.buysellmodule.BuyerUnitsEvent;
import com.LanlaRel.managers.events.buysellmodule.GeoLocationEvent;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.events.buysellmodule.SelectProductSellerEvent;
import com.LanlaRel.managers.serverobjects.GpsObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.BusinSellerParceable;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.CategoryObj;
import com.LanlaRel.managers.serverobjects.buysellmoduleobj.UserLocationStateObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.Constants;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, dispatched by view id in onClick, and as the
 * selection listener for the state and district spinners only; the availability spinner has its
 * own anonymous listener and the taluka and unit spinners have none.
 */
public class BuyerSellerFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    EditText etExpectedDate, etSellerPrice, etSellerQuantity, etSellerVariety, etSellerGrade, etSellerKeyFeature, etSellerVillage, etSellerEmail, etSellerContact;

    ImageView imgPlusBasic, imgMinusBasic, imgPlusContact, imgMinusContact, imgProductView, imgSeller, imageDelete;

    /**
     * Created in onCreateView with a fixed US locale, so the expected date is always written as
     * day-month-year digits whatever the device language.
     */
    private SimpleDateFormat dateFormatter;

    /**
     * Built in onCreateView with today's date preselected and opened from onClick when the
     * expected-date field is tapped.
     */
    private DatePickerDialog dobDatePickerDialog1;

    /**
     * ltExpectedDate holds the expected-date row, which the availability listener shows only for
     * spinner position 2; the two detail layouts are the collapsible sections toggled by their
     * headers.
     */
    LinearLayout ltSellerBasicInfoHeader, ltSellerBasicInfoDetail, ltSellerCtactInfoDetail, ltSellerCtactInfoHeader, ltExpectedDate, ltProduct;

    TextView txtBasicInfoHeader, txtContactInfoHeader, txtPriceLb, txtSellerProductName;

    Context mContext;

    public Map<Integer, String> distMap = new TreeMap<Integer, String>();

    /**
     * Each location list keeps a placeholder entry at index 0; validation treats position 0 as
     * "nothing chosen" and every sort here starts at index 1 so the placeholder stays first.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();

    public ArrayList<LocationSpinnerObj> distList = new ArrayList<>();

    public ArrayList<LocationSpinnerObj> talukaList = new ArrayList<>();

    /**
     * Default English validation messages; onCreateView overwrites each one with the translation
     * stored under its lowercased text, e.g. the key "please select product", which is why these
     * fields are not final.
     */
    public String SELECT_PRODUCT_VALID = "Please select product", SELECT_AVAILABILITY = "Please select availability", SELECT_EXPECTED_DATE = "Please select expected date", ENTER_PRICE_VALID = "Please enter price",
            VALID_PRICE = "Please enter valid price", ENTER_QUANT_VALID = "Please enter quantity", SELECT_UNIT_MEASURE_VALID = "Please select Unit Of Mesurment",
            SELECT_STATE_VALID = "Please select state", SELECT_DIST_VALID = "Please select district", SELECT_TALUKA_VALID = "Please select taluka", ENTER_VILLAGE = "Please enter village",
            ENTER_CONTACT_VENUE = "Please enter contact no", EMAIL_VALID = "Please enter valid email";

    /**
     * The two *_HEADER strings are both the lookup keys and the fallback text for the section
     * titles; the two *_VISIBLE strings are bundle keys whose values are the strings "true" or
     * "false".
     */
    public static final String BASIC_INFO_HEADER = "BASIC INFORMATION";
    public static final String BASIC_INFO_VISIBLE = "BasicInfoVisible";
    public static final String CONTACT_INFO_HEADER = "CONTACT INFORMATION";
    public static final String CONTACT_INFO_VISIBLE = "ContactInfoVisible";
    Typeface boldFont, mediumFont, regularFont;
    Button btnPostAdd;
    Locale savedLocale;
    View rootView = null;
    SearchableSpinner spSellerState, spSellerDistc, spSellerTaluka, spUnit, spUnitOfRate, spSellerAvailb;
    /**
     * Both lists start with one placeholder entry and are replaced wholesale when a
     * BuyerUnitsEvent arrives; the unit-of-rate list ends up as the same units with its own
     * "SELECT" placeholder in front.
     */
    ArrayList<UtilsMethods.StringWithTag> mUnitsList = new ArrayList<>(), mUnitsOfRateList = new ArrayList<>();

    int statePos = 0, distId = 0;
    /**
     * Stay at 0.0 until a GeoLocationEvent arrives, and getSellerAddObj sends whatever values they
     * hold at posting time.
     */
    Double currentLatitiude = 0.0, currentLongitude = 0.0;
    /**
     * The product chosen in ProductActivity, set by SelectProductSellerEvent or restored from the
     * saved snapshot; its catId is sent as CategoryId.
     */
    CategoryObj mSelecCatObj = new CategoryObj();

    DialogPlus selectImageOptions;
    String productName = "";
    /**
     * Index in the sorted district list whose id matches the logged-in user's district; it is
     * applied only once, by mappedDistcVal on the first run.
     */
    int savedDistPos = 0;

    LocationSpinnerObj stateSpinnerObj, distSpinnerObj, talukaSpinnerObj;
    /**
     * Case-insensitive so lookups match regardless of key casing; onCreate replaces it with the
     * saved locale labels when they exist, otherwise this empty map stays and every lookup falls
     * back to English.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    LoginUserObj mLoginObj;

    /**
     * True until mappedDistcVal applies the user's district once; while it is true, district and
     * taluka loads do not show a progress dialog. It is carried through the saved snapshot so a
     * re-created fragment does not reapply the default district.
     */
    Boolean isFirstRun = true;

    UserLocationStateObj mLocStateObj = new UserLocationStateObj();
    /**
     * Snapshot filled by onSaveInstanceState and replaced in onActivityCreated; the spinner
     * selection methods compare its saved state and district names against the current choice to
     * reuse its cached lists.
     */
    BusinSellerParceable mBusinSellerParceable = new BusinSellerParceable();

    public static final String BUSIN_BUYER_PARCEABLE = "BUSIN_BUYER_PARCEABLE";

    /**
     * Hides the keyboard and returns false, so the touch is not consumed and the view still
     * handles it as usual.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftKeyOnSpinner();
            return false;
        }
    };
    /**
     * Every editable field of the form, filled in onCreateView; hideSoftKeyOnSpinner walks it to
     * find the focused one.
     */
    private ArrayList<EditText> editTextList;

    /**
     * JSON keys read from each element of the district and taluka arrays returned by the server.
     */
    public static final String DISTRICT_LOCATION_ID = "LocationId";
    public static final String DISTRICT_LOCATION_NAME = "Location";

    public static final String TALUKA_LOCATION_ID = "Talukaid";
    public static final String TALUKA_LOCATION_NAME = "TalukaName";
    /**
     * The photo last picked from the camera or gallery; it is saved for re-creation only while
     * imgSeller is not tagged "BlankImage".
     */
    private Uri sellerImageUri;
    /**
     * Server file name returned by uploadImageToServer, sent as "Image" when postSellerAd(true)
     * runs.
     */
    private String uploadedFilePath = "";

    /**
     * Loads fonts, the user's language, the translation map and the login response before any view
     * exists, because onCreateView reads all of them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity; later code casts it to Activity for progress dialogs, the keyboard
        // and orientation locking.
        mContext = getActivity();

        editTextList = new ArrayList<>();

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();

        // savedLocale stays null when no language has been saved.
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        // Read later only for userDistrictId, which picks the default district.
        mLoginObj = lanlaRel.getLoginResponse();
    }

    /**
     * Inflates the form, gives every spinner a placeholder entry, applies translated labels and
     * messages, and wires listeners; the real unit and state lists come later through EventBus.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_busin_seller, container, false);

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        imgPlusBasic = (ImageView) rootView.findViewById(R.id.imgPlusBasic);
        imgMinusBasic = (ImageView) rootView.findViewById(R.id.imgMinusBasic);
        imgPlusContact = (ImageView) rootView.findViewById(R.id.imgPlusContact);
        imgMinusContact = (ImageView) rootView.findViewById(R.id.imgMinusContact);
        ltExpectedDate = (LinearLayout) rootView.findViewById(R.id.ltExpectedDate);
        ltProduct = (LinearLayout) rootView.findViewById(R.id.ltProduct);
        ltProduct.setOnClickListener(this);

        imgProductView = (ImageView) rootView.findViewById(R.id.imgProductView);

        txtBasicInfoHeader = (TextView) rootView.findViewById(R.id.txtBasicInfoHeader);
        txtContactInfoHeader = (TextView) rootView.findViewById(R.id.txtCtInfoHeader);
        txtBasicInfoHeader.setTypeface(mediumFont);
        txtContactInfoHeader.setTypeface(mediumFont);

        ltSellerBasicInfoHeader = (LinearLayout) rootView.findViewById(R.id.ltSellerInfoHeader);
        ltSellerBasicInfoDetail = (LinearLayout) rootView.findViewById(R.id.ltSellerInfoDetail);
        ltSellerBasicInfoHeader.setOnClickListener(this);

        ltSellerCtactInfoHeader = (LinearLayout) rootView.findViewById(R.id.ltContactInfoHeader);
        ltSellerCtactInfoDetail = (LinearLayout) rootView.findViewById(R.id.ltContactInfoDetail);
        ltSellerCtactInfoHeader.setOnClickListener(this);

        spUnitOfRate = (SearchableSpinner) rootView.findViewById(R.id.spSllerSelectUnit);
        spUnit = (SearchableSpinner) rootView.findViewById(R.id.spSellerNoOfUnit);

        // The unit-of-rate spinner starts with one placeholder whose key is -1; getSellerAddObj
        // sends 0 instead of a key while this placeholder is selected.
        mUnitsOfRateList.clear();
        if (mHashMap != null) {
            mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag((
                    -1), (mHashMap.get("select") == null ? "SELECT" : mHashMap.get("SELECT".toLowerCase()).toUpperCase(savedLocale))));
        } else {
            mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag((
                    -1), "SELECT"));
        }

        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitOfRate = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_sell_unit, mUnitsOfRateList);
        spUnitOfRate.setAdapter(unitOfRate);

        //Units Spinner
        mUnitsList.clear();

        // Placeholder for the unit spinner; validation rejects position 0 here, unlike the
        // unit-of-rate spinner.
        if (mHashMap != null) {
            mUnitsList.add(0, new UtilsMethods.StringWithTag((
                    -1), (mHashMap.get("Unit".toLowerCase()) == null ? "UNIT" : mHashMap.get("Unit".toLowerCase()).toUpperCase(savedLocale))));
        } else {
            mUnitsList.add(0, new UtilsMethods.StringWithTag((
                    -1), "UNIT"));
        }

        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, mUnitsList);
        spUnit.setAdapter(unitAdap);

        spSellerState = (SearchableSpinner) rootView.findViewById(R.id.spSellerState);
        spSellerDistc = (SearchableSpinner) rootView.findViewById(R.id.spSellerCity);
        spSellerTaluka = (SearchableSpinner) rootView.findViewById(R.id.spSellerTaluka);

        stateList = new ArrayList<>();

        stateSpinnerObj = new LocationSpinnerObj();

        // Only the display text is translated; valueInEnglish stays "SELECT STATE" and id -1 marks
        // the entry as no state.
        if (mHashMap != null) {
            stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
        }

        stateSpinnerObj.valueInEnglish = "SELECT STATE";
        stateSpinnerObj.id = -1;
        stateList.add(0, stateSpinnerObj);

        MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, stateList);
        spSellerState.setAdapter(stateAdap);

        // clear is used rather than a new list, so a view re-created by the same fragment instance
        // starts from an empty district list.
        distList.clear();

        distSpinnerObj = new LocationSpinnerObj();

        if (mHashMap != null) {
            distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
        }

        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
        distSpinnerObj.id = -1;
        distList.add(0, distSpinnerObj);

        MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
        spSellerDistc.setAdapter(distcAdap);

        //Taluka spinner
        talukaList.clear();

        talukaSpinnerObj = new LocationSpinnerObj();

        if (mHashMap != null) {
            // The taluka placeholder joins two separate lookups with a space; with neither key
            // present the result is "SELECT TALUKA".
            talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale));
        }

        talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
        talukaSpinnerObj.id = -1;
        talukaList.add(0, talukaSpinnerObj);

        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, talukaList);
        spSellerTaluka.setAdapter(talukaAdap);

        spSellerAvailb = (SearchableSpinner) rootView.findViewById(R.id.spSellerAvailb);

        imageDelete = (ImageView) rootView.findViewById(R.id.imageDelete);
        imageDelete.setOnClickListener(this);
        // The delete button stays hidden until setImageFromUri shows a photo; the "BlankImage" tag
        // on imgSeller means no photo, and postAdValidation and onSaveInstanceState both read it.
        imageDelete.setVisibility(View.GONE);

        imgSeller = (ImageView) rootView.findViewById(R.id.imgSeller);
        imgSeller.setOnClickListener(this);
        imgSeller.setTag("BlankImage");

        etSellerPrice = (EditText) rootView.findViewById(R.id.etSellerPrice);
        etSellerPrice.setTypeface(mediumFont);
        etSellerQuantity = (EditText) rootView.findViewById(R.id.etSellerQuantity);
        etSellerQuantity.setTypeface(mediumFont);
        etSellerVariety = (EditText) rootView.findViewById(R.id.etSellerVariety);
        etSellerVariety.setTypeface(mediumFont);
        etSellerGrade = (EditText) rootView.findViewById(R.id.etSellerGrade);
        etSellerGrade.setTypeface(mediumFont);
        etSellerKeyFeature = (EditText) rootView.findViewById(R.id.etSellerKeyFeature);
        etSellerKeyFeature.setTypeface(mediumFont);
        etSellerVillage = (EditText) rootView.findViewById(R.id.etSellerVillage);
        etSellerVillage.setTypeface(mediumFont);
        etSellerEmail = (EditText) rootView.findViewById(R.id.etSellerEmail);
        etSellerEmail.setTypeface(mediumFont);
        etSellerContact = (EditText) rootView.findViewById(R.id.etSellerContact);
        etSellerContact.setTypeface(mediumFont);

        etExpectedDate = (EditText) rootView.findViewById(R.id.etExpectedDate);
        etExpectedDate.setTypeface(mediumFont);
        etExpectedDate.setOnClickListener(this);

        Calendar newCalendar1 = Calendar.getInstance();

        // On a pick, the chosen date is formatted into the field; Calendar months are zero-based,
        // so dayOfMonth 5 with monthOfYear 2 is written as 05-03 followed by the four-digit year.
        dobDatePickerDialog1 = new DatePickerDialog(mContext, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                etExpectedDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));

        txtPriceLb = (TextView) rootView.findViewById(R.id.txtPriceLb);
        txtPriceLb.setTypeface(mediumFont);
        txtSellerProductName = (TextView) rootView.findViewById(R.id.txtSellerProduct);
        txtSellerProductName.setTypeface(mediumFont);

        btnPostAdd = (Button) rootView.findViewById(R.id.btnPostSellerAd);
        btnPostAdd.setTypeface(regularFont);
        btnPostAdd.setOnClickListener(this);

        // Availability choices come from a string resource; valueInEnglish keeps the resource text
        // for the request and the "Later" check, while the display text is the translation or the
        // resource text uppercased.
        String[] availbArray = getResources().getStringArray(R.array.seller_availb);

        ArrayList<WeatherSpinnerObj> availbList = new ArrayList<>();

        for (int i = 0; i < availbArray.length; i++) {
            WeatherSpinnerObj mSpinObj = new WeatherSpinnerObj();

            String value = availbArray[i];

            mSpinObj.valueInEnglish = availbArray[i];
            mSpinObj.valueInLocale = availbArray[i];

            if (mHashMap != null) {
                mSpinObj.valueInLocale = mHashMap.get(value.toLowerCase()) == null ? availbArray[i].toUpperCase(savedLocale) : (mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale));
            }
            availbList.add(mSpinObj);
        }

        //sort
        if (availbList.size() > 1) {
            Collections.sort(availbList.subList(1, availbList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.WeatherSpinner));
        }

        MyCustomSpinnerAdap<WeatherSpinnerObj> availAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, availbList);
        spSellerAvailb.setAdapter(availAdap);

        spSellerAvailb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is counted after the locale sort above, so which entry sits at
                // index 2 depends on the translated labels.
                if (position == 2) {
                    ltExpectedDate.setVisibility(View.VISIBLE);
                } else {
                    ltExpectedDate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // State and district changes drive the cascade: a state selection loads or restores
        // districts, a district selection loads or restores talukas.
        spSellerState.setOnItemSelectedListener(this);
        spSellerDistc.setOnItemSelectedListener(this);

        // Every label falls back to its English text when the map has no entry for the lowercased
        // key.
        if (mHashMap != null) {
            txtBasicInfoHeader.setText(mHashMap.get(BASIC_INFO_HEADER.toLowerCase()) == null ? BASIC_INFO_HEADER : mHashMap.get(BASIC_INFO_HEADER.toLowerCase()));
            txtContactInfoHeader.setText(mHashMap.get(CONTACT_INFO_HEADER.toLowerCase()) == null ? CONTACT_INFO_HEADER : mHashMap.get(CONTACT_INFO_HEADER.toLowerCase()));
            btnPostAdd.setText(mHashMap.get("Post Ad".toLowerCase()) == null ? "Post Ad" : mHashMap.get("Post Ad".toLowerCase()));
            txtPriceLb.setText(mHashMap.get("Price".toLowerCase()) == null ? "PRICE" : mHashMap.get("Price".toLowerCase()).toUpperCase(savedLocale));
            txtSellerProductName.setText(mHashMap.get("Product".toLowerCase()) == null ? "PRODUCT" : mHashMap.get("PRODUCT".toLowerCase()).toUpperCase(savedLocale));
            etSellerQuantity.setHint(mHashMap.get("QUANTITY".toLowerCase()) == null ? "QUANTITY" : mHashMap.get("QUANTITY".toLowerCase()).toUpperCase(savedLocale));
            etSellerVariety.setHint(mHashMap.get("VARIETY".toLowerCase()) == null ? "VARIETY" : mHashMap.get("VARIETY".toLowerCase()).toUpperCase(savedLocale));
            etSellerGrade.setHint(mHashMap.get("GRADE".toLowerCase()) == null ? "GRADE" : mHashMap.get("GRADE".toLowerCase()).toUpperCase(savedLocale));
            etSellerKeyFeature.setHint(mHashMap.get("KEY FEATURE".toLowerCase()) == null ? "KEY FEATURE" : mHashMap.get("KEY FEATURE".toLowerCase()).toUpperCase(savedLocale));
            etSellerVillage.setHint(mHashMap.get("VILLAGE".toLowerCase()) == null ? "VILLAGE" : mHashMap.get("VILLAGE".toLowerCase()).toUpperCase(savedLocale));
            etSellerEmail.setHint(mHashMap.get("EMAIL".toLowerCase()) == null ? "EMAIL" : mHashMap.get("EMAIL".toLowerCase()).toUpperCase(savedLocale));
            etSellerContact.setHint((mHashMap.get("CONTACT".toLowerCase()) == null ? "CONTACT" : mHashMap.get("CONTACT".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Number".toLowerCase()) == null ? "NUMBER" : mHashMap.get("Number".toLowerCase()).toUpperCase(savedLocale)));
            // This call sets the hint the user ends up seeing, replacing the one set just above.
            etSellerContact.setHint(UtilsMethods.getTranslate("Contact Number"));
            etExpectedDate.setHint(mHashMap.get("EXPECTED DATE".toLowerCase()) == null ? "EXPECTED DATE" : mHashMap.get("EXPECTED DATE".toLowerCase()).toUpperCase(savedLocale));

            // Each message is looked up under its own lowercased English text, so a missing
            // translation leaves the English default in place.
            SELECT_PRODUCT_VALID = mHashMap.get(SELECT_PRODUCT_VALID.toLowerCase()) == null ? SELECT_PRODUCT_VALID : mHashMap.get(SELECT_PRODUCT_VALID.toLowerCase());
            SELECT_AVAILABILITY = mHashMap.get(SELECT_AVAILABILITY.toLowerCase()) == null ? SELECT_AVAILABILITY : mHashMap.get(SELECT_AVAILABILITY.toLowerCase());
            SELECT_EXPECTED_DATE = mHashMap.get(SELECT_EXPECTED_DATE.toLowerCase()) == null ? SELECT_EXPECTED_DATE : mHashMap.get(SELECT_EXPECTED_DATE.toLowerCase());
            ENTER_PRICE_VALID = mHashMap.get(ENTER_PRICE_VALID.toLowerCase()) == null ? ENTER_PRICE_VALID : mHashMap.get(ENTER_PRICE_VALID.toLowerCase());
            VALID_PRICE = mHashMap.get(VALID_PRICE.toLowerCase()) == null ? VALID_PRICE : mHashMap.get(VALID_PRICE.toLowerCase());
            ENTER_QUANT_VALID = mHashMap.get(ENTER_QUANT_VALID.toLowerCase()) == null ? ENTER_QUANT_VALID : mHashMap.get(ENTER_QUANT_VALID.toLowerCase());
            SELECT_UNIT_MEASURE_VALID = mHashMap.get(SELECT_UNIT_MEASURE_VALID.toLowerCase()) == null ? SELECT_UNIT_MEASURE_VALID : mHashMap.get(SELECT_UNIT_MEASURE_VALID.toLowerCase());
            SELECT_STATE_VALID = mHashMap.get(SELECT_STATE_VALID.toLowerCase()) == null ? SELECT_STATE_VALID : mHashMap.get(SELECT_STATE_VALID.toLowerCase());
            SELECT_DIST_VALID = mHashMap.get(SELECT_DIST_VALID.toLowerCase()) == null ? SELECT_DIST_VALID : mHashMap.get(SELECT_DIST_VALID.toLowerCase());
            ENTER_VILLAGE = mHashMap.get(ENTER_VILLAGE.toLowerCase()) == null ? ENTER_VILLAGE : mHashMap.get(ENTER_VILLAGE.toLowerCase());
            SELECT_TALUKA_VALID = mHashMap.get(SELECT_TALUKA_VALID.toLowerCase()) == null ? SELECT_TALUKA_VALID : mHashMap.get(SELECT_TALUKA_VALID.toLowerCase());
            ENTER_CONTACT_VENUE = mHashMap.get(ENTER_CONTACT_VENUE.toLowerCase()) == null ? ENTER_CONTACT_VENUE : mHashMap.get(ENTER_CONTACT_VENUE.toLowerCase());
            EMAIL_VALID = mHashMap.get(EMAIL_VALID.toLowerCase()) == null ? EMAIL_VALID : mHashMap.get(EMAIL_VALID.toLowerCase());
        }

        editTextList.add(etSellerPrice);
        editTextList.add(etSellerQuantity);
        editTextList.add(etSellerVariety);
        editTextList.add(etSellerGrade);
        editTextList.add(etSellerKeyFeature);
        editTextList.add(etSellerVillage);
        editTextList.add(etSellerEmail);
        editTextList.add(etSellerContact);
        editTextList.add(etExpectedDate);

        // A null bundle means a fresh creation, so the page view is logged once and not again
        // after a rotation.
        if (savedInstanceState == null) {
            TrackingApi.getInstance().insertPageLog("Add Seller", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Add Seller");
        }
        return rootView;
    }

    /**
     * Hides the keyboard from whichever listed field currently has focus; it calls getActivity, so
     * it only works while the fragment is attached.
     */
    public void hideSoftKeyOnSpinner() {
        for (EditText backEvent : editTextList) {
            if (backEvent.hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(backEvent.getWindowToken(), 0);
            }
        }
    }

    /**
     * On re-creation this restores the product, availability, section states and photo from the
     * bundle; on a fresh start it removes the private "BUYSELL" directory, the same name later
     * passed to getCaptureImageFileUri.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // The restored snapshot replaces the field, so the later state and district selections
            // compare against the saved names and can reuse the saved lists.
            BusinSellerParceable myBusinSellerParceable = savedInstanceState.getParcelable(BUSIN_BUYER_PARCEABLE);
            mBusinSellerParceable = myBusinSellerParceable;

            mSelecCatObj = mBusinSellerParceable.mCatObj;
            // Restoring the flag stops a re-created fragment from reapplying the user's default
            // district over the saved choice.
            isFirstRun = mBusinSellerParceable.isFirstRun;

            if (mBusinSellerParceable.isImgProductVisible) {
                imgProductView.setVisibility(View.VISIBLE);
                txtSellerProductName.setText(mBusinSellerParceable.productName);

                // The product picture is reloaded from the saved category's image URL, because
                // only the object and a visibility flag were saved.
                Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);

                try {
                    Glide
                            .with(mContext)
                            .load(commodityUri)
                            .skipMemoryCache(true)
                            .dontAnimate()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.loading_icon)
                            .error(R.drawable.no_image)
                            .into(imgProductView);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                    }
                }
            } else
                imgProductView.setVisibility(View.GONE);

            // The availability list is built synchronously in onCreateView, so its saved position
            // can be applied at once, unlike the state and unit lists, which wait for their
            // events.
            spSellerAvailb.setSelection(myBusinSellerParceable.avalilSpinPos);

            String basicInfoVal = savedInstanceState.getString(BASIC_INFO_VISIBLE);
            String contactInfoVal = savedInstanceState.getString(CONTACT_INFO_VISIBLE);

            // A missing key counts as collapsed, which puts back the plus icon and hides the
            // details.
            if (basicInfoVal != null && basicInfoVal.equals("true")) {
                ltSellerBasicInfoDetail.setVisibility(View.VISIBLE);
                imgPlusBasic.setVisibility(View.GONE);
                imgMinusBasic.setVisibility(View.VISIBLE);
            } else {
                ltSellerBasicInfoDetail.setVisibility(View.GONE);
                imgPlusBasic.setVisibility(View.VISIBLE);
                imgMinusBasic.setVisibility(View.GONE);
            }

            if (contactInfoVal != null && contactInfoVal.equals("true")) {
                ltSellerCtactInfoDetail.setVisibility(View.VISIBLE);
                imgPlusContact.setVisibility(View.GONE);
                imgMinusContact.setVisibility(View.VISIBLE);
            } else {
                ltSellerCtactInfoDetail.setVisibility(View.GONE);
                imgPlusContact.setVisibility(View.VISIBLE);
                imgMinusContact.setVisibility(View.GONE);
            }

            // The photo is put back through setImageFromUri, which also restores the "FilledImage"
            // tag and the delete button.
            if (savedInstanceState.getParcelable("SellerImgUri") != null) {
                sellerImageUri = savedInstanceState.getParcelable("SellerImgUri");

                if (sellerImageUri != null)
                    setImageFromUri(sellerImageUri, imgSeller);
            }
        } else {
            // File.delete removes a directory only when it is empty, so this succeeds only if the
            // folder holds no files.
            ContextWrapper cw = new ContextWrapper(mContext);
            File finalFile = cw.getDir("BUYSELL", Context.MODE_PRIVATE);

            if (finalFile != null && finalFile.exists())
                finalFile.delete();
        }
    }

    /**
     * Saves spinner positions, the English names of the chosen state and district, shallow copies
     * of the district and taluka lists, the product and the flags that onActivityCreated and the
     * event handlers read back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LocationSpinnerObj mSpState = (LocationSpinnerObj) spSellerState.getSelectedItem();
        LocationSpinnerObj mSpDisct = (LocationSpinnerObj) spSellerDistc.getSelectedItem();
        LocationSpinnerObj selectedItem = ((LocationSpinnerObj) spSellerTaluka.getSelectedItem());

        mBusinSellerParceable.statePos = spSellerState.getSelectedItemPosition();
        mBusinSellerParceable.districtPos = spSellerDistc.getSelectedItemPosition();
        mBusinSellerParceable.talukSelectedPos = spSellerTaluka.getSelectedItemPosition();
        // These names are compared later in spinnerStateItemSelection and
        // spinnerDistcItemSelection to decide whether the cached lists still fit the current
        // choice.
        mBusinSellerParceable.selectedStateName = mSpState.valueInEnglish;
        mBusinSellerParceable.selectedDistName = mSpDisct.valueInEnglish;
        mBusinSellerParceable.districtList = (ArrayList<LocationSpinnerObj>) distList.clone();
        mBusinSellerParceable.talukaList = (ArrayList<LocationSpinnerObj>) talukaList.clone();
        mBusinSellerParceable.unitSelecPos = spUnit.getSelectedItemPosition();
        mBusinSellerParceable.otherUnitPos = spUnitOfRate.getSelectedItemPosition();
        mBusinSellerParceable.avalilSpinPos = spSellerAvailb.getSelectedItemPosition();
        mBusinSellerParceable.productName = txtSellerProductName.getText().toString();
        mBusinSellerParceable.mCatObj = mSelecCatObj;
        mBusinSellerParceable.isImgProductVisible = (imgProductView.getVisibility() == View.VISIBLE);
        // Marks the snapshot as coming from a save, which the unit and state event handlers
        // require before reapplying saved positions.
        mBusinSellerParceable.isOrientationChanged = true;
        mBusinSellerParceable.isFirstRun = isFirstRun;
        outState.putParcelable(BUSIN_BUYER_PARCEABLE, mBusinSellerParceable);

        if (ltSellerBasicInfoDetail.getVisibility() == View.VISIBLE)
            outState.putString(BASIC_INFO_VISIBLE, "true");
        else
            outState.putString(BASIC_INFO_VISIBLE, "false");

        if (ltSellerCtactInfoDetail.getVisibility() == View.VISIBLE)
            outState.putString(CONTACT_INFO_VISIBLE, "true");
        else
            outState.putString(CONTACT_INFO_VISIBLE, "false");

        // After the delete button resets the tag, the old uri stays in the field but is not saved.
        if (!imgSeller.getTag().equals("BlankImage")) {
            if (sellerImageUri != null)
                outState.putParcelable("SellerImgUri", sellerImageUri);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.imageDelete:
                // Resetting the tag makes postAdValidation post without a photo; sellerImageUri is
                // left as it was and simply ignored.
                imgSeller.setTag("BlankImage");
                imgSeller.setImageResource(R.drawable.ask_expert_camera);
                imageDelete.setVisibility(View.GONE);
                imgSeller.setBackground(null);
                break;

            case R.id.ltProduct:
                // The chosen product comes back as a SelectProductSellerEvent; the fragment stays
                // registered from onStart until onDestroy, so it receives that event while
                // ProductActivity is in front.
                Intent prodActivity = new Intent(mContext, ProductActivity.class);
                prodActivity.putExtra("Context", "BuyerSellerFrag");
                startActivity(prodActivity);
                break;

            case R.id.ltContactInfoHeader:
                // Only VISIBLE and GONE are toggled, so a detail layout in any other state would
                // not change on a tap.
                if (ltSellerCtactInfoDetail.getVisibility() == View.VISIBLE) {
                    imgPlusContact.setVisibility(View.VISIBLE);
                    imgMinusContact.setVisibility(View.GONE);
                    ltSellerCtactInfoDetail.setVisibility(View.GONE);
                } else if (ltSellerCtactInfoDetail.getVisibility() == View.GONE) {
                    imgPlusContact.setVisibility(View.GONE);
                    imgMinusContact.setVisibility(View.VISIBLE);
                    ltSellerCtactInfoDetail.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btnPostSellerAd:
                postAdValidation();
                break;

            case R.id.ltSellerInfoHeader:
                if (ltSellerBasicInfoDetail.getVisibility() == View.VISIBLE) {
                    imgPlusBasic.setVisibility(View.VISIBLE);
                    imgMinusBasic.setVisibility(View.GONE);
                    ltSellerBasicInfoDetail.setVisibility(View.GONE);
                } else if (ltSellerBasicInfoDetail.getVisibility() == View.GONE) {
                    imgPlusBasic.setVisibility(View.GONE);
                    imgMinusBasic.setVisibility(View.VISIBLE);
                    ltSellerBasicInfoDetail.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.etExpectedDate:
                // The keyboard is hidden first so it does not remain on screen behind the date
                // picker.
                UtilsMethods.hideSoftKeyboard(((Activity) mContext));
                dobDatePickerDialog1.show();
                break;

            case R.id.imgSeller:
                UtilsMethods.showImageSelectOptions(mContext);
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and shows only the first failing message; product choice is
     * judged by whether imgProductView is visible. When every check passes, a photo tagged
     * "FilledImage" is encoded and uploaded before posting, otherwise the ad is posted without an
     * image.
     */
    private void postAdValidation() {
        if (imgProductView.getVisibility() == View.GONE) {
            lanlaRel.getInstance().showToast(SELECT_PRODUCT_VALID, Toast.LENGTH_SHORT);
        } else if (spSellerAvailb.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(SELECT_AVAILABILITY, Toast.LENGTH_SHORT);
        } else {
            WeatherSpinnerObj mValidSpinObj = (WeatherSpinnerObj) spSellerAvailb.getSelectedItem();

            // The expected date is required only when the selected availability's English value is
            // "Later", whether or not the date row is visible.
            if (mValidSpinObj != null && mValidSpinObj.valueInEnglish.equalsIgnoreCase("Later") && TextUtils.isEmpty(etExpectedDate.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(SELECT_EXPECTED_DATE, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(etSellerPrice.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(ENTER_PRICE_VALID, Toast.LENGTH_SHORT);
            } else if (UtilsMethods.tryParse(etSellerPrice.getText().toString().trim()) <= 0) {
                lanlaRel.getInstance().showToast(VALID_PRICE, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(etSellerQuantity.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(ENTER_QUANT_VALID, Toast.LENGTH_SHORT);
            } else if (spUnit.getSelectedItemPosition() == 0)
                lanlaRel.getInstance().showToast(SELECT_UNIT_MEASURE_VALID, Toast.LENGTH_SHORT);
            else if (spSellerState.getSelectedItemPosition() == 0)
                lanlaRel.getInstance().showToast(SELECT_STATE_VALID, Toast.LENGTH_SHORT);
            else if (spSellerDistc.getSelectedItemPosition() == 0)
                lanlaRel.getInstance().showToast(SELECT_DIST_VALID, Toast.LENGTH_SHORT);
            else if (spSellerTaluka.getSelectedItemPosition() == 0) {
                lanlaRel.getInstance().showToast(SELECT_TALUKA_VALID, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(etSellerVillage.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(ENTER_VILLAGE, Toast.LENGTH_SHORT);
            } else if (!TextUtils.isEmpty(etSellerEmail.getText().toString().trim()) && !UtilsMethods.isValidEmail(etSellerEmail.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(EMAIL_VALID, Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(etSellerContact.getText().toString().trim())) {
                lanlaRel.getInstance().showToast(ENTER_CONTACT_VENUE, Toast.LENGTH_SHORT);
            } else if (imgSeller.getTag().equals("FilledImage")) {
                // The helper returns "Error" for an image it considers too large; a null result
                // leads to nothing being posted and no message.
                String base64String = UtilsMethods.createBase64ImageString(imgSeller, mContext);

                if (base64String != null && base64String.equalsIgnoreCase("Error")) {
                    lanlaRel.getInstance().showToast("Image size is large, Please select another image", Toast.LENGTH_SHORT);
                } else if (base64String != null) {
                    uploadImageToServer("Market", base64String);
                }
            } else {
                postSellerAd(false);
            }
        }
    }

    /**
     * Builds the request body from the current widget state; location ids are sent as decimal
     * strings, e.g. id 12 as "12", and a JSONException returns the object filled up to that point.
     */
    public JSONObject getSellerAddObj(Boolean isImagePresent) {
        JSONObject mAddObj = new JSONObject();

        try {
            LocationSpinnerObj stateTag = (LocationSpinnerObj) spSellerState.getSelectedItem();
            LocationSpinnerObj distTag = (LocationSpinnerObj) spSellerDistc.getSelectedItem();
            LocationSpinnerObj talukaTag = (LocationSpinnerObj) spSellerTaluka.getSelectedItem();

            int unitOfRatePos = spUnitOfRate.getSelectedItemPosition();
            UtilsMethods.StringWithTag untiOfRateTag = (UtilsMethods.StringWithTag) spUnitOfRate.getItemAtPosition(unitOfRatePos);

            int unitPos = spUnit.getSelectedItemPosition();
            UtilsMethods.StringWithTag unitTag = (UtilsMethods.StringWithTag) spUnit.getItemAtPosition(unitPos);

            WeatherSpinnerObj mVailbSpinObj = (WeatherSpinnerObj) spSellerAvailb.getSelectedItem();

            mAddObj.put("CategoryId", mSelecCatObj.catId);
            mAddObj.put("commodityname", txtSellerProductName.getText().toString());
            mAddObj.put("Available", mVailbSpinObj.valueInEnglish);
            // The date text is sent whatever the availability, so a date picked before switching
            // to another availability is still included.
            if (etExpectedDate.getText() != null)
                mAddObj.put("ExpectedDate", etExpectedDate.getText().toString());
            else
                mAddObj.put("ExpectedDate", "");
            mAddObj.put("Price", etSellerPrice.getText().toString());

            // 0 stands for "no unit of rate" while the placeholder at position 0 is selected.
            if (unitOfRatePos > 0)
                mAddObj.put("UnitOfRate", untiOfRateTag.key);
            else
                mAddObj.put("UnitOfRate", 0);

            mAddObj.put("Quantity", etSellerQuantity.getText().toString());
            mAddObj.put("UnitId", unitTag.key);
            mAddObj.put("Variety", etSellerVariety.getText().toString());
            mAddObj.put("Grade", etSellerGrade.getText().toString());
            mAddObj.put("KeyFeatures", etSellerKeyFeature.getText().toString());
            mAddObj.put("Location", etSellerVillage.getText().toString());
            mAddObj.put("StateId", Integer.toString(stateTag.id));
            mAddObj.put("DistrictId", Integer.toString(distTag.id));
            mAddObj.put("talukaid", Integer.toString(talukaTag.id));
            mAddObj.put("emailid", etSellerEmail.getText().toString().trim());
            // Coordinates from the last GeoLocationEvent, or 0.0 when none arrived.
            mAddObj.put("Latitude", currentLatitiude);
            mAddObj.put("Longitude", currentLongitude);

            // The uploaded file name is used only for the call made after a successful upload;
            // otherwise an empty string is sent.
            if (isImagePresent) {
                mAddObj.put("Image", uploadedFilePath);
            } else {
                mAddObj.put("Image", "");
            }

            mAddObj.put("ContactVenue", etSellerContact.getText().toString());

            return mAddObj;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mAddObj;
    }

    /**
     * The server's reply is treated as success only when its "result" contains "Successfully".
     * Then the seller list is reloaded, the form and photo are cleared and the success dialog
     * shown. Any other reply dismisses the progress dialog and shows a message.
     */
    public void postSellerAd(Boolean isImagePresent) {
        // The progress dialog shown here is dismissed in both callbacks before anything else runs.
        lanlaRel.getInstance().showProgress(((Activity) mContext));

        // The body is built when the request starts, so it reflects the form and uploadedFilePath
        // at that moment.
        APIRequest.makePostJsonObjectRequest(APIManager.postSellerAd(lanlaRel.getInstance().getUserTokenId()), getSellerAddObj(isImagePresent), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                JSONObject object = (JSONObject) response;

                try {
                    // optString returns "" when "result" is missing, which counts as a failure.
                    String result = object.optString("result");
                    if (result.contains("Successfully")) {
                        CommonMethods.getSellerFromServer(mContext, "PostSeller");

                        // Resetting the state spinner to position 0 goes through
                        // spinnerStateItemSelection, which reduces the district list to its
                        // placeholder.
                        refreshFields();
                        refreshImageView();
                        showSuccessDialog();
                    } else {
                        // The server's own text is shown when present, otherwise a generic
                        // message.
                        lanlaRel.getInstance().showToast(TextUtils.isEmpty(result) ? "Unable to post ad, please try again" : result, Toast.LENGTH_SHORT);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a centred confirmation sized to the screen: 80% of the width in portrait and 62% in
     * landscape, e.g. 1080 px gives 1080 - 216 = 864 px, and 1920 px gives 1920 - 729 = 1191 px
     * after the int cast. The orientation is locked while the dialog is up.
     */
    private void showSuccessDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        final DialogPlus dialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.2 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // Sensor rotation is restored on dismiss only when the system
                            // auto-rotate setting is on (1); otherwise the locked orientation
                            // stays.
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {
            dialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (0.38 * screenWidth))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1)
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        // The orientation was locked to the current one just before this call, so the dialog is
        // not rebuilt by a rotation while it is showing.
        dialog.show();

        TextView txtDialogHeader = (TextView) dialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(mediumFont);

        TextView successLabel = (TextView) dialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(regularFont);

        ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) dialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);

        // The success text is looked up under "post ad successfully" and falls back to the English
        // text.
        String prefText = "Post Ad Successfully";

        if (mHashMap != null) {
            prefText = (mHashMap.get(prefText.toLowerCase()) == null) ? prefText : mHashMap.get((prefText.toLowerCase()));
            successLabel.setText(prefText);
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
        } else {
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }

        // The close icon only dismisses the dialog and leaves the activity open.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the private photo folder and finishes the host activity,
                // ending the posting flow.
                dialog.dismiss();

                ContextWrapper cw = new ContextWrapper(mContext);
                File finalFile = cw.getDir("BUYSELL", Context.MODE_PRIVATE);

                if (finalFile != null && finalFile.exists())
                    finalFile.delete();

                getActivity().finish();
            }
        });
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera or gallery pick leaves the current
     * photo as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity mActivity = getActivity();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera capture
                case Constants.ImageViewOne_From_Camera:
                    // The captured photo is stored under the "BUYSELL" directory name, the same
                    // folder cleared on a fresh start and after a confirmed post.
                    sellerImageUri = UtilsMethods.getCaptureImageFileUri(data, mContext, "BUYSELL");
                    setImageFromUri(sellerImageUri, imgSeller);
                    break;

                // gallery pick
                case Constants.ImageViewOne_From_Gallery:
                    Uri galleryUri = UtilsMethods.getImageUri(data);
                    // A gallery result without a usable uri changes nothing.
                    if (galleryUri != null) {
                        sellerImageUri = galleryUri;
                        setImageFromUri(galleryUri, imgSeller);
                    }
                    break;
            }
        }
    }

    /**
     * Marks the view as holding a photo and shows the delete button before the load starts, then
     * loads the image with Glide.
     */
    private void setImageFromUri(Uri photoUri, ImageView imgView) {
        try {
            imgView.setTag("FilledImage");
            imageDelete.setVisibility(View.VISIBLE);
            imgSeller.setBackgroundResource(R.drawable.imageviewborder);

            Glide
                    .with(mContext)
                    .load(photoUri)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .placeholder(R.drawable.ask_expert_camera)
                    .error(R.drawable.ask_expert_camera)
                    .into(imgView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the districts of one state, rebuilds distList as a placeholder plus one entry per
     * district, and on the first run selects the logged-in user's district. Progress is shown only
     * after the first run, while the error path always dismisses it.
     */
    private void getLocationDistrict(String stateId) {
        if (!isFirstRun)
            lanlaRel.getInstance().
                    showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictWithoutToken(stateId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().
                        dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                if (!isFirstRun)
                    lanlaRel.getInstance().
                            dismissProgress((Activity) mContext);

                try {
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below then dismisses progress with distList only partly rebuilt.
                    JSONArray districtArray = (JSONArray) response;

                    // An empty response leaves only the placeholder in the district list.
                        distList.clear();
                        distSpinnerObj = new LocationSpinnerObj();
                        distSpinnerObj.valueInEnglish = "SELECT DISTRICT";

                        if (mHashMap != null) {
                            distSpinnerObj.valueInLocale = (mHashMap.get("Select District".toLowerCase()) == null) ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                            distList.add(0, distSpinnerObj);
                        } else {
                            distSpinnerObj.valueInLocale = "SELECT DISTRICT";
                            distList.add(0, distSpinnerObj);
                        }

                        for (int i = 0; i < districtArray.length(); i++) {
                            JSONObject mJsonObj = districtArray.getJSONObject(i);

                            distSpinnerObj = new LocationSpinnerObj();
                            distSpinnerObj.id = mJsonObj.getInt(DISTRICT_LOCATION_ID);
                            String distValue = (mJsonObj.getString(DISTRICT_LOCATION_NAME) == null) ? " " : mJsonObj.getString(DISTRICT_LOCATION_NAME);
                            distSpinnerObj.valueInEnglish = distValue;

                            if (mHashMap != null) {
                                // Translated names are uppercased, while untranslated ones keep
                                // the server's casing.
                                distSpinnerObj.valueInLocale = (mHashMap.get(distValue.toLowerCase()) == null) ? distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                distList.add((distSpinnerObj));
                            } else {
                                distSpinnerObj.valueInLocale = distValue;
                                distList.add(distSpinnerObj);
                            }
                        }

                        MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
                        spSellerDistc.setAdapter(distAdap);
                    if (districtArray.length() > 0) {

                        // Sorting starts at index 1 so the placeholder keeps position 0.
                        if (distList.size() > 1)
                            Collections.sort(distList.subList(1, distList.size()), new MyComparator(MyComparator.LocationSpinner));

                        for (int i = 0; i < distList.size(); i++) {
                            // The user's district id is a string, so each id is converted before
                            // comparing, e.g. "34" matches id 34; a later match overwrites an
                            // earlier one.
                            if (mLoginObj != null && mLoginObj.userDistrictId != null && mLoginObj.userDistrictId.equals(Integer.toString(distList.get(i).id))) {
                                savedDistPos = i;
                            }
                        }

                        mappedDistcVal();
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().
                            dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies savedDistPos only while isFirstRun is set and then clears it, so later district
     * loads start at the placeholder and show progress; with no match savedDistPos is 0 and the
     * placeholder is selected.
     */
    private void mappedDistcVal() {
        if (isFirstRun) {
            spSellerDistc.setSelection(savedDistPos);
            isFirstRun = false;
        }
    }

    /**
     * Fetches the talukas of one district and replaces the taluka list; an empty response leaves
     * the previous list and adapter unchanged.
     */
    private void getLocationTaluka(String districtId) {
        if (!isFirstRun)
            lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getTalukaWithoutToken(districtId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                if (!isFirstRun)
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);

                try {
                    JSONArray talukaArray = (JSONArray) response;

                    if (talukaArray.length() > 0) {
                        talukaList.clear();
                        talukaSpinnerObj = new LocationSpinnerObj();
                        talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";

                        if (mHashMap != null) {
                            talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale));
                            talukaList.add(0, talukaSpinnerObj);
                        } else {
                            talukaSpinnerObj.valueInLocale = "SELECT TALUKA";
                            talukaList.add(0, talukaSpinnerObj);
                        }

                        for (int i = 0; i < talukaArray.length(); i++) {
                            JSONObject mJsonObj = talukaArray.getJSONObject(i);

                            talukaSpinnerObj = new LocationSpinnerObj();
                            talukaSpinnerObj.id = (mJsonObj.getInt(TALUKA_LOCATION_ID));
                            // Names are uppercased before the lookup, which lowercases them again,
                            // e.g. "north" becomes "NORTH" and is looked up as "north".
                            String talukaValue = (mJsonObj.getString(TALUKA_LOCATION_NAME) == null) ? " " : mJsonObj.getString(TALUKA_LOCATION_NAME).toUpperCase(savedLocale);
                            talukaSpinnerObj.valueInEnglish = talukaValue;

                            if (mHashMap != null) {
                                talukaSpinnerObj.valueInLocale = (mHashMap.get(talukaValue.toLowerCase()) == null) ? talukaValue : mHashMap.get(talukaValue.toLowerCase()).toUpperCase(savedLocale);
                                talukaList.add(talukaSpinnerObj);
                            } else {
                                talukaSpinnerObj.valueInLocale = talukaValue;
                                talukaList.add(talukaSpinnerObj);
                            }
                        }

                        // Sorted from index 1 before the adapter is created, so the placeholder
                        // stays first.
                        if (talukaList != null && talukaList.size() > 1)
                            Collections.sort(talukaList.subList(1, talukaList.size()), new SearchableSpinner.MyComparator(MyComparator.LocationSpinner));

                        MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, talukaList);
                        spSellerTaluka.setAdapter(talukaAdap);
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onStart runs each time the fragment comes back to the foreground, and EventBus rejects a
     * second registration of the same subscriber, hence the check.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps events arriving while the fragment is stopped,
        // such as the product chosen in ProductActivity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last posted unit list is delivered right when this fragment registers. Both
     * spinners are rebuilt from shallow copies of the same list; the unit-of-rate copy drops the
     * list's first entry and gets its own "SELECT" placeholder with key -1.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BuyerUnitsEvent mBusinFacilEvent) {
        if (mBusinFacilEvent.getDetails() != null) {
            mUnitsList.clear();
            mUnitsList = (ArrayList<UtilsMethods.StringWithTag>) (mBusinFacilEvent.getDetails()).clone();

            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, mUnitsList);
            spUnit.setAdapter(unitAdap);

            mUnitsOfRateList.clear();
            mUnitsOfRateList = (ArrayList<UtilsMethods.StringWithTag>) (mBusinFacilEvent.getDetails()).clone();
            mUnitsOfRateList.remove(0);

            if (mHashMap != null) {
                mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag((
                        -1), (mHashMap.get("SELECT".toLowerCase()) == null ? "SELECT" : mHashMap.get("SELECT".toLowerCase()).toUpperCase(savedLocale))));
            } else {
                mUnitsOfRateList.add(0, new UtilsMethods.StringWithTag((
                        -1), "SELECT"));
            }

            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitOfRateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_sell_unit, mUnitsOfRateList);
            spUnitOfRate.setAdapter(unitOfRateAdap);

            // Saved positions are reapplied only after a re-creation and only when they were past
            // the placeholder.
            if (mBusinSellerParceable != null && mBusinSellerParceable.unitSelecPos != 0 && mBusinSellerParceable.isOrientationChanged)
                spUnit.setSelection(mBusinSellerParceable.unitSelecPos);

            if (mBusinSellerParceable != null && mBusinSellerParceable.otherUnitPos != 0 && mBusinSellerParceable.isOrientationChanged)
                spUnitOfRate.setSelection(mBusinSellerParceable.otherUnitPos);
        }
    }

    /**
     * Sticky, so the last known position is received on registration; it only stores the values
     * for getSellerAddObj.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GeoLocationEvent mCurrentLocation) {
        GpsObj mObj = mCurrentLocation.getDetails();

        currentLatitiude = mObj.latitude;
        currentLongitude = mObj.longitude;
    }

    /**
     * Sticky; replaces the state list and selects a state, which starts the cascade:
     * spinnerStateItemSelection, then the district load or cached list, then the district
     * selection and its talukas. The first run uses the state position from the event, a
     * re-created fragment uses its saved position.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LocationStateListEvent mLocStateEvent) {
        if (mLocStateEvent.getDetails() != null) {
            mLocStateObj = mLocStateEvent.getDetails();

            stateList.clear();
            stateList = (ArrayList<LocationSpinnerObj>) (mLocStateObj.stateSpinnerList).clone();

            MyCustomSpinnerAdap<LocationSpinnerObj> stateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, stateList);
            spSellerState.setAdapter(stateAdap);

            if (isFirstRun && mLocStateObj.savedStatePos > 0)
                spSellerState.setSelection(mLocStateObj.savedStatePos);
            else if (mBusinSellerParceable != null && mBusinSellerParceable.statePos != 0 && mBusinSellerParceable.isOrientationChanged)
                spSellerState.setSelection(mBusinSellerParceable.statePos);

        }
    }

    /**
     * Not sticky, so only a product posted while the fragment is registered arrives here. It
     * updates the product name and picture and then clears every other input, though not the
     * photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectProductSellerEvent mSellerProdEvent) {
        if (mSellerProdEvent.getDetails() != null) {
            mSelecCatObj = mSellerProdEvent.getDetails();
            productName = mSelecCatObj.category;

            // The display name is the translation if present, otherwise the category uppercased.
            String prodName = mHashMap.get(mSelecCatObj.category.toLowerCase()) == null ? mSelecCatObj.category.toUpperCase(savedLocale) : mHashMap.get(mSelecCatObj.category.toLowerCase()).toUpperCase(savedLocale);

            txtSellerProductName.setText(prodName);
            Uri commodityUri = Uri.parse(mSelecCatObj.catImageUrl);

            imgProductView.setVisibility(View.VISIBLE);

            try {
                Glide
                        .with(mContext)
                        .load(commodityUri)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.loading_icon)
                        .error(R.drawable.no_image)
                        .into(imgProductView);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            }

            refreshFields();
        }
    }

    /**
     * Sticky, so the last refresh event is also delivered when this fragment registers in onStart;
     * it clears the form, product and photo and collapses both sections.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BuyerSellerRefreshEvent mRefreshSpinner) {
        refreshFields();
        refreshImageView();
        collapseHeaders();
    }

    /**
     * Hides both detail sections and shows the plus icons, matching what onClick and
     * onActivityCreated treat as collapsed.
     */
    public void collapseHeaders() {
        ltSellerBasicInfoDetail.setVisibility(View.GONE);
        ltSellerCtactInfoDetail.setVisibility(View.GONE);

        imgPlusBasic.setVisibility(View.VISIBLE);
        imgMinusBasic.setVisibility(View.GONE);
        imgPlusContact.setVisibility(View.VISIBLE);
        imgMinusContact.setVisibility(View.GONE);
    }

    /**
     * Programmatic setSelection calls and adapter changes also arrive here, which is how
     * refreshFields and restored positions drive the cascade.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        switch (parentId) {
            case R.id.spSellerState:
                spinnerStateItemSelection(position);
                break;

            case R.id.spSellerCity:
                spinnerDistcItemSelection(position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * A real state reuses the saved district list and position when its English name equals the
     * saved one, and otherwise fetches the districts; position 0 reduces the district list to its
     * placeholder. Setting a new district adapter in turn changes the district selection and its
     * talukas.
     */
    public void spinnerStateItemSelection(int pos) {
        if (pos > 0) {
            LocationSpinnerObj mStateObj = (LocationSpinnerObj) spSellerState.getSelectedItem();

            // The state name is compared case-sensitively here, while the district name below is
            // compared ignoring case; this method does not clear the snapshot, so returning to the
            // saved state later also reuses its cached list.
            if (mBusinSellerParceable != null && mBusinSellerParceable.selectedStateName != null && mBusinSellerParceable.selectedStateName.equals(mStateObj.valueInEnglish)) {
                distList.clear();
                distList = (ArrayList<LocationSpinnerObj>) (mBusinSellerParceable.districtList).clone();

                // An empty saved list gets a placeholder so position 0 exists for validation and
                // selection.
                if (distList.size() < 1) {
                    distSpinnerObj = new LocationSpinnerObj();
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = (mHashMap.get("Select District".toLowerCase()) == null) ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);
                    }
                    distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
                    distSpinnerObj.id = -1;
                    distList.add(0, distSpinnerObj);
                }

                MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
                spSellerDistc.setAdapter(distcAdap);
                // Restoring the district position leads to spinnerDistcItemSelection, which can
                // then reuse the saved talukas in the same way.
                spSellerDistc.setSelection(mBusinSellerParceable.districtPos);
            } else {
                getLocationDistrict(Integer.toString(mStateObj.id));
            }
        } else {
            distSpinnerObj = new LocationSpinnerObj();
            distSpinnerObj.id = -1;
            if (mHashMap != null)
                distSpinnerObj.valueInLocale = mHashMap.get("Select District".toLowerCase()) == null ? "SELECT DISTRICT" : mHashMap.get("Select District".toLowerCase()).toUpperCase(savedLocale);

            else
                distSpinnerObj.valueInLocale = "SELECT DISTRICT";

            distSpinnerObj.valueInEnglish = "SELECT DISTRICT";
            distList.clear();
            distList.add(0, distSpinnerObj);

            MyCustomSpinnerAdap<LocationSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, distList);
            spSellerDistc.setAdapter(distcAdap);
        }
    }

    /**
     * Same pattern one level down: a real district reuses the saved taluka list when its English
     * name matches, ignoring case, and otherwise fetches talukas; position 0 reduces the taluka
     * list to its placeholder.
     */
    public void spinnerDistcItemSelection(int pos) {
        if (pos > 0) {
            LocationSpinnerObj mDistObj = (LocationSpinnerObj) spSellerDistc.getSelectedItem();

            if (mBusinSellerParceable != null && mBusinSellerParceable.selectedDistName != null && mBusinSellerParceable.selectedDistName.equalsIgnoreCase(mDistObj.valueInEnglish)) {
                talukaList.clear();
                talukaList = (ArrayList<LocationSpinnerObj>) (mBusinSellerParceable.talukaList).clone();

                // Guarantees a placeholder at position 0 when the saved taluka list was empty.
                if (talukaList.size() < 1) {
                    talukaSpinnerObj = new LocationSpinnerObj();

                    if (mHashMap != null)
                        talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale));

                    talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";
                    talukaSpinnerObj.id = -1;
                    talukaList.add(0, talukaSpinnerObj);
                }

                MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, talukaList);
                spSellerTaluka.setAdapter(talukaAdap);
                spSellerTaluka.setSelection(mBusinSellerParceable.talukSelectedPos);
            } else {
                getLocationTaluka(Integer.toString(mDistObj.id));
            }
        } else {
            talukaSpinnerObj = new LocationSpinnerObj();

            if (mHashMap != null) {
                talukaSpinnerObj.valueInLocale = (mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Taluka".toLowerCase()) == null ? "TALUKA" : mHashMap.get("Taluka".toLowerCase()).toUpperCase(savedLocale));
            } else {
                talukaSpinnerObj.valueInLocale = "SELECT TALUKA";
            }
            talukaSpinnerObj.valueInEnglish = "SELECT TALUKA";

            talukaList.clear();
            talukaList.add(0, talukaSpinnerObj);

            MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_buysell, talukaList);
            spSellerTaluka.setAdapter(talukaAdap);
        }
    }

    /**
     * Clears every text field and puts every spinner back on its placeholder; resetting the state
     * spinner also empties the district and taluka lists through the selection cascade. The
     * product and photo are handled by refreshImageView.
     */
    private void refreshFields() {
        etSellerPrice.setText("");
        etSellerQuantity.setText("");
        etSellerVariety.setText("");
        etSellerGrade.setText("");
        etSellerKeyFeature.setText("");
        etSellerVillage.setText("");
        etSellerEmail.setText("");
        etSellerContact.setText("");
        etExpectedDate.setText("");
        spUnit.setSelection(0);
        spUnitOfRate.setSelection(0);
        spSellerState.setSelection(0);
        spSellerDistc.setSelection(0);
        spSellerTaluka.setSelection(0);
        spSellerAvailb.setSelection(0);
    }

    /**
     * Hiding imgProductView is what makes postAdValidation report that no product is chosen, even
     * though mSelecCatObj still holds the last one; the photo goes back to the camera icon with
     * the "BlankImage" tag.
     */
    private void refreshImageView() {
        if (mHashMap != null)
            txtSellerProductName.setText(mHashMap.get("Product".toLowerCase()) == null ? "PRODUCT" : mHashMap.get("Product".toLowerCase()).toUpperCase(savedLocale));

        else
            txtSellerProductName.setText("PRODUCT");

        imgProductView.setVisibility(View.GONE);
        imgSeller.setImageResource(R.drawable.ask_expert_camera);
        imgSeller.setTag("BlankImage");
        imageDelete.setVisibility(View.GONE);
        imgSeller.setBackground(null);
    }

    /**
     * Uploads the base64 photo under the given module name; a non-empty "FileName" in the reply is
     * stored and followed by postSellerAd(true), which shows its own progress. Any other reply
     * opens an error dialog whose confirm action retries with the same payload.
     */
    private void uploadImageToServer(final String moduleName, final String imgBase64) {
        JSONObject imageJSON = new JSONObject();

        try {
            imageJSON.put("ImageModule", moduleName);
            imageJSON.put("Image", imgBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makePostJsonObjectRequest(APIManager.uploadImageToServer(lanlaRel.getInstance().getUserTokenId()), imageJSON, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                JSONObject objResponse = (JSONObject) response;

                try {
                    if (!objResponse.optString("FileName").equals("")) {
                        uploadedFilePath = objResponse.optString("FileName");
                        postSellerAd(true);
                    } else {
                        UtilsMethods.showErrorDialog(getContext(), new onDialogCallback() {
                            @Override
                            public void onConfirm() {
                                uploadImageToServer(moduleName, imgBase64);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "Image Upload Failed");
                        // Cleared so a later post cannot send a file name from an earlier upload.
                        uploadedFilePath = "";
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Compares by a type code fixed at construction: a tag field, a locale display value or plain
     * strings. getLocationDistrict sorts with it, and the taluka sort passes one of its constants.
     * String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public class MyComparator implements Comparator<Object> {
        static final int StringWithTag = 0;
        static final int LocaleSpinner = 1;
        static final int LocationSpinner = 2;
        static final int WeatherSpinner = 3;
        static final int StringType = 4;
        int type = MyComparator.StringWithTag;

        public MyComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object o1, Object o2) {
            if (type == MyComparator.StringWithTag) {
                UtilsMethods.StringWithTag w_o1 = (UtilsMethods.StringWithTag) o1;
                UtilsMethods.StringWithTag w_o2 = (UtilsMethods.StringWithTag) o2;
                return w_o1.tag.compareTo(w_o2.tag);
            } else if (type == MyComparator.LocaleSpinner) {
                LocaleSpinnerObj w_o1 = (LocaleSpinnerObj) o1;
                LocaleSpinnerObj w_o2 = (LocaleSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == MyComparator.LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == MyComparator.WeatherSpinner) {
                WeatherSpinnerObj w_o1 = (WeatherSpinnerObj) o1;
                WeatherSpinnerObj w_o2 = (WeatherSpinnerObj) o2;
                return w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == MyComparator.StringType) {
                String w_o1 = (String) o1;
                String w_o2 = (String) o2;
                return w_o1.compareTo(w_o2);
            }
            // An unknown type code treats every pair as equal, and since Collections.sort is
            // stable the order stays as it was.
            return 0;
        }
    }
}
