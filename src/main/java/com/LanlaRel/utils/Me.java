/*
 * Keeps the device id in settings preferences, encrypting on write and decrypting on read through
 * UtilsMethods.
 */
package com.LanlaRel.utils;

import com.LanlaRel.lanlaRel;

public class Me {

    public static String getDeviceId() {
        String value=lanlaRel.settingsPref.getString("deviceId", "");
        value= UtilsMethods.decrypt(value);
        return value;
    }

    public static void setDeviceId(String deviceId) {

        String value;
        value=UtilsMethods.encrypt(deviceId);
        lanlaRel.settingsEditor.putString("deviceId", value);
        // commit writes to disk before returning.
        lanlaRel.settingsEditor.commit();
    }

}
