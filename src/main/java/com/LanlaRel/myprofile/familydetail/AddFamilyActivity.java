/*
 * Screen for adding a new family member or editing one passed in as a JSON extra. onCreate applies
 * localized labels, and fills each spinner with a single placeholder at position 0. When an edit
 * is in progress, it also fills the name and age fields. The real literacy and relation lists come
 * later through sticky EventBus events, which are received once the activity registers in onStart.
 * Those handlers swap in new adapters and reselect the saved values. Save validates name, relation
 * and age in that order, then posts a JSON body built from the fields. It closes the screen only
 * when the server returns its success message.
 */
package com.LanlaRel.myprofile.familydetail;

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
import com.LanlaRel.managers.events.myprofilemodule.FamilyLiteracyEvent;
import com.LanlaRel.managers.events.myprofilemodule.FamilyRelationshipEvent;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LocaleSpinnerObj;
import com.LanlaRel.managers.serverobjects.myprofilemoduleobj.familydetail.FamilyDetailsObj;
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

/**
 * Reads and writes the UI fields on the main thread. The subscribers run there too, so the spinner
 * lists are always touched on one thread.
 */
public class AddFamilyActivity extends DrawerActivity {

    TextView txtAddFamilyHeader;
    Button btnSaveFamily;
    EditText etMemberName, etMemberAge;
    SearchableSpinner spLiteracy, spRelation;

    Typeface boldFont, mediumFont, regularFont;

    ArrayList<UtilsMethods.StringWithTag> mAnimalTypeList = new ArrayList<>();
    ArrayList<UtilsMethods.StringWithTag> mLiteracyList = new ArrayList<>();
    ArrayList<LocaleSpinnerObj> mRelationShipList = new ArrayList<>();

