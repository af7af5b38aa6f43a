/*
 * Lets the user choose a service source, state, district and taluka, fetches weather rows for that
 * choice and shows one station's readings for a chosen date, with an option to save the choice as
 * a preference. Service sources and states arrive as sticky EventBus events, while districts and
 * talukas are fetched whenever the parent spinner changes. The search response is grouped by
 * station and by date into mWeatherBusObj, which both the horizontal date list and
 * setUpInitialData read. Spinner positions, lists and the grouped data are packed into a
 * SearchWeatherParceable on save and read back in onCreate. The spinner listeners compare the
 * saved state and district names so they can reuse the saved lists instead of calling the server
 * again.
 */
package com.LanlaRel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.weathermoduleadap.WeatherDateListRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.weathermodule.MyLocServiceSourceEvent;
import com.LanlaRel.managers.events.weathermodule.MyLocStateListEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.SearchWeatherParceable;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDataObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWeatherActivity extends DrawerActivity implements WeatherInterface {
    /**
     * Bundle key under which onSaveInstanceState stores the whole search state and
     * getParceableData reads it back; the two must use the same string or the restore finds
     * nothing.
     */
    private final String SEARCH_WEATHER_PARCEABLE = "SearchWeatherParcebl";
    /**
     * Keys read from each row of the taluka response: the numeric id and the display name.
     */
    private final String TALUKA_ID = "Talukaid";
    private final String TALUKA_NAME = "TalukaName";
    /**
     * Key read from each row of the district response to get the district's name.
     */
    private final String DISTRICT_NAME = "state";
    // Weather data JSON keys
    private final String WEATHER_STATE = "state";
    private final String WEATHER_STATION_NAME = "StationName";
    /**
     * Key for the descriptive text shown in txtCloudCover; the CLOUD_COVER key below fills a
     * separate field, cloudCover, which this activity stores but does not display.
     */
    private final String WEATHER_CLOUD_COVER = "NewText";
    private final String WEATHER_DATE = "Date";
    private final String WEATHER_RAINFALL = "Rainfall";
    private final String MIN_TEMP = "MinTemp";
    private final String MAX_TEMP = "MaxTemp";
    private final String CLOUD_COVER = "Cloudcover";
    private final String MAX_RH = "maxRH";
    private final String MIN_RH = "minRH";
    private final String WIND_SPEED = "WindSpeed";
    private final String WIND_DIRECTION = "WindDirection";
    private final String WEATHER_SOURCE = "source";
    private final String WEATHER_ICON = "Icon";

    /**
     * Service source spinner items; index 0 is a placeholder tagged -1, and the validators treat
     * position 0 as "nothing chosen". The whole list is replaced when the sticky
     * MyLocServiceSourceEvent arrives.
     */
    public ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();
    /**
     * State spinner items; starts with only the "SELECT" placeholder and is replaced by the list
     * carried in MyLocStateListEvent.
     */
    public ArrayList<WeatherSpinnerObj> stateList = new ArrayList<>();
    /**
     * District spinner items; index 0 is always the "DISTRICT" placeholder with id -1, followed by
     * rows from the district request.
     */
    public ArrayList<LocaleSpinnerObj> distcList = new ArrayList<>();
    /**
     * Drawable ids for weather conditions, indexed by the position UtilsMethods.checkImageLocation
     * returns for a row's icon value.
     */
    TypedArray weatherImagesArray;
    Context mContext;
    Bundle mSavedInstanceState = null;
    Spinner spSelectServ, spState, spDistrict, spTaluka;
    TextView txtSearchWeatherHeader, txtTempLabel, txtSourceVal, txtMaxTempVal, txtMinTempVal, lbSource, labelMax, labelMin;
    Button btnSearchData, btnAddPref;
    WeatherSpinnerObj mStateSpinnObj;
    LocaleSpinnerObj mDistSpinnObj, mTalukSpinnObj;
    WeatherDateListRecylAdap mDateListAdap;
    ImageView imgWeatherCondition;
    RelativeLayout rlWeatherFrag, rlTopLeft, rlTopRight, rlBotLeft, rlBotRight;
    TextView lbWindSpeed, lbWindDirec, lbHumidity, lbRain, txtRainVal, txtCloudCover, txtWindSpeedVal, txtWindDirectVal, txtMaxRh, txtDistTaluka, txtMinRh, txtKmUnit;
    /**
     * Scratch list used while parsing a search response; it holds the rows of the station
     * currently being read, and a clone of it is stored per station in
     * mWeatherBusObj.weatherHashMap.
     */
    ArrayList<WeatherDataObj> mWeatherObjList = new ArrayList<>();
    LinearLayout ltWeatherContents;
    LinearLayoutManager ltHorRcylMang;
    RecyclerView recylDateList;
    /**
     * Taluka spinner items; index 0 is the "TALUKA" placeholder with id -1, followed by rows from
     * the taluka request.
     */
    ArrayList<LocaleSpinnerObj> talukaLst = new ArrayList<>();
    /**
     * Search state that survives recreation: spinner positions, cloned district and taluka lists,
     * the English names selected, the selected date index, and the taluka chosen at the last
     * search, which setUpInitialData uses to pick a station.
     */
    SearchWeatherParceable mSearchWeatherParcebl = new SearchWeatherParceable();
    /**
     * Grouped search results shared by parsing, display and saving: cityList holds one entry per
     * station, dateList one entry per distinct date, and weatherHashMap maps the upper-cased
     * English station name to that station's rows in response order.
     */
    WeatherEventBusObj mWeatherBusObj = new WeatherEventBusObj();
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    LocaleLabelObj mLocaleObj;
    Typeface boldFont, mediumFont, regularFont;
    Locale savedLocale;
    /**
     * Label lookup map keyed by lower-cased English text. It starts as an empty case-insensitive
     * map and is only replaced by the locale labels when they exist, so the null branches in this
     * class run only if those labels carry a null map.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Screen orientation captured once in onCreate; setUpInitialData and setUpAdvertiseSection
     * pick sizes and layouts from it.
     */
    int display_mode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_weather);
        super.onCreateDrawer();
        mContext = this;

        // Read once here, so the landscape and portrait branches later follow the orientation this
        // instance was created in.
        display_mode = mContext.getResources().getConfiguration().orientation;

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        weatherImagesArray = getResources().obtainTypedArray(R.array.weather_condition_images);

        // savedLocale stays null when no language has been saved; it is passed to every
        // toUpperCase call that formats labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        // Replaces the empty default map only when locale labels are available.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null)
            mHashMap = mLocaleObj.localHashMap;

        // Each font is created once from assets and shared by every view styled below and by the
        // success dialog.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        spSelectServ = (Spinner) findViewById(R.id.spSelectServ);
        spState = (Spinner) findViewById(R.id.spKisanState);
        spDistrict = (Spinner) findViewById(R.id.spDistrict);
        spTaluka = (Spinner) findViewById(R.id.spLocTaluka);

        txtTempLabel = (TextView) findViewById(R.id.txtTempLabel);
        txtTempLabel.setTypeface(regularFont);

        txtSearchWeatherHeader = (TextView) findViewById(R.id.txtSearchWeatherHeader);
        txtSearchWeatherHeader.setTypeface(boldFont);

        txtSourceVal = (TextView) findViewById(R.id.txtSourceVal);
        txtSourceVal.setTypeface(regularFont);

        txtMaxTempVal = (TextView) findViewById(R.id.txtMaxTempVal);
        txtMaxTempVal.setTypeface(mediumFont);

        txtMinTempVal = (TextView) findViewById(R.id.txtMinTempVal);
        txtMinTempVal.setTypeface(mediumFont);

        imgWeatherCondition = (ImageView) findViewById(R.id.imgWeatherCondition);

        lbSource = (TextView) findViewById(R.id.txtSource);
        lbSource.setTypeface(regularFont);

        labelMax = (TextView) findViewById(R.id.labelMax);
        labelMax.setTypeface(regularFont);

        labelMin = (TextView) findViewById(R.id.labelMin);
        labelMin.setTypeface(regularFont);

        rlTopLeft = (RelativeLayout) findViewById(R.id.rlTopLeft);
        rlTopRight = (RelativeLayout) findViewById(R.id.rlTopRight);
        rlBotLeft = (RelativeLayout) findViewById(R.id.rlBotLeft);
        rlBotRight = (RelativeLayout) findViewById(R.id.rlBotRight);

        lbWindSpeed = (TextView) findViewById(R.id.lbWindSpeed);
        lbWindSpeed.setTypeface(mediumFont);

        lbWindDirec = (TextView) findViewById(R.id.lbWindDirection);
        lbWindDirec.setTypeface(mediumFont);

        lbHumidity = (TextView) findViewById(R.id.lbHumidity);
        lbHumidity.setTypeface(mediumFont);

        lbRain = (TextView) findViewById(R.id.lbRainText);
        lbRain.setTypeface(mediumFont);

        txtCloudCover = (TextView) findViewById(R.id.txtCloudCover);
        txtCloudCover.setTypeface(regularFont);

        txtWindSpeedVal = (TextView) findViewById(R.id.txtWindSpeedVal);
        txtWindSpeedVal.setTypeface(regularFont);

        txtWindDirectVal = (TextView) findViewById(R.id.txtWindDirectVal);
        txtWindDirectVal.setTypeface(regularFont);

        txtMaxRh = (TextView) findViewById(R.id.txtMaxRh);
        txtMaxRh.setTypeface(regularFont);

        txtRainVal = (TextView) findViewById(R.id.txtRainVal);
        txtRainVal.setTypeface(regularFont);

        txtDistTaluka = (TextView) findViewById(R.id.txtDistTaluka);
        txtDistTaluka.setTypeface(regularFont);

        ltWeatherContents = (LinearLayout) findViewById(R.id.ltWeatherContents);
        recylDateList = (RecyclerView) findViewById(R.id.recylDateList);
        // The date list scrolls sideways; nested scrolling is switched off so the RecyclerView
        // does not take part in nested scrolling with any scrolling parent.
        ltHorRcylMang = new LinearLayoutManager(mContext);
        ltHorRcylMang.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylDateList.setLayoutManager(ltHorRcylMang);
        recylDateList.setNestedScrollingEnabled(false);

        //Setup Service Source Spinner
        serviceSourceList.clear();
        // The placeholder label is looked up under the lower-cased key and upper-cased in the
        // saved locale; a missing key falls back to the English text, so the spinner always shows
        // some label at index 0.
        if (mHashMap != null) {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Select Service Source".toLowerCase()) == null ? "SELECT SERVICE SOURCE" : mHashMap.get("Select Service Source".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, "SELECT SERVICE SOURCE"));
        }
        // The list is passed as a raw List because the adapter's type parameter does not match the
        // element type the spinner holds.
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> servicSrcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) serviceSourceList);
        spSelectServ.setAdapter(servicSrcAdap);

        //Setup Weather State Spinner
        stateList = new ArrayList<>();
        // State placeholder: valueInEnglish stays "SELECT" for comparisons, while valueInLocale is
        // only filled when the label map exists.
        mStateSpinnObj = new WeatherSpinnerObj();
        if (mHashMap != null) {
            mStateSpinnObj.valueInLocale = mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);
        }
        mStateSpinnObj.valueInEnglish = "SELECT";
        stateList.add(0, mStateSpinnObj);
        MyCustomSpinnerAdap<String> stateAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) stateList);
        spState.setAdapter(stateAdap);

        //Setup Weather District Spinner
        distcList.clear();
        // District placeholder with id -1; its English value "DISTRICT" is what the state listener
        // later compares against and what onSaveInstanceState saves when nothing is chosen.
        mDistSpinnObj = new LocaleSpinnerObj();
        mDistSpinnObj.id = -1;
        if (mHashMap != null) {
            mDistSpinnObj.valueInLocale = mHashMap.get("District".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
        }
        mDistSpinnObj.valueInEnglish = "DISTRICT";
        distcList.add(0, mDistSpinnObj);
        MyCustomSpinnerAdap<LocaleSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) distcList);
        spDistrict.setAdapter(distcAdap);

        //Setup Taluka Spinner
        talukaLst = new ArrayList<>();
        // The taluka placeholder created here is not translated; the placeholders rebuilt later in
        // the district listener and in getLocationTaluka look up the "taluka" label instead.
        mTalukSpinnObj = new LocaleSpinnerObj();
        mTalukSpinnObj.id = -1;
        mTalukSpinnObj.valueInLocale = "TALUKA";
        mTalukSpinnObj.valueInEnglish = "TALUKA";
        talukaLst.add(mTalukSpinnObj);
        MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) talukaLst);
        spTaluka.setAdapter(talukaAdap);

        btnSearchData = (Button) findViewById(R.id.btnSearchData);
        btnSearchData.setTypeface(regularFont);
        // Searching always goes through the validation method first, so the request is only sent
        // once every spinner holds a real choice.
        btnSearchData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchWeatherPrefValid();
            }
        });

        btnAddPref = (Button) findViewById(R.id.btnAddPref);
        btnAddPref.setTypeface(regularFont);
        // Saving a preference has its own validation, which checks fewer spinners than the search
        // does.
        btnAddPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postWeatherPrefValid();
            }
        });

        // Header and button texts come from the label map with English fallbacks; unlike the
        // spinner placeholders, these are not upper-cased.
        if (mHashMap != null) {
            txtSearchWeatherHeader.setText(mHashMap.get("Search Weather Data".toLowerCase()) == null ? "SEARCH WEATHER" : mHashMap.get("Search Weather Data".toLowerCase()));
            btnSearchData.setText(mHashMap.get("Search".toLowerCase()) == null ? "Search" : mHashMap.get("Search".toLowerCase()));
            btnAddPref.setText(mHashMap.get("Add To Preference".toLowerCase()) == null ? "Add Preferences" : mHashMap.get("Add To Preference".toLowerCase()));
            txtTempLabel.setText(mHashMap.get("Temperature".toLowerCase()) == null ? "Temperature" : mHashMap.get("Temperature".toLowerCase()));
        } else {
            txtSearchWeatherHeader.setText("SEARCH WEATHER");
            btnSearchData.setText("Search");
            btnAddPref.setText("Add Preferences");
            txtTempLabel.setText("Temperature");
        }

        // Restoring happens before the listeners below are attached, so mSearchWeatherParcebl
        // already holds the saved names and positions when the first selection callbacks arrive;
        // page tracking is logged only on a fresh start, so recreation does not log a second view.
        mSavedInstanceState = savedInstanceState;
        if (mSavedInstanceState != null) {
            getParceableData(mSavedInstanceState);
        } else {
            TrackingApi.getInstance().insertPageLog("Search Weather Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search Weather Preference");
        }
        //When State Spinner is Clicked
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (pos > 0) {
                    WeatherSpinnerObj mStateSpinner = (WeatherSpinnerObj) spState.getSelectedItem();
                    String state = mStateSpinner.getValueInEnglish();
                    // If the chosen state equals the one saved before recreation, the saved
                    // district list and position are reused without a request. For example, after
                    // rotation with "X" saved, the restored state selection matches "X" and the
                    // saved districts come back as they were; choosing any other state calls
                    // getLocationDistrict.
                    if (mSearchWeatherParcebl.selectedStateName != null && mSearchWeatherParcebl.selectedStateName.equalsIgnoreCase(state)) {
                        ArrayList<LocaleSpinnerObj> mList = mSearchWeatherParcebl.distList;
                        // The saved list is cloned so that later edits to distcList leave
                        // mSearchWeatherParcebl's copy unchanged.
                        distcList = (ArrayList<LocaleSpinnerObj>) mList.clone();
                        MyCustomSpinnerAdap<LocaleSpinnerObj> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) distcList);
                        spDistrict.setAdapter(distcAdap);
                        spDistrict.setSelection(mSearchWeatherParcebl.districtPos);
                    } else {
                        getLocationDistrict(state);
                    }
                } else {
                    // A fresh placeholder is built each time with the current translation, and
                    // distcList is cleared in place before the placeholder is re-added.
                    mDistSpinnObj = new LocaleSpinnerObj();
                    mDistSpinnObj.id = -1;
                    if (mHashMap != null) {
                        mDistSpinnObj.valueInLocale = mHashMap.get("District".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
                    } else {
                        mDistSpinnObj.valueInLocale = "DISTRICT";
                    }
                    mDistSpinnObj.valueInEnglish = "DISTRICT";
                    distcList.clear();
                    distcList.add(0, mDistSpinnObj);
                    MyCustomSpinnerAdap<String> distcAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) distcList);
                    spDistrict.setAdapter(distcAdap);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        //When District Spinner Item is selected
        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if (pos > 0) {
                    LocaleSpinnerObj mDistcSpinner = (LocaleSpinnerObj) spDistrict.getSelectedItem();
                    String district = mDistcSpinner.getValueInEnglish();
                    // Same reuse rule as for states: a district name equal to the saved one brings
                    // back the saved taluka list and position instead of fetching by district id.
                    if (mSearchWeatherParcebl.selectedDistrictName != null && mSearchWeatherParcebl.selectedDistrictName.equalsIgnoreCase(district)) {
                        ArrayList<LocaleSpinnerObj> mList = mSearchWeatherParcebl.talukaList;
                        talukaLst.clear();
                        talukaLst = (ArrayList<LocaleSpinnerObj>) mList.clone();
                        MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) talukaLst);
                        spTaluka.setAdapter(talukaAdap);
                        spTaluka.setSelection(mSearchWeatherParcebl.talukaPos);
                    } else {
                        // Talukas are requested by the district's numeric id, which
                        // getLocationDistrict read from the server rows.
                        getLocationTaluka(mDistcSpinner.id);
                    }
                } else {
                    mTalukSpinnObj = new LocaleSpinnerObj();
                    mTalukSpinnObj.id = -1;
                    if (mHashMap != null) {
                        mTalukSpinnObj.valueInLocale = mHashMap.get("TALUKA".toLowerCase()) == null ? "TALUKA" : mHashMap.get("TALUKA".toLowerCase()).toUpperCase(savedLocale);
                    } else {
                        mTalukSpinnObj.valueInLocale = "TALUKA";
                    }
                    mTalukSpinnObj.valueInEnglish = "TALUKA";
                    talukaLst.clear();
                    talukaLst.add(0, mTalukSpinnObj);
                    MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) talukaLst);
                    spTaluka.setAdapter(talukaAdap);
                }
                // Redraws the panel for the saved date index after each district change;
                // setUpInitialData returns at once when no search data exists, so on a fresh start
                // this does nothing.
                int datePos = mSearchWeatherParcebl.dateListPos;
                setUpInitialData(datePos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    /**
     * Saves the spinner selections, lists and weather data
     */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Captures every spinner's position and selected English name together with the current
        // lists, so the listeners can rebuild the cascade without network calls after recreation.
        super.onSaveInstanceState(outState);
        WeatherSpinnerObj mSpState = (WeatherSpinnerObj) spState.getSelectedItem();
        LocaleSpinnerObj mSpDisct = (LocaleSpinnerObj) spDistrict.getSelectedItem();
        LocaleSpinnerObj mSpTaluka = (LocaleSpinnerObj) spTaluka.getSelectedItem();
        mSearchWeatherParcebl.serviceSourcePos = spSelectServ.getSelectedItemPosition();
        mSearchWeatherParcebl.statePos = spState.getSelectedItemPosition();
        mSearchWeatherParcebl.districtPos = spDistrict.getSelectedItemPosition();
        // Lists are cloned so that later rebuilds of distcList and talukaLst do not change the
        // saved copies.
        mSearchWeatherParcebl.distList = (ArrayList<LocaleSpinnerObj>) distcList.clone();
        mSearchWeatherParcebl.talukaPos = spTaluka.getSelectedItemPosition();
        mSearchWeatherParcebl.talukaList = (ArrayList<LocaleSpinnerObj>) talukaLst.clone();
        mSearchWeatherParcebl.selectedStateName = mSpState.getValueInEnglish();
        mSearchWeatherParcebl.selectedDistrictName = mSpDisct.getValueInEnglish();
        mSearchWeatherParcebl.selectedTalukaName = mSpTaluka.getValueInEnglish();
        // Without a date adapter (no search has produced dates yet) the saved date index is 0.
        if (mDateListAdap != null) {
            mSearchWeatherParcebl.dateListPos = mDateListAdap.getSelectedPos();
        } else {
            mSearchWeatherParcebl.dateListPos = 0;
        }
        //Event Bus Data Object
        mSearchWeatherParcebl.mWeatherEventBus = mWeatherBusObj;
        outState.putParcelable(SEARCH_WEATHER_PARCEABLE, mSearchWeatherParcebl);
    }

    /**
     * Restores the saved search state
     *
     * @param mSavedInstanceState
     */
    private void getParceableData(Bundle mSavedInstanceState) {
        // Replaces the whole search state object, including the taluka chosen at the last search
        // that setUpInitialData needs for its station lookup.
        SearchWeatherParceable myLocParceable = mSavedInstanceState.getParcelable(SEARCH_WEATHER_PARCEABLE);
        mSearchWeatherParcebl = myLocParceable;

        mWeatherBusObj = mSearchWeatherParcebl.mWeatherEventBus;

        int selectedDatePos = mSearchWeatherParcebl.dateListPos;

        // The date list is rebuilt before the panel so the saved date is highlighted and the same
        // index drives the shown readings.
        setupDateList(selectedDatePos);

        setUpInitialData(selectedDatePos);
        // The results area and preference button are shown again only when the restored data
        // contains at least one station.
        if (mWeatherBusObj.cityList.size() > 0) {
            btnAddPref.setVisibility(View.VISIBLE);
            ltWeatherContents.setVisibility(View.VISIBLE);
        }
    }

    private void searchWeatherPrefValid() {
        // Checks run in spinner order and stop at the first spinner still on its placeholder at
        // position 0, showing a translated toast for it; only when all four hold real choices does
        // the search start.
        if (spSelectServ.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a Service Source".toLowerCase()) == null ? "Please select a service source" : mHashMap.get("Please select a Service Source".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a service source", Toast.LENGTH_SHORT);
            }
        } else if (spState.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a State".toLowerCase()) == null ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a state", Toast.LENGTH_SHORT);
            }
        } else if (spDistrict.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg3 = (mHashMap.get("Please select a District".toLowerCase()) == null ? "Please select a district" : mHashMap.get("Please select a District".toLowerCase()));
                lanlaRel.getInstance().showToast(msg3, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a district", Toast.LENGTH_SHORT);
            }
        } else if (spTaluka.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a Taluka".toLowerCase()) == null ? "Please select a Taluka" : mHashMap.get("Please select a Taluka".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a Taluka", Toast.LENGTH_SHORT);
            }
        } else {
            searchWeatherPreference();
        }
    }

    /**
     * API for Search Weather Preference
     */

    private void searchWeatherPreference() {
        // The service source id sent to the server is the key of the selected tag, turned into a
        // string.
        int servicePos = spSelectServ.getSelectedItemPosition();
        UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);
        String sourceId = Integer.toString(servPosTag.key);

        WeatherSpinnerObj mStateSpinnerObj = new WeatherSpinnerObj();
        LocaleSpinnerObj mDistSpinner = new LocaleSpinnerObj();
        LocaleSpinnerObj talukaSpinnerObj = new LocaleSpinnerObj();

        // These casts replace the objects created just above; the spinners always hold these item
        // types.
        mStateSpinnerObj = (WeatherSpinnerObj) spState.getSelectedItem();
        mDistSpinner = (LocaleSpinnerObj) spDistrict.getSelectedItem();
        talukaSpinnerObj = (LocaleSpinnerObj) spTaluka.getSelectedItem();

        // Remembers which taluka this search was for, so setUpInitialData can choose the matching
        // station even after recreation.
        if (mSearchWeatherParcebl != null)
            mSearchWeatherParcebl.mTalukaSpinnerObj = talukaSpinnerObj;

        String talukaId = Integer.toString(talukaSpinnerObj.id);

        // The progress indicator is dismissed in both callbacks below, on error and on response.
        lanlaRel.getInstance().showProgress((Activity) mContext);

        // State and district are sent by their English names, the taluka by its id, together with
        // the user token.
        APIRequest.makeGetArrayObjectRequest(APIManager.searchWeatherPref(lanlaRel.getInstance().getUserTokenId(), mStateSpinnerObj.getValueInEnglish(), mDistSpinner.getValueInEnglish(), talukaId, sourceId),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        // On a failed request the results area and the preference button are
                        // hidden, so stale results from an earlier search are not shown as the
                        // answer to this one.
                        btnAddPref.setVisibility(View.GONE);
                        ltWeatherContents.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        // The response is cast to a JSONArray inside the try, so a response of
                        // another type also ends in the catch branch, which hides the results
                        // area.
                        try {
                            saveSearchWeatherResponse((JSONArray) response);
                            btnAddPref.setVisibility(View.VISIBLE);
                            ltWeatherContents.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnAddPref.setVisibility(View.GONE);
                            ltWeatherContents.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Parses the search weather response
     *
     * @param respArray
     */
    private void saveSearchWeatherResponse(JSONArray respArray) {
        // A non-empty array rebuilds all grouped data and redraws from the first date; an empty
        // array hides the results and shows a toast.
        if (respArray.length() > 0) {
            btnAddPref.setVisibility(View.VISIBLE);
            ltWeatherContents.setVisibility(View.VISIBLE);

            // Result labels are translated only when the label map exists; otherwise they keep
            // whatever text the layout gives them.
            if (mHashMap != null) {
                lbSource.setText((mHashMap.get("Source".toLowerCase()) == null ? "Source :" : mHashMap.get("Source".toLowerCase()) + " :"));
                labelMax.setText(mHashMap.get("Max".toLowerCase()) == null ? "MAX." : mHashMap.get("Max".toLowerCase()).toUpperCase(savedLocale) + ".");
                labelMin.setText(mHashMap.get("Min".toLowerCase()) == null ? "MIN." : mHashMap.get("Min".toLowerCase()).toUpperCase(savedLocale) + ".");
                lbWindSpeed.setText(mHashMap.get("Wind Speed".toLowerCase()) == null ? "WIND SPEED" : mHashMap.get("Wind Speed".toLowerCase()));
                lbWindDirec.setText(mHashMap.get("Wind Direction".toLowerCase()) == null ? "WIND DIRECTION" : mHashMap.get("Wind Direction".toLowerCase()));
                lbHumidity.setText(mHashMap.get("Humidity".toLowerCase()) == null ? "HUMIDITY" : mHashMap.get("Humidity".toLowerCase()));
                lbRain.setText(mHashMap.get("Rains".toLowerCase()) == null ? "RAINS" : mHashMap.get("Rains".toLowerCase()));
            }

            // The station and date lists are reset per search, and contains() below relies on
            // WeatherDateObj's equals to skip repeats.
            mWeatherBusObj.cityList.clear();
            mWeatherBusObj.dateList.clear();
            // Each row is parsed on its own, so a JSONException skips only that row and the loop
            // continues with the next one.
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject wJson = respArray.getJSONObject(i);
                    WeatherDataObj mDataObj = new WeatherDataObj();

                    mDataObj.weatherDate = wJson.getString(WEATHER_DATE);
                    String currentDate = mDataObj.weatherDate;

                    WeatherDateObj mDateListObj = new WeatherDateObj();
                    // The date string is turned into a WeatherDateObj; rows whose date yields null
                    // still get parsed but add nothing to the date list.
                    mDateListObj = WeatherCommonMethods.getDateObj(currentDate);

                    if (mDateListObj != null) {
                        if (!mWeatherBusObj.dateList.contains(mDateListObj))
                            mWeatherBusObj.dateList.add(mDateListObj);
                    }

                    // Raw values are read first; when the label map exists they are replaced below
                    // by translations looked up under their lower-cased text.
                    mDataObj.weatherState = wJson.getString(WEATHER_STATE);
                    mDataObj.weatherStationName = wJson.getString(WEATHER_STATION_NAME);
                    mDataObj.weatherRainfall = wJson.getString(WEATHER_RAINFALL);
                    mDataObj.weatherSource = wJson.getString(WEATHER_SOURCE);

                    // The station's English value keeps the raw station name because it becomes
                    // the map key; only the displayed locale value is translated.
                    WeatherCitySpinnerObj mCitySpinner = new WeatherCitySpinnerObj();
                    mCitySpinner.valueInEnglish = mDataObj.weatherStationName;
                    mCitySpinner.valueInLocale = mDataObj.weatherStationName;

                    if (mHashMap != null) {
                        mDataObj.weatherState = mHashMap.get((wJson.getString(WEATHER_STATE)).toLowerCase()) == null ? wJson.getString(WEATHER_STATE) : mHashMap.get(wJson.getString(WEATHER_STATE).toLowerCase());
                        mDataObj.weatherStationName = mHashMap.get((wJson.getString(WEATHER_STATION_NAME)).toLowerCase()) == null ? wJson.getString(WEATHER_STATION_NAME) : mHashMap.get(wJson.getString(WEATHER_STATION_NAME).toLowerCase());
                        mDataObj.weatherRainfall = mHashMap.get((wJson.getString(WEATHER_RAINFALL)).toLowerCase()) == null ? wJson.getString(WEATHER_RAINFALL) : mHashMap.get(wJson.getString(WEATHER_RAINFALL).toLowerCase());
                        mDataObj.weatherSource = mHashMap.get((wJson.getString(WEATHER_SOURCE)).toLowerCase()) == null ? wJson.getString(WEATHER_SOURCE) : mHashMap.get(wJson.getString(WEATHER_SOURCE).toLowerCase());

                        mCitySpinner.valueInLocale = mHashMap.get((wJson.getString(WEATHER_STATION_NAME)).toLowerCase()) == null ? wJson.getString(WEATHER_STATION_NAME) : mHashMap.get(wJson.getString(WEATHER_STATION_NAME).toLowerCase());
                    }

                    mDataObj.minTemp = wJson.getString(MIN_TEMP);
                    mDataObj.maxTemp = wJson.getString(MAX_TEMP);
                    mDataObj.cloudCover = wJson.getString(CLOUD_COVER);
                    mDataObj.maxRH = wJson.getString(MAX_RH);
                    mDataObj.minRH = wJson.getString(MIN_RH);
                    mDataObj.windSpeed = wJson.getString(WIND_SPEED);
                    mDataObj.windDirection = wJson.getString(WIND_DIRECTION);
                    mDataObj.weatherIcon = wJson.getString(WEATHER_ICON);

                    // UtilsMethods.checkJSONObject decides from the object and the value whether
                    // the text is treated as null; in that case the cloud cover text is left
                    // empty.
                    Boolean isNull = UtilsMethods.checkJSONObject(wJson, wJson.getString(WEATHER_CLOUD_COVER));
                    mDataObj.cloudCoverText = isNull ? "" : wJson.getString(WEATHER_CLOUD_COVER);


                    // Rows are grouped per station on the assumption that each station's rows
                    // arrive one after another: the scratch list is cleared only when an unseen
                    // station appears. For rows A1, A2, B1 the map ends as A to [A1, A2] and B to
                    // [B1].
                    if (!mWeatherBusObj.cityList.contains(mCitySpinner)) {
                        mWeatherBusObj.cityList.add(mCitySpinner);
                        mWeatherObjList.clear();
                    }
                    mWeatherObjList.add(mDataObj);

                    // A clone is stored on every row, so the entry for a station is overwritten
                    // each time and its last write holds all of that station's consecutive rows.
                    @SuppressWarnings("unchecked")
                    ArrayList<WeatherDataObj> myObjectList = (ArrayList<WeatherDataObj>) mWeatherObjList.clone();
                    // The key is upper-cased here and setUpInitialData upper-cases its lookup
                    // name, so the two match regardless of the case the server used.
                    mWeatherBusObj.weatherHashMap.put(mCitySpinner.valueInEnglish.toUpperCase(), myObjectList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After a new search the date list and the panel both start from the first date.
            setupDateList(0);
            setUpInitialData(0);
        } else {
            btnAddPref.setVisibility(View.GONE);
            ltWeatherContents.setVisibility(View.GONE);
            lanlaRel.getInstance().showToast("NO RECORDS FOUND", Toast.LENGTH_SHORT);
        }

    }

    /*API calls for getting districts and talukas */

    private void getLocationDistrict(String state) {
        // On success the district list is rebuilt in place with the placeholder first and the
        // server rows after it; on error only a toast is shown and the current list stays.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherDistrict(lanlaRel.getInstance().getUserTokenId(), state),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        try {
                            distcList.clear();
                            mDistSpinnObj = new LocaleSpinnerObj();
                            mDistSpinnObj.id = -1;
                            mDistSpinnObj.valueInEnglish = "DISTRICT";

                            if (mHashMap != null) {
                                mDistSpinnObj.valueInLocale = mHashMap.get("District".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
                                distcList.add(0, mDistSpinnObj);
                            } else {
                                mDistSpinnObj.valueInLocale = "DISTRICT";
                                distcList.add(0, mDistSpinnObj);
                            }

                            JSONArray districtArray = (JSONArray) response;
                            for (int i = 0; i < districtArray.length(); i++) {
                                mDistSpinnObj = new LocaleSpinnerObj();
                                JSONObject mJsonObj = districtArray.getJSONObject(i);

                                // optInt yields 0 when a row has no usable "districtid", so such a
                                // district would later be sent with id 0.
                                mDistSpinnObj.id = mJsonObj.optInt("districtid");
                                String distValue = (mJsonObj.getString(DISTRICT_NAME) == null ? " " : mJsonObj.getString(DISTRICT_NAME));
                                mDistSpinnObj.valueInEnglish = distValue;
                                if (mHashMap != null) {
                                    // The English value keeps the server text for comparisons and
                                    // requests; the shown value is the upper-cased translation, or
                                    // the server text unchanged when no translation exists.
                                    mDistSpinnObj.valueInLocale = mHashMap.get(distValue.toLowerCase()) == null ? distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                    distcList.add(mDistSpinnObj);
                                } else {
                                    mDistSpinnObj.valueInLocale = distValue;
                                    distcList.add(mDistSpinnObj);
                                }
                            }
                            // Setting a new adapter puts the district spinner back on position 0,
                            // the placeholder.
                            MyCustomSpinnerAdap<LocationSpinnerObj> distAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc, (List) distcList);
                            spDistrict.setAdapter(distAdap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getLocationTaluka(int distcId) {
        // Works like getLocationDistrict, but the taluka's English value is upper-cased as well,
        // so saved taluka names and the station filter in setUpInitialData see upper-case text.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherTaluka(distcId),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        try {
                            talukaLst.clear();
                            mTalukSpinnObj = new LocaleSpinnerObj();
                            mTalukSpinnObj.id = -1;
                            mTalukSpinnObj.valueInEnglish = "TALUKA";

                            if (mHashMap != null) {
                                mTalukSpinnObj.valueInLocale = mHashMap.get("TALUKA".toLowerCase()) == null ? "TALUKA" : mHashMap.get("TALUKA".toLowerCase()).toUpperCase(savedLocale);
                                talukaLst.add(0, mTalukSpinnObj);
                            } else {
                                mTalukSpinnObj.valueInLocale = "TALUKA";
                                talukaLst.add(0, mTalukSpinnObj);
                            }

                            JSONArray talukaArray = (JSONArray) response;
                            for (int i = 0; i < talukaArray.length(); i++) {
                                mTalukSpinnObj = new LocaleSpinnerObj();
                                JSONObject mJsonObj = talukaArray.getJSONObject(i);

                                // optInt gives 0 for a missing or non-numeric id.
                                mTalukSpinnObj.id = mJsonObj.optInt(TALUKA_ID);
                                String talukaValue = (mJsonObj.getString(TALUKA_NAME) == null ? " " : mJsonObj.getString(TALUKA_NAME));
                                mTalukSpinnObj.valueInEnglish = talukaValue.toUpperCase(savedLocale);

                                if (mHashMap != null) {
                                    mTalukSpinnObj.valueInLocale = mHashMap.get(talukaValue.toLowerCase()) == null ? talukaValue.toUpperCase(savedLocale) : mHashMap.get(talukaValue.toLowerCase()).toUpperCase(savedLocale);
                                    talukaLst.add(mTalukSpinnObj);
                                } else {
                                    mTalukSpinnObj.valueInLocale = talukaValue.toUpperCase(savedLocale);
                                    talukaLst.add(mTalukSpinnObj);
                                }
                            }
                            MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<LocationSpinnerObj>(mContext, R.layout.spinner_myloc, (List) talukaLst);
                            spTaluka.setAdapter(talukaAdap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onStart() {
        // onStart runs every time the activity returns to the foreground, so registration is
        // guarded; registering delivers the latest sticky service source and state events at once.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, so the activity keeps receiving events while stopped
        // until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Setting up Date Item
     *
     * @param selectedDatePos
     */
    private void setupDateList(int selectedDatePos) {
        // A new adapter is built only when dates exist; it receives this activity as its callback
        // and the RecyclerView, and highlights the given index.
        if (mWeatherBusObj.dateList != null && mWeatherBusObj.dateList.size() > 0) {
            mDateListAdap = new WeatherDateListRecylAdap(mContext, mWeatherBusObj.dateList, this, recylDateList);
            recylDateList.setAdapter(mDateListAdap);
            mDateListAdap.setSelectedPos(selectedDatePos);
        }
    }

    /**
     * Setting Up Initial data while user selects spinner Taluka
     *
     * @param pos
     */

    @Override
    public void setUpInitialData(int pos) {
        // Picks the station whose entry matches the taluka of the last search, then fills the
        // panel from that station's row at date index pos. Nothing changes when there are no
        // stations, no matching entry, or pos is past the station's rows.
        if (mWeatherBusObj.cityList.size() > 0) {
            @SuppressWarnings("unchecked")
            ArrayList<WeatherCitySpinnerObj> list = (ArrayList<WeatherCitySpinnerObj>) mWeatherBusObj.cityList.clone();

            // This taluka object is the one recorded in searchWeatherPreference, not the spinner's
            // current selection, so changing spinners without searching again keeps showing the
            // searched station.
            LocaleSpinnerObj mTalukaObj = mSearchWeatherParcebl.mTalukaSpinnerObj;

            // The clone is filtered, not cityList itself; CollectionUtils.filter removes every
            // entry the predicate built from the taluka's English name rejects.
            CollectionUtils.filter(list, new WeatherCitySpinnerObj(mTalukaObj.valueInEnglish));
            // With no matching station the lookup below uses an empty name and finds no rows,
            // leaving the panel as it was.
            String stationName = "";
            if (list.size() > 0) {
                WeatherCitySpinnerObj mInitialWeatherCity = list.get(0);
                stationName = mInitialWeatherCity.getValueInEnglish();
            }
            ArrayList<WeatherDataObj> mWeatherList = mWeatherBusObj.weatherHashMap.get(stationName.toUpperCase());
            if (mWeatherList != null) {
                final int size = mWeatherList.size();

                try {
                    // pos is an index into one station's rows, one row per date in response order;
                    // for a station with three rows, pos 3 or more skips the update.
                    if (pos < size) {
                        final WeatherDataObj mObj = mWeatherList.get(pos);
                        if (mObj != null) {
                            txtSourceVal.setText(mObj.weatherSource);
                            txtCloudCover.setText(mObj.cloudCoverText);

                            // The stored direction string is parsed as a number and
                            // UtilsMethods.getWindDirection turns it into the text shown.
                            txtWindDirectVal.setText(UtilsMethods.getWindDirection(Double.valueOf(mObj.windDirection)));
                            txtRainVal.setText(mObj.weatherRainfall);
                            // Shown as "state , station" using the translated values from parsing.
                            txtDistTaluka.setText(mObj.weatherState + " , " + mObj.weatherStationName);

                            // Each reading becomes its own span so the value and its unit, or the
                            // max and min humidity, can be drawn in different sizes in one
                            // TextView.
                            SpannableString spanSpeed = new SpannableString(mObj.windSpeed);
                            String kmUnit = UtilsMethods.toTitleCase(UtilsMethods.getTranslate("km/hr"));
                            SpannableString spanKM = new SpannableString(kmUnit);
                            // Humidity values get a percent sign; for maxRH "85" and minRH "40"
                            // the view later reads "85% 40%".
                            String maxRh = mObj.maxRH + "%";
                            SpannableString spanMaxRh = new SpannableString(maxRh);
                            String minRh = mObj.minRH + "%";
                            SpannableString spanMinRh = new SpannableString(minRh);

                            // Screens under 4 inches get the smaller cell backgrounds; this runs
                            // each time the panel is filled.
                            if (UtilsMethods.getScreenSizeInches(mContext) < 4.0) {
                                rlTopLeft.setBackgroundResource(R.drawable.weather_top_left_small_back);
                                rlTopRight.setBackgroundResource(R.drawable.weather_top_right_small_back);
                                rlBotLeft.setBackgroundResource(R.drawable.weather_table_bot_left_small_backg);
                                rlBotRight.setBackgroundResource(R.drawable.weather_table_bot_right_small_back);
                            } else {
                                rlTopLeft.setBackgroundResource(R.drawable.weather_top_left_table_background);
                                rlTopRight.setBackgroundResource(R.drawable.weather_top_right_table_background);
                                rlBotLeft.setBackgroundResource(R.drawable.weather_table_bottom_left_background);
                                rlBotRight.setBackgroundResource(R.drawable.weather_table_bottom_right_background);
                            }

                            // Landscape uses 22sp for the value and 14sp for its unit, portrait
                            // 24sp and 16sp, all in the same colour; temperatures use separate
                            // UtilsMethods helpers, with a further split for small screens only in
                            // landscape.
                            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                                spanSpeed.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_22sp)), 0, mObj.windSpeed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanSpeed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, mObj.windSpeed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanKM.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, kmUnit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanKM.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, kmUnit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanMaxRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_22sp)), 0, maxRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanMaxRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, maxRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanMinRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_14sp)), 0, minRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanMinRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, minRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                if (UtilsMethods.getScreenSizeInches(mContext) < 4.0) {
                                    txtMaxTempVal.setText(UtilsMethods.getSpanMaxLandscapeLowerScreen(mContext, mObj.maxTemp));
                                    txtMinTempVal.setText(UtilsMethods.getSpanMinLandscapeLowerScreen(mContext, mObj.minTemp));
                                } else {
                                    txtMaxTempVal.setText(UtilsMethods.getSpanMaxLandscape(mContext, mObj.maxTemp));
                                    txtMinTempVal.setText(UtilsMethods.getSpanMinLandscape(mContext, mObj.minTemp));
                                }

                            } else {
                                spanSpeed.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_24sp)), 0, mObj.windSpeed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanSpeed.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, mObj.windSpeed.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanKM.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_16sp)), 0, kmUnit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanKM.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, kmUnit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanMaxRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_24sp)), 0, maxRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanMaxRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, maxRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                spanMinRh.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.textsize_16sp)), 0, minRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spanMinRh.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorCamarone)), 0, minRh.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                                txtMaxTempVal.setText(UtilsMethods.getSpanMaxPortrait(mContext, mObj.maxTemp));
                                txtMinTempVal.setText(UtilsMethods.getSpanMinPortrait(mContext, mObj.minTemp));
                            }

                            // The value and unit spans are joined with a space, keeping each
                            // span's size and colour.
                            txtWindSpeedVal.setText(TextUtils.concat(spanSpeed, " ", spanKM));
                            txtMaxRh.setText(TextUtils.concat(spanMaxRh, " ", spanMinRh));

                            // Falls back to resource id 0 when the array has no resource at the
                            // computed index.
                            int resourceId = weatherImagesArray.getResourceId(UtilsMethods.checkImageLocation(mObj.weatherIcon), 0);
                            imgWeatherCondition.setImageResource(resourceId);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void postWeatherPrefValid() {
        // Same checks and messages as searchWeatherPrefValid, but the taluka is not checked, so a
        // preference may be posted while the taluka spinner still holds its placeholder with id
        // -1.
        if (spSelectServ.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a Service Source".toLowerCase()) == null ? "Please select a service source" : mHashMap.get("Please select a Service Source".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a service source", Toast.LENGTH_SHORT);
            }
        } else if (spState.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a State".toLowerCase()) == null ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a state", Toast.LENGTH_SHORT);
            }
        } else if (spDistrict.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select a District".toLowerCase()) == null ? "Please select a district" : mHashMap.get("Please select a District".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a district", Toast.LENGTH_SHORT);
            }
        } else {
            postWeatherPreference();
        }
    }

    /**
     * Builds the request body for adding a weather preference
     */

    private JSONObject getPrefJSONObj() {
        // Builds the body from the current spinner selections, not from the last search; on a
        // JSONException the partly filled object is still returned and posted.
        JSONObject reqObj = new JSONObject();

        try {
            int servicePos = spSelectServ.getSelectedItemPosition();
            UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);

            WeatherSpinnerObj mStateSpinn = (WeatherSpinnerObj) spState.getSelectedItem();

            LocaleSpinnerObj mDistSpinn = (LocaleSpinnerObj) spDistrict.getSelectedItem();
            LocaleSpinnerObj mTalukaSpinn = (LocaleSpinnerObj) spTaluka.getSelectedItem();

            // Source id goes as a string, while district and taluka ids go as numbers and the
            // state and district also go by their English names.
            reqObj.put("ServiceSource_ID", Integer.toString(servPosTag.key));
            reqObj.put("Weather_States", mStateSpinn.getValueInEnglish());
            reqObj.put("LocationID", mDistSpinn.id);
            reqObj.put("LocationName", mDistSpinn.getValueInEnglish());
            reqObj.put("Talukaid", mTalukaSpinn.id);
            // The last three ids are fixed values sent with every preference.
            reqObj.put("PackageMaster_ID", 0);
            reqObj.put("ProductMaster_ID", 1);
            reqObj.put("ServiceType_ID", 2);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return reqObj;
    }

    private void postWeatherPreference() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The body is built at call time from whatever the spinners hold now.
        APIRequest.makePostJsonObjectRequest(APIManager.addWeatherPref(lanlaRel.getInstance().getUserTokenId()), getPrefJSONObj(),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);

                        JSONObject objResponse = (JSONObject) response;
                        if (objResponse != null) {
                            try {
                                // A result of "true" shows the success dialog and deletes the
                                // stored weather data; "alreadyexist" shows a toast; any other
                                // result, or a missing result key, does nothing after the progress
                                // is dismissed.
                                if (objResponse.has("result")) {
                                    if (objResponse.get("result").toString().equalsIgnoreCase("true")) {
                                        showSuccessDialog();

                                        //Delete Weather Data
                                        DatabaseHelper mDbHelper = DatabaseHelper.getInstance(mContext);
                                        // The network call flag is set only when the database
                                        // reports the deletion succeeded.
                                        if (mDbHelper.deleteWeatherData())
                                            lanlaRel.updateWeatherNetworkCallFlag(true);
                                    } else if (objResponse.get("result").toString().equalsIgnoreCase("alreadyexist")) {
                                        lanlaRel.getInstance().showToast("Record Already Exist", Toast.LENGTH_SHORT);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Alert Dialog For PopUp Message
     */
    private void showSuccessDialog() {
        // Dialog width is the screen width minus 20% in portrait and minus 38% in landscape; for a
        // 1080 px portrait width that is 1080 - 216 = 864 px.
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        final DialogPlus successDialog;

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * .20))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // On dismiss, rotation is handed back to the sensor only when the
                            // system auto-rotate setting is on (value 1); otherwise the
                            // orientation set before showing stays in effect.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }).setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * .38))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    }).setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation(((Activity) mContext)));
        // The activity's orientation is pinned to the current one just before showing, so the
        // dialog is not lost to a rotation while it is open.
        successDialog.show();

        // The dialog's views are looked up after show() and styled with the fonts loaded in
        // onCreate.
        TextView txtDialogHeader = (TextView) successDialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(mediumFont);

        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);

        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);

        // The message itself, lower-cased, is the lookup key, with the English sentence as
        // fallback.
        String prefText = "Preferences has been added successfully";
        if (mHashMap != null) {
            prefText = (mHashMap.get(prefText.toLowerCase()) == null ? prefText : mHashMap.get(prefText.toLowerCase()));
            successLabel.setText(prefText);
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
        } else {
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }

        final DialogPlus plus = successDialog;
        // The close icon only dismisses, leaving the user on this screen.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
            }
        });

        // Confirming dismisses the dialog, moves the spinners back to their placeholders and
        // finishes the activity.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();

                spSelectServ.setSelection(0);
                spState.setSelection(0);
                spDistrict.setSelection(0);
                spDistrict.setSelection(0);

                ((Activity) mContext).finish();
            }
        });
    }


    /**
     * Receives the service source list for the service source spinner
     *
     * @param mServiceSourceEvent
     */

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyLocServiceSourceEvent mServiceSourceEvent) {
        // The event's list replaces the placeholder list entirely; a saved non-zero position is
        // re-selected so a restored screen shows the same source.
        if (mServiceSourceEvent.getDetails() != null) {
            serviceSourceList = mServiceSourceEvent.getDetails();
            /*Adapter for service Source Spinner*/
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(mContext, R.layout.spinner_myloc, (List) serviceSourceList);
            spSelectServ.setAdapter(unitAdap);
            if (mSearchWeatherParcebl.serviceSourcePos != 0)
                spSelectServ.setSelection(mSearchWeatherParcebl.serviceSourcePos);
        }
    }

    /**
     * Receives the state list for the weather module
     *
     * @param mStateListEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyLocStateListEvent mStateListEvent) {
        // Re-selecting the saved state position fires the state listener, which then brings back
        // the saved districts when the name matches.
        if (mStateListEvent.getDetails() != null) {
            stateList = mStateListEvent.getDetails();
            MyCustomSpinnerAdap<String> stateAdap = new MyCustomSpinnerAdap<String>(mContext, R.layout.spinner_myloc, (List) stateList);
            spState.setAdapter(stateAdap);
            if (mSearchWeatherParcebl.statePos != 0)
                spState.setSelection(mSearchWeatherParcebl.statePos);
        }
    }

    @Override
    public void refreshFunction() {
        spSelectServ.setSelection(0);
        spState.setSelection(0);
        spDistrict.setSelection(0);
        spTaluka.setSelection(0);
        ltWeatherContents.setVisibility(View.GONE);

        mWeatherBusObj.cityList.clear();
        mWeatherBusObj.dateList.clear();
        mWeatherBusObj.weatherHashMap.clear();
        btnAddPref.setVisibility(View.GONE);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the advertisement container gets layout params from
        // UtilsMethods.getLayoutParamsWithoutViewPager.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        // Ads are set up only when the module map exists; the advertisement list is narrowed by
        // UtilsMethods.getAdvList with a module map entry, and AdvComponent connects the pager
        // adapter to vAddNotif.
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
