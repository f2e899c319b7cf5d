/*
 * Loads one feed ad from the mediation SDK and shows it as an interstitial centered in a
 * full-screen overlay on the activity. load requests the ad for the unit picked by index. A
 * successful load stores it in feedAd and calls showAd at once, which builds the overlay on the UI
 * thread, fills image, title and description, and registers the views with the ad. A click or the
 * close button calls hideAd, which detaches and drops the overlay so the next show rebuilds it.
 * Load errors, empty results, render exceptions and ad errors each ask AdState for the
 * interstitial at interstitialIndex + 1, with this object as listener.
 */
package com.dalnezo.sdk.nativead;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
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
import com.dalnezo.common.utils.Logger;
import com.dalnezo.sdk.ads.AdPosition;
import com.dalnezo.sdk.ads.AdState;
import com.dalnezo.sdk.ads.ShowCallback;
import com.dalnezo.sdk.channel.xiaomi.unionads.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitialAd implements ShowCallback {

    private Activity activity;
    private AdPosition config;
    /**
     * Position in config.getNativeInterstitialIds() that selects adId.
     */
    private int index = 0;
    /**
     * Always this instance, whose callbacks are all empty; it is passed to AdState for fallback
     * requests.
     */
    private ShowCallback listener;
    private RelativeLayout interstitialView;
    /**
     * Fixed at construction; every load uses this unit.
     */
    private String adId = null;
    /**
     * Most recent ad from a successful load; showAd reads it without a null check.
     */
    private MMFeedAd feedAd = null;
    private int height;
    private String placeholder = "";
    private boolean flag = false;
    private RelativeLayout overlayRoot = null;
    /**
     * These belong to this instance. hideAd nulls overlayRoot, which forces the next show to
     * rebuild the overlay.
     */
    private RelativeLayout interstitialWrapper = null;

    /**
     * Unlike the banner, construction starts no request; nothing loads until load() is called.
     * List.get throws IndexOutOfBoundsException for an index past the configured ids.
     */
    public NativeInterstitialAd(Activity activity, AdPosition config, int index) {
        this.activity = activity;
        this.config = config;
        this.index = index;
        this.adId = config.getNativeInterstitialIds().get(index);
        this.listener = this;
    }

    /**
     * Every ShowCallback method here is empty, so results of AdState fallback requests end here.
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
     * Each call creates a new MMAdFeed on the application context and asks for one ad with a
     * 240x240 image. The result arrives later through the listener.
     */
    private void loadFeedAd(String adId) {
        MMAdFeed feedAdInstance = new MMAdFeed(activity.getApplication(), adId);
        feedAdInstance.onCreate();
        MMAdConfig feedAdConfig = new MMAdConfig();
        feedAdConfig.imageWidth = 240;
        feedAdConfig.imageHeight = 240;
        feedAdConfig.adCount = 1;
        feedAdInstance.load(feedAdConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(final MMAdError error) {
                // A load error moves straight on to the interstitial at interstitialIndex + 1; no
                // AdState flags change here.
                AdState.getInstance().loadInterstitialAt(activity, config, AdState.interstitialIndex + 1, listener);
                Logger.error("NativeInterstitialAd", "渲染原生插屏广告错误code" + error.errorCode + "msg=" + error.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(final List<MMFeedAd> feedAds) {
                if (feedAds == null || feedAds.size() == 0) {
                    Logger.debug("NativeInterstitialAd", "渲染原生插屏广告无数据");
                    AdState.getInstance().loadInterstitialAt(activity, config, AdState.interstitialIndex + 1, listener);
                    return;
                }
                feedAd = feedAds.get(0);
                Logger.debug("NativeInterstitialAd", "渲染原生插屏广告" + feedAd.getTitle());
                // Success leads straight to display, so load() alone is enough to show the ad.
                showAd();
            }
        });
    }

    /**
     * Builds the overlay while either reference is null. After hideAd nulls overlayRoot, a fresh
     * root, wrapper and view are inflated and added again, and the earlier view is no longer used.
     */
    private void createInterstitialView() {
        if (overlayRoot == null || interstitialView == null) {
            overlayRoot = new RelativeLayout(activity);
            interstitialWrapper = new RelativeLayout(activity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // CENTER_IN_PARENT together with center gravity keeps the wrapper centered in the
            // full-screen root.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            overlayRoot.setGravity(Gravity.CENTER);
            activity.addContentView(overlayRoot, params);
            RelativeLayout.LayoutParams wrapperParams;
            // wrapperParams is built but never set on interstitialWrapper.
            wrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            // Portrait selects the portrait layout. Any other value selects the landscape layout.
            if (config.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                interstitialView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_interstitial_layout, null);
            } else {
                interstitialView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.ym_native_interstitial_landscape_layout, null);
            }
            // Both views are added without explicit params, so each takes the default params of
            // its parent.
            interstitialWrapper.addView(interstitialView);
            overlayRoot.addView(interstitialWrapper);
            Logger.debug("NativeInterstitialAd", "initNativeBannerView:  " + interstitialView);
        }
    }


    /**
     * Runs on the UI thread. If no load has succeeded yet, reading feedAd throws inside the try,
     * and the catch requests the next interstitial.
     */
    public void showAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(120);
                    createInterstitialView();
                    Logger.debug("NativeInterstitialAd", "initNativeBannerView:  " + interstitialView.findViewById(R.id.native_close));
                    if (interstitialView != null) {
                        // The close handler and VISIBLE are reapplied on every show.
                        interstitialView.findViewById(R.id.native_close).setOnClickListener(closeListener);
                        interstitialView.setVisibility(View.VISIBLE);
                    }
                    // The first list image is preferred over the icon, the reverse of the banner.
                    // A URL must be non-null, non-empty and contain "http", otherwise the
                    // ImageView is left unset.
                    if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                        String imgUrl = feedAd.getImageList().get(0).getUrl();
                        if (imgUrl != null && !imgUrl.equals("") && imgUrl.indexOf("http") > -1) {
                            Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform(0))
                                    .into((ImageView) interstitialView.findViewById(R.id.native_icon));
                        }
                    } else if (feedAd.getIcon() != null) {
                        String imgUrl = feedAd.getIcon().getUrl();
                        if (imgUrl != null && !imgUrl.equals("") && imgUrl.indexOf("http") > -1) {
                            Picasso.with(activity).load(imgUrl).transform(new RoundCornerTransform(0))
                                    .into((ImageView) interstitialView.findViewById(R.id.native_icon));
                        }
                    }
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(overlayRoot.findViewById(R.id.native_icon));
                    clickViews.add(overlayRoot.findViewById(R.id.native_but));
                    clickViews.add(overlayRoot.findViewById(R.id.native_layout));
                    List<View> creativeViews = new ArrayList<>();
                    creativeViews.add(overlayRoot.findViewById(R.id.native_but));
                    // The click and creative views come from this instance's overlay root.
                    feedAd.registerView(activity, interstitialView, interstitialView.findViewById(R.id.native_layout_all), clickViews,
                            creativeViews, new FrameLayout.LayoutParams(0, 0),
                            new MMFeedAd.FeedAdInteractionListener() {
                        @Override
                        public void onAdClicked(final MMFeedAd mmFeedAd) {
                            // A click removes the whole overlay through hideAd.
                            try {
                                hideAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdError(final MMFeedAd mmFeedAd, final MMAdError error) {
                            // An ad error requests the interstitial at interstitialIndex + 1.
                            AdState.getInstance().loadInterstitialAt(activity, config, AdState.interstitialIndex + 1, listener);
                        }

                        // Nothing happens on display; no AdState flags are set for interstitials
                        // here.
                        @Override
                        public void onAdShown(final MMFeedAd mmFeedAd) {
                        }
                    }, null);
                    // A null description or title is shown as an empty string.
                    TextView appdesc = overlayRoot.findViewById(R.id.appdesc);
                    appdesc.setText(feedAd.getDescription() == null ? "" : feedAd.getDescription());
                    TextView apptitle = overlayRoot.findViewById(R.id.apptitle);
                    apptitle.setText(feedAd.getTitle() != null ? feedAd.getTitle() : "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while rendering falls back to the next interstitial unit.
                    AdState.getInstance().loadInterstitialAt(activity, config, AdState.interstitialIndex + 1, listener);
                    Logger.debug("NativeInterstitialAd", "原生插屏广告加载异常:  error=" + null);
                }
            }
        });
    }

    /**
     * 插屏广告
     */
    public void load() {
        // Starts the request; display follows automatically when it succeeds.
        loadFeedAd(adId);
    }

    /**
     * Hides the view, detaches every child of this instance's root and removes the root from the
     * activity's content, then nulls it.
     */
    public void hideAd() {
        try {
            if (interstitialView != null) {
                interstitialView.setVisibility(View.INVISIBLE);
            }
            if (overlayRoot != null) {
                overlayRoot.removeAllViews();
                ((ViewGroup) overlayRoot.getParent()).removeView(overlayRoot);
                overlayRoot = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Close takes the same path as a click and tears the overlay down through hideAd.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                hideAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Picasso transformation that clips the image to a rounded rectangle. Every caller passes
     * radius 0, so corners stay square.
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
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            final RectF rectF = new RectF(new Rect(0, 0, width, height));
            canvas.drawRoundRect(rectF, radius, radius, paint);
            paint.setFilterBitmap(true);
            // SRC_IN keeps the redrawn source only where the shaded shape from drawRoundRect
            // already has pixels.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            // Picasso requires a transformation that returns a new bitmap to recycle the input.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Cache key for Picasso: radius 0 yields "round : radius = 0", so results for
            // different radii are cached separately.
            return "round : radius = " + radius;
        }
    }
}
