/*
 * Connects the AdApi interface to the mediation ad SDK and the game-center SDK. The init methods
 * start both SDKs. initAdLoaders builds one loader per ad format from the AdPosition unit ids. The
 * preload methods fill static ad fields from asynchronous load callbacks, and the show methods
 * read those fields on the UI thread and forward SDK events to the caller's listener. All state is
 * static, so every instance shares the same loaders, ads, banner views and native slot lists.
 * initAdLoaders must run before any preload call because the preload methods call load on the
 * loader fields without a null check, and a show call only succeeds once its preload callback has
 * stored an ad.
 */
package com.dalnezo.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.nativead.NativeBannerAd;
import com.dalnezo.sdk.nativead.NativeInterstitialAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods that touch views hand their work to Activity.runOnUiThread, so when called off the UI
 * thread their effects happen after the method has returned.
 */
public class AdApiImpl implements AdApi {

    private static final String TAG = "AdApiImpl";

    /**
     * Holds the first banner from the latest successful preloadBanner load. showBanner reports
     * onShowFailed while it is null, and destroyAds releases it.
     */
    public static MMBannerAd bannerAd;
    /**
     * initAdLoaders creates each loader field and calls onCreate on it. Every preload method
     * dereferences its loader directly, so preloading before initAdLoaders throws a
     * NullPointerException.
     */
    public static MMAdBanner bannerLoader;

    /**
     * Replaced only by a non-empty load result, so a failed reload leaves the previous ad for
     * showInterstitial to use.
     */
    public static MMInterstitialAd interstitialAd;
    public static MMAdInterstitial interstitialLoader;

    /**
     * Set only when the load callback delivers a non-null ad; a later failed load keeps the old
     * one.
     */
    public static MMFullScreenInterstitialAd fullScreenAd;
    public static MMAdFullScreenInterstitial fullScreenLoader;

    /**
     * Paired with rewardVideoLoaded: showRewardVideo needs both a non-null ad and the flag set
     * before it shows anything.
     */
    public static MMRewardVideoAd rewardVideoAd;
    public static MMAdRewardVideo rewardVideoLoader;

    /**
     * Container passed to the banner SDK through setBannerContainer. preloadBanner attaches it to
     * bannerParent, and the hide methods change its visibility only once it has children.
     */
    public static FrameLayout bannerView;
    /**
     * Host layout returned by DisplayUtil.addBannerView in initAdLoaders. preloadBanner empties it
     * before adding bannerView again.
     */
    public static FrameLayout bannerParent;

    /**
     * Rebuilt on every initMiSdk call from the id and key passed in.
     */
    public static MiAppInfo appInfo;

    /**
     * Holds one NativeBannerAd per non-empty id in getNativeBannerIds. Because empty ids are
     * skipped, a slot's list index matches its id index only while no earlier id is empty.
     */
    private static List<NativeBannerAd> nativeBannerSlots;
    /**
     * Built under the same rules as nativeBannerSlots, from getNativeInterstitialIds.
     */
    private static List<NativeInterstitialAd> nativeInterstitialSlots;

    /**
     * Cleared when a reward video reports it was shown, and set again on close, skip or play
     * error. While it is false, showRewardVideo returns without calling the callback.
     */
    private static boolean rewardVideoShowable = true;
    /**
     * Result of the last reward load callback: false after a load error or a null ad, true after a
     * non-null ad. It starts true, so before any load only the rewardVideoAd null check stops a
     * show.
     */
    private static boolean rewardVideoLoaded = true;

