/*
 * Screen helpers plus banner placement. addBannerView creates an empty FrameLayout, attaches it to
 * the activity's decor root on the UI thread and returns it for the caller to fill. In landscape,
 * as reported by isLandscape, the banner's size comes from createBannerLayoutParams; in portrait
 * it spans the full width. Methods that cast the context to Activity require an Activity instance.
 */
package com.dalnezo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class DisplayUtil {

    /**
     * Falls back to an unfilled DisplayMetrics when the context or the window manager is null, so
     * callers get no exception in that case.
     */
    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (null != ctx) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (null != wm) {
                Display display = wm.getDefaultDisplay();
                display.getMetrics(displayMetrics);
            }
        }
        return displayMetrics;
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics displayMetrics = getDisplayMetrics(ctx);
        return displayMetrics.heightPixels;
    }

    public static boolean isLandscape(Context ctx) {
        // A null context counts as landscape; any orientation other than landscape, including
        // undefined, counts as portrait.
        boolean landscape = true;

        if (ctx == null) {
            landscape = true;
        } else {
            int orientation = ctx.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //  横屏
                landscape = true;
                Log.i("DisplayUtil", "landscape");
            } else {
                //  竖屏
                landscape = false;
                Log.i("DisplayUtil", "portrait");
            }
        }

        return landscape;
    }


    public static FrameLayout.LayoutParams createBannerLayoutParams(Context ctx) {
        Point point = new Point();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getSize(point);

        // Integer division happens before the round, so an odd width truncates: a 1081-pixel
        // screen gives 540, and 1920 gives 960, with a height figure of 960 / 6.4 = 150.
        int bannerWidth = Math.round(point.x / 2);
        int bannerHeight = Math.round(point.x / 2 / 6.4f);
        Logger.info("DisplayUtil", "Banner width=" + bannerWidth + ", height=" + bannerHeight);

        // Height is left to wrap the content, and addBannerView replaces the bottom-centre gravity
        // set here.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(bannerWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        return bannerLayoutParams;
    }


    public static FrameLayout addBannerView(final Context ctx, final int gravity) {
        // The view is created and returned at once, but attaching runs through runOnUiThread, so
        // when called off the UI thread it may not yet be in the hierarchy on return.
        final FrameLayout bannerView = new FrameLayout(ctx);
        final ViewGroup rootView = (ViewGroup) ((Activity) ctx).getWindow().getDecorView().getRootView();
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean landscape = DisplayUtil.isLandscape((Activity) ctx);
                FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (landscape) {
                    bannerLayoutParams = createBannerLayoutParams(ctx);
                }
                // CENTER is combined with the caller's gravity, so passing BOTTOM gives
                // bottom-centred placement.
                bannerLayoutParams.gravity = Gravity.CENTER | gravity;
                rootView.addView(bannerView, bannerLayoutParams);
            }
        });
        return bannerView;
    }
}
