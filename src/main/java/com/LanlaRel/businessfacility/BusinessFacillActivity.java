/*
 * Runs a two-tab buyer/seller screen with an advertisement carousel and device location lookup. On
 * a fresh start it requests a state list and a unit list from the server, turns each into a
 * localized, placeholder-first list, and posts it as a sticky EventBus event for subscribers to
 * read whenever they register. In onResume it binds LocationService; once connected, the service
 * is checked for permission and active location, a fix is requested, and each fix is
 * reverse-geocoded on a background task and posted as a sticky GeoLocationEvent. Denied location
 * permission finishes the screen, and the orientation captured in onCreate decides which pager
 * field every later call uses.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.buysellmodule.PagerBusinessAdap;
import com.LanlaRel.core.LocationService;
import com.LanlaRel.core.Result;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.BuyerSellerRefreshEvent;
import com.LanlaRel.managers.events.buysellmodule.BuyerUnitsEvent;
import com.LanlaRel.managers.events.buysellmodule.GeoLocationEvent;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.GpsObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.Constants;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.UtilsMethods.StringWithTag;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFacillActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

    private static final String TAG = "BusinessFacillAcivity";
    /**
     * Request code passed to LocationService.requestForPermission; onRequestPermissionsResult
     * matches it and reads the first and second grant results.
     */
    private static final int REQ_CODE = 567;
    /**
     * Handled in onRequestPermissionsResult; only a denial with no rationale to show leads
     * anywhere, to a settings dialog whose click does nothing.
     */
    private static final int REQ_CODE_WRITE_STORAGE = 200;
    /**
     * Keys read from each state record in the getLocationState response.
     */
    public static final String STATE_LOCATION_ID = "LocationID";
    public static final String STATE_LOCATION_NAME = "LocationName";
    public static String UNIT_UOMID ="UOMID";
    public static String UNIT_UOMName ="UOMName";
    /**
     * Keys read from each unit record in saveUnitsFrmMaster, name and numeric id respectively.
     */
    public static String MASTER_NAME ="MasterName";
    public static String MASTER_ID ="MasterId";
    public static final String BUYER_FRAGMENT = "BUYER";
    public static final String SELLER_FRAGMENT = "SELLER";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CustomPager viewCustomPager;
    private PagerBusinessAdap mPageAdapter;
    LocationService locationService;
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    LocationSpinnerObj stateSpinnerObj;
    FloatingActionButton fabGetMyPosts;

    Bundle mSavedInstanceState = null;
    /**
     * Both are cleared to empty whenever a location permission is refused.
     */
    String currentState = "",currentCity = "";
    /**
     * Index into stateList of the state whose id equals the logged-in user's location id; left at
     * 0, the placeholder, when nothing matches.
     */
    int savedStatePos = 0,defaultStatePos = 0;

    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Looked up with lowercased keys and its values are uppercased in savedLocale before display;
     * onCreate swaps in the map from getLabelsInLocale when one is available.
     */
    Map<String,String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Double mCurrLatitude = 0.0, mCurrLongitude = 0.0;
    Context mContext;
    Boolean isConnected = false;
    /**
     * Orientation read once in onCreate; in landscape only viewCustomPager is assigned and
     * otherwise only viewPager, so every access checks this value first.
     */
    int display_mode = -1;
    /**
     * Set to false when either location permission is refused.
     */
    Boolean isGpsGranted = true;
    DialogPlus gpsDialog;
    LoginUserObj mLoginObj;
    private ArrayList<StringWithTag> buyerUnitsList = new ArrayList<>();
    Typeface boldFont,mediumFont,regularFont;
    private ArrayList<Integer> mAdvRecordsList;
    /**
     * False on a fresh start; restored from the saved bundle, where onSaveInstanceState writes
     * true, on any recreation.
     */
    private Boolean isOrientationChanged = false;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;

    private ViewPagerCustomDuration vAddNotif;
    /**
     * Becomes true only after onServiceConnected receives a usable service, and onStop unbinds
     * only while it is true.
     */
    private boolean isBindConnected = false;
    private boolean isRequested;
    private Intent intentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentLocation = new Intent(BusinessFacillActivity.this, LocationService.class);
        setContentView(R.layout.activity_business_facill);
        super.onCreateDrawer();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This second call replaces the first, keeping the keyboard hidden and adding pan mode so
        // the window shifts rather than resizes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mSavedInstanceState = savedInstanceState;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);

        mContext = this;
        // For example a device held sideways gives ORIENTATION_LANDSCAPE, so the CustomPager
        // branch below is taken and viewPager stays null.
        display_mode = mContext.getResources().getConfiguration().orientation;

        fabGetMyPosts = (FloatingActionButton) findViewById(R.id.fabMyPost);
        fabGetMyPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent buysellMyPosts = new Intent(mContext, MyBuySellPostsActivity.class);
                startActivity(buysellMyPosts);
            }
        });

        mLoginObj = lanlaRel.getLoginResponse();
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Both tabs are added before the adapter is built because tabLayout.getTabCount, here 2,
        // sizes the adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));

        if(mHashMap != null){
            String BuyerInLoclae = "BUYER";
            String SellerInLoclae = "SELLER";

            // Labels come from the lowercased key, so an entry for "buyer" is uppercased in
            // savedLocale and used as the tab text; with no entry the English literal stays.
            BuyerInLoclae = mHashMap.get("BUYER".toLowerCase()) == null ? "BUYER" : mHashMap.get("BUYER".toLowerCase()).toUpperCase(savedLocale);
            SellerInLoclae = mHashMap.get("SELLER".toLowerCase()) == null ? "SELLER" : mHashMap.get("SELLER".toLowerCase()).toUpperCase(savedLocale);

            tabLayout.getTabAt(0).setText(BuyerInLoclae);
            tabLayout.getTabAt(1).setText(SellerInLoclae);

        } else{
            tabLayout.getTabAt(0).setText("BUYER");
            tabLayout.getTabAt(1).setText("SELLER");
        }

        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            // The same view id is cast to CustomPager in landscape and to ViewPager otherwise, so
            // the layouts for each orientation must supply the matching type.
            viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBusinessAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewCustomPager.setAdapter(mPageAdapter);
            // This keeps the tab strip in step when pages are swiped, while the tab listener below
            // moves the pager when a tab is tapped.
            viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else {
            viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBusinessAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mPageAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
                    viewCustomPager.setCurrentItem(tab.getPosition());
                else viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A reselected tab also moves the pager, so tapping the current tab returns to its
                // page.
                if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
                    viewCustomPager.setCurrentItem(tab.getPosition());
                else viewPager.setCurrentItem(tab.getPosition());
            }
        });

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        // The carousel is built from advertisements already held by the app instance, before any
        // network call.
        ArrayList<AdvertisObj> returnList = lanlaRel.getInstance().getAdvertiseList();
        setUpAdvertiseSection(returnList);

        // Data requests run only on a fresh start; after recreation the sticky events posted
        // earlier remain in EventBus for re-created subscribers to read.
        if (savedInstanceState == null) {
            performNetworkCalls();
            boolean isShown = isOverlayVisible(BusinessFacillActivity.class.getName());
            // The splash image is considered only on a fresh start and only when isOverlayVisible
            // reports the overlay as shown for this class name.
            if(isShown) {
                showSplashImage(lanlaRel.getInstance().getAdvertiseMap(),"21",isOrientationChanged);
            }
        } else {
            isOrientationChanged = savedInstanceState.getBoolean("Orientation");
        }

        // Runs on every creation, giving the portrait and landscape overlay drawables so the one
        // matching the current orientation can be used.
        showTutorialImage(BusinessFacillActivity.class.getName(), R.drawable.buysell_overlay_hi,
                R.drawable.buysell_overlay_land_hi);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written unconditionally, so any recreation from a saved bundle sets isOrientationChanged
        // to true.
        outState.putBoolean("Orientation", true);
    }

    private void performNetworkCalls(){
        // Both requests start together and complete independently; only the state request shows
        // progress, but both error paths dismiss it.
        getLocationState();
        getUomFromMasterdata();
    }

    private void getLocationState(){
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {

                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                JSONObject mJsonObj;
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray stateArray = (JSONArray) response;
                    // An empty array leaves stateList untouched and posts nothing, so subscribers
                    // keep whatever sticky list they last received.
                    if (stateArray.length() > 0) {
                        stateList.clear();
                        String stateLabel = "";
                        // Index 0 holds a placeholder entry; the sort and the position search
                        // below both depend on it being first.
                        stateSpinnerObj = new LocationSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "SELECT STATE";

                        if (mHashMap != null) {
                            stateLabel = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
                            stateSpinnerObj.valueInLocale = stateLabel;
                            stateList.add(0, stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale = "SELECT STATE";
                            stateList.add(0, stateSpinnerObj);
                        }

                        for (int i = 0; i < stateArray.length(); i++) {
                            mJsonObj = stateArray.getJSONObject(i);
                            stateSpinnerObj = new LocationSpinnerObj();
                            // A record without a numeric id makes getInt throw, which ends the
                            // loop in the outer catch so no event is posted for this response.
                            stateSpinnerObj.id = mJsonObj.getInt(STATE_LOCATION_ID);

                            String stateValue = "";
                            if (mJsonObj.getString(STATE_LOCATION_NAME) == null) {
                                stateValue = " ";
                            } else {
                                stateValue = mJsonObj.getString(STATE_LOCATION_NAME);
                            }
                            stateSpinnerObj.valueInEnglish = stateValue;

                            if (mHashMap != null) {
                                // A state name with a label entry is shown as that label
                                // uppercased in savedLocale; otherwise the server name is shown
                                // unchanged.
                                stateSpinnerObj.valueInLocale = mHashMap.get(stateValue.toLowerCase()) == null ? stateValue : mHashMap.get(stateValue.toLowerCase()).toUpperCase(savedLocale);
                                stateList.add(stateSpinnerObj);
                            } else {
                                stateSpinnerObj.valueInLocale = stateValue;
                                stateList.add(stateSpinnerObj);
                            }
                        }

                        if (stateList != null && stateList.size() > 1) {
                            // Only the sublist from index 1 is sorted, so the placeholder stays
                            // first; for example placeholder, "Goa", "Assam" becomes placeholder,
                            // "Assam", "Goa".
                            Collections.sort(stateList.subList(1, stateList.size()), new MyComparator(MyComparator.LocationSpinner));
                            for (int i = 0; i < stateList.size(); i++) {
                                // The user's location id is a string compared with each numeric id
                                // turned to text, so "12" matches id 12; the loop does not stop,
                                // so the last match wins.
                                if (mLoginObj != null && mLoginObj.userLocationId != null && mLoginObj.userLocationId.equals(Integer.toString(stateList.get(i).id))) {
                                    savedStatePos = i;
                                }
                            }
                        }

                        // Sticky post carries the sorted list and the selected index, so a
                        // subscriber registering after this call still gets both.
                        EventBus.getDefault().postSticky(new LocationStateListEvent(stateList, savedStatePos));
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    private void getUomFromMasterdata(){
        APIRequest.makeGetArrayObjectRequest(APIManager.getUnitFromMasterDatat("8"), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    // A response that is not a JSONArray throws ClassCastException here and is
                    // caught below, so no unit event is posted.
                    saveUnitsFrmMaster((JSONArray)response);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveUnitsFrmMaster(JSONArray respArray){
        // The list is rebuilt on every call with a placeholder tagged -1 at index 0 ahead of the
        // server units.
        buyerUnitsList.clear();
        JSONObject mObj;
        if(mHashMap != null){
            buyerUnitsList.add(0,new StringWithTag(-1, mHashMap.get("Unit".toLowerCase())== null ? "UNIT" : mHashMap.get("Unit".toLowerCase()).toUpperCase(savedLocale)));
        } else{
            buyerUnitsList.add(0,new StringWithTag(-1,"UNIT"));
        }

        for(int i=0; i<respArray.length();i++) {
            try {
                mObj = respArray.getJSONObject(i);
                // optInt yields 0 when the id is absent, while a missing name makes getString
                // throw and that record is skipped.
                int key = mObj.optInt(MASTER_ID);
                String value = mObj.getString(MASTER_NAME);
                String masterName = "";
                // When UtilsMethods.checkJSONObject returns true for this value the name becomes
                // empty; otherwise it is the uppercased server name.
                masterName =  UtilsMethods.checkJSONObject(mObj,value) ? "" : mObj.getString(MASTER_NAME).toUpperCase(savedLocale);

                masterName = UtilsMethods.removeSpecialChar(masterName);
                // The name is cleaned by removeSpecialChar before the lookup, so the label key is
                // the cleaned, lowercased name, and a found label replaces it.
                if(mHashMap!= null && mHashMap.get(masterName.toLowerCase()) != null){
                    masterName = mHashMap.get(masterName.toLowerCase()).toUpperCase(savedLocale);
                }

                buyerUnitsList.add(new StringWithTag(key,masterName));

            } catch (JSONException e) {
                // A failing record is only logged; the loop continues with the next, so one bad
                // entry drops just that unit.
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Posted even if every record failed, in which case subscribers get a list holding only
        // the placeholder.
        EventBus.getDefault().postSticky(new BuyerUnitsEvent(buyerUnitsList));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPageAdapter != null){
            // Refreshing the adapter on resume lets the pages rebuild after returning from another
            // screen.
            mPageAdapter.notifyDataSetChanged();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /* Screen rotation */
            int mOrientation;
            // When the system auto-rotate setting is on, rotation is re-enabled by following the
            // sensor; onPause below fixes the current orientation while paused.
            if (android.provider.Settings.System.getInt((mContext).getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                ((Activity) mContext).setRequestedOrientation(mOrientation);
            }
        }

        // Binding on every resume means each resume can trigger a new location request from
        // onServiceConnected; BIND_AUTO_CREATE starts the service if needed.
        bindService(intentLocation, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Locks the screen to the orientation it has at pause time, undone by onResume when
            // auto-rotate is on.
            int mOrientation = UtilsMethods.getScreenOrientation((Activity) mContext);
            ((Activity) mContext).setRequestedOrientation(mOrientation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbinding only while connected avoids unbinding a connection that never produced a
        // service.
        if (isBindConnected) unbindService(serviceConnection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_CODE_WRITE_STORAGE: {
                if (grantResults.length > 0) {
                    int permissionStorage;
                    permissionStorage = grantResults[0];
                    if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                        // A denial with no rationale to show is treated as permanent and marked
                        // -2; PERMISSION_GRANTED is 0 and a plain denial is -1.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            permissionStorage = -2;
                        }
                    }

                    switch (permissionStorage) {
                        case 0:
                            break;

                        case -1:
                            break;

                        case -2:
                            UtilsMethods.showSettingDialog(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            break;
                    }
                }
            }
            break;

            case REQ_CODE: {
                if (grantResults.length > 0) {
                    int permissionCourseAccess, permissionFineAccess;

                    // The first grant result is handled before the second; a permanent denial here
                    // returns, so the second result is never examined.
                    permissionCourseAccess = grantResults[0];
                    if (permissionCourseAccess != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            permissionCourseAccess = -2;
                        }
                    }

                    switch (permissionCourseAccess) {
                        case 0:
                            // A fix is requested only while location is switched on in the
                            // service's check.
                            if (locationService.isLocationActive()) {
                                locationService.requestLocation();
                            }
                            break;

                        // A plain denial clears the stored place, marks permission as refused
                        // through updatePermisFlag and closes the screen.
                        case -1:
                            isGpsGranted = false;
                            lanlaRel.updatePermisFlag();
                            currentState = "";
                            currentCity = "";
                            finish();
                            break;

                        case -2:
                            // The settings dialog closes the screen once clicked, so the activity
                            // stays open until the user responds.
                            UtilsMethods.showSettingDialog(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            isGpsGranted = false;
                            lanlaRel.updatePermisFlag();
                            currentState = "";
                            currentCity = "";
                            return;
                    }

                    // The second result is read by index, so a request made with REQ_CODE must
                    // carry at least two permissions.
                    permissionFineAccess = grantResults[1];
                    if (permissionFineAccess != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])) {
                            permissionFineAccess = -2;
                        }
                    }

                    switch (permissionFineAccess) {
                        case 0:
                            if (locationService.isLocationActive()) {
                                locationService.requestLocation();
                            }
                            break;

                        case -1:
                            isGpsGranted = false;
                            lanlaRel.updatePermisFlag();
                            currentState = "";
                            currentCity = "";
                            finish();
                            break;

                        // Same handling as the first result, but this branch breaks instead of
                        // returning since nothing follows it.
                        case -2:
                            UtilsMethods.showSettingDialog(this, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                            isGpsGranted = false;
                            lanlaRel.updatePermisFlag();
                            currentState = "";
                            currentCity = "";
                            break;
                    }
                }
            }
            break;
        }
    }

    /**
     * Reverse-geocodes one coordinate pair off the main thread and publishes the result from
     * onPostExecute on the main thread.
     */
    private class GetLocationName extends AsyncTask<Double, Void, List> {

        List<Address> addresses = null;
        Double taskLatitude = 0.0, taskLongitude = 0.0;

        @Override
        protected List doInBackground(Double... params) {
            Double latitude = params[0];
            Double longitude = params[1];
            // The coordinates are stored on this task here and read back in onPostExecute to
            // fill GpsObj.
            taskLatitude = latitude;
            taskLongitude = longitude;
            // Uses the device default locale and asks for at most one address.
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

            try {
                // On IOException, addresses stays null and onPostExecute posts the bare position.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return addresses;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);

            // The current-position fields are updated only here, on the main thread, after the
            // lookup finishes.
            mCurrLatitude = taskLatitude;
            mCurrLongitude = taskLongitude;
            GpsObj mGpsObj = new GpsObj();
            mGpsObj.latitude = mCurrLatitude;
            mGpsObj.longitude = mCurrLongitude;
            if (result != null && result.size() > 0) {
                addresses = result;

                // The joined text has the form "line , city , state , country", using the second
                // address line of the first result.
                String address = addresses.get(0).getAddressLine(1);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String completeAddress = address + " , " + city + " , " + state + " , " + country;

                mGpsObj.completeAddress = completeAddress;
            }
            // A sticky post, so a fragment attached later still receives the last position, with
            // or without an address.
            EventBus.getDefault().postSticky(new GeoLocationEvent(mGpsObj));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Updated by the connectivity receiver; refreshFunction reads the connectivity state
        // directly instead of relying on this field.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if(isConnected){
            // The refresh event goes out before the new requests, so subscribers reset first and
            // then receive the fresh sticky lists when responses arrive.
            EventBus.getDefault().postSticky(new BuyerSellerRefreshEvent());
            performNetworkCalls();
        } else{
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the advertisement container is resized with parameters from
            // UtilsMethods.getLayoutParams.
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();

        // When getModuleMap returns null no adapter is created and the carousel is left without
        // content.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("21"));
            mAdapterAdv = new PagerAdvertisement(this,mList);
            // AdvComponent receives the pager and adapter and wires them together; the screen
            // keeps only the adapter.
            AdvComponent mAdvComponent = new AdvComponent(this, vAddNotif, mAdapterAdv);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results are forwarded to the fragment at page 1, the second tab,
        // looked up through the adapter on whichever pager this orientation uses.
        if (requestCode == Constants.ImageViewOne_From_Gallery || requestCode == Constants.ImageViewOne_From_Camera) {
            BuyerSellerFrag sellerFragment = null;
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
                sellerFragment = (BuyerSellerFrag) mPageAdapter.instantiateItem(viewCustomPager, 1);
            else sellerFragment = (BuyerSellerFrag) mPageAdapter.instantiateItem(viewPager, 1);
            if (sellerFragment != null) {
                sellerFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sort helper whose type picks the comparison; 2 compares LocationSpinnerObj entries by
     * valueInLocale, 4 compares plain Strings, and any other type returns 0, which leaves a stable
     * sort's order unchanged.
     */
    public class MyComparator implements Comparator<Object> {
        static final int LocationSpinner = 2;
        int type;

        public MyComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object o1, Object o2) {
            int comp = 0;

            if (type == MyComparator.LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;
                // String.compareTo is case-sensitive, so uppercase text sorts before lowercase;
                // for example "ZETA" comes before "alpha".
                comp = w_o1.valueInLocale.compareTo(w_o2.valueInLocale);

            } else if (type == 4) {
                String w_o1 = (String) o1;
                String w_o2 = (String) o2;
                comp = w_o1.compareTo(w_o2);
            }

            return comp;
        }
    }


    /************************** ServiceConnection for GPS service **********************************/

    final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder leaves locationService null, so nothing below runs and isBindConnected
            // stays false.
            locationService = service == null ? null : ((LocationService.LocationBinder) service).getService();

            if (locationService != null) {
                // The callback is set before any request so the first fix is handled; each fix
                // starts a new GetLocationName task.
                locationService.setLocationCallback(new Result<Location>() {
                    @Override
                    public void onResponse(Location response) {
                        new BusinessFacillActivity.GetLocationName().execute(response.getLatitude(), response.getLongitude());
                    }
                });

                // From Android M onward permission is checked at runtime first; below that only
                // the location-on check applies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (locationService.checkLocationPermission()) {
                        if (locationService.isLocationActive()) {
                            locationService.requestLocation();
                        } else {
                            // With permission but location switched off, UtilsMethods.showDialog
                            // is shown instead of requesting a fix.
                            UtilsMethods.showDialog((Activity) mContext);
                        }
                    } else {
                        // The answer comes back to onRequestPermissionsResult under REQ_CODE,
                        // which requests the fix when granted.
                        locationService.requestForPermission((Activity) mContext, REQ_CODE);
                    }
                } else {
                    if (locationService.isLocationActive()) {
                        locationService.requestLocation();
                    } else {
                        UtilsMethods.showDialog((Activity) mContext);
                    }
                }

                isBindConnected = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the flag stops onStop from unbinding after the service has gone.
            isBindConnected = false;
        }
    };

    /************************** ServiceConnection for GPS service **********************************/
}
