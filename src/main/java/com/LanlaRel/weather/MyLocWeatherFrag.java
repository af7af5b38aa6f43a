/*
 * Lets the user pick a weather service source, state, district and taluka through linked spinners,
 * and saves that choice on the server as a weather location preference. Service sources, states
 * and saved preferences arrive as sticky EventBus events, while districts and talukas are fetched
 * over HTTP whenever the parent spinner changes. Positions, names and loaded lists are put into a
 * parcelable on save and read back on recreation, so re-selecting the same state or district
 * reuses the cached list instead of refetching. After a successful save the preference list is
 * rebuilt and stored locally, and weather data for the preferences is fetched, grouped by station
 * and date, and posted as a sticky WeatherDataEvent. Labels are looked up in a localized label map
 * and fall back to English text. Position 0 of every spinner is a placeholder meaning nothing is
 * chosen.
 */
package com.LanlaRel.weather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.weathermoduleadap.WeatherLocRecylAdap;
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
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.MyLocWeatherParceable;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherCitySpinnerObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDataObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherDateObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherEventBusObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherLocObj;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.WeatherSpinnerObj;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
 * Handles clicks only for the add-location button. Every other view id falls through to the empty
 * default case.
 */
public class MyLocWeatherFrag extends Fragment implements View.OnClickListener {

    SearchableSpinner spSelectServ;
    SearchableSpinner spState;
    SearchableSpinner spDistrict;
    SearchableSpinner spTaluka;
    RecyclerView mMyLocRecylView;
    Button btnAddLocation;

    NestedScrollView nestedScroll;
    WeatherLocRecylAdap mlocRecyAdap;

    Typeface boldFont, mediumFont, regularFont;

    /**
     * The district response carries each district's name under the key "state", so this key reads
     * district names even though its value names a state.
     */
    private final String DISTRICT_NAME = "state";
    private final String TALUKA_ID = "Talukaid";
    private final String TALUKA_NAME = "TalukaName";
    /**
     * Position 0 is a placeholder tagged -1. The whole list is replaced when a
     * MyLocServiceSourceEvent arrives.
     */
    public ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();
    public ArrayList<WeatherSpinnerObj> stateList = new ArrayList<>();
    public ArrayList<LocaleSpinnerObj> distcList = new ArrayList<>();
    /**
     * Replaced by the sticky preference event and rebuilt after each successful save. It backs the
     * RecyclerView adapter.
     */
    public ArrayList<WeatherLocObj> mWeatherPrefList = new ArrayList<WeatherLocObj>();

    View rootView;
    Context mContext;
    WeatherSpinnerObj mStateSpinnObj;
    WeatherCitySpinnerObj mCitySpinnObj;
    LocaleSpinnerObj mDistSpinnObj;
    LocaleSpinnerObj mTalukSpinnObj;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    /**
     * One instance is reused for every weather fetch. saveWeatherPref clears its lists and map
     * before refilling it, and then posts this same object.
     */
    WeatherEventBusObj mWeatherBusObj = new WeatherEventBusObj();
    /**
     * Starts empty and is replaced in onActivityCreated when a saved bundle exists. Its saved
     * positions, names and lists drive the restore logic in the spinner listeners and sticky event
     * handlers.
     */
    MyLocWeatherParceable mMyLocParcebl = new MyLocWeatherParceable();
    private final String MY_LOC_WEATHER_PARCEABLE = "MyLocWeatherParcebl";
    private final String WEATHER_PREF_ID = "UserWeatherPreferences_ID";
    private final String WEATHER_LOC_NAME = "LocationName";
    private final String WEATHER_SERVICE_SOURCE_NAME = "ServiceSource_Name";
    private final String WEATHER_TALUKA_NAME = "Talukaname";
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
    private final String WEATHER_CLOUD_COVER = "NewText";

    /**
     * Scratch list of rows for the station currently being parsed in saveWeatherPref. It is cloned
     * into the station map, so each map entry holds its own list.
     */
    ArrayList<WeatherDataObj> mWeatherObjList = new ArrayList<WeatherDataObj>();
    ArrayList<LocaleSpinnerObj> talukaLst = new ArrayList<LocaleSpinnerObj>();
    /**
     * The case-insensitive TreeMap makes the defaults match labels regardless of case. onCreate
     * may swap in the locale map, which can be null; that is why every lookup is guarded by a null
     * check.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set by the refresh event and never cleared in this class. Once it is set, later
     * service-source and state events no longer restore saved positions.
     */
    Boolean isRefreshClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity serves as context, as the host for progress dialogs and as the target of
        // orientation requests throughout the fragment.
        mContext = getActivity();
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // savedLocale stays null when no user language is saved. It is the locale passed to every
        // toUpperCase call on localized labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_loc_weather, container, false);

