/*
 * Base activity for the app's screens: it adds a custom toolbar, a navigation drawer with a
 * profile header, and full-screen overlays for tutorials and timed advertisement images. A
 * subclass calls setContentView, which wraps its layout in rootLayout so overlays can sit on top,
 * and then onCreateDrawer, which binds the toolbar and drawer views from that layout. Which
 * toolbar icons show and which search screen opens both depend on the running activity's simple
 * class name. Header text comes from lanlaRel's stored login, profile and label data, and sticky
 * EventBus events refresh it later. Back presses first close the drawer, then dismiss a pending
 * tutorial overlay, and are held back while an advertisement overlay is visible.
 */
package com.LanlaRel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LanlaRel.R;
import com.LanlaRel.adapters.MenuListAdapter;
import com.LanlaRel.businessfacility.SearchBuyerSellerActivity;
import com.LanlaRel.changelanguage.ChangeLangActivity;
import com.LanlaRel.chat.ChatGroupsActivity;
import com.LanlaRel.chat.ChatSettingActivity;
import com.LanlaRel.core.CoreActivity;
import com.LanlaRel.help.HelpActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.events.myprofilemodule.PersonalDataDetailsEvent;
import com.LanlaRel.managers.events.myprofilemodule.ProfilePerceEvent;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.MenuItemsObj;
import com.LanlaRel.managers.serverobjects.ProfileComplObj;
import com.LanlaRel.managers.serverobjects.SplashContentObject;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.PersonalDetailObj;
import com.LanlaRel.mandiprice.SearchMandiPriceActivity;
import com.LanlaRel.myprofile.MyProfileActivity;
import com.LanlaRel.settings.SettingActivity;
import com.LanlaRel.splashscreen.CreateProfileActivity;
import com.LanlaRel.weather.SearchWeatherActivity;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles both drawer menu clicks and toolbar icon clicks in the single onClick below, because
 * every one of those views is given this activity as its listener.
 */
