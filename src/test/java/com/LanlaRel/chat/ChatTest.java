/*
 * Robolectric tests of chat, run as a signed-in user against a StandInServer that logs each
 * request and keeps chat users and chats as records. They cover the settings screen's checks and
 * the chat location it stores, the group list with its offline cache and refresh, paging of a
 * room's history, sending a message, and a message queued offline that CleanerService later sends.
 * The helpers at the bottom act as the user would: they open the screens, pick spinner entries,
 * scroll and switch the network. Because replies arrive off the main thread, waitFor polls a
 * condition while advancing the main looper, and count reads the server log to show which requests
 * were made.
 */
package com.LanlaRel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LanlaRel.AppTestSupport;
import com.LanlaRel.R;
import com.LanlaRel.core.CleanerService;
import com.LanlaRel.database.DatabaseHelper;
import com.LanlaRel.home.HomeScreen;
import com.LanlaRel.lanlaRel;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.createprofilemoduleobj.LocationSpinnerObj;
import com.LanlaRel.provider.ProviderHelper;
import com.LanlaRel.utils.SearchableSpinner;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Chat from the drawer's Chat entry: settings, groups and the room, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The last message of the newest page, shown at the bottom of a freshly opened room.
     */
    private static final String NEWEST = "See you at the market.";
    /**
     * The first message of the whole history, shown only after older pages are loaded.
     */
    private static final String OLDEST = "Good morning, is anyone sowing onion this week?";

    private StandInServer mServer;
    private LoginUserObj mLogin;

    @Before
    public void setUp() throws Exception {
        mServer = StandInServer.startAsProxy();
        // Every test starts signed in, so mLogin carries the userId and token the server knows.
        mLogin = AppTestSupport.signIn();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void startChatStoresTheChosenDistrictAndOpensItsGroups() throws Exception {
        final ChatSettingActivity settings = openSettings();
        assertEquals("Suresh", settings.etName.getText().toString());
        // Name and state come filled in from the signed-in user's details.
        assertEquals("Maharashtra", selected(settings.spState));

        select(settings.spDistrict, "Nashik");
        settings.btnStartChat.performClick();
        ChatGroupsActivity groups = AppTestSupport.follow(settings, ChatGroupsActivity.class);

        assertEquals("true", groups.getIntent().getStringExtra("isPrefSet"));
        // The stored chat location holds the id of the Nashik district that was picked.
        assertEquals("12", lanlaRel.getChatLocation().chatDistrictId);
        assertTrue(lanlaRel.getChatLocation().isChatPrefAdded);
        // Looks up the ChatUserId the server gave this user; if none exists, the assertion expects
        // the app's id to be null as well.
        String chatUserId = null;
        for (JsonObject c : mServer.records("chatUsers")) {
            if (c.get("userId").getAsString().equals(mLogin.userId)) {
                chatUserId = c.get("ChatUserId").getAsString();
            }
        }
        assertEquals(chatUserId, lanlaRel.getChatUserId());
    }

    @Test
    public void startChatChecksNameStateAndDistrictAndStoresAFirstChatLocation() throws Exception {
        // Clears the stored chat location so the screen opens as on first use.
        lanlaRel.chatLocEditor.clear().commit();
        final ChatSettingActivity settings = openSettings();
        // Waits for the states to load beyond the entry at position 0, which the next assertion
        // expects to be the selection.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.spState.getCount() > 1;
            }
        });
        assertEquals(0, settings.spState.getSelectedItemPosition());

        // A name of spaces only counts as no name.
        settings.etName.setText("  ");
        assertEquals("Please Enter A Name", clickStart(settings));
        settings.etName.setText("Suresh");
        assertEquals("Please Select A State", clickStart(settings));
        select(settings.spState, "Gujarat");
        // The checks run in order: name, then state, then district, each stopping the start with
        // its own toast.
        assertEquals("Please Select A District", clickStart(settings));
        // None of the refused clicks started an activity.
        assertNull(shadowOf(settings).getNextStartedActivity());

        select(settings.spDistrict, "Anand");
        settings.btnStartChat.performClick();
        AppTestSupport.follow(settings, ChatGroupsActivity.class);
        // The Anand district's id and the state name are both saved with the new chat location.
        assertEquals("21", lanlaRel.getChatLocation().chatDistrictId);
        assertEquals("Gujarat", lanlaRel.getChatLocation().chatStateName);
    }

    @Test
    public void groupsAreListedCachedForOfflineAndOpenTheRoom() throws Exception {
        ChatSettingActivity settings = openSettings();
        settings.btnStartChat.performClick();
        ChatGroupsActivity groups = AppTestSupport.follow(settings, ChatGroupsActivity.class);
        assertTrue(AppTestSupport.waitForText("Sugarcane", 5000));
        // The groups from the server fill three rows.
        assertEquals(3, groups.recylChatGrps.getAdapter().getItemCount());
        assertTrue(AppTestSupport.textViews("Cotton").isEmpty());

        // Offline, a new groups screen still lists the three groups without a second GetGroup
        // request, so the list comes from the cache.
        setOnline(false);
        settings.btnStartChat.performClick();
        ChatGroupsActivity offline = AppTestSupport.follow(settings, ChatGroupsActivity.class);
        assertEquals(3, offline.recylChatGrps.getAdapter().getItemCount());
        assertEquals(1, count("GetGroup"));

        setOnline(true);
        // Refresh on the first groups screen, back online, fetches the groups again.
        groups.btnRefresh.performClick();
        AppTestSupport.settle(800);
        assertEquals(2, count("GetGroup"));
        assertEquals(3, groups.recylChatGrps.getAdapter().getItemCount());

        ChatHistoryActivity room = tapGroup(groups, "Crops");
        assertEquals("1", room.getIntent().getStringExtra("ChatGrpId"));
        assertEquals("11", room.getIntent().getStringExtra("LocationId"));
        // The room title shows the group name in upper case.
        assertEquals("CROPS", ((TextView) room.findViewById(R.id.txtChatGrpName)).getText().toString());
    }

    @Test
    public void roomShowsTheNewestPageAndASentMessageReachesEveryone() throws Exception {
        ChatHistoryActivity room = tapGroup(openGroups(), "Crops");
        List<String> shown = messages(room);
        // The room opens on the newest page of ten messages, so the oldest message is not yet
        // loaded.
        assertEquals(10, shown.size());
        assertEquals(NEWEST, shown.get(9));
        assertFalse(shown.contains(OLDEST));
        // A seed user without a name: shown blank, not "null".
        assertTrue(AppTestSupport.textViews("null").isEmpty());

        // Typed and sent without the box ever taking focus.
        ((EditText) room.findViewById(R.id.msg_type)).setText("Onion seed is in stock");
        room.findViewById(R.id.btn_chat_send).performClick();
        // The list, not the input box, which keeps the text until the server takes it.
        final ChatHistoryActivity sent = room;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return messages(sent).contains("Onion seed is in stock");
            }
        });
        shown = messages(room);
        assertEquals("Onion seed is in stock", shown.get(shown.size() - 1));
        // The sent message's row includes the offline marker view; only its presence is checked
        // here.
        assertNotNull(row(room, shown.size() - 1).findViewById(R.id.imgOffline));

        JsonObject stored = mServer.records("chats").get(mServer.records("chats").size() - 1);
        assertEquals("Onion seed is in stock", stored.get("Message").getAsString());
        assertEquals("Suresh", stored.get("DisplayName").getAsString());
        assertEquals(lanlaRel.getChatUserId(), stored.get("ChatUserId").getAsString());
        // Reading the history directly shows that the message is stored under the room's location
        // 11 and is not returned for location 12.
        String url = "http://www.agrimobile.example/MobileApi/GetChatHistory?tokenId=tok501&GroupId=1&PageIndex=1&LocationId=";
        assertTrue(AppTestSupport.get(url + "11").contains("Onion seed is in stock"));
        assertFalse(AppTestSupport.get(url + "12").contains("Onion seed is in stock"));
    }

    @Test
    public void scrollingUpPrependsOlderPagesAndPagingStartsOverAfterASend() throws Exception {
        ChatHistoryActivity room = tapGroup(openGroups(), "Crops");
        scrollToTop(room);
        List<String> shown = messages(room);
        // One scroll to the top adds a second page above, bringing the room to twelve messages
        // from OLDEST to NEWEST.
        assertEquals(12, shown.size());
        assertEquals(OLDEST, shown.get(0));
        assertEquals(NEWEST, shown.get(11));

        scrollToTop(room);
        // A further scroll finds nothing older: the toast is shown and page 3 is requested exactly
        // once.
        assertEquals("No more Records", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("PageIndex=3"));

        ((EditText) room.findViewById(R.id.msg_type)).setText("Any news on onion prices?");
        room.findViewById(R.id.btn_chat_send).performClick();
        final ChatHistoryActivity sent = room;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> now = messages(sent);
                // After a send the room shows only the newest ten messages again, with the sent
                // one last.
                return now.size() == 10 && now.get(9).equals("Any news on onion prices?");
            }
        });
        scrollToTop(room);
        // Paging starts over, so page 2 is requested a second time, and the room then holds the
        // twelve earlier messages plus the new one.
        assertEquals(2, count("PageIndex=2"));
        shown = messages(room);
        assertEquals(13, shown.size());
        assertEquals(OLDEST, shown.get(0));
    }

    @Test
    public void olderPagesStillLoadAfterTheRoomWasInTheBackground() throws Exception {
        ChatHistoryActivity room = tapGroup(openGroups(), "Crops");
        // Home, then back to the same room: saved, stopped and resumed, not recreated.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // Runs pause, save state, stop, restart, start and resume on the same instance;
        // scrollToTop then times out unless a history request is still made.
        device.callActivityOnPause(room);
        device.callActivityOnSaveInstanceState(room, new Bundle());
        device.callActivityOnStop(room);
        device.callActivityOnRestart(room);
        device.callActivityOnStart(room);
        device.callActivityOnResume(room);
        scrollToTop(room);
        assertEquals(OLDEST, messages(room).get(0));
    }

    @Test
    public void offlineMessageWaitsInTheQueueAndCleanerServiceSendsIt() throws Exception {
        ChatGroupsActivity groups = openGroups();
        ChatHistoryActivity room = tapGroup(groups, "Crops");
        // Refresh in the room reloads its history; the wait ends once a cached history row for
        // group 1 is in the database.
        room.btnRefresh.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getChatHistoryRow("1") != null;
            }
        });
        // Page 1 was requested twice, when the room opened and on the refresh.
        assertEquals(2, count("PageIndex=1"));

        setOnline(false);
        // The refresh dropped every cached row; a room without one opens empty offline.
        assertTrue(messages(tapGroup(groups, "Sugarcane", false)).isEmpty());
        // Offline, Crops opens from its cached rows with the newest page in place.
        ChatHistoryActivity offline = tapGroup(groups, "Crops");
        assertEquals(NEWEST, messages(offline).get(9));
        ((EditText) offline.findViewById(R.id.msg_type)).setText("Rain tonight?");
        offline.findViewById(R.id.btn_chat_send).performClick();
        AppTestSupport.settle(300);
        List<String> shown = messages(offline);
        // The message typed offline is added below the ten cached messages, with its offline
        // marker shown, and no SaveChat request is made.
        assertEquals("Rain tonight?", shown.get(10));
        assertEquals(View.VISIBLE, row(offline, 10).findViewById(R.id.imgOffline).getVisibility());
        assertEquals(0, count("/SaveChat?"));

        Application app = RuntimeEnvironment.getApplication();
        setOnline(true);
        // The connectivity broadcast sent by setOnline(true) led the app to start CleanerService;
        // Robolectric records the start without running the service.
        Intent cleaner = shadowOf(app).getNextStartedService();
        assertEquals(CleanerService.class.getName(), cleaner.getComponent().getClassName());
        // Back in the room before it is sent: it waits below the newest page and shows once
        // when older pages come.
        ChatHistoryActivity again = tapGroup(groups, "Crops");
        assertEquals("Rain tonight?", messages(again).get(10));
        scrollToTop(again);
        shown = messages(again);
        assertEquals(OLDEST, shown.get(0));
        assertEquals(shown.indexOf("Rain tonight?"), shown.lastIndexOf("Rain tonight?"));

        // Runs the service by hand with the recorded intent so that it sends the queued message.
        Robolectric.buildService(CleanerService.class, cleaner).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once ProviderHelper reports no chat left to sync.
                return !ProviderHelper.hasChatSyncData(RuntimeEnvironment.getApplication());
            }
        });
        JsonObject stored = mServer.records("chats").get(mServer.records("chats").size() - 1);
        assertEquals("Rain tonight?", stored.get("Message").getAsString());
        // The sent message keeps the location and group of the room it was typed in.
        assertEquals("11", stored.get("LocationId").getAsString());
        assertEquals("1", stored.get("ChatGroupId").getAsString());
    }

    // ---------------------------------------------------------------- the user's steps

    private ChatSettingActivity openSettings() throws Exception {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent()).setup().get();
        // Opens chat through the drawer's Chat entry on a freshly built home screen.
        home.findViewById(R.id.ltMenuChat).performClick();
        final ChatSettingActivity settings = AppTestSupport.follow(home, ChatSettingActivity.class);
        // With a chat location stored, the district spinner is filled and selected only after
        // loading, so this waits for a selection past position 0; if it never comes, waitFor times
        // out.
        if (lanlaRel.getChatLocation() != null) {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return settings.spDistrict.getSelectedItemPosition() > 0;
                }
            });
        }
        return settings;
    }

    private ChatGroupsActivity openGroups() throws Exception {
        ChatSettingActivity settings = openSettings();
        settings.btnStartChat.performClick();
        ChatGroupsActivity groups = AppTestSupport.follow(settings, ChatGroupsActivity.class);
        // Waiting for the Crops text makes sure the groups have loaded before a test taps one.
        assertTrue(AppTestSupport.waitForText("Crops", 5000));
        return groups;
    }

    private ChatHistoryActivity tapGroup(ChatGroupsActivity groups, String name) throws Exception {
        return tapGroup(groups, name, true);
    }

    private ChatHistoryActivity tapGroup(ChatGroupsActivity groups, String name, final boolean hasMessages) throws Exception {
        for (TextView t : AppTestSupport.textViews(name)) {
            // Matches only the group-name view inside this groups screen's window, since an
            // earlier groups screen can show the same name.
            if (t.getId() == R.id.txtChatGrpName && t.getRootView() == groups.getWindow().getDecorView()) {
                ((View) t.getParent()).performClick();
                final ChatHistoryActivity room = AppTestSupport.follow(groups, ChatHistoryActivity.class);
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        // With hasMessages false the condition is already true, so an empty room
                        // is returned without waiting.
                        return !hasMessages || messages(room).size() > 0;
                    }
                });
                AppTestSupport.settle(450);
                return room;
            }
        }
        throw new AssertionError("no group " + name);
    }

    private static String clickStart(ChatSettingActivity settings) {
        // Clears earlier toasts so the text returned belongs to this click.
        ShadowToast.reset();
        settings.btnStartChat.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void select(final SearchableSpinner spinner, String name) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches on the English value of each LocationSpinnerObj; an entry that is not one
            // fails with a ClassCastException.
            if (((LocationSpinnerObj) spinner.getItemAtPosition(i)).valueInEnglish.equals(name)) {
                spinner.setSelection(i);
                AppTestSupport.settle(150);
                // Picking a state reloads the districts, so this waits until entries beyond the
                // first have arrived before returning.
                if (spinner.getId() == R.id.spState) {
                    final SearchableSpinner districts = (SearchableSpinner) spinner.getRootView().findViewById(R.id.spDistrict);
                    waitFor(new Callable<Boolean>() {
                        public Boolean call() {
                            return districts.getCount() > 1;
                        }
                    });
                }
                return;
            }
        }
        // No entry matched the name.
        throw new AssertionError("no " + name + " in the list");
    }

    private static String selected(SearchableSpinner spinner) {
        return ((LocationSpinnerObj) spinner.getSelectedItem()).valueInEnglish;
    }

    /** The user drags the room down to its first message: older messages load above. */
    private void scrollToTop(ChatHistoryActivity room) throws Exception {
        NestedScrollView scroll = (NestedScrollView) room.findViewById(R.id.nestedScroll);
        // Counts history requests before scrolling, so the wait below ends only when a new page is
        // requested.
        final int requests = count("GetChatHistory");
        // Scrolls down first so the move back to 0 is a real scroll change even when the view was
        // already at the top.
        scroll.scrollTo(0, 100000);
        AppTestSupport.settle(100);
        scroll.scrollTo(0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count("GetChatHistory") > requests;
            }
        });
        // Leaves time for the requested page to be added to the list.
        AppTestSupport.settle(400);
    }

    /** Takes the network away (or gives it back) as a device does, and tells the app. */
    private static void setOnline(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means a connected Wi-Fi NetworkInfo; offline means no active network at all.
        NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(online ? info : null);
        // The broadcast lets the app's connectivity receivers react, and idling the main looper
        // delivers it before returning.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static List<String> messages(ChatHistoryActivity room) {
        List<String> out = new ArrayList<String>();
        RecyclerView list = (RecyclerView) room.findViewById(R.id.recycleMsgView);
        // A room whose adapter is not set yet yields an empty list.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            View row = row(room, i);
            // A position without a laid-out row adds null instead of failing.
            out.add(row == null ? null : ((TextView) row.findViewById(R.id.txtChatMsg)).getText().toString());
        }
        return out;
    }

    private static View row(ChatHistoryActivity room, int position) {
        RecyclerView list = (RecyclerView) room.findViewById(R.id.recycleMsgView);
        // Returns null for a position the layout manager has not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private int count(String part) {
        int n = 0;
        // Locks the log while reading it; count returns how many logged lines contain the text.
        synchronized (mServer.log) {
            for (String line : mServer.log) {
                if (line.contains(part)) {
                    n++;
                }
            }
        }
        return n;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 6000 ms of wall-clock time and then fails with "timed out".
        long end = System.currentTimeMillis() + 6000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs 50 ms of main-looper tasks and sleeps 10 ms so background threads can
            // deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