    /**
     * Starts the mediation SDK with debug and staging off. Both listener methods only log, so the
     * caller gets no signal of success or failure.
     */
    @Override
    public void initMimoSdk(Context context, String appId, String appKey) {
        MiMoNewSdk.init(context, appId, appKey,  new MIMOAdSdkConfig.Builder().
                setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                MLog.d(TAG, "mediation config init success");
            }
            @Override
            public void onFailed(int errorCode) {
                MLog.d(TAG, "mediation config init failed");
            }
        });
    }

    /**
     * Initializes the game-center SDK. callback.onSplashEnd is driven by onMiSplashEnd, while
     * finishInitProcess only logs and ignores the missing-permission list and the request code.
     */
    @Override
    public void initMiSdk(Context context, String appId, String appKey, final InitCallback callback) {
        appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);

        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> missPermissions,
                    int requestCode) {
                Logger.info(TAG,"init MiSDK completed.");
            }

            @Override
            public void onMiSplashEnd() {
                callback.onSplashEnd();
            }
        });
    }

    /**
     * Makes bannerView invisible rather than removing it, so showBanner can make the same
     * container visible again. The child-count check leaves an empty container alone.
     */
    @Override
    public void hideDefaultBanner(final Activity activity) {
        Logger.info(TAG,"onHideDefaultBannerAd===============================================");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerView != null && bannerView.getChildCount() > 0){
                    bannerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Empties the banner host, asks bannerLoader for a banner rendered into bannerView, and
     * attaches bannerView again. The loaded ad arrives asynchronously in bannerAd. position is not
     * read.
     */
    @Override
    public void preloadBanner(final Activity activity, final AdPosition position) {
        Logger.info(TAG,"预加载Banner广告");
        // The removal is posted before the addView below from the same thread, so the two tasks
        // run in this order. bannerView is therefore detached before it is added again, which
        // Android requires for a view that already has a parent.
        if(bannerParent != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerParent.removeAllViews();
                }
            });
        }

        // Fixed sizes, a 640x320 image in a 600x90 view, that do not depend on the screen or on
        // position.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // The SDK receives the container and the activity here and renders the banner into
        // bannerView.
        adConfig.setBannerContainer(bannerView);
        adConfig.setBannerActivity(activity);
        bannerLoader.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Logger.error(TAG,"Banner加载出错" + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> mmBannerAds) {
                // Only the first returned banner is kept. A null or empty list is ignored, and the
                // previous bannerAd stays.
                if (mmBannerAds != null && mmBannerAds.size() > 0) {
                    Logger.info(TAG,"Banner加载成功");
                    bannerAd = mmBannerAds.get(0);
                }
            }
        });

        // Runs right after load is called, without waiting for the load callback, so the container
        // is attached whether or not the load succeeds.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerParent.addView(bannerView);
            }
        });

    }

    /**
     * Requests a 450x300 view with a full-HD image whose axes follow position.getOrientation. The
     * first loaded ad is stored in interstitialAd.
     */
    @Override
    public void preloadInterstitial(Activity activity, AdPosition position) {
        Logger.info(TAG,"预加载插屏，adPosId="+position.getInterstitialId());
        /**
         * 配置插屏加载所需参数
         * */
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.viewWidth = 450;
        adConfig.viewHeight = 300;
        // Example: ORIENTATION_PORTRAIT gives an image 1080 wide by 1920 high. Any other value,
        // including an undefined orientation, is treated as landscape and gives 1920 by 1080.
        if (position.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
        } else {
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
        }
        adConfig.setInsertActivity(activity);
        interstitialLoader.load(adConfig,new MMAdInterstitial.InsertAdListener() {
            @Override
            public void onInsertAdLoadError(MMAdError mmAdError) {
                Logger.error(TAG,"插屏加载出错，code=" + mmAdError.errorCode+", msg="+mmAdError.errorMessage);
            }

            @Override
            public void onInsertAdLoaded(List<MMInterstitialAd> mmInsertAds) {
                // A successful callback with a null or empty list is logged as error -100 and keeps
                // the older interstitialAd.
                if (mmInsertAds != null && mmInsertAds.size() > 0) {
                    interstitialAd = mmInsertAds.get(0);
                } else {
                    MMAdError adError = new MMAdError(-100);
                    Logger.error(TAG,"插屏加载出错，msg="+adError);
                }
            }
        });
    }

    /**
     * The view size is 1080x1920 for both orientations; only the image size and the video
     * orientation switch with position.
     */
    @Override
    public void preloadFullScreenInterstitial(Activity activity, AdPosition position) {
        Logger.info(TAG,"加载插屏视频");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        /**
         * 此处用于配置插屏广告布局大小
         * */
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        MMAdConfig.Orientation videoOrientation;
        // Image size and videoOrientation follow the game orientation. Portrait is paired with
        // ORIENTATION_VERTICAL and landscape with ORIENTATION_HORIZONTAL.
        if (position.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        } else {
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        }
        /**
         * 此处用于配置插屏视频广告横竖屏
         * ORIENTATION_HORIZONTAL 横屏
         * ORIENTATION_VERTICAL 竖屏
         */
        adConfig.videoOrientation = videoOrientation;
        adConfig.setInsertActivity(activity);
        fullScreenLoader.load(adConfig,new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Logger.error(TAG,"插屏视频加载出错，code=" + error.errorCode+", msg="+error.errorMessage);
            }
                @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad is logged as an error and leaves fullScreenAd unchanged, so an earlier
                // ad can still be shown.
                if (ad == null) {
                    MMAdError adError = new MMAdError(-100);
                    Logger.error(TAG,"插屏视频加载出错，msg="+adError);
                } else {
                    Logger.info(TAG,"插屏视频加载成功");
                    fullScreenAd = ad;
                }
            }
        });
    }

    /**
     * Loads a portrait 1080x1920 reward video and records the outcome in rewardVideoLoaded.
     * position is used only in the log line.
     */
    @Override
    public void preloadRewardVideo(Activity activity, AdPosition position) {
        Logger.info(TAG,"预加载激励视频，adPosId="+position.getRewardVideoId());
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;

        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        // The reward count, reward name and user id are constants here and are not taken from
        // position.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        /**
         * 传入当前的Activity
         */
        adConfig.setRewardVideoActivity(activity);
        rewardVideoLoader.load(adConfig,new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // A load error leaves rewardVideoAd as it is, but the false flag makes
                // showRewardVideo report "no ad" until a later load succeeds.
                rewardVideoLoaded = false;
                Logger.error(TAG,"激励视频加载出错，code=" + error.errorCode+", msg="+error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // The flag is written once at the end of the callback, so it always reflects this
                // result: true only when the ad is non-null.
                boolean loaded = false;
                if (ad != null) {
                    loaded = true;
                    rewardVideoAd = ad;
                } else {
                    MMAdError adError = new MMAdError(-100);
                    Logger.error(TAG,"激励视频加载出错，msg="+adError);
                }
                rewardVideoLoaded = loaded;
            }
        });
    }

    /**
     * On the UI thread, fails fast through onShowFailed when no banner has loaded. Otherwise it
     * restores the container's visibility, shows the ad, and maps each SDK event to the matching
     * listener method. position is not read.
     */
    @Override
    public void showBanner(final Activity activity, final AdPosition position, final AdListener listener) {
        Logger.info(TAG,"展示Banner广告");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerAd == null) {
                        listener.onShowFailed("Banner广告对象未初始化");
                        return;
                    }
                    // Reverses hideDefaultBanner and hideNativeBanner, which only make the
                    // container invisible.
                    if(bannerView != null && bannerView.getChildCount() > 0){
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    bannerAd.show(new MMBannerAd.AdBannerActionListener() {
                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            /**
                             * 模版渲染失败回调
                             *
                             * @param code 错误码
                             * @param msg  错误消息
                             */
                            Logger.error(TAG,"Banner出错，code="+code+", msg="+msg);
                            listener.onError("Banner出错，code="+code+", msg="+msg);
                        }

                        @Override
                        public void onAdShow() {
                            /**
                             * 广告展示回调
                             */
                            Logger.info(TAG,"Banner展示");
                            listener.onShow();
                        }

                        @Override
                        public void onAdDismissed() {
                            /**
                             * 广告关闭回调
                             */
                            Logger.info(TAG,"Banner被关闭");
                            listener.onDismiss();
                        }

                        @Override
                        public void onAdClicked() {
                            /**
                             * 广告点击回调
                             */
                            Logger.info(TAG,"Banner被点击");
                            listener.onClick();
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the SDK becomes onShowFailed with a generic message
                    // instead of being thrown on the UI thread.
                    listener.onShowFailed("sdk error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds nativeBannerSlots from the position's ids. When position or its id list is null or
     * empty, the previous list is kept. Exceptions are only printed.
     */
    @Override
    public void initNativeBanner(Activity activity, AdPosition position) {
        Logger.info(TAG,"initNativeBannerAd>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            if (position != null && position.getNativeBannerIds() != null
                    && position.getNativeBannerIds().size() > 0) {
                // The new list replaces the old one before any slot is built, so an exception
                // partway through leaves a partial list in place.
                nativeBannerSlots = new ArrayList<>();
                for (int i = 0;i<position.getNativeBannerIds().size();i++) {
                    if (!TextUtils.isEmpty(position.getNativeBannerIds().get(i))) {
                        Logger.info(TAG,"initNativeBannerAd: " + position.getNativeBannerIds().get(i));
                        // The slot receives the id index i, not its position in nativeBannerSlots.
                        nativeBannerSlots.add(new NativeBannerAd(activity,position,i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every banner, then on the UI thread loads the native slot at showIndex using the
     * position's native width and height. With no slots, an out-of-range index or an exception, it
     * shows the default banner instead. Example: with two slots, showIndex 1 loads the second slot
     * and showIndex 2 falls back to showBanner.
     */
    @Override
    public void showNativeBanner(Activity activity, AdPosition position, int showIndex, AdListener listener) {
        Logger.info(TAG,"onShowNativeBannerAd showIndex="+showIndex);
        try {
            if(nativeBannerSlots != null && nativeBannerSlots.size() > 0){
                // hideNativeBanner posts its own UI task first, so the hide runs before the slot
                // load posted below.
                hideNativeBanner(activity);
                Logger.info(TAG,nativeBannerSlots+"onShowNativeBannerAd >>>>>>>>>>"+showIndex);
                final int index = showIndex;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The size is checked again inside the task because the static list can be
                        // replaced by initNativeBanner between posting and running.
                        if(nativeBannerSlots != null && nativeBannerSlots.size() > index){
                            Logger.info(TAG,"onShowNativeBannerAd adPosId="+ position.getNativeBannerIds().get(index));
                            // listener is not passed to the native slot, so listener events come
                            // only from the showBanner fallback.
                            nativeBannerSlots.get(index).loadNativeAd(position.getNativeWidth(),position.getNativeHeight());
                        }else{
                            try {
                                showBanner(activity,position,listener);
                            } catch (Exception e) {
                                showBanner(activity,position,listener);
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }else{
                showBanner(activity,position,listener);
            }
        } catch (Exception e) {
            showBanner(activity,position,listener);
            e.printStackTrace();
        }
    }

    /**
     * Public but not part of AdApi. It clears AdState.bannerVisible immediately, then on the UI
     * thread hides every native slot and the default banner container.
     */
    public void hideNativeBanner(final Activity activity) {
        Logger.info(TAG,"onHideNativeBannerAd===============================================");
        AdState.bannerVisible = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(nativeBannerSlots != null){
                        for(int i = 0;i< nativeBannerSlots.size();i++){
                            nativeBannerSlots.get(i).hideBanner();
                        }
                    }
                    if(bannerView != null && bannerView.getChildCount() > 0){
                        bannerView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds nativeInterstitialSlots under the same rules as initNativeBanner: empty ids are
     * skipped, the old list is kept when there are no ids, and exceptions are printed.
     */
    @Override
    public void initNativeInterstitial(Activity activity, AdPosition position) {
        Logger.info(TAG,"initNativeInterstitialAd>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            if (position != null && position.getNativeInterstitialIds() != null
                    && position.getNativeInterstitialIds().size() > 0) {
                nativeInterstitialSlots = new ArrayList<>();
                for (int i = 0;i<position.getNativeInterstitialIds().size();i++) {
                    if (!TextUtils.isEmpty(position.getNativeInterstitialIds().get(i))) {
                        Logger.info(TAG,"initNativeInterstitialAd: " + position.getNativeInterstitialIds().get(i));
                        nativeInterstitialSlots.add(new NativeInterstitialAd(activity,position,i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the slot list on first use, then loads the slot at showIndex. If there is no slot for
     * that index, it falls back to showInterstitial, which receives callback. The native path does
     * not pass callback on.
     */
    @Override
    public void showNativeInterstitial(Activity activity, AdPosition position, int showIndex, ShowCallback callback) {
        Logger.info(TAG,"onShowNativeInterstitialAd showIndex="+showIndex);
        final int index = showIndex;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initNativeInterstitial leaves the list null when position has no ids, so the
                // check below then sends the call to showInterstitial.
                if(nativeInterstitialSlots == null){
                    initNativeInterstitial(activity, position);
                }
                if(nativeInterstitialSlots != null && nativeInterstitialSlots.size() > index){
                    Logger.info(TAG,"onShowNativeInterstitialAd adPosId="+ position.getNativeInterstitialIds().get(index));
                    nativeInterstitialSlots.get(index).load();
                }else{
                    try {
                        // showInterstitial posts another UI task, so the default interstitial
                        // shows after this task returns.
                        showInterstitial(activity, position, callback);
                    } catch (Exception e) {
                        showInterstitial(activity, position, callback);
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Shows the ad stored by preloadInterstitial without starting a new load. interstitialAd is
     * not cleared after showing, so later calls use the same object until a preload replaces it.
     */
    @Override
    public void showInterstitial(final Activity activity, final AdPosition position, final ShowCallback callback) {
        Logger.info(TAG,"展示默认插屏");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd == null) {
                        callback.onShowFailed("插屏广告对象未初始化");
                        return;
                    }
                    interstitialAd.show(new MMInterstitialAd.AdInsertActionListener() {
                        @Override
                        public void onAdShow() {
                            /**
                             * 广告展示回调
                             */
                            Logger.info(TAG,"插屏展示，" + " adPosId=" + position.getInterstitialId());
                            callback.onShow();
                        }
                        @Override
                        public void onAdClicked() {
                            /**
                             * 广告点击回调
                             */
                            Logger.info(TAG,"插屏被点击，" + " adPosId=" + position.getInterstitialId());
                            callback.onClick();
                        }

                        @Override
                        public void onAdDismissed() {
                            /**
                             * 广告关闭回调
                             */
                            Logger.info(TAG,"插屏被关闭，"+ " adPosId=" + position.getInterstitialId());
                            callback.onDismiss();
                        }

                        @Override
                        public void onAdRenderFail(int code, String msg) {
                            /**
                             * 模版渲染失败回调
                             *
                             * @param code 错误码
                             * @param msg  错误消息
                             */
                            Logger.error(TAG,"插屏出错，" + " code=" + code + ", msg=" + msg);
                            callback.onError("插屏出错，" + " code=" + code + ", msg=" + msg);
                        }
                    });
                } catch (Exception e) {
                    callback.onShowFailed("sdk error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches an interaction listener that maps show, skip, complete, close, click and render
     * failure to the callback, then calls showAd. Because the listener is set first, events raised
     * during showAd already have a receiver.
     */
    @Override
    public void showFullScreenInterstitial(final Activity activity, AdPosition position, final FullScreenCallback callback) {
        Logger.info(TAG,"展示插屏视频");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // fullScreenAd is not reset after a show, so this check only catches the case
                    // where no ad has ever loaded.
                    if(fullScreenAd == null){
                        callback.onShowFailed("插屏视频广告对象未初始化");
                        return;
                    }
                    fullScreenAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        @Override
                        public void onAdShown(MMFullScreenInterstitialAd ad) {
                            Logger.info(TAG,"插屏视频展示");
                            callback.onShow();
                        }

                        @Override
                        public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                            Logger.info(TAG,"插屏视频用户点击跳过");
                            callback.onSkip();
                        }

                        @Override
                        public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                            Logger.info(TAG,"插屏视频播放完成");
                            callback.onComplete();
                        }

                        @Override
                        public void onAdClosed(MMFullScreenInterstitialAd ad) {
                            Logger.info(TAG,"插屏视频被关闭");
                            callback.onClose();
                        }

                        @Override
                        public void onAdClicked(MMFullScreenInterstitialAd ad) {
                            Logger.info(TAG,"插屏视频被点击");
                            callback.onClick();
                        }

                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
                            /**
                             * 模版渲染失败回调
                             *
                             * @param errorCode 错误码
                             * @param errorMsg  错误消息
                             */
                            Logger.error(TAG,"插屏视频出错，" + " code=" + errorCode + ", msg=" + errorMsg);
                            callback.onError("插屏视频出错，" + " code=" + errorCode + ", msg=" + errorMsg);
                        }
                    });
                    fullScreenAd.showAd(activity);
                } catch (Exception e) {
                    callback.onShowFailed("sdk error");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Uses rewardVideoShowable to ignore requests while a video is playing. It reports "no ad"
     * when no usable video is loaded, and otherwise shows the video on the UI thread, relaying SDK
     * events and updating the guard.
     */
    @Override
    public void showRewardVideo(final Activity activity, AdPosition position, final RewardCallback callback) {
        // 激励视频展示期间忽略新的展示请求
        if(rewardVideoShowable == false){
            return;
        }
        // Checked on the calling thread before any UI work, so this onError runs on the caller's
        // thread, unlike the SDK events below.
        if(rewardVideoAd == null || rewardVideoLoaded == false){
            rewardVideoShowable = true;
            callback.onError("no ad");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                        @Override
                        public void onAdShown(MMRewardVideoAd ad) {
                            Logger.info(TAG,"激励视频展示");
                            // The guard closes when the SDK reports the ad shown, not when showAd
                            // is called.
                            rewardVideoShowable = false;
                            callback.onShow();
                        }

                        @Override
                        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                            Logger.error(TAG,"激励视频播放出错, msg=" + error.toString());
                            // Error, close and skip each reopen the guard; complete and reward
                            // leave it closed.
                            rewardVideoShowable = true;
                            callback.onError("激励视频播放出错, msg=" + error.toString());
                        }

                        @Override
                        public void onAdClicked(MMRewardVideoAd ad) {
                            Logger.info(TAG,"激励视频被点击");
                            callback.onClick();
                        }

                        @Override
                        public void onAdClosed(MMRewardVideoAd ad) {
                            Logger.info(TAG,"激励视频被关闭");
                            rewardVideoShowable = true;
                            callback.onClose();
                        }

                        @Override
                        public void onAdVideoSkipped(MMRewardVideoAd ad) {
                            rewardVideoShowable = true;
                            Logger.info(TAG,"激励视频用户点击跳过");
                            callback.onSkip();
                        }

                        @Override
                        public void onAdVideoComplete(MMRewardVideoAd ad) {
                            Logger.info(TAG,"激励视频播放完成");
                            callback.onComplete();
                        }

                        @Override
                        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                            /**
                             * 激励视频奖励发放回调
                             * @param ad MMRewardVideoAd
                             * @param reward MMAdReward
                             */
                            Logger.info(TAG,"激励视频达成奖励条件");
                            // onReward comes only from this SDK reward event and is separate from
                            // onComplete.
                            callback.onReward();
                        }
                    });
                    rewardVideoAd.showAd(activity);
                } catch (Exception e) {
                    callback.onError("sdk error");
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Starts the game-center exit flow on the UI thread. Only exit code 10001 kills the process;
     * any other code is just logged.
     */
    @Override
    public void exitGame(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Logger.error(TAG,"onExit errorCode=" + code);
                        if (code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid()); // 杀死该应用进程
                        }
                    }
                });
            }
        });
    }

    /**
     * Releases the stored interstitial, banner and full-screen ads. The fields are not reset to
     * null, and the reward video, loaders and native slots are left as they are. An exception
     * stops the remaining steps.
     */
    @Override
    public void destroyAds(Activity activity) {
        try {
            Logger.info(TAG,"destroy");
            if (interstitialAd != null) {
                interstitialAd.onDestroy();
            }
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            if (fullScreenAd != null) {
                fullScreenAd.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the banner host and container, then one loader per ad format from the position's
     * unit ids, calling onCreate on each. onSuccess fires only after all four loaders exist. The
     * first exception skips the remaining loaders and passes its message to onError.
     */
    @Override
    public void initAdLoaders(Activity activity, AdPosition adPos, LoadCallback callback) {
        // These two view steps sit outside the try, so an exception here goes to the caller and
        // neither callback method fires.
        bannerParent = DisplayUtil.addBannerView(activity, adPos.getBannerId());
        bannerView = new FrameLayout(activity);

        try {
            // The loaders are bound to the Application rather than to the activity passed in.
            bannerLoader = new MMAdBanner(activity.getApplication(), adPos.getBannerUnitId());
            bannerLoader.onCreate();

            interstitialLoader = new MMAdInterstitial(activity.getApplication(), adPos.getInterstitialId());
            interstitialLoader.onCreate();

            fullScreenLoader = new MMAdFullScreenInterstitial(activity.getApplication(), adPos.getFullScreenId());
            fullScreenLoader.onCreate();

            rewardVideoLoader = new MMAdRewardVideo(activity.getApplication(), adPos.getRewardVideoId());
            rewardVideoLoader.onCreate();

            callback.onSuccess();

        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

}
