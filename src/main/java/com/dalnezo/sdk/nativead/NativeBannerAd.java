/*
 * Loads one feed ad from the mediation SDK and draws it as a banner laid over the activity's
 * content. The constructor starts a load that only stores the returned ad in feedAd. loadNativeAd
 * later resizes the wrapper and, when an ad is already stored, calls showFeedAd, which builds the
 * overlay on the UI thread, fills icon, title and description, and registers the views with the
 * ad. Results are written to the static flags AdState.isShowBanner and AdState.adState, and
 * failures ask AdState for the banner at bannerIndex + 1. The class is its own AdListener and
 * every callback is empty, so results of those AdState requests end here.
 */
package com.dalnezo.sdk.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.dalnezo.common.utils.DisplayUtil;
import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.ads.AdListener;
import com.dalnezo.sdk.ads.AdPosition;
import com.dalnezo.sdk.ads.AdState;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd implements AdListener {

    private Activity activity;
    private AdPosition config;
    /**
     * Position in config.getNativeBannerIds() that picks unitId; after that it only appears in log
     * text.
     */
    private int index = 0;
    private String unitId;
    /**
     * Always this instance; it is handed to AdState so that follow-up banner requests report to
     * the empty callbacks below.
     */
    private AdListener listener;
    /**
     * Inflated banner layout; it stays null until the first createBannerLayout, and all later
     * lookups go through it.
     */
    private RelativeLayout bannerView;
    /**
     * Ad from the most recent successful load; each later success overwrites it, and showFeedAd
     * reads it without a null check.
     */
    private MMFeedAd feedAd = null;
    /**
     * Each banner instance builds its own overlay root and wrapper once, and adds it to the
     * activity.
     */
    private RelativeLayout overlayRoot = null;
    private RelativeLayout bannerWrapper = null;
    private ImageView bannerImage;

    public NativeBannerAd(Activity activity, AdPosition config, int index) {
        this.activity = activity;
        this.config = config;
        this.index = index;
        // List.get throws IndexOutOfBoundsException when index is not below the number of
        // configured ids, so no instance is created in that case.
        this.unitId = config.getNativeBannerIds().get(index);
        this.listener = this;
        // Loading starts at construction, so an ad may already be stored by the time loadNativeAd
        // runs.
        loadFeedAd();
    }

    /**
     * Every AdListener callback in this class is empty, so events reported to listener have no
     * effect here.
     */
    @Override
    public void onAdReady() {

    }

    @Override
    public void onAdFailed(String code) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdShowFailed(String code) {

    }

    @Override
    public void onAdClose() {

    }

    /**
     * Builds overlayRoot, then bannerWrapper, then bannerView, nested in that order. While
     * overlayRoot and bannerView are both set, later calls do nothing, and hideBanner never clears
     * them. bannerHeight is only read in landscape.
     */
    private void createBannerLayout(int bannerHeight) {
        if (overlayRoot == null || bannerView == null) {
            overlayRoot = new RelativeLayout(activity);
            bannerWrapper = new RelativeLayout(activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView lays the full-screen overlay over the existing content instead of
            // replacing it.
            activity.addContentView(overlayRoot, params);
            RelativeLayout.LayoutParams wrapperParams;
            // Portrait takes width and height from config. Landscape takes the config width and
            // the passed bannerHeight and centers horizontally. Only a gravity exactly equal to
            // Gravity.BOTTOM pins the bottom: Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL is 80 | 1
            // = 81, not 80, so that banner pins to the top.
            if (!DisplayUtil.isLandscape(activity)) {
                wrapperParams = new RelativeLayout.LayoutParams(config.getWidth(), config.getHeight());
                wrapperParams.width = config.getWidth();
                wrapperParams.height = config.getHeight();
                if (config.getGravity() == Gravity.BOTTOM) {
                    wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
            } else {
                wrapperParams = new RelativeLayout.LayoutParams(config.getWidth(), bannerHeight);
                if (config.getGravity() == Gravity.BOTTOM) {
                    wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                } else {
                    wrapperParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                wrapperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);// 置于水平居中
            }
            bannerWrapper.setLayoutParams(wrapperParams);
            // Inflating with a null root drops the layout's own root layout_ attributes, so
            // MATCH_PARENT params are set next to make it fill the wrapper.
            bannerView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_banner_layout, null);
            bannerView.setLayoutParams(params);
            bannerWrapper.addView(bannerView);
            overlayRoot.addView(bannerWrapper);
        }
    }


    /**
     * Each call creates a new MMAdFeed on the application context and asks for one ad with a
     * 240x240 image. The result arrives later through the listener, and this method never shows
     * anything itself.
     */
    private void loadFeedAd() {
        MMAdFeed feedAdInstance = new MMAdFeed(activity.getApplication(),unitId);
        feedAdInstance.onCreate();
        MMAdConfig bannerAdConfig = new MMAdConfig();
        bannerAdConfig.imageWidth = 240;
        bannerAdConfig.imageHeight = 240;
        bannerAdConfig.adCount = 1;
        feedAdInstance.load(bannerAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(final MMAdError error) {
                Logger.debug("NativeBannerAd", index + "渲染原生Banner广告报错：code" + error.errorCode + "msg=" + error.errorMessage);
                // A failed load clears isShowBanner, but any ad stored by an earlier load stays in
                // feedAd.
                AdState.isShowBanner = false;
            }

            @Override
            public void onFeedAdLoaded(final List<MMFeedAd> feedAds) {
                if (feedAds == null || feedAds.size() == 0) {
                    Logger.debug("NativeBannerAd", "渲染原生Banner广告无数据");
                    AdState.isShowBanner = false;
                    return;
                }
                // Only the first ad is used, which matches adCount = 1.
                feedAd = feedAds.get(0);
                Logger.debug("NativeBannerAd", "渲染原生Banner广告 Title=" + feedAd.getTitle());
            }
        });
    }

    /**
     * Needs feedAd to be set. All work is posted to the UI thread because views are created and
     * changed there. The whole body sits in one try, so any exception, such as a missing view id,
     * falls to the catch, which requests the next banner unit.
     */
    private void showFeedAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(120);
                    // Passes the config height, so in landscape the wrapper height also equals
                    // config.getHeight().
                    createBannerLayout(config.getHeight());
                    Logger.debug("NativeBannerAd", "initNewNativeBannerView:  " + bannerView.findViewById(R.id.native_banner_close));
                    if (bannerView != null) {
                        // The close handler and VISIBLE are applied on every show, so a banner
                        // hidden by hideBanner appears again.
                        bannerView.findViewById(R.id.native_banner_close).setOnClickListener(closeListener);
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    if (feedAd.getIcon() != null) {
                        String imgUrl = feedAd.getIcon().getUrl();
                        if (!TextUtils.isEmpty(imgUrl) && imgUrl.indexOf("http") > -1) {
                            Logger.debug("NativeBannerAd", "mMMFeedAd.getIcon().getUrl() = " + imgUrl);
                            Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform(0))
                                    .into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                        }
                    } else if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                        String imgUrl = feedAd.getImageList().get(0).getUrl();
                        if (!TextUtils.isEmpty(imgUrl) && imgUrl.indexOf("http") > -1) {
                            Logger.debug("NativeBannerAd", "mMMFeedAd.getImageList().get(0).getUrl()=" + imgUrl);
                            Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform(0))
                                    .into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                        }
                    } else {
                        // With neither an icon nor images, a load with an empty path is tried. Any
                        // exception it raises is caught here, so rendering continues instead of
                        // jumping to the outer catch.
                        try {
                            Picasso.with(activity).load("").transform(new RoundCornerTransform(0))
                                    .into((ImageView) bannerView.findViewById(R.id.native_banner_icon));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The layout, icon and button take clicks, and the button is also the creative
                    // view. registerView binds the ad's interactions to these views through the
                    // listener below.
                    List<View> clickViews = new ArrayList<>();
                    // The views are looked up through this instance's overlay root.
                    clickViews.add(overlayRoot.findViewById(R.id.native_banner_layout));
                    clickViews.add(overlayRoot.findViewById(R.id.native_banner_icon));
                    clickViews.add(overlayRoot.findViewById(R.id.native_banner_but));
                    List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(overlayRoot.findViewById(R.id.native_banner_but));
                    feedAd.registerView(activity, bannerView, bannerView.findViewById(R.id.native_ad_container1), clickViews,
                            creativeViews, new FrameLayout.LayoutParams(0, 0),
                            new MMFeedAd.FeedAdInteractionListener() {
                                @Override
                                public void onAdClicked(final MMFeedAd mmFeedAd) {
                                    // A click clears both flags and hides the banner, but the
                                    // overlay stays attached for reuse.
                                    AdState.isShowBanner = false;
                                    AdState.adState = false;
                                    hideBanner();
                                }

                                @Override
                                public void onAdError(final MMFeedAd mmFeedAd, final MMAdError error) {
                                    // On an ad error the banner at bannerIndex + 1 is requested
                                    // with this object as listener, and both flags are cleared.
                                    AdState.getInstance().loadBannerAt(activity, config, AdState.bannerIndex + 1, listener);
                                    AdState.isShowBanner = false;
                                    AdState.adState = false;
                                }

                                @Override
                                public void onAdShown(final MMFeedAd mmFeedAd) {
                                    // The only place the flags are set to true: when the SDK
                                    // reports the ad as shown.
                                    AdState.isShowBanner = true;
                                    AdState.adState = true;
                                }
                            }, null);

                    TextView appdesc = overlayRoot.findViewById(R.id.native_banner_desc);
                    // A null description becomes an empty string, and so does a null or empty
                    // title.
                    appdesc.setText(feedAd.getDescription() == null ? "" : feedAd.getDescription());
                    TextView apptitle = overlayRoot.findViewById(R.id.native_banner_title);
                    apptitle.setText(TextUtils.isEmpty(feedAd.getTitle()) ? "" : feedAd.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same fallback as onAdError: request the next banner unit and clear
                    // isShowBanner.
                    AdState.getInstance().loadBannerAt(activity, config, AdState.bannerIndex + 1, listener);
                    AdState.isShowBanner = false;
                    Logger.error("NativeBannerAd", "原生Banner广告加载异常:  error=" + null);
                }
            }
        });
    }

    /**
     * 请求广告
     */
    public void loadNativeAd(int bannerWidth, int bannerHeight) {
        Logger.debug("NativeBannerAd", "loadNativeAd isShowBanner=" + AdState.isShowBanner + ", " + "adState=" + AdState.adState + ", bannerWidth=" + bannerWidth
                + ", bannerHeight=" + bannerHeight);
        // Resizing applies only once a show has built bannerWrapper. Width always follows
        // bannerWidth, but height changes only in portrait: for 720x120, portrait gives 720x120,
        // while landscape gives width 720 and keeps the height set at creation.
        if (bannerWrapper != null) {
            RelativeLayout.LayoutParams wrapperParams = (RelativeLayout.LayoutParams) bannerWrapper.getLayoutParams();
            wrapperParams.width = bannerWidth;
            if (!DisplayUtil.isLandscape(activity)) {
                wrapperParams.height = bannerHeight;
            }
            bannerWrapper.setLayoutParams(wrapperParams);
        }
        if (bannerImage != null) {
            bannerImage.setVisibility(View.VISIBLE);
        }
        // Starts a new asynchronous load. Its result is not stored yet when the check below runs,
        // so the check sees an ad from an earlier request, such as the constructor's.
        loadFeedAd();
        if (feedAd != null) {
            showFeedAd();
        } else {
            // With no stored ad, a further load starts and AdState.loadBanner is asked for a
            // banner with this object as listener. Nothing is shown on this call.
            loadFeedAd();
            AdState.getInstance().loadBanner(activity, config, listener);
        }
    }

    /**
     * Close clears isShowBanner but leaves AdState.adState as it is, unlike a click, then hides
     * the banner.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AdState.isShowBanner = false;
            hideBanner();
        }
    };

    /**
     * INVISIBLE keeps the overlay attached and its space reserved, so the next showFeedAd reuses
     * the same views. Before any layout exists bannerView is null and nothing happens.
     */
    public void hideBanner() {
        try {
            if (bannerView != null) {
                bannerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso transformation that clips the image to a rectangle with rounded corners of the given
     * radius. Every call here passes 0, so corners stay square and the output is a same-size copy.
     */
    public class RoundCornerTransform implements Transformation {

        private int radius;

        public RoundCornerTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            final int width = source.getWidth();
            final int height = source.getHeight();
            final Bitmap output = Bitmap.createBitmap(width, height, source.getConfig());
            final Paint paint = new Paint();
            final Canvas canvas = new Canvas(output);
            paint.setAntiAlias(true);
            // The shader fills the shape with source pixels, clamped at the edges. The SRC_IN
            // redraw then keeps source pixels only where that shape was drawn, with filtering on.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            final RectF rectF = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            // Picasso requires a transformation that returns a new bitmap to recycle the input.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso uses the key to cache transformed images, so radius 0 gives "round : radius
            // = 0" and different radii are cached apart.
            return "round : radius = " + radius;
        }
    }
}
