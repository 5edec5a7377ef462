// Stand-in for the IM lib's DeviceUtils: a stable device id without READ_PHONE_STATE, in-process.
package io.rong.imlib.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
    public static String getDeviceIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
