/*
 * Lets a user pick a market-price preference through four spinners (service source, state,
 * district, mandi) plus a commodity, then posts it to the server. Sticky EventBus events bring the
 * service sources, the chosen commodity and the saved locations. The commodity event requests
 * states, or districts directly for the source at position 2. A state pick requests districts and
 * a district pick requests mandis, and each reply rebuilds the next spinner under a caption at
 * index 0. A successful add stores the returned locations and refetches market data, which is
 * grouped by district and commodity and posted as a sticky event. mMandiFragParceable carries
 * spinner state across recreation.
 */
package com.LanlaRel.mandiprice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.mandimoduleadap.MandiLocRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MarketData;
import com.LanlaRel.managers.events.mandipricemodule.CommoditySelectEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiPrefLocEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiPriceDataEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiRefreshSpinnerEvent;
import com.LanlaRel.managers.events.mandipricemodule.SelectMandiSourceEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiEventBusObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiLocObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiLocPrefObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.SelectMandiFragParceable;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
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
 * Acts as the click listener for the commodity row and the add button, and as the item listener
 * for all four spinners. Both callbacks switch on the view id to route each event.
 */
public class SelectMandiFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Cascade of pickers. The service source decides whether the state spinner is shown and used,
     * and each later spinner is filled from a request keyed by the earlier choices.
     */
    SearchableSpinner spSelectServ, spState, spDistrict, spMandi;
    private final String SPINNER_SELECT_CAPTION = "SELECT";
    /**
     * Fallback caption for the service source spinner. Its lowercase form is also the key looked
     * up in the label map.
     */
    private final String SPINNER_SELECT_SERVICE_SOURCE = "SELECT SERVICE SOURCE";

    Typeface boldFont, mediumFont, regularFont;
    /**
     * Backing lists for the state, district and mandi spinners. Every place in this class that
     * rebuilds them puts a caption object at index 0, so a selected position of 0 means nothing is
     * chosen and sorting starts at index 1.
     */
    ArrayList<MandiSpinnerObj> stateLst, distLst, mandiLst;
    MyCustomSpinnerAdap<MandiSpinnerObj> stateAdap, distcAdap, mandiAdap;
    /**
     * Reused working objects. Each rebuild first assigns a fresh caption instance here and then
     * overwrites the field with each parsed entry, so after a fill these point at the last item
     * added, not at the caption.
     */
    MandiSpinnerObj stateSpinnerObj, distSpinnerObj, servSpinnerObj, mandiSpinnerObj;

    RecyclerView mMyLocRecylView;
    MandiLocRecylAdap mlocRecyAdap;

    Button btnAddMandi;
    /**
     * Saved preferred locations shown in the recycler. MandiPrefLocEvent replaces the list as a
     * whole, and a successful add clears and refills it in place.
     */
    public ArrayList<MandiLocPrefObj> mandiLocPrefList = new ArrayList<>();

    public static final String SELECT_MANDI_PARCEABLE = "SelectMandiParceable";
    /**
     * JSON field names. The first group is read from the add-preference response; the rest, from
     * MANDI_IMAGE_NAME on, are read from the market-data rows parsed in saveMktPrefData.
     */
    private final String MANDI_PREF_ID = "UserMandiPreferences_ID", MANDI_LOC_DISTRICT = "DistrictName", MANDI_LOC_NAME = "LocationName", MANDI_SOURCE_NAME = "ServiceSource_Name", MANDI_GROUP_NAME = "GroupName", MANDI_STATE_NAME = "StateName", MANDI_IMAGE_NAME = "imagename",
            MANDI_DISTRICT_NAME = "DistrictName", MANDI_COMMODITY_NAME = "CommodityName", MANDI_NAME = "MandiName", MANDI_MIN_PRICE = "MinPrice", MANDI_MAX_PRICE = "MaxPrice", MANDI_QUANTITY = "Qty", MANDI_DATA_DATE = "Date", MANDI_SERVICE_SOURCE = "source", MANDI_MODAL_PRICE = "Modal_Price",
            SERVICE_SOURCE_ID = "ServiceSource_ID", SERVICE_SOURCE_NAME = "ServiceSourceName", SPINNER_SELECT_DISTRICT = "DISTRICT", SPINNER_SELECT_COMMODITY = "COMMODITY";
    TextView txtCommodName;
    ImageView imgCommodView;
    RelativeLayout rlCommodView;
    LinearLayout ltSelectState, ltCommodity;
    /**
     * Service source entries. Position 0 is the caption tagged -1, and the tag key of a chosen
     * entry is sent as the source id in every request.
     */
    public ArrayList<UtilsMethods.StringWithTag> serviceSourceList = new ArrayList<>();
    Context mContext;
    LocaleLabelObj mLocaleObj;
    Locale savedLocale;
    View rootView = null;
    MktCommodityObj mMktCommodityObj = new MktCommodityObj();

    /**
     * Holds the district list, the commodity list and the district to commodity to rows map that
     * saveMktPrefData fills and posts. The same instance is reused across calls.
     */
    MandiEventBusObj mMandiEventObj = new MandiEventBusObj();
    /**
     * Holds spinner positions, lists and names for state saving. stateName and distName also serve
     * as the last handled selection in onItemSelected, while serviceSourcePos and commodName are
     * written only in onSaveInstanceState.
     */
    SelectMandiFragParceable mMandiFragParceable = new SelectMandiFragParceable();
    /**
     * Rows for the current commodity of the current district while saveMktPrefData walks the
     * response.
     */
    ArrayList<MktDataPrefObj> mMandiDataList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> mktSourcesList = new ArrayList<>();
    /**
     * Commodity to rows map for the district being walked. Being a TreeMap, it keeps the commodity
     * keys in sorted order.
     */
    Map<String, ArrayList<MktDataPrefObj>> commodityMktDataMap = new TreeMap<>();
    String isOrientationChanged = "false";
    /**
     * Label map from lowercase English text to localized text. The case-insensitive default is
     * replaced by the locale object's map when one exists. Every caller looks keys up in lowercase
     * and falls back to the English text when the key is missing.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * English commodity name from the last CommoditySelectEvent. Requests and the posted
     * preference use this value, while txtCommodName shows the localized upper-case form.
     */
    String mandiCommodName = "";
    NestedScrollView nestedScroll;
    /**
     * Set to true by the refresh event and not reset anywhere in this class. Once true, it stops
     * the service source event from reapplying the saved position.
     */
    Boolean isRefreshClicked = false;
    /**
     * Last commodity event received, kept so onDestroy can remove it as a sticky event.
     */
    CommoditySelectEvent commodEvent;
    MandiSpinnerObj mCommodSpinObj, mDistSpinObj;

    ArrayList<MandiLocObj> mLocationLst;

    /**
     * Toast texts for failed validation. onCreateView swaps in localized versions when the label
     * map exists.
     */
    String serviceSourceValid = "Please select a Service Source", commodityValid = "Please select a Commodity", stateValid = "Please select a State", distValid = "Please select a District", mandiValid = "Please select a Mandi";

    /**
     * Inflates the layout, loads three Roboto fonts from assets, and resolves the saved language
     * locale and the label map. Each spinner gets a one-item list holding only its localized
     * caption. Data arrives later through EventBus and network callbacks, and those handlers write
     * to the views found here, so this setup must be in place before onStart registers for events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_mandi, container, false);
        mContext = getActivity();
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        ltSelectState = rootView.findViewById(R.id.ltSelectState);

        // savedLocale stays null when no user language is saved. It is the locale passed to every
        // toUpperCase call that builds labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        rlCommodView = rootView.findViewById(R.id.rlCommodView);
        txtCommodName = rootView.findViewById(R.id.txtCommodName);
        txtCommodName.setTypeface(mediumFont);
        imgCommodView = rootView.findViewById(R.id.imgCommodView);
        ltCommodity = rootView.findViewById(R.id.ltCommodity);
        ltCommodity.setOnClickListener(SelectMandiFrag.this);
        btnAddMandi = rootView.findViewById(R.id.btnAddMandi);
        btnAddMandi.setOnClickListener(SelectMandiFrag.this);
        btnAddMandi.setTypeface(regularFont);

        spSelectServ = rootView.findViewById(R.id.spSelectServ);
        spState = rootView.findViewById(R.id.spKisanState);
        spDistrict = rootView.findViewById(R.id.spDistrict);
        spMandi = rootView.findViewById(R.id.spMandi);

        // Starts from the caption alone; the full source list is installed later by the
        // SelectMandiSourceEvent handler.
        serviceSourceList.clear();
        if (mHashMap != null) {
            // Example: when the map has an entry for "select service source", its value
            // upper-cased in savedLocale becomes the caption; with no entry the caption stays
            // SELECT SERVICE SOURCE. The tag -1 marks the entry as not a real source.
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()) == null ? SPINNER_SELECT_SERVICE_SOURCE : mHashMap.get(SPINNER_SELECT_SERVICE_SOURCE.toLowerCase()).toUpperCase(savedLocale)));
        } else {
            serviceSourceList.add(0, new UtilsMethods.StringWithTag(-1, SPINNER_SELECT_SERVICE_SOURCE));
        }
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> servicSrcAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(getActivity(), R.layout.spinner_myloc, serviceSourceList);
        spSelectServ.setAdapter(servicSrcAdap);

        stateLst = new ArrayList<>();
        stateSpinnerObj = new MandiSpinnerObj();
        stateSpinnerObj.valueInEnglish = "STATE";
        if (mHashMap != null) {
            // Same caption rule for the state spinner: look up "state" in lowercase, then use the
            // upper-cased translation or the English word.
            stateSpinnerObj.valueInLocale = mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()) == null ? stateSpinnerObj.valueInEnglish : mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            stateLst.add(0, stateSpinnerObj);
        } else {
            stateSpinnerObj.valueInLocale = stateSpinnerObj.valueInEnglish;
            stateLst.add(0, stateSpinnerObj);
        }

        // The adapter wraps stateLst itself, so later in-place changes to that list are what this
        // spinner draws from once a new adapter is set.
        stateAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, stateLst);
        spState.setAdapter(stateAdap);

        distLst = new ArrayList<>();
        distSpinnerObj = new MandiSpinnerObj();
        distSpinnerObj.valueInEnglish = "DISTRICT";
        if (mHashMap != null) {
            distSpinnerObj.valueInLocale = mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()) == null ? distSpinnerObj.valueInEnglish : mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            distLst.add(0, distSpinnerObj);
        } else {
            distSpinnerObj.valueInLocale = distSpinnerObj.valueInEnglish;
            distLst.add(0, distSpinnerObj);
        }
        distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, distLst);
        spDistrict.setAdapter(distcAdap);

        mandiLst = new ArrayList<>();
        mandiSpinnerObj = new MandiSpinnerObj();
        mandiSpinnerObj.valueInEnglish = "MANDI";
        if (mHashMap != null) {
            mandiSpinnerObj.valueInLocale = mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()) == null ? mandiSpinnerObj.valueInEnglish : mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            mandiLst.add(0, mandiSpinnerObj);
        } else {
            mandiSpinnerObj.valueInLocale = mandiSpinnerObj.valueInEnglish;
            mandiLst.add(0, mandiSpinnerObj);
        }
        mandiAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, mandiLst);
        spMandi.setAdapter(mandiAdap);

        // All four spinners share this fragment as their listener, so onItemSelected tells them
        // apart by view id.
        spSelectServ.setOnItemSelectedListener(SelectMandiFrag.this);
        spState.setOnItemSelectedListener(SelectMandiFrag.this);
        spMandi.setOnItemSelectedListener(SelectMandiFrag.this);
        spDistrict.setOnItemSelectedListener(SelectMandiFrag.this);

        if (mHashMap != null) {
            // The button text joins two looked-up words with a space. When neither key is in the
            // map, the text is ADD MANDI.
            btnAddMandi.setText((mHashMap.get("Add".toLowerCase()) == null ? "ADD" : mHashMap.get("Add".toLowerCase()).toUpperCase(savedLocale)) + " " + (mHashMap.get("Mandi".toLowerCase()) == null ? "MANDI" : mHashMap.get("Mandi".toLowerCase()).toUpperCase(savedLocale)));
            txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
            // Validation messages are used as translated, without upper-casing, unlike the
            // captions.
            serviceSourceValid = mHashMap.get("Please select a Service Source".toLowerCase()) == null ? "Please select a service source" : mHashMap.get("Please select a Service Source".toLowerCase());
            commodityValid = mHashMap.get("Please select a Commodity".toLowerCase()) == null ? "Please select a Commodity" : mHashMap.get("Please select a Commodity".toLowerCase());
            stateValid = mHashMap.get("Please select a State".toLowerCase()) == null ? "Please select a state" : mHashMap.get("Please select a State".toLowerCase());
            distValid = mHashMap.get("Please select a District".toLowerCase()) == null ? "Please select a district" : mHashMap.get("Please select a District".toLowerCase());
            mandiValid = mHashMap.get("Please select a Mandi".toLowerCase()) == null ? "Please select a Mandi" : mHashMap.get("Please select a Mandi".toLowerCase());
        }

        mMyLocRecylView = rootView.findViewById(R.id.recylLocatView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mMyLocRecylView.setLayoutManager(llm);
        // Nested scrolling is off so the recycler moves with the surrounding NestedScrollView
        // instead of scrolling on its own.
        mMyLocRecylView.setNestedScrollingEnabled(false);
        nestedScroll = rootView.findViewById(R.id.nestedScroll);
        return rootView;
    }

    /**
     * Runs after onCreateView. When a saved bundle exists, it replaces the caption-only lists with
     * copies of the saved lists, rebuilds the three adapters and reselects the saved positions.
     * Each setSelection follows its setAdapter because the position indexes into the adapter just
     * set. The commodity image and name are redrawn only if the image was visible when the state
     * was saved.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        /*On Orientation change Fragment and Views are newly initialized so Retrieveing older state of Spinners and ImageView using Parcelable Object*/
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The parcel saved in onSaveInstanceState becomes the live state holder from here on,
            // including the names that onItemSelected compares against.
            SelectMandiFragParceable myMandiParceable = savedInstanceState.getParcelable(SELECT_MANDI_PARCEABLE);
            mMandiFragParceable = myMandiParceable;
            int spStateSelectedPos = mMandiFragParceable.statePos;
            int spDistrictSelectedPos = mMandiFragParceable.distPos;
            int spMandiSelectedPos = mMandiFragParceable.mandiPos;

            // ArrayList.clone is shallow: the lists are new, but the MandiSpinnerObj items are the
            // same instances as in the restored parcel object.
            stateLst = (ArrayList<MandiSpinnerObj>) mMandiFragParceable.stateList.clone();
            distLst = (ArrayList<MandiSpinnerObj>) mMandiFragParceable.districtList.clone();
            mandiLst = (ArrayList<MandiSpinnerObj>) mMandiFragParceable.mandiList.clone();
            stateAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, stateLst);
            spState.setAdapter(stateAdap);
            spState.setSelection(spStateSelectedPos);

            distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, distLst);
            spDistrict.setAdapter(distcAdap);
            spDistrict.setSelection(spDistrictSelectedPos);

            mandiAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, mandiLst);
            spMandi.setAdapter(mandiAdap);
            spMandi.setSelection(spMandiSelectedPos);

            mMktCommodityObj = myMandiParceable.mMktObj;
            if (mMandiFragParceable.isImgCommodVisible) {
                imgCommodView.setVisibility(View.VISIBLE);
                txtCommodName.setText(myMandiParceable.commodName);
                try {
                    // Reloads the image through UtilsMethods.loadImage with the URL-encoded path
                    // and a square size taken from the image_view_80 dimension. A malformed URL is
                    // only logged.
                    UtilsMethods.loadImage(mContext, "MANDI", imgCommodView, UrlEncoder.encode(mMktCommodityObj.commodityImgPath), new Point(getResources().getDimensionPixelSize(R.dimen.image_view_80), getResources().getDimensionPixelSize(R.dimen.image_view_80)));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                imgCommodView.setVisibility(View.GONE);
            }
            isOrientationChanged = mMandiFragParceable.isOrientationChanged;
        }
    }

    /**
     * Snapshots the four spinner positions, the state and district texts, the commodity text and
     * object, and the three lists. It also records whether the image is visible, which
     * onActivityCreated uses to decide whether to redraw it. The lists are stored by reference,
     * which is why onActivityCreated clones them before reuse.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        /*On Orientation change save state of Spinners and ImageView using Parcelable Object*/
        super.onSaveInstanceState(outState);
        mMandiFragParceable.serviceSourcePos = spSelectServ.getSelectedItemPosition();
        mMandiFragParceable.statePos = spState.getSelectedItemPosition();
        mMandiFragParceable.distPos = spDistrict.getSelectedItemPosition();
        mMandiFragParceable.mandiPos = spMandi.getSelectedItemPosition();
        // Stores the selected item's text in the same form onItemSelected compares against. A
        // restored selection therefore matches and does not trigger a new request.
        mMandiFragParceable.stateName = spState.getSelectedItem().toString();
        mMandiFragParceable.distName = spDistrict.getSelectedItem().toString();
        mMandiFragParceable.commodName = txtCommodName.getText().toString();
        mMandiFragParceable.stateList = stateLst;
        mMandiFragParceable.districtList = distLst;
        mMandiFragParceable.mandiList = mandiLst;
        mMandiFragParceable.mMktObj = mMktCommodityObj;
        mMandiFragParceable.isOrientationChanged = "true";
        mMandiFragParceable.isImgCommodVisible = imgCommodView.getVisibility() == View.VISIBLE;
        outState.putParcelable(SELECT_MANDI_PARCEABLE, mMandiFragParceable);
    }

    /**
     * Handles the state, district and service source spinners; the mandi spinner has no case. A
     * real pick (position above 0) that differs from the last handled value requests or resets the
     * next level, and picking a caption clears the next level instead. Each request needs a chosen
     * source and commodity, and the mandi request also needs a state unless the source is at
     * position 2. When a piece is missing, the matching toast is shown instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        switch (parent.getId()) {
            case R.id.spKisanState: {
                if (spState.getSelectedItemPosition() > 0) {
                    // This spinner also fires when a selection is set in code, as after a restore.
                    // Comparing with the name saved in onSaveInstanceState skips the district
                    // request for the state that was already chosen, so the restored district list
                    // is not replaced. stateName then follows the latest choice.
                    if (!mMandiFragParceable.stateName.equalsIgnoreCase(spState.getSelectedItem().toString())) {
                        mMandiFragParceable.stateName = spState.getSelectedItem().toString();
                        MandiSpinnerObj mandiStateObj = (MandiSpinnerObj) spState.getSelectedItem();
                        // The source id sent to the server is the tag key of the chosen source
                        // entry, converted to text.
                        int serPos = spSelectServ.getSelectedItemPosition();
                        if (serPos > 0) {
                            UtilsMethods.StringWithTag ptag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(serPos);
                            String sourceId = Integer.toString(ptag.key);
                            // This tests the visible commodity text, which holds the COMMODITY
                            // caption even when no commodity is chosen. The value actually sent is
                            // mandiCommodName.
                            if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                getDistrictByCommodity(sourceId, mandiStateObj.getValueInEnglish(), mandiCommodName);
                            } else {
                                lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
                            }
                        } else {
                            lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    // Picking the state caption records it as the last state and resets the
                    // district spinner to a caption-only list. The mandi spinner is not reset
                    // here.
                    mMandiFragParceable.stateName = spState.getSelectedItem().toString();
                    distLst = new ArrayList<>();
                    distSpinnerObj = new MandiSpinnerObj();
                    distSpinnerObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()) == null ? distSpinnerObj.valueInEnglish : mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                        distLst.add(0, distSpinnerObj);
                    } else {
                        distSpinnerObj.valueInLocale = distSpinnerObj.valueInEnglish;
                        distLst.add(0, distSpinnerObj);
                    }
                    distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, distLst);
                    spDistrict.setAdapter(distcAdap);
                }
                break;
            }
            case R.id.spDistrict: {
                // Example: with the source at position 1, a state chosen and a district picked for
                // the first time, distName differs, so getMandi runs with the source tag key, the
                // English commodity, the state's English value and the district's English value.
                if (spDistrict.getSelectedItemPosition() > 0) {
                    // Same last-name check as for the state spinner, so reselecting the district
                    // that was already handled does not refetch mandis.
                    if (!mMandiFragParceable.distName.equalsIgnoreCase(spDistrict.getSelectedItem().toString())) {
                        mMandiFragParceable.distName = spDistrict.getSelectedItem().toString();
                        MandiSpinnerObj mandiDistSpinObj = (MandiSpinnerObj) spDistrict.getSelectedItem();
                        if (spSelectServ.getSelectedItemPosition() > 0) {
                            int sourcePos = spSelectServ.getSelectedItemPosition();
                            UtilsMethods.StringWithTag ptag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(spSelectServ.getSelectedItemPosition());
                            String sourceId = Integer.toString(ptag.key);
                            if (sourcePos == 2) {
                                //Service source at position 2 has no state, so state is passed as "0"
                                if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                    getMandi(sourceId, mandiCommodName, "0", mandiDistSpinObj.getValueInEnglish());
                                } else {
                                    lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
                                }
                            } else {
                                if (spState.getSelectedItemPosition() > 0) {
                                    MandiSpinnerObj mandiStateSpinObj = (MandiSpinnerObj) spState.getSelectedItem();
                                    if (!TextUtils.isEmpty(txtCommodName.getText().toString().trim())) {
                                        getMandi(sourceId, mandiCommodName, mandiStateSpinObj.getValueInEnglish(), mandiDistSpinObj.getValueInEnglish());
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
                    }
                } else {
                    // Choosing the district caption resets the mandi list to its caption only.
                    mMandiFragParceable.distName = spDistrict.getSelectedItem().toString();
                    mandiLst = new ArrayList<>();
                    mandiSpinnerObj = new MandiSpinnerObj();
                    mandiSpinnerObj.valueInEnglish = "MANDI";
                    if (mHashMap != null) {
                        mandiSpinnerObj.valueInLocale = mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()) == null ? mandiSpinnerObj.valueInEnglish : mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                        mandiLst.add(0, mandiSpinnerObj);
                    } else {
                        mandiSpinnerObj.valueInLocale = mandiSpinnerObj.valueInEnglish;
                        mandiLst.add(0, mandiSpinnerObj);
                    }
                    mandiAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, mandiLst);
                    spMandi.setAdapter(mandiAdap);
                }
                break;
            }
            // Only positions above 0 react. serviceSourcePos is written only in
            // onSaveInstanceState, so the reset below runs whenever the pick differs from the
            // position saved at the last state save. A restored selection keeps its lists, while
            // any other pick clears state, district, mandi and the commodity display.
            case R.id.spSelectServ: {
                if (pos > 0) {
                    if (mMandiFragParceable.serviceSourcePos != pos) {
                        // All three dependent spinners go back to caption-only lists.
                        stateLst = new ArrayList<>();
                        stateSpinnerObj = new MandiSpinnerObj();
                        stateSpinnerObj.valueInEnglish = "STATE";
                        if (mHashMap != null) {
                            stateSpinnerObj.valueInLocale = mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()) == null ? stateSpinnerObj.valueInEnglish : mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                            stateLst.add(0, stateSpinnerObj);
                        } else {
                            stateSpinnerObj.valueInLocale = stateSpinnerObj.valueInEnglish;
                            stateLst.add(0, stateSpinnerObj);
                        }
                        stateAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, stateLst);
                        spState.setAdapter(stateAdap);

                        distLst = new ArrayList<>();
                        distSpinnerObj = new MandiSpinnerObj();
                        distSpinnerObj.valueInEnglish = "DISTRICT";
                        if (mHashMap != null) {
                            distSpinnerObj.valueInLocale = mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()) == null ? distSpinnerObj.valueInEnglish : mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                            distLst.add(0, distSpinnerObj);
                        } else {
                            distSpinnerObj.valueInLocale = distSpinnerObj.valueInEnglish;
                            distLst.add(0, distSpinnerObj);
                        }
                        distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, distLst);
                        spDistrict.setAdapter(distcAdap);

                        mandiLst = new ArrayList<>();
                        mandiSpinnerObj = new MandiSpinnerObj();
                        mandiSpinnerObj.valueInEnglish = "MANDI";
                        if (mHashMap != null) {
                            mandiSpinnerObj.valueInLocale = mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()) == null ? mandiSpinnerObj.valueInEnglish : mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                            mandiLst.add(0, mandiSpinnerObj);
                        } else {
                            mandiSpinnerObj.valueInLocale = mandiSpinnerObj.valueInEnglish;
                            mandiLst.add(0, mandiSpinnerObj);
                        }
                        mandiAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, mandiLst);
                        spMandi.setAdapter(mandiAdap);

                        // Hiding the image is what postMandiPrefValid reads as no commodity
                        // chosen.
                        imgCommodView.setVisibility(View.GONE);
                        if (mHashMap != null) {
                            txtCommodName.setText(mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale));
                        } else {
                            txtCommodName.setText("COMMODITY");
                        }
                    }
                    //Hide the state spinner for the service source at position 2, show it otherwise
                    if (pos == 2) {
                        ltSelectState.setVisibility(View.GONE);
                    } else {
                        ltSelectState.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Required by the listener interface; nothing changes when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    //For fetching State Names available for commodity and for particular serviceSourceId
    private void getStateByCommodity(String sourceId, String commodName) {
        // No progress dialog is shown for this request, and success does not dismiss one; an error
        // still dismisses and shows the message. The response is cast to a JSONArray of state
        // names, and any failure while filling the list is caught and logged.
        APIRequest.makeGetArrayObjectRequest(APIManager.getStateByCommodity(lanlaRel.getInstance().getUserTokenId().toString(), sourceId, commodName), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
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

    //Save state Names retrieved from API through getStateByCommodity(String, String)
    private void saveStateData(JSONArray respArray) {
        // Clears the list in place and rebuilds it: the caption first, then one entry per element
        // whose text is not empty. valueInEnglish keeps the server text for later requests, and
        // valueInLocale is the translation or the upper-cased text. Example: ["Bihar", "",
        // "Assam"] yields three items, the caption plus two names.
        stateLst.clear();
        stateSpinnerObj = new MandiSpinnerObj();
        stateSpinnerObj.valueInEnglish = "STATE";
        if (mHashMap != null) {
            stateSpinnerObj.valueInLocale = mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()) == null ? stateSpinnerObj.valueInEnglish : mHashMap.get(stateSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            stateLst.add(0, stateSpinnerObj);
        } else {
            stateSpinnerObj.valueInLocale = stateSpinnerObj.valueInEnglish;
            stateLst.add(0, stateSpinnerObj);
        }
        for (int i = 0; i < respArray.length(); i++) {
            stateSpinnerObj = new MandiSpinnerObj();
            try {
                // A JSON null element is not skipped, because its toString is "null", which is not
                // empty.
                if (!respArray.get(i).toString().equals("")) {
                    String value = respArray.get(i).toString();
                    stateSpinnerObj.valueInEnglish = value;
                    stateSpinnerObj.valueInLocale = value.toUpperCase(savedLocale);
                    if (mHashMap != null) {
                        stateSpinnerObj.valueInLocale = (mHashMap.get(value.toLowerCase()) == null ? value.toUpperCase(savedLocale) : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale));
                    }
                    stateLst.add(stateSpinnerObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorting a subList view reorders the backing list in place, so the caption at index 0
        // stays first. The order comes from the comparator's MandiSpinner mode.
        if (stateLst.size() > 1) {
            //Sorting the entries after the caption item
            Collections.sort(stateLst.subList(1, stateLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
        }

        // A new adapter is built over the refilled list so the spinner draws the new entries.
        stateAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(getActivity(), R.layout.spinner_myloc, stateLst);
        spState.setAdapter(stateAdap);
    }

    //For fetching DistrictName available for particular commodity and state
    private void getDistrictByCommodity(String serviceSourceId, String StateName, String commodName) {
        // The progress dialog is shown before the request and dismissed by both callbacks.
        // StateName is the state's English value, or "0" for the source at position 2.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getDistrictByCommodity(lanlaRel.getInstance().getUserTokenId().toString(), serviceSourceId, StateName, commodName), new APIRequest.VolleyResponseListener() {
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

    //Save district Names retrieved from API throught getDistrictByCommodity
    private void saveDistrictData(JSONArray respArray) {

        // Same rebuild as saveStateData, except that every element is kept, including empty
        // strings. A name missing from the label map is shown upper-cased in savedLocale.
        distLst.clear();
        distSpinnerObj = new MandiSpinnerObj();
        distSpinnerObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
        if (mHashMap != null) {
            distSpinnerObj.valueInLocale = mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()) == null ? distSpinnerObj.valueInEnglish : mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            distLst.add(0, distSpinnerObj);
        } else {
            distSpinnerObj.valueInLocale = distSpinnerObj.valueInEnglish;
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

        // Example: with one district returned, the size is 2 and the single-item sort changes
        // nothing; with none returned, only the caption remains and the sort is skipped.
        if (distLst != null && distLst.size() > 1) {
            //Sorting the entries after the caption item
            Collections.sort(distLst.subList(1, distLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
        }

        distcAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(getActivity(), R.layout.spinner_myloc, distLst);
        spDistrict.setAdapter(distcAdap);
    }

    //For fetching Mandi Names corresponding to Commodity, state and district
    private void getMandi(String sourceId, String commodName, String stateName, String distName) {

        // stateName is the state's English value, or "0" for the source at position 2. The
        // progress dialog stays up until either callback runs.
        lanlaRel.getInstance().showProgress((Activity) mContext);

        APIRequest.makeGetArrayObjectRequest(APIManager.getMandiNames(lanlaRel.getInstance().getUserTokenId().toString(), sourceId, commodName, stateName, distName), new APIRequest.VolleyResponseListener() {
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

    //Save Mandi Names retrieved from API through getMandi(String, String, String, String)
    private void saveMandiNames(JSONArray respArray) {
        // Puts the MANDI caption first, then each element as returned with a localized display
        // form. As in saveDistrictData, empty elements are kept.
        mandiLst.clear();
        mandiSpinnerObj = new MandiSpinnerObj();
        mandiSpinnerObj.valueInEnglish = "MANDI";
        if (mHashMap != null) {
            mandiSpinnerObj.valueInLocale = mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()) == null ? mandiSpinnerObj.valueInEnglish : mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            mandiLst.add(0, mandiSpinnerObj);
        } else {
            mandiSpinnerObj.valueInLocale = mandiSpinnerObj.valueInEnglish;
            mandiLst.add(0, mandiSpinnerObj);
        }

        for (int i = 0; i < respArray.length(); i++) {
            mandiSpinnerObj = new MandiSpinnerObj();
            try {

                // The raw text is kept as valueInEnglish because getPrefJSONObj posts it as
                // MarketName.
                String value = respArray.get(i).toString();
                mandiSpinnerObj.valueInEnglish = (value);
                mandiSpinnerObj.valueInLocale = value.toUpperCase(savedLocale);
                if (mHashMap != null) {
                    mandiSpinnerObj.valueInLocale = (mHashMap.get(value.toLowerCase()) == null ? value.toUpperCase(savedLocale) : mHashMap.get(value.toLowerCase()).toUpperCase(savedLocale));
                }
                mandiLst.add(mandiSpinnerObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (mandiLst != null && mandiLst.size() > 1) {
            //Sorting the entries after the caption item
            Collections.sort(mandiLst.subList(1, mandiLst.size()), new SearchableSpinner.MyComparator(SearchableSpinner.MyComparator.MandiSpinner));
        }

        mandiAdap = new MyCustomSpinnerAdap<MandiSpinnerObj>(getActivity(), R.layout.spinner_myloc, mandiLst);
        spMandi.setAdapter(mandiAdap);
    }

    /**
     * Registering here lets EventBus deliver the latest sticky source, commodity and location
     * events right away. The isRegistered check matters because onStart can run again while the
     * fragment is still registered, and EventBus rejects a second registration of the same
     * subscriber.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    //Remove sticky event and unregister EventBus
    @Override
    public void onDestroy() {
        // Registration lasts from onStart until this point, so events also reach a stopped
        // fragment. Removing the stored commodity event keeps a later instance from receiving this
        // selection again when it registers.
        super.onDestroy();
        if (commodEvent != null)
            EventBus.getDefault().removeStickyEvent(commodEvent);
        EventBus.getDefault().unregister(this);
    }

    //EventBus Subscribes to onEvent Method for changes in My Mandi Module
    //Subscribe for retrieveing sticky event depicting service sources
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SelectMandiSourceEvent mServiceSourceEvent) {
        // Rebuilds the source spinner from the event's list. When a nonzero position was saved and
        // no refresh has happened, it reselects that position so a recreated fragment shows its
        // previous source. If this triggers onItemSelected, the position there equals
        // serviceSourcePos and the lists are not reset.
        if (mServiceSourceEvent.getDetails() != null) {
            serviceSourceList = mServiceSourceEvent.getDetails();
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> sourceAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(getActivity(), R.layout.spinner_myloc, serviceSourceList);
            spSelectServ.setAdapter(sourceAdap);
            if (mMandiFragParceable.serviceSourcePos != 0 && !isRefreshClicked)
                spSelectServ.setSelection(mMandiFragParceable.serviceSourcePos);
        }
    }

    //Subscribe for retrieveing sticky event depicting commodity selected for mandi service source
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CommoditySelectEvent mCommodEvent) {
        // Takes the commodity, shows its localized name and image, and moves district and mandi
        // back to their captions. If a source is chosen and either the source position or the
        // shown name differs from what the last state save recorded, it clears both lists and
        // requests the next level. For the source at position 2 that is districts, otherwise
        // states. The same sticky commodity arriving after recreation therefore skips the refetch.
        commodEvent = mCommodEvent;
        if (mCommodEvent.getDetails() != null) {
            mMktCommodityObj = mCommodEvent.getDetails();
            mandiCommodName = mMktCommodityObj.commodityName;
            // The lookup uses the lowercase English name, and the fallback is the name upper-cased
            // in savedLocale. This display form is what gets compared with the saved commodName
            // below.
            String commodName = (mHashMap.get(mMktCommodityObj.commodityName.toLowerCase()) == null ? mMktCommodityObj.commodityName.toUpperCase(savedLocale) : mHashMap.get(mMktCommodityObj.commodityName.toLowerCase()).toUpperCase(savedLocale));
            txtCommodName.setText(commodName);
            Uri commodityUri = Uri.parse(mMktCommodityObj.commodityImgPath);
            imgCommodView.setVisibility(View.VISIBLE);
            try {
                // Glide loads the parsed URI into the image view without the memory cache, showing
                // loading_icon while loading and no_image on failure. Any exception from the call
                // is only logged.
                Glide.with(mContext).load(commodityUri).dontAnimate().skipMemoryCache(true)
                        .placeholder(R.drawable.loading_icon)
                        .error(R.drawable.no_image)
                        .into(imgCommodView);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            }
            spDistrict.setSelection(0);
            spMandi.setSelection(0);
            int pos = spSelectServ.getSelectedItemPosition();
            if (pos > 0) {
                UtilsMethods.StringWithTag ptag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(pos);
                String sourceId = Integer.toString(ptag.key);
                String commodityName = mMktCommodityObj.commodityName;
                // Example: a recreated fragment with the same source position and the same
                // commodity text compares equal on both parts, so no state or district request is
                // sent.
                if ((mMandiFragParceable.serviceSourcePos != pos) || (!mMandiFragParceable.commodName.equals(commodName))) {
                    distLst = new ArrayList<>();
                    distSpinnerObj = new MandiSpinnerObj();
                    distSpinnerObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
                    if (mHashMap != null) {
                        distSpinnerObj.valueInLocale = mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()) == null ? distSpinnerObj.valueInEnglish : mHashMap.get(distSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                        distLst.add(0, distSpinnerObj);
                    } else {
                        distSpinnerObj.valueInLocale = distSpinnerObj.valueInEnglish;
                        distLst.add(0, distSpinnerObj);
                    }
                    distcAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, distLst);
                    spDistrict.setAdapter(distcAdap);

                    mandiLst = new ArrayList<>();
                    mandiSpinnerObj = new MandiSpinnerObj();
                    mandiSpinnerObj.valueInEnglish = "MANDI";
                    if (mHashMap != null) {
                        mandiSpinnerObj.valueInLocale = mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()) == null ? mandiSpinnerObj.valueInEnglish : mHashMap.get(mandiSpinnerObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
                        mandiLst.add(0, mandiSpinnerObj);
                    } else {
                        mandiSpinnerObj.valueInLocale = mandiSpinnerObj.valueInEnglish;
                        mandiLst.add(0, mandiSpinnerObj);
                    }
                    mandiAdap = new MyCustomSpinnerAdap<>(getActivity(), R.layout.spinner_myloc, mandiLst);
                    spMandi.setAdapter(mandiAdap);

                    if (pos == 2) {
                        //Service source at position 2 has no state, so state is passed as "0"
                        getDistrictByCommodity(sourceId, "0", commodityName);
                    } else {
                        getStateByCommodity(sourceId, commodityName);
                    }
                }
            }
        }
    }

    //Subscribe for retrieveing sticky event consisting list of user's saved preferred locations
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MandiPrefLocEvent mPrefListEvent) {
        // Takes the event's list as mandiLocPrefList and builds a new adapter over it. Later
        // in-place refills after an add therefore change this same list object.
        if (mPrefListEvent.getDetails() != null) {
            mandiLocPrefList = mPrefListEvent.getDetails();
            mlocRecyAdap = new MandiLocRecylAdap(getActivity(), mandiLocPrefList);
            mMyLocRecylView.setAdapter(mlocRecyAdap);
        }
    }

    //Subscribe for the refresh event that resets the spinners and commodity selection
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MandiRefreshSpinnerEvent mRefreshSpinner) {
        // This handler is not sticky, so it runs only while registered. It puts every spinner back
        // on its caption and hides the image, so the add check treats the commodity as not chosen.
        // It also stops a later source event from reselecting the saved position and scrolls to
        // the top. The lists themselves are not rebuilt here.
        isRefreshClicked = true;
        spSelectServ.setSelection(0);
        spState.setSelection(0);
        spDistrict.setSelection(0);
        spMandi.setSelection(0);
        if (mHashMap != null) {
            txtCommodName.setText((mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            txtCommodName.setText("COMMODITY");
        }
        imgCommodView.setVisibility(View.GONE);
        nestedScroll.smoothScrollTo(0, 0);
    }

    /**
     * The commodity row opens MandiCommodityActivity only after a source is chosen. It passes the
     * source tag key and the host activity's simple class name as extras. In this class the
     * commodity itself is set only by CommoditySelectEvent or by a state restore.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ltCommodity:
                int pos = spSelectServ.getSelectedItemPosition();
                if (pos > 0) {
                    UtilsMethods.StringWithTag ptag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(pos);
                    String sourceId = Integer.toString(ptag.key);
                    String className = mContext.getClass().getSimpleName();
                    Intent commIntent = new Intent(mContext, MandiCommodityActivity.class);
                    commIntent.putExtra("SERVICE_SOURCE_ID", sourceId);
                    commIntent.putExtra("Context", className);
                    startActivity(commIntent);
                } else {
                    lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.btnAddMandi:
                postMandiPrefValid();
                break;
        }
    }

    //Validating Spinner Response to save & post retrieved data as Market Preference
    private void postMandiPrefValid() {
        // Checks run in order: source, then commodity, read from the image's visibility since only
        // a set commodity makes it visible. For the source at position 2 only district and mandi
        // follow; otherwise state, district and mandi. The first failing check shows its toast and
        // stops. Example: source 1, a commodity set and state at 0 gives the state toast even when
        // district and mandi are chosen.
        if ((spSelectServ.getSelectedItemPosition() == 0)) {
            lanlaRel.getInstance().showToast(serviceSourceValid, Toast.LENGTH_SHORT);
        } else if (imgCommodView.getVisibility() == View.GONE) {
            lanlaRel.getInstance().showToast(commodityValid, Toast.LENGTH_SHORT);
        } else if (spSelectServ.getSelectedItemPosition() == 2) {

            if (spDistrict.getSelectedItemPosition() == 0) {
                lanlaRel.getInstance().showToast(distValid, Toast.LENGTH_SHORT);
            } else if (spMandi.getSelectedItemPosition() == 0) {
                lanlaRel.getInstance().showToast(mandiValid, Toast.LENGTH_SHORT);
            } else {
                postMandiLocPreference();
            }
        } else if ((spState.getSelectedItemPosition() == 0)) {
            lanlaRel.getInstance().showToast(stateValid, Toast.LENGTH_SHORT);
        } else if (spDistrict.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(distValid, Toast.LENGTH_SHORT);
        } else if (spMandi.getSelectedItemPosition() == 0) {
            lanlaRel.getInstance().showToast(mandiValid, Toast.LENGTH_SHORT);
        } else {
            postMandiLocPreference();
        }
    }

    //Request JSONObject for API addMandiPrference
    private JSONObject getPrefJSONObj() {
        // Builds the add-preference body from the current selections and returns it even when a
        // JSONException cuts it short, in which case the error is logged and the object is partly
        // filled.
        JSONObject reqObj = new JSONObject();
        try {
            int servicePos = spSelectServ.getSelectedItemPosition();
            UtilsMethods.StringWithTag servPosTag = (UtilsMethods.StringWithTag) spSelectServ.getItemAtPosition(servicePos);
            MandiSpinnerObj selectedItem = (MandiSpinnerObj) spState.getSelectedItem();
            MandiSpinnerObj distSelecSpinnerObj = (MandiSpinnerObj) spDistrict.getSelectedItem();
            MandiSpinnerObj mandiSelectSpinObj = (MandiSpinnerObj) spMandi.getSelectedItem();

            reqObj.put(SERVICE_SOURCE_ID, Integer.toString(servPosTag.key));
            // The commodity id comes from the event object, while both name keys carry the English
            // name from mandiCommodName.
            reqObj.put("CommodityId", mMktCommodityObj.commodityId);
            reqObj.put("commodityname", mandiCommodName);
            reqObj.put("CommodityRealName", mandiCommodName);
            // The district's English value is sent as LocationName and the mandi's as MarketName.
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

    //Posting JSONObject as Market Preferred Location
    private void postMandiLocPreference() {
        // Posts the body from getPrefJSONObj with the progress dialog shown, and dismisses the
        // dialog in either callback.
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
                // The response must be a JSONObject. A cast failure here is thrown outside the try
                // block below.
                JSONObject objResponse = (JSONObject) response;
                try {
                    // The check passes only when result equals the String "true"; a JSON boolean
                    // would be a Boolean and not match. On success it starts the market data fetch
                    // without waiting for it, clears the location list and logs a tracking entry
                    // with "6" and the commodity id. It then shows the dialog, saves the raw
                    // marketPref array in the database and rebuilds the list from it.
                    if (objResponse.get("result").equals("true")) {
                        getMandiMarketData();
                        mandiLocPrefList.clear();
                        TrackingApi.getInstance().insertPageContentLog("6", getPrefJSONObj().get("CommodityId").toString(), lanlaRel.getInstance().getUserTokenId());
                        showSuccessDialog();
                        JSONArray respArray = objResponse.getJSONArray("marketPref");
                        MarketData mktDataDBObj = new MarketData();
                        mktDataDBObj.marketPrefLocations = respArray.toString();
                        DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTableForLocPref(mktDataDBObj);
                        for (int i = 0; i < respArray.length(); i++) {
                            try {
                                // Each preference object maps to one MandiLocPrefObj, and
                                // UtilsMethods.checkJSONObject decides per field whether the empty
                                // string is used instead. A JSONException in one item, such as
                                // from a missing key, skips only that item.
                                JSONObject prefJson = respArray.getJSONObject(i);
                                MandiLocPrefObj mLocObj = new MandiLocPrefObj();
                                // optInt gives 0 when the id is missing or not numeric, so such an
                                // item is still added.
                                mLocObj.preferenceId = prefJson.optInt(MANDI_PREF_ID);
                                mLocObj.districtName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_LOC_DISTRICT)) ? "" : prefJson.getString(MANDI_LOC_DISTRICT);
                                mLocObj.serviceSourceName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_SOURCE_NAME)) ? "" : prefJson.getString(MANDI_SOURCE_NAME);
                                mLocObj.groupName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_GROUP_NAME)) ? "" : prefJson.getString(MANDI_GROUP_NAME);
                                mLocObj.commodityName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_COMMODITY_NAME)) ? "" : prefJson.getString(MANDI_COMMODITY_NAME);
                                mLocObj.mandiName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_NAME)) ? "" : prefJson.getString(MANDI_NAME);
                                mLocObj.stateName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString("StateName")) ? "" : prefJson.getString("StateName");
                                mandiLocPrefList.add(mLocObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter over the refilled list redraws the saved locations.
                        mlocRecyAdap = new MandiLocRecylAdap(getActivity(), mandiLocPrefList);
                        mMyLocRecylView.setAdapter(mlocRecyAdap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Fetches market data for the preferences and stores it in the database
    private void getMandiMarketData() {
        // Fetches market rows for the user's preferences, stores the raw response text in the
        // market rate table, then groups the rows in saveMktPrefData.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getMktDataPref(lanlaRel.getInstance().getUserTokenId().toString()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    MarketData mktDataDBObj = new MarketData();
                    mktDataDBObj.marketData = response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTable(mktDataDBObj);
                    saveMktPrefData((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //Builds district and commodity data from the retrieved MarketData and posts it as a sticky event
    private void saveMktPrefData(JSONArray respArray) {
        // Rebuilds the district and commodity lists, each with its caption first, and fills
        // mktDataHashMap from the rows. It then logs the screen view when rows exist and passes
        // the collected image names to deleteFileExcept for the MANDI tag. Finally it posts the
        // result as a sticky event, so subscribers created later also receive it.
        mMandiEventObj.districtList.clear();
        mMandiEventObj.commodityList.clear();

        mDistSpinObj = new MandiSpinnerObj();
        mDistSpinObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
        if (mHashMap != null) {
            mDistSpinObj.valueInLocale = mHashMap.get(mDistSpinObj.valueInEnglish.toLowerCase()) == null ? mDistSpinObj.valueInEnglish : mHashMap.get(mDistSpinObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        } else {
            mDistSpinObj.valueInLocale = mDistSpinObj.valueInEnglish;
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        }

        mCommodSpinObj = new MandiSpinnerObj();
        mCommodSpinObj.valueInEnglish = SPINNER_SELECT_COMMODITY;
        if (mHashMap != null) {
            mCommodSpinObj.valueInLocale = mHashMap.get(mCommodSpinObj.valueInEnglish.toLowerCase()) == null ? mCommodSpinObj.valueInEnglish : mHashMap.get(mCommodSpinObj.valueInEnglish.toLowerCase()).toUpperCase(savedLocale);
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        } else {
            mCommodSpinObj.valueInLocale = mCommodSpinObj.valueInEnglish;
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        }

        ArrayList<String> files = new ArrayList<>();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mktJson = respArray.getJSONObject(i);
                MktDataPrefObj mPrefObj = new MktDataPrefObj();
                // A field that is JSON null becomes a single space, except quantity, which becomes
                // empty. A row missing any of these keys throws JSONException and is skipped as a
                // whole.
                mPrefObj.imageNameUrl = JSONObject.NULL.equals(mktJson.get(MANDI_IMAGE_NAME)) ? " " : mktJson.getString(MANDI_IMAGE_NAME);
                mPrefObj.districtName = JSONObject.NULL.equals(mktJson.get(MANDI_DISTRICT_NAME)) ? " " : (mktJson.getString(MANDI_DISTRICT_NAME).toUpperCase());
                mPrefObj.commodityName = JSONObject.NULL.equals(mktJson.get(MANDI_COMMODITY_NAME)) ? " " : (mktJson.getString(MANDI_COMMODITY_NAME).toUpperCase());
                mPrefObj.mandiName = JSONObject.NULL.equals(mktJson.get(MANDI_NAME)) ? " " : mktJson.getString(MANDI_NAME);
                mPrefObj.minPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MIN_PRICE)) ? " " : mktJson.getString(MANDI_MIN_PRICE);
                mPrefObj.maxPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MAX_PRICE)) ? " " : mktJson.getString(MANDI_MAX_PRICE);
                mPrefObj.quantity = JSONObject.NULL.equals(mktJson.get(MANDI_QUANTITY)) ? "" : mktJson.getString(MANDI_QUANTITY);
                mPrefObj.date = JSONObject.NULL.equals(mktJson.get(MANDI_DATA_DATE)) ? " " : mktJson.getString(MANDI_DATA_DATE);
                mPrefObj.mktSource = JSONObject.NULL.equals(mktJson.get(MANDI_SERVICE_SOURCE)) ? " " : mktJson.getString(MANDI_SERVICE_SOURCE);
                mPrefObj.modalPrice = JSONObject.NULL.equals(mktJson.get(MANDI_MODAL_PRICE)) ? " " : mktJson.getString(MANDI_MODAL_PRICE);

                mDistSpinObj = new MandiSpinnerObj();
                mDistSpinObj.valueInEnglish = mPrefObj.districtName;
                mCommodSpinObj = new MandiSpinnerObj();
                // The commodity's English value is upper-cased again with savedLocale, while the
                // district keeps the default-locale upper-case form from parsing.
                mCommodSpinObj.valueInEnglish = mPrefObj.commodityName.toUpperCase(savedLocale);
                if (mHashMap != null) {
                    // Display form: the translation upper-cased, or the parsed name itself when
                    // the map has no entry.
                    mDistSpinObj.valueInLocale = mHashMap.get(mPrefObj.districtName.toLowerCase()) == null ? mPrefObj.districtName : mHashMap.get(mPrefObj.districtName.toLowerCase()).toUpperCase(savedLocale);
                    mCommodSpinObj.valueInLocale = mHashMap.get(mPrefObj.commodityName.toLowerCase()) == null ? mPrefObj.commodityName : mHashMap.get(mPrefObj.commodityName.toLowerCase()).toUpperCase(savedLocale);
                } else {
                    mDistSpinObj.valueInLocale = mPrefObj.districtName.toUpperCase(savedLocale);
                    mCommodSpinObj.valueInLocale = mPrefObj.commodityName.toUpperCase(savedLocale);
                }
                // Rows are grouped into mktDataHashMap as district, then commodity, then rows. A
                // new district starts an empty commodity map and row list. A commodity different
                // from the previous row's starts a new row list. contains() depends on how MandiSpinnerObj
                // defines equals. Example, with rows arriving grouped and equal names comparing
                // equal: (A, WHEAT), (A, WHEAT), (A, RICE), (B, WHEAT) give A = {RICE: [r3],
                // WHEAT: [r1, r2]} and B = {WHEAT: [r4]}.
                if (!mMandiEventObj.districtList.contains(mDistSpinObj)) {
                    mMandiEventObj.districtList.add(mDistSpinObj);
                    commodityMktDataMap.clear();
                    mMandiDataList.clear();
                }
                if (!mMandiEventObj.commodityList.contains(mCommodSpinObj)) {
                    mMandiEventObj.commodityList.add(mCommodSpinObj);
                }
                if (!mMandiDataList.isEmpty() && !mMandiDataList.get(0).commodityName.equals(mPrefObj.commodityName)) {
                    mMandiDataList.clear();
                }
                String fileName = "";
                // Only values starting with "http:" go through URL parsing to a file name.
                // Anything else, including "https:" URLs, is used whole, and a malformed URL
                // leaves the name empty.
                if (mPrefObj.imageNameUrl.startsWith("http:")) {
                    try {
                        fileName = UtilsMethods.getFileName(new URL(mPrefObj.imageNameUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    fileName = mPrefObj.imageNameUrl;
                }
                // One encoded name is added for every row, so the list passed to deleteFileExcept
                // has one entry per row, duplicates included.
                files.add(UrlEncoder.encode(fileName));
                mMandiDataList.add(mPrefObj);
                // The shallow clone is what goes into the map, so clearing mMandiDataList for the
                // next commodity does not empty lists already stored.
                ArrayList<MktDataPrefObj> myObjectList = (ArrayList<MktDataPrefObj>) mMandiDataList.clone();
                commodityMktDataMap.put(mPrefObj.commodityName, myObjectList);
                // Each row stores a fresh TreeMap copy of the district's commodity map, replacing
                // the earlier copy under the same district key. After the last row of a district,
                // its entry holds all of that district's commodities.
                Map<String, ArrayList<MktDataPrefObj>> cloneHashMap = new TreeMap<>(commodityMktDataMap);
                mMandiEventObj.mktDataHashMap.put(mPrefObj.districtName, cloneHashMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //Tracking Analytics For Market Module : Add Preference Screen
        if (respArray.length() > 0) {
            TrackingApi.getInstance().insertPageLog("Set Mandi Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set Mandi Preference");
        }
        // Receives the encoded image names gathered from every parsed row, together with the MANDI
        // tag.
        UtilsMethods.deleteFileExcept(mContext, "MANDI", files);
        // postSticky keeps this event, so a subscriber that registers later still receives the
        // latest grouped data.
        EventBus.getDefault().postSticky(new MandiPriceDataEvent(mMandiEventObj));
    }

    //Set location preference Success
    private void showSuccessDialog() {
        // Builds a centered, cancelable dialog that is 80% of the screen width in portrait and 62%
        // otherwise. For example, 1080 px wide gives 1080 - 216 = 864 px, and 1920 px in landscape
        // gives 1920 - 729 = 1191 px. The requested orientation is pinned to the current one
        // before showing.
        DialogPlus successDialog;
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        int i1 = (int) (mContext.getResources().getDimension(R.dimen.actionbar_vertical_height) / mContext.getResources().getDisplayMetrics().density);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            successDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.success_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(screenWidth - ((int) (screenWidth * .20)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            // ACCELEROMETER_ROTATION is 1 when auto-rotate is on, so only then
                            // does dismissal hand rotation back to the sensor; otherwise the
                            // orientation stays pinned.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        else successDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(R.layout.success_dialog))
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setContentWidth(screenWidth - ((int) (screenWidth * .38)))
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                })
                .setInAnimation(R.anim.fade_in)
                .setOutAnimation(R.anim.fade_out)
                .create();

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));

        successDialog.show();

        // A final reference so the click listeners can dismiss the dialog.
        final DialogPlus plus = successDialog;
        TextView txtDialogHeader = (TextView) successDialog.findViewById(R.id.txtDialogHeader);
        txtDialogHeader.setTypeface(mediumFont);
        TextView successLabel = (TextView) successDialog.findViewById(R.id.successLabel);
        successLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) successDialog.findViewById(R.id.btnCancel);
        Button confirm = (Button) successDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        String prefText = "Preferences has been added successfully";
        if (mHashMap != null) {
            // The success text and the button label are translated when the map has them;
            // otherwise the English text is used as is.
            prefText = mHashMap.get(prefText.toLowerCase()) == null ? prefText : mHashMap.get(prefText.toLowerCase());
            successLabel.setText(prefText);
            confirm.setText(mHashMap.get("Ok".toLowerCase()) == null ? "Ok" : mHashMap.get("Ok".toLowerCase()));
        } else {
            successLabel.setText(prefText);
            confirm.setText("Ok");
        }
        // Closing with the cancel icon only dismisses the dialog; the selections stay as they
        // were.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plus.dismiss();
                //Reset the spinners and the commodity selection
                spSelectServ.setSelection(0);
                spState.setSelection(0);
                spDistrict.setSelection(0);
                spMandi.setSelection(0);
                if (mHashMap != null) {
                    txtCommodName.setText((mHashMap.get("Commodity".toLowerCase()) == null ? "COMMODITY" : mHashMap.get("Commodity".toLowerCase()).toUpperCase(savedLocale)));
                } else {
                    txtCommodName.setText("COMMODITY");
                }
                // Hiding the image marks the commodity as not chosen for postMandiPrefValid, as
                // the refresh handler does, but without scrolling to the top.
                imgCommodView.setVisibility(View.GONE);
            }
        });
    }
}
