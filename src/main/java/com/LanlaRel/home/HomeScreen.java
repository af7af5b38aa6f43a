/*
 * Runs the app's home dashboard. It sets up six feature tiles and labels them from the locale map
 * held by the lanlaRel singleton, then fills an advertisement slider either from the singleton's
 * cached list or from a network fetch. On the first run, or when launched from the splash screen,
 * it also fetches splash adverts and groups them by module id. The first run additionally starts
 * profile-completion fetches, refreshes the module map, uploads a profile image passed in the
 * intent and logs a page view. mAdvertiseImgList is the state shared by onCreate,
 * saveAdvertiseImages, setUpAdvertiseSection and the singleton, and the first-run checks must run
 * before lanlaRel.updateIsFirstRun() clears that flag.
 */
package com.LanlaRel.home;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.agritechnology.AgriTechnologyActivity;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.financialservices.FinanServActivity;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.SplashContentObject;
import com.LanlaRel.mandisubmodules.MandiSectionActivity;
import com.LanlaRel.myprofile.CommonMethods;
import com.LanlaRel.myprofile.apiSuccessCallback;
import com.LanlaRel.net.sdk.LocationModule;
import com.LanlaRel.news_jobs.NewsJobsActivity;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.LanlaRel.weather.WeatherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeScreen Activity.
 */
public class HomeScreen extends DrawerActivity implements DrawerActivity.DrawerLocker, ConnectivityReceiver.ConnectivityReceiverListener {

