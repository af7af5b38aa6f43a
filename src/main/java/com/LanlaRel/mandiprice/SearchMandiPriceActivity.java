/*
 * Runs the mandi price search screen: the user picks a service source, then a commodity, then
 * state, district and mandi in cascading spinners, and finally searches prices or saves the choice
 * as a preference. The commodity comes back through a sticky CommoditySearchEvent after
 * MandiCommodityActivity is launched, and the service source list arrives through a sticky
 * SelectMandiSourceEvent. Each spinner selection calls the API, and the JSON array in the response
 * rebuilds the next spinner's list behind a placeholder kept at index 0. Search results fill a
 * pager with a dot indicator and a large commodity image. The whole form is snapshotted into a
 * SearchMandiParceable on save and replayed on recreation, and that snapshot is also compared
 * against new selections to avoid refetching unchanged data.
 */
package com.LanlaRel.mandiprice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.mandimoduleadap.PagerAdapMandiPrice;
import com.LanlaRel.customviews.CustomPager;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.Callback;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.mandipricemodule.CommoditySearchEvent;
import com.LanlaRel.managers.events.mandipricemodule.SelectMandiSourceEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.SearchMandiParceable;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All four spinners share this activity as their OnItemSelectedListener, so onItemSelected tells
 * them apart by the parent view id. Throughout the class, position 0 of every spinner is the
 * placeholder row, so "position > 0" means the user has really chosen something.
 */
