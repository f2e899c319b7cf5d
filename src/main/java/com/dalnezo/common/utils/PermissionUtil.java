/*
 * Runtime-permission helpers that act only on Android M and later. On older versions, permissions
 * granted at install time are treated as held, so the checks report nothing missing and requests
 * do nothing. REQUIRED_PERMISSIONS lists the one permission expected, READ_PHONE_STATE, and can be
 * passed to the check methods. getDeniedPermissions yields the array that requestPermissions
 * takes.
 */
package com.dalnezo.common.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionUtil {

    private final static String[] REQUIRED_PERMISSIONS_ARRAY = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Wrapped as unmodifiable, so callers that try to add to this list get an exception.
     */
    public final static List<String> REQUIRED_PERMISSIONS = Collections.unmodifiableList(Arrays.asList(REQUIRED_PERMISSIONS_ARRAY));


    /**
     * 申请权限
     * @param activity 当前Activity
     * @param permissions    所需申请的权限列表
     * @param rc             请求码
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int rc) {
        // The outcome is delivered to the activity's onRequestPermissionsResult with the same
        // request code.
        if (isAndroidMOrLater())
            activity.requestPermissions(permissions, rc);
    }

    private static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 获取未被授权的权限列表
     * @param ctx         上下文
     * @param permissions 需被授权的权限列表
     * @return 未被授权的权限列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getDeniedPermissions(Activity ctx, List<String> permissions) {
        if (ctx == null || permissions.size() == 0)
            return null;
        if (!isAndroidMOrLater()) {
            return null;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            //未被授权
            if (PackageManager.PERMISSION_DENIED == ctx.checkSelfPermission(permission)) {
                deniedPermissions.add(permission);
            }
        }
        // Null, not an empty array, signals that nothing needs requesting, just as it does for a
        // null activity, an empty list or a pre-M device.
        return deniedPermissions.isEmpty() ? null : deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }


    /**
     * 检测权限列表中所有权限是否被允许
     * @param ctx         上下文
     * @param permissions 所需申请的权限列表
     * @return true 所有权限均授权
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAllPermissions(Activity ctx, List<String> permissions) {
        // Unlike getDeniedPermissions, a null activity reports false while an empty list reports
        // true.
        if (ctx == null) {
            return false;
        }

        if (permissions.size() == 0)
            return true;

        if (!isAndroidMOrLater()) {
            return true;
        }

        // Stops at the first denied permission.
        for (String permission : permissions) {
            //未被授权
            if (PackageManager.PERMISSION_DENIED == ctx.checkSelfPermission(permission)) {
                return false;
            }
        }

        return true;
    }

}