    private static final String TAG = HomeScreen.class.getSimpleName();
    PagerAdvertisement mAdapterAdv;
    Context mContext;
    Typeface boldFont, mediumFont, regularFont, italicFont;
    LocaleLabelObj mLocaleObj = new LocaleLabelObj();
    LoginUserObj mLoginUserObj;
    LinearLayout ltHomeWeather, ltHomeMandiPrice, ltFinanServ, ltAgriTech, ltNewsJobs, ltAskExpert;
    RelativeLayout rlAdvertise;
    TextView homeWeather, homeMandi, homeFinancial, homeAgriTech, homeNewsJobs, homeAskExpert;
    ArrayList<HomePageMenuObj> mHomeMenuList = new ArrayList<>();
    ArrayList<AdvertisObj> mAdvertiseImgList = new ArrayList<>();
    ArrayList<SplashContentObject> mSplashAdvList = new ArrayList<>();
    /**
     * Starts as a case-insensitive TreeMap, so lookups would ignore key case. onCreate replaces it
     * with the singleton's locale map when one exists, and from then on that map's own key
     * matching applies.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private ViewPagerCustomDuration vAddNotif;
    private ArrayList<Integer> mAdvRecordsList;
    /**
     * Stays -1 until onCreate reads the orientation, and it is read only once.
     * setUpAdvertiseSection compares it with Configuration.ORIENTATION_LANDSCAPE, so a recreated
     * activity picks up the new orientation.
     */
    int display_mode = -1;
    boolean isConnected = false;
    /**
     * Both flags come from intent extras and are reset to false once they have been acted on, so
     * each one drives the behaviour only once per creation.
     */
    private Boolean isFromLangScreen = false, isFromSplashScreen = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * set content view
         */
        setContentView(R.layout.activity_home_screen);
        /**
         * set up the drawer of the parent class
         */
        super.onCreateDrawer();
        LocationModule.getState(this, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setSoftInputMode replaces the whole mode each time, so this combined call is the one
        // that takes effect: the keyboard stays hidden and the window pans rather than resizes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = HomeScreen.this;
        rlAdvertise = findViewById(R.id.rlAdvertise);
        // Captured here, before any advert setup, because the landscape branch of
        // setUpAdvertiseSection depends on it.
        display_mode = mContext.getResources().getConfiguration().orientation;
        /**
         * settin typeface's
         */
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");
        italicFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_italic.ttf");

        /**
         * exit the activity if this flag is true
         */
        if (getIntent().getBooleanExtra("EXIT", false)) {
            // finish() only schedules the close, so return to skip the rest of onCreate.
            finish();
            return;
        }

        // Coming from the language screen makes the code below clear the advert list, which forces
        // a fresh advert fetch.
        if (getIntent().getBooleanExtra("isFromLangScreen", false)) {
            isFromLangScreen = true;
        }

        // Coming from the splash screen triggers the splash advert fetch further down, even when
        // this is not the first run.
        if (getIntent().getBooleanExtra("isFromSplash", false)) {
            isFromSplashScreen = true;
        }

        ltHomeWeather = findViewById(R.id.ltHomeWeather);
        ltHomeMandiPrice = findViewById(R.id.ltHomeMandiPrice);
        ltFinanServ = findViewById(R.id.ltFinanServ);
        ltAgriTech = findViewById(R.id.ltAgriTech);
        ltNewsJobs = findViewById(R.id.ltNewsJob);
        ltAskExpert = findViewById(R.id.ltAskExpert);


        /**
         * On click listeners
         */

        ltHomeWeather.setOnClickListener(new MyOnClickListener());
        // All six tiles dispatch by view id inside MyOnClickListener. A tile whose layout id
        // matches none of its cases does nothing when tapped.
        ltHomeMandiPrice.setOnClickListener(new MyOnClickListener());
        ltFinanServ.setOnClickListener(new MyOnClickListener());
        ltAgriTech.setOnClickListener(new MyOnClickListener());
        ltNewsJobs.setOnClickListener(new MyOnClickListener());
        ltAskExpert.setOnClickListener(new MyOnClickListener());

        /**
         * setting TextView's
         */

        homeWeather = findViewById(R.id.txtWeather);
        homeWeather.setTypeface(mediumFont);

        homeMandi = findViewById(R.id.txtMandi);
        homeMandi.setTypeface(mediumFont);

        homeFinancial = findViewById(R.id.txtFinanServ);
        homeFinancial.setTypeface(mediumFont);

        homeAgriTech = findViewById(R.id.txtAgriTech);
        homeAgriTech.setTypeface(mediumFont);

        homeNewsJobs = findViewById(R.id.txtNewsJob);
        homeNewsJobs.setTypeface(mediumFont);

        homeAskExpert = findViewById(R.id.txtAskExpert);
        homeAskExpert.setTypeface(mediumFont);


        /**************  Advert slider setup *****************/
        vAddNotif = findViewById(R.id.vAddNotif);
        vAddNotif.setScrollDurationFactor(2);
        /**
         * Getting here Labels in Locale
         */
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Each label is looked up with a lowercased key, and the English literal is used when the
        // key is missing. For example, a map with "news" but no "jobs" yields the translated word
        // for news followed by " & Jobs". When the locale object or its map is null, the TextViews
        // keep their layout text.
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            homeWeather.setText(mHashMap.get("Weather".toLowerCase()) == null ? "Weather" : mHashMap.get("Weather".toLowerCase()));
            homeMandi.setText(mHashMap.get("Mandi".toLowerCase()) == null ? "Mandi" : mHashMap.get("Mandi".toLowerCase()));
            homeFinancial.setText(mHashMap.get("Financial Services".toLowerCase()) == null ? "Financial Services" : mHashMap.get("Financial Services".toLowerCase()));
            homeAgriTech.setText(mHashMap.get("Agri Library".toLowerCase()) == null ? "Agri Library" : mHashMap.get("Agri Library".toLowerCase()));
            String mInfoTechStr = (mHashMap.get("News".toLowerCase()) == null ? "News" : mHashMap.get("News".toLowerCase())) + " & " + (mHashMap.get("Jobs".toLowerCase()) == null ? "Jobs" : mHashMap.get("Jobs".toLowerCase()));
            homeNewsJobs.setText(mInfoTechStr);
            // The Ask Expert label is taken from a string resource passed through
            // UtilsMethods.getTranslate and title-cased, not from the locale map.
            homeAskExpert.setText(UtilsMethods.toTitleCase(UtilsMethods.getTranslate(getString(R.string.hmscreen_askexperts))));
        }

