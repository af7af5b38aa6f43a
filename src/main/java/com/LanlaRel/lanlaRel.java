/*
 * Sets up, when the process starts, the shared objects the rest of the app reaches through static
 * members: a Volley request queue, a Gson instance, an analytics tracker, and one private
 * SharedPreferences file with its editor for each kind of saved data. Most static getters and
 * update methods read or write one key in one of those files. On write they turn objects into JSON
 * with Gson, and on read they turn the JSON back into objects, so a getter returns null until the
 * matching update has stored something. The static fields are set only in onCreate, so every
 * accessor depends on the Application having been created first. The instance methods add toast
 * helpers, a tag-based progress dialog for AppCompatActivity screens, and tagged queuing and
 * cancelling of Volley requests.
 */
package com.LanlaRel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.ProfileComplObj;
import com.LanlaRel.managers.serverobjects.SplashContentObject;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.utils.AppAnalytics;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.Me;
import com.LanlaRel.utils.ProgressDialogFragment;
import com.LanlaRel.utils.UtilsMethods;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class lanlaRel extends Application {
    /**
     * Default Volley request tag, the simple class name "lanlaRel"; addToRequestQueue falls back
     * to it and cancel() cancels by it.
     */
    public static final String TAG = lanlaRel.class.getSimpleName();
    /**
     * Set in onCreate and read through getInstance; the static toast helper uses it as the Context
     * for Toast.makeText.
     */
    private static lanlaRel mInstance;
    private static AppAnalytics mTrackerInstance;
    /**
     * Each preference file below is opened once in onCreate and paired with one long-lived editor;
     * because every caller shares that editor, an apply or commit writes whatever any caller has
     * put on it so far.
     */
    public static SharedPreferences.Editor langEditor;
    public static SharedPreferences langPref;

    public static SharedPreferences loginRespPref;
    public static SharedPreferences.Editor loginRespEditor;

    public static SharedPreferences labelsLocalePref;
    public static SharedPreferences.Editor labelsLocaleEditor;

    public static SharedPreferences settingsPref;
    public static SharedPreferences.Editor settingsEditor;

    public static SharedPreferences tokenIdPref;
    public static SharedPreferences.Editor tokenIdEditor;

    public static SharedPreferences locStatePref;
    public static SharedPreferences.Editor locStatePrefEditor;

    public static SharedPreferences profilePercPref;
    public static SharedPreferences.Editor profilePercPrefEditor;

    public static SharedPreferences networkStatePref;
    public static SharedPreferences.Editor networkStatePrefEditor;

    public static SharedPreferences chatLocPref;
    public static SharedPreferences.Editor chatLocEditor;

    public static SharedPreferences animalDetailPref;
    public static SharedPreferences.Editor animalDetailPrefEditor;

    public static SharedPreferences chatUserIdPref;
    public static SharedPreferences.Editor chatUserIdPrefEditor;

    public static SharedPreferences gpsPermisPref;
    public static SharedPreferences.Editor gpsPermisPrefEditor;

    public static SharedPreferences adverObjPref;
    public static SharedPreferences.Editor adverObjPrefEditor;

    public static SharedPreferences splashAdverObjPref;
    public static SharedPreferences.Editor splashAdverObjPrefEditor;

    public static SharedPreferences moduleMapPerc;
    public static SharedPreferences.Editor moduleMapPercEditor;

    /**
     * Names of the preference files opened in onCreate, one file per kind of data.
     */
    private static final String LANGUAGE_PREFERENCE = "LangPrefs";
    private static final String LOCALE_PREFERENCE = "LocalePrefs";
    private static final String LOGIN_PREFERENCE = "LoginPrefs";
    private static final String TOKEN_PREFERENCE = "TokenPrefs";
    private static final String SETTING_PREFERENCE = "SettingPrefs";
    private static final String LOC_STATE_PREFERENCE = "StatePrefs";
    private static final String NETWORK_STATE_PREFERENCE = "NetworkStatePrefs";
    private static final String PROFILE_PERC_PREFERENCE = "ProfilPercPrefs";
    private static final String CHAT_LOC_PREFERENCE = "ChatLocationPrefs";
    private static final String ANIMAL_DETAIL_PREFERENCE = "AnimalDetailPrefs";
    private static final String CHAT_USER_ID_PREFERENCE = "ChatUserIdPrefs";
    private static final String GPS_PERMIS_PREFERENCE = "GpsPermisPrefs";
    private static final String ADV_PERMIS_PREFERENCE = "AdvPermisPrefs";
    private static final String SPLASH_ADV_PERMIS_PREFERENCE = "SplashAdvPermisPrefs";
    private static final String MODULE_MAP_PREFERENCE = "ModuleMapPrefs";


    /**
     * Keys inside those files; all the network-state keys live in the single NetworkStatePrefs
     * file, each flag under its own key.
     */
    private static final String APP_LANGUAGE = "app_Language";
    private static final String USER_TOKEN_ID = "userTokenId";
    private static final String LABELS_IN_LOCALE = "labelInLocale";
    private static final String USER_LOGIN_RESPONSE = "userLoginResponse";
    private static final String IS_APP_FIRST_RUN = "isFirstRun";
    private static final String LOCATION_STATE = "locationState";
    private static final String WEATHER_NETWORK_STATE = "weatherNetworkState";
    private static final String MANDI_NETWORK_STATE = "mandiNetworkState";
    private static final String CROP_DETAIl_NETWORK_STATE ="cropDetailNetworkState";
    private static final String ANIMAL_DETAIl_NETWORK_STATE ="animalDetailNetworkState";
    private static final String PERSONAL_DETAIl_NETWORK_STATE ="personalDetailNetworkState";
    private static final String FAMILY_DETAIl_NETWORK_STATE ="familyDetailNetworkState";
    private static final String LAND_DETAIl_NETWORK_STATE ="landDetailNetworkState";
    private static final String CHAT_LOC_RESP = "chatLocationResponse";
    private static final String CHAT_USER_ID = "chatUserId";
    private static final String PERSMISS_DENIED = "permisDenied";
    private static final String ADVERTISERESPONSE = "advertiseResponse";

    /**
     * Label map taken from the stored LocaleLabelObj at startup and replaced whenever
     * updateLabelResponse saves new labels; it stays null if reading the stored labels throws in
     * onCreate.
     */
    private static TreeMap<String,String> languageLableMap;

    /**
     * Shared Gson built in onCreate and handed out by getGson; the update methods below create
     * their own Gson instead.
     */
    private static Gson gson;
    private static Context mContext;

    /*
     *  ******* Progress Dialog Variables
     */
    private static final String PROGRESS_DIALOG = "ProgressDialog";
    /**
     * Set to true by showProgress and checked by dismissProgress, which does nothing unless
     * showProgress has run at least once on this instance; nothing here sets it back to false.
     */
    private boolean isAdded;
    /*
     * **** ends here
     */

    public static synchronized lanlaRel getInstance() {
        // Null until onCreate has assigned it, so calls made before the Application is created get
        // null.
        return mInstance;
    }

    public static synchronized AppAnalytics getTrackerInstance() {
        // Holds the AppAnalytics built in onCreate with this Application as its argument; null
        // before that.
        return mTrackerInstance;
    }
    /**
     * Posts the given snippet of code to the main thread.
     * @param r The runnable action which will be executed on the main thread.
     * */
    public static void runOnMainThread(Runnable r) {
        // A new Handler on the main Looper lets this be called from any thread; the runnable runs
        // later on the main thread, not inline.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void toast(final String text) {
        // Uses Toast.LENGTH_LONG as the duration.
        toast(text, Toast.LENGTH_LONG);
    }

    public static void toast(final String text, final int length) {
        // Null or empty text is dropped without showing anything.
        if(!TextUtils.isEmpty(text)) {
            // Posting to the main Looper lets background threads call this, since the Toast is
            // then built and shown on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(lanlaRel.getInstance(), "" + text, length).show();
                }
            });
        }
    }
    public static String apiLevel() {
        // Fixed string returned as is; it does not change at run time.
        return "3.3";
    }

    /**
     * Returns the field directly, without the lazy creation that getRequestQueue performs.
     */
    public static RequestQueue getmRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Built in onCreate; getRequestQueue recreates it only if it is still null.
     */
    private static RequestQueue mRequestQueue;
    KeyStore mStore;
    final String KEYSTORE_PROVIDER="AndroidKeyStore";
    ArrayList<String> keyAliases;

    @Override
    public void onCreate() {
        super.onCreate();
        // Glide allows clearDiskCache only off the main thread, so it runs on a separate thread
        // that may still be working after onCreate returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This method must be called on a background thread
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        }).start();

        // clearMemory, by contrast, must run on the main thread, which is where onCreate runs.
        Glide.get(getApplicationContext()).clearMemory();
        // Crash reporting is started before the rest of the setup, so failures later in onCreate
        // can be reported.
        Fabric.with(this, new Crashlytics());
        // These statics are written only here; until this line runs, getInstance and the helpers
        // that use mContext see null.
        mContext = this;
        mInstance = this;
        mTrackerInstance = new AppAnalytics(this);
        gson = new Gson();
        // The queue is built from the application context so it is not tied to any Activity.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // Each pair below opens one private preference file and keeps a single editor for it;
        // every static getter and update method below needs these set, so calling one before
        // onCreate throws a NullPointerException.
        settingsPref = getSharedPreferences(SETTING_PREFERENCE, MODE_PRIVATE);
        settingsEditor = settingsPref.edit();

        tokenIdPref = getSharedPreferences(TOKEN_PREFERENCE, MODE_PRIVATE);
        tokenIdEditor = tokenIdPref.edit();

        langPref = getSharedPreferences(LANGUAGE_PREFERENCE, MODE_PRIVATE);
        langEditor = langPref.edit();

        loginRespPref = getSharedPreferences(LOGIN_PREFERENCE, MODE_PRIVATE);
        loginRespEditor = loginRespPref.edit();

        labelsLocalePref = getSharedPreferences(LOCALE_PREFERENCE, MODE_PRIVATE);
        labelsLocaleEditor = labelsLocalePref.edit();

        locStatePref = getSharedPreferences(LOC_STATE_PREFERENCE,MODE_PRIVATE);
        locStatePrefEditor = locStatePref.edit();

        networkStatePref = getSharedPreferences(NETWORK_STATE_PREFERENCE,MODE_PRIVATE);
        networkStatePrefEditor = networkStatePref.edit();

        chatLocPref = getSharedPreferences(CHAT_LOC_PREFERENCE,MODE_PRIVATE);
        chatLocEditor = chatLocPref.edit();

        animalDetailPref = getSharedPreferences(ANIMAL_DETAIL_PREFERENCE,MODE_PRIVATE);
        animalDetailPrefEditor = animalDetailPref.edit();

        chatUserIdPref = getSharedPreferences(CHAT_USER_ID_PREFERENCE,MODE_PRIVATE);
        chatUserIdPrefEditor = chatUserIdPref.edit();

        gpsPermisPref = getSharedPreferences(GPS_PERMIS_PREFERENCE,MODE_PRIVATE);
        gpsPermisPrefEditor = gpsPermisPref.edit();

        adverObjPref = getSharedPreferences(ADV_PERMIS_PREFERENCE,MODE_PRIVATE);
        adverObjPrefEditor = adverObjPref.edit();

        splashAdverObjPref = getSharedPreferences(SPLASH_ADV_PERMIS_PREFERENCE,MODE_PRIVATE);
        splashAdverObjPrefEditor = splashAdverObjPref.edit();

        profilePercPref = getSharedPreferences(PROFILE_PERC_PREFERENCE,MODE_PRIVATE);
        profilePercPrefEditor = profilePercPref.edit();

        moduleMapPerc = getSharedPreferences(MODULE_MAP_PREFERENCE,MODE_PRIVATE);
        moduleMapPercEditor = moduleMapPerc.edit();

        // Any exception while reading the stored labels is swallowed, leaving languageLableMap
        // null.
        try {
            // Gson returns null for an empty string, so getLabelsInLocale gives null when nothing
            // is stored yet and an empty TreeMap is used; otherwise the stored localHashMap is
            // taken.
            languageLableMap = (getLabelsInLocale() != null ) ? getLabelsInLocale().localHashMap : new TreeMap<String, String>();
        }catch (Exception e){

        }

        // Makes Glide keep its request on views under this id instead of the default view tag, so
        // view code can still use setTag.
        ViewTarget.setTagId(R.id.glide_tag);

        // The device id from UtilsMethods is written into Me only when Me already holds a
        // non-null, empty id; a null id or one already set is left unchanged.
        String android_id = UtilsMethods.getUniqueDeviceID(mContext);
        if(Me.getDeviceId() != null && Me.getDeviceId().isEmpty()){
            Me.setDeviceId(android_id);
        }

    }

    public static TreeMap<String,String> getLanguageMap(){
        // May be null if startup label loading failed; callers get the live map reference that
        // updateLabelResponse later replaces.
        return languageLableMap;
    }

    public static Gson getGson() {
        return gson;
    }

    // Registers the listener notified of connectivity changes
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener  listener) {
        // The listener is one static field on ConnectivityReceiver, so each call replaces the
        // previous listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public static boolean isFirstRun(){
        // A missing key reads as true, so the first launch reports true until updateIsFirstRun has
        // stored false.
        boolean value = settingsPref.getBoolean(IS_APP_FIRST_RUN,true);
        return value;
    }

    public static void updateIsFirstRun(){
        boolean value = settingsPref.getBoolean(IS_APP_FIRST_RUN,true);
        // Writes only while the flag is still true, so later calls cost one read and no write.
        if (value) {
            settingsEditor.putBoolean(IS_APP_FIRST_RUN, false);
            settingsEditor.apply();
        }
    }

    /*
    ***** Language updates
     */

    public  LanguageObj getSaveUserLanguage(){
        // The empty default makes Gson return null, so this is null until updateUserLanguage has
        // saved a language.
        String myLang = langPref.getString(APP_LANGUAGE,"");
        LanguageObj mLangObj = new GsonBuilder().create().fromJson(myLang,LanguageObj.class);
        return mLangObj;
    }

    /**
     * Saves asynchronously with apply; a getter called right after still sees the new value,
     * because apply updates the in-memory copy first.
     */
    public static void updateUserLanguage(LanguageObj langObj){
        Gson gson = new Gson();
        String json = gson.toJson(langObj);
        langEditor.putString(APP_LANGUAGE,json);
        langEditor.apply();
    }




    //********** Methods to store and retrieve user info ********//


    public String getUserTokenId(){
        // Returns an empty string, not null, when no token has been saved.
        String tokenId = tokenIdPref.getString(USER_TOKEN_ID,"");
        return tokenId;
    }

    public void saveUserTokenId(String tokenId){
       tokenIdEditor.putString(USER_TOKEN_ID,tokenId);
       tokenIdEditor.apply();
    }


    /**
     * Returns null until updateLoginResponse has stored a user.
     */
    public static LoginUserObj getLoginResponse(){
        String myLang = loginRespPref.getString(USER_LOGIN_RESPONSE,"");
        LoginUserObj mLoginObj = new GsonBuilder().create().fromJson(myLang,LoginUserObj.class);
        return mLoginObj;
    }

    public static void updateLoginResponse(LoginUserObj mLoginObj){
        Gson gson = new Gson();
        String json = gson.toJson(mLoginObj);
        loginRespEditor.putString(USER_LOGIN_RESPONSE,json);
        loginRespEditor.apply();
    }


    //******** Strings that has to be shown in different format based on language ******//

    public LocaleLabelObj getLabelsInLocale(){
        // Returns null until updateLabelResponse has stored labels; onCreate relies on that null
        // to fall back to an empty map.
        String labelLocale = labelsLocalePref.getString(LABELS_IN_LOCALE,"");
        LocaleLabelObj mLocaleObj = new GsonBuilder().create().fromJson(labelLocale,LocaleLabelObj.class);
        return mLocaleObj;
    }

    /**
     * Unlike the other update methods this uses commit, which writes to disk before returning, and
     * then swaps the in-memory label map; mLocaleObj must be non-null, or reading its localHashMap
     * throws.
     */
    public static void updateLabelResponse(LocaleLabelObj mLocaleObj){
        Gson gson = new Gson();
        String json = gson.toJson(mLocaleObj);
        labelsLocaleEditor.putString(LABELS_IN_LOCALE,json);
        labelsLocaleEditor.commit();

        // Keeps getLanguageMap in step with the saved labels without parsing them again.
        languageLableMap = mLocaleObj.localHashMap;

    }


    /**
     * Network flags default to false, so a feature's call counts as required only after its update
     * method has stored true.
     */
    public static boolean isWeatherNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(WEATHER_NETWORK_STATE, false);
        return value;
    }

    /**
     * Each update method puts one key on the shared network-state editor and applies it; the other
     * keys in that file stay as they are.
     */
    public static void updateWeatherNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(WEATHER_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    public static boolean isMandiNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(MANDI_NETWORK_STATE, false);
        return value;
    }

    public static void updateMandiNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(MANDI_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }


    /**
     * Returns null until updateChatLocation has stored a location.
     */
    public static ChatLocationObj getChatLocation(){
        String chatObj = chatLocPref.getString(CHAT_LOC_RESP,"");
        ChatLocationObj mChatLocObj = new GsonBuilder().create().fromJson(chatObj,ChatLocationObj.class);
        return mChatLocObj;
    }

    public static void updateChatLocation(ChatLocationObj mLoginObj){
        Gson gson = new Gson();
        String json = gson.toJson(mLoginObj);
        chatLocEditor.putString(CHAT_LOC_RESP,json);
        chatLocEditor.apply();
    }

    public static boolean isAnimalDetailNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(ANIMAL_DETAIl_NETWORK_STATE, false);
        return value;
    }

    public static void updateAnimalDetailNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(ANIMAL_DETAIl_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    public static boolean isCropDetailNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(CROP_DETAIl_NETWORK_STATE, false);
        return value;
    }

    public static void updateCropDetailNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(CROP_DETAIl_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    public static boolean isFamilyDetailNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(FAMILY_DETAIl_NETWORK_STATE, false);
        return value;
    }

    public static void updateFamilyDetailNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(FAMILY_DETAIl_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    public static boolean isLandDetailNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(LAND_DETAIl_NETWORK_STATE, false);
        return value;
    }

    public static void updateLandDetailNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(LAND_DETAIl_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    public static boolean isPersonalDetailNetworkCallRequired(){
        boolean value = networkStatePref.getBoolean(PERSONAL_DETAIl_NETWORK_STATE, false);
        return value;
    }

    public static void updatePersonalDetailNetworkCallFlag(boolean flag){
        networkStatePrefEditor.putBoolean(PERSONAL_DETAIl_NETWORK_STATE, flag);
        networkStatePrefEditor.apply();
    }

    /**
     * Returns an empty string when no chat user id has been saved.
     */
    public static String getChatUserId(){
        String chatUserId = chatUserIdPref.getString(CHAT_USER_ID,"");
        return chatUserId;
    }

    public static void saveChatUserId(String tokenId){
        chatUserIdPrefEditor.putString(CHAT_USER_ID,tokenId);
        chatUserIdPrefEditor.apply();
    }

    /**
     * Defaults to false; the primitive is boxed into a Boolean on return.
     */
    public static Boolean isPermisionDenied(){
        boolean value = gpsPermisPref.getBoolean(PERSMISS_DENIED,false);
        return value;
    }

    /**
     * One-way latch: it only ever sets the flag to true, and nothing in this class sets it back to
     * false.
     */
    public static void updatePermisFlag(){
        boolean value = gpsPermisPref.getBoolean(PERSMISS_DENIED,false);
        if(!value){
            gpsPermisPrefEditor.putBoolean(PERSMISS_DENIED,true);
            gpsPermisPrefEditor.apply();
        }
    }


    /**
     * Reads the JSON that updateProfileCompl stores under the "ProfilePerc" key; null until that
     * has run.
     */
    public static ProfileComplObj getProfileComplObj(){
        String profileObj = profilePercPref.getString("ProfilePerc","");
        ProfileComplObj mProfileLocObj = new GsonBuilder().create().fromJson(profileObj,ProfileComplObj.class);
        return mProfileLocObj;
    }

    public static void updateProfileCompl(ProfileComplObj mLoginObj){
        Gson gson = new Gson();
        String json = gson.toJson(mLoginObj);
        profilePercPrefEditor.putString("ProfilePerc",json);
        profilePercPrefEditor.apply();
    }

    /**
     * Reads the JSON written by updateModuleMap and returns null if that has never run.
     */
    public static HashMap<Integer,HomePageMenuObj> getModuleMap(){
        String moduleMapStr = moduleMapPerc.getString("ModuleMap","");
        // Gson needs a TypeToken to keep the generic map types, which erasure would otherwise
        // lose.
        Type type = new TypeToken<HashMap<String,HomePageMenuObj>>(){}.getType();
        return new GsonBuilder().create().fromJson(moduleMapStr,type);
    }

    /**
     * Takes no input: it rebuilds the module map from UtilsMethods.createModuleStructre and
     * overwrites any map stored before.
     */
    public static void updateModuleMap(){
        HashMap<String,HomePageMenuObj> mModuleMap = UtilsMethods.createModuleStructre();

        Gson gson = new Gson();
        String json = gson.toJson(mModuleMap);
        moduleMapPercEditor.putString("ModuleMap",json);
        moduleMapPercEditor.apply();
    }

    /**
     * Returns null when no list has been saved; the TypeToken makes Gson build AdvertisObj
     * elements instead of generic maps.
     */
    public ArrayList<AdvertisObj> getAdvertiseList(){
        String advertiseResponse = adverObjPref.getString(ADVERTISERESPONSE,"");

        Type type = new TypeToken<ArrayList<AdvertisObj>>(){}.getType();
        ArrayList<AdvertisObj> arrayList = new GsonBuilder().create().fromJson(advertiseResponse, type);
        return arrayList;
    }

    /**
     * Replaces the whole stored list rather than merging it with the previous one.
     */
    public static void updateAdvertiseResponse(ArrayList<AdvertisObj> mAdvList){
        Gson gson = new Gson();
        String json = gson.toJson(mAdvList);
        adverObjPrefEditor.putString(ADVERTISERESPONSE,json);
        adverObjPrefEditor.apply();
    }

    /**
     * Null until updateAdvertiseMap has stored a map; the TypeToken keeps each value a list of
     * SplashContentObject.
     */
    public static HashMap<String,ArrayList<SplashContentObject>> getAdvertiseMap(){
        String advertiseMapStr = splashAdverObjPref.getString("AdvertiseMap","");
        Type type = new TypeToken<HashMap<String,ArrayList<SplashContentObject>>>(){}.getType();
        return new GsonBuilder().create().fromJson(advertiseMapStr,type);
    }

    /**
     * Overwrites the whole stored map under the "AdvertiseMap" key.
     */
    public static void updateAdvertiseMap(HashMap<String,ArrayList<SplashContentObject>> advertiseMap){
        Gson gson = new Gson();
        String json = gson.toJson(advertiseMap);
        splashAdverObjPrefEditor.putString("AdvertiseMap",json);
        splashAdverObjPrefEditor.apply();
    }

    /**
     * toastText is parsed as HTML, so its tags are rendered. The toast is cancelled after 1000 ms,
     * so it shows for about one second whatever toastDuration is. It must be called on a thread
     * with a Looper, because new Handler() binds to the calling thread's Looper.
     */
    public void showToast(String toastText, int toastDuration){

        // From API 24 the two-argument fromHtml with legacy mode is used; older versions have only
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            final Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml(toastText, Html.FROM_HTML_MODE_LEGACY),toastDuration);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1000);
        } else {
            final Toast toast = Toast.makeText(getApplicationContext(), Html.fromHtml(toastText),toastDuration);
            toast.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, 1000);
        }

    }

    /**
     * Does nothing for an Activity that is not an AppCompatActivity, because the support
     * FragmentManager is needed.
     */
    public void showProgress(Activity activity) {
        if(activity instanceof AppCompatActivity) {
            AppCompatActivity context = (AppCompatActivity) activity;
            if (context != null) {
                isAdded = true;
                // Looking up by tag first means repeated calls while the dialog is showing add no
                // second dialog.
                Fragment prev = context.getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG);
                if(prev == null) {
                    prev = ProgressDialogFragment.getInstance();
                    // commitAllowingStateLoss lets the add go through even after the Activity has
                    // saved its state, where commit would throw.
                    context.getSupportFragmentManager().beginTransaction().add(prev,PROGRESS_DIALOG).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Removes the fragment under the progress tag if one is present; if showProgress has never
     * been called on this instance, isAdded is false and nothing happens.
     */
    public void dismissProgress(Activity activity) {
        if(activity instanceof AppCompatActivity) {
            AppCompatActivity context = (AppCompatActivity) activity;
            if (context != null && isAdded) {
                FragmentManager manager = context.getSupportFragmentManager();
                if(manager != null) {
                    // The cast assumes the fragment under this tag is a ProgressDialogFragment,
                    // which holds for the fragments showProgress adds.
                    ProgressDialogFragment f = (ProgressDialogFragment) manager.findFragmentByTag(PROGRESS_DIALOG);
                    if (f != null)
                        context.getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
    }

    public RequestQueue getRequestQueue() {
        // Lazy fallback that builds the queue if it is still null.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // An empty or null tag falls back to TAG; for example, addToRequestQueue(req, "") tags req
        // with "lanlaRel", so cancel() will also cancel it.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Always tags with TAG, so these requests are cancelled by cancel() or by
     * cancelPendingRequests(TAG).
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or running request whose tag equals the given one; does nothing when no
     * queue exists.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Reads the field directly, so it relies on onCreate having built the queue; it also cancels
     * requests added with an empty or null tag.
     */
    public void cancel() {
        mRequestQueue.cancelAll(TAG);
    }

}
