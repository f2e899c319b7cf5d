/*
 * Drives AdApiImpl the way a game would: both SDK inits, then the loaders, then a template banner
 * preload and show, and a native banner init and show, printing every callback with a "game:"
 * prefix. AdApiImplTest and NativeAdTest reuse position() as their placements, so changing its ids
 * or sizes changes what those tests load. The main looper is idled after each load call so that
 * the load's result has been handled before the next step.
 */
package com.dalnezo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.dalnezo.sdk.ads.AdApiImpl;
import com.dalnezo.sdk.ads.AdListener;
import com.dalnezo.sdk.ads.AdPosition;
import com.dalnezo.sdk.ads.InitCallback;
import com.dalnezo.sdk.ads.LoadCallback;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * The game's part, under Robolectric: shows a template banner and a native banner from the
 * stand-ins' ad inventory (stubs/ads.tsv) and prints the callbacks and the library's log.
 * Run: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's placements, with unit ids of stubs/ads.tsv. */
    public static AdPosition position() {
        // Builds a new object on every call, so a test that changes fields does not affect other
        // tests.
        AdPosition position = new AdPosition();
        position.setBannerUnitId("banner-1");
        position.setInterstitialId("interstitial-1");
        position.setFullScreenId("fullscreen-1");
        position.setRewardVideoId("reward-1");
        // One id per list, so slot 0 is the only native slot, and its failure goes straight to the
        // template fallback.
        position.setNativeBannerIds(Arrays.asList("native-banner-1"));
        position.setNativeInterstitialIds(Arrays.asList("native-inters-1"));
        // bannerId and gravity are both BOTTOM, so the template banner and the native banner both
        // sit at the bottom edge.
        position.setBannerId(Gravity.BOTTOM);
        position.setGravity(Gravity.BOTTOM);
        position.setWidth(600);
        position.setHeight(120);
        position.setNativeWidth(600);
        position.setNativeHeight(120);
        position.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        return position;
    }

    @Test
    public void run() {
        // Sends Robolectric's log to stdout, so the library's Log lines appear next to the game's
        // lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPosition position = position();

        AdApiImpl api = new AdApiImpl();
        // initMimoSdk takes no callback and only logs success or failure; initMiSdk reports
        // through onSplashEnd.
        api.initMimoSdk(activity, "example-app-id", "example-app-key");
        api.initMiSdk(activity, "example-app-id", "example-app-key", new InitCallback() {
            @Override
            public void onSplashEnd() {
                System.out.println("game: onSplashEnd");
            }
        });
        // Runs before any preload; it attaches the template banner container to the decor view
        // that showBanner later fills.
        api.initAdLoaders(activity, position, new LoadCallback() {
            @Override
            public void onSuccess() {
                System.out.println("game: ad loaders onSuccess");
            }

            @Override
            public void onError(String message) {
                System.out.println("game: ad loaders onError " + message);
            }
        });
        // The same listener goes to both banners, so a printed line does not say which banner
        // produced it.
        AdListener listener = new AdListener() {
            @Override
            public void onAdReady() {
                System.out.println("game: onAdReady");
            }

            @Override
            public void onAdFailed(String code) {
                System.out.println("game: onError " + code);
            }

            @Override
            public void onAdShow() {
                System.out.println("game: banner onShow");
            }

            @Override
            public void onAdShowFailed(String code) {
                System.out.println("game: banner onShowFailed " + code);
            }

            @Override
            public void onAdClose() {
                System.out.println("game: banner onDismiss");
            }
        };
        // Preloading and then idling lets the banner load finish first; showing before that would
        // report onShowFailed.
        api.preloadBanner(activity, position);
        shadowOf(Looper.getMainLooper()).idle();
        api.showBanner(activity, position, listener);

        api.initNativeBanner(activity, position);
        // initNativeBanner also finishes its load on the main looper, so the looper is idled
        // before slot 0 is shown.
        shadowOf(Looper.getMainLooper()).idle();
        api.showNativeBanner(activity, position, 0, listener);
        // A second idle lets the shown native banner fill its views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The native banner adds its views to the activity's content, so findViewById on the
        // activity finds them.
        TextView title = activity.findViewById(R.id.native_banner_title);
        TextView description = activity.findViewById(R.id.native_banner_desc);
        System.out.println("game: native banner shows \"" + title.getText() + "\" - \"" + description.getText() + "\"");
    }
}
