/*
 * Tests the native banner and native interstitial paths of AdApiImpl, and the slot cascade that
 * AdState drives. Native ads are drawn as overlays appended to the activity's content view, so
 * overlay() takes its last child and text() reads views inside it. The showBanner and
 * showInterstitial helpers set the slot ids on the shared position, init, show slot 0 with a
 * recorder and idle. The banner idles between init and show; the interstitial is shown right after
 * init.
 */
package com.dalnezo.sdk.nativead;

import static com.dalnezo.sdk.ads.TestGame.idle;
import static com.dalnezo.sdk.ads.TestGame.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnezo.example.ExampleGame;
import com.dalnezo.sdk.ads.AdApiImpl;
import com.dalnezo.sdk.ads.AdListener;
import com.dalnezo.sdk.ads.AdPosition;
import com.dalnezo.sdk.ads.AdState;
import com.dalnezo.sdk.ads.LoadCallback;
import com.dalnezo.sdk.ads.ShowCallback;
import com.dalnezo.sdk.ads.TestGame;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    private final List<String> calls = new ArrayList<>();
    private final AdApiImpl api = new AdApiImpl();
    private Activity activity;
    private AdPosition position;

    @Before
    public void setUp() {
        // Both indexes are static and carry over between tests, so they are reset here.
        AdState.bannerIndex = 0;
        AdState.interstitialIndex = 0;
        activity = TestGame.activity();
        position = ExampleGame.position();
        // initAdLoaders also attaches the template banner container that the banner fallback draws
        // into.
        api.initAdLoaders(activity, position, recorder(LoadCallback.class, calls));
    }

    /** The overlay that the native ad added last to the activity's content. */
    private View overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // This assumes the native ad was the last view added; any view added after it would be
        // read instead.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private String text(int id) {
        return ((TextView) overlay().findViewById(id)).getText().toString();
    }

    private void showBanner(String... ids) {
        position.setNativeBannerIds(Arrays.asList(ids));
        api.initNativeBanner(activity, position);
        idle();
        api.showNativeBanner(activity, position, 0, recorder(AdListener.class, calls));
        idle();
    }

    private void showInterstitial(String... ids) {
        position.setNativeInterstitialIds(Arrays.asList(ids));
        api.initNativeInterstitial(activity, position);
        api.showNativeInterstitial(activity, position, 0, recorder(ShowCallback.class, calls));
        idle();
    }

    @Test
    public void nativeBannerShowsAdAndHides() {
        showBanner("native-banner-1");
        assertEquals("Puzzle Town", text(R.id.native_banner_title));
        assertEquals("Match three, build a town", text(R.id.native_banner_desc));
        View banner = (View) overlay().findViewById(R.id.native_banner_layout).getParent();
        // hideNativeBanner makes the banner's parent invisible without removing it, and showing
        // slot 0 again makes that same view visible.
        api.hideNativeBanner(activity);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        api.showNativeBanner(activity, position, 0, recorder(AdListener.class, calls));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The close button also hides the same view rather than removing it.
        overlay().findViewById(R.id.native_banner_close).performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void nativeBannerShownAgainKeepsOtherSlotsBanner() {
        // native-inters-1 serves here as a second banner unit. After slot 1 is shown, showing slot
        // 0 again leaves slot 1's ad, Ocean Quest, on screen.
        showBanner("native-banner-1", "native-inters-1");
        api.showNativeBanner(activity, position, 1, recorder(AdListener.class, calls));
        idle();
        api.showNativeBanner(activity, position, 0, recorder(AdListener.class, calls));
        idle();
        assertEquals("Ocean Quest", text(R.id.native_banner_title));
    }

    @Test
    public void nativeBannerLoadsItsIcon() throws Exception {
        // An 8 by 8 PNG served by a local HTTP server on port 0 gives the ad a working icon URL.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        Path ads = Files.createTempFile("ads", ".tsv");
        // A single row in the tab-separated inventory format, whose fifth field is the icon URL.
        Files.write(ads, Arrays.asList("icon-banner\tIcon Ad\tWith an icon\t\thttp://127.0.0.1:"
                + server.getAddress().getPort() + "/icon.png\tok"));
        // The stub.ads property points ad loading at this file; the finally block clears it so
        // later tests use the default inventory.
        System.setProperty("stub.ads", ads.toString());
        try {
            showBanner("icon-banner");
            ImageView icon = overlay().findViewById(R.id.native_banner_icon);
            // Polls up to 500 times at 20 ms each, about 10 seconds, advancing the main looper's
            // clock so the icon result posted there is applied.
            for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertNotNull(icon.getDrawable());
        } finally {
            System.clearProperty("stub.ads");
            server.stop(0);
        }
    }

    @Test
    public void failingBannerSlotMovesToNextIndex() {
        // native-banner-fail fails at slot 0, so the cascade moves to index 1 and shows Puzzle
        // Town from native-banner-1.
        showBanner("native-banner-fail", "native-banner-1");
        assertEquals(1, AdState.bannerIndex);
        assertEquals("Puzzle Town", text(R.id.native_banner_title));
    }

    @Test
    public void failingLastBannerSlotFallsBackToTemplateBanner() {
        // The template banner is preloaded first, so when the only native slot fails the fallback
        // has an ad to show in bannerView.
        api.preloadBanner(activity, position);
        idle();
        showBanner("native-banner-fail");
        ViewGroup template = (ViewGroup) AdApiImpl.bannerView.getChildAt(0);
        assertEquals("Star Farm", ((TextView) template.getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyNativeBannerIdIsSkipped() {
        // The empty id at slot 0 is passed over, and slot 1's ad is shown.
        showBanner("", "native-banner-1");
        assertEquals("Puzzle Town", text(R.id.native_banner_title));
    }

    @Test
    public void nativeInterstitialShowsPortraitLayoutAndCloses() {
        // Portrait gives a vertical native_layout. The close button empties the overlay and
        // detaches it from the content view.
        showInterstitial("native-inters-1");
        assertEquals("Ocean Quest", text(R.id.apptitle));
        assertEquals("Sail the seven seas", text(R.id.appdesc));
        ViewGroup overlay = (ViewGroup) overlay();
        LinearLayout layout = overlay.findViewById(R.id.native_layout);
        assertEquals(LinearLayout.VERTICAL, layout.getOrientation());
        overlay.findViewById(R.id.native_close).performClick();
        assertEquals(0, overlay.getChildCount());
        assertNull(overlay.getParent());
    }

    @Test
    public void nativeInterstitialUsesLandscapeLayout() {
        // Landscape switches the same layout to horizontal.
        position.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        showInterstitial("native-inters-1");
        LinearLayout layout = overlay().findViewById(R.id.native_layout);
        assertEquals(LinearLayout.HORIZONTAL, layout.getOrientation());
    }

    @Test
    public void failingInterstitialSlotMovesToNextIndex() {
        // An unknown unit at slot 0 fails, and the cascade lands on slot 1.
        showInterstitial("no-such-unit", "native-inters-1");
        assertEquals(1, AdState.interstitialIndex);
        assertEquals("Ocean Quest", text(R.id.apptitle));
    }

    @Test
    public void failingLastInterstitialSlotFallsBackToTemplateInterstitial() {
        // The template interstitial is preloaded first, so that after native-inters-fail fails at
        // the last slot, the fallback shows the Sky Racer dialog.
        api.preloadInterstitial(activity, position);
        idle();
        showInterstitial("native-inters-fail");
        assertEquals("Sky Racer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