public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    private static final String TAG = "DrawerActivity";

    /**
     * Name of the SharedPreferences file holding one boolean per screen name; true means that
     * screen's tutorial overlay has been dismissed and will not be shown again.
     */
    public static final String TUTORIAL_PREF = "tutorialPref";
    public static final String SPLASH_PREF = "splashPref";

    /**
     * Public so subclasses can open or close the drawer themselves; it is assigned in
     * initNavigationDrawer, so it is null until onCreateDrawer has run.
     */
    public DrawerLayout mDrawerLayout;
    private Context mContext;
    private NavigationView mNavigationView;
    Typeface regularFont, mediumFont, boldFont;
    LoginUserObj mLoginUserObj;
    Toolbar toolbar;
    protected ActionBarDrawerToggle mDrawerToggle;
    TextView txtMenuHome, txtMenuNotif, txtMenuChgLang, txtMenuCall, txtMenuChat, txtMenuProfile,
            txtMenuSetting, txtMenuHelp, txtMenuExit, txtCopywrite, txtRightReservec, txtIffcoUrl,
            txtHeaderName, txtHeaderPhone, txtHeaderAddress, txtProfleComplete, txtProfilePerct;
    ProgressBar progressBar;
    LinearLayout ltMenuHome, ltMenuNotif, ltMenuChgLang, ltMenuCall, ltMenuChat, ltMenuMyProfile, ltMenuSetting, ltMenuHelp, ltMenuExit;
    public ImageView imgUserProfile, btnRefresh, btnSearch, btnMessaging, btnChatSetting;
    private ImageView imgView;
    public ImageView btnMenuDrawer;
    ListView lstMenuItems;
    /**
     * Set after the first call to showTutorialImage, so each activity instance tries to show its
     * tutorial at most once, even if the method is called again.
     */
    private boolean isCalled;
    private MenuListAdapter menuListAdapter;
    FrameLayout menuDrawerArea;
    private FrameLayout rootLayout;
    /**
     * Holds the tutorial overlay currently on screen so onBackPressed can remove it and record it
     * as seen.
     */
    private ImageView savedImageView;
    /**
     * Holds the latest advertisement overlay; onBackPressed ignores back presses while it is
     * VISIBLE, and every dismissal path sets it to GONE.
     */
    private RelativeLayout savedRelativeLayout;


    /**
     * These constants are matched against getClass().getSimpleName() in the switch statements
     * below, so renaming an activity class without updating its constant removes it from those
     * switches without any compile error.
     */
    private final String HOME_ACTIVITY = "HomeScreen";

    private final String HELP_ACTIVITY = "HelpActivity";
    private final String CHANGE_LANG_ACTIVITY = "ChangeLangActivity";

    private final String JOBS_ACTIVITY = "JobsActivity";
    private final String NEWS_JOBS_ACTIVITY = "NewsJobsActivity";
    private final String AGRI_TECHNOLOGY_ACTVITY = "AgriTechnologyActivity";
    private final String NEWS_DETAIL_ACTIVITY = "NewsDetailActivity";
    private final String FIANCIAL_SERV_ACTIVITY = "FinanServActivity";
    private final String MANDI_SEC_ACTIVITY = "MandiSectionActivity";
    private final String SETTINGS_ACTIVITY = "SettingActivity";

    private final String CREATE_PROFILE_ACTIVITY = "CreateProfileActivity";
    private final String CHAT_SETTING_ACTIVITY = "ChatSettingActivity";
    private final String CHAT_GROUPS_ACTIVITY = "ChatGroupsActivity";
    private final String CHAT_HISTORY_ACTIVITY = "ChatHistoryActivity";
    private final String WEATHER_ACTIVITY = "WeatherActivity";
    private final String SEARCH_WEATHER_ACTIVITY = "SearchWeatherActivity";
    private final String MY_PROFILE_ACTIVITY = "MyProfileActivity";
    private final String ANIMAL_DETAIL_ACTIVITY = "AnimalDetailActivity";
    private final String ADD_ANIMAL_ACTIVITY = "AddAnimalActivity";
    private final String CROP_DETAIL_ACTIVITY = "CropDetailActivity";
    private final String ADD_CROP_ACTIVITY = "AddCropActivity";
    private final String FAMILY_DETAIL_ACTIVITY = "FamilyDetailActivity";
    private final String ADD_FAMILY_ACTIVITY = "AddFamilyActivity";
    private final String LAND_DETAIL_ACTIVITY = "LandDetailActivity";
    private final String ADD_LAND_ACTIVITY = "AddLandActivity";
    private final String PERSONAL_DETAIL_ACTIVITY = "PersonalDetailActivity";
    private final String ADD_PERSONAL_ACTIVITY = "AddPersonalActivity";
    private final String MANDI_PRICE_ACTIVITY = "MandiPriceActivity";
    private final String SEARCH_MANDI_ACTIVITY = "SearchMandiPriceActivity";
    private final String MANDI_COMMOD_ACTIVITY = "MandiCommodityActivity";
    private final String VIDEOS_ACTIVITY = "VideosIffcoActivity";

    private final String NEWS_ACTIVITY = "NewsActivity";

    private final String BUSIN_FACIL_ACTIVITY = "BusinessFacillActivity";
    private final String SEARCH_BUYER_SELLER_ACTIVITY = "SearchBuyerSellerActivity";
    private final String MY_BUY_SELL_POSTS_ACTIVITY = "MyBuySellPostsActivity";
    private final String PRODUCT_ACTIVITY = "ProductActivity";


    private final String INSURANCE_ACTIVITY = "InsuranceActivity";

    private final String GOLD_ENQUIRY_ACTIVITY = "GoldEnquiryActivity";
    private final String GOLD_ACTIVITY = "GoldActivity";

    /**
     * Empty until showTutorialImage records a screen name; onBackPressed treats empty or null as
     * "no tutorial on this screen".
     */
    private String savedScreenname = "";

    /**
     * Used to uppercase the drawer labels; it stays null when lanlaRel has no saved user language.
     */
    Locale savedLocale;

    /**
     * Label translations; the lookups below always use lowercased English keys and fall back to
     * the English text when a key is missing.
     */
    LocaleLabelObj mLocaleObj = new LocaleLabelObj();

    /**
     * Callback type through which another component can ask its host to enable or disable the
     * drawer; nothing in this class implements it.
     */
    public interface DrawerLocker {
        public void setDrawerEnabled(boolean enabled);
    }

    /**
     * Empty case-insensitive default, so lookups return null (and the English fallbacks are used)
     * when onCreateDrawer finds no localized label map.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Must be called after setContentView, because findViewById needs the inflated toolbar and
     * drawer, and from onCreate, because onPostCreate and onConfigurationChanged use mDrawerToggle
     * without a null check.
     */
    protected void onCreateDrawer() {
        // Assigned first because setupToolbar ends in hideShowActionBarIcons, which reads
        // mContext's class name.
        mContext = this;
        boldFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

        // Replaces the default map only when the label object and its map both exist, so mHashMap
        // is never left null here.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // The language's culture string becomes the Locale used to uppercase the drawer
            // labels.
            savedLocale = new Locale(mLangObj.culture);
        }

        // The toolbar must be set up before the drawer, because setupActionBarDrawerToogle passes
        // toolbar to the toggle and attaches a click listener to menuDrawerArea, and both are
        // assigned in setupToolbar.
        setupToolbar();
        initNavigationDrawer();
    }

    /**
     * Reused to resolve the theme's actionBarSize; actionBarHeight stays 0 if the theme lacks that
     * attribute.
     */
    TypedValue tv = new TypedValue();
    int actionBarHeight = 0;


    /**
     * Only the change-language and help screens are handled here. When they are not opened from
     * the dashboard, the header logo's go-home touch listener and the menu button are removed; the
     * search, messaging and chat-setting icons are always hidden.
     */
    protected void hideActionBarIcons(Boolean isFromDashBoard, Context mContext) {
        String className = mContext.getClass().getSimpleName();
        switch (className) {
            case CHANGE_LANG_ACTIVITY:
            case HELP_ACTIVITY:
                if (isFromDashBoard) {
                    btnMenuDrawer.setVisibility(View.VISIBLE);
                } else {
                    imgView.setOnTouchListener(null);
                    btnMenuDrawer.setVisibility(View.GONE);
                }
                btnSearch.setVisibility(View.GONE);
                btnMessaging.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Inflates actionbar_layout as the support action bar's custom view and keeps references to
     * its buttons. The default title and home/up affordance are turned off so only the custom view
     * shows. At the end, it hides the icons that the current screen does not use.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tbar);
        ContextCompat.getDrawable(getApplicationContext(), R.drawable.menu_green);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imgView = (ImageView) viewActionBar.findViewById(R.id.HeaderIcon);
        // Tapping the header logo acts like the drawer's Home entry, except on
        // CreateProfileActivity.
        imgView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only touches left of the view's right edge minus 10dp count. For example, on
                    // a 300px-wide view at density 3 the margin is 30px, so endX is 270 and a
                    // touch at x=280 is ignored.
                    int touchMargin = UtilsMethods.dpToPx(mContext, 10);
                    float endX = v.getMeasuredWidth() - touchMargin;
                    if (event.getX() <= endX && !(mContext instanceof CreateProfileActivity)) {
                        ltMenuHome.performClick();
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's normal touch handling
                // still runs.
                return false;
            }
        });

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            // The logo is sized to a fixed aspect of about 2.66:1. For example, a 168px action bar
            // gives a width of (int) 446.88 = 446px and a height of 168px.
            imgView.getLayoutParams().width = ((int) (actionBarHeight * 2.66));
            imgView.getLayoutParams().height = actionBarHeight;
        }
        menuDrawerArea = (FrameLayout) viewActionBar.findViewById(R.id.menuDrawerArea);
        btnMenuDrawer = (ImageView) viewActionBar.findViewById(R.id.btnMenuDrawer);
        btnRefresh = (ImageView) viewActionBar.findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        btnSearch = (ImageView) viewActionBar.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        btnMessaging = (ImageView) viewActionBar.findViewById(R.id.btnMessaging);
        btnMessaging.setOnClickListener(this);

        btnChatSetting = (ImageView) viewActionBar.findViewById(R.id.btnSetting);
        btnChatSetting.setOnClickListener(this);


        mActionBar.setCustomView(viewActionBar, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDefaultDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);
        // Runs after every button reference is assigned, because it changes their visibility based
        // on the current activity's class name.
        hideShowActionBarIcons();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The subclass layout is inflated without a parent and added to a new FrameLayout. That
        // gives rootLayout as the common parent to which the tutorial and advertisement overlays
        // are added as later children, so they draw on top.
        View view = getLayoutInflater().inflate(layoutResID, null);
        rootLayout = new FrameLayout(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setFitsSystemWindows exists only from API 11 (HONEYCOMB), hence the version check.
            rootLayout.setFitsSystemWindows(true);
        }
        rootLayout.addView(view);
        super.setContentView(rootLayout);
    }

    /**
     * Returns TRUE when the screen's tutorial has already been dismissed; a screen name never
     * stored reads as FALSE.
     */
    public Boolean isOverlayVisible(String screenName) {
        boolean isShown = getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).getBoolean(screenName, false);
        return Boolean.valueOf(isShown);
    }

    /**
     * Adds a full-screen image over the layout the first time a screen is visited. The image is
     * chosen by the current orientation and loaded with Glide while bypassing its memory cache.
     * Tapping it removes it and writes true under screenName to TUTORIAL_PREF, so it never shows
     * again. Because it uses rootLayout, setContentView must already have been called.
     */
    public void showTutorialImage(String screenName, int imgResId, int landscapeResId) {
        if (!isCalled) {
            // Recorded even when the tutorial was already seen, so onBackPressed knows which
            // preference key to check.
            savedScreenname = screenName;
            boolean isShown = getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).getBoolean(screenName, false);
            if (!isShown) {
                int hei = UtilsMethods.getScreenHeight(DrawerActivity.this);
                int wid = UtilsMethods.getScreenWidth(DrawerActivity.this);
                final ImageView imageView = new ImageView(DrawerActivity.this);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageView.setVisibility(View.GONE);
                        rootLayout.removeView(imageView);
                        // commit() writes the flag synchronously before the click handler returns.
                        getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).edit().putBoolean(screenName, true).commit();
                    }
                });
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Glide.with(this).load(landscapeResId).dontAnimate().skipMemoryCache(true).into(imageView);
                } else {
                    Glide.with(this).load(imgResId).dontAnimate().skipMemoryCache(true).into(imageView);
                }

                rootLayout.addView(imageView);
                savedImageView = imageView;
            }
            // Set whether or not an overlay was added, so a later call in this instance does
            // nothing.
            isCalled = true;
        }
    }

    /**
     * Does nothing without an active connected network or a non-empty advertisement map. Otherwise
     * it resolves mainModuleId through lanlaRel's module map, gets that module's list of
     * advertisements, and hands the list to showCurrentSplashImg when it is non-empty.
     */
    public void showSplashImage(HashMap<String, ArrayList<SplashContentObject>> mAdvMap, String mainModuleId, Boolean isOrientationChanged) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        Boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (isNetworkAvailable) {
            if (mAdvMap != null && mAdvMap.size() > 0) {
                HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
                if (mModuleMap != null) {
                    ArrayList<SplashContentObject> mList = mAdvMap.get(mModuleMap.get(mainModuleId).moduleId);
                    if (mList != null && mList.size() > 0) {
                        showCurrentSplashImg(mAdvMap, mList, mModuleMap.get(mainModuleId).moduleId, isOrientationChanged);
                    }
                }
            }
        }
    }

    /**
     * Only the first entry in mList is used, and it is shown only while currentVisibleCount is
     * below maxShowCount. The overlay holds a countdown button and the image. It is removed after
     * imageDuration seconds, or when it is tapped. A tap either opens redirectUrl or shows the
     * detail dialog.
     */
    public void showCurrentSplashImg(HashMap<String, ArrayList<SplashContentObject>> mAdvMap, final ArrayList<SplashContentObject> mList, String mainModuleId, Boolean isOrientationChanged) {
        final SplashContentObject mContObj = mList.get(0);
        if (mContObj != null) {
            int currentVisibleCount = mContObj.currentVisibleCount;
            final int maxShowCount = mContObj.maxShowCount;
            // Example: with currentVisibleCount 2 and maxShowCount 3 the advertisement is shown
            // and the count becomes 3, so the next call shows nothing.
            if (currentVisibleCount < maxShowCount) {
                // When the call comes from an orientation change, the count is not incremented, so
                // rebuilding the overlay after rotating does not use up one of the allowed shows.
                if (!isOrientationChanged) {
                    mContObj.currentVisibleCount = ++currentVisibleCount;
                    mList.remove(0);
                    mList.add(0, mContObj);
                    mAdvMap.put(mainModuleId, mList);
                    // The updated map, with the same object back at index 0, is handed to
                    // lanlaRel.updateAdvertiseMap so the new count outlives this call.
                    lanlaRel.updateAdvertiseMap(mAdvMap);
                }
                // The overlay parent is sized to the full screen, so taps anywhere on it reach its
                // click listener.
                final RelativeLayout rlParent = new RelativeLayout(DrawerActivity.this);
                int hei = UtilsMethods.getScreenHeight(this);
                int wid = UtilsMethods.getScreenWidth(this);

                rlParent.setBackgroundResource(R.color.transparent);
                rlParent.setLayoutParams(new FrameLayout.LayoutParams(wid, hei));

                final ImageView imageView = new ImageView(DrawerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                final Button btnTimer = new Button(DrawerActivity.this);
                btnTimer.setTypeface(UtilsMethods.getTypefaceRegular(mContext));
                btnTimer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circular_btn));
                btnTimer.setTextColor(ContextCompat.getColor(mContext, R.color.red_star));
                // imageDuration is a string of whole seconds; a non-numeric value throws
                // NumberFormatException here. With "5", the timer runs 5000 ms and ticks every
                // millisecond.
                final CountDownTimer timer = new CountDownTimer(Integer.parseInt(mContObj.imageDuration) * 1000, 1) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Shows whole seconds left by integer division; for example, 3200 ms
                        // remaining shows "3".
                        btnTimer.setText(Integer.toString((int) (millisUntilFinished / 1000)));
                    }

                    @Override
                    public void onFinish() {
                        btnTimer.setText("0");
                    }
                };
                timer.start();
                // The countdown button is a height40-sized square pinned to the top-right corner
                // with a 30px margin.
                int paramwidth = getResources().getDimensionPixelSize(R.dimen.height40);
                final RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(paramwidth, paramwidth);
                Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                Params.topMargin = 30;
                Params.rightMargin = 30;
                btnTimer.setLayoutParams(Params);


                // The image spans the full screen width and its height is a percentage of that
                // width, not of the screen height.
                RelativeLayout.LayoutParams rlParam = getLayoutParams(wid, hei, mContObj);
                rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL, imageView.getId());
                int gravity = getImageGravity(mContObj.imageGravity);
                int movePxWidth = 50;
                // Bottom-aligned images are lifted 50px off the bottom edge.
                if (gravity == Gravity.BOTTOM) {
                    rlParam.bottomMargin = movePxWidth;
                }
                rlParam.addRule(getRuleFromGravity(gravity));
                imageView.setLayoutParams(rlParam);

                rlParent.addView(btnTimer);
                rlParent.addView(imageView);

                // The requested orientation is set to UtilsMethods.getScreenOrientation's value
                // while the overlay is up. The tap and timeout handlers set it back to
                // SCREEN_ORIENTATION_SENSOR only when the system auto-rotate setting is on.
                rootLayout.addView(rlParent);
                ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
                savedRelativeLayout = rlParent;
                rlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rlParent.setVisibility(View.GONE);
                        rootLayout.removeView(rlParent);
                        rootLayout.removeView(btnTimer);
                        savedRelativeLayout = rlParent;
                        savedRelativeLayout.setVisibility(View.GONE);
                        timer.cancel();
                        // A target of "_self" (compared ignoring case) opens the in-app detail
                        // dialog. Any other value opens redirectUrl through a browsable
                        // ACTION_VIEW intent, and a blank URL opens nothing.
                        if (!mContObj.advTarget.equalsIgnoreCase("_self")) {
                            Intent webIntent = new Intent();
                            webIntent.setAction(Intent.ACTION_VIEW);
                            webIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            try {
                                if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                                Uri advertisUrl = Uri.parse(mContObj.redirectUrl);
                                if (!advertisUrl.toString().trim().isEmpty()) {
                                    webIntent.setData(advertisUrl);
                                    mContext.startActivity(webIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            showDetailedView(mContObj, mContext);
                        }


                    }
                });
                // iffco_ad_banner is shown while loading and in place of a failed download.
                Glide.with(this).load(mContObj.advImgUrl).dontAnimate().skipMemoryCache(true).placeholder(R.drawable.iffco_ad_banner).error(R.drawable.iffco_ad_banner).into(imageView);

                final Handler handler = new Handler();
                // Removes the overlay after the same imageDuration delay as the countdown. If the
                // user already tapped it, these removals find nothing to remove and the timer is
                // just cancelled again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootLayout.removeView(rlParent);
                        rootLayout.removeView(btnTimer);
                        savedRelativeLayout = rlParent;
                        savedRelativeLayout.setVisibility(View.GONE);
                        timer.cancel();
                        if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }

                    }
                }, (Integer.parseInt(mContObj.imageDuration) * 1000));
            }
        }
    }

    /**
     * Maps an image gravity to the RelativeLayout rule used to place the advertisement image.
     */
    private int getRuleFromGravity(int imageCenterPoint) {
        // CENTER_HORIZONTAL and any gravity not listed also map to CENTER_IN_PARENT.
        switch (imageCenterPoint) {
            case Gravity.CENTER_HORIZONTAL:
            case Gravity.CENTER:
                return RelativeLayout.CENTER_IN_PARENT;
            case Gravity.TOP:
                return RelativeLayout.ALIGN_PARENT_TOP;
            case Gravity.BOTTOM:
                return RelativeLayout.ALIGN_PARENT_BOTTOM;
        }
        return RelativeLayout.CENTER_IN_PARENT;
    }

    /**
     * Matches "Center", "Top" or "Bottom" ignoring case and returns CENTER for any other text; the
     * argument must not be null, because equalsIgnoreCase is called on it.
     */
    private int getImageGravity(String imageCenterPoint) {
        if (imageCenterPoint.equalsIgnoreCase("Center")) {
            return Gravity.CENTER;
        } else if (imageCenterPoint.equalsIgnoreCase("Top")) {
            return Gravity.TOP;
        } else if (imageCenterPoint.equalsIgnoreCase("Bottom")) {
            return Gravity.BOTTOM;
        }
        return Gravity.CENTER;
    }

    /**
     * Builds the advertisement image size from imageHeightInPerc, which must be an integer string.
     */
    public RelativeLayout.LayoutParams getLayoutParams(int screenWidth, int screenHeight, SplashContentObject mContObj) {

        int heightInPerc = Integer.parseInt(mContObj.imageHeightInPerc);
        int calHeight;
        int calwidth = screenWidth;
        // Example: with heightInPerc 50 and screenWidth 1080 the image is 1080 by 540 px; the
        // integer division truncates, so 33 percent of 1000 gives 330.
        calHeight = ((heightInPerc * screenWidth) / 100);
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(calwidth, calHeight);
        return rlParam;
    }

    /**
     * Binds the drawer header and menu views, applies fonts and localized labels, fills the header
     * from the stored login response, and shows the stored profile completion percentage.
     */
    private void initNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        progressBar = (ProgressBar) mNavigationView.findViewById(R.id.progressBar);
        txtHeaderName = (TextView) mNavigationView.findViewById(R.id.txtDisplayName);
        txtHeaderName.setTypeface(boldFont);
        txtHeaderPhone = (TextView) mNavigationView.findViewById(R.id.txtUserPhone);
        txtHeaderPhone.setTypeface(regularFont);
        txtProfleComplete = (TextView) mNavigationView.findViewById(R.id.txtUserPhone);
        txtProfleComplete.setTypeface(regularFont);
        txtProfilePerct = (TextView) mNavigationView.findViewById(R.id.txtProfilePerct);
        txtProfilePerct.setTypeface(regularFont);
        txtHeaderAddress = (TextView) mNavigationView.findViewById(R.id.txtUserAddress);
        txtHeaderAddress.setTypeface(regularFont);


        txtMenuHome = (TextView) findViewById(R.id.menuHome);
        txtMenuHome.setTypeface(boldFont);
        txtMenuNotif = (TextView) findViewById(R.id.menuNotif);
        txtMenuNotif.setTypeface(boldFont);
        txtMenuChgLang = (TextView) findViewById(R.id.menuChgLang);
        txtMenuChgLang.setTypeface(boldFont);
        txtMenuCall = (TextView) findViewById(R.id.menuCall);
        txtMenuCall.setTypeface(boldFont);
        txtMenuChat = (TextView) findViewById(R.id.menuChat);
        txtMenuChat.setTypeface(boldFont);
        txtMenuProfile = (TextView) findViewById(R.id.menuMyprofile);
        txtMenuProfile.setTypeface(boldFont);
        txtMenuSetting = (TextView) findViewById(R.id.menuSettings);
        txtMenuSetting.setTypeface(boldFont);
        txtMenuHelp = (TextView) findViewById(R.id.menuHelp);
        txtMenuHelp.setTypeface(boldFont);
        txtMenuExit = (TextView) findViewById(R.id.menuExit);
        txtMenuExit.setTypeface(boldFont);
        txtCopywrite = (TextView) findViewById(R.id.txtCopywrite);
        txtCopywrite.setTypeface(regularFont);
        txtRightReservec = (TextView) findViewById(R.id.txtRightReservec);
        txtRightReservec.setTypeface(regularFont);
        txtIffcoUrl = (TextView) findViewById(R.id.txtIffcoUrl);
        txtIffcoUrl.setTypeface(regularFont);
        imgUserProfile = (ImageView) findViewById(R.id.imgProfileIcon);
        imgUserProfile.setOnClickListener(this);


        if (mHashMap != null) {
            // Each label is looked up under its lowercased English name and uppercased with
            // savedLocale; the uppercase English text is used when the map has no entry.
            txtMenuHome.setText(mHashMap.get("Home".toLowerCase()) == null ? "HOME" : mHashMap.get("Home".toLowerCase()).toUpperCase(savedLocale));
            txtMenuNotif.setText(mHashMap.get("Notification".toLowerCase()) == null ? "NOTIFICATION" : mHashMap.get("Notification".toLowerCase()).toUpperCase(savedLocale));
            txtMenuChgLang.setText(mHashMap.get("Change Language".toLowerCase()) == null ? "CHANGE LANGUAGE" : mHashMap.get("Change Language".toLowerCase()).toUpperCase(savedLocale));
            txtMenuCall.setText(mHashMap.get("Call".toLowerCase()) == null ? "CALL" : mHashMap.get("Call".toLowerCase()).toUpperCase(savedLocale));
            txtMenuChat.setText(mHashMap.get("Chat".toLowerCase()) == null ? "CHAT" : mHashMap.get("Chat".toLowerCase()).toUpperCase(savedLocale));
            txtMenuProfile.setText(mHashMap.get("Profile".toLowerCase()) == null ? "MY PROFILE" : mHashMap.get("Profile".toLowerCase()).toUpperCase(savedLocale));
            txtMenuSetting.setText(mHashMap.get("Settings".toLowerCase()) == null ? "SETTINGS" : mHashMap.get("Settings".toLowerCase()).toUpperCase(savedLocale));
            txtMenuHelp.setText(mHashMap.get("Help".toLowerCase()) == null ? "HELP" : mHashMap.get("Help".toLowerCase()).toUpperCase(savedLocale));
            txtMenuExit.setText(mHashMap.get("Exit".toLowerCase()) == null ? "EXIT" : mHashMap.get("Exit".toLowerCase()).toUpperCase(savedLocale));

        }

        // The header is filled only when a login response exists; otherwise the layout's default
        // text remains.
        if (lanlaRel.getLoginResponse() != null) {
            mLoginUserObj = lanlaRel.getLoginResponse();
            updateNavHeader(mLoginUserObj);
        }

        mNavigationView.setItemIconTintList(null);
        // The toggle is created here because it needs mDrawerLayout, assigned above, and
        // menuDrawerArea, assigned in setupToolbar.
        setupActionBarDrawerToogle();

        ltMenuHome = (LinearLayout) findViewById(R.id.ltMenuHome);
        ltMenuNotif = (LinearLayout) findViewById(R.id.ltMenuNotifc);
        ltMenuChgLang = (LinearLayout) findViewById(R.id.ltMenuChgLang);
        ltMenuCall = (LinearLayout) findViewById(R.id.ltMenuCall);
        ltMenuChat = (LinearLayout) findViewById(R.id.ltMenuChat);
        ltMenuMyProfile = (LinearLayout) findViewById(R.id.ltMenuMyProfile);
        ltMenuSetting = (LinearLayout) findViewById(R.id.ltMenuSetting);
        ltMenuHelp = (LinearLayout) findViewById(R.id.ltMenuHelp);
        ltMenuExit = (LinearLayout) findViewById(R.id.ltMenuExit);

        // Every menu row routes to this activity's onClick, which switches on the view id.
        ltMenuHome.setOnClickListener(this);
        ltMenuNotif.setOnClickListener(this);
        ltMenuChgLang.setOnClickListener(this);
        ltMenuCall.setOnClickListener(this);
        ltMenuChat.setOnClickListener(this);
        ltMenuMyProfile.setOnClickListener(this);
        ltMenuSetting.setOnClickListener(this);
        ltMenuHelp.setOnClickListener(this);
        ltMenuExit.setOnClickListener(this);

        ProfileComplObj mProfileObj = lanlaRel.getProfileComplObj();
        if (mProfileObj != null) {
            txtProfilePerct.setText(mProfileObj.profilePerc + "%");
            // profilePerc must be an integer string; for example, "75" sets the label to "75%" and
            // the progress bar to 75.
            progressBar.setProgress(Integer.parseInt(mProfileObj.profilePerc));
        }

    }

    /**
     * Creates the toggle but turns off its built-in indicator, so the drawer is opened by the
     * custom menuDrawerArea in the action bar view. Opening the drawer from either entry point
     * hides the soft keyboard.
     */
    private void setupActionBarDrawerToogle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                UtilsMethods.hideSoftKeyboard((Activity) mContext);
            }

            @Override
            public void onDrawerClosed(View view) {
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // syncState runs before the indicator is disabled, so the toggle's drawer state is set up
        // even though its icon is not drawn.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The drawer is looked up again here rather than through mDrawerLayout; either way it
        // toggles the START drawer.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);

                }
            }
        });

        menuDrawerArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                    UtilsMethods.hideSoftKeyboard((Activity) mContext);
                }
            }
        });
    }

    /**
     * Builds one menu item per entry of menu_items_array, each with the same search icon, and sets
     * them on lstMenuItems through a MenuListAdapter.
     */
    private void setUpMenuItemsList() {
        ArrayList<MenuItemsObj> arrList = new ArrayList<MenuItemsObj>();
        String[] testArray = getResources().getStringArray(R.array.menu_items_array);
        for (int i = 0; i < testArray.length; i++) {
            MenuItemsObj mObj = new MenuItemsObj();
            mObj.menuTitle = testArray[i];
            mObj.menuIconUrl = ContextCompat.getDrawable(this, R.drawable.search_icon);
            arrList.add(mObj);

        }
        menuListAdapter = new MenuListAdapter(mContext, arrList);
        lstMenuItems.setAdapter(menuListAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs onCreateDrawer to have run during onCreate, because mDrawerToggle is used without a
     * null check.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Also depends on mDrawerToggle being set up by onCreateDrawer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Back handling in order: close an open drawer, then dismiss a tutorial overlay not yet marked
     * seen, and only then fall through to the default back behaviour, which is skipped while an
     * advertisement overlay is visible.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mNavigationView)) {
            mDrawerLayout.closeDrawers();
        } else {
            // For example, if showTutorialImage("Home", ...) ran and the user never tapped the
            // overlay, the first back removes it and stores true under "Home" without leaving the
            // screen.
            if (!(savedScreenname == null || savedScreenname.equals(""))) {
                boolean isShown = getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).getBoolean(savedScreenname, false);
                // When the flag is false but no overlay is held, this press does nothing and the
                // flag is left unchanged.
                if (!isShown) {
                    if (savedImageView != null && rootLayout != null) {
                        savedImageView.setVisibility(View.GONE);
                        rootLayout.removeView(savedImageView);
                        getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE).edit().putBoolean(savedScreenname, true).commit();
                    }
                } else if (!(savedRelativeLayout != null && savedRelativeLayout.getVisibility() == View.VISIBLE)) {
                    // Reached only when the tutorial was already seen and no visible advertisement
                    // overlay blocks the press.
                    super.onBackPressed();
                }
            } else if (!(savedRelativeLayout != null && savedRelativeLayout.getVisibility() == View.VISIBLE)) {
                super.onBackPressed();
            }

        }
    }

    /**
     * Returning true marks the item as selected; the menu rows here use onClick instead.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        return true;
    }

    /**
     * Each navigation entry starts its screen only when this activity is not already that screen,
     * so choosing the current screen just closes the drawer.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRefresh:
                refreshFunction();
                break;
            case R.id.btnMessaging:
                checkChatPrefIsEnabled();
                break;
            case R.id.btnSetting:
                Intent chatSettingIntent = new Intent(this, ChatSettingActivity.class);
                startActivity(chatSettingIntent);
                break;
            case R.id.btnSearch:
                searchFunction(mContext);
                break;
            case R.id.imgProfileIcon:
                if (!(this instanceof MyProfileActivity)) {
                    Intent mProfileActiv = new Intent(this, MyProfileActivity.class);
                    startActivity(mProfileActiv);
                }
                break;
            case R.id.ltMenuHome:
                if (!(this instanceof HomeScreen)) {
                    Intent homeActivIntent = new Intent(this, HomeScreen.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing HomeScreen in
                    // the task instead of stacking a new one on top of them.
                    homeActivIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeActivIntent);
                }
                break;
            case R.id.ltMenuNotifc:
                // 12 identifies the notification screen
                if (!(this instanceof CoreActivity && (((CoreActivity) this).whichActivity == 12))) {
                    CoreActivity.startNotificationActivity(this);
                }
                break;
            case R.id.ltMenuChgLang:
                if (!(this instanceof ChangeLangActivity)) {
                    Intent chnLangIntent = new Intent(this, ChangeLangActivity.class);
                    startActivity(chnLangIntent);
                }
                break;
            // The call dialog opens over the drawer, and the block below reopens the drawer rather
            // than closing it.
            case R.id.ltMenuCall:
                showCallDialog();
                break;
            case R.id.ltMenuChat:
                if (!(this instanceof ChatSettingActivity)) {
                    Intent chatActivIntent = new Intent(this, ChatSettingActivity.class);
                    startActivity(chatActivIntent);
                }
                break;
            case R.id.ltMenuMyProfile:
                if (!(this instanceof MyProfileActivity)) {
                    Intent mProfileActiv = new Intent(this, MyProfileActivity.class);
                    startActivity(mProfileActiv);
                }
                break;
            case R.id.ltMenuSetting:
                if (!(this instanceof SettingActivity)) {
                    Intent settingIntent = new Intent(this, SettingActivity.class);
                    startActivity(settingIntent);
                }
                break;
            case R.id.ltMenuHelp:
                if (!(this instanceof HelpActivity)) {
                    Intent myHelp = new Intent(this, HelpActivity.class);
                    startActivity(myHelp);
                }
                break;
            case R.id.ltMenuExit:
                UtilsMethods.showExitDialog(mContext);
                break;
        }

        // Runs for every click, including the toolbar buttons; for the Call row the drawer is kept
        // open, and for everything else it is closed.
        if (view.getId() == R.id.ltMenuCall) {
            mDrawerLayout.openDrawer(Gravity.START);
        } else {
            mDrawerLayout.closeDrawers();
        }
    }

    /**
     * Opens chat settings when no chat location is stored or its preference flag is false, and the
     * chat groups list once that preference exists.
     */
    private void checkChatPrefIsEnabled() {
        ChatLocationObj mChatLocation = lanlaRel.getChatLocation();
        if (mChatLocation != null) {
            if (!mChatLocation.isChatPrefAdded) {
                Intent chatSetting = new Intent(mContext, ChatSettingActivity.class);
                startActivity(chatSetting);
            } else {
                Intent chatGrpIntent = new Intent(mContext, ChatGroupsActivity.class);
                startActivity(chatGrpIntent);
            }
        } else {
            Intent chatSetting = new Intent(mContext, ChatSettingActivity.class);
            startActivity(chatSetting);
        }
    }

    /**
     * Shows a centred dialog with two numbers to call. Its width is 80% of the screen in portrait
     * and 62% in landscape: on a 1080px-wide portrait screen 1080 - 216 = 864px, and on a 1920px
     * landscape screen 1920 - 729 = 1191px. Orientation is held while the dialog is open and reset
     * to SENSOR on dismiss when auto-rotate is on.
     */
    public void showCallDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        DialogPlus callDialog;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            callDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.call_dialog_row))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.20))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in).setOutAnimation(R.anim.fade_out)
                    .create();
        } else {
            callDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.call_dialog_row))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - (int) (screenWidth * 0.38))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (android.provider.Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in).setOutAnimation(R.anim.fade_out)
                    .create();
        }
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The row views are looked up on the dialog after show() and used without null checks, so
        // call_dialog_row must contain every id used below.
        callDialog.show();
        LinearLayout layout = (LinearLayout) callDialog.findViewById(R.id.ltCallKisanCenter);
        LinearLayout layout1 = (LinearLayout) callDialog.findViewById(R.id.ltCallKisanHelpline);
        ImageView imgKisanCenter = (ImageView) callDialog.findViewById(R.id.callKisanCenter);
        ImageView imgKisanHelpline = (ImageView) callDialog.findViewById(R.id.callKisanHelpline);
        imgKisanCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = "1800-180-1551";
                // The number is saved in phoneNo before dialling, so it can be dialled again in
                // onRequestPermissionsResult after CALL_PHONE is granted.
                phoneNo = number;
                dialCall(number);
                callDialog.dismiss();
                TrackingApi.getInstance().insertPageLog("Kissan Call Center No", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("Kissan Call Center No");
            }
        });
        imgKisanHelpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = "500500";
                phoneNo = number;
                dialCall(number);
                callDialog.dismiss();
                TrackingApi.getInstance().insertPageLog("Kissan Helpline No", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("Kissan Helpline No");
            }
        });
        TextView txtCallHeader = (TextView) callDialog.findViewById(R.id.txtCallHeader);
        txtCallHeader.setTypeface(mediumFont);
        TextView txtHelpLine = (TextView) callDialog.findViewById(R.id.txtHelpLine);
        txtHelpLine.setTypeface(mediumFont);
        TextView txtCallCenter = (TextView) callDialog.findViewById(R.id.txtCallCenter);
        txtCallCenter.setTypeface(mediumFont);


        // The visible labels are translated from the locale map, with the English text used for
        // missing keys.
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
            if (mHashMap != null) {
                txtCallCenter.setText(mHashMap.get("Kisan Call Centre".toLowerCase()) == null ? "Kisan Call Centre" : mHashMap.get("Kisan Call Centre".toLowerCase()));
                txtHelpLine.setText(mHashMap.get("IFFCO Kisan Helpline".toLowerCase()) == null ? "IFFCO Kisan Helpline" : mHashMap.get("IFFCO Kisan Helpline".toLowerCase()));
            }
        }
    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE. Without it, the permission is requested
     * with request code 0 and nothing is dialled now; onRequestPermissionsResult then dials
     * phoneNo if the user grants it.
     */
    public void dialCall(String phoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNumber));
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
        } else {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 0);
        }

    }

    /**
     * Last number chosen in the call dialog; it starts empty and is read only by the permission
     * callback.
     */
    String phoneNo = "";

    /**
     * Handles only request code 0 from dialCall and reads just the first result, which is the
     * single CALL_PHONE permission requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                int calling = grantResults[0];
                switch (calling) {
                    case PackageManager.PERMISSION_GRANTED:
                        dialCall(phoneNo);
                        break;
                    default:
                        // -2 marks a permanent denial, which needs the app settings screen
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            // shouldShowRequestPermissionRationale returning false after a denial
                            // means the system will not prompt again.
                            calling = -2;
                        }
                        switch (calling) {
                            case -2:
                                UtilsMethods.showSettingDialog(this);
                                break;
                        }
                }
            }

        }
    }

    /**
     * Called by the refresh toolbar button; it does nothing here and is public, so a subclass can
     * override it.
     */
    public void refreshFunction() {
    }

    /**
     * Opens a search screen only for the weather, business facility and mandi price screens,
     * matched by the context's simple class name; any other screen does nothing.
     */
    public void searchFunction(Context mContext) {
        String className = mContext.getClass().getSimpleName();
        switch (className) {
            case WEATHER_ACTIVITY:
                Intent weatherIntent = new Intent(mContext, SearchWeatherActivity.class);
                startActivity(weatherIntent);
                break;
            case BUSIN_FACIL_ACTIVITY:
                Intent businIntent = new Intent(mContext, SearchBuyerSellerActivity.class);
                startActivity(businIntent);
                break;
            case MANDI_PRICE_ACTIVITY:
                Intent mandiSearchIntent = new Intent(mContext, SearchMandiPriceActivity.class);
                startActivity(mandiSearchIntent);
                break;
        }
    }

    /**
     * Sets toolbar icon visibility by the current activity's simple class name. Screens not listed
     * keep every icon as it was inflated. Icons are only hidden here, except that
     * CHAT_GROUPS_ACTIVITY explicitly shows the chat-setting button.
     */
    public void hideShowActionBarIcons() {
        String className = mContext.getClass().getSimpleName();
        switch (className) {
            case HOME_ACTIVITY:
                btnRefresh.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.GONE);
                break;
            case SETTINGS_ACTIVITY:
            case NEWS_JOBS_ACTIVITY:
            case AGRI_TECHNOLOGY_ACTVITY:
            case NEWS_DETAIL_ACTIVITY:
            case FIANCIAL_SERV_ACTIVITY:
            case MANDI_SEC_ACTIVITY:
            case HELP_ACTIVITY:
            case INSURANCE_ACTIVITY:
            case GOLD_ACTIVITY:
                btnRefresh.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                btnMessaging.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.GONE);
                break;
            case WEATHER_ACTIVITY:
            case MANDI_PRICE_ACTIVITY:
            case BUSIN_FACIL_ACTIVITY:
                btnMessaging.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.GONE);
                break;
            case SEARCH_WEATHER_ACTIVITY:
            case JOBS_ACTIVITY:
            case CHAT_SETTING_ACTIVITY:
            case CHAT_HISTORY_ACTIVITY:
            case MY_PROFILE_ACTIVITY:
            case ANIMAL_DETAIL_ACTIVITY:
            case ADD_ANIMAL_ACTIVITY:
            case CROP_DETAIL_ACTIVITY:
            case ADD_CROP_ACTIVITY:
            case FAMILY_DETAIL_ACTIVITY:
            case ADD_FAMILY_ACTIVITY:
            case LAND_DETAIL_ACTIVITY:
            case ADD_LAND_ACTIVITY:
            case PERSONAL_DETAIL_ACTIVITY:
            case ADD_PERSONAL_ACTIVITY:
            case SEARCH_MANDI_ACTIVITY:
            case MANDI_COMMOD_ACTIVITY:
            case CHANGE_LANG_ACTIVITY:
            case VIDEOS_ACTIVITY:
            case NEWS_ACTIVITY:
            case SEARCH_BUYER_SELLER_ACTIVITY:
            case MY_BUY_SELL_POSTS_ACTIVITY:
            case PRODUCT_ACTIVITY:
            case GOLD_ENQUIRY_ACTIVITY:
                btnSearch.setVisibility(View.GONE);
                btnMessaging.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.GONE);
                break;
            case CHAT_GROUPS_ACTIVITY:
                btnSearch.setVisibility(View.GONE);
                btnMessaging.setVisibility(View.GONE);
                btnChatSetting.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, so the check prevents
        // registering twice while it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps the header receiving events while the activity is
        // stopped in the back stack.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery passes the most recently posted details event on registration, so a screen
     * started after the profile was saved still shows the latest name, photo and address.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PersonalDataDetailsEvent mPersonaldetailEvent) {
        if (mPersonaldetailEvent.getDetails() != null) {
            PersonalDetailObj mPersonalObj = mPersonaldetailEvent.getDetails();
            setupProfileHeader(mPersonalObj);
        }
    }

    /**
     * getDetails is a percentage string; for example, "60" shows "60%" and sets the progress bar
     * to 60. A non-numeric string throws NumberFormatException.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ProfilePerceEvent mProfilePercEvent) {
        if (mProfilePercEvent.getDetails() != null) {
            txtProfilePerct.setText(mProfilePercEvent.getDetails() + "%");
            progressBar.setProgress(Integer.parseInt(mProfilePercEvent.getDetails()));
        }
    }

    /**
     * Fills the header from the personal details and then writes the same name, state, district
     * and photo back into lanlaRel's login response. This keeps later updateNavHeader calls, such
     * as the one in onResume, from showing stale values.
     */
    private void setupProfileHeader(PersonalDetailObj mPersonalUserObj) {
        if (mPersonalUserObj != null) {
            updateNavHeaderImage(mPersonalUserObj.photoUrl);
            txtHeaderName.setText(mPersonalUserObj.customerName);


            // District and state names are translated through the label map keyed by lowercased
            // name, keeping the raw name when there is no entry, and both are uppercased. For
            // example, "Alpha" and "Beta" with no translations become "ALPHA , BETA".
            if (mLocaleObj != null) {
                mHashMap = mLocaleObj.localHashMap;
                String district = (mHashMap.get(mPersonalUserObj.districtName.toLowerCase()) == null ?
                        mPersonalUserObj.districtName : mHashMap.get(mPersonalUserObj.districtName.toLowerCase()));

                String s = (mHashMap.get(mPersonalUserObj.stateName.toLowerCase()) == null ?
                        mPersonalUserObj.stateName : mHashMap.get(mPersonalUserObj.stateName.toLowerCase()));


                String completeAddress = district.toUpperCase() + " , " + s.toUpperCase();
                txtHeaderAddress.setText(completeAddress);
            } else {
                String completeAddress = mPersonalUserObj.districtName + " , " + mPersonalUserObj.stateName;
                txtHeaderAddress.setText(completeAddress);
            }
        }
        if (lanlaRel.getLoginResponse() != null) {
            mLoginUserObj = lanlaRel.getLoginResponse();
            mLoginUserObj.userDisplayName = mPersonalUserObj.customerName;
            mLoginUserObj.userLocationText = mPersonalUserObj.stateName;
            mLoginUserObj.userDistrictName = mPersonalUserObj.districtName;
            mLoginUserObj.profileImageUrl = mPersonalUserObj.photoUrl;
            lanlaRel.updateLoginResponse(mLoginUserObj);
        }
    }

    /**
     * The profile image is reloaded only for a non-blank URL, so an empty URL leaves the current
     * image in place. The address line is set only when district and state are both non-empty
     * after translation, otherwise it keeps its previous text.
     */
    private void updateNavHeader(LoginUserObj mLoginUserObj) {
        if (!mLoginUserObj.profileImageUrl.toString().trim().equals("")) {
            updateNavHeaderImage(mLoginUserObj.profileImageUrl);
        }
        txtHeaderName.setText(mLoginUserObj.userDisplayName);
        txtHeaderPhone.setText(mLoginUserObj.userName);

        // Each name is translated through the label map when an entry exists under its lowercased
        // form; null names skip the lookup and stay null, so the address is left unchanged.
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
            String district = (mLoginUserObj.userDistrictName == null || mHashMap.get(mLoginUserObj.userDistrictName.toLowerCase()) == null ?
                    mLoginUserObj.userDistrictName : mHashMap.get(mLoginUserObj.userDistrictName.toLowerCase()));
            String state = (mLoginUserObj.userLocationText == null || mHashMap.get(mLoginUserObj.userLocationText.toLowerCase()) == null ?
                    mLoginUserObj.userLocationText : mHashMap.get(mLoginUserObj.userLocationText.toLowerCase()));
            if (!(district == null || state == null || TextUtils.isEmpty(district.trim()) || TextUtils.isEmpty(state.trim()))) {
                String completeAddress = district.toUpperCase() + " , " + state.toUpperCase();
                txtHeaderAddress.setText(completeAddress);
            }
        } else {
            String district = mLoginUserObj.userDistrictName;
            String state = mLoginUserObj.userLocationText;
            if (!(district == null || state == null || TextUtils.isEmpty(district.trim()) || TextUtils.isEmpty(state.trim()))) {
                String completeAddress = mLoginUserObj.userDistrictName + " , " + mLoginUserObj.userLocationText;
                txtHeaderAddress.setText(completeAddress);
            }

        }
    }

    /**
     * The header is refreshed on every resume, so changes written to the login response while
     * another screen was in front appear when returning here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lanlaRel.getLoginResponse() != null) {
            mLoginUserObj = lanlaRel.getLoginResponse();
            updateNavHeader(mLoginUserObj);
        }
        // Stores the header icon's on-screen x and y into location; this needs setupToolbar to
        // have run, because imgView is used without a null check.
        imgView.getLocationOnScreen(location);

    }

    int[] location = new int[2];

    /**
     * Encodes the URL with UrlEncoder.encode before handing it to UtilsMethods.loadProfileImage
     * under the "PROFILE" key. A MalformedURLException is printed, and the image is then not
     * loaded.
     */
    public void updateNavHeaderImage(String photoUri) {
        Point point = new Point();
        point.x = -1;
        point.y = -1;
        try {
            UtilsMethods.loadProfileImage(mContext, "PROFILE", imgUserProfile, UrlEncoder.encode(photoUri), point);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Public way for a screen to refresh the completion label and progress bar from lanlaRel's
     * stored profile object; it does nothing when none is stored.
     */
    public void updateProfilePerc() {
        ProfileComplObj mProfileObj = lanlaRel.getProfileComplObj();
        if (mProfileObj != null) {
            txtProfilePerct.setText(mProfileObj.profilePerc + "%");
            progressBar.setProgress(Integer.parseInt(mProfileObj.profilePerc));
        }
    }

    /**
     * Shows the advertisement's title and HTML description in a full-size dialog with a
     * transparent background. The object passed in must be a SplashContentObject, or the cast
     * throws ClassCastException. Orientation is held while the dialog is open and reset to SENSOR
     * on dismiss when auto-rotate is on.
     */
    private void showDetailedView(Object mDetailObj, final Context ctx) {
        final SplashContentObject mContentObj = (SplashContentObject) mDetailObj;
        int screenHeight = UtilsMethods.calculateScreenHeight((Activity) ctx);
        int screenWidth = UtilsMethods.getScreenWidth((Activity) ctx);
        final DialogPlus contentDescpPlus = DialogPlus.newDialog(ctx)
                .setContentHolder(new ViewHolder(R.layout.videos_descp_view))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setMargin(0, 40, 0, 0)
                .setPadding(0, 0, 0, 20)
                .setContentBackgroundResource(R.color.transparent)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (Settings.System.getInt(ctx.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            ((Activity) ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                }).setContentHeight(screenHeight).setContentWidth(screenWidth)
                .create();
        ((Activity) ctx).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) ctx));
        contentDescpPlus.show();
        TextView txtHead = (TextView) contentDescpPlus.findViewById(R.id.txtHeader);

        final TextView txtDetailDescp = (TextView) contentDescpPlus.findViewById(R.id.txtDescp);
        txtDetailDescp.setTextColor(ContextCompat.getColor(ctx, R.color.light_white));
        if (mContentObj != null) {
            txtHead.setText(mContentObj.advTitle);
            // The Html.fromHtml overload with flags exists only from API 24 (N); older versions
            // use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtDetailDescp.setText(Html.fromHtml(mContentObj.advDescp, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtDetailDescp.setText(Html.fromHtml(mContentObj.advDescp));
            }
        } else {
            txtHead.setText("");
            txtDetailDescp.setText("");
        }

        ImageView btnCancelDialog = (ImageView) contentDescpPlus.findViewById(R.id.btnCancelDialog);
        btnCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check keeps a second tap during the dismiss animation from
                // dismissing the dialog again.
                if (contentDescpPlus.isShowing()) {
                    contentDescpPlus.dismiss();
                }
            }
        });

    }
}
