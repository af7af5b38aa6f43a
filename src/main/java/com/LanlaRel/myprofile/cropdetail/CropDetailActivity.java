/*
 * Shows the signed-in user's crop records in a vertical list and loads the lookup lists that
 * describe a crop: period, season, area unit and crop name. On first creation it fires four
 * independent requests for those lookup lists, then reads the records from a local database cache,
 * or from the server when no cached string exists. Each lookup list gets its labels translated
 * through the locale map, is sorted, and is posted as a sticky EventBus event. On recreation the
 * records come back from a saved parcelable instead, and the lookup lists are not requested again.
 * A pull from the server can also come from the refresh callback, which clears the cache first, or
 * from a global flag checked in onResume.
 */
package com.LanlaRel.myprofile.cropdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.myprofilemodule.CropDetailRecylAdapter;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.ProfileCompletionMethods;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.CropDetailsData;
import com.LanlaRel.managers.events.myprofilemodule.CropAreaUnitEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropNameListEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropPeriodEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropSeasonEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail.CropDetailParceable;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail.CropDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity with the navigation drawer; it also acts as the callback passed to each
 * CropDetailRecylAdapter and as a connectivity listener.
 */
public class CropDetailActivity extends DrawerActivity implements ComnCropNetwCall, ConnectivityReceiver.ConnectivityReceiverListener {
    RecyclerView recylCropView;
    Button btnAddCrop;
    TextView txtCropDetailHeader;
    LinearLayoutManager llm;
    PagerAdvertisement mAdapterAdv;
    CropDetailRecylAdapter mRecordsAdap;
    Context mContext;

    //Fonts
    Typeface boldFont, mediumFont, regularFont;

    //Advertisement
    RelativeLayout rlAdvertise;
    private ViewPagerCustomDuration vAddNotif;
    private ArrayList<Integer> mAdvRecordsList;

    //Locale Changes
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Case-insensitive by default, but replaced wholesale by the app's locale map when one exists;
     * all lookups below use lower-cased English labels as keys, so they work either way.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    //Model Class Objects
    ArrayList<CropDetailsObj> cropRecordList = new ArrayList<>();
    /**
     * Period and season lists keep a placeholder with tag -1 at index 0; the unit list has no
     * placeholder.
     */
    ArrayList<UtilsMethods.StringWithTag> cropPeriodList = new ArrayList<>(), cropSeasonList = new ArrayList<>(), cropUnitsList = new ArrayList<>();
    ArrayList<LocaleSpinnerObj> cropsNamesList = new ArrayList<>();
    /**
     * Holds the record list across activity recreation; it is refilled in onSaveInstanceState and
     * replaced in getDetailsFromSavedInstance.
     */
    CropDetailParceable mCropParceable = new CropDetailParceable();
    /**
     * Refreshed from ConnectivityReceiver before the add-crop action and a refresh, and also
     * pushed in by onNetworkConnectionChanged.
     */
    Boolean isConnected = false;
    /**
     * Orientation captured once in onCreate; setUpAdvertiseSection reads it to decide on the
     * landscape layout tweaks.
     */
    int display_mode = -1;

    //Local Keys
    private final String ID = "Id", CROP_CUST_ID = "custId", USER_MOBILE = "mobileNo", CROP_PERIOD = "period", CROP_PERIOD_NAME = "periodName"
            ;
    /**
     * More crop-record keys; the unit and sowing-date strings are read with getString, so a record
     * without them is dropped during parsing.
     */
    private final String CROP_SEASON_ID = "seasonId", CROP_SEASON_NAME = "seasonName", CROP_NAME = "crop",
            CROP_ID = "cropId",
            CROP_AREA = "area", CROP_AREA_UNIT = "areaUnit", CROP_AREA_UNIT_ID = "areaUnitId", CROP_PRODUCTIVITY = "productivity",
            CROP_PRODUCTIVITY_UNIT = "productivityUnit", CROP_PRODUCTIVITY_UNIT_ID = "productivityUnitId", CROP_SOWING_DATE = "sowing_date"
            ;
    /**
     * Keys for the lookup responses; CROP_PERIOD_VAL shares the text "period" with CROP_PERIOD but
     * is read from the period list response, not the record response.
     */
    private final String CROP_PERIOD_ID = "periodId", CROP_PERIOD_VAL = "period", MASTER_SEASON_ID = "mstId", MASTER_SEASON_VALUE = "value", MASTER_UNIT_NAME = "MasterName", MASTER_UNIT_ID = "MasterId", CROP_CATEG_ID = "categoryId", CROP_NAME_VAL = "cropName";

