/*
 * Reads the app's own package name and version code through PackageManager, looking up the
 * context's own package.
 */
package com.dalnezo.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * Any lookup failure is caught and yields an empty string rather than an exception.
     */
    public synchronized static String getPackageName(Context context) {
        String packageName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Reads versionCode from the PackageInfo. getPackageInfo returns null when the lookup throws.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionCode;
    }

    /**
     * Requests the info with the GET_CONFIGURATIONS flag and turns every exception into a null
     * return.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            return null;
        }
    }
}
