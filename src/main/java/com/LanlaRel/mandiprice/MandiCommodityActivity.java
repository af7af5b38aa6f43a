/*
 * Shows a searchable list of commodity groups and their commodities for one service source, and
 * keeps that list when the activity is recreated. On first launch onCreate reads the source id and
 * context from the intent and starts a fetch. On recreation it rebuilds the adapter from the saved
 * parcelable without a network call. The fetch callback passes the JSON array to
 * saveCommodityData, which fills the shared parcelable's group list and map and attaches a new
 * adapter. onSaveInstanceState stores that same parcelable, and refreshFunction fetches again when
 * the device is online.
 */
package com.LanlaRel.mandiprice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.mandimoduleadap.CommodityGrpRecylAdap;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.interfaces.UpdateNoRecordsLabel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiCommodParceable;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktCommodityObj;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MandiCommodityActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener,
        UpdateNoRecordsLabel {

    /**
     * Prefix joined to each row's image path to form commodityImgPath.
     */
    private static final String IMAGE_BASE_URL = "http://www.agriportal.example/images/categoryimages/";
    /**
     * Bundle key under which onSaveInstanceState stores the parcelable and onCreate reads it back.
     */
    public static final String PARCE_COMMODITY_KEY = "MandiCommocityParceable";
    Typeface boldFont, mediumFont, regularFont;
    Context mContext;
    /**
     * Scratch list that saveCommodityData reuses for one group's rows; each map entry gets a
     * clone, so clearing this list leaves stored entries intact.
     */
    ArrayList<MktCommodityObj> mCommodList = new ArrayList<MktCommodityObj>();
    RecyclerView recylCommodityView;
    CommodityGrpRecylAdap mCommodRecylAdap;
    /**
     * Holds the group names and the group-to-commodities map the adapter shows; it is the object
     * saved in the bundle, and a restore replaces it with the restored instance.
     */
    MandiCommodParceable mMandiCommodParcebl = new MandiCommodParceable();
    TextView txtCommodHeader,txtNoRecordsFound;
    LocaleLabelObj mLocaleObj;
    /**
     * Case-insensitive lookup map; replaced by the locale's label map whenever labels are loaded.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Built from the saved language's culture and used to upper-case the header label; stays null
     * when no language is saved.
     */
    Locale savedLocale;
    EditText searchText;
    /**
     * Set by the connectivity callback, though refreshFunction queries connectivity itself.
     */
    boolean isConnected = false;
    String classNameContext = "";
    private String serviceSourceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandi_commodity);
        super.onCreateDrawer();
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This call sets the final mode, overriding the previous line: the keyboard stays hidden
        // on entry and the window pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlSearch);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                relativeLayout.getLayoutParams();

        txtNoRecordsFound = (TextView)findViewById(R.id.txtNoResults);
        txtNoRecordsFound.setText(UtilsMethods.getTranslate("No data found"));


        searchText = (EditText) relativeLayout.findViewById(R.id.edit1);
        searchText.setHint(UtilsMethods.toTitleCase(UtilsMethods.getTranslate("Search")));
        searchText.setTypeface(mediumFont);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filtering starts at three characters; with two or fewer, including a cleared
                // field, refresh restores the full list. The null check covers typing before data
                // has loaded or been restored.
                if (s.length() > 2 && mCommodRecylAdap != null) {
                    mCommodRecylAdap.getFilter().filter(s.toString());      // on full filter
                } else {
                    Log.d("refresh", "refresh called");
                    if (mCommodRecylAdap != null)
                        mCommodRecylAdap.refresh();
                }

            }
        });
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null)
            savedLocale = new Locale(mLangObj.culture);

        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();

        if (mLocaleObj != null) {

            mHashMap = mLocaleObj.localHashMap;

        }
        txtCommodHeader = (TextView)findViewById(R.id.commodHeader);
        txtCommodHeader.setTypeface(boldFont);

        if (mHashMap != null) {
            // Label keys are looked up in lower case, and fixed upper-case text is used when the
            // key is absent.
            txtCommodHeader.setText(mHashMap.get("Select Crop".toLowerCase()) == null ? "SELECT CROP" : mHashMap.get("Select Crop".toLowerCase()).toUpperCase(savedLocale));
        }

        recylCommodityView = (RecyclerView) findViewById(R.id.recylCommodity);

        // A null bundle means a fresh launch; otherwise the saved state is restored instead of
        // fetched.
        if (savedInstanceState == null) {
            serviceSourceId = getIntent().getStringExtra("SERVICE_SOURCE_ID");
            classNameContext = getIntent().getStringExtra("Context");
            // Without a source id no request is sent and the list stays empty.
            if (serviceSourceId != null) {
                getCommodityByService(serviceSourceId);
            }
        } else {
            MandiCommodParceable mandiCommodParceable = savedInstanceState.getParcelable(PARCE_COMMODITY_KEY);
            // Restores only when both collections exist; otherwise serviceSourceId stays empty and
            // refreshFunction will not fetch.
            if (mandiCommodParceable.commodityMap != null && mandiCommodParceable.mCommodGrpList != null) {
                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                recylCommodityView.setLayoutManager(llm);

                classNameContext = mandiCommodParceable.classContext;

                mCommodRecylAdap = new CommodityGrpRecylAdap(mContext, mandiCommodParceable.mCommodGrpList,
                        mandiCommodParceable.commodityMap, classNameContext, this);
                recylCommodityView.setAdapter(mCommodRecylAdap);
                serviceSourceId = mandiCommodParceable.serviceSourceId;
                mMandiCommodParcebl = mandiCommodParceable;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the current id and context into the parcelable so a restore can refresh later and
        // build the adapter with the same context.
        mMandiCommodParcebl.serviceSourceId = serviceSourceId;
        mMandiCommodParcebl.classContext = classNameContext;
        outState.putParcelable(PARCE_COMMODITY_KEY, mMandiCommodParcebl);
    }

    private void getCommodityByService(String sourceId) {
        // The progress shown here is dismissed on the error path or at the end of
        // saveCommodityData.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(
                APIManager.getCommodityByService(lanlaRel.getInstance().getUserTokenId().toString(), sourceId),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        // Any cast or processing failure is only printed.
                        try {
                            saveCommodityData((JSONArray) response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Rebuilds the group list and the per-group commodity map from the response, then attaches a
     * new adapter. The running list holds the rows seen so far for the current row's group. Each
     * row replaces its group's map entry with a copy of that list, so the copy from the group's
     * last row is the one kept. For rows A1, A2, B1 the map ends as A -> [A1, A2] and B -> [B1].
     */
    private void saveCommodityData(JSONArray respArray) {
        // Clearing the group list means a refetch replaces the previous groups; map entries are
        // overwritten as each group reappears.
        mMandiCommodParcebl.mCommodGrpList.clear();
        mCommodList.clear();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject prodJson = respArray.getJSONObject(i);

                // A new group starts a fresh list of its commodities
                String commodityGroupName = prodJson.getString("commoditygroupname");
                if (!mMandiCommodParcebl.mCommodGrpList.contains(commodityGroupName)) {
                    mMandiCommodParcebl.mCommodGrpList.add(commodityGroupName);
                    mCommodList.clear();
                } else {
                    mCommodList.clear();
                    // A group seen before resumes from its stored list, so rows of one group need
                    // not be adjacent. For rows A1, B1, A2, the A2 row starts from [A1] and stores
                    // [A1, A2].
                    mCommodList.addAll(mMandiCommodParcebl.commodityMap.get(commodityGroupName));
                }

                MktCommodityObj commodObj = new MktCommodityObj();
                // The id is read as an int and kept as a string; a non-numeric value throws
                // JSONException and the row is skipped.
                commodObj.commodityId = Integer.toString(prodJson.getInt("commodityID"));
                commodObj.commodityGroupName = prodJson.getString("commoditygroupname");
                commodObj.commodityName = prodJson.getString("commodityname");
                commodObj.commodityImgPath = IMAGE_BASE_URL + prodJson.getString("commodityimgpath");

                mCommodList.add(commodObj);

                // The clone is shallow: the map entry is its own list but shares the
                // MktCommodityObj instances with the scratch list.
                ArrayList<MktCommodityObj> myObject = (ArrayList<MktCommodityObj>) mCommodList.clone();
                mMandiCommodParcebl.commodityMap.put(commodObj.commodityGroupName, myObject);
            } catch (JSONException e) {
                e.printStackTrace();
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
            }
        }

        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylCommodityView.setLayoutManager(llm);

        // A new adapter is built on each fetch, with this activity passed as the no-records
        // callback.
        mCommodRecylAdap = new CommodityGrpRecylAdap(mContext, mMandiCommodParcebl.mCommodGrpList,
                mMandiCommodParcebl.commodityMap, classNameContext, this);
        recylCommodityView.setAdapter(mCommodRecylAdap);

        lanlaRel.getInstance().dismissProgress((Activity) mContext);
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    @Override
    public void refreshFunction() {
        // Reads the current connectivity rather than relying on the last callback value.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            if (serviceSourceId != null && !serviceSourceId.equals("")) {
                getCommodityByService(serviceSourceId);
                // Clearing the search fires afterTextChanged with empty text, so the current
                // adapter refreshes while the new request is still running.
                searchText.setText("");
            }
        } else {
            // This toast text is fixed and not passed through translation.
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void removeTextView(Boolean noRecord) {
        // Receives the no-records flag through UpdateNoRecordsLabel; true shows the no-data label,
        // false removes it from the layout.
        if(noRecord){
            txtNoRecordsFound.setVisibility(View.VISIBLE);
        }else
        {
            txtNoRecordsFound.setVisibility(View.GONE);
        }
    }
}
