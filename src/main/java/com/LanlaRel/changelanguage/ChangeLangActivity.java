/*
 * Shows a list of app languages, lets the user pick one, and then switches the app to it. The list
 * comes from saved instance state, from a JSON array passed in the launching intent under
 * "LangArray", or from a network request, in that order of preference. The selected row is tracked
 * by CustomLangAdapter. On save, a first run stores the language locally and fetches labels;
 * otherwise the choice is posted to the server, and on a "true" reply cached module tables and
 * sticky weather events are cleared before labels are fetched. The fetched labels are stored, then
 * the flow moves on to HelpActivity or HomeScreen.
 */
package com.LanlaRel.changelanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.CustomLangAdapter;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.help.HelpActivity;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.events.weathermodule.MyLocWeatherPrefListEvent;
import com.LanlaRel.managers.events.weathermodule.WeatherDataEvent;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.UtilsMethods;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLangActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener, View.OnClickListener {

    /**
     * JSON field names of one language entry, read by setUpLangList and saveLangList; LANG_ID_KEY
     * is also the only field in the update request body.
     */
    public static final String LANG_ID_KEY = "LanguageId";
    public static final String LANG_NAME_KEY = "Language_Name";
    public static final String LANG_NAME_IN_ENGLISH_KEY = "LanguageName_InEnglish";
    public static final String LANG_CULTURE_KEY = "Culture";

    /**
     * Field names of one label entry, read by saveLabelsContent to build the key-to-text map.
     */
    public static final String LABEL_LOCALE_KEY = "RsKey";
    public static final String LABEL_LOCALE_VALUE = "RsValue";
    private static final String TAG = "ChangeLangActivity";


    /**
     * Only filled when the language list arrives as a JSON string in the intent extras.
     */
    JSONArray langArray = new JSONArray();
    Context mContext;

    CustomLangAdapter mLangAdap;
    Button btnSavelanguage;

    ListView mLangListView;
    TextView txtLangHeader;
    /**
     * Backs the adapter, so an adapter position indexes straight into this list; it is also
     * written to instance state so a rotation needs no new request.
     */
    ArrayList<LanguageObj> langNamesList = new ArrayList<>();
    RelativeLayout rlTryAgain;

    Bundle langBundle;
    boolean isConnected = false;

    ImageView imgRefresh;


    /**
     * Set by the save click and read again later inside the update response callback, so it must
     * still point at the chosen row when that reply arrives.
     */
    int mLangPos;
    /**
     * Label map looked up with lowercased English keys; it is replaced by the stored label map
     * when one exists.
     */
    Map<String, String> mHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    Locale savedLocale;

    public static final String LIST_INSTANCE_STATE = "ListViewState";
    public static final String PARCE_LANG_LIST_KEY = "LangListKey";
    public static final String PARCE_SELECTED_POSITION = "LangListSelPos";



    Typeface mediumFont;
    Typeface regularFont;
    Typeface boldFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lang);
        super.onCreateDrawer();

        mContext = this;




        // Passes true to hideActionBarIcons only when the extra "isFromDashBoard" is the string
        // "true", otherwise false.
        langBundle = getIntent().getExtras();
        if (langBundle != null) {
            if (langBundle.getString("isFromDashBoard").equals("true")) {
                super.hideActionBarIcons(true, mContext);
            } else {
                super.hideActionBarIcons(false, mContext);
            }
        }

        boldFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_regular.ttf");



        mLangListView = (ListView) findViewById(R.id.lstLangView);
        rlTryAgain = (RelativeLayout) findViewById(R.id.rlTryAgain);
        btnSavelanguage = (Button) findViewById(R.id.btnSaveLang);
        btnSavelanguage.setOnClickListener(new MyOnClickListener());
        btnSavelanguage.setTypeface(regularFont);

        imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
        imgRefresh.setOnClickListener(new MyOnClickListener());



        txtLangHeader = (TextView) findViewById(R.id.txtLangHeader);
        txtLangHeader.setTypeface(boldFont);


        // The saved language's culture becomes the Locale used to uppercase the header text.
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        LocaleLabelObj mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null) {
            if (mLocaleObj.localHashMap != null) {
                mHashMap = mLocaleObj.localHashMap;

                // Falls back to built-in English when a label is missing; e.g. if the map holds
                // "change language" -> "abc", the header shows "ABC", uppercased with the saved
                // locale's rules.
                txtLangHeader.setText((mHashMap.get("Change Language".toLowerCase()) == null) ? "CHOOSE LANGUAGE" : mHashMap.get("Change Language".toLowerCase()).toUpperCase(savedLocale));
                btnSavelanguage.setText((mHashMap.get("Save".toLowerCase()) == null) ? "Save" : mHashMap.get("Save".toLowerCase()));
            }
        }







        // Must run after the views above are found, since every branch touches the list, the
        // try-again layout or the save button.
        setUpLangList(savedInstanceState);



    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the list, the selected row and the ListView scroll state; setUpLangList reads the
        // same three keys back.
        outState.putParcelableArrayList(PARCE_LANG_LIST_KEY, langNamesList);
        if (mLangAdap  != null) {
            int mInt = mLangAdap.getItemPosition();
            // The int is boxed to Integer, so it is read back with getSerializable and cast.
            outState.putSerializable(PARCE_SELECTED_POSITION, mInt);
        }
        outState.putParcelable(LIST_INSTANCE_STATE, mLangListView.onSaveInstanceState());
    }


    /**
     * Chooses the list source: a non-empty saved list first, then the intent JSON, else a network
     * fetch when connected, or the try-again layout when not.
     */
    private void setUpLangList(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            ArrayList<LanguageObj> savedLangNamesList = savedInstanceState.getParcelableArrayList(PARCE_LANG_LIST_KEY);
            // An empty or absent saved list is treated like a fresh start and goes to the network
            // branch.
            if (savedLangNamesList != null && savedLangNamesList.size() > 0) {
                langNamesList = savedLangNamesList;
                mLangAdap = new CustomLangAdapter(mContext, savedLangNamesList);
                Parcelable mListInstanceState = savedInstanceState.getParcelable(LIST_INSTANCE_STATE);


                int pos = 0;
                if (savedInstanceState.getSerializable(PARCE_SELECTED_POSITION) != null) {
                    pos = (Integer) savedInstanceState.getSerializable(PARCE_SELECTED_POSITION);
                }
                mLangListView.setAdapter(mLangAdap);
                // Scroll state is restored only after the adapter is set, because it refers to the
                // adapter's rows.
                mLangListView.onRestoreInstanceState(mListInstanceState);
                mLangAdap.setItemPosition(pos);
                mLangListView.setVisibility(View.VISIBLE);

            }else {
                // Offline, the save button is made INVISIBLE rather than GONE, so it keeps its
                // layout space while the try-again layout shows.
                isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    getLanguagesList();
                    rlTryAgain.setVisibility(View.GONE);
                    btnSavelanguage.setVisibility(View.VISIBLE);
                } else {
                    rlTryAgain.setVisibility(View.VISIBLE);
                    btnSavelanguage.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            if (langBundle != null) {
                String langArrayJson;
                // A language list handed over by the launching screen, parsed here so no request
                // is needed.
                if (langBundle.getString("LangArray") != null) {
                    langArrayJson = langBundle.getString("LangArray");

                    try {
                        // If any entry fails to parse, the loop stops, the entries already added
                        // stay in langNamesList, and no adapter is set in this path.
                        langArray = new JSONArray(langArrayJson);
                        for (int i = 0; i < langArray.length(); i++) {
                            LanguageObj mobj = new LanguageObj();
                            JSONObject langJs = langArray.getJSONObject(i);
                            mobj.languageName = langJs.getString(LANG_NAME_KEY);
                            mobj.langNameInEnglish = langJs.getString(LANG_NAME_IN_ENGLISH_KEY);
                            mobj.culture = langJs.getString(LANG_CULTURE_KEY);
                            // The id is read as an int and kept as a string, e.g. 3 becomes "3",
                            // so it can be compared with the saved language's string id.
                            mobj.languageId = Integer.toString(langJs.getInt(LANG_ID_KEY));
                            langNamesList.add(mobj);
                        }


                        mLangAdap = new CustomLangAdapter(mContext, langNamesList);

                        // Preselects the user's current language; if it is not in the list,
                        // position -1 is set.
                        if (lanlaRel.getInstance().getSaveUserLanguage() != null) {
                            mLangAdap.setItemPosition(getSelectedLangPos(langNamesList, lanlaRel.getInstance().getSaveUserLanguage().languageId));
                        }
                        mLangListView.setAdapter(mLangAdap);
                        mLangListView.setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    isConnected = ConnectivityReceiver.isConnected();
                    if (isConnected) {
                        getLanguagesList();
                        rlTryAgain.setVisibility(View.GONE);
                        btnSavelanguage.setVisibility(View.VISIBLE);
                    } else {
                        rlTryAgain.setVisibility(View.VISIBLE);
                        btnSavelanguage.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    getLanguagesList();
                    rlTryAgain.setVisibility(View.GONE);
                    btnSavelanguage.setVisibility(View.VISIBLE);
                } else {
                    rlTryAgain.setVisibility(View.VISIBLE);
                    btnSavelanguage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Linear search by languageId; returns the first matching index or -1, which the save click
     * treats as no selection.
     */
    private int getSelectedLangPos(ArrayList<LanguageObj> arrayListLang, String langId) {
        for (int i = 0; i < arrayListLang.size(); i++) {
            if (arrayListLang.get(i).languageId.equals(langId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Shows progress here; it is dismissed in saveLangList or in either failure path below.
     */
    private void getLanguagesList() {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getAllLangWithoutToken(), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
                mLangListView.setVisibility(View.GONE);
                btnSavelanguage.setVisibility(View.INVISIBLE);
                rlTryAgain.setVisibility(View.VISIBLE);

            }
            @Override
            public void onResponse(Object response) {
                try {
                    mLangListView.setVisibility(View.VISIBLE);
                    btnSavelanguage.setVisibility(View.VISIBLE);
                    rlTryAgain.setVisibility(View.GONE);
                    // A response that is not a JSONArray throws here, and the catch still
                    // dismisses progress.
                    saveLangList((JSONArray) response);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Clearing first keeps repeated refreshes from appending duplicate rows.
     */
    private void saveLangList(JSONArray respArray) {
        langNamesList.clear();
        try {
            for (int i = 0; i < respArray.length(); i++) {
                LanguageObj mobj = new LanguageObj();
                JSONObject langJs = respArray.getJSONObject(i);
                mobj.languageName = langJs.getString(LANG_NAME_KEY);
                mobj.langNameInEnglish = langJs.getString(LANG_NAME_IN_ENGLISH_KEY);
                mobj.culture = langJs.getString(LANG_CULTURE_KEY);
                mobj.languageId = Integer.toString(langJs.getInt(LANG_ID_KEY));
                langNamesList.add(mobj);

            }

            mLangAdap = new CustomLangAdapter(mContext, langNamesList);
            if (lanlaRel.getInstance().getSaveUserLanguage() != null) {
                mLangAdap.setItemPosition(getSelectedLangPos(langNamesList, lanlaRel.getInstance().getSaveUserLanguage().languageId));
            }
            mLangListView.setAdapter(mLangAdap);
            lanlaRel.getInstance().dismissProgress((Activity) mContext);
        } catch (JSONException e) {
            lanlaRel.getInstance().dismissProgress((Activity) mContext);
            e.printStackTrace();
        }
    }


    /**
     * Posts {"LanguageId": langId} to the update URL built from the user's token; the local switch
     * happens only in the response callback.
     */
    private void updateUserLanguageStringReq(String langId) {
        JSONObject mLangObj = new JSONObject();
        try {
            mLangObj.put(LANG_ID_KEY, langId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String tokenId = lanlaRel.getInstance().getUserTokenId();
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makePostUpdateLang(APIManager.updateUserLang(tokenId), mLangObj, new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Object response) {

                System.out.println("Result: " + response.toString());


                try {
                    // Success is only the exact reply "true"; any other reply just dismisses
                    // progress and leaves the language unchanged.
                    if (response.equals("true")) {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);

                        // Uses mLangPos captured at click time to pick the language that was
                        // posted.
                        lanlaRel.updateUserLanguage(langNamesList.get(mLangPos));

                        // Drops each module's locally stored data so that no content kept under
                        // the previous language remains.
                        DatabaseHelper.getInstance(mContext).deleteHelpData();
                        DatabaseHelper.getInstance(mContext).deleteWeatherData();
                        DatabaseHelper.getInstance(mContext).deleteChatData();
                        DatabaseHelper.getInstance(mContext).deleteMandiData();
                        DatabaseHelper.getInstance(mContext).deleteJobsData();
                        DatabaseHelper.getInstance(mContext).deleteBusinFacilData();
                        DatabaseHelper.getInstance(mContext).deleteVideosData();
                        DatabaseHelper.getInstance(mContext).deleteNewsData();
                        DatabaseHelper.getInstance(mContext).deleteAnimalDetailData();
                        DatabaseHelper.getInstance(mContext).deleteCropDetailData();
                        DatabaseHelper.getInstance(mContext).deleteFamilyDetailData();
                        DatabaseHelper.getInstance(mContext).deleteLandDetailData();
                        DatabaseHelper.getInstance(mContext).deleteMyProfileData();
                        DatabaseHelper.getInstance(mContext).deleteGoldTableData();

                        // Sticky events are removed so that later subscribers do not receive
                        // weather data delivered before the switch.
                        WeatherDataEvent weaDataEvent = EventBus.getDefault().getStickyEvent(WeatherDataEvent.class);
                        MyLocWeatherPrefListEvent myLocPrefEvent = EventBus.getDefault().getStickyEvent(MyLocWeatherPrefListEvent.class);
                        if (weaDataEvent != null) {
                            EventBus.getDefault().removeStickyEvent(weaDataEvent);
                        }
                        if (myLocPrefEvent != null) {
                            EventBus.getDefault().removeStickyEvent(myLocPrefEvent);
                        }



                        // Labels are fetched last, so navigation away from this screen happens
                        // only after the server accepted the change.
                        getFieldsLocale(langNamesList.get(mLangPos).culture);

                    } else {
                        lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);

                }
            }
        });
    }



    // region LANG LABELS REQ
    private void getFieldsLocale(String langCulture) {
        // Progress is shown again because the update callback has already dismissed it.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getLabelsByLang(langCulture), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);

                try {
                    saveLabelsContent((JSONArray) response);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh case-insensitive map with lowercased keys; e.g.
     * {"RsKey":"Save","RsValue":"abc"} gives "save" -> "abc", which onCreate finds via
     * "Save".toLowerCase(). An entry missing either field is skipped and the others are kept.
     */
    private void saveLabelsContent(JSONArray respArray) {
        LocaleLabelObj mLabelObj = new LocaleLabelObj();
        mLabelObj.localHashMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < respArray.length(); i++) {
            try {
                JSONObject mObj = respArray.getJSONObject(i);
                // region KEY & VALUE
                String key = mObj.getString(LABEL_LOCALE_KEY);
                String value = mObj.getString(LABEL_LOCALE_VALUE);
                mLabelObj.localHashMap.put(key.toLowerCase(), value);
                // endregion KEY & VALUE
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stored before starting the next screen so that screen reads the new labels.
        lanlaRel.updateLabelResponse(mLabelObj);
        // region to check field screen is open with first run or not
        if (lanlaRel.isFirstRun()) {
            Intent helpIntent = new Intent(mContext, HelpActivity.class);
            Bundle helpBundle = new Bundle();
            helpBundle.putString("isFromDashBoard", "false");
            helpIntent.putExtras(helpBundle);

            startActivity(helpIntent);
            finish();
        } else {
            Intent homeActiv = new Intent(mContext, HomeScreen.class);
            // CLEAR_TOP removes any activities stacked above an existing HomeScreen in the task.
            homeActiv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            homeActiv.putExtra("isFromLangScreen", true);
            startActivity(homeActiv);
            finish();

        }
        // endregion to check field screen is open with first run or not
    }


    // endregion


    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSaveLang:
                    // With no adapter yet there is no selection, so -1 is used.
                    mLangPos = (mLangAdap != null) ? mLangAdap.getItemPosition() : -1;
                    // Both -1 and a stale position past the list end are rejected with a toast.
                    if (mLangPos != -1 && mLangPos < langNamesList.size()) {
                        // On first run there is no server update call; the language is saved
                        // locally and labels are fetched straight away.
                        if (lanlaRel.isFirstRun()) {
                            lanlaRel.updateUserLanguage(langNamesList.get(mLangPos));
                            getFieldsLocale(langNamesList.get(mLangPos).culture);
                        } else {
                            updateUserLanguageStringReq(langNamesList.get(mLangPos).languageId);
                        }
                    } else {
                        // The toast text is the string resource passed through the app's
                        // translation lookup, then title-cased.
                        lanlaRel.getInstance().showToast(UtilsMethods.toTitleCase
                                (UtilsMethods.getTranslate(getResources().getString(R.string.select_language))), Toast.LENGTH_SHORT);
                    }

                    break;
                case R.id.imgRefresh:
                        // Retries the fetch without checking connectivity; a failure comes back
                        // through onError, which shows the try-again layout again.
                        getLanguagesList();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume so connectivity changes reach this screen while it is in
        // front.
        lanlaRel.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the new state; nothing reloads until the user refreshes.
        isConnected = mIsConnected;

    }

    @Override
    public void refreshFunction() {

       isConnected = ConnectivityReceiver.isConnected();
                if (isConnected) {
                    getLanguagesList();
                } else {
                    lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
                }

    }
}
