package com.LanlaRel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanlaRel.managers.serverobjects.LanguageObj;
import com.LanlaRel.managers.serverobjects.LocaleLabelObj;
import com.LanlaRel.managers.serverobjects.LoginUserObj;
import com.LanlaRel.managers.serverobjects.chatmoduleobj.ChatLocationObj;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: a signed-in user stored the way the app stores it after registration,
 * waiting for replies on the main looper, and following the activities that a screen starts.
 */
public final class AppTestSupport {
    public static final String DEVICE_ID = DeviceApplication.DEVICE_ID;
    public static final String MOBILE = "9811111111";

    private AppTestSupport() {
    }

    /** signIn as MOBILE ("Suresh") in state 1 Maharashtra, district 11 Pune, taluka 111 Haveli. */
    public static LoginUserObj signIn() throws Exception {
        return signIn(MOBILE, "Suresh", "1", "11", "111");
    }

    /**
     * Registers (or logs in) the mobile number on the stand-in through its registration call and
     * stores the language, labels, user, token and chat location as the app does after
     * registration, and the module map as HomeScreen's first run does; the first run is then over.
     */
    public static LoginUserObj signIn(String mobile, String name, String stateId, String districtId, String talukaId) throws Exception {
        LanguageObj language = new LanguageObj();
        language.languageId = "1";
        language.languageName = "English";
        language.langNameInEnglish = "English";
        language.culture = "en-US";
        lanlaRel.updateUserLanguage(language);

        LocaleLabelObj labels = new LocaleLabelObj();
        JSONArray rows = new JSONArray(get("http://www.agrimobile.example/MobileApi/getbylanguage?Language=en-US"));
        for (int i = 0; i < rows.length(); i++) {
            labels.localHashMap.put(rows.getJSONObject(i).getString("RsKey").toLowerCase(), rows.getJSONObject(i).getString("RsValue"));
        }
        lanlaRel.updateLabelResponse(labels);

        JSONObject reply = new JSONObject(get("http://www.agrimobile.example/MobileApi/MOB_UserLogin_SVAM?UserName=" + mobile
                + "&firstname=" + URLEncoder.encode(name, "UTF-8") + "&Password=" + mobile + "&stateId=" + stateId
                + "&districtId=" + districtId + "&OSType=&MobileId=" + DEVICE_ID + "&Latitude=18.5&Longitude=73.8&RefCode="
                + "&RegistrationId=&LanguageCulture=en-US&talukaid=" + talukaId));
        JSONObject user = reply.getJSONObject("user");
        LoginUserObj login = new LoginUserObj();
        login.userId = user.getString("userID");
        login.userName = user.getString("userName");
        login.userEmail = user.getString("userEmail");
        login.userDisplayName = user.getString("userDisplayName");
        login.userRolesId = user.getString("userRolesID");
        login.userRolesName = user.getString("userRolesName");
        login.userCulture = user.getString("userCulture");
        login.userLocationText = user.getString("userLocationText");
        login.userLocationId = user.getString("userLocationID");
        login.userDistrictId = user.getString("userDistrictID");
        login.userDistrictName = user.getString("userDistrictName");
        login.userCategoryText = user.getString("userCategoryText");
        login.userCategoryId = user.getString("userCategoryid");
        login.hasPreferences = user.getString("hasPreferences");
        login.tokenId = user.getString("tokenId");
        login.userPassword = user.getString("userPassword");
        login.latitude = user.getString("Latitude");
        login.longitude = user.getString("Longitude");
        login.isPortal = user.getBoolean("IsPortal");
        login.productId = user.getString("productID");
        login.productName = user.getString("productName");
        login.packageId = user.getString("packageID");
        login.packageName = user.getString("packageName");
        login.refCode = user.getString("RefCode");
        login.registrationId = user.getString("RegistrationId");
        login.userType = user.getString("usertype");
        login.appPath = reply.getJSONObject("AppPath").getString("CRM");
        login.profileImageUrl = reply.getJSONObject("photoUrl").getString("photoUrl");
        lanlaRel.updateLoginResponse(login);
        lanlaRel.getInstance().saveUserTokenId(login.tokenId);

        ChatLocationObj chat = new ChatLocationObj();
        chat.chatStateId = login.userLocationId;
        chat.chatStateName = login.userLocationText;
        chat.chatDistrictId = login.userDistrictId;
        chat.chatDistrictName = login.userDistrictName;
        lanlaRel.updateChatLocation(chat);
        lanlaRel.updateModuleMap();
        lanlaRel.updateIsFirstRun();
        return login;
    }

    /** A GET through the proxy, as the app's own requests go. */
    public static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Runs the main looper for a bounded time while replies arrive (adverts re-post forever). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Idles until the screen shows the text (or the time runs out); true when it does. */
    public static boolean waitForText(String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (String line : Screen.visibleText()) {
                if (line.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followController(from, expected).get();
    }

    /** As follow, keeping the controller through which the user later leaves the screen. */
    public static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** The visible text views of every window whose text contains the given text. */
    public static List<TextView> textViews(String text) {
        List<TextView> out = new ArrayList<TextView>();
        for (View root : Screen.windows()) {
            collect(root, text, out);
        }
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}
