/*
 * Shows a two-tab screen for searching buyers and sellers, with localized tab labels and an
 * advertisement pager. onCreate uses a custom pager in landscape and a plain ViewPager otherwise,
 * and links that pager both ways with the tab layout. On a fresh start it fires three requests:
 * the state list, the seller search and the buyer search. No response is bound to views here; each
 * is posted as a sticky EventBus event, so subscribers that register later still get the latest
 * data. refreshFunction repeats the requests while online, and the activity stays registered on
 * the bus from onStart until onDestroy.
 */
package com.LanlaRel.businessfacility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.buysellmodule.PagerBusinSellerAdap;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.buysellmodule.LocationStateListEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchBuyerRefresh;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.SearchSellerRefresh;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBuyerSellerActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Context mContext;
    /**
     * Used as the fallback tab labels and, lowercased, as label-map keys; e.g. "SEARCH BUYER" is
     * looked up as "search buyer".
     */
    public static final String SEARCH_BUYER_FRAGMENT = "SEARCH BUYER";
    public static final String SEARCH_SELLER_FRAGMENT = "SEARCH SELLER";
    Typeface boldFont, mediumFont, regularFont;
    Locale savedLocale;
    LoginUserObj mLoginObj;
    LocaleLabelObj mLocaleObj;
    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;
    RelativeLayout rlAdvertise;
    private ArrayList<Integer> mAdvRecordsList;
    private CustomPager viewCustomPager;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private PagerBusinSellerAdap mPageAdapter;
    /**
     * Filled by getLocationState after a non-empty response: index 0 holds the "SELECT STATE"
     * placeholder, followed by the states sorted by localized name.
     */
    public ArrayList<LocationSpinnerObj> stateList = new ArrayList<>();
    LocationSpinnerObj stateSpinnerObj;
    /**
     * Label translations keyed by English text; the default ignores key case and is replaced by
     * the locale object's map when one exists, so every lookup below lowercases its key first.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Index in stateList of the user's saved location, sent with the state list; it stays 0 (the
     * placeholder) until a match is found and is not reset between refreshes.
     */
    int savedStatePos = 0;
    Boolean isConnected = false;
    /**
     * Orientation read once in onCreate; 2 equals Configuration.ORIENTATION_LANDSCAPE, which
     * selects the CustomPager branch everywhere below.
     */
    int display_mode = -1;
    /**
     * Field names read from each object of the state JSON array.
     */
    public static final String STATE_LOCATION_ID = "LocationID";
    public static final String STATE_LOCATION_NAME = "LocationName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_buyer_seller);

        super.onCreateDrawer();
        mContext = SearchBuyerSellerActivity.this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // Locale used to uppercase translated labels; left null when no language was saved.
            savedLocale = new Locale(mLangObj.culture);
        }
        mLoginObj = lanlaRel.getLoginResponse();
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/roboto_regular.ttf");


        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Exactly two tabs, so the pager adapter is built with a count of 2 and positions 0 and 1
        // are the buyer and seller pages.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));
        if (mHashMap != null) {
            String buyerInLoclae, sellerInLocale;
            // A translated label is uppercased in the saved locale; with no translation the
            // English constant is shown.
            if (mHashMap.get(SEARCH_BUYER_FRAGMENT.toLowerCase()) == null) {
                buyerInLoclae = SEARCH_BUYER_FRAGMENT;
            } else {
                buyerInLoclae = mHashMap.get(SEARCH_BUYER_FRAGMENT.toLowerCase()).toUpperCase(savedLocale);
            }

            if (mHashMap.get(SEARCH_SELLER_FRAGMENT.toLowerCase()) == null) {
                sellerInLocale = SEARCH_SELLER_FRAGMENT;
            } else {
                sellerInLocale = mHashMap.get(SEARCH_SELLER_FRAGMENT.toLowerCase()).toUpperCase(savedLocale);
            }
            tabLayout.getTabAt(0).setText(buyerInLoclae);
            tabLayout.getTabAt(1).setText(sellerInLocale);

        } else {
            tabLayout.getTabAt(0).setText(SEARCH_BUYER_FRAGMENT);
            tabLayout.getTabAt(1).setText(SEARCH_SELLER_FRAGMENT);
        }
        // Both branches use the same view id and differ only in the cast, so the pager field for
        // the other orientation stays null, which refreshFunction relies on.
        if (display_mode == 2) {
            viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBusinSellerAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewCustomPager.setAdapter(mPageAdapter);
            // Swipes select the matching tab, and the tab listener below moves the pager on taps,
            // keeping the two in step.
            viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else {
            viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBusinSellerAdap(getSupportFragmentManager(), tabLayout.getTabCount());
            mPageAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mPageAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (display_mode == 2) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting a tab also moves the pager back to that tab's page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (display_mode == 2) {
                    viewCustomPager.setCurrentItem(tab.getPosition());
                } else {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }
        });

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        // Requests run only on a fresh start; after a recreation such as rotation, the sticky
        // events posted earlier are still on the bus for subscribers.
        if (savedInstanceState == null) {
            performNetworkCalls();
        }
        // Advertisements are set up on every creation, recreations included.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    /**
     * API CALLS FOR STATES, SELLERS AND BUYERS
     */
    private void performNetworkCalls() {
        // The three requests are independent and may finish in any order; only the state request
        // shows the progress indicator.
        getLocationState();
        searchSeller(lanlaRel.getInstance().getUserTokenId(), 0, 0);
        searchBuyer(lanlaRel.getInstance().getUserTokenId(), 0, 0);
    }

    private void getLocationState() {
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
                    // An empty array leaves stateList and savedStatePos unchanged and posts
                    // nothing.
                    if (stateArray.length() > 0) {
                        stateList.clear();
                        stateSpinnerObj = new LocationSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "SELECT STATE";
                        if (mHashMap != null) {
                            stateSpinnerObj.valueInLocale = mHashMap.get("Select State".toLowerCase()) == null ? "SELECT STATE" : mHashMap.get("Select State".toLowerCase()).toUpperCase(savedLocale);
                            // The placeholder goes in first so the later sort can skip it.
                            stateList.add(0, stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale = "SELECT STATE";
                            stateList.add(0, stateSpinnerObj);
                        }
                        for (int i = 0; i < stateArray.length(); i++) {
                            JSONObject mJsonObj = stateArray.getJSONObject(i);
                            stateSpinnerObj = new LocationSpinnerObj();
                            stateSpinnerObj.id = mJsonObj.getInt(STATE_LOCATION_ID);
                            String stateValue = mJsonObj.getString(STATE_LOCATION_NAME) == null ? " " : mJsonObj.getString(STATE_LOCATION_NAME);
                            stateSpinnerObj.valueInEnglish = stateValue;
                            if (mHashMap != null) {
                                // A name with a translation is shown uppercased; a name without
                                // one keeps its original case.
                                stateSpinnerObj.valueInLocale = mHashMap.get(stateValue.toLowerCase()) == null ? stateValue : mHashMap.get(stateValue.toLowerCase()).toUpperCase(savedLocale);
                                stateList.add(stateSpinnerObj);
                            } else {
                                stateSpinnerObj.valueInLocale = stateValue;
                                stateList.add(stateSpinnerObj);

                            }

                        }
                        if (stateList.size() > 1) {
                            // Sorting only the subList from index 1 keeps the placeholder at 0;
                            // valueInLocale is compared with case-sensitive String.compareTo, so a
                            // translated "ZETA" sorts before an untranslated "alpha" because 'Z'
                            // (90) is below 'a' (97).
                            Collections.sort(stateList.subList(1, stateList.size()), new MyComparator(MyComparator.LocationSpinner));
                            // Scans every entry without breaking, so the last entry whose id
                            // matches the user's location id string wins; e.g. userLocationId "7"
                            // with id 7 at index 3 gives savedStatePos 3.
                            for (int i = 0; i < stateList.size(); i++) {
                                if (mLoginObj != null && mLoginObj.userLocationId != null && mLoginObj.userLocationId.equals(Integer.toString(stateList.get(i).id))) {
                                    savedStatePos = i;
                                }
                            }
                        }
                        // Sticky posting keeps the latest list on the bus, so a subscriber
                        // registering after the response still receives it.
                        EventBus.getDefault().postSticky(new LocationStateListEvent(stateList, savedStatePos));
                    }
                } catch (Exception e) {
                    // A parse or cast failure abandons the response, possibly leaving stateList
                    // partly rebuilt, and posts no event.
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });

    }

    private void searchSeller(String mTokenId, int distId, int catId) {

        // No progress is shown for this request, but an error still dismisses the one shown by
        // getLocationState and toasts the server message.
        APIRequest.makeGetArrayObjectRequest(APIManager.searchSeller(mTokenId, distId, catId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {
                    JSONArray respArray = (JSONArray) response;
                    // The seller search result is posted as a SearchBuyerJSONEvent, so code that
                    // needs it must subscribe to that type.
                    EventBus.getDefault().postSticky(new SearchBuyerJSONEvent(respArray));
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });

    }

    private void searchBuyer(String mTokenId, int distId, int catId) {

        APIRequest.makeGetArrayObjectRequest(APIManager.searchBuyer(mTokenId, distId, catId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {

                try {
                    JSONArray respArray = (JSONArray) response;
                    // The buyer search result is posted as a SearchSellerJSONEvent, so code that
                    // needs it must subscribe to that type.
                    EventBus.getDefault().postSticky(new SearchSellerJSONEvent(respArray));
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only records the latest state; refreshFunction reads connectivity afresh rather than
        // using this field.
        this.isConnected = isConnected;
    }

    // METHOD CALLED ON REFRESH CLICK BY USER
    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // All three requests run first; the branch below then repeats one search for the
            // visible page and posts a refresh event, so that search is issued twice.
            performNetworkCalls();
            if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
                // Only the pager for the current orientation is non-null; page 0 repeats the
                // seller search and posts SearchBuyerRefresh, page 1 repeats the buyer search and
                // posts SearchSellerRefresh.
                if (viewPager != null && (viewPager.getCurrentItem() == 0)) {
                    searchSeller(lanlaRel.getInstance().getUserTokenId(), 0, 0);
                    EventBus.getDefault().postSticky(new SearchBuyerRefresh());
                } else if (viewPager != null && (viewPager.getCurrentItem() == 1)) {
                    searchBuyer(lanlaRel.getInstance().getUserTokenId(), 0, 0);
                    EventBus.getDefault().postSticky(new SearchSellerRefresh());
                }
            } else if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                if (viewCustomPager != null && (viewCustomPager.getCurrentItem() == 0)) {
                    searchSeller(lanlaRel.getInstance().getUserTokenId(), 0, 0);
                    EventBus.getDefault().postSticky(new SearchBuyerRefresh());
                } else if (viewCustomPager != null && (viewCustomPager.getCurrentItem() == 1)) {
                    searchBuyer(lanlaRel.getInstance().getUserTokenId(), 0, 0);
                    EventBus.getDefault().postSticky(new SearchSellerRefresh());
                }
            }
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart runs on every return
        // to the foreground, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the activity subscribed while it is stopped in the
        // background.
        EventBus.getDefault().unregister(this);
    }


    /**
     * The comparison depends on type: 2 compares LocationSpinnerObj entries by valueInLocale, 4
     * compares plain Strings, and any other type returns 0, which leaves a stable sort's order
     * unchanged.
     */
    public class MyComparator implements Comparator<Object> {
        static final int LocationSpinner = 2;
        int type;

        public MyComparator(int type) {
            this.type = type;
        }

        @Override
        public int compare(Object o1, Object o2) {
            int compare = 0;
            if (type == LocationSpinner) {
                LocationSpinnerObj w_o1 = (LocationSpinnerObj) o1;
                LocationSpinnerObj w_o2 = (LocationSpinnerObj) o2;
                compare = w_o1.valueInLocale.compareTo(w_o2.valueInLocale);
            } else if (type == 4) {
                String w_o1 = ((String) o1);
                String w_o2 = ((String) o2);
                compare = w_o1.compareTo(w_o2);
            }
            return compare;
        }
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the ad container gets its layout params from UtilsMethods before being
        // filled.
        if (display_mode == 2) {
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // With no module map no ad pager is built; otherwise UtilsMethods.getAdvList filters the
        // list using the module map entry, and AdvComponent binds the resulting adapter to
        // vAddNotif.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("21"));
            mAdapterAdv = new PagerAdvertisement(SearchBuyerSellerActivity.this, mList);
            new AdvComponent(SearchBuyerSellerActivity.this, vAddNotif, mAdapterAdv);
        }
    }
}
