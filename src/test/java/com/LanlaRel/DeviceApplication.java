package com.LanlaRel;

import android.provider.Settings;

import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The app's Application as it starts on a device (robolectric.properties names it): the device
 * has its ANDROID_ID before the app reads it, and Glide's view tag id, a static that a device sets
 * once per process, is cleared for the Application of each test.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