        // Clearing the list makes the size check below start a new fetch, provided the activity is
        // not being restored.
        if (isFromLangScreen && mAdvertiseImgList != null) {
            mAdvertiseImgList.clear();
            isFromLangScreen = false;
        } else {
            /**
             * Getting the advertisement list from Singleton
             */
            if (lanlaRel.getInstance().getAdvertiseList() != null) {
                mAdvertiseImgList = lanlaRel.getInstance().getAdvertiseList();
            }
        }

        // A fetch happens only on a fresh creation with an empty list. Otherwise the slider is
        // built straight from the singleton's list, which is read again here, so a restored
        // activity shows the cached adverts without a network call.
        if (savedInstanceState == null && mAdvertiseImgList != null && mAdvertiseImgList.size() == 0) {
            /**
             * Getting advertise images
             */
            getAdvertiseImages();
        } else {
            mAdvertiseImgList = lanlaRel.getInstance().getAdvertiseList();
            setUpAdvertiseSection(mAdvertiseImgList);
        }

        // isFirstRun is read here, before updateIsFirstRun at the end of onCreate, so the first
        // launch always fetches splash adverts.
        if (isFromSplashScreen || lanlaRel.isFirstRun()) {
            /**
             * Getting splash advertisement images
             */
            getSplashAdvertiseImages();
            isFromSplashScreen = false;
        }

        /**
         * Getting login response from Singleton
         */
        mLoginUserObj = lanlaRel.getLoginResponse();
        // Without a login response the profile base URL is left as APIManager already has it.
        if (mLoginUserObj != null) {
            /**
             * Setting profile baseUrl
             */
            APIManager.setProfileUrlFromLoginResponse(mLoginUserObj.appPath);
        }