        btnAddLocation = (Button) rootView.findViewById(R.id.btnAddLocation);
        btnAddLocation.setTypeface(regularFont);
        btnAddLocation.setOnClickListener(this);

        spSelectServ = (SearchableSpinner) rootView.findViewById(R.id.spSelectServ);
        spState = (SearchableSpinner) rootView.findViewById(R.id.spKisanState);
        spDistrict = (SearchableSpinner) rootView.findViewById(R.id.spDistrict);
        spTaluka = (SearchableSpinner) rootView.findViewById(R.id.spLocTaluka);
        mContext = getActivity();

        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.nestedScroll);
        // Seeds the spinner with only the tagged placeholder so it has an adapter before the
        // sticky service-source event replaces the list.
        serviceSourceList.clear();
        if (mHashMap != null) {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, (mHashMap.get("Select Service Source".toLowerCase()) == null) ? "SELECT SERVICE SOURCE" : mHashMap.get("Select Service Source".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, "SELECT SERVICE SOURCE"));
        }
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> servicSrcAdap = new MyCustomSpinnerAdap<>(
                mContext, R.layout.spinner_myloc, serviceSourceList);
        spSelectServ.setAdapter(servicSrcAdap);

        // The state spinner starts with just its placeholder. The real states come later from
        // MyLocStateListEvent.
        stateList = new ArrayList<WeatherSpinnerObj>();
        mStateSpinnObj = new WeatherSpinnerObj();
        if (mHashMap != null) {
            mStateSpinnObj.valueInLocale = (mHashMap.get("State".toLowerCase()) == null) ? "STATE" : mHashMap.get("State".toLowerCase()).toUpperCase(savedLocale);
        }
        mStateSpinnObj.valueInEnglish = "STATE";
        stateList.add(0, mStateSpinnObj);
        MyCustomSpinnerAdap<String> stateAdap = new MyCustomSpinnerAdap<>(
                getActivity(), R.layout.spinner_myloc, (List) stateList);
        spState.setAdapter(stateAdap);

        distcList.clear();
        mDistSpinnObj = new LocaleSpinnerObj();
        mDistSpinnObj.id = -1;
        if (mHashMap != null) {
            mDistSpinnObj.valueInLocale =(mHashMap.get("District".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
        }
        mDistSpinnObj.valueInEnglish = "DISTRICT";
        distcList.add(0, mDistSpinnObj);
        MyCustomSpinnerAdap<LocaleSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(
                getActivity(), R.layout.spinner_myloc, distcList);
        spDistrict.setAdapter(distcAdap);

        // Unlike the reset branches in the listeners below, this first taluka placeholder is not
        // looked up in the label map.
        talukaLst = new ArrayList<LocaleSpinnerObj>();
        mTalukSpinnObj = new LocaleSpinnerObj();
        mTalukSpinnObj.id = -1;
        mTalukSpinnObj.valueInLocale = "TALUKA";
        mTalukSpinnObj.valueInEnglish = "TALUKA";
        talukaLst.add(mTalukSpinnObj);
        MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(
                getActivity(), R.layout.spinner_myloc, talukaLst);
        spTaluka.setAdapter(talukaAdap);

        mMyLocRecylView = (RecyclerView) rootView.findViewById(R.id.recylLocView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mMyLocRecylView.setLayoutManager(llm);
        // Turning off nested scrolling lets the list scroll as part of the surrounding
        // NestedScrollView instead of on its own.
        mMyLocRecylView.setNestedScrollingEnabled(false);

        // A real state, at position above 0, either restores the saved district list or fetches a
        // new one. The placeholder resets the district spinner to its own placeholder.
        spState.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos > 0) {
                    WeatherSpinnerObj mStateSpinner = (WeatherSpinnerObj) spState.getSelectedItem();
                    String state = mStateSpinner.getValueInEnglish();
                    // Reuse the saved district list when the restored state is selected again
                    if (mMyLocParcebl.selectedStateName != null && mMyLocParcebl.selectedStateName.equalsIgnoreCase(state)) {
                        ArrayList<LocaleSpinnerObj> mList = mMyLocParcebl.distList;
                        distcList.clear();
                        // Cloning keeps the parcelable's saved list separate, so later clear()
                        // calls on distcList, such as in getLocationDistrict, cannot empty it.
                        distcList = (ArrayList<LocaleSpinnerObj>) mList.clone();
                        MyCustomSpinnerAdap<LocaleSpinnerObj> distcAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(getActivity(), R.layout.spinner_myloc, distcList);
                        spDistrict.setAdapter(distcAdap);
                        // Restores the saved district position on the new adapter. This in turn
                        // lets the district listener reuse the saved taluka list.
                        spDistrict.setSelection(mMyLocParcebl.districtPos);
                    } else {
                        // Districts are requested by the state's English name, not by an id.
                        getLocationDistrict(state);
                    }
                } else {
                    // The placeholder is rebuilt with a fresh translation lookup, and distcList is
                    // reduced to just this entry.
                    mDistSpinnObj = new LocaleSpinnerObj();
                    mDistSpinnObj.id = -1;
                    if (mHashMap != null) {
                        mDistSpinnObj.valueInLocale = (mHashMap.get("District".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
                    } else {
                        mDistSpinnObj.valueInLocale = "DISTRICT";
                    }
                    mDistSpinnObj.valueInEnglish = "DISTRICT";
                    distcList.clear();
                    distcList.add(0, mDistSpinnObj);
                    MyCustomSpinnerAdap<String> distcAdap = new MyCustomSpinnerAdap<String>(getActivity(), R.layout.spinner_myloc, (List) distcList);
                    spDistrict.setAdapter(distcAdap);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the state listener one level down: a real district restores or fetches talukas,
        // and the placeholder resets the taluka spinner.
        spDistrict.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos > 0) {
                    LocaleSpinnerObj mDistcSpinner = (LocaleSpinnerObj) spDistrict.getSelectedItem();
                    String district = mDistcSpinner.getValueInEnglish();
                    // Reuse the saved taluka list when the restored district is selected again
                    if (mMyLocParcebl.selectedDistrictName != null && mMyLocParcebl.selectedDistrictName.equalsIgnoreCase(district)) {
                        ArrayList<LocaleSpinnerObj> mList = mMyLocParcebl.talukaList;
                        talukaLst.clear();
                        // A clone again, so later clear() calls on talukaLst leave the
                        // parcelable's saved taluka list untouched.
                        talukaLst = (ArrayList<LocaleSpinnerObj>) mList.clone();
                        MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(getActivity(), R.layout.spinner_myloc, talukaLst);
                        spTaluka.setAdapter(talukaAdap);
                        spTaluka.setSelection(mMyLocParcebl.talukaPos);
                    } else {
                        // Talukas are requested by the district's numeric id. That id came from
                        // "districtid" in the district response.
                        getLocationTaluka(mDistcSpinner.id);
                    }
                } else {
                    // The taluka placeholder is translated here, unlike the one created in
                    // onCreateView.
                    mTalukSpinnObj = new LocaleSpinnerObj();
                    mTalukSpinnObj.id = -1;
                    if (mHashMap != null) {
                        mTalukSpinnObj.valueInLocale = (mHashMap.get("TALUKA".toLowerCase()) == null) ? "TALUKA" : mHashMap.get("TALUKA".toLowerCase()).toUpperCase(savedLocale);
                    } else {
                        mTalukSpinnObj.valueInLocale = "TALUKA";
                    }
                    mTalukSpinnObj.valueInEnglish = "TALUKA";
                    talukaLst.clear();
                    talukaLst.add(0, mTalukSpinnObj);
                    MyCustomSpinnerAdap<LocaleSpinnerObj> talukaAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(getActivity(), R.layout.spinner_myloc, talukaLst);
                    spTaluka.setAdapter(talukaAdap);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and before onStart. The restored data is therefore in place
        // before sticky events are delivered on registration and try to reapply saved positions.
        if (savedInstanceState != null) {
            MyLocWeatherParceable myLocParceable = savedInstanceState.getParcelable(MY_LOC_WEATHER_PARCEABLE);
            mMyLocParcebl = myLocParceable;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores positions for all four spinners, plus the English names of the chosen state and
        // district. The listeners compare these names to decide whether a cached list can be
        // reused.
        mMyLocParcebl.serviceSourcePos = spSelectServ.getSelectedItemPosition();
        mMyLocParcebl.statePos = spState.getSelectedItemPosition();
        WeatherSpinnerObj mSpState = (WeatherSpinnerObj) spState.getSelectedItem();
        LocaleSpinnerObj mSpDisct = (LocaleSpinnerObj) spDistrict.getSelectedItem();
        // Placeholder names such as "STATE" are saved too. The listeners compare names only for
        // positions above 0, so a saved placeholder never causes reuse.
        mMyLocParcebl.selectedStateName = mSpState.getValueInEnglish();
        mMyLocParcebl.selectedDistrictName  = mSpDisct.getValueInEnglish();

        mMyLocParcebl.districtPos = spDistrict.getSelectedItemPosition();
        // Clones are saved so that later changes to the live lists do not alter what was put into
        // the bundle.
        mMyLocParcebl.distList = (ArrayList<LocaleSpinnerObj>) distcList.clone();

        mMyLocParcebl.talukaPos = spTaluka.getSelectedItemPosition();
        mMyLocParcebl.talukaList = (ArrayList<LocaleSpinnerObj>) talukaLst.clone();
        outState.putParcelable(MY_LOC_WEATHER_PARCEABLE, mMyLocParcebl);
    }

    /**
     * Shows a progress dialog, then rebuilds distcList from the server array with the placeholder
     * first. It swaps in a new adapter only if parsing finishes without an exception.
     */
    private void getLocationDistrict(String state) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherDistrict(lanlaRel.getInstance()
                        .getUserTokenId(), state),
                new APIRequest.VolleyResponseListener() {

                    @Override
                    public void onError(String message) {
                        // On failure the progress is dismissed and the server message is shown.
                        // The district spinner keeps whatever list it had.
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        try {
                            // The list is cleared before parsing. An exception part-way through
                            // leaves it partly filled, and the new adapter is never set.
                            distcList.clear();
                            mDistSpinnObj = new LocaleSpinnerObj();
                            mDistSpinnObj.id = -1;
                            mDistSpinnObj.valueInEnglish = "DISTRICT";
                            if (mHashMap != null) {
                                mDistSpinnObj.valueInLocale = (mHashMap.get("District".toLowerCase()) == null) ? "DISTRICT" : mHashMap.get("District".toLowerCase()).toUpperCase(savedLocale);
                                distcList.add(0, mDistSpinnObj);
                            } else {
                                mDistSpinnObj.valueInLocale = "DISTRICT";
                                distcList.add(0, mDistSpinnObj);
                            }
                            JSONArray districtArray = (JSONArray) response;
                            for (int i = 0; i < districtArray.length(); i++) {
                                mDistSpinnObj = new LocaleSpinnerObj();
                                JSONObject mJsonObj = districtArray.getJSONObject(i);
                                // optInt yields 0 when "districtid" is missing or not numeric, so
                                // such a district is sent with id 0.
                                mDistSpinnObj.id = mJsonObj.optInt("districtid");
                                String distValue;
                                if (mJsonObj.getString(DISTRICT_NAME) == null) {
                                    distValue = " ";
                                } else {
                                    distValue = mJsonObj.getString(DISTRICT_NAME);
                                }
                                mDistSpinnObj.valueInEnglish = distValue;
                                if (mHashMap != null) {
                                    // A translated name is upper-cased, but an untranslated one is
                                    // shown exactly as received. For example, a district "Abc"
                                    // with no map entry displays as "Abc".
                                    mDistSpinnObj.valueInLocale =
                                                (mHashMap.get(distValue.toLowerCase()) == null) ?
                                                        distValue : mHashMap.get(distValue.toLowerCase()).toUpperCase(savedLocale);
                                    distcList.add(mDistSpinnObj);
                                } else {
                                    mDistSpinnObj.valueInLocale = distValue;
                                    distcList.add(mDistSpinnObj);
                                }
                            }
                            MyCustomSpinnerAdap<LocationSpinnerObj> distAdap =
                                    new MyCustomSpinnerAdap<LocationSpinnerObj>(getActivity(),
                                            R.layout.spinner_myloc, (List) distcList);
                            spDistrict.setAdapter(distAdap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Same flow as getLocationDistrict, keyed by district id. Taluka names are upper-cased in both
     * their English and displayed forms.
     */
    private void getLocationTaluka(int distcId) {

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
                                mTalukSpinnObj.valueInLocale = (mHashMap.get("TALUKA".toLowerCase()) == null) ? "TALUKA" : mHashMap.get("TALUKA".toLowerCase()).toUpperCase(savedLocale);
                                talukaLst.add(0, mTalukSpinnObj);
                            } else {
                                mTalukSpinnObj.valueInLocale = "TALUKA";
                                talukaLst.add(0, mTalukSpinnObj);
                            }

                            JSONArray talukaArray = (JSONArray) response;
                            for (int i = 0; i < talukaArray.length(); i++) {
                                mTalukSpinnObj = new LocaleSpinnerObj();
                                JSONObject mJsonObj = talukaArray.getJSONObject(i);
                                // optInt gives 0 when "Talukaid" is missing, and that 0 is what a
                                // later save would send as Talukaid.
                                mTalukSpinnObj.id = mJsonObj.optInt(TALUKA_ID);
                                String talukaValue;
                                if (mJsonObj.getString(TALUKA_NAME) == null) {
                                    talukaValue = " ";
                                } else {
                                    talukaValue = mJsonObj.getString(TALUKA_NAME);
                                }
                                // The English value is upper-cased with the user's locale, so a
                                // taluka "abc" is stored and compared as "ABC".
                                mTalukSpinnObj.valueInEnglish = talukaValue.toUpperCase(savedLocale);
                                if (mHashMap != null) {
                                    mTalukSpinnObj.valueInLocale = (mHashMap.get(talukaValue.toLowerCase()) == null) ? talukaValue.toUpperCase(savedLocale) : mHashMap.get(talukaValue.toLowerCase()).toUpperCase(savedLocale);
                                    talukaLst.add(mTalukSpinnObj);
                                } else {
                                    mTalukSpinnObj.valueInLocale = talukaValue.toUpperCase(savedLocale);
                                    talukaLst.add(mTalukSpinnObj);
                                }
                            }
                            MyCustomSpinnerAdap<LocationSpinnerObj> talukaAdap =
                                    new MyCustomSpinnerAdap<LocationSpinnerObj>(getActivity(),
                                            R.layout.spinner_myloc, (List) talukaLst);
                            spTaluka.setAdapter(talukaAdap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice. Since unregistering happens only in
        // onDestroy, a second onStart on the same instance must skip registration. Registering
        // delivers any pending sticky events straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onStop means events keep arriving while the
        // fragment is stopped but still alive.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyLocServiceSourceEvent mServiceSourceEvent) {
        // An event with null details is ignored, and the current list and adapter stay in place.
        if (mServiceSourceEvent.getDetails() != null) {
            serviceSourceList = mServiceSourceEvent.getDetails();
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> unitAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(getActivity(), R.layout.spinner_myloc, (List) serviceSourceList);
            spSelectServ.setAdapter(unitAdap);
            // Restores the saved service source unless it was the placeholder or a refresh has
            // reset the form.
            if (mMyLocParcebl.serviceSourcePos != 0 && !isRefreshClicked) {
                spSelectServ.setSelection(mMyLocParcebl.serviceSourcePos);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyLocStateListEvent mStateListEvent) {
        if (mStateListEvent.getDetails() != null) {
            stateList = mStateListEvent.getDetails();
            MyCustomSpinnerAdap<WeatherSpinnerObj> stateAdap = new MyCustomSpinnerAdap<WeatherSpinnerObj>(getActivity(), R.layout.spinner_myloc, (List) stateList);
            spState.setAdapter(stateAdap);
            // Setting the saved state position fires the state listener. The listener can then
            // reuse the saved district list when the state name matches.
            if (mMyLocParcebl.statePos != 0 && !isRefreshClicked) {
                spState.setSelection(mMyLocParcebl.statePos);
            }

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MyLocWeatherPrefListEvent mPrefListEvent) {
        // The event's list replaces mWeatherPrefList, and a new adapter is built around it.
        if (mPrefListEvent.getDetails() != null) {
            mWeatherPrefList = mPrefListEvent.getDetails();
            mlocRecyAdap = new WeatherLocRecylAdap(mContext, mWeatherPrefList);
            mMyLocRecylView.setAdapter(mlocRecyAdap);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WeatherRefreshSpinnerEvent mRefreshSpinner) {
        // Every spinner goes back to its placeholder and the view scrolls to the top. The flag
        // stops later sticky events from reapplying saved positions. Because the event is sticky,
        // a newly registered instance also receives it at once.
        spSelectServ.setSelection(0);
        spState.setSelection(0);
        spDistrict.setSelection(0);
        spTaluka.setSelection(0);
        nestedScroll.smoothScrollTo(0, 0);
        isRefreshClicked = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddLocation:
                postWeatherPrefValid();
                break;
            default:
                break;
        }
    }

    private void postWeatherPrefValid() {
        // Checks run in spinner order, and only the first placeholder found produces a toast. For
        // example, with a state chosen but no district, only the district message appears. The
        // save is posted only when all four positions are above 0.
        if (spSelectServ.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                // Toast messages use the translated text without upper-casing, and fall back to
                // the English sentence.
                String s = (mHashMap.get("Please select a Service Source".toLowerCase()) == null) ? "Please select a service source" : mHashMap.get("Please select a Service Source".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a service source", Toast.LENGTH_SHORT);
            }

        } else if (spState.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = (mHashMap.get("Please select a State".toLowerCase()) == null) ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a state", Toast.LENGTH_SHORT);
            }

        } else if (spDistrict.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg =
                        (mHashMap.get("Please select a District".toLowerCase()) == null) ?
                                "Please select a district" : mHashMap.get("Please select a District".toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a district", Toast.LENGTH_SHORT);
            }

        } else if (spTaluka.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = (mHashMap.get("Please select a Taluka".toLowerCase()) == null) ? "Please select a Taluka" : mHashMap.get("Please select a Taluka".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select a Taluka", Toast.LENGTH_SHORT);
            }

        } else {
            postWeatherPreference();
        }
    }

    /**
     * Builds the save request from the current selections. The district supplies both LocationID
     * and LocationName, and the taluka supplies only its id.
     */
    private JSONObject getPrefJSONObj() {
        JSONObject reqObj = new JSONObject();
        try {
            int servicePos = spSelectServ.getSelectedItemPosition();
            UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);
            WeatherSpinnerObj mStateSpinn = (WeatherSpinnerObj) spState.getSelectedItem();
            LocaleSpinnerObj mDistSpinn = (LocaleSpinnerObj) spDistrict.getSelectedItem();

            LocaleSpinnerObj mTalukaSpinn = (LocaleSpinnerObj) spTaluka.getSelectedItem();
            // The service source is sent as the string form of its tag key, while the other ids
            // are put as numbers.
            reqObj.put("ServiceSource_ID", Integer.toString(servPosTag.key));
            reqObj.put("Weather_States", mStateSpinn.getValueInEnglish());
            reqObj.put("LocationID", mDistSpinn.id);
            reqObj.put("LocationName", mDistSpinn.getValueInEnglish());
            reqObj.put("Talukaid", mTalukaSpinn.id);
            // Fixed values sent with every preference request. They do not depend on any
            // selection.
            reqObj.put("PackageMaster_ID", 0);
            reqObj.put("ProductMaster_ID", 1);
            reqObj.put("ServiceType_ID", 2);

        } catch (JSONException e) {
            // If put fails, the partly filled object is still returned and posted.
            e.printStackTrace();
        }
        return reqObj;
    }

    /**
     * Posts the preference. A "result" of "true" (in any case) refreshes everything,
     * "alreadyexist" shows a toast, and any other value or a missing key does nothing.
     */
    private void postWeatherPreference() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostJsonObjectRequest(APIManager.addWeatherPref(lanlaRel.getInstance()
                        .getUserTokenId()), getPrefJSONObj(),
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
                                if (objResponse.has("result")) {
                                    if (objResponse.get("result").toString().equalsIgnoreCase("true")) {
                                        // The weather data fetch is started first and runs
                                        // asynchronously while the preference list below is
                                        // rebuilt from this response.
                                        getWeatherDataPref();
                                        mWeatherPrefList.clear();
                                        showSuccessDialog();
                                        JSONArray respArray = objResponse.getJSONArray("weatherPref");
                                        WeatherData weatherData = new WeatherData();
                                        weatherData.weatherPrefLocations = respArray.toString();
                                        // The raw weatherPref array is stored as one JSON string
                                        // in the local database before it is parsed.
                                        DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTableForLocPref(weatherData);
                                        for (int i = 0; i < respArray.length(); i++) {
                                            try {
                                                JSONObject prefJson = respArray.getJSONObject(i);
                                                WeatherLocObj mLocObj = new WeatherLocObj();
                                                mLocObj.preferId = prefJson.getInt(WEATHER_PREF_ID);
                                                // JSON null or missing names become a single space,
                                                // so the map lookups below never see null.
                                                mLocObj.locationName = (prefJson.isNull(WEATHER_LOC_NAME)) ? " " : prefJson.getString(WEATHER_LOC_NAME);
                                                mLocObj.serviceSourceName = (prefJson.isNull(WEATHER_SERVICE_SOURCE_NAME)) ? " " : prefJson.getString(WEATHER_SERVICE_SOURCE_NAME);
                                                String val;
                                                // The taluka name is stored empty whenever
                                                // UtilsMethods.checkJSONObject returns true for this
                                                // object and its Talukaname value.
                                                if (UtilsMethods.checkJSONObject(prefJson, prefJson.getString(WEATHER_TALUKA_NAME))) {
                                                    val = "";
                                                } else {
                                                    val = prefJson.getString(WEATHER_TALUKA_NAME);
                                                }
                                                mLocObj.talukaName = val;
                                                if (mHashMap != null) {
                                                    // Preference names are replaced by their
                                                    // translations without upper-casing, unlike the
                                                    // spinner labels.
                                                    mLocObj.locationName = (mHashMap.get(mLocObj.locationName.toLowerCase()) == null) ? mLocObj.locationName : mHashMap.get(mLocObj.locationName.toLowerCase());
                                                    mLocObj.talukaName = (mHashMap.get(mLocObj.talukaName.toLowerCase()) == null) ? mLocObj.talukaName : mHashMap.get(mLocObj.talukaName.toLowerCase());
                                                    mLocObj.serviceSourceName = (mHashMap.get(mLocObj.serviceSourceName.toLowerCase()) == null) ? mLocObj.serviceSourceName : mHashMap.get(mLocObj.serviceSourceName.toLowerCase());
                                                }
                                                mWeatherPrefList.add(mLocObj);
                                            } catch (JSONException e) {
                                                // A malformed entry is skipped, and the remaining
                                                // entries are still added to the list.
                                                e.printStackTrace();
                                            }
                                        }
                                        // A new adapter is attached around the rebuilt list, not a
                                        // notify on the old one.
                                        mlocRecyAdap = new WeatherLocRecylAdap(mContext, mWeatherPrefList);
                                        mMyLocRecylView.setAdapter(mlocRecyAdap);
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

    private void showSuccessDialog() {
        final DialogPlus successDialog;

        // The dialog is 80% of the screen width in portrait and 62% in landscape. For example,
        // 1080 px gives 1080 − 216 = 864, and 1920 px gives 1920 − 729 = 1191, because the cast
        // truncates 729.6.
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(android.view.Gravity.CENTER)
                    .setContentWidth((screenWidth - (int) (screenWidth * 0.2)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // On dismiss, sensor-driven rotation is restored only when the system
                            // auto-rotate setting is 1. Otherwise the orientation requested before
                            // showing stays in force.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        } else {
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(android.view.Gravity.CENTER)
                    .setContentWidth((screenWidth - (int) (screenWidth * 0.38)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }
        ((Activity) mContext).
                setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The dialog is shown after the requested orientation is set from
        // UtilsMethods.getScreenOrientation. Its child views are looked up only after show.
        successDialog.show();

        TextView txtDialogHeader = (TextView) successDialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(mediumFont);
        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        String prefText = "Preferences has been added successfully";
        if (mHashMap != null) {
            // The success text and button label are translated when the map has them, and
            // otherwise keep their English defaults.
            if (mHashMap.get(prefText.toLowerCase()) != null) {
                prefText = mHashMap.get(prefText.toLowerCase());
            }
            successLabel.setText(prefText);
            confirm.setText((mHashMap.get("Ok".toLowerCase()) == null) ? "Ok" : mHashMap.get("Ok".toLowerCase()));
        } else {
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }

        final DialogPlus plus = successDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and keeps the current selections.
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plus.dismiss();
                // Ok clears the service, state and district selections so another location can be
                // entered.
                spSelectServ.setSelection(0);
                spState.setSelection(0);
                spDistrict.setSelection(0);

            }
        });
    }

    /**
     * Fetches weather data for the user's saved preferences. The whole response is stored as one
     * string, a page view is logged to tracking and analytics, and the array is then parsed by
     * saveWeatherPref.
     */
    private void getWeatherDataPref() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getWeatherDataPref(lanlaRel.getInstance()
                .getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {

            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    WeatherData weatherData = new WeatherData();
                    weatherData.weatherData = response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateWeatherTable(weatherData);
                    TrackingApi.getInstance().insertPageLog("Weather Data", lanlaRel.getInstance().getUserTokenId());
                    lanlaRel.getTrackerInstance().logScreenViewAnalytics("Weather Data");
                    // A response that is not a JSONArray fails this cast. The exception is caught
                    // below, after the raw data has already been stored and logged.
                    saveWeatherPref((JSONArray) response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }


    /**
     * Turns weather rows into the shared bus object: a list of distinct dates, a list of stations,
     * and a map from upper-cased station name to that station's rows. It then posts the object as
     * a sticky event.
     */
    private void saveWeatherPref(JSONArray respArray) {

        mWeatherBusObj.cityList.clear();
        mWeatherBusObj.dateList.clear();
        mWeatherBusObj.weatherHashMap.clear();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject wJson = respArray.getJSONObject(i);
                WeatherDataObj mDataObj = new WeatherDataObj();
                mDataObj.weatherDate = wJson.getString(WEATHER_DATE);
                String currentDate = mDataObj.weatherDate;
                WeatherDateObj mDateListObj = new WeatherDateObj();
                // A date is added only when getDateObj returns non-null and the list does not
                // already contain an equal object, so each date appears once.
                mDateListObj = WeatherCommonMethods.getDateObj(currentDate);
                if (mDateListObj != null) {
                    if (!mWeatherBusObj.dateList.contains(mDateListObj))
                        mWeatherBusObj.dateList.add(mDateListObj);
                }
                mDataObj.weatherState = wJson.getString(WEATHER_STATE);
                mDataObj.weatherStationName = wJson.getString(WEATHER_STATION_NAME);
                mDataObj.weatherRainfall = wJson.getString(WEATHER_RAINFALL);
                mDataObj.weatherSource = wJson.getString(WEATHER_SOURCE);

                mCitySpinnObj = new WeatherCitySpinnerObj();
                mCitySpinnObj.valueInEnglish = mDataObj.weatherStationName;
                mCitySpinnObj.valueInLocale = mDataObj.weatherStationName;
                if (mHashMap != null) {
                    // Rainfall and source text are replaced by translations when present. The
                    // station's display name is also translated and upper-cased, while its English
                    // value stays as received.
                    mDataObj.weatherRainfall = (mHashMap.get(wJson.getString(WEATHER_RAINFALL).toLowerCase()) == null) ? wJson.getString(WEATHER_RAINFALL) : mHashMap.get(wJson.getString(WEATHER_RAINFALL).toLowerCase());
                    mDataObj.weatherSource = (mHashMap.get(wJson.getString(WEATHER_SOURCE).toLowerCase()) == null) ? wJson.getString(WEATHER_SOURCE) : mHashMap.get(wJson.getString(WEATHER_SOURCE).toLowerCase());
                    mCitySpinnObj.valueInLocale = (mHashMap.get(mDataObj.weatherStationName.toLowerCase()) == null) ? mDataObj.weatherStationName : mHashMap.get(mDataObj.weatherStationName.toLowerCase()).toUpperCase(savedLocale);
                }
                mDataObj.minTemp = wJson.getString(MIN_TEMP);
                mDataObj.maxTemp = wJson.getString(MAX_TEMP);
                mDataObj.cloudCover = wJson.getString(CLOUD_COVER);
                mDataObj.maxRH = wJson.getString(MAX_RH);
                mDataObj.minRH = wJson.getString(MIN_RH);
                mDataObj.windSpeed = wJson.getString(WIND_SPEED);
                mDataObj.windDirection = wJson.getString(WIND_DIRECTION);
                mDataObj.weatherIcon = wJson.getString(WEATHER_ICON);
                // The cloud cover text is empty whenever UtilsMethods.checkJSONObject returns true
                // for this row and its NewText value.
                mDataObj.cloudCoverText = (UtilsMethods.checkJSONObject(wJson, wJson.getString(WEATHER_CLOUD_COVER))) ? ""
                        : wJson.getString(WEATHER_CLOUD_COVER);

                // A new station starts a fresh list of its data rows
                if (!mWeatherBusObj.cityList.contains(mCitySpinnObj)) {
                    mWeatherBusObj.cityList.add(mCitySpinnObj);
                    mWeatherObjList.clear();
                }
                // Each row re-clones the scratch list into the map, replacing the previous clone
                // for that key. When contains recognises a repeated station, rows A1, A2, B1 give
                // A -> [A1, A2] and B -> [B1].
                mWeatherObjList.add(mDataObj);
                ArrayList myObjectList = (ArrayList) mWeatherObjList.clone();
                mWeatherBusObj.weatherHashMap.put(mDataObj.weatherStationName.toUpperCase(), myObjectList);
            } catch (JSONException e) {
                // A row missing any required key is left out of the map, although its date may
                // already have been added to the date list.
                e.printStackTrace();
            }
        }
        // Dates are sorted by their natural ordering before posting. Posting sticky lets
        // subscribers that register later still receive the latest data.
        Collections.sort(mWeatherBusObj.dateList);
        EventBus.getDefault().postSticky(new WeatherDataEvent(mWeatherBusObj));
    }

}
