/*
 * Reads one application-level meta-data entry from the manifest through PackageManager and returns
 * it as a string, or null when it is absent.
 */
package com.velnetor.rylib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Description:读取AndroidManifest中application的meta-data
 */
public class ManifestUtil {

    /**
     * @return meta-data的值（转为字符串），没有时为null
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(name) == null)
                return null;
            // String.valueOf turns values that are not strings into text; an integer meta-data
            // value 5 comes back as "5".
            return String.valueOf(metaData.get(name));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
