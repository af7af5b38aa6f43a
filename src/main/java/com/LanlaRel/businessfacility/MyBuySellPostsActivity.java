/*
 * Shows the user's own buy and sell posts as two tabs tied to a pager, with an advertising strip
 * below them. On a fresh start, performNetworkCalls reads cached "buy" and "sell" rows from the
 * local database. A row with stored JSON is parsed and posted as a sticky EventBus event that
 * subscribers such as MySellPostsFrag pick up; a missing row or empty column asks CommonMethods to
 * fetch from the server instead. A refresh clears the cache and repeats that lookup, but only
 * while a connection is reported. Tab titles come from the translated label map when it has them,
 * else from the English constants.
 */
package com.LanlaRel.businessfacility;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.buysellmodule.PagerBuySellMyPostsAdap;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.customviews.tabs.TabLayout;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.dbobjects.BusinessFacilityData;
import com.LanlaRel.managers.events.buysellmodule.MyBuyerJSONEvent;
import com.LanlaRel.managers.events.buysellmodule.MySellerJSONEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MyBuySellPostsActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener{

    /**
     * Each constant is the fallback tab title and, lowercased, the key looked up in the label map.
     */
    public static final String MY_BUY_POSTS_FRAGMENT = "MY BUY POST";
    public static final String MY_SELL_POSTS_FRAGMENT = "MY SELL POST";

    private TabLayout tabLayout;
    private CustomPager viewCustomPager;
    private ViewPager viewPager;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;
    Context mContext;
    private PagerBuySellMyPostsAdap mPageAdapter;
    private int display_mode;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;

    /**
     * The TreeMap matches keys regardless of case, but onCreate replaces it with the locale's own
     * map whenever labels exist.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    private ArrayList<Integer> mAdvRecordsList;
    boolean isConnected =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buy_sell_posts);
        super.onCreateDrawer();
        mContext = this;

        // Configuration orientation 2 is ORIENTATION_LANDSCAPE, so every display_mode == 2 check
        // below means landscape.
        display_mode = mContext.getResources().getConfiguration().orientation;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // The saved culture is used below to upper-case the translated tab titles by that
            // language's rules.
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
        // Exactly two tabs: index 0 for buy posts and index 1 for sell posts, and their count
        // sizes the pager adapter.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTypeface(UtilsMethods.getTypefaceBold(mContext));
        tabLayout.setTextSize(getResources().getDimension(R.dimen.textsize_18sp));

        // Example: if the map holds "my buy post" -> "Buy list", tab 0 reads "BUY LIST"; a missing
        // key leaves the English "MY BUY POST".
        if (mHashMap != null) {
            String buyerInLoclae;
            if (mHashMap.get(MY_BUY_POSTS_FRAGMENT.toLowerCase()) == null) {
                buyerInLoclae =MY_BUY_POSTS_FRAGMENT;
            } else {
                buyerInLoclae = mHashMap.get(MY_BUY_POSTS_FRAGMENT.toLowerCase()).toUpperCase(savedLocale);
            }

            String s;
            if (mHashMap.get(MY_SELL_POSTS_FRAGMENT.toLowerCase()) == null) {
                s = MY_SELL_POSTS_FRAGMENT;
            } else {
                s = mHashMap.get(MY_SELL_POSTS_FRAGMENT.toLowerCase()).toUpperCase(savedLocale);
            }

            tabLayout.getTabAt(0).setText(buyerInLoclae);
            tabLayout.getTabAt(1).setText(s);
        } else {
            tabLayout.getTabAt(0).setText(MY_BUY_POSTS_FRAGMENT);
            tabLayout.getTabAt(1).setText(MY_SELL_POSTS_FRAGMENT);
        }

        // Landscape casts the same view id to CustomPager, portrait to a plain ViewPager; the tab
        // listener repeats this branch, so only the field assigned here is ever used.
        if (display_mode == 2) {
            viewCustomPager = (CustomPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBuySellMyPostsAdap(getSupportFragmentManager(), tabLayout.getTabCount());

            mPageAdapter.notifyDataSetChanged();
            viewCustomPager.setAdapter(mPageAdapter);
            // The page-change listener moves the tab indicator when the user swipes, and the tab
            // listener below moves the pager when a tab is tapped, keeping both in step.
            viewCustomPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else {
            viewPager = (ViewPager) findViewById(R.id.ViewPagerOne);
            mPageAdapter = new PagerBuySellMyPostsAdap(getSupportFragmentManager(), tabLayout.getTabCount());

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

        // Data is loaded only on first creation; after a rotation the activity relies on the
        // sticky events already posted to the default EventBus.
        if (savedInstanceState == null) {
            performNetworkCalls();
        }

        final ArrayList<AdvertisObj> mAdvertList = lanlaRel.getInstance().getAdvertiseList();
        setUpAdvertiseSection(mAdvertList);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PARCE_MYPOST_KEY", "true");
    }

    /**
     * The buy and sell branches run independently, so one list can come from the cache while the
     * other is fetched from the server.
     */
    private void performNetworkCalls() {
        BusinessFacilityData mBuyerData = DatabaseHelper.getInstance(this).getFromBusinessFacilityTable("buy");
        BusinessFacilityData mSellerData = DatabaseHelper.getInstance(this).getFromBusinessFacilityTable("sell");

        if (mBuyerData != null) {
            String buyerPostStr = mBuyerData.buySellerInfo;
            // A row whose JSON column is null counts as not cached.
            if (buyerPostStr == null) {
                CommonMethods.getBuyerFromServer(mContext, "MyBuyPosts");
            } else {
                try {
                    JSONArray buyerPostJSONArray = new JSONArray(buyerPostStr);
                    // postSticky keeps the event on the bus, so a fragment that registers after
                    // this call still receives it.
                    EventBus.getDefault().postSticky(new MyBuyerJSONEvent(buyerPostJSONArray));
                } catch (JSONException e) {
                    // Malformed cached JSON is only logged: no event is posted and no server fetch
                    // is started, so that tab stays unfilled until a refresh.
                    e.printStackTrace();
                }
            }
        } else {
            CommonMethods.getBuyerFromServer(mContext, "MyBuyPosts");
        }

        if (mSellerData != null) {
            String sellerPostStr = mSellerData.buySellerInfo;
            if (sellerPostStr == null) {
                CommonMethods.getSellerFromServer(mContext, "MyBuyPosts");
            } else {
                try {
                    JSONArray sellerPostJSONArray = new JSONArray(sellerPostStr);
                    EventBus.getDefault().postSticky(new MySellerJSONEvent(sellerPostJSONArray));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            CommonMethods.getSellerFromServer(mContext, "MyBuyPosts");
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        callRefreshFunct();
    }

    /**
     * The connection state is read directly rather than from the listener field, so a refresh acts
     * on the current state. The cache is cleared before performNetworkCalls so its lookups go to
     * the server instead of reposting the old JSON.
     */
    public void callRefreshFunct(){
        isConnected = ConnectivityReceiver.isConnected();
        if(isConnected){
            DatabaseHelper.getInstance(mContext).deleteBusinFacilData();
            performNetworkCalls();
        }else{
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard matters because onStart runs on every return to the foreground and EventBus
        // throws if an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy matches the guarded registration in onStart, so the activity
        // stays subscribed while stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * In landscape, resizes the ad block and scrolls its parent ScrollView back to the top. It
     * then filters the advertisements through UtilsMethods.getAdvList with an entry of the module
     * map and hands them to AdvComponent on the vAddNotif pager; when the module map is null no ad
     * adapter is created.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if(display_mode == 2){
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParams(mContext));
            scrolParent.smoothScrollTo(0, 0);
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if(mModuleMap!=null){
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList,mModuleMap.get("21"));
            mAdapterAdv = new PagerAdvertisement(MyBuySellPostsActivity.this, mList);
            new AdvComponent(MyBuySellPostsActivity.this,vAddNotif,mAdapterAdv);
        }
    }

}
