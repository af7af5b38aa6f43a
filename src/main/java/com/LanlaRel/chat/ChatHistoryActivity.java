/*
 * Shows the message history of one chat group, sends new messages and keeps a rotating ad pager
 * beside the list. On a fresh start onCreate reads the group, location and name from the intent
 * and calls getDataFromDbOrServer. That method either fetches page 1 from the server or parses the
 * cached JSON for the group from the local chat table. getChatHistoryFromServer caches page 1
 * through updateChatHistory, then setupChatHistory parses the page, prepends it to
 * mChatHistoryList, rebuilds the adapter and installs the load-more listener, which requests the
 * next page. The shared fields mChatHistoryList, pageNum, isScrollFinished and
 * isOrientationChanged carry paging state across these calls and through configuration changes via
 * a saved parcelable.
 */
package com.LanlaRel.chat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.LanlaRel.R;
import com.LanlaRel.adapters.OnLoadMoreListener;
import com.LanlaRel.adapters.PagerAdvertisement;
import com.LanlaRel.adapters.chatmoduleadap.ChatMessageRecylAdap;
import com.LanlaRel.core.Result;
import com.LanlaRel.customviews.EditTextBackEvent;
import com.LanlaRel.customviews.EditTextImeBackListener;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.APIManager;
import com.LanlaRel.managers.APIRequest;
import com.LanlaRel.managers.dbobjects.ChatData;
import com.LanlaRel.managers.serverobjects.AdvertisObj;
import com.LanlaRel.managers.serverobjects.HomePageMenuObj;
import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatHistoryObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatHistoryParceable;
import com.LanlaRel.net.sdk.CommonModule;
import com.LanlaRel.provider.ProviderHelper;
import com.LanlaRel.utils.AdvComponent;
import com.LanlaRel.utils.ConnectivityReceiver;
import com.LanlaRel.utils.DrawerActivity;
import com.LanlaRel.utils.TrackingApi;
import com.LanlaRel.utils.UtilsMethods;
import com.LanlaRel.utils.ViewPagerCustomDuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives connectivity callbacks; refreshFunction overrides the drawer's refresh action to
 * reload the history.
 */
