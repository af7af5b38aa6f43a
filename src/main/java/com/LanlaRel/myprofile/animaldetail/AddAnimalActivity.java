/*
 * Lets the user add a new animal entry or edit an existing one, with its type and count, and posts
 * it to the server. onCreate builds the form, applies localized labels and, when the intent
 * carries an "ANIMAL DETAIL" JSON string, parses it to prefill the count and switch to edit mode.
 * The animal types come as a sticky AnimalTypesEvent, delivered once onStart registers with the
 * EventBus; the handler rebuilds the spinner and selects the edited animal's type. Saving checks
 * the type and count, builds a JSON body and posts it, and a success reply raises a flag through
 * lanlaRel and closes the screen.
 */
package com.LanlaRel.myprofile.animaldetail;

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
import com.LanlaRel.managers.events.myprofilemodule.AnimalTypesEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.animaldetail.AnimalDetailsObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.MyCustomSpinnerAdap;
import com.LanlaRel.utils.SearchableSpinner;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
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

public class AddAnimalActivity extends DrawerActivity {
    // widgets
    Button btnSaveAnimal;
    EditText etAnimalCount;
    SearchableSpinner spAnimalType;
    TextView txtAddAnimalHeader;
    Context mContext;
    Typeface boldFont, mediumFont, regularFont;
    private ArrayList<Integer> mAdvRecordsList;
    private ViewPagerCustomDuration vAddNotif;
    PagerAdvertisement mAdapterAdv;
    RelativeLayout rlAdvertise;
    private final String ANIMAL_ID = "Id";
    private final String ANIMAL_CUST_ID = "custId";
    private final String USER_MOBILE = "mobileNo";
    private final String ANIMAL_TYPE = "animaltype";
    private final String ANIMAL_NAME = "animal";
    private final String ANIMAL_COUNT = "animalCount";
    private final String MASTER_ANIMAL_ID = "mstId";
    private final String MASTER_ANIMAL_VALUE = "value";
    /**
     * Starts as an empty case-insensitive map and is replaced in onCreate by the locale labels
     * when they exist. Every lookup uses a lower-cased English label as its key and falls back to
     * a fixed English text when the lookup returns null.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    ArrayList<UtilsMethods.StringWithTag> mAnimalTypeList = new ArrayList<>();
    Locale savedLocale;
    LocaleLabelObj mLocaleObj;
    /**
     * Non-null means edit mode. It decides the Id sent to the server and which page name is
     * logged.
     */
    String objFromIntent;
    AnimalDetailsObj mDetailObj;
    /**
     * Holds -1 until onCreate reads the current orientation. Only setUpAdvertiseSection uses it.
     */
    int display_mode = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_animal);

        super.onCreateDrawer();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This call replaces the mode set on the previous line. The keyboard stays hidden on entry
        // and the window pans instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        display_mode = getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);

        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");
        final Gson gson = new Gson();
        txtAddAnimalHeader = (TextView) findViewById(R.id.txtAddAnimalHeader);
        txtAddAnimalHeader.setTypeface(boldFont);

        btnSaveAnimal = (Button) findViewById(R.id.btnSaveAnimal);
        btnSaveAnimal.setTypeface(regularFont);
        btnSaveAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnimalTypeValid();
            }
        });

        spAnimalType = (SearchableSpinner) findViewById(R.id.spAnimalType);

        // add animal type placeholder in array list
        mAnimalTypeList.clear();
        // At this point mHashMap is still the empty map created with the field, so the lookup
        // returns null and the placeholder text is "ANIMAL TYPE". Position 0 is the placeholder,
        // which saveAnimalTypeValid treats as "no type chosen".
        if (mHashMap != null) {
            mAnimalTypeList.add(0, new UtilsMethods.StringWithTag(-1, mHashMap.get("Animal Type".toLowerCase()) == null ? "ANIMAL TYPE" : mHashMap.get("Animal Type".toLowerCase()).toUpperCase(savedLocale)));
        } else {
            mAnimalTypeList.add(0, new UtilsMethods.StringWithTag(-1, "ANIMAL TYPE"));
        }
        final MyCustomSpinnerAdap<UtilsMethods.StringWithTag> animalTypeAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc,
                (List) mAnimalTypeList);
        spAnimalType.setAdapter(animalTypeAdap);

        etAnimalCount = (EditText) findViewById(R.id.etAnimalCount);
        etAnimalCount.setTypeface(mediumFont);
        final LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            // savedLocale is set only here, after the placeholder above, and stays null when no
            // language is saved.
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            txtAddAnimalHeader.setText(mHashMap.get("Add Animal Detail".toLowerCase()) == null ? "ADD ANIMAL DETAIL" :
                    mHashMap.get("Add Animal Detail".toLowerCase()).toUpperCase(savedLocale));
            btnSaveAnimal.setText(mHashMap.get("Save".toLowerCase()) == null ? "Save" :
                    mHashMap.get("Save".toLowerCase()).toUpperCase(savedLocale));
            etAnimalCount.setHint(mHashMap.get("Animal Count".toLowerCase()) == null ? "ANIMAL COUNT" :
                    mHashMap.get("Animal Count".toLowerCase()).toUpperCase(savedLocale));
        }
        objFromIntent = getIntent().getStringExtra("ANIMAL DETAIL");
        // Edit mode: the saved count is prefilled now, and the type is selected later in onEvent.
        // onCreate runs before onStart, so mDetailObj is already parsed when the sticky event
        // arrives.
        if (objFromIntent != null) {
            mDetailObj = gson.fromJson(objFromIntent, AnimalDetailsObj.class);
            etAnimalCount.setText(Integer.toString(mDetailObj.animalCount));
        }
        // savedInstanceState is null only on first creation, so a rotation or recreation does not
        // log the page view again.
        if (savedInstanceState == null) {
            if (objFromIntent != null) {
                TrackingApi.getInstance().insertPageLog("CRM/EditAnimalDetail",
                        lanlaRel.getInstance().getUserTokenId());
                /*Log event for this page*/
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/EditAnimalDetail");
            } else {
                TrackingApi.getInstance().insertPageLog("CRM/AddAnimalDetail",
                        lanlaRel.getInstance().getUserTokenId());
                /*Log event for this page*/
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/AddAnimalDetail");
            }
        }
        // set advertise section
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, so the check prevents a second registration.
        // Because registration lasts until onDestroy, events can also arrive while the screen is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    // receives the animal types for the spinner
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnimalTypesEvent mAnimalTypeEvent) {
        // A null list is ignored and leaves the current spinner contents in place. Otherwise the
        // received list replaces mAnimalTypeList and a new adapter is built around it.
        if (mAnimalTypeEvent.getDetails() != null) {
            mAnimalTypeList.clear();
            mAnimalTypeList = mAnimalTypeEvent.getDetails();
            final MyCustomSpinnerAdap<UtilsMethods.StringWithTag> animalTypeAdap = new MyCustomSpinnerAdap<>(mContext, R.layout.spinner_myloc,
                    (List) mAnimalTypeList);
            spAnimalType.setAdapter(animalTypeAdap);

            if (mDetailObj != null && mHashMap != null) {
                // The saved name is put in the list's form (its upper-cased label, or the server
                // text when there is none), so it can match an entry. If no entry equals it, the
                // spinner keeps its default selection.
                String s = mHashMap.get(mDetailObj.animalName.toLowerCase()) == null ? mDetailObj.animalName :
                        mHashMap.get(mDetailObj.animalName.toLowerCase()).toUpperCase(savedLocale);
                UtilsMethods.StringWithTag selectedAnimalObj = new UtilsMethods.StringWithTag(mDetailObj.animalType, s);
                // contains and indexOf depend on the equality that StringWithTag defines.
                if (mAnimalTypeList.contains(selectedAnimalObj)) {
                    int pos = mAnimalTypeList.indexOf(selectedAnimalObj);
                    spAnimalType.setSelection(pos);
                }
            }
        }
    }

    // to validate details passed for animal type details
    private void saveAnimalTypeValid() {
        // if animal type not selected
        if (spAnimalType.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String s = mHashMap.get("Please select animal".toLowerCase()) == null ? "Please select animal" :
                        mHashMap.get("Please select animal".toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please select animal", Toast.LENGTH_SHORT);
            }

        }
        // if animal count not entered
        else if (TextUtils.isEmpty(etAnimalCount.getText().toString().trim())) {
            String firstNameValid = "Please enter animal count";
            if (mHashMap != null) {
                String s = mHashMap.get(firstNameValid.toLowerCase()) == null ? firstNameValid :
                        mHashMap.get(firstNameValid.toLowerCase());
                lanlaRel.getInstance().showToast(s, Toast.LENGTH_SHORT);
            } else {
                lanlaRel.getInstance().showToast("Please enter animal count", Toast.LENGTH_SHORT);
            }

        } else {
            // save animal detail to server
            saveAnimalTypes();
        }
    }

    // json object to be sent to server; Id is 0 for a new animal
    private JSONObject getSaveAnimalObject() {
        JSONObject animalJson = new JSONObject();
        try {
            int animalTypePos = spAnimalType.getSelectedItemPosition();
            final UtilsMethods.StringWithTag animalTypeTag = (UtilsMethods.StringWithTag) spAnimalType.
                    getItemAtPosition(animalTypePos);
            // Edit mode is decided by objFromIntent, which is non-null exactly when onCreate
            // parsed mDetailObj.
            if (objFromIntent != null) {
                animalJson.put(ANIMAL_ID, mDetailObj.id);
            } else {
                animalJson.put(ANIMAL_ID, 0);
            }

            if (animalTypeTag != null) {
                animalJson.put("animalId", Integer.toString(animalTypeTag.key));
            } else {
                animalJson.put("animalId", "");
            }
            animalJson.put(ANIMAL_COUNT, etAnimalCount.getText().toString().trim());
            animalJson.put("isActive", true);

        } catch (JSONException e) {
            // If a put fails, the object built so far is still returned and posted.
            e.printStackTrace();
        }
        return animalJson;
    }


    // to post data to server for saving.
    private void saveAnimalTypes() {
        // to show progress dialog
        lanlaRel.getInstance().showProgress((Activity) mContext);
        // The progress dialog opened above is dismissed on every path in the listener: on error,
        // after a reply, and when handling the reply throws.
        APIRequest.makePostJsonObjectRequest(APIManager.saveAnimalDetails(lanlaRel.getInstance().getUserTokenId(), 0), getSaveAnimalObject(),
                new APIRequest.VolleyResponseListener() {
                    @Override
                    public void onError(String message) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                        lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject detailObj = (JSONObject) response;
                            // Success is recognised only by this exact message text. Any other
                            // reply is shown, closes the progress dialog and leaves the form open. A
                            // reply without "message" throws and is handled by the catch below.
                            if (detailObj.get("message").equals("Data saved successfully!")) {
                                lanlaRel.getInstance().showToast((detailObj.get("message").toString()), Toast.LENGTH_SHORT);
                                // The flag is raised only on the success branch, before the
                                // activity finishes. The progress dialog is dismissed after
                                // finish() is called.
                                lanlaRel.updateAnimalDetailNetworkCallFlag(true);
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

    @Override
    public void refreshFunction() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // reset the form after 1s
                spAnimalType.setSelection(0);
                etAnimalCount.setText("");
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
            }
        }, 1000);
    }

    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        // In landscape the advert container gets the layout params that UtilsMethods builds for
        // it. Other orientations keep the layout's own params.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // When the module map is null, no adapter or pager component is created.
        if (mModuleMap != null) {
            // The advert list is filtered by UtilsMethods against the module map's entry for the
            // key "8".
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList,
                    mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(this, mList);
            // The component is created for its work on vAddNotif and the adapter, and no reference
            // to it is kept.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
