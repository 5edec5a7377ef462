/*
 * Gives a random identifier that stays the same across launches. It is created on the first call
 * and stored in a private SharedPreferences file, and later calls read that stored value back.
 */
package com.velnetor.rylib.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成随机UUID并保存在本地，之后一直返回同一个值
 */
public class DeviceUUIDManager {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_uuid";

    private Context context;

    public DeviceUUIDManager(Context context) {
        this.context = context;
    }

    public String getDeviceUUID() {
        // Nothing is cached in memory, so every call reads the preferences file again.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String uuid = prefs.getString(PREFS_DEVICE_ID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the new value is on disk before it is returned.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
        }
        return uuid;
    }
}