public class ChatHistoryActivity extends DrawerActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Bundle key that onSaveInstanceState writes the parcelable under and
     * getChatListFromSaveInstance reads it back from.
     */
    public static final String CHAT_HIST_PARCEABLE = "chatHistoryParceable";
    Typeface boldFont, regularFont, mediumFont;
    private EditTextBackEvent etChatBox;
    LoginUserObj mLoginUserObj;
    ChatMessageRecylAdap mChatHistRecylAdap;
    Locale savedLocale;
    String chatGroupId, chatUserId, chatLocationId;
    String chatGrpName;
    Boolean isScrollFinished;
    LinearLayoutManager llm;
    private ArrayList<Integer> mAdvRecordsList;
    PagerAdvertisement mAdapterAdv;
    LocaleLabelObj mLocaleObj;
    private ViewPagerCustomDuration vAddNotif;
    private ImageView btnSend;

    /**
     * JSON field names read from each server history entry in setupChatHistory; queued offline
     * entries use the different keys written by getChatJsonObj.
     */
    private final String CHAT_ID = "ChatId", CHAT_USER_ID = "ChatUserId", CHAT_MESSAGE = "Message", CHAT_CREATED_DATE = "CreatedDate", CHAT_DISPLAY_NAME = "DisplayName";
    /**
     * Backing list handed to every adapter built here; older pages are inserted at index 0, so the
     * newest messages stay at the end.
     */
    ArrayList<ChatHistoryObj> mChatHistoryList = new ArrayList<>();
    private RecyclerView recyleChatView;
    private Context mContext;
    /**
     * pageNum is the last page requested and starts at 1; nestedScrolY holds the offset passed in
     * by the load-more listener and is used to reposition the view after an older page is
     * prepended.
     */
    int totalItemCount, visibleItemCount, pastVisiblesItems, pageNum = 1, nestedScrolY = 0;
    private TextView txtChatGrpName;
    private boolean firstTime;
    /**
     * Case-insensitive map used for label lookups; it is replaced by the locale label map when one
     * is available.
     */
    Map<String, String> mHashMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    ChatHistoryParceable mChatParceable = new ChatHistoryParceable();
    private RelativeLayout relativeAddLayout;
    private NestedScrollView nestedScrollView;
    boolean isConnected = false;
    /**
     * Orientation captured at creation; setUpAdvertiseSection uses it to pick landscape layout
     * params for the ad container.
     */
    int display_mode = -1;
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh launch rather than a recreation after rotation or process
        // restore.
        if (savedInstanceState == null) {
            firstTime = true;
        }
        setContentView(R.layout.activity_chat_history);
        super.onCreateDrawer();
        mContext = this;
        display_mode = mContext.getResources().getConfiguration().orientation;
        vAddNotif = (ViewPagerCustomDuration) findViewById(R.id.vAddNotif);
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_bold.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_regular.ttf");

        LanguageObj mLangObj = lanlaRel.getInstance().getSaveUserLanguage();
        if (mLangObj != null) {
            savedLocale = new Locale(mLangObj.culture);

        }
        isScrollFinished = false;
        mLoginUserObj = lanlaRel.getLoginResponse();

        chatUserId = lanlaRel.getChatUserId();
        btnSend = (ImageView) findViewById(R.id.btn_chat_send);
        etChatBox = (EditTextBackEvent) findViewById(R.id.msg_type);
        etChatBox.setTypeface(mediumFont);
        // The listeners that collapse the ad area while typing are installed only in portrait; in
        // landscape the ad container gets its own layout params in setUpAdvertiseSection.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            etChatBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideAds();
                    // Returning false leaves the touch unconsumed, so the edit text still takes
                    // focus and places the cursor.
                    return false;
                }
            });
            etChatBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        hideAds();
                    } else {
                        showAds();
                    }
                }
            });
            // The back key pressed while the keyboard is open brings the ad area back.
            etChatBox.setOnEditTextImeBackListener(new EditTextImeBackListener() {
                @Override
                public void onImeBack(EditTextBackEvent ctrl, String text) {
                    showAds();
                }
            });
        }
        txtChatGrpName = (TextView) findViewById(R.id.txtChatGrpName);
        txtChatGrpName.setTypeface(boldFont);
        // chatGroupId and chatLocationId are both required before a server fetch is made in
        // getDataFromDbOrServer.
        chatGrpName = getIntent().getStringExtra("ChatGrpName");
        chatLocationId = getIntent().getStringExtra("LocationId");
        chatGroupId = getIntent().getStringExtra("ChatGrpId");
        relativeAddLayout = (RelativeLayout) findViewById(R.id.rlAdvertise);


