/*
 * Shows a vertical list of chat groups for the user's stored chat district. On a fresh start it
 * checks connectivity. When online it fetches the groups from the server and upserts each one into
 * the local chat table. When offline it rebuilds the list from that table. After recreation, such
 * as a rotation, the list and district id come back from a parcelable saved in
 * onSaveInstanceState, with no new load. refreshFunction empties the table before fetching again.
 * An advert pager is set up on every creation from the shared advertise list.
 */
package com.LanlaRel.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.chatmoduleadap.ChatGrpRecylAdap;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.ChatData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatGroupObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatGroupsParceable;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class display list of chat group for particular location .
 * required  location id (district id) for displaying chat group .
 */
public class ChatGroupsActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Holds the activity itself; the progress-dialog calls cast it back to Activity.
     */
    Context mContext;
    Typeface boldFont;
    RecyclerView recylChatGrps;
    /**
     * The list given to each adapter. The offline and restore paths replace it, the server path
     * clears and refills it, and onSaveInstanceState saves it.
     */
    ArrayList<ChatGroupObj> mChatGrpList = new ArrayList<ChatGroupObj>();

    ChatGrpRecylAdap mChatRecylAdap;
    LocaleLabelObj mLocaleObj;
    TextView txtChatGrpHeader;
    /**
     * Reused in onSaveInstanceState and replaced by the restored copy in getDataFromSaveInstance.
     */
    ChatGroupsParceable mChatGrpParceable = new ChatGroupsParceable();

    /**
     * Bundle key used both to write and to read the saved parcelable.
     */
    private final String CHAT_GROUP_PARCEABLE = "chatGroupParceable";
    /**
     * District id taken from the stored chat location and passed to every adapter; it stays null
     * when no chat location is stored.
     */
    String locationId;
    /**
     * Built from the saved language's culture and used to upper-case the header; it stays null
     * when no language is saved.
     */
    Locale savedLocale;
    boolean isConnected = false;
    /**
     * Keys read from each JSON object in the server response.
     */
    private final String CHAT_GROUP_ID = "ChatGroupId";
    private final String CHAT_GROUP_NAME = "GroupName";
    private final String CHAT_GROUP_IMAGE_URL = "GroupImage";

    private ArrayList<Integer> mAdvRecordsList;
    /**
     * Advertise variables
     */
    RelativeLayout rlAdvertise;
    PagerAdvertisement mAdapterAdv;
    ChatLocationObj mLocChatObj = new ChatLocationObj();
    /**
     * Defaults to an empty case-insensitive map; it is replaced by the locale label map when one
     * is available.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Orientation captured in onCreate (-1 before that); landscape changes both the list scrolling
     * and the advert layout.
     */
    int display_mode = -1;
    private ViewPagerCustomDuration vAddNotif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_grp);
        super.onCreateDrawer();
        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;

        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");

        /**
         *  User Language Object .
         *  current user language.
         */
        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);
        }
        /**
         *  current user location (chat location)
         *  District ID for making api call .
         */
        mLocChatObj = lanlaRel.getChatLocation();
        // Without a stored chat location, locationId stays null and the flag update below is
        // skipped.
        if (mLocChatObj != null)
            locationId = mLocChatObj.chatDistrictId;

        /**
         * When the intent carries isPrefSet, mark the chat preferences as added.
         */
        String isPrefSet = getIntent().getStringExtra("isPrefSet");
        // Any non-null extra, even an empty one, marks preferences as added, and
        // updateChatLocation stores the change.
        if (isPrefSet != null && mLocChatObj != null) {
            mLocChatObj.isChatPrefAdded = true;
            lanlaRel.updateChatLocation(mLocChatObj);
        }
        recylChatGrps = (RecyclerView) findViewById(R.id.recylChatGrps);
        // The landscape layout holds the ScrollView scrollLand (see setUpAdvertiseSection), so
        // nested scrolling is turned off and the parent does the scrolling.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE)
            recylChatGrps.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recylChatGrps.setLayoutManager(llm);

        txtChatGrpHeader = (TextView) findViewById(R.id.txtChatGrpHeader);
        txtChatGrpHeader.setTypeface(boldFont);

        /**
         * Language translation values.
         */
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            // Looks up the "chat" label; for example a value of "Discussion" shows "DISCUSSION",
            // and a missing entry falls back to "CHAT".
            txtChatGrpHeader.setText((mHashMap.get("Chat".toLowerCase()) == null ? "CHAT" : mHashMap.get("Chat".toLowerCase()).toUpperCase(savedLocale)));
        }

        // Only a fresh creation loads data and logs the page view, so a rotation neither refetches
        // nor logs the screen again.
        if (savedInstanceState == null) {
            isConnected = ConnectivityReceiver.isConnected();
            getDataFromDbOrServer(isConnected);
            TrackingApi.getInstance().insertPageLog("Chat Group Page", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Chat Group Page");

        } else {
            getDataFromSaveInstance(savedInstanceState);

        }

        // GET ADVERTISE SECTION AND DISPLAY ON SCREEN

        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());

    }

    /**
     * get Data From (database, internet).
     *
     * @param value = internet status
     */
    private void getDataFromDbOrServer(Boolean value) {
        if (value) {
            getChatGrpsFromServer();
        } else {

            // Offline path: rows hold only id and name, so groups built here have no image URL.
            ArrayList<ChatData> mChatDataList = DatabaseHelper.getInstance(mContext).getFromChatTable();
            // A fresh list per call keeps rows from being added twice if this runs again.
            mChatGrpList = new ArrayList<>(); // clear the chat List it will prevent duplication entry
            for (int i = 0; i < mChatDataList.size(); i++) {
                ChatGroupObj chatGrpObj = new ChatGroupObj();
                // Rows with a null or blank groupId are skipped; a non-numeric id makes parseInt
                // throw, and nothing here catches it.
                if (mChatDataList.get(i).groupId != null && !TextUtils.isEmpty(mChatDataList.get(i).groupId.trim())) {
                    chatGrpObj.chatGrpId = Integer.parseInt(mChatDataList.get(i).groupId);
                    chatGrpObj.chatGrpName = mChatDataList.get(i).groupName;
                    mChatGrpList.add(chatGrpObj);
                }


            }
            /**
             *  No internet: show the chat groups stored in the database.
             */
            mChatRecylAdap = new ChatGrpRecylAdap(mContext, mChatGrpList, locationId);
            recylChatGrps.setAdapter(mChatRecylAdap);
        }
    }

    /**
     * Activity lifecycle call back method
     *
     * @param outState retain activity values at the time of changing orientation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the district and the current list so the restored activity can show them without
        // a network call.
        mChatGrpParceable.districtId = locationId;
        mChatGrpParceable.chatGrpList = mChatGrpList;
        outState.putParcelable(CHAT_GROUP_PARCEABLE, mChatGrpParceable);
    }

    /**
     * * get Data From Saved Instance (onSavedInstance).
     *
     * @param mSaveInstance saved activity state
     */
    private void getDataFromSaveInstance(Bundle mSaveInstance) {
        // Expects the parcelable written by onSaveInstanceState under the same key.
        ChatGroupsParceable chatGroupParceable = (ChatGroupsParceable) mSaveInstance.getParcelable(CHAT_GROUP_PARCEABLE);
        mChatGrpParceable = chatGroupParceable;
        locationId = chatGroupParceable.districtId;
        mChatGrpList.clear();
        // A shallow copy becomes the new list for the adapter.
        mChatGrpList = (ArrayList<ChatGroupObj>) chatGroupParceable.chatGrpList.clone();
        mChatRecylAdap = new ChatGrpRecylAdap(mContext, mChatGrpList, locationId);
        recylChatGrps.setAdapter(mChatRecylAdap);
    }

    /**
     * fetching Chat Group List from server .
     * pass current user token id.
     */
    private void getChatGrpsFromServer() {
        // The progress dialog shown here is dismissed in both callbacks and again in the parse
        // catch.
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getChatGroups(lanlaRel.getInstance().getUserTokenId()), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    JSONArray stateArray = (JSONArray) response;

                    // Clears the shared list first so a reload replaces entries instead of
                    // appending to them.
                    mChatGrpList.clear();
                    for (int i = 0; i < stateArray.length(); i++) {
                        // JSON Array Parsing .

                        JSONObject mJsonObj = stateArray.getJSONObject(i);
                        ChatGroupObj mChatGrp = new ChatGroupObj();
                        // A missing or non-integer id throws and lands in the catch below.
                        mChatGrp.chatGrpId = mJsonObj.getInt(CHAT_GROUP_ID);
                        // The literal text "null" from the server becomes a single space; the
                        // image URL below follows the same rule.
                        mChatGrp.chatGrpName = (mJsonObj.getString(CHAT_GROUP_NAME).equals("null") ? " " : mJsonObj.getString(CHAT_GROUP_NAME));
                        String strChatGrpName = mChatGrp.chatGrpName;

                        // Translates the group name through the label map; for example "Sports" is
                        // replaced by the value stored under "sports" when the name is found.
                        if (mLocaleObj != null && mLocaleObj.localHashMap != null && mJsonObj.getString(CHAT_GROUP_NAME) != null) {
                            mHashMap = mLocaleObj.localHashMap;
                            if (mHashMap.get(strChatGrpName) != null)
                                strChatGrpName = mHashMap.get(strChatGrpName.toLowerCase());

                            mChatGrp.chatGrpName = strChatGrpName;
                        }
                        mChatGrp.chatGrpImgUrl = (mJsonObj.getString(CHAT_GROUP_IMAGE_URL).equals("null") ? " " : mJsonObj.getString(CHAT_GROUP_IMAGE_URL));

                        mChatGrpList.add(mChatGrp);


                        // Each parsed group is upserted into the chat table with id and name only,
                        // which feeds the offline path later.
                        ChatData mChatData = new ChatData();
                        mChatData.groupId = Integer.toString(mChatGrp.chatGrpId);
                        mChatData.groupName = mChatGrp.chatGrpName;
                        DatabaseHelper.getInstance(mContext).addOrUpdateChatTable(mChatData);

                    }
                    // The adapter is built once, after the whole array is parsed.
                    mChatRecylAdap = new ChatGrpRecylAdap(mContext, mChatGrpList, locationId);
                    recylChatGrps.setAdapter(mChatRecylAdap);

                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                    mChatRecylAdap = new ChatGrpRecylAdap(mContext, mChatGrpList, locationId);
                    recylChatGrps.setAdapter(mChatRecylAdap);
                }
            }
        });
    }

    /**
     * Activity lifecycle call back method
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Registers as the connectivity listener on every resume, so network changes reach
        // onNetworkConnectionChanged.
        lanlaRel.getInstance().setConnectivityListener(this);
    }

    /**
     * ConnectivityReceiver callback method.
     *
     * @param mIsConnected network state .
     */
    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        // Only records the state; a change in connectivity does not reload the list.
        isConnected = mIsConnected;

    }

    /**
     * Reloads the chat groups from the server when online.
     */
    @Override
    public void refreshFunction() {

        // Checks connectivity at the moment of refresh instead of relying on the cached flag.
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            // Emptying the table first keeps groups the server no longer returns from lingering;
            // the response then refills it.
            DatabaseHelper.getInstance(mContext).deleteChatData();
            getDataFromDbOrServer(isConnected);
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Registers this activity with the EventBus.
     */
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so the check avoids registering twice;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters this activity from the EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * set Advertise section .
     *
     * @param mAdvertList advertisements to filter and show
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {


        // In landscape the advert container takes its layout params from UtilsMethods and the
        // outer scroll view returns to the top.
        if (display_mode == Configuration.ORIENTATION_LANDSCAPE) {
            rlAdvertise = (RelativeLayout) findViewById(R.id.rlAdvertise);
            rlAdvertise.setLayoutParams(UtilsMethods.getLayoutParamsWithoutViewPager(mContext));
            ScrollView scrolParent = (ScrollView) findViewById(R.id.scrollLand);
            scrolParent.smoothScrollTo(0, 0);
        }
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        // Adverts are built only when a module map exists; the list is filtered using one entry
        // looked up in that map.
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("101"));
            mAdapterAdv = new PagerAdvertisement(this, mList);

            // The AdvComponent connects the adapter to the pager; the instance is not kept in a
            // field.
            new AdvComponent(this, vAddNotif, mAdapterAdv);
        }
    }
}
