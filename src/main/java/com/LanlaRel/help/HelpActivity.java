/*
 * Shows paged help content in a ViewPager with left/right arrow images and Skip/Done buttons, then
 * moves on to profile creation on first run or to the home screen otherwise. Content comes from
 * the saved instance state on recreation. Otherwise it comes from the cached database row when its
 * language id matches the user's saved language, or else from a GET request whose response is
 * cached and then parsed. saveHelpContent builds the adapter from the JSON array, and
 * onPageSelected with hideShowArrows keeps the buttons and arrows in step with the page.
 */
package com.LanlaRel.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.PagerHelpAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.HelpData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HelpPageObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.splashscreen.CreateProfileActivity;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends DrawerActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MoveViewPager, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Keys read from each JSON object of the help array in saveHelpContent; a missing key makes
     * getString throw, and that page is skipped.
     */
    public static final String HELP_SCREEN_NAME = "ScreenName";
    public static final String HELP_PAGE_CONTENT = "PageContent";
    public static final String HELP_IMAGE_PATh = "ImagePath";

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreate.
     */
    public static final String PARCE_HELP_CONTENT_KEY = "HelpPageContentKey";
    public static final String PARCE_PAGER_SELECT_KEY = "HelpPageSelectedPos";
    public static final String PARCE_RECURSIVE_CALL_KEY = "RecursiveCallCount";
    public static final String PARCE_IMAGE_VIEW_HEIGHT = "ImageViewHeight";

    private ViewPagerCustomDuration helpViewPager;
    private PagerHelpAdap mHelpAdapter;
    private ArrayList<HelpPageObj> mRecordsList;
    private ArrayList<Integer> mRecordsAdvList;
    private int dotsCount;
    private ImageView[] dots;
    private LinearLayout pager_indicator;
    Context mContext;
    RelativeLayout rlAdvertise;
    ImageView imgLeftHelp, imgRightHelp;
    TextView txtHelpHeader;
    Button btnSkip, btnDone;
    ImageButton btnMenuDrawer, btnRefresh, btnSearch,btnMessaging;
    /**
     * Starts as a case-insensitive TreeMap but is replaced by the locale label map when one
     * exists, which is why the label lookups in onCreate pass lowercase keys.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    ArrayList<AdvertisObj> mAdvertiseImgList = new ArrayList<>();

    int display_mode = -1;
    int heightImg = 0;
    int currentPage = 0;
    boolean isConnected = false;

    PagerAdvertisement mAdapterAdv;

    Typeface boldFont, mediumFont, regularFont;
    Locale savedLocale;

    private MoveViewPager wListener;
    private ViewPagerCustomDuration vAddNotif;

    /**
     * Counts consecutive failed help requests: onError retries while it stays below 3, onResponse
     * resets it to 0, and it survives recreation through the saved state.
     */
    private int recursiveCallCount = 0;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        super.onCreateDrawer();
        mContext = this;

        display_mode = mContext.getResources().getConfiguration().orientation;

        Bundle helpBundle = getIntent().getExtras();
        if (helpBundle != null) {
            // When the activity is launched with extras, the isFromDashBoard string decides
            // whether the drawer's action bar icons are hidden; only the exact value "true" hides
            // them.
            if (helpBundle.getString("isFromDashBoard").equals("true")) {
                super.hideActionBarIcons(true, mContext);
            } else {
                super.hideActionBarIcons(false, mContext);
            }
        }
        imgLeftHelp = (ImageView) findViewById(R.id.imgHelpLeft);
        imgRightHelp = (ImageView) findViewById(R.id.imgHelpRight);

        imgLeftHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHelpAdapter != null) {
                    // Arrow taps move one page from the adapter's tracked position; ViewPager
                    // clamps the index to the page range, and onPageSelected then updates the
                    // buttons and arrows.
                    helpViewPager.setCurrentItem(mHelpAdapter.getItemPosition() - 1);
                }
            }
        });

        imgRightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHelpAdapter != null) {
                    helpViewPager.setCurrentItem(mHelpAdapter.getItemPosition() + 1);
                }
            }
        });

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        helpViewPager = (ViewPagerCustomDuration) findViewById(R.id.vPagerHelpCont);
        helpViewPager.setScrollDurationFactor(2.0);

        txtHelpHeader = (TextView) findViewById(R.id.txtHelpHeader);
        txtHelpHeader.setTypeface(boldFont);

        btnSkip = (Button) findViewById(R.id.btnSkipHelp);
        btnSkip.setTypeface(regularFont);
        btnSkip.setOnClickListener(new MyOnClickListener());

        btnDone = (Button) findViewById(R.id.btnDoneHelp);
        btnDone.setTypeface(regularFont);
        btnDone.setOnClickListener(new MyOnClickListener());

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // Each label falls back to fixed English text when the locale map has no entry; the
            // header is uppercased using the user's saved locale.
            txtHelpHeader.setText(mHashMap.get("Help".toLowerCase()) == null ? "HELP" : mHashMap.get("Help".toLowerCase()).toUpperCase(savedLocale));
            btnSkip.setText(mHashMap.get("Skip".toLowerCase()) == null ? "Skip" : mHashMap.get("Skip".toLowerCase()));
            btnDone.setText(mHashMap.get("Done".toLowerCase()) == null ? "Done" : mHashMap.get("Done".toLowerCase()));
        }

        // Recreation path: the retry count and page are restored, and the adapter is rebuilt from
        // the parcelled list without touching the database or network; if no list was saved, the
        // pager stays empty.
        if (savedInstanceState != null) {
            String recCount = savedInstanceState.getString(PARCE_RECURSIVE_CALL_KEY);
            if (recCount != null) {
                recursiveCallCount = Integer.parseInt(recCount);
            }

            ArrayList<HelpPageObj> savedHelpContentList = savedInstanceState.getParcelableArrayList(PARCE_HELP_CONTENT_KEY);
            // Unboxes the Integer that onSaveInstanceState stored with putSerializable.
            int pos = (int) savedInstanceState.getSerializable(PARCE_PAGER_SELECT_KEY);
            currentPage = pos;

            if (savedHelpContentList != null) {
                mRecordsList = savedHelpContentList;

                mHelpAdapter = new PagerHelpAdap(mContext, savedHelpContentList, this);
                // The adapter reports "true" to hide both arrows; any other value recomputes them
                // from the adapter's position.
                mHelpAdapter.setCallback(new Callback() {
                    @Override
                    public void onCallback(Object obj) {
                        if (obj.toString().equalsIgnoreCase("true")) {
                            imgLeftHelp.setVisibility(View.INVISIBLE);
                            imgRightHelp.setVisibility(View.INVISIBLE);
                        } else {
                            hideShowArrows(mHelpAdapter.getItemPosition());
                        }
                    }
                });

                helpViewPager.setAdapter(mHelpAdapter);
                // Buttons and arrows are set by hand here, and the activity listener is added only
                // after setCurrentItem, so no onPageSelected call is relied on during restore;
                // e.g. with 4 pages restored at position 3, Done is shown and the right arrow
                // hidden.
                mHelpAdapter.setSelectedPosition(pos);

                if (pos == mHelpAdapter.getCount() - 1) {
                    btnSkip.setVisibility(View.GONE);
                    btnDone.setVisibility(View.VISIBLE);
                } else {
                    btnSkip.setVisibility(View.VISIBLE);
                    btnDone.setVisibility(View.GONE);
                }
                hideShowArrows(pos);
                helpViewPager.setCurrentItem(pos);
                helpViewPager.addOnPageChangeListener(this);
            }

        } else {
            // Fresh start: the cached row is used only when its stored language id equals the
            // current user's languageId; with no row or another language the content is fetched. A
            // parse error in the cached JSON leaves the pager empty and triggers no fetch.
            HelpData helpData = DatabaseHelper.getInstance(this).getFromHelpTable();
            if (helpData != null) {
                if (helpData.helpCurrentLang.equals(lanlaRel.getInstance().getSaveUserLanguage().languageId)) {
                    String mHelpObj = helpData.helpData;
                    try {
                        JSONArray newJArray = new JSONArray(mHelpObj);
                        saveHelpContent(newJArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    getHelpContent();
                }
            } else {
                getHelpContent();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mRecordsList is still null if content never loaded; a later restore then skips building
        // the adapter.
        outState.putParcelableArrayList(PARCE_HELP_CONTENT_KEY, mRecordsList);
        outState.putSerializable(PARCE_PAGER_SELECT_KEY, currentPage);
        outState.putString(PARCE_RECURSIVE_CALL_KEY, Integer.toString(recursiveCallCount));
    }

    /**
     * Skip and Done share one destination: CreateProfileActivity on first run, otherwise
     * HomeScreen with FLAG_ACTIVITY_CLEAR_TOP; this activity finishes in both cases.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSkipHelp:
                case R.id.btnDoneHelp:
                    if (lanlaRel.isFirstRun()) {
                        Intent profileIntent = new Intent(mContext, CreateProfileActivity.class);
                        startActivity(profileIntent);
                        ((Activity) mContext).finish();
                    } else {
                        Intent homeIntent = new Intent(mContext, HomeScreen.class);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        ((Activity) mContext).finish();
                    }

                    break;
            }
        }
    }


    /**
     * To get the Help Page json from URL
     */
    private void getHelpContent() {

        // The progress indicator is dismissed in both the error and the response callback below.
        lanlaRel.getInstance().showProgress((Activity) mContext);

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {

            String apiCall;

            // On first run the content is requested by the language culture; afterwards by the
            // user's token id.
            if (lanlaRel.isFirstRun()) {
                apiCall = APIManager.getHelpByLang(mLangObj.culture);
            } else {
                apiCall = APIManager.getHelpByTokenId(lanlaRel.getInstance().getUserTokenId());
            }

            APIRequest.makeGetArrayObjectRequest(apiCall,
                    new APIRequest.VolleyResponseListener() {
                        @Override
                        public void onError(String message) {
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                            imgLeftHelp.setVisibility(View.INVISIBLE);
                            imgRightHelp.setVisibility(View.INVISIBLE);

                            // retry up to three times in a row
                            recursiveCallCount = recursiveCallCount + 1;
                            // Starting from 0, the first two failures each trigger another request
                            // and the third stops, so at most three requests are made in a row.
                            if (recursiveCallCount < 3) {
                                getHelpContent();
                            }
                        }

                        @Override
                        public void onResponse(Object response) {
                            recursiveCallCount = 0;
                            lanlaRel.getInstance().dismissProgress((Activity) mContext);
                            try {
                                //if API call successful
                                LanguageObj languageObj = lanlaRel.getInstance().getSaveUserLanguage();

                                HelpData helpData = new HelpData();
                                // The raw response text is stored with the current language id, so
                                // the next launch in the same language reads it from the database
                                // in onCreate.
                                helpData.helpData = response.toString();
                                helpData.helpImages = "";
                                helpData.helpCurrentLang = languageObj.languageId;

                                DatabaseHelper.getInstance(mContext).addOrUpdateHelpTable(helpData);

                                // The cast expects a JSONArray; any exception here, including a
                                // failed cast, is printed and leaves the pager unchanged.
                                saveHelpContent((JSONArray) response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    private void saveHelpContent(JSONArray respArray) {
        // Rebuilds the list from scratch; the right arrow is made visible only when there is more
        // than one page.
        mRecordsList = new ArrayList<>();
        if (respArray.length() > 1) {
            imgRightHelp.setVisibility(View.VISIBLE);
        }
        // Entries that fail to parse are dropped, so the list and the adapter count can be shorter
        // than the JSON array.
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject obj = respArray.getJSONObject(i);
                HelpPageObj mObj = new HelpPageObj();
                mObj.ScreenName = obj.getString(HELP_SCREEN_NAME);
                mObj.PageContent = obj.getString(HELP_PAGE_CONTENT);
                mObj.ImagePath = obj.getString(HELP_IMAGE_PATh);
                mRecordsList.add(mObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mHelpAdapter = new PagerHelpAdap(mContext, mRecordsList, this);
        mHelpAdapter.setCallback(new Callback() {
            @Override
            public void onCallback(Object obj) {
                if (obj.toString().equalsIgnoreCase("true")) {
                    imgLeftHelp.setVisibility(View.INVISIBLE);
                    imgRightHelp.setVisibility(View.INVISIBLE);
                } else {
                    hideShowArrows(mHelpAdapter.getItemPosition());
                }
            }
        });
        helpViewPager.setAdapter(mHelpAdapter);
        helpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Always starts on the first page with Skip shown; the activity listener is added after
        // setCurrentItem(0), so page changes from then on drive the buttons.
        helpViewPager.setCurrentItem(0);
        btnSkip.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.GONE);
        helpViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the page written to the instance state. It changes on restore and when a page is selected.
        currentPage = position;
        // The adapter keeps the selected position, which the arrow click handlers and the adapter
        // callback read back through getItemPosition.
        mHelpAdapter.setSelectedPosition(position);

        // Only the last page swaps Skip for Done; e.g. with 5 pages, position 4 shows Done.
        if (currentPage == mHelpAdapter.getCount() - 1) {
            btnSkip.setVisibility(View.GONE);
            btnDone.setVisibility(View.VISIBLE);
        } else {
            btnSkip.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
        }

        hideShowArrows(currentPage);
    }

    private void hideShowArrows(int currentPage) {
        // The left arrow is hidden only on page 0 and the right arrow only on the last index of
        // mRecordsList; with a single page both end up hidden, since 0 equals size − 1.
        if (currentPage == 0) {
            imgLeftHelp.setVisibility(View.INVISIBLE);
        } else {
            imgLeftHelp.setVisibility(View.VISIBLE);
            imgRightHelp.setVisibility(View.VISIBLE);
        }

        if (currentPage == mRecordsList.size() - 1) {
            imgRightHelp.setVisibility(View.INVISIBLE);
        } else {
            imgRightHelp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void scrollPageWithBtn(int pageNo) {
        // Lets the adapter move the pager to a given page, which again runs onPageSelected.
        helpViewPager.setCurrentItem(pageNo);
    }

    @Override
    public void getLinearLayoutHeight(final int height) {

        // Waits for the next pre-draw so the arrow's measured height is known; the listener
        // removes itself first so it runs only once.
        ViewTreeObserver vto = imgLeftHelp.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imgLeftHelp.getViewTreeObserver().removeOnPreDrawListener(this);
                int imgHeightImg = imgLeftHelp.getMeasuredHeight();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Centres both arrows vertically on the reported height; e.g. height 400 with
                    // a 60px image gives y = 370.
                    imgLeftHelp.setY(height - (imgHeightImg / 2));
                    imgRightHelp.setY(height - (imgHeightImg / 2));
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on each resume so connectivity changes update isConnected while this screen is
        // shown.
        lanlaRel.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {

    }
}