        // This block must stay above lanlaRel.updateIsFirstRun(), which ends the first-run state
        // for later launches. It starts the profile-completion fetches, refreshes the module map,
        // uploads the profile image and logs the page view to both TrackingApi and the analytics
        // tracker.
        if (lanlaRel.isFirstRun()) {
            /**
             * Updating profile completeness value
             */
            getProfileCompletionVal(mContext);
            /**
             * Updating the module map
             */
            lanlaRel.updateModuleMap();

            /**
             * Uploading profile image on first run
             */
            uploadProfileImageFirstRun(savedInstanceState);

            TrackingApi.getInstance().insertPageLog("CRM/AddPersonalDetail", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/AddPersonalDetail");
        }

        /**
         * Update the preference on first run
         */
        lanlaRel.updateIsFirstRun();


        // overridePendingTransition(0, 0) follows startActivity so that SearchActivity opens with
        // no animation.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreen.this, SearchActivity.class));
                overridePendingTransition(0, 0);
            }
        });


        // Passes portrait and landscape overlay drawables keyed by this class name. onBackPressed
        // reads a flag stored under the same key in "tutorialPref".
        showTutorialImage(HomeScreen.class.getName(), R.drawable.dashboard_overlay_hi, R.drawable.dashboard_overlay_land_hi);
    }


    /**
     * API call to upload profile image on first run
     *
     * @param savedInstanceState
     */
    private void uploadProfileImageFirstRun(Bundle savedInstanceState) {
        // Runs only on a fresh creation, so a restored activity does not upload the same image
        // again. The extra must be present and non-empty.
        if (savedInstanceState == null
                && getIntent().getStringExtra("ProfileUrlExtra") != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("ProfileUrlExtra"))) {
            String profileImageUri = getIntent().getStringExtra("ProfileUrlExtra");
            // The extra is parsed as a URI, and only its path is used to locate the file. A null
            // result from fileToBase64 skips the upload and the directory cleanup.
            String profileImageBase64 = UtilsMethods.fileToBase64(new File(Uri.parse(profileImageUri).getPath()));
            if (profileImageBase64 != null) {
                // On success, msg is treated as the new image URL. It is written into the cached
                // login response when one exists, shown in the drawer header, and then the profile
                // data is reloaded from the server.
                CommonMethods.uploadImageToServer(false, "Profile", profileImageBase64, mContext, null, null, new apiSuccessCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        if (lanlaRel.getLoginResponse() != null) {
                            mLoginUserObj = lanlaRel.getLoginResponse();
                            mLoginUserObj.profileImageUrl = msg;
                            lanlaRel.updateLoginResponse(mLoginUserObj);
                        }
                        HomeScreen.super.updateNavHeaderImage(msg);
                        CommonMethods.updateProfileDataFromServer(mContext);
                    }
                });
                // getDir creates the private "PROFILE" directory if it is missing. File.delete
                // removes a directory only when it is empty, and its result is not checked here.
                File directory = new ContextWrapper(mContext).getDir("PROFILE", Context.MODE_PRIVATE);
                if (directory != null && directory.exists()) {
                    directory.delete();
                }
            }
        }
    }


    /**
     * API call for updating the profile completion value on first run
     *
     * @param mContext
     */
    private void getProfileCompletionVal(final Context mContext) {

        // Marks the shared first-run state first, then starts four independent fetches for animal,
        // crop, family and land details.
        ProfileCompletionMethods.updateSharedFirstRun();

        ProfileCompletionMethods.getAnimalDetailFromServer(mContext);

        ProfileCompletionMethods.getCropDetailFromServer(mContext);

        ProfileCompletionMethods.getFamilyDetailFromServer(mContext);

        ProfileCompletionMethods.getLandDetailFromServer(mContext);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            // The search menu item is consumed with no action, so it never reaches the drawer's
            // handling in the superclass.
            case R.id.searchView:
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Drawer lock requests are accepted but ignored, so the drawer stays usable.
     */
    @Override
    public void setDrawerEnabled(final boolean enabled) {

    }

    /**
     * API call to get the menu details
     */
    private void getPageMenuDetails() {

        // The user id sent is always "1". The location id defaults to "1" and is replaced by the
        // login response's userLocationId when one is loaded.
        String mUserId = "1";
        String mSelectedLocationId = "1";
        // The progress shown here is dismissed in every outcome: in onError, at the end of
        // setHomePage, or in either catch block.
        lanlaRel.getInstance().showProgress(((Activity) mContext));

        if (null != mLoginUserObj) {
            mSelectedLocationId = mLoginUserObj.userLocationId;
        }
        APIRequest.makeGetArrayObjectRequest(APIManager.getHomeScreenMenu(mUserId, mSelectedLocationId), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(final String response) {
                lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                lanlaRel.getInstance().showToast(response, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(final Object response) {
                try {
                    // A response that is not a JSONArray throws ClassCastException, which is
                    // caught below and dismisses the progress.
                    setHomePage((JSONArray) response);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Set the data received to the setup the Home Page menu list
     *
     * @param respArray
     */
    private void setHomePage(final JSONArray respArray) {
        try {
            // Entries are appended without clearing mHomeMenuList, so each call adds to whatever
            // earlier calls stored. A missing key throws JSONException, which keeps the entries
            // parsed before it and still dismisses the progress.
            for (int i = 0; i < respArray.length(); i++) {
                HomePageMenuObj mHomeObj = new HomePageMenuObj();
                JSONObject homeJson = respArray.getJSONObject(i);
                mHomeObj.moduleName = homeJson.getString("ModuleName");
                mHomeObj.moduleId = Integer.toString(homeJson.getInt("ModuleId"));
                mHomeObj.appModuleIconFile = homeJson.getString("AppModuleiconFile");
                mHomeObj.moduleFileUrl = homeJson.getString("ModuleFileUrl");
                mHomeMenuList.add(mHomeObj);
            }
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));

        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));
            e.printStackTrace();
        }
    }


    /**
     * API call to get the advertisement images
     */
    private void getAdvertiseImages() {
        APIRequest.makeGetArrayObjectRequest(APIManager.getAdvertisementImages(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(final String response) {
                lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                lanlaRel.getInstance().showToast(response, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(final Object response) {
                try {
                    // A non-array response or any runtime error during parsing lands in this
                    // catch, so the slider is not set up for that response.
                    saveAdvertiseImages((JSONArray) response);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Save the received advertisement images and set up the advertise section
     *
     * @param respArray
     */
    private void saveAdvertiseImages(final JSONArray respArray) {
        try {
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));
            // The list is cleared before parsing. If a JSONException hits partway through, the
            // list keeps only the adverts read so far and setUpAdvertiseSection is not called.
            mAdvertiseImgList.clear();
            if (respArray.length() > 0) {
                for (int i = 0; i < respArray.length(); i++) {
                    AdvertisObj mAdvertiseObj = new AdvertisObj();
                    JSONObject homeJson = respArray.getJSONObject(i);
                    // optInt stores 0 when "Id" is absent. The getString calls below throw when
                    // their key is missing.
                    mAdvertiseObj.advertiseId = homeJson.optInt("Id");
                    // For each field, the value read with getString is passed to
                    // UtilsMethods.checkJSONObject. When that returns true, an empty string is
                    // stored instead. Only the image URL is additionally passed through
                    // UrlEncoder.encode.
                    mAdvertiseObj.advertisTitle = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddTitle")) ? "" : homeJson.getString("AddTitle");
                    mAdvertiseObj.advertisDescp = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddDescription")) ? "" : homeJson.getString("AddDescription");
                    mAdvertiseObj.category = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddCategory")) ? "" : homeJson.getString("AddCategory");
                    mAdvertiseObj.advertisImgUrl = UrlEncoder.encode(UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddImage")) ? "" : homeJson.getString("AddImage"));
                    mAdvertiseObj.redirectUrl = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("RedirectURL")) ? "" : homeJson.getString("RedirectURL");
                    mAdvertiseObj.target = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("Target")) ? "" : homeJson.getString("Target");
                    mAdvertiseObj.moduleId = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("moduleid")) ? "" : homeJson.getString("moduleid");
                    mAdvertiseImgList.add(mAdvertiseObj);
                }
                // The images are saved and the singleton is updated only when the response had at
                // least one advert.
                UtilsMethods.saveAdsImages(HomeScreen.this, mAdvertiseImgList);
                lanlaRel.updateAdvertiseResponse(mAdvertiseImgList);
            } else {
                if (lanlaRel.getInstance().getAdvertiseList() != null) {
                    mAdvertiseImgList = lanlaRel.getInstance().getAdvertiseList();
                } else {
                    try {
                        AdvertisObj mSampleObj = new AdvertisObj();
                        mSampleObj.moduleId = "0";
                        mSampleObj.redirectUrl = "";
                        mSampleObj.advertisImgUrl = "";
                        mAdvertiseImgList.clear();
                        mAdvertiseImgList.add(mSampleObj);
                        lanlaRel.updateAdvertiseResponse(mAdvertiseImgList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached in all three outcomes (parsed adverts, cached list, or placeholder), so the
            // slider is always rebuilt after a successful parse.
            setUpAdvertiseSection(mAdvertiseImgList);

        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));
            e.printStackTrace();
        }
    }

    /**
     * Set up the Advertise Section
     *
     * @param mAdvertList
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        // In landscape, the advert area gets the height computed by UtilsMethods and is placed
        // below rlHomeCont. The dashboard gets the screen height minus the action bar, so a 1080
        // px screen with a 168 px action bar gives a 912 px dashboard.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            double height = UtilsMethods.getAdvertisImageHeight(mContext);
            RelativeLayout.LayoutParams layout = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) height);
            layout.addRule(RelativeLayout.BELOW, R.id.rlHomeCont);
            rlAdvertise.setLayoutParams(layout);

            LinearLayout ltDashBoard = findViewById(R.id.ltHomeCont);
            int actionBarHeight = UtilsMethods.getActionBarHeight(mContext);
            int calHeight = UtilsMethods.getScreenHeight(mContext) - actionBarHeight;
            RelativeLayout.LayoutParams ltParams = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, calHeight);
            ltDashBoard.setLayoutParams(ltParams);
        }

        // The placeholder goes into mAdvertiseImgList, not into the parameter. Every call in this
        // class passes mAdvertiseImgList itself, so the adapter receives the placeholder. A null
        // argument skips this step.
        if (mAdvertList != null && mAdvertList.size() == 0) {
            AdvertisObj mSampleObj = new AdvertisObj();
            mSampleObj.moduleId = "0";
            mSampleObj.redirectUrl = "";
            mSampleObj.advertisImgUrl = "";
            mAdvertiseImgList.clear();
            mAdvertiseImgList.add(mSampleObj);
            lanlaRel.updateAdvertiseResponse(mAdvertiseImgList);
        }

        // A new adapter is built on every call and handed to AdvComponent together with the pager,
        // so each setup starts the slider afresh.
        mAdapterAdv = new PagerAdvertisement(this, mAdvertList);

        new AdvComponent(this, vAddNotif, mAdapterAdv);
    }

    /**
     * API call to get Splash Advertisement images
     */
    private void getSplashAdvertiseImages() {
        // Shows no progress of its own. The dismiss calls in both callbacks and in
        // saveSplashAdvertiseImages act on whatever progress the singleton is currently showing.
        APIRequest.makeGetArrayObjectRequest(APIManager.getSplashAdvertImages(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(final String response) {
                lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                lanlaRel.getInstance().showToast(response, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(final Object response) {
                try {
                    saveSplashAdvertiseImages((JSONArray) response);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress(((Activity) mContext));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Save splash advertisement images in a hash map
     *
     * @param respArray
     */
    private void saveSplashAdvertiseImages(final JSONArray respArray) {
        try {
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));
            mSplashAdvList.clear();
            // Maps each module id to the splash adverts kept for that module. The map replaces the
            // singleton's copy only when the response is non-empty.
            HashMap<String, ArrayList<SplashContentObject>> mAdvertHashMap = new HashMap<>();
            ArrayList<SplashContentObject> mCloneList;
            if (respArray.length() > 0) {
                for (int i = 0; i < respArray.length(); i++) {
                    SplashContentObject mAdvertiseObj = new SplashContentObject();
                    JSONObject homeJson = respArray.getJSONObject(i);
                    mAdvertiseObj.advId = homeJson.optInt("Id");
                    mAdvertiseObj.advTitle = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddTitle")) ? "" : homeJson.getString("AddTitle");
                    mAdvertiseObj.advDescp = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddDescription")) ? "" : homeJson.getString("AddDescription");
                    mAdvertiseObj.advCategory = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddCategory")) ? "" : homeJson.getString("AddCategory");
                    mAdvertiseObj.advImgUrl = UrlEncoder.encode(UtilsMethods.checkJSONObject(homeJson, homeJson.getString("AddImage")) ? "" : homeJson.getString("AddImage"));
                    mAdvertiseObj.redirectUrl = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("RedirectURL")) ? "" : homeJson.getString("RedirectURL");
                    mAdvertiseObj.advTarget = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("Target")) ? "" : homeJson.getString("Target");
                    mAdvertiseObj.moduleId = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("moduleid")) ? "" : homeJson.getString("moduleid");
                    mAdvertiseObj.imageGravity = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("ImageCenterPoint")) ? "" : homeJson.getString("ImageCenterPoint");
                    // A missing or flagged duration defaults to "1", and a flagged DisplayCount
                    // defaults to 1. A non-numeric DisplayCount makes parseInt throw
                    // NumberFormatException, which this catch does not handle. It reaches the
                    // catch in onResponse instead, which dismisses the progress, and then no map
                    // is stored.
                    mAdvertiseObj.imageDuration = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("ImageDuration")) ? "1" : homeJson.getString("ImageDuration");
                    mAdvertiseObj.imageHeightInPerc = UtilsMethods.checkJSONObject(homeJson, homeJson.getString("ImageHeightInPerc")) ? "" : homeJson.getString("ImageHeightInPerc");
                    if (homeJson.has("DisplayCount")) {
                        mAdvertiseObj.maxShowCount = Integer.parseInt(UtilsMethods.checkJSONObject(homeJson, homeJson.getString("DisplayCount")) ? "1" : homeJson.getString("DisplayCount"));
                    } else {
                        // An advert without a DisplayCount key is allowed one showing.
                        // currentVisibleCount always starts at zero.
                        mAdvertiseObj.maxShowCount = 1;
                    }
                    mAdvertiseObj.currentVisibleCount = 0;
                    mSplashAdvList.add(mAdvertiseObj);
                    // Clones every advert parsed so far and filters the clone, using a
                    // SplashContentObject built from this module id as the predicate. The map
                    // entry for a module is overwritten each time, so with adverts A(m1), B(m2),
                    // C(m1), the final m1 entry is the filter applied to [A, B, C].
                    mCloneList = (ArrayList<SplashContentObject>) mSplashAdvList.clone();
                    CollectionUtils.filter(mCloneList, new SplashContentObject(mAdvertiseObj.moduleId));
                    mAdvertHashMap.put(mAdvertiseObj.moduleId, mCloneList);
                }
                // An empty response leaves the singleton's earlier advert map in place.
                lanlaRel.updateAdvertiseMap(mAdvertHashMap);
            }

        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress(((Activity) mContext));
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Closing the drawer consumes the press, so the tutorial check below does not run.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }
        /**
         * If home tutorial is not finished then close the app on back pressed
         */
        SharedPreferences tutorialPreferences = getSharedPreferences("tutorialPref", MODE_PRIVATE);
        // The flag defaults to false. Until the tutorial is marked finished, back falls through to
        // the default behaviour. After that, an exit dialog is shown instead.
        boolean isTutorialFinished = tutorialPreferences.getBoolean(HomeScreen.class.getName(), false);
        if (!isTutorialFinished) {
            super.onBackPressed();
        } else {
            UtilsMethods.showExitDialog(mContext);
        }
    }


    /**
     * This inner class reads the activity's mContext. A view id not listed in the switch is
     * ignored. Ask Expert goes through CoreActivity.startAskExpert with 0 rather than a direct
     * intent.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ltHomeWeather:
                    Intent weatherAct = new Intent(mContext, WeatherActivity.class);
                    startActivity(weatherAct);
                    break;
                case R.id.ltHomeMandiPrice:
                    Intent mktRateIntent = new Intent(mContext, MandiSectionActivity.class);
                    startActivity(mktRateIntent);
                    break;
                case R.id.ltFinanServ:
                    Intent finanServ = new Intent(mContext, FinanServActivity.class);
                    startActivity(finanServ);
                    break;
                case R.id.ltAgriTech:
                    Intent agriTech = new Intent(mContext, AgriTechnologyActivity.class);
                    startActivity(agriTech);
                    break;
                case R.id.ltNewsJob:
                    Intent newsJob = new Intent(mContext, NewsJobsActivity.class);
                    startActivity(newsJob);
                    break;
                case R.id.ltAskExpert:
                    CoreActivity.startAskExpert(mContext, 0);
                    break;
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // The value is only stored. refreshFunction queries ConnectivityReceiver itself rather
        // than relying on this field.
        this.isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        // With a connection, this refetches only the slider adverts, through the same path
        // onCreate uses. Without one, it shows a fixed English toast.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            getAdvertiseImages();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }
}
