/*
 * Hosts the gold enquiry screen, which has a two-tab pager backed by PagerGoldAdap for adding and
 * listing enquiries, plus an advertisement pager. On a fresh start, onCreate calls
 * performNetworkCalls, which requests gold types and states from the server. It also replays gold
 * listing JSON cached in the database, or fetches the listing from the server when nothing is
 * cached. Type and state results are published as sticky EventBus events (GoldTypeEvent,
 * GoldLocationStateEvent), so a subscriber that registers later still receives the latest values.
 * refreshFunction repeats the whole load after clearing the cached gold table, but only while a
 * connection is available.
 */
package com.LanlaRel.gold;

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
import com.LanlaRel.adapters.goldmodule.PagerGoldAdap;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.GoldDetailsData;
import com.LanlaRel.managers.events.gold_module.GoldFieldsRefreshEvent;
import com.LanlaRel.managers.events.gold_module.GoldLocationStateEvent;
import com.LanlaRel.managers.events.gold_module.GoldTypeEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldEnquiryActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    Context mContext;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CustomPager viewCustomPager;
    /**
     * Restored from the saved-state bundle key "Orientation" when the activity is recreated.
     */
    private Boolean isOrientationChanged = false;
    /**
     * Captured once in onCreate; it selects whether viewCustomPager or viewPager is assigned, so
     * only the field matching the orientation is non-null.
     */
    int display_mode;
    /**
     * Spinner entries for gold types; saveProductType rebuilds the list on each response, with a
     * placeholder tagged -1 at index 0.
     */
    private ArrayList<UtilsMethods.StringWithTag> goldTypeList = new ArrayList<>();
    /**
     * State entries: index 0 is a placeholder whose English value is "STATE", and the states that
     * follow it are sorted.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    /**
     * Untranslated tab captions; they pass through getTranslate before being set on the tabs.
     */
    private final String SET_GOLD_FRAGMENT = "ADD ENQUIRY";
    private final String GOLD_LISTING_FRAGMENT = "LIST ENQUIRY";
    LocationSpinnerObj stateSpinnerObj;
    private PagerGoldAdap mPageAdapter;
    /**
     * JSON keys read from each object in the gold type response.
     */
    public static String MASTER_NAME = "TypeName";
    public static String MASTER_ID = "TypeId";
    Bundle mSavedInstanceState;
    /**
     * Index in stateList of the logged-in user's state, sent with GoldLocationStateEvent; it
     * defaults to 0, the placeholder row.
     */
    int savedStatePos = 0;
    Boolean isConnected = false;
    /**
     * JSON keys read from each object in the state response.
     */
    public static final String STATE_LOCATION_ID = "LocationID";
    public static final String STATE_LOCATION_NAME = "LocationName";
    LoginUserObj mLoginObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when
        // the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_gold_enquiry);
        super.onCreateDrawer();
        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        mSavedInstanceState = savedInstanceState;

        {
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            // Two tabs are added here, and the adapter is sized from getTabCount, so it serves
            // exactly two pages.
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            // fill gravity
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
            tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));
            tabLayout.getTabAt(0).setText(UtilsMethods.getTranslate(SET_GOLD_FRAGMENT));
            tabLayout.getTabAt(1).setText(UtilsMethods.getTranslate(GOLD_LISTING_FRAGMENT));


            // Both branches look up the same view id, but landscape casts it to CustomPager, so
            // each orientation's layout must declare the matching class.
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);

                mPageAdapter = new PagerGoldAdap(getSupportFragmentManager(), tabLayout.getTabCount());
                mPageAdapter.notifyDataSetChanged();
                viewCustomPager.setAdapter(mPageAdapter);
                // Page swipes update the selected tab, and the tab listener below does the
                // reverse, which keeps pager and tabs in sync.
                viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            } else {
                viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);

                mPageAdapter = new PagerGoldAdap(getSupportFragmentManager(), tabLayout.getTabCount());
                mPageAdapter.notifyDataSetChanged();
                viewPager.setAdapter(mPageAdapter);
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // display_mode is checked again because only the pager matching the
                    // orientation was assigned; the other field is null.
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
                    // Reselecting a tab also moves the pager back to that tab's page.
                    if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                        viewCustomPager.setCurrentItem(tab.getPosition());
                    } else {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                }
            });
        }

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        mLoginObj = lanlaRel.getLoginResponse();

        // Only a fresh start triggers loading. After recreation the requests are not repeated, and
        // this class does not remove the sticky events that were already posted.
        if (mSavedInstanceState == null) {
            performNetworkCalls();
        } else {
            isOrientationChanged = mSavedInstanceState.getBoolean("Orientation");
        }
        // Advertisements are set up on both fresh start and recreation.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }

    /**
     * Starts the gold type and state requests, which complete asynchronously, and then resolves
     * the gold listing from the database. A cached JSON string is parsed and passed to
     * CommonMethods.saveGoldListResponse. A missing row or a null string falls back to the server
     * request. Malformed cached JSON is only logged, so in that case no listing is loaded from
     * either source.
     */
    private void performNetworkCalls() {
        getProductType();
        getLocationState();

        DatabaseHelper dbObj = DatabaseHelper.getInstance(this);
        GoldDetailsData goldObj = dbObj.getFromGoldTable();
        if (goldObj != null) {
            String goldDetailObj = goldObj.goldDetailsData;
            if (goldDetailObj == null) {
                CommonMethods.getGoldListingDetailsFromServer(mContext);
            } else {
                try {
                    JSONArray goldListArray = new JSONArray(goldDetailObj);
                    CommonMethods.saveGoldListResponse(goldListArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonMethods.getGoldListingDetailsFromServer(mContext);
        }
    }

    private void getProductType() {
        // The request carries the user's token id, and a successful response goes to
        // saveProductType. A response that is not a JSONArray fails the cast, and the exception is
        // only logged.
        APIRequest.makeGetArrayObjectRequest(APIManager.getGoldType(lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // This request opens no progress dialog itself; this dismissal closes the one
                // opened in getLocationState.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray respArray = (JSONArray) response;
                    saveProductType(respArray);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveProductType(JSONArray respArray) {
        // Clearing first means repeated responses replace the entries instead of adding to them.
        goldTypeList.clear();
        // Example: a response with two types yields three entries, the placeholder followed by the
        // two types in server order.
        goldTypeList.add(0, new UtilsMethods.StringWithTag(-1, UtilsMethods.getTranslate("GOLD TYPE")));
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mObj = respArray.getJSONObject(i);

                // optInt yields 0 when the id is missing or not numeric.
                int key = mObj.optInt(MASTER_ID);
                String value = "";
                // getString throws JSONException when the name key is absent; the catch below then
                // skips only that element, and the loop goes on.
                if (UtilsMethods.checkJSONObject(mObj, mObj.getString(MASTER_NAME))) {
                    value = "";
                } else {
                    value = mObj.getString(MASTER_NAME);
                }

                // Special characters are removed before translation, so the translation lookup
                // uses the cleaned text.
                value = UtilsMethods.removeSpecialChar(value);
                value = UtilsMethods.getTranslate(value);
                goldTypeList.add(new UtilsMethods.StringWithTag(key, value));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Posted as sticky, so a subscriber that registers after this response arrives still
        // receives the list.
        EventBus.getDefault().postSticky(new GoldTypeEvent(goldTypeList));
    }

    /**
     * Get State
     */
    private void getLocationState() {

        // The dialog opened here is dismissed on error, on success before parsing, and again if
        // parsing throws.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);

                try {
                    JSONArray stateArray = (JSONArray) response;
                    // An empty array leaves stateList unchanged, and no GoldLocationStateEvent is
                    // posted.
                    if (stateArray.length() > 0) {
                        stateList.clear();
                        stateSpinnerObj = new LocationSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "STATE";
                        stateSpinnerObj.valueInLocale = UtilsMethods.getTranslate("State");
                        stateList.add(0, stateSpinnerObj);

                        for (int i = 0; i < stateArray.length(); i++) {
                            JSONObject mJsonObj = stateArray.getJSONObject(i);
                            stateSpinnerObj = new LocationSpinnerObj();
                            // getInt throws when an id is missing; that aborts the whole loop into
                            // the outer catch, so no event is posted for this response.
                            stateSpinnerObj.id = mJsonObj.getInt(STATE_LOCATION_ID);
                            String stateName = mJsonObj.getString(STATE_LOCATION_NAME) == null ? " " : mJsonObj.getString(STATE_LOCATION_NAME);
                            stateSpinnerObj.valueInEnglish = stateName;
                            // Translation uses the lowercased name, while valueInEnglish keeps the
                            // server's casing.
                            stateSpinnerObj.valueInLocale = UtilsMethods.getTranslate(stateName.toLowerCase());
                            stateList.add(stateSpinnerObj);

                        }

                        if (stateList.size() > 1) {
                            // Sorting the subList view reorders stateList in place but leaves
                            // index 0 untouched, so the placeholder stays first; MyComparator(2)
                            // decides the order of the rest.
                            Collections.sort(stateList.subList(1, stateList.size()), new MyCustomSpinnerAdap.MyComparator(2));
                            // The scan runs after sorting so the saved index matches the sorted
                            // order, and the last match wins. Example: if userLocationId is "7"
                            // and the state with id 7 is sorted to index 4, savedStatePos becomes
                            // 4.
                            for (int i = 0; i < stateList.size(); i++) {
                                if (mLoginObj != null) {
                                    if (mLoginObj.userLocationId != null) {
                                        if (mLoginObj.userLocationId.equals(Integer.toString(stateList.get(i).id))) {
                                            savedStatePos = i;
                                        }
                                    }
                                }
                            }
                        }
                        EventBus.getDefault().postSticky(new GoldLocationStateEvent(stateList,savedStatePos));
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Advertisement Section.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the advert area gets getLayoutParams and the landscape scroll view is
        // scrolled to the top, which requires scrollLand to exist in that layout.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
            scrolParent.smoothScrollTo(0, 0);
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // When the module map is null, no adapter is created and vAddNotif gets no AdvComponent.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("1"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Stores the last state reported by ConnectivityReceiver; refreshFunction queries
        // ConnectivityReceiver again rather than relying on this value.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            EventBus.getDefault().postSticky(new GoldFieldsRefreshEvent());
            DatabaseHelper.getInstance(mContext).deleteGoldTableData();
            performNetworkCalls();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }
}
