/*
 * Shows a paged list of YouTube channel videos in a RecyclerView inside a NestedScrollView,
 * fetching each page through APIRequest with a key and channel id read from string resources. On a
 * fresh start onCreate requests the first page with an empty token; on recreation it rebuilds the
 * list from the parcelable written by onSaveInstanceState. Every response goes through
 * setVideoList, which appends to or replaces mVideoRecordsList, stores the next-page token in
 * mCmnVideosObj and attaches a new adapter whose load-more listener requests the page that token
 * names. The first page's raw JSON is also cached in the database, which refreshFunction clears
 * before reloading.
 */
package com.LanlaRel.videos;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.videosmoduleadap.YouTubeRecyclAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.VideosData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.videosmoduleobj.VideosObj;
import com.LanlaRel.managers.serverobjects.videosmoduleobj.VideosParceable;
import com.LanlaRel.managers.serverobjects.weathermoduleobj.VideosRecordObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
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
import org.json.JSONObject;

/**
 * Implements the connectivity listener only to keep isConnected current; refreshFunction re-reads
 * connectivity itself before reloading.
 */
public class VideosIffcoActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private final static String VIDEOS_PARCEABLE = "videosParceable";
    private final static String ITEMS_ARRAY = "items";
    private final static String NEXT_PAGE_TOKEN = "nextPageToken";
    private final static String PAGE_INFO = "pageInfo";
    /**
     * Filled from string resources in onCreate together with YTUBE_KEY and sent with every video
     * request, so both must be set before getVideosListFromServer runs.
     */
    private String CHANNEL_ID;

    Context mContext;
    RecyclerView recylVideosList;
    TextView txtVideosSecHeader;
    private String YTUBE_KEY;
    YouTubeRecyclAdap mYouTubeRecylAdap;
    Typeface boldFont;
    Typeface mediumFont;
    Typeface regularFont;
    /**
     * Starts as an empty case-insensitive map and is used only when no locale labels exist;
     * otherwise onCreate replaces it with the label map.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    boolean isConnected = false;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    private NestedScrollView nestedScrollView;
    /**
     * Set to true once an empty page arrives; only onCreate sets it back to false, so after that
     * no further pages load in this instance.
     */
    Boolean isScrollFinished;
    RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    /**
     * Carries the list and paging object across recreation; rewritten in onSaveInstanceState and
     * replaced from the bundle on restore.
     */
    VideosParceable mVideoParcebale = new VideosParceable();
    /**
     * Holds the next-page token of the most recent response; a null token means no further page is
     * requested.
     */
    VideosObj mCmnVideosObj;
    int display_mode = -1;
    private ArrayList<VideosRecordObj> mVideoRecordsList = new ArrayList<>();
    /**
     * True only in an instance restored from a bundle, since onSaveInstanceState always stores
     * true under this key.
     */
    private Boolean isOrientationChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_videos);
        super.onCreateDrawer();

        mContext = this;
        isScrollFinished = false;

        // Read once here; setUpAdvertiseSection compares it with landscape.
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        // savedLocale stays null when no user language is saved.
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        txtVideosSecHeader = (TextView) findViewById(R.id.txtVideosHeader);
        txtVideosSecHeader.setTypeface(boldFont);

        YTUBE_KEY = mContext.getResources().getString(R.string.YOU_TUBE_GOOGLE);
        CHANNEL_ID = mContext.getResources().getString(R.string.CHANNEL_ID);

        //locale changes
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                mHashMap = mLocaleObj.localHashMap;
                // Looks up the label under the key "videos"; when it is missing the header falls
                // back to "VIDEOS", otherwise the label is upper-cased using the saved language's
                // locale.
                txtVideosSecHeader.setText(mHashMap.get("Videos".toLowerCase()) == null ? "VIDEOS":mHashMap.get("Videos".toLowerCase()).toUpperCase(savedLocale));
            }
        }

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScroll);
        recylVideosList = (RecyclerView) findViewById(R.id.videosListRecyl);
        // Nested scrolling is off so the list scrolls with the enclosing NestedScrollView, which
        // is also handed to every adapter.
        recylVideosList.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recylVideosList.setLayoutManager(linearLayoutManager);

        // A fresh start loads the first page with an empty token, which also clears the list and
        // caches the response; page logging and the optional splash image run only on this path,
        // not after recreation.
        if (savedInstanceState == null) {
            String nextPageToken = "";
            getVideosListFromServer(nextPageToken);
            //Tracking log
            TrackingApi.getInstance().insertPageLog("Videos",lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Videos");
            boolean isShown = isOverlayVisible(VideosIffcoActivity.class.getName());
            if (isShown) {
                showSplashImage(lanlaRel.getAdvertiseMap(), "43", isOrientationChanged);
            }
        } else {
            getVideoListFromSaveInstance(savedInstanceState);
            // Read after the list is restored; it is true here because onSaveInstanceState always
            // writes true.
            isOrientationChanged = savedInstanceState.getBoolean("Orientation");
        }

        //advertise section
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        showTutorialImage(VideosIffcoActivity.class.getName(), R.drawable.video_overlay_hi,
                R.drawable.videos_overlay_land_hi);

    }

    /**
     * Copies the current list and paging object into the parcelable so a recreated activity can
     * skip the network; the flag marks the next onCreate as a restore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mVideoParcebale.mVideosList = mVideoRecordsList;
        mVideoParcebale.mVideoObj = mCmnVideosObj;
        outState.putParcelable(VIDEOS_PARCEABLE, mVideoParcebale);
        outState.putBoolean("Orientation", true);
    }

    /**
     * Requires the bundle to hold the parcelable written by onSaveInstanceState with a non-null
     * list. The list is cloned, a shallow ArrayList copy, so the activity's list is a separate
     * object from the parcelable's, and the adapter is rebuilt with the saved token so scrolling
     * can continue where it stopped.
     */
    private void getVideoListFromSaveInstance(Bundle mSavedInstanceState) {

        VideosParceable videoListParceable = (VideosParceable) mSavedInstanceState.getParcelable(VIDEOS_PARCEABLE);
        mVideoParcebale = videoListParceable;
        mVideoRecordsList.clear();
        mVideoRecordsList = (ArrayList) mVideoParcebale.mVideosList.clone();
        mCmnVideosObj = mVideoParcebale.mVideoObj;
        mYouTubeRecylAdap = new YouTubeRecyclAdap(this, mVideoRecordsList, mCmnVideosObj, nestedScrollView);
        recylVideosList.setAdapter(mYouTubeRecylAdap);
        mYouTubeRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());

    }

    /**
     * Builds the list from the cached first-page JSON when the table has a row with data;
     * otherwise it falls back to a first-page server request. The cached page is appended without
     * clearing the current list.
     */
    private void getVideoListFromDbServer() {

        String blankToken = "";
        VideosData dbVideosData = DatabaseHelper.getInstance(mContext).getFromVideosTable();
        if (dbVideosData != null) {
            String videosDataStr = dbVideosData.videosData;
            if (videosDataStr != null) {
                lanlaRel.getInstance().showProgress((Activity) VideosIffcoActivity.this);

                try {
                    JSONObject mVideoListJSON = new JSONObject(videosDataStr);
                    // A malformed cached string is only logged; the progress dialog is still
                    // dismissed below.
                    setVideoList(mVideoListJSON, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The progress indicator is hidden half a second later, after parsing has already
                // finished on this thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    }
                }, 500);

            } else {
                getVideosListFromServer(blankToken);
            }
        } else {
            getVideosListFromServer(blankToken);
        }

    }

    /**
     * An empty token asks for the first page; any other value asks for the page it names. The
     * result arrives asynchronously in the listener below.
     */
    private void getVideosListFromServer(final String mNextPageToken) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetJsonObjectRequest(APIManager.getVideosList(YTUBE_KEY, CHANNEL_ID, 10, mNextPageToken), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message,Toast.LENGTH_SHORT);
                // The adapter exists only after a page has been shown; setLoaded tells it the
                // pending load has ended even though it failed.
                if (mYouTubeRecylAdap != null) {
                    mYouTubeRecylAdap.setLoaded();
                }
            }

            @Override
            public void onResponse(Object response) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    }
                }, 500);

                try {
                    // A response that is not a JSONObject throws ClassCastException here, which
                    // the catch below turns into a dismissed dialog and a log entry.
                    JSONObject detailObj = (JSONObject) response;
                    if (detailObj != null) {
                        // First page: cache the raw JSON and replace the list; later pages append.
                        // Example: after two loaded pages, a call with "" empties the list and
                        // shows only the new first page, while a call with a non-empty token keeps
                        // both pages and adds a third.
                        if (mNextPageToken.equals((""))) {
                            updateVideosData(response.toString());
                            setVideoList(detailObj, true);
                        } else {
                            setVideoList(detailObj, false);
                        }
                    }
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the whole first-page response string as one row, which getVideoListFromDbServer reads
     * back.
     */
    private void updateVideosData(String videosArray) {
        VideosData mVideosData = new VideosData();
        mVideosData.videosData = videosArray;

        DatabaseHelper.getInstance(mContext).addOrUpdateVideosTable(mVideosData);
    }

    /**
     * Parses one response page into VideosRecordObj rows, adds them to mVideoRecordsList after
     * clearing it when asked, and installs a fresh adapter over the whole list. A new VideosObj is
     * made for every page, so the token always comes from the latest response.
     */
    private void setVideoList(JSONObject respJson, Boolean clearRecordList) {
        if (clearRecordList) {
            mVideoRecordsList.clear();
        }

        mCmnVideosObj = new VideosObj();

        try {
            // the last page carries no token, which stops further loading
            if (!respJson.has(NEXT_PAGE_TOKEN)) {
                mCmnVideosObj.nextPageToken = null;
            } else {
                mCmnVideosObj.nextPageToken = respJson.getString(NEXT_PAGE_TOKEN).equals(JSONObject.NULL) ? " " : respJson.getString(NEXT_PAGE_TOKEN);
            }
            // A missing items array throws JSONException: the token is already stored, no rows are
            // added, and the adapter is still rebuilt after the catch.
            JSONArray videosRecordArray = respJson.getJSONArray(ITEMS_ARRAY);
            // An empty page marks scrolling as finished but processing continues, so the adapter
            // below is rebuilt over the unchanged list.
            if (videosRecordArray.length() == 0) {
                isScrollFinished = true;
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast("No more Records",Toast.LENGTH_SHORT);
            }

            ArrayList<VideosRecordObj> arrVideoList = new ArrayList<>();
            ArrayList<String> files = new ArrayList<String>();
            // Seeds the keep-list with the ids already shown, so appending a page does not drop
            // files of earlier pages.
            for (VideosRecordObj mShownObj : mVideoRecordsList) {
                files.add(mShownObj.videoId);
            }
            for (int i = 0; i < videosRecordArray.length(); i++) {
                JSONObject mVideoJSON = videosRecordArray.getJSONObject(i);
                VideosRecordObj mVideoObj = new VideosRecordObj();
                // Items whose id object has no videoId are skipped. For kept items, any missing
                // snippet field or thumbnail throws, which abandons the rest of this page and adds
                // none of its rows, since addAll below is never reached.
                if (mVideoJSON.getJSONObject("id").has("videoId")){
                    mVideoObj.videoId = mVideoJSON.getJSONObject("id").getString("videoId");
                    JSONObject mSnippertObj = mVideoJSON.getJSONObject("snippet");
                    mVideoObj.publishedAt = mSnippertObj.getString("publishedAt");
                    mVideoObj.title = mSnippertObj.getString("title");
                    mVideoObj.description = mSnippertObj.getString("description");
                    mVideoObj.high_url = mSnippertObj.getJSONObject("thumbnails")
                            .getJSONObject("high").getString("url");
                    mVideoObj.channelTitle = mSnippertObj.getString("channelTitle");

                    arrVideoList.add(mVideoObj);

                    files.add(mVideoObj.videoId);
                }

            }
            mVideoRecordsList.addAll(arrVideoList);

            // The video ids of all rows in the list are passed as the ones to keep. On a parse
            // error this step is not reached.
            UtilsMethods.deleteFileExcept(mContext, "VIDEOS", files);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is built on every page, including after a parse error, and gets the
        // current paging object and a new load-more listener.
        mYouTubeRecylAdap = new YouTubeRecyclAdap(this, mVideoRecordsList, mCmnVideosObj, nestedScrollView);
        recylVideosList.setAdapter(mYouTubeRecylAdap);
        mYouTubeRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());

    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only stores the flag; nothing reloads when the connection returns.
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        // Connectivity is checked directly instead of relying on the flag kept by
        // onNetworkConnectionChanged.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // The cached first page is deleted before reloading, so the load below reads the table
            // after deletion and, when it finds no row or no data, requests the first page from
            // the server.
            DatabaseHelper.getInstance(mContext).deleteVideosData();
            getVideoListFromDbServer();
            nestedScrollView.smoothScrollTo(0, 0);
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids a second registration when onStart runs again after onStop, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the ad container's layout params are replaced with the ones UtilsMethods
        // builds.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Without the module map no advertisement pager is set up.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("43"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }

    /**
     * Handed to each new adapter; the fetch it triggers goes through setVideoList, which creates
     * another adapter with a new instance of this listener.
     */
    public class MyOnLoadListerner implements OnLoadMoreVideoListener {
        @Override
        public void onLoadMore() {

            // Nothing is requested after an empty page, before any page has been parsed, or when
            // the last response had no nextPageToken.
            if (!isScrollFinished) {
                if (mCmnVideosObj != null) {
                    if (mCmnVideosObj.nextPageToken != null) {
                        getVideosListFromServer(mCmnVideosObj.nextPageToken);
                    }
                }
            }
        }
    }


}
