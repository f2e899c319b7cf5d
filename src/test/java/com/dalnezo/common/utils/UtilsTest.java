/*
 * Robolectric checks of the small helpers: preferences-backed settings, the protocol flag,
 * permission queries and requests, screen measurement and banner layout, MD5 hashing and package
 * info. Every test runs on a fixed xxhdpi screen, so pixel values are exact, and one test switches
 * to landscape through its own Config. The assertions pin down edge behaviour such as null
 * returns, defaults of 0 and flags that start unset.
 */
package com.dalnezo.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalnezo.common.utils.display.DisplayMetricsUtil;
import com.dalnezo.common.utils.prefs.ProtocolPreferences;
import com.dalnezo.start.DalneZoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * w360dp-h640dp at xxhdpi, which is density 3, gives a 1080 by 1920 pixel portrait screen, and the
 * display assertions depend on these numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own activity, already
     * taken through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void adSettingsKeepLongsInApplicationPreferences() {
        // putLong writes to the application's named preferences file, as the direct
        // SharedPreferences read below confirms, and a key that was never written reads as 0.
        XiaomiAdSettings.getInstance().putLong("lastShow", 42L);
        assertEquals(42L, XiaomiAdSettings.getInstance().getLong("lastShow"));
        assertEquals(0L, XiaomiAdSettings.getInstance().getLong("never"));
        assertEquals(42L, DalneZoApplication.getContext()
                .getSharedPreferences("com.xiaomi.mobilead_settings", Context.MODE_PRIVATE).getLong("lastShow", 0L));
    }

    @Test
    public void protocolAcceptedIsStored() {
        // Robolectric clears preferences between tests, so the flag starts unaccepted.
        ProtocolPreferences preferences = ProtocolPreferences.getInstance(activity);
        assertFalse(preferences.isProtocolAccepted());
        preferences.setProtocolAccepted(true);
        assertTrue(preferences.isProtocolAccepted());
    }

    @Test
    public void permissionsReportDeniedAndRequest() {
        // On a fresh app, READ_PHONE_STATE is the only entry of REQUIRED_PERMISSIONS that is
        // denied.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                PermissionUtil.getDeniedPermissions(activity, PermissionUtil.REQUIRED_PERMISSIONS));
        assertFalse(PermissionUtil.hasAllPermissions(activity, PermissionUtil.REQUIRED_PERMISSIONS));
        // The request code 7 reaches the Activity unchanged, as the shadow records it.
        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 7);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With nothing denied, getDeniedPermissions returns null rather than an empty array, so
        // callers have to check for null.
        assertNull(PermissionUtil.getDeniedPermissions(activity, PermissionUtil.REQUIRED_PERMISSIONS));
        assertTrue(PermissionUtil.hasAllPermissions(activity, PermissionUtil.REQUIRED_PERMISSIONS));
    }

    @Test
    public void permissionsWithoutActivityOrList() {
        // A null activity or an empty list also gives null. hasAllPermissions, however, is false
        // for a null activity and true for an empty list.
        assertNull(PermissionUtil.getDeniedPermissions(null, PermissionUtil.REQUIRED_PERMISSIONS));
        assertNull(PermissionUtil.getDeniedPermissions(activity, Collections.emptyList()));
        assertFalse(PermissionUtil.hasAllPermissions(null, PermissionUtil.REQUIRED_PERMISSIONS));
        assertTrue(PermissionUtil.hasAllPermissions(activity, Collections.emptyList()));
    }

    @Test
    public void screenHelpersMeasureTheDisplay() {
        // 1920 and 1080 are the pixel sizes from the qualifiers, and 16 dp times density 3 gives
        // 48 px.
        assertEquals(1920, DisplayUtil.getScreenHeight(activity));
        assertEquals(1080, DisplayMetricsUtil.getScreenWidth(activity));
        assertEquals(48f, DisplayMetricsUtil.dpToPx(activity, 16), 0f);
        assertFalse(DisplayUtil.isLandscape(activity));
        assertTrue(DisplayUtil.isLandscape(null));
        // Banner parameters are half the 1080 px portrait width, so 540.
        assertEquals(540, DisplayUtil.createBannerLayoutParams(activity).width);

        // addBannerView attaches a FrameLayout directly to the decor view, centred horizontally
        // and placed at the given edge.
        FrameLayout banner = DisplayUtil.addBannerView(activity, Gravity.TOP);
        assertSame(activity.getWindow().getDecorView(), banner.getParent());
        assertEquals(Gravity.CENTER | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void screenHelpersSeeLandscape() {
        assertTrue(DisplayUtil.isLandscape(activity));
        FrameLayout banner = DisplayUtil.addBannerView(activity, Gravity.BOTTOM);
        // In landscape the banner is 960 px wide, which is half of 1920.
        assertEquals(960, banner.getLayoutParams().width);
    }

    @Test
    public void md5GivesLowercaseHex() throws Exception {
        // Known MD5 values of "abc" and of empty input; the string and byte-array overloads both
        // return lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(new byte[0]));
    }

    @Test
    public void packageInfoComesFromManifest() {
        // Package name and version code come from the test manifest, which declares version code
        // 1.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.dalnezo.sdk.channel.xiaomi.unionads", PackageUtil.getPackageName(context));
        assertEquals(1, PackageUtil.getVersionCode(context));
    }
}
