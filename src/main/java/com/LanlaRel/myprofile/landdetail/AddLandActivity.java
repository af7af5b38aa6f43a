/*
 * Collects a land record's type, topography, soil type, area and area unit, and posts it to the
 * server. onCreate gives each spinner a one-entry placeholder list and reads labels from the saved
 * locale map. In edit mode it also decodes the intent extra and fills in the area. Registration in
 * onStart then delivers the sticky list events, which replace each placeholder list and, in edit
 * mode, select the record's stored ids. The save button runs the validation chain, which builds
 * the JSON from the selected tags and posts it; a success reply sets the land detail reload flag
 * and closes the screen.
 */
package com.LanlaRel.myprofile.landdetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.myprofilemodule.AreaUnitsEvent;
import com.LanlaRel.managers.events.myprofilemodule.LandTopographyEvent;
import com.LanlaRel.managers.events.myprofilemodule.LandTypesEvent;
import com.LanlaRel.managers.events.myprofilemodule.SoilTypesEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.landdetail.LandDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.Constants;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.UtilsMethods.StringWithTag;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a land record, or editing one passed as JSON in the "LAND DETAIL" extra. The
 * four spinner lists arrive as sticky events posted by LandDetailActivity; each already holds its
 * -1 placeholder at index 0.
 */
public class AddLandActivity extends DrawerActivity {

