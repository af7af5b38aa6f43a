/*
 * Builds a two-tab weather screen that loads service sources, states, weather readings and the
 * user's preferred locations, localizes their labels and posts each result as a sticky EventBus
 * event. onCreate builds the tabs and pager and, only on a fresh start, runs performNetworkCalls,
 * which serves weather data and preferred locations from the local weather table when a cached row
 * exists and otherwise requests them from the server and stores the responses. Each save method
 * rebuilds one shared list or bus object from a JSON array before posting it, so a later
 * subscriber still receives the latest value. onResume and refreshFunction can rerun the calls;
 * refreshFunction deletes the cached weather data first, so the server responses replace it.
 */
package com.LanlaRel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.weathermoduleadap.PagerWeatherAdap;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.WeatherData;
import com.LanlaRel.managers.events.weathermodule.MyLocServiceSourceEvent;
import com.LanlaRel.managers.events.weathermodule.MyLocStateListEvent;
import com.LanlaRel.managers.events.weathermodule.MyLocWeatherPrefListEvent;
import com.LanlaRel.managers.events.weathermodule.WeatherDataEvent;
import com.LanlaRel.managers.events.weathermodule.WeatherRefreshSpinnerEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDataObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherLocObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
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
 * Activity that also receives connectivity callbacks once onResume registers it with the
 * application's connectivity listener.
 */
