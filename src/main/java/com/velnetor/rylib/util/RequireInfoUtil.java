/*
 * Collects device and app facts: OS release, model, a fixed SDK version string, the app label, the
 * last known coordinates, a manifest key and the stored user id. Each is logged through LogUtil
 * and returned as a string. The methods share no state; ReqApi.init calls each one and posts the
 * values together.
 */
package com.velnetor.rylib.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import com.velnetor.rylib.manager.SPManager;

import java.util.List;

/**
 * Description:信息收集工具类
 */

public class RequireInfoUtil {

    /*获取手机系统版本号*/
    public static String getMobileSystemVersion(Context context) {
        // Returns the user-visible release string, for example "9", not the numeric API level.
        String systemVersion = android.os.Build.VERSION.RELEASE;//获取手机系统版本号
        LogUtil.i("systemVersion", systemVersion);
        return systemVersion;
    }

    /*获取手机型号Model：*/
    public static String getMobileModel() {
        String  model = Build.MODEL;//型号
        LogUtil.i("model", model);
        return model;
    }

    /*获取SDK版本号*/
    public static String getSdkVersion(Context context) {
        // The SDK version is a fixed literal; context is not read.
        String versionName = "1.2.0";
        LogUtil.i("versionName", versionName);
        return versionName;
    }

    /*获取应用的名称*/
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            // Reads this app's own package label through the application context's PackageManager.
            // The cast assumes getApplicationLabel's CharSequence is a String.
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        LogUtil.i("applicationName", applicationName);
        return applicationName;
    }

    /*获取手机位置信息*/
    public static String getLocation(Context context) {

        // Location is read only when the manifest requests fine or coarse location and at least
        // one of them is currently granted. Each requested permission is checked in turn.
        boolean gpsPermission = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            gpsPermission = false;
            for (String permission : permissions) {
                if ((Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
                        && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    gpsPermission = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With no permission the result is an empty string, whereas the no-provider cases below
        // return a message text, so callers can tell the two apart.
        if (gpsPermission == false) {
            return "";
        }
        // 1.获取位置管理器
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 2.获取位置提供器，GPS或是NetWork
        List<String> providers = locationManager.getProviders(true);
        String locationProvider;
        // getProviders(true) lists only enabled providers. GPS is preferred when both it and
        // network are on.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            LogUtil.i("location", "没有可用的位置提供器");
            return "没有可用的位置提供器";
        }
        // getLastKnownLocation starts no new fix, so the value can be stale, or null if nothing is
        // cached.
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //不为空,显示地理位置经纬度
            StringBuffer location_change = new StringBuffer();
            // Longitude comes first, for example "116.4:39.9".
            location_change.append(location.getLongitude());
            location_change.append(":");
            location_change.append(location.getLatitude());
            LogUtil.i("location", location_change.toString());
            return location_change.toString();
        } else {
            return "没有可用的位置提供器";
        }
    }

    public static String getPartnerId(Context context) {
        String partnerId;
        // Reads the manifest meta-data entry RONG_CLOUD_APP_KEY through ManifestUtil.
        partnerId = ManifestUtil.getMetaData(context, "RONG_CLOUD_APP_KEY");
        LogUtil.i("partnerId", partnerId);
        return partnerId;
    }

    public static String getUserId(Context context) {
        // Reads "userId" from SPManager's storage, which is separate from SPUtils' "paytype" file,
        // and defaults to "".
        String userId = SPManager.getInstance().getString(context,"userId","");
        LogUtil.i("userId", userId);
        return userId;
    }
}