    /**
     * Starts empty and case-insensitive; onCreate swaps in the locale label map when one is
     * loaded, and every lookup in this class lower-cases its key first.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    Context mContext;
    SearchableSpinner spLandType, spLandTopography, spSoilType, spAreaUnit;
    EditText etLandArea;
    TextView txtAddLandHeader;
    Button btnSaveLand;
    /**
     * Index 0 of each list is the -1 placeholder. Validation treats spinner position 0 as nothing
     * chosen, so any list set on a spinner must keep that entry first.
     */
    ArrayList<StringWithTag> mLandTypesList = new ArrayList<>();
    ArrayList<StringWithTag> mLandTopographyList = new ArrayList<>();
    ArrayList<StringWithTag> mSoilTypesList = new ArrayList<>();
    ArrayList<StringWithTag> mAreaUnitList = new ArrayList<>();
    Typeface boldFont, mediumFont, regularFont;
    LocaleLabelObj mLocaleObj;
    /**
     * Stays null when no user language is saved; locale labels are upper-cased with this locale's
     * rules.
     */
    Locale savedLocale;
    String objFromIntentStr;
    /**
     * Non-null only in edit mode. Its ids pick the spinner selections and its id goes into the
     * saved JSON.
     */
    LandDetailsObj objFromIntent;
    /**
     * Orientation read once in onCreate; landscape changes the advertisement container's layout
     * params.
     */
    int display_mode = -1;
    //advertisement Section
    RelativeLayout rlAdvertise;
    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_land);
        super.onCreateDrawer();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Keeps the keyboard hidden when the screen opens, and pans the window rather than
        // resizing it when the area field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = AddLandActivity.this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        final Gson gson = new Gson();

        txtAddLandHeader = (TextView) findViewById(R.id.txtAddLandHeader);
        txtAddLandHeader.setTypeface(boldFont);
        btnSaveLand = (Button) findViewById(R.id.btnSaveLand);
        btnSaveLand.setTypeface(regularFont);
        btnSaveLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLandDetailValid();
            }
        });

        spLandType = (SearchableSpinner) findViewById(R.id.spLandType);
        spLandTopography = (SearchableSpinner) findViewById(R.id.spLandTopography);
        spSoilType = (SearchableSpinner) findViewById(R.id.spSoilType);
        spAreaUnit = (SearchableSpinner) findViewById(R.id.spAreaUnit);
        etLandArea = (EditText) findViewById(R.id.etLandArea);
        etLandArea.setTypeface(mediumFont);

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // Each label is looked up by its lower-cased English text. A missing entry falls back
            // to fixed English text, and a found one is upper-cased for display.
            txtAddLandHeader.setText(mHashMap.get("Add Land Detail".toLowerCase()) == null ? "ADD LAND DETAIL" : mHashMap.get("Add Land Detail".toLowerCase()).toUpperCase(savedLocale));
            btnSaveLand.setText(mHashMap.get("Save".toLowerCase()) == null ? "Save" : mHashMap.get("Save".toLowerCase()).toUpperCase(savedLocale));
            etLandArea.setHint(mHashMap.get("AREA".toLowerCase()) == null ? "AREA" : mHashMap.get("AREA".toLowerCase()).toUpperCase(savedLocale));
        }

        // Placeholders until the sticky lists arrive; index 0 counts as "nothing chosen".
        mLandTypesList.clear();
        // Shown until the matching sticky event replaces the list; those events arrive only once
        // onStart registers, after onCreate has set these adapters.
        mLandTypesList.add(0, new StringWithTag(-1, getLabel("Land Type")));
        spLandType.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mLandTypesList));
        mLandTopographyList.clear();
        mLandTopographyList.add(0, new StringWithTag(-1, getLabel("Land Topography")));
        spLandTopography.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mLandTopographyList));
        mSoilTypesList.clear();
        mSoilTypesList.add(0, new StringWithTag(-1, getLabel("Soil Type")));
        spSoilType.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mSoilTypesList));
        mAreaUnitList.clear();
        mAreaUnitList.add(0, new StringWithTag(-1, getLabel("Area Unit")));
        spAreaUnit.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mAreaUnitList));

        // A non-null extra switches the screen to edit mode.
        objFromIntentStr = getIntent().getStringExtra("LAND DETAIL");
        if (objFromIntentStr != null) {
            // Parsed in onCreate, before onStart registers, so every onEvent handler already sees
            // objFromIntent and can select the stored ids; the int area shows as text, e.g. 12 as
            // "12".
            objFromIntent = gson.fromJson(objFromIntentStr, LandDetailsObj.class);
            etLandArea.setText(Integer.toString(objFromIntent.area));
        }
        // Page views are logged only on a fresh start, not when the activity is recreated with
        // saved state after a rotation.
        if (savedInstanceState == null) {
            if (objFromIntentStr != null) {
                TrackingApi.getInstance().insertPageLog(Constants.TRACK_EDIT_LAND_PAGE, lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics(Constants.TRACK_EDIT_LAND_PAGE);
            } else {
                TrackingApi.getInstance().insertPageLog(Constants.TRACK_ADD_LAND_PAGE, lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics(Constants.TRACK_ADD_LAND_PAGE);
            }
        }
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    // label in the saved language, upper-cased; the English text upper-cased when there is none
    private String getLabel(String key) {
        // Example: "Land Type" is looked up as "land type", and with no entry the result is "LAND
        // TYPE".
        if (mHashMap != null && mHashMap.get(key.toLowerCase()) != null) {
            return mHashMap.get(key.toLowerCase()).toUpperCase(savedLocale);
        }
        return key.toUpperCase(Locale.ENGLISH);
    }

    // index of the entry whose key is the record's id; 0 (placeholder) when none matches
    private int getPositionOfKey(ArrayList<StringWithTag> list, int key) {
        for (int i = 0; i < list.size(); i++) {
            // Compares the integer tag key with the record's id: for keys [-1, 3, 7] and id 7 the
            // result is 2. An id absent from the list leaves the placeholder selected, which
            // validation then rejects on save.
            if (list.get(i).key == key) {
                return i;
            }
        }
        return 0;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LandTypesEvent mLandTypesEvent) {
        if (mLandTypesEvent.getDetails() != null) {
            // Clones the posted list so this screen's list and the one held by the sticky event
            // are separate lists; the adapter is rebuilt on the clone, so the old selection is
            // dropped.
            mLandTypesList = (ArrayList<StringWithTag>) mLandTypesEvent.getDetails().clone();
            spLandType.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mLandTypesList));
            // Edit mode only: selects the entry whose key equals the record's land type id.
            if (objFromIntent != null) {
                spLandType.setSelection(getPositionOfKey(mLandTypesList, objFromIntent.landTypeId));
            }
        }
    }

    /**
     * Same flow as the land type handler, for topography, matched on landTopographyId; a null list
     * leaves the placeholder in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LandTopographyEvent mLandTopographyEvent) {
        if (mLandTopographyEvent.getDetails() != null) {
            mLandTopographyList = (ArrayList<StringWithTag>) mLandTopographyEvent.getDetails().clone();
            spLandTopography.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mLandTopographyList));
            if (objFromIntent != null) {
                spLandTopography.setSelection(getPositionOfKey(mLandTopographyList, objFromIntent.landTopographyId));
            }
        }
    }

    /**
     * Same flow for soil types, matched on soilTypeId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SoilTypesEvent mSoilTypesEvent) {
        if (mSoilTypesEvent.getDetails() != null) {
            mSoilTypesList = (ArrayList<StringWithTag>) mSoilTypesEvent.getDetails().clone();
            spSoilType.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mSoilTypesList));
            if (objFromIntent != null) {
                spSoilType.setSelection(getPositionOfKey(mSoilTypesList, objFromIntent.soilTypeId));
            }
        }
    }

    /**
     * Same flow for area units, matched on areaUnitId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AreaUnitsEvent mAreaUnitsEvent) {
        if (mAreaUnitsEvent.getDetails() != null) {
            mAreaUnitList = (ArrayList<StringWithTag>) mAreaUnitsEvent.getDetails().clone();
            spAreaUnit.setAdapter(new MyCustomSpinnerAdap<StringWithTag>(mContext, R.layout.spinner_myloc, (List) mAreaUnitList));
            if (objFromIntent != null) {
                spAreaUnit.setSelection(getPositionOfKey(mAreaUnitList, objFromIntent.areaUnitId));
            }
        }
    }

    private void showMessage(String msg) {
        // Shows the locale text for msg when the label map has it, otherwise msg itself; server
        // messages pass through unchanged unless they match a label key.
        String s = mHashMap != null && mHashMap.get(msg.toLowerCase()) != null ? mHashMap.get(msg.toLowerCase()) : msg;
        lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
    }

    // checks run in order and only the first failing one shows a message
    private void saveLandDetailValid() {
        // Position 0 is the placeholder, so a spinner left unchosen, or whose list never arrived,
        // fails here. The area only has to be non-blank after trimming: "  " fails but "0" passes.
        if (spLandType.getSelectedItemPosition() == 0) {
            showMessage("Please select land type");
        } else if (spLandTopography.getSelectedItemPosition() == 0) {
            showMessage("Please select land topography");
        } else if (spSoilType.getSelectedItemPosition() == 0) {
            showMessage("Please select soil type");
        } else if (TextUtils.isEmpty(etLandArea.getText().toString().trim())) {
            showMessage("Please enter area");
        } else if (spAreaUnit.getSelectedItemPosition() == 0) {
            showMessage("Please select area unit");
        } else {
            saveLandDetail();
        }
    }

    // json object to be sent to server; Id is 0 for a new land record
    private JSONObject getSaveLandObject() {
        // Ids are sent as strings, while Id is a number and isActive a boolean; area is the
        // trimmed text, e.g. " 12 " is sent as "12".
        JSONObject mLandJson = new JSONObject();
        try {
            // Reached only through saveLandDetail after validation has passed, so each selected
            // item is a real entry rather than the placeholder.
            StringWithTag landTypeTag = (StringWithTag) spLandType.getSelectedItem();
            StringWithTag topographyTag = (StringWithTag) spLandTopography.getSelectedItem();
            StringWithTag soilTypeTag = (StringWithTag) spSoilType.getSelectedItem();
            StringWithTag areaUnitTag = (StringWithTag) spAreaUnit.getSelectedItem();
            if (objFromIntent != null) {
                mLandJson.put("Id", objFromIntent.id);
            } else {
                mLandJson.put("Id", 0);
            }
            mLandJson.put("landtypeId", Integer.toString(landTypeTag.key));
            mLandJson.put("landtopographyId", Integer.toString(topographyTag.key));
            mLandJson.put("soiltypeId", Integer.toString(soilTypeTag.key));
            mLandJson.put("area", etLandArea.getText().toString().trim());
            mLandJson.put("areaUnitId", Integer.toString(areaUnitTag.key));
            mLandJson.put("isActive", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mLandJson;
    }

    /*save land detail data*/
    private void saveLandDetail() {
        // The progress shown here is dismissed on every reply path: on error, after either branch
        // of a response, and when reading the response throws.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostJsonObjectRequest(APIManager.saveLandDetails(lanlaRel.getInstance().getUserTokenId(), 0), getSaveLandObject(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject detailObj = (JSONObject) response;
                    String message = detailObj.optString("message");
                    // Success is recognised only by this exact message text; any other text, or
                    // none, keeps the screen open and shows a message instead.
                    if (message.equals("Data saved successfully!")) {
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        //update calling flag value
                        lanlaRel.updateLandDetailNetworkCallFlag(true);
                        ((Activity) mContext).finish();
                    } else {
                        // An empty message becomes "Unable to save data", which is then looked up
                        // in the label map like any other message.
                        showMessage(TextUtils.isEmpty(message) ? "Unable to save data" : message);
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshFunction() {
        // Progress stays up for the one-second delay. The runnable then returns each spinner to
        // its placeholder and clears the area, keeping the loaded lists and, in edit mode,
        // objFromIntent, so a later save still sends the same record id.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // reset the form after 1s
                spLandType.setSelection(0);
                spLandTopography.setSelection(0);
                spSoilType.setSelection(0);
                spAreaUnit.setSelection(0);
                etLandArea.setText("");
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, so the check avoids a second registration.
        // Registration lasts until onDestroy, so events posted while the screen is stopped still
        // reach it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In landscape the advertisement container takes its layout params from UtilsMethods. The
     * pager is filled only when a module map is loaded, using the list UtilsMethods.getAdvList
     * returns for the map entry looked up under "8".
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
