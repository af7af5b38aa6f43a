/*
 * Shows a form for adding a crop record or, when the "CROP DETAIL" intent extra holds a JSON crop
 * record, editing that record. Five searchable spinners start with one placeholder entry at index
 * 0. Sticky EventBus events then replace their lists, and in edit mode the stored choices are
 * reselected. Picking a period limits the date picker to that period's years. Save checks the
 * fields in a fixed order, checks the sowing year against the period, and posts a JSON body; the
 * screen closes only on the server's exact success text. Labels come from a localized map looked
 * up by lower-cased English text.
 */
package com.LanlaRel.myprofile.cropdetail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.myprofilemodule.CropAreaUnitEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropNameListEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropPeriodEvent;
import com.LanlaRel.managers.events.myprofilemodule.CropSeasonEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.cropdetail.CropDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.UtilsMethods.StringWithTag;
import com.LanlaRel.utils.ViewPagerCustomDuration;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCropActivity extends DrawerActivity {

    /**
     * Starts as a case-insensitive map. onCreate swaps in the app's locale label map when one
     * exists, and every lookup in this class passes a lower-cased English key.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    Context mContext;
    SearchableSpinner spCropPeriod, spCropSeason, spCropNames, spAreaUnit, spProducUnit;
    EditText etCropArea, etCropProduc, etSowingDate;
    TextView txtAddCropHeader;
    Button btnSaveCrop;
    /**
     * Each of these lists is replaced by a new list object when its event arrives, so adapters
     * built from an older list are discarded and rebuilt rather than notified.
     */
    ArrayList<StringWithTag> mCropPeriodList = new ArrayList<>();
    ArrayList<StringWithTag> mCropSeasonList = new ArrayList<>();
    ArrayList<StringWithTag> mCropUnitsList = new ArrayList<>();
    ArrayList<StringWithTag> mCropProdUnitsList = new ArrayList<>();
    ArrayList<LocaleSpinnerObj> mCropNamesList = new ArrayList<>();
    //Typeface Section
    Typeface boldFont, mediumFont, regularFont;
    private DatePickerDialog dobDatePickerDialog1;
    private SimpleDateFormat dateFormatter;
    LocaleLabelObj mLocaleObj;
    /**
     * Both stay empty until the period listener parses a selected period's tag. Validation
     * requires a period choice before it reaches the year check that parses them.
     */
    String yearMax = "", yearMin = "";
    /**
     * Shared by the initial dialog, the period listener and setDateToDatePicker. Setting the
     * limits overwrites it, so after a period is chosen it holds December 31 of the last year.
     */
    Calendar newCalendar1;
    String objFromIntentStr;
    /**
     * Non-null means edit mode. This switches on prefilling, selection restore in every event
     * handler, the edit tracking name and the real "Id" in the save body.
     */
    CropDetailsObj objFromIntent;
    Locale savedLocale;
    /**
     * Holds the Configuration orientation read in onCreate; setUpAdvertiseSection compares it with
     * landscape.
     */
    int display_mode = -1;
    //advertisement Section
    RelativeLayout rlAdvertise;
    PagerAdvertisement mAdapterAdv;
    private ViewPagerCustomDuration vAddNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_crop);
        super.onCreateDrawer();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Replaces the mode set just above. The keyboard stays hidden when the screen opens, and
        // the window pans instead of resizing when it does show.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = AddCropActivity.this;

        /*view size adjustment*/
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = findViewById(R.id.vAddNotif);

        // Field text is always written in MM/dd/yyyy with US digits. Validation splits it on "/"
        // and takes index 2 as the year, and getSaveCropObject parses it back with this formatter.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        final Gson gson = new Gson();

        txtAddCropHeader = (TextView) findViewById(R.id.txtAddCropHeader);
        txtAddCropHeader.setTypeface(boldFont);
        btnSaveCrop = (Button) findViewById(R.id.btnSaveCrop);
        btnSaveCrop.setTypeface(regularFont);
        btnSaveCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check validation of crop details tab
                saveCropDetailValid();
            }
        });

        spCropPeriod = (SearchableSpinner) findViewById(R.id.spCropPeriod);
        spCropSeason = (SearchableSpinner) findViewById(R.id.spCropSeason);
        spCropNames = (SearchableSpinner) findViewById(R.id.spCropName);
        spAreaUnit = (SearchableSpinner) findViewById(R.id.spAreaUnit);
        spProducUnit = (SearchableSpinner) findViewById(R.id.spProducUnit);

        // The saved language's culture becomes the Locale used to upper-case every label on this
        // screen.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }

        // When the app has locale labels they replace the empty default map. Otherwise each label
        // below falls back to its built-in English text.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
        }

        // Placeholder pattern used by every spinner: index 0 gets tag -1 and the localized label
        // upper-cased, or the English fallback. Validation treats position 0 as "nothing chosen".
        mCropPeriodList.clear();
        if (mHashMap != null) {

            mCropPeriodList.add(0, new StringWithTag(-1,
                    mHashMap.get("Period".toLowerCase()) == null ? "PERIOD" : mHashMap.get("Period".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mCropPeriodList.add(0, new StringWithTag(-1, "PERIOD"));
        }
        MyCustomSpinnerAdap<String> mCropPeriodAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropPeriodList);
        spCropPeriod.setAdapter(mCropPeriodAdap);

        mCropSeasonList.clear();
        if (mHashMap != null) {
            mCropSeasonList.add(0, new StringWithTag(-1,
                    mHashMap.get("Season".toLowerCase()) == null ? "SEASON" : mHashMap.get("Season".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mCropSeasonList.add(0, new StringWithTag(-1, "SEASON"));
        }
        MyCustomSpinnerAdap<String> mCropSeasonAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropSeasonList);
        spCropSeason.setAdapter(mCropSeasonAdap);

        mCropUnitsList.clear();
        if (mHashMap != null) {
            mCropUnitsList.add(0, new StringWithTag(-1,
                    mHashMap.get("Area Unit".toLowerCase()) == null ? "AREA UNIT" : mHashMap.get("Area Unit".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mCropUnitsList.add(0, new StringWithTag(-1, "AREA UNIT"));
        }
        MyCustomSpinnerAdap<String> mCropUnitAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropUnitsList);
        spAreaUnit.setAdapter(mCropUnitAdap);

        mCropProdUnitsList.clear();
        if (mHashMap != null) {
            mCropProdUnitsList.add(0, new StringWithTag(-1, mHashMap.get("Productivity Unit".toLowerCase()) == null
                    ?
                    "PRODUCTIVITY UNIT" : mHashMap.get("Productivity Unit".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mCropProdUnitsList.add(0, new StringWithTag(-1, "PRODUCTIVITY UNIT"));
        }
        MyCustomSpinnerAdap<String> mCropProdUnitAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropProdUnitsList);
        spProducUnit.setAdapter(mCropProdUnitAdap);

        mCropNamesList.clear();
        // Crop names use LocaleSpinnerObj, which keeps the English value and the localized value.
        // Its placeholder uses "CROP" for both unless a translation exists.
        LocaleSpinnerObj cropNameSpinner = new LocaleSpinnerObj();
        cropNameSpinner.valueInEnglish = "CROP";
        if (mHashMap != null) {
            cropNameSpinner.valueInLocale = mHashMap.get("CROP".toLowerCase()) == null ? "CROP" : mHashMap.get("CROP".toLowerCase()).toUpperCase(savedLocale);
            mCropNamesList.add(0, cropNameSpinner);
        } else {
            cropNameSpinner.valueInLocale = "CROP";
            mCropNamesList.add(0, cropNameSpinner);
        }
        MyCustomSpinnerAdap<String> mCropNamesAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropNamesList);
        spCropNames.setAdapter(mCropNamesAdap);

        etCropArea = (EditText) findViewById(R.id.etCropArea);
        etCropArea.setTypeface(mediumFont);
        etCropProduc = (EditText) findViewById(R.id.etCropProduc);
        etCropProduc.setTypeface(mediumFont);
        etSowingDate = (EditText) findViewById(R.id.etSowingDate);
        etSowingDate.setTypeface(mediumFont);
        etSowingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not sit over the dialog. When the field
                // already has a date, the dialog is rebuilt to open on that date.
                UtilsMethods.hideSoftKeyboard((Activity) mContext);
                if (!TextUtils.isEmpty(etSowingDate.getText().toString().trim())) {
                    setDateToDatePicker(etSowingDate.getText().toString());
                }
                dobDatePickerDialog1.show();
            }
        });
        // The first dialog opens on today's date. Its listener formats the picked day into the
        // field with the same MM/dd/yyyy formatter.
        newCalendar1 = Calendar.getInstance();
        dobDatePickerDialog1 = new DatePickerDialog(mContext, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // Calendar months run from 0, and the picker reports months the same way, so the
                // picked value passes through without any offset.
                newDate.set(year, monthOfYear, dayOfMonth);
                etSowingDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));


        // These texts change only when locale labels were loaded. Otherwise the layout's own texts
        // and hints stay in place.
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                txtAddCropHeader.setText(mHashMap.get("Add Crop Detail".toLowerCase()) == null ? "ADD CROP DETAIL" : mHashMap.get("Add Crop Detail".toLowerCase()).toUpperCase(savedLocale));
                btnSaveCrop.setText(mHashMap.get("Save".toLowerCase()) == null ? "Save" : mHashMap.get("Save".toLowerCase()).toUpperCase(savedLocale));
                etCropArea.setHint(mHashMap.get("AREA".toLowerCase()) == null ? "AREA" : mHashMap.get("AREA".toLowerCase()).toUpperCase(savedLocale));
                etCropProduc.setHint(mHashMap.get("PRODUCTIVITY".toLowerCase()) == null ? "PRODUCTIVITY" : mHashMap.get("PRODUCTIVITY".toLowerCase()).toUpperCase(savedLocale));
                etSowingDate.setHint(mHashMap.get("SOWING DATE".toLowerCase()) == null ? "SOWING DATE" : mHashMap.get("SOWING DATE".toLowerCase()).toUpperCase(savedLocale));
            }
        }

        spCropPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //restrict sowing date as per crop period
                if (position > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // setMinDate and setMaxDate exist on DatePicker only from Honeycomb on.
                        // Below that version neither the limits nor yearMin and yearMax are set.
                        StringWithTag periodTag = (StringWithTag) spCropPeriod.getSelectedItem();
                        yearMin = periodTag.tag.split("-")[0].trim();
                        yearMax = periodTag.tag.split("-")[1].trim();
                        newCalendar1.set(Integer.parseInt(yearMin.trim()), 0, 1);
                        dobDatePickerDialog1.getDatePicker().setMinDate(newCalendar1.getTimeInMillis());
                        newCalendar1.set(Integer.parseInt(yearMax.trim()), 11, 31);
                        dobDatePickerDialog1.getDatePicker().setMaxDate(newCalendar1.getTimeInMillis());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The extra is a Gson JSON string of CropDetailsObj. Without it the screen runs in add
        // mode and all fields start empty.
        objFromIntentStr = getIntent().getStringExtra("CROP DETAIL");
        if (objFromIntentStr != null) {
            objFromIntent = gson.fromJson(objFromIntentStr, CropDetailsObj.class);
            etCropArea.setText(Integer.toString(objFromIntent.area));
            // A productivity of 0 is shown as an empty field. Validation never requires
            // productivity, so an empty value can be saved again.
            if (objFromIntent.productivity == 0) {
                etCropProduc.setText("");
            } else {
                etCropProduc.setText(Integer.toString(objFromIntent.productivity));
            }
            dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            // The stored sowing date is read by UtilsMethods.getCalInstance with mode 2 and
            // rewritten in the screen's MM/dd/yyyy form, so the save path can parse it.
            etSowingDate.setText(dateFormatter.format(UtilsMethods.getCalInstance(objFromIntent.sowing_date, 2).getTime()));
        }
        // A null savedInstanceState means a fresh start, so the page view is logged once and not
        // again when the activity is recreated. Edit and add mode log different page names.
        if (savedInstanceState == null) {
            if (objFromIntentStr != null) {
                TrackingApi.getInstance().insertPageLog("CRM/EditCropDetail", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/EditCropDetail");
            } else {
                TrackingApi.getInstance().insertPageLog("CRM//AddCropDetail", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM//AddCropDetail");
            }
        }
        //Get Data For Setup Advertisement
        ArrayList<AdvertisObj> mAdvertList = lanlaRel.getInstance().getAdvertiseList();
        // Ads come from the app-wide list already held by lanlaRel; this screen makes no request
        // of its own for them.
        setUpAdvertiseSection(mAdvertList);
    }

    /**
     * Sticky delivery means a period list posted before this screen registered still reaches it on
     * registration, on the main thread. The event's list is used as it comes, so its own first
     * entry takes the "not chosen" position 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void
    onEvent(final CropPeriodEvent mCropPeriodEvent) {
        if (mCropPeriodEvent.getDetails() != null) {
            mCropPeriodList.clear();
            mCropPeriodList = (ArrayList<StringWithTag>) mCropPeriodEvent.getDetails().clone();
            MyCustomSpinnerAdap<StringWithTag> cropPeriodAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropPeriodList);
            spCropPeriod.setAdapter(cropPeriodAdap);

            // Restoring the selection relies on StringWithTag equality through contains and
            // indexOf. When no entry equals the stored period id and name, the spinner keeps its
            // current position.
            if (objFromIntent != null) {
                StringWithTag selectedPeriod = new StringWithTag(objFromIntent.period, objFromIntent.periodName);
                if (mCropPeriodList.contains(selectedPeriod)) {
                    int pos = mCropPeriodList.indexOf(selectedPeriod);
                    spCropPeriod.setSelection(pos);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void
    onEvent(final CropSeasonEvent mCropSeasonEvent) {
        if (mCropSeasonEvent.getDetails() != null) {
            mCropSeasonList.clear();
            mCropSeasonList = (ArrayList<StringWithTag>) mCropSeasonEvent.getDetails().clone();
            MyCustomSpinnerAdap<String> cropSeasonAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropSeasonList);
            spCropSeason.setAdapter(cropSeasonAdap);

            if (objFromIntent != null) {
                // The stored season name is put in the list's form (its upper-cased label, or the
                // server text when there is none) before the comparison. Selection is restored only
                // when an equal entry is found; otherwise the spinner stays where it is.
                String s = mHashMap.get(objFromIntent.seasonName.toLowerCase()) == null ? objFromIntent.seasonName : mHashMap.get(objFromIntent.seasonName.toLowerCase()).toUpperCase(savedLocale);
                StringWithTag selectedSeason = new StringWithTag(objFromIntent.seasonId, s);
                if (mCropSeasonList.contains(selectedSeason)) {
                    int pos = mCropSeasonList.indexOf(selectedSeason);
                    spCropSeason.setSelection(pos);
                }
            }
        }
    }

    /**
     * One unit list feeds both the area unit and productivity unit spinners. Each gets its own
     * copy with its own placeholder inserted at 0, so both lists hold the same entries at the same
     * indices.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void
    onEvent(final CropAreaUnitEvent mCropUnitsEvent) {
        if (mCropUnitsEvent.getDetails() != null) {
            mCropUnitsList.clear();
            mCropProdUnitsList.clear();
            mCropUnitsList = (ArrayList<StringWithTag>) mCropUnitsEvent.getDetails().clone();
            mCropProdUnitsList = (ArrayList<StringWithTag>) mCropUnitsEvent.getDetails().clone();
            if (mHashMap != null) {
                mCropUnitsList.add(0, new StringWithTag(-1,
                        mHashMap.get("Area Unit".toLowerCase()) == null ? "AREA UNIT" : mHashMap.get("Area Unit".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mCropUnitsList.add(0, new StringWithTag(-1, "AREA UNIT"));
            }
            MyCustomSpinnerAdap<String> cropUnitsAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropUnitsList);
            spAreaUnit.setAdapter(cropUnitsAdap);
            if (mHashMap != null) {
                mCropProdUnitsList.add(0, new StringWithTag(-1, mHashMap.get("Productivity Unit".toLowerCase()) == null
                        ?
                        "PRODUCTIVITY UNIT" : mHashMap.get("Productivity Unit".toLowerCase()).toUpperCase(savedLocale)));
            } else {
                mCropProdUnitsList.add(0, new StringWithTag(-1, "PRODUCTIVITY UNIT"));
            }
            MyCustomSpinnerAdap<String> cropProdUnitsAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropProdUnitsList);
            spProducUnit.setAdapter(cropProdUnitsAdap);

            // Units are matched by key only, not by label. When several entries share the stored
            // id, the last match stays selected.
            if (objFromIntent != null) {
                for (int i = 0; i < mCropUnitsList.size(); i++) {
                    if (mCropProdUnitsList.get(i).key == objFromIntent.areaUnitId) {
                        spAreaUnit.setSelection(i);
                    }
                }
                for (int j = 0; j < mCropProdUnitsList.size(); j++) {
                    if (mCropProdUnitsList.get(j).key == objFromIntent.productivityUnitId) {
                        spProducUnit.setSelection(j);
                    }
                }
            }
        }
    }

    /**
     * The crop names list from the event is used without an added placeholder. Validation still
     * treats its index 0 as "no crop chosen".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void
    onEvent(final CropNameListEvent mCropNamesEvent) {
        if (mCropNamesEvent.getDetails() != null) {
            mCropNamesList.clear();
            mCropNamesList = (ArrayList<LocaleSpinnerObj>) mCropNamesEvent.getDetails().clone();
            MyCustomSpinnerAdap<String> cropNamesAdap = new MyCustomSpinnerAdap(mContext, R.layout.spinner_myloc, mCropNamesList);
            spCropNames.setAdapter(cropNamesAdap);

            if (objFromIntent != null) {
                // The crop name is put in the list's form the same way before the lookup. If no
                // equal entry exists, no crop is preselected.
                String s = mHashMap.get(objFromIntent.crop.toLowerCase()) == null ? objFromIntent.crop : mHashMap.get(objFromIntent.crop.toLowerCase()).toUpperCase(savedLocale);
                LocaleSpinnerObj cropSpinner = new LocaleSpinnerObj(objFromIntent.cropId, objFromIntent.crop, s);
                if (mCropNamesList.contains(cropSpinner)) {
                    int pos = mCropNamesList.indexOf(cropSpinner);
                    spCropNames.setSelection(pos);
                }
            }
        }
    }

    //check validation of crop detail section
    private void saveCropDetailValid() {
        // Checks run in this order: period, season, crop, area, area unit, sowing date. The first
        // failure shows one toast and stops. Productivity and its unit are never checked.
        if (spCropPeriod.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg = mHashMap.get("Please select Period".toLowerCase()) == null ? "Please select period" : mHashMap.get("Please select Period".toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select period", Toast.LENGTH_SHORT);
            }
        } else if (spCropSeason.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg = mHashMap.get("Please select Season".toLowerCase()) == null ? "Please select season" : mHashMap.get("Please select Season".toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select season", Toast.LENGTH_SHORT);
            }
        } else if (spCropNames.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg = mHashMap.get("Please select Crop".toLowerCase()) == null ? "Please select crop" : mHashMap.get("Please select Crop".toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select crop", Toast.LENGTH_SHORT);
            }
        } else if (TextUtils.isEmpty(etCropArea.getText().toString().trim())) {
            // The English message is also the lookup key, and it is the fallback when the map has
            // no translation for it.
            String areaValid = "Please enter area";
            if (mHashMap != null) {
                String msg = mHashMap.get(areaValid.toLowerCase()) == null ? areaValid : mHashMap.get(areaValid.toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please enter area", Toast.LENGTH_SHORT);
            }
        } else if (spAreaUnit.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg = mHashMap.get("Please select Crop Area".toLowerCase()) == null ? "Please select crop area" : mHashMap.get("Please select Crop Area".toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select crop area", Toast.LENGTH_SHORT);
            }
        } else if (TextUtils.isEmpty(etSowingDate.getText().toString().trim())) {
            String sowingDateValid = "Please select Sowing Date";
            if (mHashMap != null) {
                String msg = mHashMap.get(sowingDateValid.toLowerCase()) == null ? sowingDateValid : mHashMap.get(sowingDateValid.toLowerCase());
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select Sowing Date", Toast.LENGTH_SHORT);
            }
        } else {
            // Index 2 of the "/"-split MM/dd/yyyy text is the year. The check is inclusive at both
            // ends of the selected period. A year outside it shows "Invalid Date" and nothing is
            // sent.
            String sowingYear = etSowingDate.getText().toString().trim().split("/")[2];
            if (Integer.parseInt(sowingYear) <= Integer.parseInt(yearMax) && Integer.parseInt(sowingYear) >= Integer.parseInt(yearMin)) {
                saveCropDetail();
            } else {
                lanlaRel.getInstance().showToast("Invalid Date", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the body from whatever item each spinner currently shows, so it must run after
     * saveCropDetailValid has passed. Ids are sent as decimal strings, and "isActive" is always
     * true.
     */
    private JSONObject getSaveCropObject() {
        JSONObject mCropJson = new JSONObject();
        try {
            int cropPeriodPos = spCropPeriod.getSelectedItemPosition();
            StringWithTag cropPeriodTag = (StringWithTag) spCropPeriod.getItemAtPosition(cropPeriodPos);
            int cropSeasonPos = spCropSeason.getSelectedItemPosition();
            StringWithTag cropSeasonTag = (StringWithTag) spCropSeason.getItemAtPosition(cropSeasonPos);
            LocaleSpinnerObj mCropSpinner = (LocaleSpinnerObj) spCropNames.getSelectedItem();
            int cropNamePos = spAreaUnit.getSelectedItemPosition();
            StringWithTag cropUnitTag = (StringWithTag) spAreaUnit.getItemAtPosition(cropNamePos);
            int cropProdUnitPos = spProducUnit.getSelectedItemPosition();
            StringWithTag producUnitTag = (StringWithTag) spProducUnit.getItemAtPosition(cropProdUnitPos);

            // Edit mode sends the stored record id so the server updates that record. Add mode
            // sends 0.
            if (objFromIntent != null) {
                mCropJson.put("Id", objFromIntent.id);
            } else {
                mCropJson.put("Id", 0);
            }

            // The server's date form is yyyy-MM-dd. If the field text cannot be parsed,
            // "sowingDate" is left out of the body and the other fields are still added.
            DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = dateFormatter.parse(etSowingDate.getText().toString());
                String formattedDate = targetFormat.format(date);
                mCropJson.put("sowingDate", formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mCropJson.put("period", Integer.toString(cropPeriodTag.key));
            mCropJson.put("seasonId", Integer.toString(cropSeasonTag.key));
            mCropJson.put("cropId", Integer.toString(mCropSpinner.id));
            mCropJson.put("area", etCropArea.getText().toString().trim());
            mCropJson.put("areaUnitId", Integer.toString(cropUnitTag.key));
            mCropJson.put("productivity", etCropProduc.getText().toString().trim());
            // A productivity unit left on the placeholder has key -1 and is sent as "0", since
            // that unit is optional.
            if (producUnitTag.key == -1) {
                mCropJson.put("productivityUnitId", "0");
            } else {
                mCropJson.put("productivityUnitId", Integer.toString(producUnitTag.key));
            }
            mCropJson.put("isActive", true);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return mCropJson;
    }

    /*save crop detail data*/
    private void saveCropDetail() {
        // The progress dialog is shown before the request. The error callback and both response
        // outcomes dismiss it, including the exception path.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The body is built at call time from the current form state. No other check runs between
        // validation and this call.
        APIRequest.makePostJsonObjectRequest(APIManager.saveCropDetails(lanlaRel.getInstance().getUserTokenId(), 0), getSaveCropObject(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(final String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject detailObj = (JSONObject) response;
                    // Success is recognized only by this exact message text. Any other reply keeps
                    // the screen open and shows that message, and the progress dialog is still
                    // dismissed below.
                    if (detailObj.get("message").equals("Data saved successfully!")) {
                        // The success text from the server is shown as is, then the app-wide crop
                        // detail flag is set to true before this screen finishes.
                        lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                        //update calling flag value
                        lanlaRel.updateCropDetailNetworkCallFlag(true);
                        ((Activity) mContext).finish();

                    } else {
                        lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                    }
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the form back to its placeholders after a one second delay while the progress dialog
     * is up. yearMin, yearMax, the picker limits and edit mode are left as they are.
     */
    @Override
    public void refreshFunction() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                spCropPeriod.setSelection(0);
                spCropSeason.setSelection(0);
                spCropNames.setSelection(0);
                spAreaUnit.setSelection(0);
                spProducUnit.setSelection(0);
                etCropArea.setText("");
                etCropProduc.setText("");
                etSowingDate.setText("");
                // The scroll view is looked up by this id and scrolled to the top only when the
                // layout has it.
                View recyl_CropView = findViewById(R.id.recylAnimalView);
                if (recyl_CropView != null) {
                    ((ScrollView) recyl_CropView).smoothScrollTo(0, 0);
                }
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
            }
        };
        // The Handler is created on the calling thread's looper, so the reset runs on that thread
        // after the delay.
        handler.postDelayed(r, 1000);
    }

    /*set data in datepicker*/
    private void setDateToDatePicker(String givenDate) {
        newCalendar1 = UtilsMethods.getCalInstance(givenDate, 2);
        if (dobDatePickerDialog1 != null) {
            dobDatePickerDialog1 = new DatePickerDialog(mContext, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Unlike the first dialog, this listener writes the pick into the shared
                    // newCalendar1. A later limit setting overwrites that calendar again.
                    newCalendar1.set(year, monthOfYear, dayOfMonth);
                    etSowingDate.setText(dateFormatter.format(newCalendar1.getTime()));
                }
            }, newCalendar1.get(Calendar.YEAR), newCalendar1.get(Calendar.MONTH), newCalendar1.get(Calendar.DAY_OF_MONTH));
            // The new dialog has no limits of its own, so a known period's year range is applied
            // again. The calendar is moved only after the dialog has read its opening date from
            // it.
            if (!yearMax.equals("") && !yearMin.equals("")) {
                newCalendar1.set(Integer.parseInt(yearMin.trim()), 0, 1);
                dobDatePickerDialog1.getDatePicker().setMinDate(newCalendar1.getTimeInMillis());
                newCalendar1.set(Integer.parseInt(yearMax.trim()), 11, 31);
                dobDatePickerDialog1.getDatePicker().setMaxDate(newCalendar1.getTimeInMillis());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the front, so the check prevents a
        // second registration. Sticky events are delivered at registration time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only on destroy keeps events arriving while the screen is stopped but
        // still alive.
        EventBus.getDefault().unregister(this);
    }

    //setup advertise section
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the ad container gets the layout params returned by
        // UtilsMethods.getLayoutParamsWithoutViewPager.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Without a module map no adapter is built and no ad component is created, so the pager
        // stays empty.
        if (mModuleMap != null) {
            //====== List & Filter Advertisement Section =
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            //=== Fill Adapter & set height, onTouch, swipe, tap Events =
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The component is given the pager and the adapter; the activity keeps no reference to
            // the component itself.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }


}