public class SearchMandiPriceActivity extends DrawerActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Bundle key for the SearchMandiParceable snapshot; onSaveInstanceState writes it and
     * getParceableData reads it back.
     */
    public static final String SEARCH_MANDI_PARCEABLE = "SearchMandiParceable";
    Context mContext;
    LinearLayout ltCommodity, ltSelectState;
    ImageView imgCommodView, imgCommoditySearch;
    TextView txtCommodName, searchMandiHeader;
    Button btnSearchData, btnAddPref;
    SearchableSpinner spSelectServ, spState, spDistrict, spMandi;
    TextView txtDistName, txtCropName;
    private ViewPagerCustomDuration vAddNotif;
    private LinearLayout pager_indicator;
    private ImageView[] dots;
    private LinearLayout ltNoRecords;
    RelativeLayout rlAdvertise;
    /**
     * JSON field names read from each object of the search response in saveSearchMandiResponse.
     */
    private final String MANDI_IMAGE_NAME = "imagename";
    private final String MANDI_DISTRICT_NAME = "DistrictName";
    private final String MANDI_COMMODITY_NAME = "CommodityName";
    private final String MANDI_NAME = "MandiName";
    private final String MANDI_MIN_PRICE = "MinPrice";
    private final String MANDI_MAX_PRICE = "MaxPrice";
    private final String MANDI_QUANTITY = "Qty";
    private final String MANDI_DATA_DATE = "Date";
    private final String MANDI_SERVICE_SOURCE = "source";
    private final String MANDI_MODAL_PRICE = "Modal_Price";
    private final String SPINNER_SELECT_CAPTION = "SELECT";
    /**
     * Default caption of the service source placeholder row; its lowercased form is also the
     * lookup key into the label map.
     */
    private final String SPINNER_SELECT_SERVICE_SOURCE = "SELECT SERVICE SOURCE";
    private ArrayList<Integer> mRecordsList;
    private CustomPager viewCustomPager;
    private ViewPager viewPager;
    private LinearLayout ltViewPagerContent;
    /**
     * Backing list of the service source spinner; row 0 is a placeholder tagged with key -1, and
     * the whole list is replaced when a SelectMandiSourceEvent arrives.
     */
    public ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();
    /**
     * Last commodity received from the picker; its id goes into the preference request and page
     * tracking, and its image path into the saved snapshot.
     */
    MktCommodityObj mMktCommodityObj = new MktCommodityObj();
    /**
     * Backing lists of the three cascading spinners; each always starts with its placeholder so
     * index 0 stays the "not chosen" row that the validation code tests for.
     */
    ArrayList<MandiSpinnerObj> stateLst, distLst, mandiLst;
    /**
     * Scratch objects reused each time a list is rebuilt; after a rebuild they hold the last row
     * added, not a selection.
     */
    MandiSpinnerObj stateSpinnerObj, distSpinnerObj, mandiSpinnerObj, servSpinnerObj;
    /**
     * Holds the same Bundle as mSaveInstance; a non-null value switches onCreate to restoring the
     * form instead of logging a fresh visit.
     */
    Bundle mSavedInstanceState = null;
    /**
     * Snapshot of the last saved selection. Besides being written to the Bundle, it is compared
     * with live selections in onItemSelected and onEvent so that callbacks which repeat a restored
     * choice reuse its lists rather than refetching and clearing them.
     */
    SearchMandiParceable mSearchMandiParceable = new SearchMandiParceable();
    ArrayList<MktDataPrefObj> mSearchRecordList = new ArrayList<MktDataPrefObj>();
    /**
     * Localized label table, replaced by the user's locale map when one exists. Every lookup
     * lowercases the English caption as the key and falls back to the English text when the key is
     * missing.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * English commodity name sent to the API, kept apart from txtCommodName, which shows the
     * localized, upper-cased label.
     */
    String mandiCommodName = "";
    Bundle mSaveInstance = null;
    Typeface boldFont, mediumFont, regularFont;
    /**
     * Locale of the user's saved language, used for every toUpperCase on labels so casing follows
     * that language's rules.
     */
    Locale savedLocale;
    /**
     * Orientation read once in onCreate; landscape uses the CustomPager path and the measured
     * image height, portrait uses a plain ViewPager.
     */
    int display_mode = -1;
    LocaleLabelObj mLocaleObj;
    RelativeLayout rlMandiContents;
    private PagerAdapMandiPrice mAdapter;
    PagerAdvertisement mAdapterAdv;
    /**
     * Validation toast texts; these English defaults are replaced by localized text in onCreate
     * when the label map is available.
     */
    String serviceSourceValid = "Please select a Service Source";
    String commodityValid = "Please select a Commodity";
    String stateValid = "Please select a State";
    String distValid = "Please select a District";
    String mandiValid = "Please select a Mandi";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before onCreateDrawer and before any findViewById below, or the
        // lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mandi_price);
        super.onCreateDrawer();
        mContext = SearchMandiPriceActivity.this;
        // The same view id vPagerMandiCont is cast to CustomPager or ViewPager later depending on
        // this value, so it must be read before the pager setup.
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        mSaveInstance = savedInstanceState;
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        // Without a saved language, savedLocale stays unset and the upper-casing below runs with
        // whatever it holds.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        // Labels in the user's language replace the default empty map when available.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        mSavedInstanceState = savedInstanceState;

        ltSelectState = (LinearLayout) findViewById(R.id.ltSearchState);
        txtCommodName = (TextView) findViewById(R.id.txtCommodName);
        txtCommodName.setTypeface(mediumFont);
        searchMandiHeader = (TextView) findViewById(R.id.searchMandiHeader);
        searchMandiHeader.setTypeface(boldFont);
        imgCommodView = (ImageView) findViewById(R.id.imgCommodView);

        spSelectServ = (SearchableSpinner) findViewById(R.id.spSelectServ);
        spState = (SearchableSpinner) findViewById(R.id.spKisanState);
        spDistrict = (SearchableSpinner) findViewById(R.id.spDistrict);
        spMandi = (SearchableSpinner) findViewById(R.id.spMandi);
        // Clearing first keeps a single placeholder even if the list already holds rows when
        // onCreate runs again on this instance.
        serviceSourceList.clear();
        if (mHashMap != null) {
            // The placeholder carries key -1, so any key read from row 0 never looks like a real
            // service source id.
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()) == null ? SPINNER_SELECT_SERVICE_SOURCE : mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()).toUpperCase(savedLocale)));
        } else {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, SPINNER_SELECT_SERVICE_SOURCE));
        }

        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> servicSrcAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(mContext, R.layout.spinner_myloc, serviceSourceList);
        spSelectServ.setAdapter(servicSrcAdap);

        // Each cascading spinner starts with only its placeholder; real entries arrive later from
        // saveStateData, saveDistrictData or saveMandiNames.
        stateLst = new ArrayList<>();
        stateSpinnerObj = new MandiSpinnerObj();
        stateSpinnerObj.valueInEnglish = "STATE";
        if (mHashMap != null) {
            stateSpinnerObj.valueInLocale = mHashMap.get("STATE".toLowerCase()) == null ? "STATE" : mHashMap.get("STATE".toLowerCase()).toUpperCase(savedLocale);
            stateLst.add(0, stateSpinnerObj);
        } else {
            stateSpinnerObj.valueInLocale = "STATE";
            stateLst.add(0, stateSpinnerObj);
        }
        MyCustomSpinnerAdap<MandiSpinnerObj> stateAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, stateLst);
        spState.setAdapter(stateAdap);

        distLst = new ArrayList<>();
        distSpinnerObj = new MandiSpinnerObj();
        distSpinnerObj.valueInEnglish = "DISTRICT";
        if (mHashMap != null) {
            distSpinnerObj.valueInLocale = mHashMap.get("DISTRICT".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
            distLst.add(0, distSpinnerObj);
        } else {
            distSpinnerObj.valueInLocale = "DISTRICT";
            distLst.add(0, distSpinnerObj);
        }
        MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
        spDistrict.setAdapter(distcAdap);

        mandiLst = new ArrayList<>();
        mandiSpinnerObj = new MandiSpinnerObj();
        mandiSpinnerObj.valueInEnglish = "MANDI";
        if (mHashMap != null) {
            mandiSpinnerObj.valueInLocale = mHashMap.get("MANDI".toLowerCase()) == null ? "MANDI" : mHashMap.get("MANDI".toLowerCase()).toUpperCase(savedLocale);
            mandiLst.add(0, mandiSpinnerObj);
        } else {
            mandiSpinnerObj.valueInLocale = "MANDI";
            mandiLst.add(0, mandiSpinnerObj);
        }
        MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
        spMandi.setAdapter(mandiAdap);

        // to register listener
        spSelectServ.setOnItemSelectedListener(this);
        // Registering the listeners after the adapters are set routes the first selection
        // callbacks, including the initial ones, into onItemSelected.
        spState.setOnItemSelectedListener(this);
        spMandi.setOnItemSelectedListener(this);
        spDistrict.setOnItemSelectedListener(this);
        txtDistName = (TextView) findViewById(R.id.txtDistName);
        txtDistName.setTypeface(mediumFont);
        txtCropName = (TextView) findViewById(R.id.txtComodName);
        txtCropName.setTypeface(mediumFont);
        ltCommodity = (LinearLayout) findViewById(R.id.ltCommodity);
        // Tapping the commodity row opens the commodity picker, whose choice returns as a
        // CommoditySearchEvent.
        ltCommodity.setOnClickListener(new MyOnClickListener());
        imgCommoditySearch = (ImageView) findViewById(R.id.imgCommodity);
        btnSearchData = (Button) findViewById(R.id.btnSearchData);
        btnSearchData.setTypeface(regularFont);
        btnAddPref = (Button) findViewById(R.id.btnAddPref);
        btnAddPref.setTypeface(regularFont);
        btnAddPref.setOnClickListener(new MyOnClickListener());
        // Labels and validation messages come from the label map; only the four visible labels
        // have English fallbacks in the else branch, so the messages keep their field defaults
        // there.
        if (mHashMap != null) {
            searchMandiHeader.setText(mHashMap.get("Search Mandi Data".toLowerCase()) == null ? "SEARCH MANDI PRICE" : mHashMap.get("Search Mandi Data".toLowerCase()).toUpperCase(savedLocale));
            btnSearchData.setText(mHashMap.get("Search".toLowerCase()) == null ? "Search" : mHashMap.get("Search".toLowerCase()));
            txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
            btnAddPref.setText(mHashMap.get("Add To Preference".toLowerCase()) == null ? "Add Preferences" : mHashMap.get("Add To Preference".toLowerCase()));
            serviceSourceValid = mHashMap.get("Please select a Service Source".toLowerCase()) == null ? "Please select a service source" : mHashMap.get("Please select a Service Source".toLowerCase());
            commodityValid = mHashMap.get("Please select a Commodity".toLowerCase()) == null ? "Please select a Commodity" : mHashMap.get("Please select a Commodity".toLowerCase());
            stateValid = mHashMap.get("Please select a State".toLowerCase()) == null ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
            distValid = mHashMap.get("Please select a District".toLowerCase()) == null ? "Please select a district" : mHashMap.get("Please select a District".toLowerCase());
            mandiValid = mHashMap.get("Please select a Mandi".toLowerCase()) == null ? "Please select a Mandi" : mHashMap.get("Please select a Mandi".toLowerCase());
        } else {
            searchMandiHeader.setText("SEARCH MANDI PRICE");
            btnSearchData.setText("Search");
            txtCommodName.setText("Commodity");
            btnAddPref.setText("Add Preferences");
        }
        btnSearchData.setOnClickListener(new MyOnClickListener());
        // Landscape and portrait register identical page listeners on different pager classes, so
        // a change to one listener must be mirrored in the other.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            viewCustomPager = (CustomPager) findViewById(R.id.vPagerMandiCont);
            viewCustomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // On each page change every dot is reset to the unselected drawable and then
                    // the current one is highlighted, followed by swapping the large image to that
                    // record's commodity image.
                    currentPage = position;
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
                    }
                    if (dots != null)
                        dots[currentPage].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

                    // Guarding on a non-empty adapter keeps getCommodityImage from being asked for
                    // a position that has no record.
                    if (mAdapter.getCount() != 0) {
                        String imgUrl = mAdapter.getCommodityImage(position);
                        changeCommodityImage(imgUrl);
                    }
                }
            });
        } else {
            // for portrait mode
            viewPager = (ViewPager) findViewById(R.id.vPagerMandiCont);
            // Portrait counterpart of the landscape listener above; it keeps the same dots and
            // image in step with the plain ViewPager.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Same dot and image refresh as in landscape: e.g. moving to page 2 of 4
                    // clears dots 0 to 3 and then highlights dot 2.
                    currentPage = position;
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
                    }
                    if (dots != null)
                        dots[currentPage].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));

                    if (mAdapter.getCount() != 0) {
                        String imgUrl = mAdapter.getCommodityImage(position);
                        changeCommodityImage(imgUrl);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // The dot container is rebuilt by setUiPageViewController every time results are shown.
        pager_indicator = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        ltViewPagerContent = (LinearLayout) findViewById(R.id.ltViewPagerContent);
        rlMandiContents = (RelativeLayout) findViewById(R.id.rlMandiContents);
        // A recreated activity replays its snapshot, while a fresh start logs the page view to
        // tracking and analytics instead.
        if (mSavedInstanceState != null) {
            getParceableData(mSavedInstanceState);
        } else {
            TrackingApi.getInstance().insertPageLog("Search Mandi Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Search Mandi Preference");
        }
        // Advertisements are set up on both paths, using the list already cached in the
        // application object.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    /**
     * Record count captured when the pager is built; setUiPageViewController creates one dot per
     * record.
     */
    private int mktDataListSize = 0;
    /**
     * Number of dots currently built; the page listeners loop over this many entries of dots.
     */
    private int dotsCount = 0;
    private int currentPage = 0;

    /**
     * Replays a saved form: the state list and selection first, then for the "NCDEX" source the
     * district list and position directly, then the search records, the commodity label and image,
     * and finally the pager.
     */
    private void getParceableData(Bundle mSavedInstanceState) {
        SearchMandiParceable searchMandiParceable = mSavedInstanceState.getParcelable
                (SEARCH_MANDI_PARCEABLE);
        mSearchMandiParceable = searchMandiParceable;
        setupSpinnerList(mSearchMandiParceable);
        if (mSearchMandiParceable.serviceSourceName.equalsIgnoreCase("NCDEX") && mSearchMandiParceable.districtList != null) {
            // Cloning keeps the snapshot's list intact when saveDistrictData later clears distLst
            // in place.
            distLst = (ArrayList<MandiSpinnerObj>) mSearchMandiParceable.districtList.clone();
            MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
            spDistrict.setAdapter(distcAdap);
            spDistrict.setSelection(mSearchMandiParceable.distPos);
        }
        mSearchRecordList.clear();
        // The restored records are a copy, so clearing mSearchRecordList on a new search does not
        // change the snapshot's list.
        mSearchRecordList = (ArrayList<MktDataPrefObj>) searchMandiParceable.searchRecordList.clone();
        if (mSearchRecordList.size() > 0) {
            // The header shows the district and crop of the first record, the same texts
            // saveSearchMandiResponse wrote for that result set.
            txtDistName.setText(mSearchRecordList.get(0).districtName.toString());
            txtCropName.setText(mSearchRecordList.get(0).commodityName.toString());
        }
        // The saved name is the label text captured in onSaveInstanceState, so it is
        // re-upper-cased here rather than looked up again.
        txtCommodName.setText(searchMandiParceable.commodName.toUpperCase(savedLocale));
        if (searchMandiParceable.commodImgUrl != null) {
            Uri commodityUri = Uri.parse(searchMandiParceable.commodImgUrl);
            try {
                setImageToView(commodityUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Visibility of the small commodity image doubles as the "commodity chosen" flag that
        // searchPostMandiDataValid checks, so it must be restored along with the rest.
        if (searchMandiParceable.isImageVisible) {
            imgCommodView.setVisibility(View.VISIBLE);
        } else {
            imgCommodView.setVisibility(View.GONE);
        }
        // Rebuilds the pager at the saved page index now that mSearchRecordList is filled.
        setupSearchData();
    }

    /**
     * One listener class serves the commodity row and both buttons, choosing the action by the
     * clicked view's id.
     */
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ltCommodity:
                    // The picker needs a service source id, so a placeholder selection shows a
                    // toast instead of opening the picker.
                    int pos = spSelectServ.getSelectedItemPosition();
                    if (pos > 0) { // validation for position
                        UtilsMethods.StringWithTag serviceTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(pos);
                        // The source id is passed as the decimal string of the row's key, the same
                        // form every API call here uses.
                        String serviceSourceId = Integer.toString(serviceTag.key);
                        Intent commIntent = new Intent(mContext, MandiCommodityActivity.class);
                        commIntent.putExtra("SERVICE_SOURCE_ID", serviceSourceId);
                        startActivity(commIntent);
                    } else {
                        lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.btnSearchData:
                    // Search and Add share the same validation and differ only in the action run
                    // once every field is filled.
                    searchPostMandiDataValid("Search");
                    break;
                case R.id.btnAddPref:
                    searchPostMandiDataValid("Add");
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Positions and names are both stored: positions restore the spinners, and names are later
        // compared in onItemSelected to detect whether the user really changed a choice.
        super.onSaveInstanceState(outState);
        mSearchMandiParceable.serviceSourcePos = spSelectServ.getSelectedItemPosition();
        mSearchMandiParceable.statePos = spState.getSelectedItemPosition();
        mSearchMandiParceable.distPos = spDistrict.getSelectedItemPosition();
        mSearchMandiParceable.mandiPos = spMandi.getSelectedItemPosition();
        UtilsMethods.StringWithTag serviceSelectPos = (UtilsMethods.StringWithTag) spSelectServ.getSelectedItem();
        // The service source name saved here is what getParceableData compares against "NCDEX".
        mSearchMandiParceable.serviceSourceName = serviceSelectPos.tag.toString();
        mSearchMandiParceable.stateName = spState.getSelectedItem().toString();
        mSearchMandiParceable.distName = spDistrict.getSelectedItem().toString();
        mSearchMandiParceable.commodName = txtCommodName.getText().toString();
        // Only the pager that exists for the current orientation is queried for its page.
        mSearchMandiParceable.viewPagerPageIndex = display_mode == Configuration.ORIENTATION_LANDSCAPE ? viewCustomPager.getCurrentItem() : viewPager.getCurrentItem();
        // The live lists go in as references, and getParceableData clones them when restoring.
        mSearchMandiParceable.stateList = stateLst;
        mSearchMandiParceable.districtList = distLst;
        mSearchMandiParceable.mandiList = mandiLst;
        // Records are cloned so a search started after saving cannot alter what was saved.
        mSearchMandiParceable.searchRecordList = (ArrayList<MktDataPrefObj>) mSearchRecordList.clone();
        if (mMktCommodityObj != null) {
            mSearchMandiParceable.commodImgUrl = mMktCommodityObj.commodityImgPath;
        }
        // Saves whether a commodity was chosen, which is what the image visibility stands for.
        mSearchMandiParceable.isImageVisible = (imgCommodView.getVisibility() == View.VISIBLE) ? true : false;
        outState.putParcelable(SEARCH_MANDI_PARCEABLE, mSearchMandiParceable);
    }

    /**
     * Rebuilds the state spinner from a copy of the saved list and reselects the saved position;
     * without a saved list the placeholder list from onCreate stays.
     */
    private void setupSpinnerList(SearchMandiParceable mSearchMandiParceable) {
        if (mSearchMandiParceable != null && mSearchMandiParceable.stateList != null) {
            ArrayList<MandiSpinnerObj> mList = (ArrayList<MandiSpinnerObj>) mSearchMandiParceable.stateList.clone();
            stateLst = mList;
            MyCustomSpinnerAdap<MandiSpinnerObj> stateAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, stateLst);
            spState.setAdapter(stateAdap);
            spState.setSelection(mSearchMandiParceable.statePos);
        }
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the foreground while unregistering happens only in
        // onDestroy, and EventBus rejects registering the same subscriber twice, hence the check.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the single registration that persists across onStop and
        // onStart cycles.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands the latest event to this subscriber as soon as it registers, even when
     * it was posted earlier; the main thread mode is required because the adapter is replaced.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SelectMandiSourceEvent mServiceSourceEvent) {
        if (mServiceSourceEvent.getDetails() != null) {
            // The event's list replaces the field, so whatever rows it carries, including any
            // placeholder, become the spinner rows.
            serviceSourceList = mServiceSourceEvent.getDetails();
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> mandiAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(mContext, R.layout.spinner_myloc, serviceSourceList);
            spSelectServ.setAdapter(mandiAdap);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CommoditySearchEvent mCommodEvent) {
        if (mCommodEvent.getDetails() != null) {
            mMktCommodityObj = mCommodEvent.getDetails();
            mandiCommodName = mMktCommodityObj.commodityName;
            String commodName;
            // The map is keyed by lowercased English text; without an entry, the English commodity
            // name itself is upper-cased for display.
            if (mHashMap.get(mMktCommodityObj.commodityName.toLowerCase()) == null) {
                commodName = mMktCommodityObj.commodityName.toUpperCase(savedLocale);
            } else {
                commodName = mHashMap.get(mMktCommodityObj.commodityName.toLowerCase()).toUpperCase(savedLocale);
            }
            // Resetting the selections first makes the district and mandi spinners report their
            // placeholder before their lists are rebuilt.
            spDistrict.setSelection(0);
            spMandi.setSelection(0);
            int pos = spSelectServ.getSelectedItemPosition();
            if (pos > 0) {
                UtilsMethods.StringWithTag serviceTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(pos);
                String serviceSourceId = Integer.toString(serviceTag.key);
                String commodityName = mMktCommodityObj.commodityName;
                // check previous selection condition ..
                if (mSearchMandiParceable.serviceSourcePos != pos || !mSearchMandiParceable.commodName.equals(commodityName)) {

                    txtCommodName.setText(commodName);
                    // Showing the small image marks the commodity as chosen for
                    // searchPostMandiDataValid.
                    imgCommodView.setVisibility(View.VISIBLE);
                    Uri commodityUri = Uri.parse(mMktCommodityObj.commodityImgPath);
                    try {
                        setImageToView(commodityUri);
                    } catch (Exception e) {
                    }
                    // District and mandi lists are reset to their placeholders because entries
                    // fetched for the previous commodity no longer apply.
                    distLst = new ArrayList<>();
                    distSpinnerObj = new MandiSpinnerObj();
                    distSpinnerObj.valueInEnglish = "DISTRICT";
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = mHashMap.get("DISTRICT".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
                        distLst.add(0, distSpinnerObj);
                    } else {
                        distSpinnerObj.valueInLocale = "DISTRICT";
                        distLst.add(0, distSpinnerObj);
                    }
                    MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
                    spDistrict.setAdapter(distcAdap);

                    mandiLst = new ArrayList<>();
                    mandiSpinnerObj = new MandiSpinnerObj();
                    mandiSpinnerObj.valueInEnglish = "MANDI";
                    if (mHashMap != null) {
                        mandiSpinnerObj.valueInLocale = mHashMap.get("MANDI".toLowerCase()) == null ? "MANDI" : mHashMap.get("MANDI".toLowerCase()).toUpperCase(savedLocale);
                        mandiLst.add(0, mandiSpinnerObj);
                    } else {
                        mandiSpinnerObj.valueInLocale = "MANDI";
                        mandiLst.add(0, mandiSpinnerObj);
                    }
                    MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
                    spMandi.setAdapter(mandiAdap);

                    // Results and the Add button belong to the previous search, so they are hidden
                    // until a new search succeeds.
                    btnAddPref.setVisibility(View.GONE);
                    rlMandiContents.setVisibility(View.GONE);

                    if (mSearchRecordList != null) {
                        mSearchRecordList.clear();
                    }
                    // Source position 2 has no state step: districts are fetched directly with "0"
                    // as the state, matching onItemSelected hiding the state row for that
                    // position.
                    if (pos == 2) {
                        getDistrictByCommodity(serviceSourceId, "0", commodityName);
                    } else {
                        getStateByCommodity(serviceSourceId, commodityName);
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spSelectServ:
                if (position > 0) {
                    // Spinners report selections when adapters are set and after restoring, so
                    // comparing with the snapshot position stops a replayed source from wiping
                    // restored lists.
                    if (mSearchMandiParceable.serviceSourcePos != position) {
                        stateLst = new ArrayList<>();
                        stateSpinnerObj = new MandiSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "STATE";
                        if (mHashMap != null) {
                            stateSpinnerObj.valueInLocale = mHashMap.get("STATE".toLowerCase()) == null ? "STATE" : mHashMap.get("STATE".toLowerCase()).toUpperCase(savedLocale);
                            stateLst.add(0, stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale = "STATE";
                            stateLst.add(0, stateSpinnerObj);
                        }
                        MyCustomSpinnerAdap<MandiSpinnerObj> stateAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, stateLst);
                        spState.setAdapter(stateAdap);

                        distLst = new ArrayList<>();
                        distSpinnerObj = new MandiSpinnerObj();
                        distSpinnerObj.valueInEnglish = "DISTRICT";
                        if (mHashMap != null) {
                            distSpinnerObj.valueInLocale = mHashMap.get("DISTRICT".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
                            distLst.add(0, distSpinnerObj);
                        } else {
                            distSpinnerObj.valueInLocale = "DISTRICT";
                            distLst.add(0, distSpinnerObj);
                        }
                        MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
                        spDistrict.setAdapter(distcAdap);

                        mandiLst = new ArrayList<>();
                        mandiSpinnerObj = new MandiSpinnerObj();
                        mandiSpinnerObj.valueInEnglish = "MANDI";
                        if (mHashMap != null) {
                            mandiSpinnerObj.valueInLocale = mHashMap.get("MANDI".toLowerCase()) == null ? "MANDI" : mHashMap.get("MANDI".toLowerCase()).toUpperCase(savedLocale);
                            mandiLst.add(0, mandiSpinnerObj);
                        } else {
                            mandiSpinnerObj.valueInLocale = "MANDI";
                            mandiLst.add(0, mandiSpinnerObj);
                        }
                        MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
                        spMandi.setAdapter(mandiAdap);
                        // Hiding the image and restoring the "COMMODITY" label makes validation
                        // demand a new commodity for the new source.
                        imgCommodView.setVisibility(View.GONE);
                        if (mHashMap != null) {
                            txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
                        } else {
                            txtCommodName.setText("COMMODITY");
                        }
                    }
                    // Position 2 hides the state row; every other real source shows it.
                    if (position == 2 && ltSelectState != null) {
                        // hide spinner...
                        ltSelectState.setVisibility(View.GONE);
                    } else {
                        ltSelectState.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.spKisanState:
                // A new state fetches districts for the English state value and commodity; a state
                // equal to the snapshot's name reloads the saved district list and position
                // instead.
                if (spState.getSelectedItemPosition() > 0) {
                    if (!mSearchMandiParceable.stateName.equalsIgnoreCase(spState.getSelectedItem().toString())) {
                        MandiSpinnerObj stateSpinObj = (MandiSpinnerObj) spState.getSelectedItem();
                        int servicPos = spSelectServ.getSelectedItemPosition();
                        if (servicPos > 0) {
                            UtilsMethods.StringWithTag serviceTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicPos);
                            String serviceSourceId = Integer.toString(serviceTag.key);
                            // The commodity check reads the label text, which only fails when the
                            // label is blank.
                            if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                getDistrictByCommodity(serviceSourceId, stateSpinObj.getValueInEnglish(), mandiCommodName);
                            } else {
                                lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
                            }
                        } else {
                            lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // set value from parceable...
                        if (mSearchMandiParceable.districtList != null) {
                            distLst = (ArrayList<MandiSpinnerObj>) mSearchMandiParceable.districtList.clone();
                            MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
                            spDistrict.setAdapter(distcAdap);
                            spDistrict.setSelection(mSearchMandiParceable.distPos);
                        }
                    }
                } else {
                    // With the state placeholder chosen, the district list drops back to its
                    // placeholder alone.
                    distLst = new ArrayList<>();
                    distSpinnerObj = new MandiSpinnerObj();
                    distSpinnerObj.valueInEnglish = "DISTRICT";
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = mHashMap.get("DISTRICT".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
                        distLst.add(0, distSpinnerObj);
                    } else {
                        distSpinnerObj.valueInLocale = "DISTRICT";
                        distLst.add(0, distSpinnerObj);
                    }
                    MyCustomSpinnerAdap<MandiSpinnerObj> distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
                    spDistrict.setAdapter(distcAdap);
                }
                break;
            case R.id.spDistrict:
                // A new district fetches mandis: source position 2 sends "0" for the state, other
                // sources need a chosen state first; a district equal to the snapshot's reloads
                // the saved mandi list and position.
                if (spDistrict.getSelectedItemPosition() > 0) {
                    if (!mSearchMandiParceable.distName.equalsIgnoreCase(spDistrict.getSelectedItem().toString())) {
                        MandiSpinnerObj mandiDistSpinObj = (MandiSpinnerObj) spDistrict.getSelectedItem();
                        if (spSelectServ.getSelectedItemPosition() > 0) {
                            int servicePos = spSelectServ.getSelectedItemPosition();
                            // Reads the row at the current source position again to get its key,
                            // the same source the check above used.
                            UtilsMethods.StringWithTag serviceTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(spSelectServ.getSelectedItemPosition());
                            String serviceSourceId = Integer.toString(serviceTag.key);
                            if (servicePos == 2) {
                                if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                    getMandi(serviceSourceId, mandiCommodName, "0", mandiDistSpinObj.getValueInEnglish());
                                } else {
                                    lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
                                }
                            } else {
                                int statePos = spState.getSelectedItemPosition();
                                if (statePos > 0) {
                                    MandiSpinnerObj mandiStateSpinObj = (MandiSpinnerObj) spState.getSelectedItem();
                                    if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                        getMandi(serviceSourceId, mandiCommodName, mandiStateSpinObj.getValueInEnglish(), mandiDistSpinObj.getValueInEnglish());
                                    } else {
                                        lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    lanlaRel.getInstance().showToast(stateValid, Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (mSearchMandiParceable.mandiList != null) {
                            mandiLst = (ArrayList<MandiSpinnerObj>) mSearchMandiParceable.mandiList.clone();
                            MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
                            spMandi.setAdapter(mandiAdap);
                            spMandi.setSelection(mSearchMandiParceable.mandiPos);
                        }
                    }
                } else {
                    // With the district placeholder chosen, the mandi list falls back to its
                    // placeholder alone.
                    mandiLst = new ArrayList<>();
                    mandiSpinnerObj = new MandiSpinnerObj();
                    mandiSpinnerObj.valueInEnglish = "MANDI";
                    if (mHashMap != null) {
                        mandiSpinnerObj.valueInLocale = mHashMap.get("MANDI".toLowerCase()) == null ? "MANDI" : mHashMap.get("MANDI".toLowerCase()).toUpperCase(savedLocale);
                        mandiLst.add(0, mandiSpinnerObj);
                    } else {
                        mandiSpinnerObj.valueInLocale = "MANDI";
                        mandiLst.add(0, mandiSpinnerObj);
                    }
                    MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
                    spMandi.setAdapter(mandiAdap);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fetches the states that trade the commodity for a source; the JSON array response rebuilds
     * the state spinner, and a failed cast or parse is only printed.
     */
    private void getStateByCommodity(String sourceId, String commodityName) {
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateByCommodity(lanlaRel.getInstance().getUserTokenId().toString(), sourceId, commodityName), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                // onError dismisses the progress indicator and shows the server message as a
                // toast.
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    saveStateData((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the state list in place: placeholder first, then one row per non-empty response
     * value with the raw value kept for API calls and a localized upper-case form for display.
     * E.g. a response of three values, one of them blank, yields three rows: placeholder plus two
     * states.
     */
    private void saveStateData(JSONArray respArray) {
        stateLst.clear();
        stateSpinnerObj = new MandiSpinnerObj();
        stateSpinnerObj.valueInEnglish = "STATE";
        if (mHashMap != null) {
            stateSpinnerObj.valueInLocale = mHashMap.get("STATE".toLowerCase()) == null ? "STATE" : mHashMap.get("STATE".toLowerCase()).toUpperCase(savedLocale);
            stateLst.add(0, stateSpinnerObj);
        } else {
            stateSpinnerObj.valueInLocale = "STATE";
            stateLst.add(0, stateSpinnerObj);
        }
        for (int i = 0; i < respArray.length(); i++) {
            stateSpinnerObj = new MandiSpinnerObj();
            try {
                // Blank values are skipped for states only; the district and mandi builders keep
                // every value.
                if (!(respArray.get(i).toString()).equals("")) {
                    String value = respArray.get(i).toString();
                    stateSpinnerObj.valueInEnglish = value;
                    stateSpinnerObj.valueInLocale = value.toUpperCase(savedLocale);
                    if (mHashMap != null) {
                        // A label map entry, when present, replaces the plain upper-cased value
                        // for display.
                        stateSpinnerObj.valueInLocale = mHashMap.get(value.toLowerCase()) == null ? value.toUpperCase(savedLocale) : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    stateLst.add(stateSpinnerObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sorting the subList view reorders the backing list in place while leaving the
        // placeholder at index 0; with one row or fewer there is nothing to sort.
        if (stateLst.size() > 1)
            Collections.sort(stateLst.subList(1, stateLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));

        // A fresh adapter makes the spinner show the rebuilt list from its first row.
        MyCustomSpinnerAdap<MandiSpinnerObj> stateAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, stateLst);
        spState.setAdapter(stateAdap);
    }

    /**
     * Fetches districts for a source, state and commodity; the progress indicator is shown here
     * and dismissed on both success and error.
     */
    private void getDistrictByCommodity(String sourceId, String stateName, String commodityName) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictByCommodity(lanlaRel.getInstance().getUserTokenId().toString(), sourceId, stateName, commodityName), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    saveDistrictData((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same rebuild as saveStateData, but every value in the response is added, blanks included; a
     * non-string item is stored through its toString form.
     */
    private void saveDistrictData(JSONArray respArray) {
        distLst.clear();
        distSpinnerObj = new MandiSpinnerObj();
        distSpinnerObj.valueInEnglish = "DISTRICT";
        if (mHashMap != null) {
            distSpinnerObj.valueInLocale = mHashMap.get("DISTRICT".toLowerCase()) == null ? "DISTRICT" : mHashMap.get("DISTRICT".toLowerCase()).toUpperCase(savedLocale);
            distLst.add(0, distSpinnerObj);
        } else {
            distSpinnerObj.valueInLocale = "DISTRICT";
            distLst.add(0, distSpinnerObj);
        }
        for (int i = 0; i < respArray.length(); i++) {
            distSpinnerObj = new MandiSpinnerObj();
            try {
                String value = respArray.get(i).toString();
                distSpinnerObj.valueInEnglish = value;
                distSpinnerObj.valueInLocale = value.toUpperCase(savedLocale);
                if (mHashMap != null) {
                    distSpinnerObj.valueInLocale = mHashMap.get(value.toLowerCase()) == null ? value.toUpperCase(savedLocale) : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                }
                distLst.add(distSpinnerObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only rows after the placeholder are sorted, so position 0 keeps meaning "no district".
        if (distLst != null && distLst.size() > 1)
            Collections.sort(distLst.subList(1, distLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
        MyCustomSpinnerAdap<MandiSpinnerObj> disctAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, distLst);
        spDistrict.setAdapter(disctAdap);
    }

    /**
     * Fetches mandi names; note the parameter order here is commodity before state, unlike
     * getDistrictByCommodity.
     */
    private void getMandi(String sourceId, String commodityName, String stateName, String districtName) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getMandiNames(lanlaRel.getInstance().getUserTokenId().toString(), sourceId, commodityName, stateName, districtName), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    saveMandiNames((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the mandi list in place with the placeholder first, the raw value for API calls and
     * a localized upper-case label for display.
     */
    private void saveMandiNames(JSONArray respArray) {
        mandiLst.clear();
        mandiSpinnerObj = new MandiSpinnerObj();
        mandiSpinnerObj.valueInEnglish = "MANDI";
        if (mHashMap != null) {
            mandiSpinnerObj.valueInLocale = mHashMap.get("MANDI".toLowerCase()) == null ? "MANDI" : mHashMap.get("MANDI".toLowerCase()).toUpperCase(savedLocale);
            mandiLst.add(0, mandiSpinnerObj);
        } else {
            mandiSpinnerObj.valueInLocale = "MANDI";
            mandiLst.add(0, mandiSpinnerObj);
        }
        for (int i = 0; i < respArray.length(); i++) {
            mandiSpinnerObj = new MandiSpinnerObj();
            try {
                String value = respArray.get(i).toString();
                mandiSpinnerObj.valueInEnglish = value;
                mandiSpinnerObj.valueInLocale = value.toUpperCase(savedLocale);
                if (mHashMap != null) {
                    mandiSpinnerObj.valueInLocale = mHashMap.get(value.toLowerCase()) == null ? value.toUpperCase(savedLocale) : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                }
                mandiLst.add(mandiSpinnerObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sorting after the placeholder keeps position 0 as the "no mandi" row that validation
        // checks.
        if (mandiLst != null && mandiLst.size() > 1)
            Collections.sort(mandiLst.subList(1, mandiLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
        MyCustomSpinnerAdap<MandiSpinnerObj> mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(mContext, R.layout.spinner_myloc, mandiLst);
        spMandi.setAdapter(mandiAdap);
    }

    /**
     * Checks fields in a fixed order and shows the first missing one: source, commodity (via image
     * visibility), then for source position 2 district and mandi only, otherwise state, district
     * and mandi. E.g. position 2 with a district chosen but mandi at 0 shows mandiValid. Type
     * "Search" runs the search, "Add" posts the preference.
     */
    private void searchPostMandiDataValid(String type) {
        if (spSelectServ.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
        } else if (imgCommodView.getVisibility() == View.GONE) {
            lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
        } else if (spSelectServ.getSelectedItemPosition() == 2) {
            if (spDistrict.getSelectedItemPosition() == 0) {
                lanlaRel.getInstance().showToast(distValid, Toast.LENGTH_SHORT);
            } else if (spMandi.getSelectedItemPosition() == 0) {
                lanlaRel.getInstance().showToast(mandiValid, Toast.LENGTH_SHORT);
            } else {
                if (type.equals("Search")) {
                    searchMandiPriceData();
                } else if (type.equals("Add")) {
                    postMandiLocPreference();
                }
            }
        } else if (spState.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(stateValid, Toast.LENGTH_SHORT);
        } else if (spDistrict.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(distValid, Toast.LENGTH_SHORT);
        } else if (spMandi.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(mandiValid, Toast.LENGTH_SHORT);
        } else {
            if (type.equals("Search")) {
                searchMandiPriceData();
            } else if (type.equals("Add")) {
                postMandiLocPreference();
            }
        }
    }

    /**
     * Requests prices for the chosen source, district, mandi and English commodity name; the state
     * is not part of this request.
     */
    private void searchMandiPriceData() {
        int servicePos = spSelectServ.getSelectedItemPosition();
        UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);
        String sourceId = Integer.toString(servPosTag.key);
        MandiSpinnerObj distSelecSpinnerObj = (MandiSpinnerObj) spDistrict.getSelectedItem();
        MandiSpinnerObj mandiSelectSpinObj = (MandiSpinnerObj) spMandi.getSelectedItem();
        String commodityName = mandiCommodName;
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // Spinner rows hold the English values that go into the URL, and the localized text stays
        // display only.
        APIRequest.makeGetArrayObjectRequest(APIManager.searchMandiData(lanlaRel.getInstance().getUserTokenId(), sourceId, distSelecSpinnerObj.getValueInEnglish(), commodityName, mandiSelectSpinObj.getValueInEnglish()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                // On error the earlier results and the Add button are hidden, so a failed search
                // never leaves stale prices on screen.
                btnAddPref.setVisibility(View.GONE);
                rlMandiContents.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    saveSearchMandiResponse((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A response that cannot be cast or parsed also hides the results section.
                    btnAddPref.setVisibility(View.GONE);
                    rlMandiContents.setVisibility(View.GONE);
                }
                // The content view is logged for the commodity id after every response, even when
                // parsing failed.
                if (mMktCommodityObj != null && mMktCommodityObj.commodityId != null && !TextUtils.isEmpty(mMktCommodityObj.commodityId)) {
                    TrackingApi.getInstance().insertPageContentLog("6", mMktCommodityObj.commodityId, lanlaRel.getInstance().getUserTokenId());
                }


            }
        });
    }

    /**
     * Turns each response object into a MktDataPrefObj: JSON null becomes a single space (empty
     * for quantity), district and commodity are upper-cased. get throws JSONException for a
     * missing key, which drops that whole record, so a response with one incomplete object yields
     * one fewer page.
     */
    private void saveSearchMandiResponse(JSONArray respArray) {
        mSearchRecordList.clear();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mktJson = respArray.getJSONObject(i);
                MktDataPrefObj mPrefObj = new MktDataPrefObj();
                mPrefObj.imageNameUrl = JSONObject.NULL.equals(mktJson.get(MANDI_IMAGE_NAME)) ? " " : mktJson.getString(MANDI_IMAGE_NAME);
                mPrefObj.districtName = JSONObject.NULL.equals(mktJson.get(MANDI_DISTRICT_NAME)) ? " " : mktJson.getString(MANDI_DISTRICT_NAME).toUpperCase();
                mPrefObj.commodityName = JSONObject.NULL.equals(mktJson.get(MANDI_COMMODITY_NAME)) ? " " : mktJson.getString(MANDI_COMMODITY_NAME).toUpperCase();
                mPrefObj.mandiName = JSONObject.NULL.equals(mktJson.get(MANDI_NAME)) ? " " : mktJson.getString(MANDI_NAME);
                mPrefObj.minPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MIN_PRICE)) ? " " : mktJson.getString(MANDI_MIN_PRICE);
                mPrefObj.maxPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MAX_PRICE)) ? " " : mktJson.getString(MANDI_MAX_PRICE);
                mPrefObj.quantity = JSONObject.NULL.equals(mktJson.get(MANDI_QUANTITY)) ? "" : mktJson.getString(MANDI_QUANTITY);
                mPrefObj.date = JSONObject.NULL.equals(mktJson.get(MANDI_DATA_DATE)) ? " " : mktJson.getString(MANDI_DATA_DATE);
                mPrefObj.mktSource = JSONObject.NULL.equals(mktJson.get(MANDI_SERVICE_SOURCE)) ? " " : mktJson.getString(MANDI_SERVICE_SOURCE);
                mPrefObj.modalPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MODAL_PRICE)) ? " " : mktJson.getString(MANDI_MODAL_PRICE);
                // The header is written for every record, so after the loop it shows the last
                // parsed record's district and crop.
                txtDistName.setText(mPrefObj.districtName.toString());
                txtCropName.setText(mPrefObj.commodityName.toString());
                mSearchRecordList.add(mPrefObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // New results start at their first page; the saved page is only for a restore.
        mSearchMandiParceable.viewPagerPageIndex = 0;
        // Rebuilds the pager from the new records, at page 0 because of the reset above.
        setupSearchData();
    }

    /**
     * Shows results when records exist: creates the adapter, in landscape hooks image height
     * measuring, sets pager and dots at the snapshot's page, and loads that page's image. An empty
     * list hides the results and the Add button.
     */
    private void setupSearchData() {
        int prevSavedPos = 0;
        if (mSearchRecordList != null && mSearchRecordList.size() != 0) {
            rlMandiContents.setVisibility(View.VISIBLE);
            btnAddPref.setVisibility(View.VISIBLE);
            mktDataListSize = mSearchRecordList.size();
            // A new adapter per search ensures the pager shows exactly the current
            // mSearchRecordList.
            mAdapter = new PagerAdapMandiPrice(mContext, mSearchRecordList);
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                // The adapter's callback delivers an int height; the large image height becomes
                // that value plus margin_10 plus the dot row and spinner block heights, each read
                // once by a layout listener that removes itself on its first call.
                mAdapter.setCallback(new Callback() {
                    private int heightImg = 0, heightdots = 0;

                    @Override
                    public void onCallback(Object callback) {
                        LinearLayout ltSpinnerContents = (LinearLayout) findViewById(R.id.ltSpinnerContent);
                        LinearLayout ltViewPagerDots = (LinearLayout) findViewById(R.id.viewPagerCountDots);
                        ViewTreeObserver vto1 = ltSpinnerContents.getViewTreeObserver();
                        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Below API level 16 only the older removeGlobalOnLayoutListener
                                // name exists, so the call is chosen by SDK level.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ltSpinnerContents.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    ltSpinnerContents.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                heightImg = ltSpinnerContents.getMeasuredHeight();
                                System.out.println("height image = " + Integer.toString(heightImg));
                            }
                        });
                        ViewTreeObserver vto2 = ltViewPagerDots.getViewTreeObserver();
                        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ltViewPagerDots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    ltViewPagerDots.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                heightdots = ltViewPagerDots.getMeasuredHeight();
                                System.out.println("height dots = " + Integer.toString(heightdots));
                                // The sum uses whatever heightImg holds when the dot listener
                                // runs; e.g. callback 300, margin 10, dots 20 and spinners 200
                                // gives 530. It is stored so changeCommodityImage can reapply it
                                // on later page changes.
                                commodImageViewHeight = ((int) callback) + ((int) mContext.getResources().getDimension(R.dimen.margin_10) + heightdots + heightImg);
                                imgCommoditySearch.getLayoutParams().height = ((int) callback) + ((int) mContext.getResources().getDimension(R.dimen.margin_10) + heightdots + heightImg);
                            }
                        });
                    }
                });
                viewCustomPager.setAdapter(mAdapter);
                // Both branches leave prevSavedPos equal to the saved page index, so the image
                // matches the page opened.
                if (mSearchMandiParceable.viewPagerPageIndex != 0) {
                    setUiPageViewController(mSearchMandiParceable.viewPagerPageIndex);
                    viewCustomPager.setCurrentItem(mSearchMandiParceable.viewPagerPageIndex);
                    prevSavedPos = mSearchMandiParceable.viewPagerPageIndex;
                } else {
                    setUiPageViewController(0);
                    viewCustomPager.setCurrentItem(0);
                    prevSavedPos = mSearchMandiParceable.viewPagerPageIndex;
                }
            } else {
                // Portrait follows the same page selection rules without the height measuring.
                viewPager.setAdapter(mAdapter);
                if (mSearchMandiParceable.viewPagerPageIndex != 0) {
                    setUiPageViewController(mSearchMandiParceable.viewPagerPageIndex);
                    viewPager.setCurrentItem(mSearchMandiParceable.viewPagerPageIndex);
                    prevSavedPos = mSearchMandiParceable.viewPagerPageIndex;
                } else {
                    setUiPageViewController(0);
                    viewPager.setCurrentItem(0);
                    prevSavedPos = mSearchMandiParceable.viewPagerPageIndex;
                }
            }
            // The page's image is loaded directly because setCurrentItem does not report a page to
            // onPageSelected when it is already current.
            String imgUrl = mAdapter.getCommodityImage(prevSavedPos);
            changeCommodityImage(imgUrl);
        } else {
            rlMandiContents.setVisibility(View.GONE);
            btnAddPref.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the dot row with one dot per record and highlights pos; a pos beyond the last dot
     * falls back to 0, e.g. 4 records with saved page 6 highlight dot 0. It is only called with a
     * non-empty list, so dots[pos] always exists.
     */
    private void setUiPageViewController(int pos) {
        dotsCount = mktDataListSize;
        if (pos >= dotsCount)
            pos = 0;
        dots = new ImageView[dotsCount];
        pager_indicator.removeAllViewsInLayout();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the dot spacing does not scale with screen density.
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }
        dots[pos].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));
    }

    /**
     * Zero until the landscape layout listener measures it; while it is zero the large image keeps
     * its layout height.
     */
    private int commodImageViewHeight = 0;

    /**
     * Loads a record's commodity image into the large view, first reapplying the measured
     * landscape height because the layout can reset it; memory caching is skipped, with a loading
     * placeholder and a fallback image on error.
     */
    public void changeCommodityImage(String imgUrl) {
        Uri commodityUri = Uri.parse(imgUrl);
        try {
            if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
                if (commodImageViewHeight != 0) {
                    imgCommoditySearch.getLayoutParams().height = commodImageViewHeight;
                }
            }
            Glide.with(mContext).load(commodityUri).dontAnimate().skipMemoryCache(true).placeholder(R.drawable
                    .loading_icon).error(R.drawable.no_image).into(imgCommoditySearch);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the preference request body from the current selections: source id as a string,
     * commodity id, the English commodity name under two keys, district and mandi values, and
     * three fixed ids. A JSONException is only printed, so the body may be partly filled.
     */
    private JSONObject getPrefJSONObj() {
        JSONObject reqObj = new JSONObject();
        try {
            int servicePos = spSelectServ.getSelectedItemPosition();
            UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);
            MandiSpinnerObj selectedItem = (MandiSpinnerObj) spState.getSelectedItem();
            MandiSpinnerObj distSelecSpinnerObj = (MandiSpinnerObj) spDistrict.getSelectedItem();
            MandiSpinnerObj mandiSelectSpinObj = (MandiSpinnerObj) spMandi.getSelectedItem();
            reqObj.put("ServiceSource_ID", Integer.toString(servPosTag.key));
            reqObj.put("CommodityId", mMktCommodityObj.commodityId);
            reqObj.put("commodityname", mandiCommodName);
            reqObj.put("CommodityRealName", mandiCommodName);
            reqObj.put("LocationName", distSelecSpinnerObj.getValueInEnglish());
            reqObj.put("MarketName", mandiSelectSpinObj.getValueInEnglish());
            reqObj.put("PackageMaster_ID", "0");
            reqObj.put("ProductMaster_ID", "1");
            reqObj.put("ServiceType_ID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqObj;
    }

    /**
     * Posts the preference; on a "true" result it shows the success dialog, deletes locally stored
     * mandi data, and when that delete reports success, raises the mandi network call flag.
     */
    private void postMandiLocPreference() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostJsonObjectRequest(APIManager.addMktLocPref(lanlaRel.getInstance().getUserTokenId()), getPrefJSONObj(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                JSONObject object = (JSONObject) response;
                try {
                    // The comparison is with the string "true", so it matches only when the result
                    // field holds that string.
                    if (object.get("result").equals("true")) {
                        showSuccessDialog();
                        boolean isDeleted = DatabaseHelper.getInstance(mContext).deleteMandiData();
                        if (isDeleted) {
                            lanlaRel.updateMandiNetworkCallFlag(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the success dialog at 80% of screen width in portrait and 62% in landscape, e.g. 1000
     * px gives 800 or 620. The orientation is locked to the current one while it is shown, and on
     * dismissal the sensor is allowed to rotate again only when system auto-rotate is on.
     */
    private void showSuccessDialog() {
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        DialogPlus successDialog;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            successDialog = DialogPlus.newDialog(mContext).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.success_dialog)).setCancelable(true).setGravity(Gravity.CENTER).setContentWidth(screenWidth - (int) (0.20 * screenWidth))
                    .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // The system auto-rotate setting is read with default 0, so the
                            // orientation is unlocked only when it is explicitly on.
                            if (Settings.System.getInt(mContext.getContentResolver(), "accelerometer_rotation", 0) == 1) // Check if auto rotate is on or off
                            {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in).setOutAnimation(R.anim.fade_out).create();
        else
            successDialog = DialogPlus.newDialog(mContext).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(R.layout.success_dialog)).setCancelable(true).setGravity(Gravity.CENTER).setContentWidth(screenWidth - (int) (0.38 * screenWidth))
                    .setOnDismissListener(new com.orhanobut.dialogplus.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            if (Settings.System.getInt(mContext.getContentResolver(), "accelerometer_rotation", 0) == 1) // Check if auto rotate is on or off
                            {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in).setOutAnimation(R.anim.fade_out).create();
        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        successDialog.show();
        // The dialog's views exist only after show, so lookups and label setup follow it.
        TextView txtDialogHeader = (TextView) successDialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(mediumFont);
        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(regularFont);
        // A final reference lets both click handlers dismiss the same dialog.
        final DialogPlus plus = successDialog;
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        // The English sentence doubles as the lookup key for its translation.
        String prefText = "Preferences has been added successfully";
        if (mHashMap != null) {
            prefText = mHashMap.get(prefText.toLowerCase()) == null ? prefText : mHashMap.get(prefText.toLowerCase());
            successLabel.setText(prefText);
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
        } else {
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing via the cancel icon only dismisses, leaving the form and results as they
                // were.
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming resets the form and closes the screen after dismissing the dialog.
                plus.dismiss();
                spSelectServ.setSelection(0);
                spState.setSelection(0);
                spDistrict.setSelection(0);
                spMandi.setSelection(0);
                if (mHashMap != null) {
                    txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
                } else {
                    txtCommodName.setText("COMMODITY");
                }
                imgCommodView.setVisibility(View.GONE);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public void refreshFunction() {
        spSelectServ.setSelection(0);
        spState.setSelection(0);
        spDistrict.setSelection(0);
        spMandi.setSelection(0);
        if (mHashMap != null) {
            txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
        } else {
            txtCommodName.setText("COMMODITY");
        }
        imgCommodView.setVisibility(View.GONE);
        rlMandiContents.setVisibility(View.GONE);
        btnAddPref.setVisibility(View.GONE);
        // Clearing the records in place keeps the list object the adapter was built from.
        mSearchRecordList.clear();

    }

    /**
     * Loads the commodity image into the small view beside the commodity label, with the same
     * Glide options as changeCommodityImage.
     */
    private void setImageToView(Uri commodityUri) {
        try {
            Glide.with(mContext).load(commodityUri).dontAnimate().skipMemoryCache(true).placeholder(R.drawable
                    .loading_icon).error(R.drawable.no_image).into(imgCommodView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the advertisement pager: landscape first resizes its container; then, only when the
     * module map exists, the cached ads are filtered for this module and bound to the pager
     * through AdvComponent.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("2"));
            mAdapterAdv = new PagerAdvertisement(SearchMandiPriceActivity.this, mList);
            new AdvComponent(SearchMandiPriceActivity.this, vAddNotif, mAdapterAdv);
        }
    }
}