    //Local Key For Rotation Handling
    private final String CROP_RECORD_PARCEABLE = "cropRecordParceable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the drawer setup and before any findViewById call, since every
        // view lookup here depends on it.
        setContentView(R.layout.activity_crop_detail);
        super.onCreateDrawer();
        mContext = this;
        // One of the Configuration.ORIENTATION_* values; only ORIENTATION_LANDSCAPE changes the ad
        // setup.
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        // Three typefaces loaded from assets; only bold and regular are applied on this screen.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // Set Up Screen Header
        txtCropDetailHeader = (TextView) findViewById(R.id.txtCropDetailHeader);
        txtCropDetailHeader.setTypeface(boldFont);

        //Setting Up Screen Button Text
        btnAddCrop = (Button) findViewById(R.id.btnAddCrop);
        btnAddCrop.setTypeface(regularFont);
        btnAddCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at click time, so AddCropActivity opens only when a
                // connection is reported now.
                isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    Intent addCropIntent = new Intent(mContext, AddCropActivity.class);
                    startActivity(addCropIntent);
                } else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
                }
            }
        });

        //Setting Labels To Locale
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // savedLocale is only set when a saved language exists; it is the locale used for
            // every upper-casing of a translated label.
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        // Without a localized map the header and button keep the text from the layout.
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // Lookup key is the lower-cased English label, e.g. "Crop Detail" becomes "crop
            // detail"; a hit is upper-cased in the saved locale, a miss shows the fixed "CROP
            // DETAIL".
            txtCropDetailHeader.setText(mHashMap.get("Crop Detail".toLowerCase()) == null ? "CROP DETAIL" : mHashMap.get("Crop Detail".toLowerCase()).toUpperCase(savedLocale));
            btnAddCrop.setText(mHashMap.get("Add Crop Detail".toLowerCase()) == null ? "Add Crop Detail" : mHashMap.get("Add Crop Detail".toLowerCase()).toUpperCase(savedLocale));
        }
        // Put data into Recycler view
        recylCropView = (RecyclerView) findViewById(R.id.recylCropView);
        // With nested scrolling off, the list does not take part in nested scroll handling with a
        // scrolling parent.
        recylCropView.setNestedScrollingEnabled(false);
        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylCropView.setLayoutManager(llm);

        // A null bundle means first creation: page-view logging and all network or database
        // loading happen only then. A recreation restores the records alone.
        if (savedInstanceState == null) {
            //Get List From server And Master Data
            //Calling Funtion to Save Analytics When Screen Opens First Time
            TrackingApi.getInstance().insertPageLog("CRM/GetCropDetail", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/GetCropDetail");

            getCropDetailsFromDbServer();
        } else {
            getDetailsFromSavedInstance(savedInstanceState);
        }
        // Runs on both paths, so the ad pager is rebuilt after every recreation.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The parcelable gets its own shallow copy of the list, so later clears of cropRecordList
        // do not empty what was saved.
        mCropParceable.cropRecordList = (ArrayList<CropDetailsObj>) cropRecordList.clone();
        outState.putParcelable(CROP_RECORD_PARCEABLE, mCropParceable);
    }

    // Method to Get Crop Detail From Server and DB
    private void getCropDetailsFromDbServer() {
        //Getting List Of Crop Period From Server
        getCropPeriod();

        //Getting List Of Crop Season From Server
        getCropSeason();

        //Get Crop Units From Master Data
        getCropUnitsFromMasterData();

        //Get Crop List From Server
        getCropListFromServer();

        // The four lookup requests above are asynchronous and unordered; the records are resolved
        // next, independently of them. A cached row with a null string, or no row at all, falls
        // back to the server. A cached string that is not valid JSON is only logged and the list
        // is left as it was.
        CropDetailsData mCropDbData = DatabaseHelper.getInstance(mContext).getFromCropTable();
        if (mCropDbData != null) {
            String mCropDbDataStr = mCropDbData.cropData;

            if (mCropDbDataStr == null) {
                getCropDetailFromServer();
            } else {
                try {
                    JSONArray cropDataArray = new JSONArray(mCropDbDataStr);
                    saveCropDataArray(cropDataArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            getCropDetailFromServer();
        }
    }

    // Get Details From Saved Instance State For Rotation Handling
    private void getDetailsFromSavedInstance(Bundle savedInstance) {
        // Reads back the parcelable written by onSaveInstanceState under the same key.
        CropDetailParceable cropParceable = savedInstance.getParcelable(CROP_RECORD_PARCEABLE);
        mCropParceable = cropParceable;
        cropRecordList.clear();
        // The field is pointed at a fresh clone rather than sharing the parcelable's list, and a
        // new adapter is bound to that clone.
        cropRecordList = (ArrayList<CropDetailsObj>) cropParceable.cropRecordList.clone();
        mRecordsAdap = new CropDetailRecylAdapter(mContext, cropRecordList, this);
        recylCropView.setAdapter(mRecordsAdap);
    }

    /**
     * Part of ComnCropNetwCall; also called from onResume and, through getCropDetailsFromDbServer,
     * from onCreate and refreshFunction.
     */
    @Override
    public void getCropDetailFromServer() {
        // The progress dialog shown here is dismissed in every path of the listener, including the
        // exception path.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.VolleyResponseListener mCropDetailListener = new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    CropDetailsData mCropDetailsData = new CropDetailsData();
                    // The raw response text is cached before parsing, so the next fresh open reads
                    // it from the database instead of the server; createdDate is stored empty.
                    mCropDetailsData.cropData = response.toString();
                    mCropDetailsData.createdDate = "";
                    DatabaseHelper.getInstance(mContext).addOrUpdateCropDetailsTable(mCropDetailsData);

                    // A response that is not a JSONArray throws ClassCastException here, which the
                    // catch below only logs after dismissing progress.
                    JSONArray CropDetailArray = (JSONArray) response;
                    saveCropDataArray(CropDetailArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        };
        APIRequest.makeGetArrayObjectRequest(APIManager.getCropDetails(lanlaRel.getInstance().getUserTokenId(), 0), mCropDetailListener);
    }

    /**
     * Parses each array element into a CropDetailsObj and rebinds a new adapter over
     * cropRecordList. An element that fails to parse is skipped and the rest are kept.
     */
    public void saveCropDataArray(JSONArray respArray) {
        // An empty response empties cropRecordList and the shown records, clears the CROP
        // completion flag and tells the user.
        if (respArray.length() > 0) {
            cropRecordList.clear();
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject mJsonObj = respArray.getJSONObject(i);
                    CropDetailsObj mCropDetailObj = new CropDetailsObj();

                    // Only the first record decides the completion flag: a nonzero Id sets CROP to
                    // true, while an Id of 0 leaves the flag as it was. The flag is set to false
                    // only in the empty-array branch below.
                    if (i == 0) {
                        if (mJsonObj.optInt(ID) != 0) {
                            ProfileCompletionMethods.updateSharedPref("CROP", true);
                        }
                    }

                    // optInt yields 0 for a missing or non-numeric key, so numeric fields never
                    // stop a record from being added.
                    mCropDetailObj.id = mJsonObj.optInt(ID);
                    mCropDetailObj.custId = mJsonObj.optInt(CROP_CUST_ID);
                    mCropDetailObj.period = mJsonObj.optInt(CROP_PERIOD);
                    mCropDetailObj.seasonId = mJsonObj.optInt(CROP_SEASON_ID);
                    mCropDetailObj.cropId = mJsonObj.optInt(CROP_ID);
                    mCropDetailObj.area = mJsonObj.optInt(CROP_AREA);
                    mCropDetailObj.areaUnitId = mJsonObj.optInt(CROP_AREA_UNIT_ID);
                    mCropDetailObj.productivity = mJsonObj.optInt(CROP_PRODUCTIVITY);
                    mCropDetailObj.productivityUnitId = mJsonObj.optInt(CROP_PRODUCTIVITY_UNIT_ID);
                    // getString is evaluated before checkJSONObject, so a missing key throws
                    // JSONException and the whole record is dropped at the catch; otherwise the
                    // checkJSONObject result chooses between "" and the string.
                    mCropDetailObj.periodName = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_PERIOD_NAME)) ? "" : mJsonObj.getString(CROP_PERIOD_NAME);
                    mCropDetailObj.userMobile = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(USER_MOBILE)) ? "" : mJsonObj.getString(USER_MOBILE);
                    mCropDetailObj.seasonName = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_SEASON_NAME)) ? "" : mJsonObj.getString(CROP_SEASON_NAME);
                    mCropDetailObj.crop = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_NAME)) ? "" : mJsonObj.getString(CROP_NAME);
                    // Both unit names are additionally passed through removeSpecialCharFromString
                    // before being stored.
                    mCropDetailObj.areaUnit = UtilsMethods.removeSpecialCharFromString(UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_AREA_UNIT)) ? "" : mJsonObj.getString(CROP_AREA_UNIT));
                    mCropDetailObj.productivityUnit = UtilsMethods.removeSpecialCharFromString(UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_PRODUCTIVITY_UNIT)) ? "" : mJsonObj.getString(CROP_PRODUCTIVITY_UNIT));
                    mCropDetailObj.sowing_date = UtilsMethods.checkJSONObject(mJsonObj, mJsonObj.getString(CROP_SOWING_DATE)) ? "" : mJsonObj.getString(CROP_SOWING_DATE);

                    cropRecordList.add(mCropDetailObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is created on every parse instead of notifying the old one, so the
            // list view always shows exactly the current cropRecordList.
            mRecordsAdap = new CropDetailRecylAdapter(mContext, cropRecordList, this);
            recylCropView.setAdapter(mRecordsAdap);

        } else {
            cropRecordList.clear();
            mRecordsAdap = new CropDetailRecylAdapter(mContext, cropRecordList, this);
            recylCropView.setAdapter(mRecordsAdap);
            ProfileCompletionMethods.updateSharedPref("CROP", false);
            lanlaRel.getInstance().showToast("No Records Found", Toast.LENGTH_LONG);
        }
    }

    private void getCropPeriod() {
        // Lookup failures dismiss any progress dialog and toast the server message; they do not
        // stop the other requests.
        APIRequest.VolleyResponseListener mCropPeriodListener = new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray CropPeriodArray = (JSONArray) response;
                    saveCropPeriodArray(CropPeriodArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        };
        // The period list is requested with the user's token; the response goes to
        // saveCropPeriodArray on the main flow.
        APIRequest.makeGetArrayObjectRequest(APIManager.getCropPeriod(lanlaRel.getInstance().getUserTokenId()), mCropPeriodListener);
    }

    /**
     * An empty response keeps the previous list and posts no event, so subscribers keep whatever
     * sticky list they last received.
     */
    private void saveCropPeriodArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            cropPeriodList.clear();
            if (mHashMap != null) {
                // Placeholder with tag -1 is inserted first so the spinner's first row is the
                // "PERIOD" prompt, translated when the map has it.
                cropPeriodList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Period".toLowerCase()) == null ? "PERIOD" : mHashMap.get("Period".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                cropPeriodList.add(0, new UtilsMethods.StringWithTag(-1, "PERIOD"));
            }
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject cropPeriodObj = respArray.getJSONObject(i);
                    // A missing id or value throws and only that entry is skipped.
                    int key = cropPeriodObj.getInt(CROP_PERIOD_ID);
                    String value = cropPeriodObj.getString(CROP_PERIOD_VAL);

                    // Server text is translated only on a map hit: if "Current" arrives and the
                    // map has "current", the entry becomes that translation upper-cased; on a miss
                    // "Current" stays unchanged, not upper-cased.
                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }

                    cropPeriodList.add(new UtilsMethods.StringWithTag(key, value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sort everything after the leading placeholder entry
            if (cropPeriodList != null && cropPeriodList.size() > 1) {
                // Sorting the subList from index 1 reorders the backing list in place while
                // leaving the placeholder first; with 4 items, indices 1 to 3 are sorted.
                Collections.sort(cropPeriodList.subList(1, cropPeriodList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Posted as a sticky event, so the latest list is delivered even to subscribers that
            // register after this call.
            EventBus.getDefault().postSticky(new CropPeriodEvent(cropPeriodList));
        }
    }

    private void getCropSeason() {
        // Same error handling as the period request.
        APIRequest.VolleyResponseListener mCropSeasonListener = new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray CropSeasonArray = (JSONArray) response;
                    saveCropSeasonArray(CropSeasonArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        };
        APIRequest.makeGetArrayObjectRequest(APIManager.getCropSeasons(lanlaRel.getInstance().getUserTokenId()), mCropSeasonListener);
    }

    /**
     * Same pattern as the period list, with a "SEASON" placeholder and keys mstId and value.
     */
    private void saveCropSeasonArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            cropSeasonList.clear();
            if (mHashMap != null) {
                cropSeasonList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Season".toLowerCase()) == null ? "SEASON" : mHashMap.get("Season".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                cropSeasonList.add(0, new UtilsMethods.StringWithTag(-1, "SEASON"));
            }
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject cropSeasonObj = respArray.getJSONObject(i);
                    int key = cropSeasonObj.getInt(MASTER_SEASON_ID);
                    String value = cropSeasonObj.getString(MASTER_SEASON_VALUE);

                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    cropSeasonList.add(new UtilsMethods.StringWithTag(key, value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Placeholder at index 0 is excluded from the sort, as with periods.
            if (cropSeasonList != null && cropSeasonList.size() > 1) {
                Collections.sort(cropSeasonList.subList(1, cropSeasonList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            // Sticky like the period event; a later successful call replaces the delivered list.
            EventBus.getDefault().postSticky(new CropSeasonEvent(cropSeasonList));

        }
    }

    private void getCropUnitsFromMasterData() {
        APIRequest.VolleyResponseListener mCropSeasonListener = new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray CropUnitsArray = (JSONArray) response;
                    saveCropUnitsArray(CropUnitsArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        };
        // Unit list is fetched with a fixed argument and, unlike the other lookups, without the
        // user token.
        APIRequest.makeGetArrayObjectRequest(APIManager.getCropsUnits(7), mCropSeasonListener);
    }

    /**
     * Units get no placeholder entry, and an empty response again leaves the old list and posts
     * nothing.
     */
    private void saveCropUnitsArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            cropUnitsList.clear();
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject cropSeasonObj = respArray.getJSONObject(i);
                    int key = cropSeasonObj.getInt(MASTER_UNIT_ID);
                    // Carriage returns and newlines are stripped before the map lookup, so a name
                    // sent with a trailing line break still matches its lower-cased key.
                    String value = cropSeasonObj.getString(MASTER_UNIT_NAME).replace("\r", "").replace("\n", "");

                    if (mHashMap != null && mHashMap.get(value.toLowerCase()) != null) {
                        value = mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale);
                    }
                    cropUnitsList.add(new UtilsMethods.StringWithTag(key, value));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cropUnitsList != null && cropUnitsList.size() > 1) {
                // The whole list is sorted here because there is no placeholder to keep first.
                Collections.sort(cropUnitsList, new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.StringWithTag));
            }
            EventBus.getDefault().postSticky(new CropAreaUnitEvent(cropUnitsList));
        }
    }

    private void getCropListFromServer() {
        APIRequest.VolleyResponseListener mCropListListener = new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONArray CropListArray = (JSONArray) response;
                    saveCropListArray(CropListArray);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        };
        APIRequest.makeGetArrayObjectRequest(APIManager.getCrops(lanlaRel.getInstance().getUserTokenId(), 0), mCropListListener);
    }

    /**
     * Builds LocaleSpinnerObj entries that keep the English name and the displayed, possibly
     * translated name side by side.
     */
    private void saveCropListArray(JSONArray respArray) {
        if (respArray.length() > 0) {
            cropsNamesList.clear();
            LocaleSpinnerObj cropNameSpinner = new LocaleSpinnerObj();
            // Placeholder keeps "CROP" as its English value and gets the translated "CROP" label,
            // or "CROP" itself, as its shown value.
            cropNameSpinner.valueInEnglish = "CROP";
            if (mHashMap != null) {
                cropNameSpinner.valueInLocale = mHashMap.get("CROP".toLowerCase()) == null ? "CROP" : mHashMap.get("CROP".toLowerCase()).toUpperCase(savedLocale);
                cropsNamesList.add(0, cropNameSpinner);
            } else {
                cropNameSpinner.valueInLocale = "CROP";
                cropsNamesList.add(0, cropNameSpinner);
            }
            for (int i = 0; i < respArray.length(); i++) {
                try {
                    JSONObject mCropJsonObj = respArray.getJSONObject(i);
                    LocaleSpinnerObj cropNameSpinner1 = new LocaleSpinnerObj();
                    // The entry's id comes from categoryId, not from a crop id field.
                    cropNameSpinner1.id = mCropJsonObj.getInt(CROP_CATEG_ID);
                    String cropNameValue = (mCropJsonObj.getString(CROP_NAME_VAL) == null) ? " " : mCropJsonObj.getString(CROP_NAME_VAL);
                    // The English name is recorded before translation, so valueInEnglish always
                    // holds the server text.
                    cropNameSpinner1.valueInEnglish = cropNameValue;
                    if (mHashMap != null) {
                        // On a map hit the shown name is the translation upper-cased; on a miss it
                        // is the server text unchanged.
                        cropNameValue = mHashMap.get(cropNameValue.toLowerCase()) == null ? cropNameValue : mHashMap.get(cropNameValue.toLowerCase()).toUpperCase(savedLocale);
                        cropNameSpinner1.valueInLocale = cropNameValue;
                        cropsNamesList.add(cropNameSpinner1);
                    } else {
                        cropNameSpinner1.valueInLocale = cropNameValue;
                        cropsNamesList.add(cropNameSpinner1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (cropsNamesList != null && cropsNamesList.size() > 1) {
                // Sorted from index 1 with the LocaleSpinner comparator, so the "CROP" placeholder
                // stays first.
                Collections.sort(cropsNamesList.subList(1, cropsNamesList.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.LocaleSpinner));
            }
            EventBus.getDefault().postSticky(new CropNameListEvent(cropsNamesList));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("CropDetail", "OnResume");
        // The global flag is cleared before the request, so one raised flag triggers a single
        // server reload.
        if (lanlaRel.isCropDetailNetworkCallRequired()) {
            lanlaRel.updateCropDetailNetworkCallFlag(false);
            getCropDetailFromServer();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only stores the reported state; the click handler and refreshFunction query
        // ConnectivityReceiver again themselves.
        isConnected = mIsConnected;
    }

    /**
     * Part of ComnCropNetwCall. Deleting the cached row makes getCropDetailsFromDbServer find no
     * data and go to the server, and the four lookup lists are requested again as well.
     */
    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            DatabaseHelper.getInstance(mContext).deleteCropDetailData();
            getCropDetailsFromDbServer();
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and registration is undone only in
        // onDestroy, so the check stops a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters without checking, matching the single registration guarded in onStart.
        EventBus.getDefault().unregister(this);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the ad container gets layout params from UtilsMethods and the scroll parent
        // is scrolled back to the top.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            scrolParent.smoothScrollTo(0, 0);
        }

        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Ads are set up only when a module map exists; the list is filtered by
        // UtilsMethods.getAdvList, and AdvComponent receives the pager and its adapter.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }


}
