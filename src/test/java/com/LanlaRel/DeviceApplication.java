package com.LanlaRel;

import android.provider.Settings;

import com.LanlaRel.database.DatabaseHelper;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's Application as it starts on a device (robolectric.properties names it): the device
 * has its ANDROID_ID before the app reads it, and what a new process starts without (Glide's view
 * tag id, the database helper, EventBus with its subscribers and sticky events: statics that
 * outlive a test here) is cleared for the Application of each test.
 */
public class DeviceApplication extends lanlaRel {
    public static final String DEVICE_ID = "testdevice0000001";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("deviceId", DEVICE_ID));
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field f = ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
            for (Field f : new Field[]{DatabaseHelper.class.getDeclaredField("sInstance"),
                    EventBus.class.getDeclaredField("defaultInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
