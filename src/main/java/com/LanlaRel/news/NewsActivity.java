/*
 * Lists news entries in a RecyclerView, loaded from the server page by page, and caches the first
 * page in a local table. onCreate loads from that cache or the server, or rebuilds the list from
 * the saved-state parcel after a configuration change. getNewsListFromServer, saveNewsListArray
 * and the load-more listener share pageNum, newsList and isScrollFinished: load-more raises
 * pageNum, a reply is parsed into newsList, and an error or an empty page rolls paging back or
 * stops it. Refresh clears the cache and restarts at page one; an advertisement pager is also set
 * up.
 */
package com.LanlaRel.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.newsmoduleadap.NewsListAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.NewsData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListObj;
import com.LanlaRel.managers.serverobjects.newsmoduleobj.NewsListParceable;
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

public class NewsActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Context mContext;
    LocaleLabelObj mLocaleObj;
    Typeface boldFont, mediumFont, regularFont;
    /**
     * Label lookups use lowercase keys; this map is replaced by the app's locale map when one
     * exists.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    TextView txtNewsHeader;
    Locale savedLocale;
    private NestedScrollView nestedScrollView;
    LinearLayoutManager llm;
    NewsListAdap mNewsRecylAdap;
    RecyclerView mNewsListRecyleView;
    /**
     * Every entry loaded so far across all pages; each new adapter receives it, and it is copied
     * into the saved-state parcel.
     */
    ArrayList<NewsListObj> newsList = new ArrayList<>();
    /**
     * Category id sent with every request; this class never changes it from 0.
     */
    int catdId = 0;
    /**
     * Page currently shown, starting at 1. Load-more raises it before sending a request, and a
     * failed request restores it.
     */
    int pageNum = 1;
    /**
     * isScrollFinished becomes true once a page after the first comes back empty. It then blocks
     * load-more until a refresh resets it.
     */
    Boolean isConnected, isScrollFinished;
    LinearLayout ltJobsSection, ltNewsSection;
    FragmentManager fm;
    private static final String BACK_STACK_ROOT_TAG = "root_fragment";
    /**
     * Carries newsList and pageNum across configuration changes under NEWS_ACTIV_PARCEABLE.
     */
    NewsListParceable mNewsListParceb = new NewsListParceable();
    private static final String NEWS_ACTIV_PARCEABLE = "NewsActivityParceable";
    private ArrayList<Integer> mRecordsList;
    /**
     * Orientation read in onCreate; in landscape the ad section gets different layout params.
     */
    int display_mode = -1;
    private static final String NEWS_TITLE = "Title";
    private static final String NEWS_DATE = "Date";
    private static final String NEWS_DESCP = "descriptions";
    private static final String NEWS_IMAGE_URL = "Imagename";
    private static final String NEWS_SOUND_FILE = "Soundfile";
    private static final String NEWS_DOC = "Doc";
    private static final String NEWS_CAT_PATH = "CatPath";
    private static final String NEWS_FSID = "FSID";
    RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    private Boolean isOrientationChanged = false;
    PagerAdvertisement mAdapterAdv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);
        super.onCreateDrawer();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This call replaces the previous mode, so the keyboard stays hidden and the window pans
        // instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        isScrollFinished = false;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScroll);

        mNewsListRecyleView = (RecyclerView) findViewById(R.id.recylNewsList);
        // Scrolling is left to the enclosing NestedScrollView, which is also handed to each
        // adapter.
        mNewsListRecyleView.setNestedScrollingEnabled(false);
        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mNewsListRecyleView.setLayoutManager(llm);

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        txtNewsHeader = (TextView) findViewById(R.id.txtNewsHeader);
        txtNewsHeader.setTypeface(boldFont);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;

            // Uses "NEWS" when no label exists for key "news"; otherwise the label is uppercased
            // with the saved language's locale.
            String s = mHashMap.get("News".toLowerCase()) == null ? "NEWS" : mHashMap.get("News".toLowerCase()).toUpperCase(savedLocale);
            txtNewsHeader.setText(s);
        }

        // On a fresh start, data is loaded, the page view is logged and the splash ad is shown. On
        // a restored start, the list is rebuilt from the parcel with no network call.
        if (savedInstanceState == null) {
            getDetailsFromServerDB();
            TrackingApi.getInstance().insertPageLog("IKSL News", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("IKSL News");
            // When the screen is opened from a notification, the serialized entry under "NewsObj"
            // is passed unchanged to NewsDetailActivity, which opens on top of this screen.
            if (getIntent().getBooleanExtra("isForNotification", false)) {
                String mNewsDetailObjStr = getIntent().getStringExtra("NewsObj");
                if (mNewsDetailObjStr != null) {
                    Intent newsDetailIntent = new Intent(mContext, NewsDetailActivity.class);
                    newsDetailIntent.putExtra("NewsObj", mNewsDetailObjStr);
                    mContext.startActivity(newsDetailIntent);
                }
            }
            showSplashImage(lanlaRel.getAdvertiseMap(), "51", isOrientationChanged);
        } else {
            getDetailsFromSaveInstance(savedInstanceState);
            isOrientationChanged = savedInstanceState.getBoolean("Orientation");
        }
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // ArrayList.clone makes a shallow copy, so later additions to newsList do not change the
        // parcel's list.
        mNewsListParceb.mNewsRecordsList = (ArrayList<NewsListObj>) newsList.clone();
        mNewsListParceb.pageNoPos = pageNum;
        outState.putParcelable(NEWS_ACTIV_PARCEABLE, mNewsListParceb);
        // Always stored as true, so any restored instance sees isOrientationChanged set.
        outState.putBoolean("Orientation", true);
    }


    private void getDetailsFromSaveInstance(Bundle saveInstanceState) {
        NewsListParceable mNewsListParceable = saveInstanceState.getParcelable(NEWS_ACTIV_PARCEABLE);
        mNewsListParceb = mNewsListParceable;
        newsList.clear();
        // The list is replaced with a copy of the parcel's list and attached to a fresh adapter.
        // pageNum is restored so load-more continues from the right page.
        newsList = (ArrayList<NewsListObj>) mNewsListParceable.mNewsRecordsList.clone();
        mNewsRecylAdap = new NewsListAdap(mContext, newsList, nestedScrollView);
        mNewsListRecyleView.setAdapter(mNewsRecylAdap);
        pageNum = mNewsListParceb.pageNoPos;
        mNewsRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());
    }


    /**
     * Prefers the cached first page. A stored row with data is parsed and shown without a request.
     * A row with null data triggers a silent call, which only refreshes the cache. No row at all
     * triggers a visible call with a progress indicator.
     */
    private void getDetailsFromServerDB() {
        NewsData mNewDbData = DatabaseHelper.getInstance(mContext).getFromNewsTable();
        if (mNewDbData != null) {
            String mNewDbDataStr = mNewDbData.newsData;
            if (mNewDbDataStr == null) {
                getNewsListFromServer(true, pageNum);
            } else {
                JSONArray newsListArray;
                try {
                    newsListArray = new JSONArray(mNewDbDataStr);
                    saveNewsListArray(newsListArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            getNewsListFromServer(false, pageNum);
        }
    }

    /**
     * isSilentApiCall suppresses the progress indicator, the error toast and the list update.
     * pageNo is final so the callbacks can compare it with the current pageNum.
     */
    private void getNewsListFromServer(final Boolean isSilentApiCall, final int pageNo) {
        if (!isSilentApiCall) {
            lanlaRel.getInstance().showProgress((Activity) mContext);
        }

        APIRequest.makeGetArrayObjectRequest(APIManager.getNewsList(lanlaRel.getInstance().getUserTokenId(), catdId, pageNo), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // A failed load-more is rolled back only if no later request has moved pageNum.
                // For example, pageNum is 2, load-more sets it to 3 and the page-3 request fails:
                // pageNum returns to 2 and setLoaded lets the adapter ask again.
                if (pageNo > 1 && pageNum == pageNo) {
                    pageNum = pageNo - 1;
                    mNewsRecylAdap.setLoaded();
                }
                if (!isSilentApiCall) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // Set before parsing, because saveNewsListArray uses pageNum to choose between
                    // clearing the list and appending to it.
                    pageNum = pageNo;
                    // Only page one is written to the news table, and a silent call still writes
                    // it.
                    if (pageNo == 1) {
                        NewsData newsData = new NewsData();
                        newsData.newsData = response.toString();
                        newsData.createdDate = "";
                        DatabaseHelper.getInstance(mContext).addOrUpdateNewsTable(newsData);
                    }

                    if (!isSilentApiCall) {
                        JSONArray newListArray = (JSONArray) response;
                        saveNewsListArray(newListArray);
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds entries for the current pageNum. Page 1 replaces newsList and later pages append, so
     * 10 shown entries plus a 10-entry page 2 gives 20. An entry missing any key throws before it
     * is added and is skipped.
     */
    private void saveNewsListArray(JSONArray respArray) {
        if (pageNum == 1) {
            newsList.clear();
        }

        // An empty page after the first ends paging. The loop and adapter rebuild below still run,
        // with nothing to add.
        if (respArray.length() <= 0 && pageNum > 1) {
            isScrollFinished = true;
            lanlaRel.getInstance().dismissProgress((Activity) mContext);
            lanlaRel.getInstance().showToast("No more Records", Toast.LENGTH_SHORT);
        }
        ArrayList<String> files = new ArrayList<String>();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mJsonObj = respArray.getJSONObject(i);
                NewsListObj mNewsObj = new NewsListObj();
                mNewsObj.newsTitle = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_TITLE)) ? " " : mJsonObj.getString(NEWS_TITLE);
                mNewsObj.newsDate = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DATE)) ? " " : UtilsMethods.getDateInFormat(mJsonObj.getString(NEWS_DATE));
                mNewsObj.newsDescp = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DESCP)) ? " " : mJsonObj.getString(NEWS_DESCP);
                mNewsObj.newsImgUrl = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_IMAGE_URL)) ? " " : mJsonObj.getString(NEWS_IMAGE_URL);
                mNewsObj.newsAudioUrl = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_SOUND_FILE)) ? " " : mJsonObj.getString(NEWS_SOUND_FILE);
                mNewsObj.doc = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_DOC)) ? " " : mJsonObj.getString(NEWS_DOC);
                mNewsObj.catPath = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(NEWS_CAT_PATH)) ? " " : mJsonObj.getString(NEWS_CAT_PATH);
                mNewsObj.fsID = mJsonObj.getInt(NEWS_FSID);
                newsList.add(mNewsObj);

                String fileName = "";
                // Image names that are http URLs are reduced to their file part; every name is
                // then encoded and collected.
                if(mNewsObj.newsImgUrl.startsWith("http:")){
                    try {
                        fileName = UtilsMethods.getFileName(new URL(mNewsObj.newsImgUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }else{
                    fileName = mNewsObj.newsImgUrl;
                }
                files.add(UrlEncoder.encode(fileName));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cached images in the NEWS store are pruned only on page 1, which keeps just that page's
        // images. Later pages leave existing files in place.
        if (pageNum == 1) {
            UtilsMethods.deleteFileExcept(mContext, "NEWS", files);
        }
        // A new adapter is built over the whole list on every page, so the load-more listener has
        // to be attached again each time.
        mNewsRecylAdap = new NewsListAdap(mContext, newsList, nestedScrollView);
        mNewsListRecyleView.setAdapter(mNewsRecylAdap);

        mNewsRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    public class MyOnLoadListerner implements OnLoadMoreNewsListener {
        @Override
        public void onLoadMore() {
            // Raised before the request so the response and error handlers can compare it with
            // their pageNo.
            if (!isScrollFinished) {
                pageNum = pageNum + 1;
                getNewsListFromServer(false, pageNum);
            }
        }
    }

    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            DatabaseHelper.getInstance(mContext).deleteNewsData();
            pageNum = 1;
            isScrollFinished = false;
            getDetailsFromServerDB();
            nestedScrollView.smoothScrollTo(0, 0);
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber; unregistering happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // The ad pager is set up only when a module map exists; AdvComponent then binds vAddNotif
        // to the adapter.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("51"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

}
