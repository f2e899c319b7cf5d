/*
 * Exercises each AdApiImpl format through recorder callbacks that append "name" or "name:arg" to
 * one shared list, so every test asserts the exact order of events. setUp clears the static ad
 * fields that AdApiImpl keeps across instances, builds a fresh activity and runs initAdLoaders,
 * dropping its onSuccess entry so the list starts empty. Loads finish when the main looper is
 * idled, so idle() sits between preload and show. Shown interstitials and videos appear as
 * AlertDialogs, whose positive and negative buttons stand in for finishing or skipping.
 */
package com.dalnezo.sdk.ads;

import static com.dalnezo.sdk.ads.TestGame.click;
import static com.dalnezo.sdk.ads.TestGame.idle;
import static com.dalnezo.sdk.ads.TestGame.recorder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnezo.example.ExampleGame;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdApiImplTest {

    /**
     * Every recorder in a test writes to this one list, so the assertions see a single interleaved
     * order of events.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdApiImpl api = new AdApiImpl();
    private Activity activity;
    private AdPosition position;

    @Before
    public void setUp() {
        // Loaded ads live in static fields that outlive the test instance. Clearing them makes
        // each test start with nothing loaded.
        AdApiImpl.bannerAd = null;
        AdApiImpl.interstitialAd = null;
        AdApiImpl.fullScreenAd = null;
        AdApiImpl.rewardVideoAd = null;
        activity = TestGame.activity();
        position = ExampleGame.position();
        api.initAdLoaders(activity, position, recorder(LoadCallback.class, calls));
        // initAdLoaders records onSuccess before returning, and removing that entry leaves the
        // list empty for the test's own events.
        calls.remove("onSuccess");
    }

    @Test
    public void initMimoSdkLogsSuccessOrFailure() {
        api.initMimoSdk(activity, "app-id", "app-key");
        // An empty app id makes initMimoSdk log failure instead of success, and neither call
        // throws.
        api.initMimoSdk(activity, "", "app-key");
        List<String> logs = ShadowLog.getLogsForTag("AdApiImpl").stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logs.contains("mediation config init success"));
        assertTrue(logs.contains("mediation config init failed"));
    }

    @Test
    public void initMiSdkCallsBackWhenSplashEnds() {
        api.initMiSdk(activity, "app-id", "app-key", recorder(InitCallback.class, calls));
        // After the main looper is idled, onSplashEnd has been called exactly once.
        idle();
        assertEquals(Arrays.asList("onSplashEnd"), calls);
    }

    @Test
    public void initAdLoadersAddsBannerContainerOrReportsError() {
        // The initAdLoaders call in setUp has already attached the static bannerParent to the
        // decor view.
        assertSame(activity.getWindow().getDecorView(), AdApiImpl.bannerParent.getParent());
        // With a null reward unit id, a second initAdLoaders reports onError instead of onSuccess.
        position.setRewardVideoId(null);
        api.initAdLoaders(activity, position, recorder(LoadCallback.class, calls));
        assertEquals(Arrays.asList("onError:unit id is empty"), calls);
    }

    @Test
    public void bannerShowsInContainerAndHides() {
        AdListener listener = recorder(AdListener.class, calls);
        // Shown before any preload, the banner reports onShowFailed, which is the first entry
        // expected.
        api.showBanner(activity, position, listener);
        api.preloadBanner(activity, position);
        idle();
        api.showBanner(activity, position, listener);
        // The loaded banner is the first child of bannerView. Its first child shows the ad title
        // and reports onClick, and its second child reports onDismiss.
        ViewGroup banner = (ViewGroup) AdApiImpl.bannerView.getChildAt(0);
        assertEquals("Star Farm", ((TextView) banner.getChildAt(0)).getText().toString());
        banner.getChildAt(0).performClick();
        // Hiding only makes the container invisible; the banner's views stay, so clicking the
        // second child still gives onDismiss afterwards.
        api.hideDefaultBanner(activity);
        assertEquals(View.INVISIBLE, AdApiImpl.bannerView.getVisibility());
        banner.getChildAt(1).performClick();
        assertEquals(Arrays.asList("onShowFailed:Banner广告对象未初始化", "onShow", "onClick", "onDismiss"), calls);
    }

    @Test
    public void interstitialShowsDialog() {
        ShowCallback callback = recorder(ShowCallback.class, calls);
        // The interstitial follows the same pattern: a show before preload fails, and the loaded
        // ad then appears as a dialog titled with the ad's name.
        api.showInterstitial(activity, position, callback);
        api.preloadInterstitial(activity, position);
        idle();
        api.showInterstitial(activity, position, callback);
        assertEquals("Sky Racer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button closes the dialog and reports onDismiss.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("onShowFailed:插屏广告对象未初始化", "onShow", "onDismiss"), calls);
    }

    @Test
    public void interstitialLoadWithNoAdsLeavesNoAd() {
        // Replaces the static interstitialLoader with one whose load reports an empty ad list
        // immediately, so no idle is needed.
        AdApiImpl.interstitialLoader = new MMAdInterstitial(activity.getApplication(), "interstitial-1") {
            @Override
            public void load(MMAdConfig config, InsertAdListener listener) {
                listener.onInsertAdLoaded(Collections.emptyList());
            }
        };
        api.preloadInterstitial(activity, position);
        api.showInterstitial(activity, position, recorder(ShowCallback.class, calls));
        // An empty load result leaves no interstitial set, so the show fails exactly as it does
        // when nothing was preloaded.
        assertEquals(Arrays.asList("onShowFailed:插屏广告对象未初始化"), calls);
    }

    @Test
    public void fullScreenVideoFollowsGameOrientation() {
        FullScreenCallback callback = recorder(FullScreenCallback.class, calls);
        api.preloadFullScreenInterstitial(activity, position);
        idle();
        api.showFullScreenInterstitial(activity, position, callback);
        // With portrait orientation the dialog window is taller than it is wide.
        WindowManager.LayoutParams portrait = ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes();
        assertTrue(portrait.height > portrait.width);
        click(AlertDialog.BUTTON_POSITIVE);

        // The orientation is changed on the same position object and then preloaded again, which
        // gives a wider window. The positive button yields onComplete and the negative one onSkip,
        // each followed by onClose.
        position.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        api.preloadFullScreenInterstitial(activity, position);
        idle();
        api.showFullScreenInterstitial(activity, position, callback);
        WindowManager.LayoutParams landscape = ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes();
        assertTrue(landscape.width > landscape.height);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("onShow", "onComplete", "onClose", "onShow", "onSkip", "onClose"), calls);
    }

    @Test
    public void rewardVideoRewardsAndIgnoresShowsWhileOnScreen() {
        RewardCallback callback = recorder(RewardCallback.class, calls);
        api.preloadRewardVideo(activity, position);
        idle();
        api.showRewardVideo(activity, position, callback);
        // A second show while the first dialog is still up records nothing, as the expected list
        // shows.
        api.showRewardVideo(activity, position, callback);
        click(AlertDialog.BUTTON_POSITIVE);
        // Later shows play without a new preload: the loaded video is reused, and each negative
        // click gives onSkip and onClose.
        api.showRewardVideo(activity, position, callback);
        click(AlertDialog.BUTTON_NEGATIVE);
        api.showRewardVideo(activity, position, callback);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("onShow", "onComplete", "onReward", "onClose", "onShow", "onSkip", "onClose",
                "onShow", "onSkip", "onClose"), calls);
    }

    @Test
    public void rewardVideoReportsNoAdAndPlayErrors() {
        RewardCallback callback = recorder(RewardCallback.class, calls);
        // Before any preload, the show reports onError with "no ad".
        api.showRewardVideo(activity, position, callback);
        // The reward-fail unit loads but fails to play. After each id change, initAdLoaders and
        // preloadRewardVideo run again so the new unit is loaded.
        position.setRewardVideoId("reward-fail");
        api.initAdLoaders(activity, position, recorder(LoadCallback.class, new ArrayList<>()));
        api.preloadRewardVideo(activity, position);
        idle();
        api.showRewardVideo(activity, position, callback);
        // The ad stays loaded after a play error, so the second show fails the same way and
        // records a second play error.
        api.showRewardVideo(activity, position, callback);
        // An unknown unit loads nothing, so the show falls back to "no ad".
        position.setRewardVideoId("no-such-unit");
        api.initAdLoaders(activity, position, recorder(LoadCallback.class, new ArrayList<>()));
        api.preloadRewardVideo(activity, position);
        idle();
        api.showRewardVideo(activity, position, callback);
        // The play error text ends with the SDK error's text, including code 500.
        String playError = "onError:激励视频播放出错, msg=MMAdError{errorCode=500, errorMessage=render failed}";
        assertEquals(Arrays.asList("onError:no ad", playError, playError, "onError:no ad"), calls);
    }

    @Test
    public void exitGameEndsProcessOnlyOnConfirm() {
        api.exitGame(activity);
        // The negative button leaves the process running, and the positive one kills it, as
        // ShadowProcess records.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        api.exitGame(activity);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyAdsReleasesShownAds() {
        // Banner, interstitial and full-screen ads are all loaded and shown so that destroyAds has
        // something to release.
        api.preloadBanner(activity, position);
        api.preloadInterstitial(activity, position);
        api.preloadFullScreenInterstitial(activity, position);
        idle();
        api.showBanner(activity, position, recorder(AdListener.class, calls));
        api.showInterstitial(activity, position, recorder(ShowCallback.class, calls));
        api.showFullScreenInterstitial(activity, position, recorder(FullScreenCallback.class, calls));
        // After destroyAds, bannerView has no children and no dialog that was shown is still
        // showing.
        api.destroyAds(activity);
        assertEquals(0, AdApiImpl.bannerView.getChildCount());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
