/*
 * Lists a user's preferred mandi locations in a RecyclerView, with a header row at position 0 and
 * one row per MandiLocPrefObj after it, and lets the user delete a preference. A row's delete icon
 * opens a confirmation dialog, and confirming posts the preference id to the server. On success
 * the adapter fetches both the market price data and the preferred locations again; each response
 * is stored through DatabaseHelper, parsed, and published as a sticky EventBus event, while
 * mLocationLst itself is never changed here. Labels are looked up in the locale label map by
 * lowercased English text, falling back to that text when no entry exists. The context must be an
 * Activity, because the dialog, progress and orientation calls cast it.
 */
package com.LanlaRel.adapters.mandimoduleadap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.MarketData;
import com.LanlaRel.managers.events.mandipricemodule.MandiPrefLocEvent;
import com.LanlaRel.managers.events.mandipricemodule.MandiPriceDataEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiEventBusObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiLocPrefObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MandiSpinnerObj;
import com.LanlaRel.managers.serverobjects.mandimoduleobj.MktDataPrefObj;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UrlEncoder;
import com.LanlaRel.utils.UtilsMethods;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter positions are offset by one from mLocationLst because of the header, so every item
 * access uses pos - 1.
 */
public class MandiLocRecylAdap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, not copied, so the rows show whatever the caller's list holds when they
     * are bound.
     */
    private final ArrayList<MandiLocPrefObj> mLocationLst;
    Typeface regularFont, boldFont, semiBoldFont, mediumFont;
    /**
     * Reused for every market-data refresh: saveMktPrefData clears its district and commodity
     * lists, but only puts into mktDataHashMap, so a district missing from a later response keeps
     * its earlier entry.
     */
    MandiEventBusObj mMandiEventObj;

    /**
     * getItemViewType returns TYPE_HEADER only for position 0 and TYPE_ITEM for every other
     * position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * JSON keys read from each preferred-location object in saveMandiPrefLoc; MANDI_LOC_DISTRICT
     * and MANDI_DISTRICT_NAME hold the same key.
     */
    private final String MANDI_PREF_ID = "UserMandiPreferences_ID";
    private final String MANDI_LOC_DISTRICT = "DistrictName";
    private final String MANDI_LOC_NAME = "LocationName";
    private final String MANDI_SOURCE_NAME = "ServiceSource_Name";
    private final String MANDI_GROUP_NAME = "GroupName";
    private final String MANDI_STATE_NAME = "StateName";
    /**
     * JSON keys read from each market-data row in saveMktPrefData.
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

    private final String SERVICE_SOURCE_ID = "ServiceSource_ID";
    private final String SERVICE_SOURCE_NAME = "ServiceSourceName";
    private final String SPINNER_SELECT_CAPTION = "SELECT";
    private final String SPINNER_SELECT_SERVICE_SOURCE = "SELECT SERVICE SOURCE";
    private final String SPINNER_SELECT_DISTRICT = "DISTRICT";
    private final String SPINNER_SELECT_COMMODITY = "COMMODITY";
    /**
     * Scratch holders, reassigned for the two placeholder entries and then once per parsed market
     * row.
     */
    MandiSpinnerObj mDistSpinObj, mCommodSpinObj;

    /**
     * Rows of the current district-and-commodity run; cleared when a new district appears or the
     * commodity changes.
     */
    ArrayList<MktDataPrefObj> mMandiDataList = new ArrayList<MktDataPrefObj>();
    /**
     * Commodity name to its rows for the district being parsed; cleared whenever a new district is
     * added.
     */
    Map<String, ArrayList<MktDataPrefObj>> commodityMktDataMap;
    /**
     * Starts as an empty case-insensitive map and is replaced by the app's label map when one
     * exists, so lookups never see a null map from this constructor.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    /**
     * Stays null when no user language is saved.
     */
    Locale savedLocale;

    /**
     * Reused for every location refresh; saveMandiPrefLoc clears and refills it before posting it.
     */
    ArrayList<MandiLocPrefObj> mandiLocPrefList;

    public MandiLocRecylAdap(Context context, ArrayList<MandiLocPrefObj> mArrayList) {
        mContext = context;
        mLocationLst = mArrayList;
        mMandiEventObj = new MandiEventBusObj();
        // A TreeMap, so the commodities of a district are ordered by natural String order.
        commodityMktDataMap = new TreeMap<>();

        // Fonts are loaded once per adapter and shared by every holder through the outer instance.
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        // The saved language's culture string becomes the locale used to uppercase translated
        // labels.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        // Without labels, mHashMap keeps its empty default and every lookup falls back to the
        // English text.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if(mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }
        mandiLocPrefList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two known view types create a holder; any other type would return null.
        RecyclerView.ViewHolder holder = null;
        View imagesView = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == TYPE_HEADER) {
            imagesView = inflater.inflate(R.layout.location_mandi_row_header, parent, false);
            holder = new HeaderHolder(imagesView);
        } else if (viewType == TYPE_ITEM) {
            imagesView = inflater.inflate(R.layout.location_mandi_row, parent, false);
            holder = new MandiLocHolder(imagesView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Position 0 is always the header, even when mLocationLst is empty.
        if(pos == 0){
            final HeaderHolder mHeaderHolder = (HeaderHolder) holder;

            if(mHashMap != null){
                // Each header label is looked up by its lowercased English word; for example, a
                // map entry "location" to "place" shows "PLACE", and with no entry it shows
                // "LOCATION".
                mHeaderHolder.txtLocation.setText(mHashMap.get(new String("LOCATION").toLowerCase()) == null ? "LOCATION" : mHashMap.get(new String("LOCATION").toLowerCase()).toUpperCase(savedLocale));
                mHeaderHolder.txtMandiName.setText(mHashMap.get(new String("MANDI").toLowerCase()) == null ? "MANDI" : mHashMap.get(new String("MANDI").toLowerCase()).toUpperCase(savedLocale));
                mHeaderHolder.txtCropName.setText(mHashMap.get(new String("CROP").toLowerCase()) == null ? "CROP" : mHashMap.get(new String("CROP").toLowerCase()).toUpperCase(savedLocale));
            }else{
                mHeaderHolder.txtLocation.setText("LOCATION");
                mHeaderHolder.txtMandiName.setText("MANDI");
                mHeaderHolder.txtCropName.setText("CROP");
            }

        }else{
            final MandiLocHolder mLocHolder = (MandiLocHolder) holder;

            if(mHashMap != null) {
                // District, source, crop and mandi name are each translated by using the row's own
                // value, lowercased, as the key, and the raw value is shown when no translation
                // exists.
                mLocHolder.txtLocation.setText(mHashMap.get(mLocationLst.get(pos - 1).districtName.toLowerCase()) == null ? mLocationLst.get(pos - 1).districtName : mHashMap.get(mLocationLst.get(pos - 1).districtName.toLowerCase()));
                String sourceInLocale = mHashMap.get(new String("Source").toLowerCase()) == null ? "Source" : mHashMap.get(new String("Source").toLowerCase());
                String sourceValInLocale = mHashMap.get(mLocationLst.get(pos - 1).serviceSourceName.toLowerCase()) == null ? mLocationLst.get(pos - 1).serviceSourceName : mHashMap.get(mLocationLst.get(pos - 1).serviceSourceName.toLowerCase());
                // Shown as the localized word, then " : ", then the localized source name, e.g.
                // "Source : X".
                mLocHolder.txtSource.setText(sourceInLocale + " : " + sourceValInLocale);
                mLocHolder.txtCropName.setText(mHashMap.get(mLocationLst.get(pos - 1).commodityName.toLowerCase()) == null ? mLocationLst.get(pos - 1).commodityName : mHashMap.get(mLocationLst.get(pos - 1).commodityName.toLowerCase()));
                mLocHolder.txtMandiName.setText(mHashMap.get(mLocationLst.get(pos - 1).mandiName.toLowerCase()) == null ? mLocationLst.get(pos - 1).mandiName : mHashMap.get(mLocationLst.get(pos - 1).mandiName.toLowerCase()));
            }else {
                mLocHolder.txtLocation.setText(mLocationLst.get(pos - 1).districtName);
                mLocHolder.txtSource.setText("Source : " + mLocationLst.get(pos - 1).serviceSourceName);
                mLocHolder.txtCropName.setText(mLocationLst.get(pos - 1).commodityName);
                mLocHolder.txtMandiName.setText(mLocationLst.get(pos - 1).mandiName);
            }

            // Tag holds the list index (row position minus the header)
            mLocHolder.deleteBtn.setTag(pos - 1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; an empty list still yields a count of 1.
        return mLocationLst.size() + 1;
    }

    /**
     * Header cells use the medium font; its delete icon is looked up but given no click listener.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder{
        TextView txtLocation;
        TextView txtMandiName;
        TextView txtCropName;
        ImageView deleteBtn;

        public HeaderHolder(View itemView) {
            super(itemView);

            txtLocation = (TextView) itemView.findViewById(R.id.txtMandiLoc);
            txtLocation.setTypeface(mediumFont);
            txtMandiName = (TextView) itemView.findViewById(R.id.txtMandiName);
            txtMandiName.setTypeface(mediumFont);
            txtCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            txtCropName.setTypeface(mediumFont);
            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Item cells use the regular font, and the holder itself listens for clicks on the delete
     * icon.
     */
    public class MandiLocHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtLocation;
        TextView txtSource;
        TextView txtMandiName;
        TextView txtCropName;
        ImageView deleteBtn;

        public MandiLocHolder(View itemView) {
            super(itemView);

            txtLocation = (TextView) itemView.findViewById(R.id.txtMandiLoc);
            txtLocation.setTypeface(regularFont);
            txtSource = (TextView) itemView.findViewById(R.id.txtSourceName);
            txtSource.setTypeface(regularFont);
            txtMandiName = (TextView) itemView.findViewById(R.id.txtMandiName);
            txtMandiName.setTypeface(regularFont);
            txtCropName = (TextView) itemView.findViewById(R.id.txtCropName);
            txtCropName.setTypeface(regularFont);
            deleteBtn = (ImageView) itemView.findViewById(R.id.delete_btn);
            deleteBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag is the Integer set in onBindViewHolder, unboxed to the list index.
            int mPosition = (int) v.getTag();
            if(v == deleteBtn){
                showDeleteDialog(mPosition);
            }
        }
    }

    private void showDeleteDialog(final int mPosition){

        DialogPlus deleteDialog;

        // Both branches build the same dialog; only the width differs: 80% of the screen in
        // portrait and 62% otherwise, e.g. 1080 - (int)216.0 = 864 px, or 1920 - (int)729.6 = 1191
        // px.
        int screenWidth = UtilsMethods.getScreenWidth((Activity) mContext);
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth((screenWidth - (int) (.20 * screenWidth)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override public void onDismiss(DialogPlus dialog) {

                            // When the system auto-rotate setting is on, the activity goes back to
                            // sensor orientation on dismiss; otherwise the orientation requested
                            // before showing stays in effect.
                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }else{
            deleteDialog = DialogPlus.newDialog(mContext)
                    .setContentHolder(new ViewHolder(R.layout.delete_confirm_dialog))
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setContentWidth((screenWidth - (int) (.38 * screenWidth)))
                    .setOnDismissListener(new OnDismissListener() {
                        @Override public void onDismiss(DialogPlus dialog) {

                            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        }
                    })
                    .setInAnimation(R.anim.fade_in)
                    .setOutAnimation(R.anim.fade_out)
                    .create();
        }

        ((Activity) mContext).setRequestedOrientation(UtilsMethods.getScreenOrientation((Activity) mContext));
        // The orientation is fixed from UtilsMethods.getScreenOrientation just before showing, and
        // only the dismiss listener can release it.
        deleteDialog.show();

        // The dialog's views are looked up only after show(), then given fonts and labels.
        TextView delteHeader = (TextView) deleteDialog.findViewById(R.id.txtDeleteHeader);
        delteHeader.setTypeface(mediumFont);
        TextView deleteLabel = (TextView) deleteDialog.findViewById(R.id.deleteLabel);
        deleteLabel.setTypeface(regularFont);
        ImageView cancel = (ImageView) deleteDialog.findViewById(R.id.btnCancel);
        final Button confirm = (Button) deleteDialog.findViewById(R.id.btnApprove);
        confirm.setTypeface(regularFont);
        Button reject = (Button) deleteDialog.findViewById(R.id.btnReject);
        reject.setTypeface(regularFont);

        // Dialog texts use the same lowercased-key lookup with the English text as fallback.
        if(mHashMap != null){
            deleteLabel.setText(mHashMap.get(new String("Want to delete?").toLowerCase()) == null ? "Want to delete?" : mHashMap.get(new String("Want to delete?").toLowerCase()));
            confirm.setText(mHashMap.get(new String("Ok").toLowerCase()) == null ? "Ok" : mHashMap.get(new String("Ok").toLowerCase()));
            reject.setText(mHashMap.get(new String("Cancel").toLowerCase()) == null ? "Cancel" : mHashMap.get(new String("Cancel").toLowerCase()));
        }else {
            deleteLabel.setText("Want to delete?");
            confirm.setText("Ok");
            reject.setText("Cancel");
        }

        // A final copy so the anonymous listeners can dismiss the dialog.
        final DialogPlus plus = deleteDialog;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                plus.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                plus.dismiss();
                // The index is checked again at confirm time, because the list may have changed
                // after the row was bound; an out-of-range index just closes the dialog.
                if(mPosition >= 0 && mPosition < mLocationLst.size()){
                    removeMandiLocPref(mLocationLst.get(mPosition).preferenceId,mPosition);
                }
            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                plus.dismiss();
            }
        });
    }

    /**
     * Sends {"marketpreferenceid": id} to the remove endpoint for the user's token; mPosition is
     * not used in the body.
     */
    private void removeMandiLocPref(int mandiPreferenceId, final int mPosition) {

        JSONObject prefJson = new JSONObject();
        try {
            prefJson.put("marketpreferenceid", mandiPreferenceId);

            // The progress indicator is shown before the request and dismissed in the error,
            // response and JSON-failure paths.
            lanlaRel.getInstance().showProgress((Activity) mContext);
            APIRequest.makePostJsonObjectRequest(APIManager.removeMandiLocPref(lanlaRel.getInstance().getUserTokenId()), prefJson, new APIRequest.VolleyResponseListener() {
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
                        // Only a "result" equal to "success" triggers the reload; any other value
                        // does nothing more, and a missing key throws and is printed by the catch.
                        if(object.get("result").equals("success")){
                            // Reload market data and preferred locations after a successful delete
                            getMandiMarketData();
                            getPreferenceMandiLocations();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress((Activity) mContext);
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user's market-data preferences, caches the raw response, then parses it into the
     * shared event object.
     */
    private void getMandiMarketData() {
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

                    // The raw JSON text is stored before parsing, so the cache is updated even if
                    // parsing later fails.
                    MarketData mktDataDBObj = new MarketData();
                    mktDataDBObj.marketData = response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTable(mktDataDBObj);
                    // A response that is not a JSONArray fails this cast and is caught by the
                    // generic catch, so no event is posted.
                    saveMktPrefData((JSONArray) response);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds the district and commodity spinner lists and the district-to-commodity-to-rows map,
     * then posts them as a sticky MandiPriceDataEvent. It relies on rows grouped by district and
     * then by commodity: for A/X, A/X, A/Y, B/X it yields A to {X: two rows, Y: one row} and B to
     * {X: one row}.
     */
    private void saveMktPrefData(JSONArray respArray) {
        // Each list starts with a placeholder entry ("DISTRICT" or "COMMODITY", localized and
        // uppercased) at index 0 before any data rows.
        mMandiEventObj.districtList.clear();
        mMandiEventObj.commodityList.clear();

        mDistSpinObj = new MandiSpinnerObj();
        mDistSpinObj.valueInEnglish = SPINNER_SELECT_DISTRICT;
        if(mHashMap != null) {
            mDistSpinObj.valueInLocale = mHashMap.get(new String(SPINNER_SELECT_DISTRICT).toLowerCase()) == null ? SPINNER_SELECT_DISTRICT :  mHashMap.get(new String(SPINNER_SELECT_DISTRICT).toLowerCase()).toUpperCase(savedLocale);
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        }else {
            mDistSpinObj.valueInLocale = SPINNER_SELECT_DISTRICT;
            mMandiEventObj.districtList.add(0, mDistSpinObj);
        }

        mCommodSpinObj = new MandiSpinnerObj();
        mCommodSpinObj.valueInEnglish = SPINNER_SELECT_COMMODITY;
        if(mHashMap != null) {
            mCommodSpinObj.valueInLocale = mHashMap.get(new String(SPINNER_SELECT_COMMODITY).toLowerCase()) == null ? SPINNER_SELECT_COMMODITY : mHashMap.get(new String(SPINNER_SELECT_COMMODITY).toLowerCase()).toUpperCase(savedLocale);
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        }else{
            mCommodSpinObj.valueInLocale = SPINNER_SELECT_COMMODITY;
            mMandiEventObj.commodityList.add(0, mCommodSpinObj);
        }

        ArrayList<String> files = new ArrayList<>();

        // A row that fails JSON reading is skipped with its stack trace, and the loop continues
        // with the next row.
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mktJson = respArray.getJSONObject(i);
                MktDataPrefObj mPrefObj = new MktDataPrefObj();
                // get throws for a missing key, which skips the row; a JSON null becomes a single
                // space, except the quantity, which becomes an empty string.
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

                // English values are uppercased; localized values come from the label map,
                // uppercased in the saved locale when found.
                mDistSpinObj = new MandiSpinnerObj();
                mDistSpinObj.valueInEnglish = mPrefObj.districtName ;
                mCommodSpinObj = new MandiSpinnerObj();
                mCommodSpinObj.valueInEnglish = mPrefObj.commodityName.toUpperCase(savedLocale);
                if(mHashMap != null){
                    mDistSpinObj.valueInLocale = mHashMap.get(mPrefObj.districtName.toLowerCase()) == null ? mPrefObj.districtName :  mHashMap.get(mPrefObj.districtName.toLowerCase()).toUpperCase(savedLocale);
                    mCommodSpinObj.valueInLocale = mHashMap.get(mPrefObj.commodityName.toLowerCase()) == null ? mPrefObj.commodityName : mHashMap.get(mPrefObj.commodityName.toLowerCase()).toUpperCase(savedLocale);
                }else{
                    mDistSpinObj.valueInLocale = mPrefObj.districtName.toUpperCase(savedLocale) ;
                    mCommodSpinObj.valueInLocale = mPrefObj.commodityName.toUpperCase(savedLocale);
                }

                // When the district is not yet in districtList, it is added and the per-district
                // map and row list are cleared, so later rows only fill the new district.
                if (!mMandiEventObj.districtList.contains(mDistSpinObj)) {
                    mMandiEventObj.districtList.add(mDistSpinObj);
                    commodityMktDataMap.clear();
                    mMandiDataList.clear();
                }

                // The row list starts again on every commodity change within a district.
                if (!mMandiEventObj.commodityList.contains(mCommodSpinObj)) {
                    mMandiEventObj.commodityList.add(mCommodSpinObj);
                }
                // Compares against the first row of the current run; a different commodity starts
                // a new run, so each commodity key gets only its own rows.
                if (!mMandiDataList.isEmpty() && !mMandiDataList.get(0).commodityName.equals(mPrefObj.commodityName)) {
                    mMandiDataList.clear();
                }

                String fileName = "";
                // Only values starting with "http:" are parsed as URLs for their file name; a
                // malformed URL leaves the name empty, and any other value, including "https:"
                // links, is used as is.
                if (mPrefObj.imageNameUrl.startsWith("http:")) {
                    try {
                        fileName = UtilsMethods.getFileName(new URL(mPrefObj.imageNameUrl));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                } else {
                    fileName = mPrefObj.imageNameUrl;
                }

                // The encoded name of every parsed row's image is collected, duplicates included.
                files.add(UrlEncoder.encode(fileName));


                mMandiDataList.add(mPrefObj);
                // The list and the map are copied before storing, because both are cleared or
                // changed by later rows; the copies keep earlier commodities and districts intact.
                ArrayList<MktDataPrefObj> myObjectList = (ArrayList<MktDataPrefObj>) mMandiDataList.clone();
                commodityMktDataMap.put(mPrefObj.commodityName, myObjectList);
                Map<String, ArrayList<MktDataPrefObj>> cloneHashMap = new TreeMap<>(commodityMktDataMap);
                mMandiEventObj.mktDataHashMap.put(mPrefObj.districtName, cloneHashMap);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The page log and screen-view event are sent only when the response has at least one row.
        if(respArray.length() > 0) {
            TrackingApi.getInstance().insertPageLog("Set Mandi Preference", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Set Mandi Preference");
        }

        // The collected image names go to UtilsMethods.deleteFileExcept with "MANDI" before the
        // event is posted, even when the response was empty.
        UtilsMethods.deleteFileExcept(mContext, "MANDI", files);
        // Sticky, so a subscriber registering after this call still receives the latest data.
        EventBus.getDefault().postSticky(new MandiPriceDataEvent(mMandiEventObj));
    }

    /**
     * Fetches the preferred locations, caches the raw response, then parses and publishes them.
     */
    private void getPreferenceMandiLocations() {
        int pid = 1;
        APIRequest.makeGetArrayObjectRequest(APIManager.getPrefMandiLocations(lanlaRel.getInstance().getUserTokenId().toString(), pid), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // As with market data, the raw text is stored before parsing, and a non-array
                    // response is caught after caching.
                    MarketData mktDataDBObj = new MarketData();
                    mktDataDBObj.marketPrefLocations = response.toString();
                    DatabaseHelper.getInstance(mContext).addOrUpdateMarketRateTableForLocPref(mktDataDBObj);
                    saveMandiPrefLoc((JSONArray) response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds mandiLocPrefList from the response and posts it in a sticky MandiPrefLocEvent.
     */
    private void saveMandiPrefLoc(JSONArray respArray) {
        mandiLocPrefList.clear();
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject prefJson = respArray.getJSONObject(i);
                MandiLocPrefObj mLocObj = new MandiLocPrefObj();
                // optInt yields 0 when the id key is missing or not numeric, so such an entry
                // still gets added.
                mLocObj.preferenceId = prefJson.optInt(MANDI_PREF_ID);
                // getString throws for a missing key, which skips the whole entry; when
                // UtilsMethods.checkJSONObject returns true for the value, the field becomes an
                // empty string.
                mLocObj.districtName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_LOC_DISTRICT)) ? "" : prefJson.getString(MANDI_LOC_DISTRICT);
                mLocObj.serviceSourceName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_SOURCE_NAME)) ? "" : prefJson.getString(MANDI_SOURCE_NAME);
                mLocObj.groupName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_GROUP_NAME)) ? "" : prefJson.getString(MANDI_GROUP_NAME);
                mLocObj.commodityName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_COMMODITY_NAME)) ? "" : prefJson.getString(MANDI_COMMODITY_NAME);
                mLocObj.mandiName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_NAME)) ? "" : prefJson.getString(MANDI_NAME);
                mLocObj.stateName = UtilsMethods.checkJSONObject(prefJson, prefJson.getString(MANDI_STATE_NAME)) ? "" : prefJson.getString(MANDI_STATE_NAME);
                mandiLocPrefList.add(mLocObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The posted event wraps the field itself, which the next refresh clears and refills.
        EventBus.getDefault().postSticky(new MandiPrefLocEvent(mandiLocPrefList));
    }
}