    private ViewPagerCustomDuration vAddNotif;
    Context mContext;
    Locale savedLocale;
    /**
     * Starts as a case-insensitive empty map. onCreate swaps it for the locale map when one
     * exists. Lookups always use lower-cased English text as the key, with the English text as
     * fallback.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    LocaleLabelObj mLocaleObj;
    String objFromIntentStr;
    FamilyDetailsObj objFromIntent;
    RelativeLayout rlAdvertise;
    PagerAdvertisement mAdapterAdv;
    /**
     * Holds -1 until onCreate stores the current orientation. setUpAdvertiseSection reads it.
     */
    int display_mode = -1;
    private ArrayList<Integer> mAdvRecordsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family);

        super.onCreateDrawer();
        // Keeps the keyboard hidden when the screen opens. The window pans instead of resizing
        // when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = AddFamilyActivity.this;
        display_mode = this.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        final Gson gson = new Gson();

        txtAddFamilyHeader = (TextView) findViewById(R.id.txtAddFamilyHeader);
        txtAddFamilyHeader.setTypeface(boldFont);

        btnSaveFamily = (Button) findViewById(R.id.btnSaveFamily);
        btnSaveFamily.setTypeface(regularFont);

        btnSaveFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFamilyDataValid();

            }
        });

        etMemberName = (EditText) findViewById(R.id.etMemberName);
        etMemberName.setTypeface(mediumFont);

        etMemberAge = (EditText) findViewById(R.id.etMemberAge);
        etMemberAge.setTypeface(mediumFont);

        spRelation = (SearchableSpinner) findViewById(R.id.spRelation);

        spLiteracy = (SearchableSpinner) findViewById(R.id.spLiteracy);

        // savedLocale is set only when a user language is stored. The label code below upper-cases
        // with it.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                mHashMap = mLocaleObj.localHashMap;
                // A missing translation shows the upper-case English text. A found one is
                // upper-cased in the user's locale. For example, a map entry "add family detail"
                // with a localized value shows that value in capitals.
                txtAddFamilyHeader.setText(mHashMap.get("Add Family Detail".toLowerCase()) == null ? "ADD FAMILY DETAIL" : mHashMap.get("Add Family Detail".toLowerCase()).toUpperCase(savedLocale));
                btnSaveFamily.setText(mHashMap.get("Save".toLowerCase()) == null ? "Save" : mHashMap.get("Save".toLowerCase()).toUpperCase(savedLocale));
                etMemberName.setHint(mHashMap.get("Member Name".toLowerCase()) == null ? "MEMBER NAME" : mHashMap.get("Member Name".toLowerCase()).toUpperCase(savedLocale));
                etMemberAge.setHint(mHashMap.get("AGE".toLowerCase()) == null ? "AGE" : mHashMap.get("AGE".toLowerCase()).toUpperCase(savedLocale));

            }
        }

        // Until the literacy event arrives, the list holds only a placeholder tagged -1.
        // getSaveFamilyObject later turns that tag into literacy 0.
        mLiteracyList.clear();
        if (mHashMap != null) {
            UtilsMethods.StringWithTag stringWithTag = new UtilsMethods.StringWithTag(-1, (mHashMap.get("Literacy".toLowerCase()) == null ? "LITERACY" : mHashMap.get("Literacy".toLowerCase()).toUpperCase(savedLocale)));
            mLiteracyList.add(0, stringWithTag);
        } else {
            UtilsMethods.StringWithTag stringWithTag = new UtilsMethods.StringWithTag(-1, "LITERACY");
            mLiteracyList.add(0, stringWithTag);
        }
        MyCustomSpinnerAdap<UtilsMethods.StringWithTag> mLiteracyAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(mContext, R.layout.spinner_myloc, mLiteracyList);
        spLiteracy.setAdapter(mLiteracyAdap);

        mRelationShipList.clear();
        // The relation placeholder sits at index 0. saveFamilyDataValid treats position 0 as "no
        // relation chosen".
        LocaleSpinnerObj relationNameSpinner = new LocaleSpinnerObj();
        relationNameSpinner.valueInEnglish = "Relation";
        if (mHashMap != null) {
            relationNameSpinner.valueInLocale = (mHashMap.get("Relation".toLowerCase()) == null ? "RELATION" : mHashMap.get("Relation".toLowerCase()).toUpperCase(savedLocale));
            mRelationShipList.add(0, relationNameSpinner);
        } else {
            relationNameSpinner.valueInLocale = "Relation";
            mRelationShipList.add(0, relationNameSpinner);
        }
        MyCustomSpinnerAdap<LocaleSpinnerObj> mRelationShipAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(mContext, R.layout.spinner_myloc, mRelationShipList);
        spRelation.setAdapter(mRelationShipAdap);

        // A family member passed in as JSON means this screen edits an existing entry
        objFromIntentStr = getIntent().getStringExtra("FAMILY DETAIL");
        if (objFromIntentStr != null) {
            objFromIntent = gson.fromJson(objFromIntentStr, FamilyDetailsObj.class);
            if (objFromIntent != null) {
                // Only name and age are filled here. The literacy and relation selections can be
                // made only after their lists arrive in the event handlers.
                etMemberName.setText(objFromIntent.familyMemberName.toString().trim());
                etMemberAge.setText(Integer.toString(objFromIntent.age));
            }
        }

        // savedInstanceState is null only on the first creation, so recreating the activity, as on
        // rotation, does not log the page view again. An edit and an add are logged under
        // different page names.
        if (savedInstanceState == null) {
            if (objFromIntentStr != null) {
                TrackingApi.getInstance().insertPageLog("CRM/EditFamilyDetail", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM/EditFamilyDetail");
            } else {
                TrackingApi.getInstance().insertPageLog("CRM//AddFamilyMember", lanlaRel.getInstance().getUserTokenId());
                lanlaRel.getTrackerInstance().logScreenViewAnalytics("CRM//AddFamilyMember");
            }
        }
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only in onDestroy, so events posted while the screen is stopped but alive
        // still reach it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it replaces the spinner adapter. As a sticky subscriber, it
     * also receives the last posted list when the screen registers after that list was posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final FamilyLiteracyEvent mLiteracyEvent) {
        if (mLiteracyEvent.getDetails() != null) {
            // Clears the list the previous adapter holds, then replaces it with a shallow copy of
            // the event's list. That keeps the event's own list apart from this screen's list.
            mLiteracyList.clear();
            mLiteracyList = (ArrayList<UtilsMethods.StringWithTag>) mLiteracyEvent.getDetails().clone();
            MyCustomSpinnerAdap<UtilsMethods.StringWithTag> literacyAdap = new MyCustomSpinnerAdap<UtilsMethods.StringWithTag>(mContext, R.layout.spinner_myloc, mLiteracyList);
            spLiteracy.setAdapter(literacyAdap);
            if (objFromIntent != null) {

                // The saved literacy is rebuilt in the displayed form (its upper-cased label, or
                // the server text when there is none) so the lookup can match a list entry. If no
                // equal entry exists, the selection is left as it is.
                String s = mHashMap.get(objFromIntent.literacyName.toLowerCase()) == null ? objFromIntent.literacyName : mHashMap.get(objFromIntent.literacyName.toLowerCase()).toUpperCase(savedLocale);
                UtilsMethods.StringWithTag animalName = new UtilsMethods.StringWithTag(objFromIntent.literacy, s);
                if (mLiteracyList.contains(animalName)) {
                    int pos = mLiteracyList.indexOf(animalName);
                    spLiteracy.setSelection(pos);
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final FamilyRelationshipEvent mRelationShipEvent) {
        if (mRelationShipEvent.getDetails() != null) {
            mRelationShipList.clear();
            mRelationShipList = (ArrayList<LocaleSpinnerObj>) mRelationShipEvent.getDetails().clone();
            MyCustomSpinnerAdap<LocaleSpinnerObj> relationNameAdap = new MyCustomSpinnerAdap<LocaleSpinnerObj>(mContext, R.layout.spinner_myloc, mRelationShipList);
            spRelation.setAdapter(relationNameAdap);
            if (objFromIntent != null) {

                // Same as for literacy: the saved relation is rebuilt with its id, English name
                // and displayed form. It is selected only if an equal entry is in the list.
                String s = mHashMap.get(objFromIntent.relationship.toLowerCase()) == null ? objFromIntent.relationship : mHashMap.get(objFromIntent.relationship.toLowerCase()).toUpperCase(savedLocale);
                LocaleSpinnerObj relationShipObj = new LocaleSpinnerObj(objFromIntent.relationshipId, objFromIntent.relationship, s);

                if (mRelationShipList.contains(relationShipObj)) {
                    int pos = mRelationShipList.indexOf(relationShipObj);
                    spRelation.setSelection(pos);
                }
            }
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast. For example, an empty
     * name and no relation show just the name message. Literacy is optional and never blocks
     * saving. Only when all three checks pass is the request sent.
     */
    private void saveFamilyDataValid() {
        if (TextUtils.isEmpty(etMemberName.getText().toString().trim())) {
            String memberNameValid = "Please enter member name";

            if (mHashMap != null) {
                // Tries the localized text of the message, looked up by its lower-cased English,
                // and otherwise uses the English message.
                String msg = (mHashMap.get(memberNameValid.toLowerCase()) == null ? memberNameValid : mHashMap.get(memberNameValid.toLowerCase()));
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);

            } else {
                lanlaRel.getInstance().showToast(memberNameValid, Toast.LENGTH_SHORT);

            }
        } else if (spRelation.getSelectedItemPosition() == 0) {
            if (mHashMap != null) {
                String msg = (mHashMap.get("Please select Relationship".toLowerCase()) == null ? "Please select relationship" : mHashMap.get("Please select Relationship".toLowerCase()));
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);

            } else {
                lanlaRel.getInstance().showToast("Please select relationship", Toast.LENGTH_SHORT);
            }
        } else if (TextUtils.isEmpty(etMemberAge.getText().toString().trim())) {
            String memberAgeValid = "Please enter age";
            if (mHashMap != null) {
                String msg = (mHashMap.get(memberAgeValid.toLowerCase()) == null ? memberAgeValid : mHashMap.get(memberAgeValid.toLowerCase()));
                lanlaRel.getInstance().showToast(msg, Toast.LENGTH_SHORT);

            } else {
                lanlaRel.getInstance().showToast(memberAgeValid, Toast.LENGTH_SHORT);
            }

        } else {
            saveFamilyDataPostRequest();
        }
    }

    /**
     * Builds the request body from the current field values. A JSONException is printed, and the
     * partly filled object is still returned.
     */
    private JSONObject getSaveFamilyObject() {
        JSONObject familyJSONObj = new JSONObject();
        try {
            int literacyPos = spLiteracy.getSelectedItemPosition();
            // This can still be the placeholder, because literacy is not validated.
            UtilsMethods.StringWithTag literacyTag = (UtilsMethods.StringWithTag) spLiteracy.getItemAtPosition(literacyPos);
            // The relation is known to be a real entry here, because validation rejected position
            // 0.
            LocaleSpinnerObj mRelationSpinner = (LocaleSpinnerObj) spRelation.getSelectedItem();
            if (objFromIntent != null) {
                // A new member is sent with Id 0. An edit sends the id from the intent object, so
                // the server gets the existing record's id.
                familyJSONObj.put("Id", objFromIntent.id);
            } else {
                familyJSONObj.put("Id", 0);
            }
            familyJSONObj.put("family_member_name", etMemberName.getText().toString());
            familyJSONObj.put("relationshipId", mRelationSpinner.id);
            // Age is sent as the raw field text, not as a number.
            familyJSONObj.put("age", etMemberAge.getText().toString());
            // The placeholder entry (key -1) is sent as no literacy selected
            if (literacyTag.key == -1) {
                familyJSONObj.put("literacy", 0);

            } else {
                familyJSONObj.put("literacy", literacyTag.key);

            }
            familyJSONObj.put("isActive", "true");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return familyJSONObj;
    }

    /**
     * Shows progress before the request. The success, failure and exception paths each dismiss it.
     */
    private void saveFamilyDataPostRequest() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostJsonObjectRequest(APIManager.saveFamilyDetails(lanlaRel.getInstance().getUserTokenId(), 0), getSaveFamilyObject(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                try {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    JSONObject detailObj = (JSONObject) response;
                    // Any other message leaves the screen open and is shown, and progress has
                    // already been dismissed above.
                    if (detailObj.get("message").equals("Data saved successfully!")) {
                        lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                        // Sets the app-level family detail flag before closing this screen.
                        lanlaRel.updateFamilyDetailNetworkCallFlag(true);
                        ((Activity) mContext).finish();
                    } else {
                        lanlaRel.getInstance().showToast(detailObj.get("message").toString(), Toast.LENGTH_SHORT);
                    }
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
                spRelation.setSelection(0);
                spLiteracy.setSelection(0);
                etMemberAge.setText("");
                etMemberName.setText("");
                lanlaRel.getInstance().dismissProgress((Activity) mContext);

            }
        }, 1000);
    }

    /**
     * In landscape, the advert container gets layout params from UtilsMethods. Adverts are set up
     * only when the module map exists. The list is filtered through UtilsMethods.getAdvList,
     * wrapped in a PagerAdvertisement, and handed to AdvComponent together with the vAddNotif
     * pager.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
        }
        final HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("8"));
            mAdapterAdv = new PagerAdvertisement(AddFamilyActivity.this, mList);

            new AdvComponent(AddFamilyActivity.this, vAddNotif, mAdapterAdv);
        }
    }
}