/*Send Chat*/
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty; the field is cleared so that the stray
                // spaces do not remain.
                if (etChatBox.getText().toString().trim().equals("")) {
                    etChatBox.setText("");
                    Toast.makeText(ChatHistoryActivity.this, "Please input some text...", Toast.LENGTH_SHORT).show();
                } else {

                    // Online, the text is posted at once. Offline, the JSON from getChatJsonObj is
                    // queued in the chat sync provider, and only if that insert succeeds is the
                    // message shown locally with needSync set.
                    if (ConnectivityReceiver.isConnected()) {
                        postChatRequest();
                    } else {
                        try {
                            if (ProviderHelper.insertIntoChatSync(mContext, getChatJsonObj())) {
                                ChatHistoryObj obj = new ChatHistoryObj();
                                obj.needSync(true);
                                obj.chatUserId = chatUserId;
                                obj.chatMessage = etChatBox.getText().toString().trim();
                                // Day/month/year, the same format getChatJsonObj writes into the
                                // queued JSON.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                obj.chatCreatedDate = sdf.format(new Date());
                                mChatHistoryList.add(obj);
                                // The adapter is rebuilt over the whole list instead of being
                                // notified of the single added item.
                                mChatHistRecylAdap = new ChatMessageRecylAdap(mContext, mChatHistoryList, chatUserId, recyleChatView, nestedScrollView);
                                recyleChatView.setAdapter(mChatHistRecylAdap);
                                mChatHistRecylAdap.refresh();
                                recyleChatView.scrollToPosition(mChatHistoryList.size());
                                etChatBox.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The keyboard is hidden after every tap, including the empty-input case.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            }
        });
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScroll);
        recyleChatView = (RecyclerView) findViewById(R.id.recycleMsgView);
        // Turning off the RecyclerView's own nested scrolling lets the outer NestedScrollView
        // scroll the list; the adapter receives both views.
        recyleChatView.setNestedScrollingEnabled(false);

        llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyleChatView.setLayoutManager(llm);
        // View.OnLayoutChangeListener requires API level 11 (Honeycomb).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            nestedScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A smaller bottom means the scroll view got shorter, for example when the
                    // soft keyboard opens, so the view jumps to keep the newest messages in sight.
                    if (bottom < oldBottom)
                        forceNestedScrollToBot();
                }
            });
        }
        // The group name is translated with its lower-cased text as key, falling back to the raw
        // name, and is upper-cased with the saved locale.
        mLocaleObj = lanlaRel.getInstance().getLabelsInLocale();
        if (mLocaleObj != null && mLocaleObj.localHashMap != null) {
            mHashMap = mLocaleObj.localHashMap;
            if (chatGrpName != null)
                txtChatGrpName.setText(mHashMap.get(chatGrpName.toLowerCase()) == null ? chatGrpName.toUpperCase(savedLocale) : mHashMap.get(chatGrpName.toLowerCase()).toUpperCase(savedLocale));
            etChatBox.setHint(mHashMap.get("Type a message...".toLowerCase()) == null ? "Type a message" : mHashMap.get("Type a message...".toLowerCase()));
        }
        // A fresh start loads data and logs the page view. A recreation rebuilds the list from the
        // saved parcelable without any network call.
        if (savedInstanceState == null) {
            isConnected = ConnectivityReceiver.isConnected();
            getDataFromDbOrServer(isConnected);
            TrackingApi.getInstance().insertPageLog("Chat Room Page", lanlaRel.getInstance().getUserTokenId());
            lanlaRel.getTrackerInstance().logScreenViewAnalytics("Chat Room Page");
        } else {
            getChatListFromSaveInstance(savedInstanceState);
        }
        // The ad pager is set up on both fresh and restored starts.
        setUpAdvertiseSection(lanlaRel.getInstance().getAdvertiseList());
        showTutorialImage(ChatHistoryActivity.class.getName(), R.drawable.chat_overlay_hi, R.drawable.chat_overlay_land_hi);
    }

    /**
     * Scrolls by the gap between the viewport's bottom and the content's bottom. For example, a
     * last child bottom of 2000, zero padding, scrollY 1200 and height 600 give a delta of 2000 -
     * 1800 = 200 pixels down.
     */
    private void forceNestedScrollToBot() {
        View lastChild = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
        int bottom = lastChild.getBottom() + nestedScrollView.getPaddingBottom();
        int sy = nestedScrollView.getScrollY();
        int sh = nestedScrollView.getHeight();
        int delta = bottom - (sy + sh);
        nestedScrollView.smoothScrollBy(0, delta);
    }

    /**
     * Gives the ad container a 0.2 weight in its LinearLayout parent; the change shows when the
     * parent is next laid out.
     */
    private void showAds() {
        if (this != null)
            ((LinearLayout.LayoutParams) relativeAddLayout.getLayoutParams()).weight = (float) 0.2;
    }

    /**
     * A zero weight collapses the ad container so the chat list and input take the space while
     * typing.
     */
    private void hideAds() {
        if (this != null)
            ((LinearLayout.LayoutParams) relativeAddLayout.getLayoutParams()).weight = 0;
    }

    /**
     * Stores the scroll offsets, the list and the current page. The "ChatOrientation" flag makes
     * the restore path block load-more until the saved scroll position has been applied.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mChatParceable.nestedScrolX = nestedScrollView.getScrollX();
        mChatParceable.nestedScrolY = nestedScrollView.getScrollY();
        mChatParceable.mChatList = mChatHistoryList;
        mChatParceable.pageNum = pageNum;
        outState.putParcelable(CHAT_HIST_PARCEABLE, mChatParceable);
        outState.putBoolean("ChatOrientation", true);
    }

    private boolean isOrientationChanged = false;

    /**
     * When connected, only page 1 is fetched, and only if both ids are set. Offline, the cached
     * JSON row for the group is parsed as page 1; with no row, or with JSON that fails to parse,
     * nothing is shown.
     */
    private void getDataFromDbOrServer(Boolean connected) {
        if (connected) {
            if (chatGroupId != null && chatLocationId != null) {
                getChatHistoryFromServer(chatGroupId, chatLocationId, 1);
            }
        } else {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
            ChatData dbChatData = dbHelper.getChatHistoryRow(chatGroupId);
            String chatHistoryData = dbChatData == null ? null : dbChatData.chatHistory;
            if (chatHistoryData != null) {
                try {
                    JSONArray mChatHistoryArr = new JSONArray(chatHistoryData);
                    setupChatHistory(mChatHistoryArr, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requires a bundle that holds the parcelable; a missing entry would make the field reads fail
     * with a NullPointerException.
     */
    private void getChatListFromSaveInstance(Bundle mSavedInstanceState) {
        ChatHistoryParceable chatHistParceableObj = mSavedInstanceState.getParcelable(CHAT_HIST_PARCEABLE);
        mChatParceable = chatHistParceableObj;
        mChatHistoryList.clear();
        pageNum = chatHistParceableObj.pageNum;
        // ArrayList.clone gives the activity its own list object, separate from the parcelable's,
        // although the message objects themselves are shared.
        mChatHistoryList = (ArrayList<ChatHistoryObj>) chatHistParceableObj.mChatList.clone();
        // True here, which suppresses load-more until restoreNestedChatView's posted scroll clears
        // the flag.
        isOrientationChanged = mSavedInstanceState.getBoolean("ChatOrientation");
        restoreNestedChatView(mChatHistoryList, chatHistParceableObj.nestedScrolX, chatHistParceableObj.nestedScrolY);
    }

    /**
     * Posting the scroll runs it after the new adapter's layout, so the saved offset exists in the
     * content. The flag is cleared only afterwards, so scroll events fired during restore do not
     * trigger paging.
     */
    private void restoreNestedChatView(ArrayList<ChatHistoryObj> mChatList, final int scrolX, final int scrolY) {
        mChatHistRecylAdap = new ChatMessageRecylAdap(mContext, mChatList, chatUserId, recyleChatView, nestedScrollView);
        recyleChatView.setAdapter(mChatHistRecylAdap);
        mChatHistRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());
        nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(scrolX, scrolY);
                isOrientationChanged = false;
            }
        });
    }

    /**
     * On error, pageNum is rolled back only if this request was for the latest page. For example,
     * if pageNum is 3 and page 3 fails, pageNum becomes 2 and the next load-more requests 3 again;
     * a page 1 error leaves it unchanged.
     */
    private void getChatHistoryFromServer(String chatGroupId, String chatLocationId, final int pageNo) {
        lanlaRel.getInstance().showProgress((Activity) mContext);
        APIRequest.makeGetArrayObjectRequest(APIManager.getChatHistory(lanlaRel.getInstance().getUserTokenId(), chatGroupId, chatLocationId, pageNo), new APIRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                if (pageNo > 1 && pageNo == pageNum) {
                    pageNum = pageNo - 1;
                }
                lanlaRel.getInstance().showToast(message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(Object response) {
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                try {
                    // The cache is updated before the page is displayed; a cast or parse failure
                    // is only logged, and the list is left as it was.
                    JSONArray chatHistoryArray = (JSONArray) response;
                    updateChatHistory(chatHistoryArray, pageNo);
                    setupChatHistory(chatHistoryArray, pageNo);
                } catch (Exception e) {
                    lanlaRel.getInstance().dismissProgress((Activity) mContext);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only a non-empty page 1 is cached, so the offline view always shows the most recent page
     * fetched; later pages are never stored.
     */
    private void updateChatHistory(JSONArray chatArray, int pageNo) {
        if (chatArray.length() > 0 && pageNo == 1) {
            ChatData mChatData = new ChatData();
            mChatData.groupId = chatGroupId;
            mChatData.groupName = chatGrpName;
            mChatData.chatHistory = chatArray.toString();
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
            dbHelper.addOrUpdateChatHistoryInChatTable(mChatData);
        }
    }

    /**
     * An empty page after the first sets isScrollFinished, which stops further load-more requests.
     * A non-empty page 1 resets the list and the paging state, while an empty page 1 leaves the
     * current list in place.
     */
    private void setupChatHistory(JSONArray chatHistoryArray, int PageNo) {
        if (chatHistoryArray.length() <= 0) {
            if (pageNum > 1) {
                isScrollFinished = true;
                lanlaRel.getInstance().dismissProgress((Activity) mContext);
                lanlaRel.getInstance().showToast("No more Records", Toast.LENGTH_SHORT);
            }
        } else {
            if (PageNo == 1) {
                mChatHistoryList.clear();
                pageNum = 1;
                isScrollFinished = false;
            }
        }
        ArrayList<ChatHistoryObj> arrChatList = new ArrayList<>();
        for (int i = 0; i < chatHistoryArray.length(); i++) {
            try {
                JSONObject mJsonObj = chatHistoryArray.getJSONObject(i);
                ChatHistoryObj mChatHistObj = new ChatHistoryObj();
                // A JSON null becomes a single space. A missing key throws JSONException, which
                // drops only that entry.
                mChatHistObj.chatId = mJsonObj.get(CHAT_ID).equals(JSONObject.NULL) ? " " : mJsonObj.getString(CHAT_ID);
                mChatHistObj.chatUserId = mJsonObj.get(CHAT_USER_ID).equals(JSONObject.NULL) ? " " : mJsonObj.getString(CHAT_USER_ID);
                mChatHistObj.chatCreatedDate = mJsonObj.get(CHAT_CREATED_DATE).equals(JSONObject.NULL) ? " " : mJsonObj.getString(CHAT_CREATED_DATE);
                mChatHistObj.chatDisplayName = mJsonObj.get(CHAT_DISPLAY_NAME).equals(JSONObject.NULL) ? " " : mJsonObj.getString(CHAT_DISPLAY_NAME);
                mChatHistObj.chatMessage = mJsonObj.get(CHAT_MESSAGE).equals(JSONObject.NULL) ? " " : mJsonObj.getString(CHAT_MESSAGE);
                arrChatList.add(mChatHistObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Queued offline messages are read with page 1 only and placed after its server entries.
        ArrayList<HashMap<String, String>> hashMaps = PageNo == 1 ? ProviderHelper.getChatSyncData(getApplicationContext(), chatGroupId) : new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> hashMap : hashMaps) {
            try {
                JSONObject mJsonObj = new JSONObject(hashMap.get("data"));
                ChatHistoryObj obj = new ChatHistoryObj();
                obj.chatUserId = mJsonObj.getString("ChatUserId");
                obj.chatMessage = mJsonObj.getString("message");
                obj.chatCreatedDate = mJsonObj.getString("createdDate");
                obj.needSync(true);
                arrChatList.add(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Prepending keeps the order chronological. For example, with 20 page-1 items shown, a
        // 20-item page 2 takes indices 0 to 19 and page 1 moves to 20 to 39.
        mChatHistoryList.addAll(0, arrChatList);
        mChatHistRecylAdap = new ChatMessageRecylAdap(mContext, mChatHistoryList, chatUserId, recyleChatView, nestedScrollView);
        recyleChatView.setAdapter(mChatHistRecylAdap);
        // The 400 ms delay gives the new adapter time to lay out before scrolling. The Timer runs
        // on a background thread, so it posts to a Handler created on the calling main thread,
        // because views may only be touched there.
        if (PageNo == 1) {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // A very large offset moves the view to the bottom, where the newest messages
                    // are.
                    nestedScrollView.scrollTo(0, 100000);
                }
            };
            Timer swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 400);
        } else {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    // For older pages, it scrolls to the offset reported by load-more plus one
                    // viewport height.
                    nestedScrollView.scrollTo(0, nestedScrolY + nestedScrollView.getHeight());
                }
            };
            Timer swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 400);
        }


        // The listener is reattached because a new adapter instance replaced the previous one.
        mChatHistRecylAdap.setOnLoadMoreListener(new MyOnLoadListerner());
    }

    /**
     * Builds the entry queued for later sync; setupChatHistory reads back its "ChatUserId",
     * "message" and "createdDate" keys for page 1.
     */
    private JSONObject getChatJsonObj() {
        JSONObject chatJson = new JSONObject();
        try {
            chatJson.put("ChatGroupId", chatGroupId);
            chatJson.put("ChatUserId", chatUserId);
            chatJson.put("LocationId", chatLocationId);
            chatJson.put("message", etChatBox.getText().toString().trim());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            chatJson.put("createdDate", sdf.format(new Date()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatJson;
    }

    /**
     * Success is taken from the presence of an "inserted value" key; the box is then cleared and
     * page 1 reloaded so the server copy of the message appears. Without that key, the typed text
     * stays in the box.
     */
    private void postChatRequest() {
        CommonModule.postChat(mContext, chatGroupId, chatUserId, chatLocationId, etChatBox.getText().toString(), new Result<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (result.has("inserted value")) {
                        etChatBox.setText("");
                        getChatHistoryFromServer(chatGroupId, chatLocationId, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ignored once history is exhausted or while a restore is pending. It increments pageNum
     * before the request, and onError rolls it back. A non-numeric offset string would throw
     * NumberFormatException.
     */
    public class MyOnLoadListerner implements OnLoadMoreListener {
        @Override
        public void onLoadMore(String scrolY) {
            if (!isScrollFinished && !isOrientationChanged) {
                nestedScrolY = Integer.parseInt(scrolY);
                pageNum = pageNum + 1;
                getChatHistoryFromServer(chatGroupId, chatLocationId, pageNum);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume. The callback only records the state in isConnected; the send
        // button queries ConnectivityReceiver directly.
        lanlaRel.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean mIsConnected) {
        isConnected = mIsConnected;
    }

    /**
     * When online, it deletes the cached chat data and reloads page 1 from the server. When
     * offline, it shows a toast and keeps the list as it is.
     */
    @Override
    public void refreshFunction() {
        isConnected = ConnectivityReceiver.isConnected();
        if (isConnected) {
            DatabaseHelper.getInstance(mContext).deleteChatData();
            getDataFromDbOrServer(isConnected);
            etChatBox.setText("");
        } else {
            lanlaRel.getInstance().showToast("NO INTERNET CONNECTION", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to view, so the check prevents registering
        // twice; the registration is undone in onDestroy.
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
     * In landscape, the ad container's layout params are replaced. The ad list is filtered against
     * an entry from the module map, and nothing is shown when there is no module map.
     */
    private void setUpAdvertiseSection(ArrayList<AdvertisObj> mAdvertList) {

        if (display_mode == (Configuration.ORIENTATION_LANDSCAPE))
            relativeAddLayout.setLayoutParams(UtilsMethods.getLayoutParamsChatHistory(mContext));
        HashMap<Integer, HomePageMenuObj> mModuleMap = lanlaRel.getModuleMap();
        if (mModuleMap != null) {
            ArrayList<AdvertisObj> mList = UtilsMethods.getAdvList(mAdvertList, mModuleMap.get("101"));
            mAdapterAdv = new PagerAdvertisement(ChatHistoryActivity.this, mList);
            new AdvComponent(ChatHistoryActivity.this, vAddNotif, mAdapterAdv);
        }
    }

}