public class WeatherActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private TabLayout tabLayout;
    private CustomPager viewCustomPager;
    private ViewPager viewPager;
    private PagerWeatherAdap mPageAdapter;
    /**
     * Kept from onCreate; a null value marks a fresh start, which is the only case where the
     * network calls and the splash image run during creation.
     */
    Bundle mSavedInstanceState = null;
    /**
     * Shared bus object reused by every saveWeatherPref run: its city and date lists are cleared
     * each time, while weatherHashMap entries are replaced per city key rather than cleared.
     */
    WeatherEventBusObj mWeatherBusObj = new WeatherEventBusObj();
    /**
     * Running buffer for the station currently being parsed; saveWeatherPref clears it when a new
     * station first appears and stores a clone of it per station.
     */
    ArrayList<WeatherDataObj> mWeatherObjList = new ArrayList<>();
    ArrayList<WeatherLocObj> weatherPrefList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();
    ArrayList<WeatherSpinnerObj> stateItemList = new ArrayList<WeatherSpinnerObj>();
    WeatherSpinnerObj mStateSpinnObj;
    WeatherCitySpinnerObj mCitySpinner;
    /**
     * Starts as an empty case-insensitive map; onCreate swaps in the locale label map when one
     * exists. With the empty map every lookup misses, so all labels fall back to the English text.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    boolean isConnected = false;
    /**
     * False on a fresh start, which is the only time it is passed to showSplashImage; restored
     * from the saved bundle otherwise.
     */
    private Boolean isOrientationChanged = false;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    Context mContext;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;
    RelativeLayout rlAdvertise;
    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;
    /**
     * Orientation read once in onCreate; it decides which of the two pager fields is assigned, so
     * every pager access branches on it the same way.
     */
    int display_mode;


    /**
     * Stored in onSaveInstanceState so the bundle is non-empty; its value is never read here.
     */
    private final String PARCE_WEATHER_SAVE_KEY = "WeatheSaveInstanceState";
    private final String STATE_LOCATION_NAME = "value";


    // JSON keys.
    private final String WEATHER_PREF_ID = "UserWeatherPreferences_ID";
    private final String WEATHER_LOC_NAME = "LocationName";
    private final String WEATHER_TALUKA_NAME = "Talukaname";
    private final String WEATHER_SERVICE_SOURCE_NAME = "ServiceSource_Name";

    /**
     * Default tab titles used when a label is missing from the locale map.
     */
    private final String WEATHER_FRAGMENT = "WEATHER";
    private final String MY_LOC_WEATHER_FRAGMENT = "MY LOCATION";



    /**
     * Keys read from each weather reading object in the weather data array.
     */
    private final String WEATHER_STATE = "state";
    private final String WEATHER_STATION_NAME = "StationName";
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
     * Optional key; its value fills the cloud cover text when present.
     */
    private final String WEATHER_CLOUD_COVER = "NewText";


    // JSON keys.
    private final String SERVICE_SOURCE_ID = "ServiceSource_ID";
    /**
     * Keys of each service source object; the ID becomes the tag of a spinner entry.
     */
    private final String SERVICE_SOURCE_NAME = "ServiceSourceName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_weather);
        super.onCreateDrawer();

        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);

        // savedLocale stays null when no user language is saved; it is only used to upper-case
        // localized labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        // A missing label object keeps the empty map from the field initializer, so the non-null
        // branches below still run and simply fall back to English.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        mSavedInstanceState = savedInstanceState;

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Exactly two tabs are created; the pager adapter is sized from this tab count.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));
        if (mHashMap != null) {
            // Labels are looked up by lowercased English key and upper-cased in the user locale,
            // e.g. a stored label "météo" for key "weather" becomes the title "MÉTÉO".
            String weatherInLoclae = mHashMap.get(WEATHER_FRAGMENT.toLowerCase()) == null ? WEATHER_FRAGMENT : mHashMap.get(WEATHER_FRAGMENT.toLowerCase()).toUpperCase(savedLocale);
            String myInLocale = mHashMap.get("MY".toLowerCase()) == null ? "MY" : mHashMap.get("MY".toLowerCase()).toUpperCase(savedLocale);
            String s = mHashMap.get("LOCATION".toLowerCase()) == null ? "LOCATION" : mHashMap.get("LOCATION".toLowerCase()).toUpperCase(savedLocale);
            tabLayout.getTabAt(0).setText(weatherInLoclae);
            // The second title joins two separately looked-up words, giving "MY LOCATION" when
            // neither has a label.
            tabLayout.getTabAt(1).setText(myInLocale + " " + s);
        } else {
            tabLayout.getTabAt(0).setText(WEATHER_FRAGMENT);
            tabLayout.getTabAt(1).setText(MY_LOC_WEATHER_FRAGMENT);
        }

        // Both layouts use the same view id, but landscape holds a CustomPager and portrait a
        // plain ViewPager, so only the matching field is assigned here.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerWeatherAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewCustomPager.setAdapter(mPageAdapter);
            // Swiping the pager moves the tab indicator; the tab listener below does the reverse,
            // keeping both in step.
            viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        } else {
            viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerWeatherAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mPageAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting a tab also moves the pager, so tapping the current tab snaps back to its
            // page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        // After a rotation the calls are skipped; the sticky events posted by the earlier instance
        // remain available to subscribers.
        if (mSavedInstanceState == null) {
            performNetworkCalls();
            boolean isShown = isOverlayVisible(WeatherActivity.class.getName());
            if (isShown) {
                showSplashImage(lanlaRel.getAdvertiseMap(), "1", isOrientationChanged);
            }
        }else
        {
            // onSaveInstanceState always stores true, so every recreated instance reads true here.
            isOrientationChanged = mSavedInstanceState.getBoolean("Orientation");
        }
        // The advertisement strip and tutorial overlay are set up on every creation, including
        // after rotation.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        showTutorialImage(WeatherActivity.class.getName(),R.drawable.weather_overlay_hi, R.drawable.weather_overlay_land_hi);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both entries are written unconditionally, so any recreation carries a non-null bundle
        // and skips the network calls in onCreate.
        outState.putString(PARCE_WEATHER_SAVE_KEY, "true");
        outState.putBoolean("Orientation",true);
    }

    /**
     * Public entry point that switches to the second tab, index 1, on whichever pager the current
     * orientation uses.
     */
    public void swipeViewPager() {

        // In landscape only the custom pager is set up
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            viewCustomPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(1);
        }
    }


    /**
     * Service sources and states are always requested; weather data and preferred locations come
     * from the cached weather row when possible.
     */
    private void performNetworkCalls() {
        getServiceSource();

        getLocationState();

        WeatherData weatherData = DatabaseHelper.getInstance(this).getFromWeatherTable();
        if (weatherData != null) {

            String mWeatherObj = weatherData.weatherData;
            String mWeatherLocPrefObj = weatherData.weatherPrefLocations;
            try {
                // With cached weather data the screen is filled from the cache at once, while a
                // silent request stores the fresh response in the table for the next load without
                // reposting it.
                if (mWeatherObj == null) {
                    getWeatherDataPref(false);
                } else {
                    getWeatherDataPref(true);
                    JSONArray weatherArray = new JSONArray(mWeatherObj);
                    saveWeatherPref(weatherArray);
                }

                // Preferred locations have no background refresh; a cached value is used as it is
                // until refreshFunction deletes the cache.
                if (mWeatherLocPrefObj == null) {
                    getPreferenceWeatherLocations();
                } else {
                    JSONArray weatherPrefArray = new JSONArray(mWeatherLocPrefObj);
                    saveWeatherPrefLoc(weatherPrefArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No cached row at all: both requests run with the progress dialog and parse their
            // responses.
            getWeatherDataPref(false);
            getPreferenceWeatherLocations();
        }

    }

    /**
     * isSilentApiCall controls three things: showing the progress dialog, showing the error toast,
     * and parsing the response into events.
     */
    private void getWeatherDataPref(Boolean isSilentApiCall) {
        if (!isSilentApiCall) lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherDataPref(
                lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                if (!isSilentApiCall) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // save to DB;
                    WeatherData weatherData = new WeatherData();
                    // The raw JSON text is stored so performNetworkCalls can rebuild the same
                    // array later with new JSONArray.
                    weatherData.weatherData = response.toString();
                    weatherData.createdDate = "";
                    DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTable(weatherData);

                    //WEATHER DATA API TRACKING
                    TrackingApi.getInstance().insertPageLog("Weather Data",lanlaRel.getInstance().getUserTokenId());

                    // [GOOGLE ANALYTICS]
                    lanlaRel.getTrackerInstance().logScreenViewAnalytics("Weather Data");

                    // A silent call stops after caching and tracking; only a visible call
                    // dismisses the dialog and parses the data.
                    if (!isSilentApiCall){
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        saveWeatherPref((JSONArray) response);
                    }
                } catch (Exception e) {
                    // Any failure, including a response that is not a JSONArray, still dismisses
                    // the progress dialog.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Groups readings by station: rows add to mWeatherObjList until a station not yet in cityList
     * appears, which clears it, and after each row a clone is stored under the upper-cased English
     * station name. Rows A1, A2, B1 give A=[A1], then A=[A1,A2], then B=[B1], so it expects each
     * station's rows to be adjacent.
     */
    private void saveWeatherPref(JSONArray respArray) {

        mWeatherBusObj.cityList.clear();
        mCitySpinner = new WeatherCitySpinnerObj();
        mWeatherBusObj.dateList.clear();

        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject wJson = respArray.getJSONObject(i);

                WeatherDataObj mDataObj = new WeatherDataObj();
                mDataObj.weatherDate = wJson.getString(WEATHER_DATE);
                String currentDate = mDataObj.weatherDate;

                WeatherDateObj mDateListObj;
                mDateListObj = new WeatherDateObj();
                // getDateObj may return null; such dates are skipped, and repeats are dropped
                // through the list's contains check.
                mDateListObj = WeatherCommonMethods.getDateObj(currentDate);
                if (mDateListObj != null && !mWeatherBusObj.dateList.contains(mDateListObj)) {
                    mWeatherBusObj.dateList.add(mDateListObj);
                }

                mDataObj.weatherState = wJson.getString(WEATHER_STATE);
                mDataObj.weatherStationName = wJson.getString(WEATHER_STATION_NAME);
                mDataObj.weatherRainfall = wJson.getString(WEATHER_RAINFALL);
                mDataObj.weatherSource = wJson.getString(WEATHER_SOURCE);
                mCitySpinner = new WeatherCitySpinnerObj();
                // valueInEnglish keeps the raw station name because it becomes the map key; only
                // valueInLocale is translated below.
                mCitySpinner.valueInEnglish = mDataObj.weatherStationName;
                mCitySpinner.valueInLocale = mDataObj.weatherStationName;

                if (mHashMap != null) {
                    // Rainfall and source text are replaced by their label when one exists and
                    // otherwise kept as the server sent them.
                    mDataObj.weatherRainfall = mHashMap.get((wJson.getString(WEATHER_RAINFALL).toLowerCase())) == null ?
                            wJson.getString(WEATHER_RAINFALL) : mHashMap.get((wJson.getString(WEATHER_RAINFALL).toLowerCase()));
                    mDataObj.weatherSource = mHashMap.get((wJson.getString(WEATHER_SOURCE).toLowerCase())) == null ?
                            wJson.getString(WEATHER_SOURCE) : mHashMap.get((wJson.getString(WEATHER_SOURCE).toLowerCase()));
                    mCitySpinner.valueInLocale = mHashMap.get(mDataObj.weatherStationName.toLowerCase()) == null ? mDataObj.weatherStationName.toUpperCase(savedLocale)
                            : mHashMap.get(mDataObj.weatherStationName.toLowerCase()).toUpperCase(savedLocale);
                }
                mDataObj.minTemp = wJson.getString(MIN_TEMP);
                mDataObj.maxTemp = wJson.getString(MAX_TEMP);
                mDataObj.cloudCover = wJson.getString(CLOUD_COVER);

                mDataObj.maxRH = wJson.getString(MAX_RH);
                mDataObj.minRH = wJson.getString(MIN_RH);
                mDataObj.windSpeed = wJson.getString(WIND_SPEED);
                mDataObj.windDirection = wJson.getString(WIND_DIRECTION);
                // When checkJSONObject reports the NewText value, the cloud cover text is set to
                // an empty string.
                mDataObj.cloudCoverText = UtilsMethods.checkJSONObject(wJson, wJson.getString(WEATHER_CLOUD_COVER)) ? "" : wJson.getString(WEATHER_CLOUD_COVER);
                mDataObj.weatherIcon = wJson.getString(WEATHER_ICON);


                // Duplicate detection relies on the spinner object's equals; a station seen before
                // keeps adding rows to the current buffer.
                if (!mWeatherBusObj.cityList.contains(mCitySpinner)) {
                    mWeatherBusObj.cityList.add(mCitySpinner);
                    mWeatherObjList.clear();
                }
                mWeatherObjList.add(mDataObj);
                // A clone is stored so clearing the buffer for the next station does not empty
                // lists already in the map.
                ArrayList<WeatherDataObj> myObjectList = (ArrayList<WeatherDataObj>) mWeatherObjList.clone();

                mWeatherBusObj.weatherHashMap.put(
                        (mCitySpinner.valueInEnglish).toUpperCase(), myObjectList);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Dates are sorted after all rows are read, so the posted date list is in order whatever
        // order the server used.
        Collections.sort(mWeatherBusObj.dateList);
        // The same mutable bus object is posted each time; later runs change the instance a
        // subscriber already holds.
        EventBus.getDefault().postSticky(new WeatherDataEvent(mWeatherBusObj));
    }

    private void getServiceSource() {
        APIRequest.makeGetArrayObjectRequest(APIManager.getServiceSource(
                lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // Dismisses the shared progress dialog even when this request did not show it.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    saveServiceSource((JSONArray) response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the source spinner list with a placeholder at index 0 tagged -1, followed by one
     * entry per server source in response order.
     */
    private void saveServiceSource(JSONArray respArray) {

        serviceSourceList.clear();
        if (mHashMap != null) {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Select Service Source".toLowerCase()) == null ? "SELECT SERVICE SOURCE"
                    : mHashMap.get("Select Service Source".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, "SELECT SERVICE SOURCE"));
        }
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject serviceJsonObj = respArray.getJSONObject(i);
                int key = serviceJsonObj.getInt(SERVICE_SOURCE_ID);
                // Names are upper-cased first and then looked up in lowercase, so "Abc" is looked
                // up as "abc" and the label, when found, is upper-cased again.
                String value = serviceJsonObj.getString(SERVICE_SOURCE_NAME).toUpperCase(savedLocale);
                if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                    value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                }
                serviceSourceList.add(new UtilsMethods.StringWithTag(key, value));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().postSticky(new MyLocServiceSourceEvent(serviceSourceList));
    }

    private void getLocationState() {

        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherState(
                lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // The state list is rebuilt from empty each time, with a "STATE" placeholder
                    // at index 0 before the server states.
                    stateItemList.clear();
                    mStateSpinnObj = new WeatherSpinnerObj();
                    mStateSpinnObj.valueInEnglish = "STATE";
                    if (mHashMap != null) {
                        mStateSpinnObj.valueInLocale = mHashMap.get("STATE".toLowerCase()) == null ? "STATE"
                                : mHashMap.get("STATE".toLowerCase()).toUpperCase(savedLocale);
                        stateItemList.add(0, mStateSpinnObj);
                    } else {
                        mStateSpinnObj.valueInLocale = "STATE";
                        stateItemList.add(0, mStateSpinnObj);
                    }
                    JSONArray stateArray = (JSONArray) response;
                    for (int i = 0; i < stateArray.length(); i++) {
                        JSONObject mJsonObj = stateArray.getJSONObject(i);
                        mStateSpinnObj = new WeatherSpinnerObj();
                        String stateValue = mJsonObj.getString(STATE_LOCATION_NAME) == null ? " " : mJsonObj.getString(STATE_LOCATION_NAME);
                        mStateSpinnObj.valueInEnglish = stateValue;
                        if (mHashMap != null) {
                            // A found label is upper-cased in the user locale, while a state with
                            // no label keeps its original case.
                            mStateSpinnObj.valueInLocale = mHashMap.get(stateValue.toLowerCase()) == null ? stateValue : mHashMap.get(stateValue.toLowerCase()).toUpperCase(savedLocale);
                            stateItemList.add(mStateSpinnObj);
                        } else {
                            mStateSpinnObj.valueInLocale = stateValue;
                            stateItemList.add(mStateSpinnObj);
                        }
                    }
                    // Posted only after every state parsed; one bad entry throws to the catch
                    // below, and the event is not posted.
                    EventBus.getDefault().postSticky(new MyLocStateListEvent(stateItemList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getPreferenceWeatherLocations() {
        int pid = 1;

        // pid is passed to the request builder unchanged.
        APIRequest.makeGetArrayObjectRequest(APIManager.getPrefWeatherLocations(
                lanlaRel.getInstance().getUserTokenId().toString(), pid), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {

                    // save to DB;
                    WeatherData weatherData = new WeatherData();
                    // Preferred locations are written through their own table call, separately
                    // from the weather data.
                    weatherData.weatherPrefLocations = response.toString();
                    weatherData.createdDate = "";
                    DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTableForLocPref(weatherData);

                    saveWeatherPrefLoc((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null location and service source names become a single space, so the lowercase lookups below
     * never run on null.
     */
    private void saveWeatherPrefLoc(JSONArray respArray) {

        weatherPrefList.clear();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject prefJson = respArray.getJSONObject(i);
                WeatherLocObj mLocObj = new WeatherLocObj();
                mLocObj.preferId = prefJson.getInt(WEATHER_PREF_ID);
                mLocObj.locationName = prefJson.isNull(WEATHER_LOC_NAME) ? " " : prefJson.getString(WEATHER_LOC_NAME);
                // When checkJSONObject reports the taluka value the name is empty, otherwise it is
                // the server string.
                String val = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(WEATHER_TALUKA_NAME)) ? "" : prefJson.getString(WEATHER_TALUKA_NAME);
                mLocObj.talukaName = val;
                mLocObj.serviceSourceName = prefJson.isNull(WEATHER_SERVICE_SOURCE_NAME) ? " " : prefJson.getString(WEATHER_SERVICE_SOURCE_NAME);
                // Unlike the other lists, these translated labels are not upper-cased.
                if (mHashMap != null) {
                    val = mHashMap.get(mLocObj.locationName.toLowerCase()) == null ? mLocObj.locationName:
                            mHashMap.get(mLocObj.locationName.toLowerCase());
                    mLocObj.locationName = val;
                    mLocObj.talukaName = mHashMap.get(mLocObj.talukaName.toLowerCase()) == null ? mLocObj.talukaName
                            : mHashMap.get(mLocObj.talukaName.toLowerCase());
                    mLocObj.serviceSourceName = mHashMap.get(mLocObj.serviceSourceName.toLowerCase()) == null ? mLocObj.serviceSourceName
                            : mHashMap.get(mLocObj.serviceSourceName.toLowerCase());
                }
                weatherPrefList.add(mLocObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Preference tracking is logged only when at least one location came back.
        if (respArray.length()>0) {
            TrackingApi.getInstance().insertPageLog("Set Weather Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set Weather Preference");
        }
        // Posted even when empty, so subscribers can replace a previous non-empty list.
        EventBus.getDefault().postSticky(new MyLocWeatherPrefListEvent(weatherPrefList));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPageAdapter != null) {
            // Refreshes the pager pages every time the activity returns to the foreground.
            mPageAdapter.notifyDataSetChanged();

        }
        // The flag is cleared before the calls, so a set flag triggers exactly one reload.
        if (lanlaRel.isWeatherNetworkCallRequired()) {
            lanlaRel.updateWeatherNetworkCallFlag(false);
            performNetworkCalls();
        }

        // Registered on each resume so this activity receives connectivity changes while it is in
        // front.
        lanlaRel.getInstance().setConnectivityListener(this);
    }


    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the state; refreshFunction queries connectivity again and does not rely on
        // this value.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // Order matters: subscribers are told to reset first, then the cached row is deleted
            // so performNetworkCalls finds none and requests both data sets with the progress
            // dialog.
            EventBus.getDefault().postSticky(new WeatherRefreshSpinnerEvent());
            DatabaseHelper.getInstance(mContext).deleteWeatherData();
            performNetworkCalls();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to view, so the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only on destroy, so events posted while the activity is stopped still reach
        // it.
        EventBus.getDefault().unregister(this);
    }


    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // In landscape the advertisement block gets computed layout parameters and the scroll view
        // is scrolled back to the top.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
            scrolParent.smoothScrollTo(0, 0);
        }


        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Advertisements are set up only when the module map exists; otherwise the advertisement
        // pager gets no adapter.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("1"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }

    }
}
