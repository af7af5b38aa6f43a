/*
 * Runs the two-tab market price screen. Its data is loaded from a local database cache or from the
 * network, and the JSON is parsed into spinner lists and nested maps. onCreate builds the tabs and
 * a pager whose view type depends on orientation, then starts loading only on first creation. Each
 * of the three data sets (service sources, market rows, preferred locations) ends up in a sticky
 * EventBus event posted for the pager's pages. onResume and refreshFunction can repeat the load,
 * and both first post a refresh event.
 */
package com.LanlaRel.mandiprice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.mandimoduleadap.PagerMktRateAdap;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MarketData;
import com.LanlaRel.managers.events.mandipricemodule.MandiPrefLocEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiPriceDataEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiRefreshSpinnerEvent;
import com.LanlaRel.managers.events.mandipricemodule.SelectMandiSourceEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiEventBusObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiLocPrefObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener only to keep isConnected current; refreshFunction also
 * reads connectivity directly before reloading.
 */
public class MandiPriceActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    //Bundle Parameters
    public static final String PARCE_MANDI_SAVE_KEY = "MandiSaveInstanceState";

    Context mContext;
    /**
     * Orientation read once in onCreate; it decides which of viewCustomPager or viewPager is
     * assigned, so the other stays null for this instance.
     */
    int display_mode;
    /**
     * Assigned only when a saved user language exists; used to uppercase labels looked up in
     * mHashMap.
     */
    Locale savedLocale;

    //Locale Object
    LocaleLabelObj mLocaleObj;

    //Keys Name
    private final String MANDI_IMAGE_NAME ="imagename";
    /**
     * The same key value as MANDI_LOC_DISTRICT; one is read from market rows and the other from
     * preferred-location rows.
     */
    private final String MANDI_DISTRICT_NAME ="DistrictName";
    /**
     * Read both by the market-data parser and by the preferred-location parser.
     */
    private final String MANDI_COMMODITY_NAME ="CommodityName";
    private final String MANDI_NAME ="MandiName";
    private final String MANDI_MIN_PRICE ="MinPrice";
    private final String MANDI_MAX_PRICE ="MaxPrice";
    private final String MANDI_QUANTITY ="Qty";
    private final String MANDI_DATA_DATE ="Date";
    private final String MANDI_SERVICE_SOURCE ="source";
    private final String MANDI_MODAL_PRICE ="Modal_Price";
    private final String SERVICE_SOURCE_ID ="ServiceSource_ID";
    private final String SERVICE_SOURCE_NAME ="ServiceSourceName";
    private final String MANDI_PREF_ID ="UserMandiPreferences_ID";
    private final String MANDI_LOC_DISTRICT ="DistrictName";
    private final String MANDI_LOC_NAME ="LocationName";
    private final String MANDI_SOURCE_NAME ="ServiceSource_Name";
    private final String MANDI_GROUP_NAME ="GroupName";
    private final String MANDI_STATE_NAME ="StateName";
    private final String SPINNER_SELECT_CAPTION ="SELECT";
    private final String SPINNER_SELECT_DISTRICT ="DISTRICT";
    private final String SPINNER_SELECT_COMMODITY ="COMMODITY";
    private final String SPINNER_SELECT_SERVICE_SOURCE ="SELECT SERVICE SOURCE";
    /**
     * Fallback tab titles, used only when locale labels are null.
     */
    private final String MANDI_PRICE_FRAGMENT ="MANDI PRICE";
    private final String SELECT_MANDI_FRAGMENT ="SELECT MANDI";

    //Layout Components
    RelativeLayout rlAdvertise;

    //District Obj
    MandiSpinnerObj mDistSpinObj;

    //Commodity Obj
    MandiSpinnerObj mCommodSpinObj;

    //Adapter Components
    PagerAdvertisement mAdapterAdv;
    private PagerMktRateAdap mPageAdapter;

    //ViewPager Components
    private CustomPager viewCustomPager;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerCustomDuration vAddNotif;

    /**
     * Working list for the commodity currently being parsed within the current district; it is
     * cleared whenever the district or commodity changes.
     */
    ArrayList<MktDataPrefObj> mMandiDataList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> mktSourcesList = new ArrayList<>();
    /**
     * Commodity to rows for the district currently being parsed; cleared when a new district
     * starts.
     */
    Map<String, ArrayList<MktDataPrefObj>> commodityMktDataMap = new TreeMap<>();
    ArrayList<MandiLocPrefObj> mandiLocPrefList = new ArrayList<>();
    /**
     * Reused across parses: saveMktPrefData clears its district list, commodity list and district
     * map before refilling them.
     */
    MandiEventBusObj mMandiEventObj = new MandiEventBusObj();
    /**
     * Lowercased keys are used for every lookup, so matching works even after onCreate replaces
     * this case-insensitive map with the locale map.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Restored from the bundle on recreation. onSaveInstanceState always stores true, so any
     * recreated instance holds true, while the first-creation branch passes the default false.
     */
    private Boolean isOrientationChanged = false;
    private ArrayList<Integer> mAdvRecordsList;
    /**
     * Written by onNetworkConnectionChanged and overwritten in refreshFunction.
     */
    boolean isConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Replaces the previous call's mode; the combined flags keep the keyboard hidden and pan
        // the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_mandi_price);
        super.onCreateDrawer();

        //Initialize Context
        mContext = this;
        // Rotation recreates the activity, so each instance works with one fixed orientation.
        display_mode = mContext.getResources().getConfiguration().orientation;

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        //Locale Obj
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            // Left as the empty case-insensitive map when no labels object exists; the
            // localHashMap taken from it may be null, which every later lookup checks.
            mHashMap = mLocaleObj.localHashMap;
        }

        //Layout Components
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);

        //ViewPager Components
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Exactly two tabs are added, and tabLayout.getTabCount() then gives the adapter its page
        // count of 2.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));

        //Tab titles from locale labels
        if (mHashMap != null) {

            // Each label falls back to English. With no "mandi", "price" or "select" entries, tab
            // 0 reads "MANDI PRICE" and tab 1 reads "SELECT MANDI".
            String mandiInLoclae = mHashMap.get("Mandi".toLowerCase()) == null ? "MANDI" : mHashMap.get("Mandi".toLowerCase()).toUpperCase(savedLocale);
            String priceInLocale = mHashMap.get("Price".toLowerCase()) == null ? "PRICE" : mHashMap.get("Price".toLowerCase()).toUpperCase(savedLocale);
            String selectInLoclae = mHashMap.get("Select".toLowerCase()) == null ? "SELECT" : mHashMap.get("Select".toLowerCase()).toUpperCase(savedLocale);

            tabLayout.getTabAt(0).setText(mandiInLoclae + " " + priceInLocale);
            tabLayout.getTabAt(1).setText(selectInLoclae + " " + mandiInLoclae);

        } else {
            //Locale labels unavailable
            tabLayout.getTabAt(0).setText(MANDI_PRICE_FRAGMENT);
            tabLayout.getTabAt(1).setText(SELECT_MANDI_FRAGMENT);
        }

        //Landscape Mode handling
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {

            // The same view id is cast to CustomPager here and to ViewPager below, so the
            // landscape layout must declare a CustomPager under that id.
            viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerMktRateAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewCustomPager.setAdapter(mPageAdapter);
            // Swipes move the tab indicator; the tab listener below handles the opposite
            // direction, from tab taps to pager pages.
            viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        } else {

            viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerMktRateAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mPageAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // display_mode picks the pager that was actually assigned, because the other field
                // is null.
                if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });

        //Advertising ViewPager Components
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        // Only the first creation loads data. A recreated instance relies on EventBus keeping the
        // last sticky event of each type, so new subscribers still get the earlier results.
        if (savedInstanceState == null) {
            performNetworkCalls();
            // The splash is shown only when the overlay check for this class returns true.
            boolean isShown = isOverlayVisible(MandiPriceActivity.class.getName());
            if (isShown)
                showSplashImage(lanlaRel.getAdvertiseMap(), "2", isOrientationChanged);
        }else {
           isOrientationChanged= savedInstanceState.getBoolean("Orientation");
        }

        // Runs on every creation, including after rotation, because the layout is rebuilt.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

        //Show Overlays according to screen type
        showTutorialImage(MandiPriceActivity.class.getName(), R.drawable.mandi_overlay_hi, R.drawable.mandi_overlay_land_hi);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the "Orientation" flag is read back in onCreate; this marker is written but not
        // read here.
        outState.putString(PARCE_MANDI_SAVE_KEY, "true");
        outState.putBoolean("Orientation",true);
    }

    //Initial network calls
    private void performNetworkCalls() {

        // Service sources always come from the network. Market data and preferred locations first
        // try the cached MarketData row.
        getServiceSource();

        //Get Mandi store LOC Data from local DB
        MarketData mktDataObj = DatabaseHelper.getInstance(this).getFromMarketRateTable();
        // Each cached column is handled on its own. A null column triggers just its own request,
        // while a stored one is parsed without a request.
        if (mktDataObj != null) {

            String mktData = mktDataObj.marketData;
            String mktPrefLoc = mktDataObj.marketPrefLocations;

            //Mandi Market Data
            try {
                // The market-data and preferred-location steps share one try, so malformed cached
                // market JSON throws before the preferred-location step runs.
                if (mktData == null) {
                    getMandiMarketData();
                } else {
                    JSONArray mktDataarray = new JSONArray(mktData);
                    saveMktPrefData(mktDataarray);
                }

                //Get Mandi Preferred LOC List from local DB
                if (mktPrefLoc == null) {
                    getPreferenceMandiLocations();
                } else {
                    JSONArray mktPrefLocarray = new JSONArray(mktPrefLoc);
                    saveMandiPrefLoc(mktPrefLocarray);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else

        {
            // With no cached row at all, both data sets are fetched from the network.
            getMandiMarketData();
            getPreferenceMandiLocations();
        }
    }


    private void getMandiMarketData() {
        // Progress is shown only here; getPreferenceMandiLocations dismisses it without showing
        // its own.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getMktDataPref(lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    MarketData mktDataDBObj = new MarketData();
                    mktDataDBObj.marketData = response.toString();
                    mktDataDBObj.createdDate = "";
                    // The raw response is cached before parsing, so the next performNetworkCalls
                    // reads this copy instead of calling the server.
                    DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTable(mktDataDBObj);
                    // A non-array response fails this cast and is caught below, leaving the cache
                    // written but nothing posted.
                    saveMktPrefData((JSONArray) response);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds district and commodity spinner lists, each headed by a caption entry, plus a
     * district-to-commodity-to-rows map. Rows must arrive grouped by district and, within a
     * district, by commodity. For example, rows (A,wheat),(A,wheat),(A,rice),(B,wheat) give
     * A→{RICE:[r3],WHEAT:[r1,r2]} and B→{WHEAT:[r4]}. A commodity that reappears later within its
     * district restarts its list and replaces the earlier entry.
     */
    private void saveMktPrefData(JSONArray respArray) {

        mMandiEventObj.districtList.clear();
        mMandiEventObj.commodityList.clear();
        mMandiEventObj.mktDataHashMap.clear();

        mDistSpinObj = new MandiSpinnerObj();
        mDistSpinObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
        if (mHashMap != null) {
            mDistSpinObj.valueInLocale = mHashMap.get(SPINNER_SELECT_DISTRICT.toLowerCase()) == null ? SPINNER_SELECT_DISTRICT : mHashMap.get(SPINNER_SELECT_DISTRICT.toLowerCase()).toUpperCase(savedLocale);
            // Caption entry goes to index 0, so real districts follow it.
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        } else {
            mDistSpinObj.valueInLocale = SPINNER_SELECT_DISTRICT;
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        }

        mCommodSpinObj = new MandiSpinnerObj();
        mCommodSpinObj.valueInEnglish = SPINNER_SELECT_COMMODITY;
        if (mHashMap != null) {
            mCommodSpinObj.valueInLocale = mHashMap.get(SPINNER_SELECT_COMMODITY.toLowerCase()) == null ? SPINNER_SELECT_COMMODITY : mHashMap.get(SPINNER_SELECT_COMMODITY.toLowerCase()).toUpperCase(savedLocale);
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        } else {
            mCommodSpinObj.valueInLocale = SPINNER_SELECT_COMMODITY;
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        }

        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < respArray.length(); i++) {

            try {
                // A missing key makes get throw, and the catch below skips the whole row. A JSON
                // null becomes a single space, except quantity, which becomes empty.
                JSONObject mktJson = respArray.getJSONObject(i);
                MktDataPrefObj mPrefObj = new MktDataPrefObj();
                mPrefObj.imageNameUrl = JSONObject.NULL.equals(mktJson.get(MANDI_IMAGE_NAME)) ? " " : mktJson.getString(MANDI_IMAGE_NAME);
                // District and commodity names are uppercased with the default locale here; the
                // commodity is uppercased again with savedLocale for the spinner.
                mPrefObj.districtName = JSONObject.NULL.equals(mktJson.get(MANDI_DISTRICT_NAME)) ? " " : mktJson.getString(MANDI_DISTRICT_NAME).toUpperCase();
                mPrefObj.commodityName = JSONObject.NULL.equals(mktJson.get(MANDI_COMMODITY_NAME)) ? " " : mktJson.getString(MANDI_COMMODITY_NAME).toUpperCase();
                mPrefObj.mandiName = JSONObject.NULL.equals(mktJson.get(MANDI_NAME)) ? " " : mktJson.getString(MANDI_NAME);
                mPrefObj.minPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MIN_PRICE)) ? " " : mktJson.getString(MANDI_MIN_PRICE);
                mPrefObj.maxPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MAX_PRICE)) ? " " : mktJson.getString(MANDI_MAX_PRICE);
                mPrefObj.quantity = JSONObject.NULL.equals(mktJson.get(MANDI_QUANTITY)) ? "" : mktJson.getString(MANDI_QUANTITY);
                mPrefObj.date = JSONObject.NULL.equals(mktJson.get(MANDI_DATA_DATE)) ? " " : mktJson.getString(MANDI_DATA_DATE);
                mPrefObj.mktSource = JSONObject.NULL.equals(mktJson.get(MANDI_SERVICE_SOURCE)) ? " " : mktJson.getString(MANDI_SERVICE_SOURCE);
                mPrefObj.modalPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MODAL_PRICE)) ? " " : mktJson.getString(MANDI_MODAL_PRICE);


                mDistSpinObj = new MandiSpinnerObj();
                mDistSpinObj.valueInEnglish = mPrefObj.districtName;

                mCommodSpinObj = new MandiSpinnerObj();
                mCommodSpinObj.valueInEnglish = mPrefObj.commodityName.toUpperCase(savedLocale);

                //Handling LANGUAGE IN Locale
                if (mHashMap != null) {
                    // Lookup uses the lowercased uppercase name. An unmatched name shows as is,
                    // and a match is uppercased in savedLocale.
                    mDistSpinObj.valueInLocale = mHashMap.get(mPrefObj.districtName.toLowerCase()) == null ? mPrefObj.districtName : mHashMap.get(mPrefObj.districtName.toLowerCase()).toUpperCase(savedLocale);
                    mCommodSpinObj.valueInLocale = mHashMap.get(mPrefObj.commodityName.toLowerCase()) == null ? mPrefObj.commodityName : mHashMap.get(mPrefObj.commodityName.toLowerCase()).toUpperCase(savedLocale);
                } else {
                    //Locale labels unavailable
                    mDistSpinObj.valueInLocale = mPrefObj.districtName.toUpperCase(savedLocale);
                    mCommodSpinObj.valueInLocale = mPrefObj.commodityName.toUpperCase(savedLocale);
                }

                //Prevent duplicate Objects in list
                if (!mMandiEventObj.districtList.contains(mDistSpinObj)) {
                    mMandiEventObj.districtList.add(mDistSpinObj);
                    commodityMktDataMap.clear();
                    mMandiDataList.clear();
                }

                //Prevent duplicate Objects in list
                if (!mMandiEventObj.commodityList.contains(mCommodSpinObj)) {
                    mMandiEventObj.commodityList.add(mCommodSpinObj);
                }
                // A commodity change restarts only the row list. The commodity map keeps the
                // district's other commodities.
                if (!mMandiDataList.isEmpty() && !mMandiDataList.get(0).commodityName.equals(mPrefObj.commodityName)) {
                    mMandiDataList.clear();
                }

                String fileName = "";
                // Only values beginning with "http:" are parsed as URLs to extract a file name;
                // anything else is used as is. A malformed URL leaves fileName empty, and that
                // empty name is still added.
                if (mPrefObj.imageNameUrl.startsWith("http:")) {
                    try {
                        fileName = UtilsMethods.getFileName(new URL(mPrefObj.imageNameUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    fileName = mPrefObj.imageNameUrl;
                }

                // Collects every image name so the cleanup below can keep them.
                files.add(UrlEncoder.encode(fileName));
                //Mkt Data Adding to ArrayList
                mMandiDataList.add(mPrefObj);
                // ArrayList.clone is shallow: it copies the list but not the rows, so later clears
                // of mMandiDataList do not empty lists already stored in the map.
                ArrayList<MktDataPrefObj> myObjectList = (ArrayList<MktDataPrefObj>) mMandiDataList.clone();

                //Mkt Data Filtering to Map according to Commodity
                commodityMktDataMap.put(mPrefObj.commodityName, myObjectList);
                // Copying the map keeps this district's entry intact when commodityMktDataMap is
                // cleared for the next district.
                Map<String, ArrayList<MktDataPrefObj>> cloneHashMap = new TreeMap<>(commodityMktDataMap);

                //Set the Map value for District Specific Commoditywise
                mMandiEventObj.mktDataHashMap.put(mPrefObj.districtName, cloneHashMap);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Tracking runs only when at least one row was received.
        if (respArray.length() > 0) {
            TrackingApi.getInstance().insertPageLog("Set Mandi Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set Mandi Preference");
        }

        //Delete image files no longer referenced
        UtilsMethods.deleteFileExcept(mContext, "MANDI", files);

        // Posted once, after all rows are processed, so subscribers receive complete lists and
        // maps.
        EventBus.getDefault().postSticky(new MandiPriceDataEvent(mMandiEventObj));
    }

    private void getServiceSource() {
        // No progress indicator for this request; an error only shows a toast.
        APIRequest.makeGetArrayObjectRequest(APIManager.getMktServicSources(lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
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

    private void saveServiceSource(JSONArray respArray) {

        // The caption entry is tagged -1, and real entries carry the server's ID.
        mktSourcesList.clear();
        if (mHashMap != null) {
            mktSourcesList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()) == null ? SPINNER_SELECT_SERVICE_SOURCE : mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mktSourcesList.add(0, new UtilsMethods.StringWithTag(-1, SPINNER_SELECT_SERVICE_SOURCE));
        }

        for (int i = 0; i < respArray.length(); i++) {

            try {
                JSONObject serviceJsonObj = respArray.getJSONObject(i);
                // A missing ID or name throws, and only that entry is skipped.
                int key = serviceJsonObj.getInt(SERVICE_SOURCE_ID);
                // The name is uppercased first, then its lowercase form is looked up for a
                // localized label.
                String value = serviceJsonObj.getString(SERVICE_SOURCE_NAME).toUpperCase(savedLocale);
                if (mHashMap != null) {
                    value = mHashMap.get(value.toLowerCase()) == null ? value : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                }
                mktSourcesList.add(new UtilsMethods.StringWithTag(key, value));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        EventBus.getDefault().postSticky(new SelectMandiSourceEvent(mktSourcesList));

    }

    private void getPreferenceMandiLocations() {
        // Fixed value passed to the preferred-locations request.
        int pid = 1;
        APIRequest.makeGetArrayObjectRequest(APIManager.getPrefMandiLocations(lanlaRel.getInstance().getUserTokenId().toString(), pid), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    MarketData mktDataDBObj = new MarketData();
                    mktDataDBObj.marketPrefLocations = response.toString();
                    // Cached in the location-preference column on its own, separate from the
                    // market-data column written by getMandiMarketData.
                    DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTableForLocPref(mktDataDBObj);
                    saveMandiPrefLoc((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void saveMandiPrefLoc(JSONArray respArray) {

        mandiLocPrefList.clear();
        for (int i = 0; i < respArray.length(); i++) {

            try {
                JSONObject prefJson = respArray.getJSONObject(i);
                MandiLocPrefObj mLocObj = new MandiLocPrefObj();

                // optInt yields 0 when the ID is absent, but getString on any other missing key
                // throws and skips the row.
                mLocObj.preferenceId = prefJson.optInt(MANDI_PREF_ID);
                mLocObj.districtName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_LOC_DISTRICT)) ? "" : prefJson.getString(MANDI_LOC_DISTRICT);
                mLocObj.serviceSourceName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_SOURCE_NAME)) ? "" : prefJson.getString(MANDI_SOURCE_NAME);
                mLocObj.groupName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_GROUP_NAME)) ? "" : prefJson.getString(MANDI_GROUP_NAME);
                mLocObj.commodityName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_COMMODITY_NAME)) ? "" : prefJson.getString(MANDI_COMMODITY_NAME);
                mLocObj.mandiName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_NAME)) ? "" : prefJson.getString(MANDI_NAME);
                mLocObj.stateName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_STATE_NAME)) ? "" : prefJson.getString(MANDI_STATE_NAME);

                mandiLocPrefList.add(mLocObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The whole list is rebuilt on each call, since it is cleared first, and then posted.
        EventBus.getDefault().postSticky(new MandiPrefLocEvent(mandiLocPrefList));
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the pager to refresh its pages each time the screen returns to the foreground.
        if (mPageAdapter != null)
            mPageAdapter.notifyDataSetChanged();

        // The global flag is cleared before reloading, so a single request from elsewhere causes
        // exactly one reload.
        if (lanlaRel.isMandiNetworkCallRequired()) {
            lanlaRel.updateMandiNetworkCallFlag(false);
            // Subscribers are told to reset their spinners before new data is posted.
            EventBus.getDefault().postSticky(new MandiRefreshSpinnerEvent());
            performNetworkCalls();
        }
    }

    //Called from Parent Activity
    @Override
    public void refreshFunction() {
        // Reads connectivity directly instead of relying on the listener's last value.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            EventBus.getDefault().postSticky(new MandiRefreshSpinnerEvent());
            // The cache is cleared before performNetworkCalls, which reads that cache first; in
            // the reverse order the old copy would be parsed again.
            DatabaseHelper.getInstance(mContext).deleteMandiData();
            performNetworkCalls();
        } else {
            // Offline refreshes change nothing besides this toast.
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents registering twice, which EventBus rejects, when onStart runs again
        // after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts from onStart until destruction, so events also arrive while the
        // activity is stopped.
        EventBus.getDefault().unregister(this);
    }

    //Set up Advertisement Section
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // Landscape only: the ad container gets new layout params and the scroll view is reset to
        // the top.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            scrolParent.smoothScrollTo(0, 0);
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();

        // Without a module map no ad adapter is built and the ad pager stays empty.
        if (mModuleMap != null) {
            //Show records according Record Permission
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("2"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

}
