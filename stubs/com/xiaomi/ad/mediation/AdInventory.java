// Stand-in for the Xiaomi ad mediation SDK's ad service (not the real SDK): one ad of the
// inventory in stubs/ads.tsv, or in the file that the system property stub.ads names. Columns,
// tab-separated: unit id, title, description, image URL, icon URL, and "fail" for an ad that
// fails to render. The ad objects extend it and keep the config they were loaded with.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Consumer;

public class AdInventory {

    public static final int NO_FILL = 204;
    public static final int RENDER_FAIL = 500;
    public static final String RENDER_FAILED = "render failed";

    public final String title;
    public final String description;
    public final String imageUrl;
    public final String iconUrl;
    public final boolean renderFail;
    public final MMAdConfig config;

    protected AdInventory(AdInventory ad, MMAdConfig config) {
        this(ad.title, ad.description, ad.imageUrl, ad.iconUrl, ad.renderFail, config);
    }

    private AdInventory(String title, String description, String imageUrl, String iconUrl,
            boolean renderFail, MMAdConfig config) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.renderFail = renderFail;
        this.config = config;
    }

    /**
     * Answers a load on the main thread: the unit's ad, or a "no fill" error for a unit that the
     * inventory lacks.
     */
    public static void load(final String unitId, final Consumer<AdInventory> loaded, final Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInventory ad = find(unitId);
            if (ad == null) {
                failed.accept(new MMAdError(NO_FILL, "no fill"));
            } else {
                loaded.accept(ad);
            }
        });
    }

    private static AdInventory find(String unitId) {
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.ads", "stubs/ads.tsv")))) {
                String[] cols = line.split("\t", -1);
                if (cols.length >= 6 && cols[0].equals(unitId)) {
                    return new AdInventory(cols[1], cols[2], cols[3], cols[4], "fail".equals(cols[5]), null);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The ad's text, readable on a dark ground; a tap on it runs tap.
     */
    protected TextView text(Context context, String text, Runnable tap) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> tap.run());
        return view;
    }

    /**
     * A plain dialog with the title, laid out in config.videoOrientation where given. Close
     * runs close; Skip, where skip is given, runs skip.
     */
    protected AlertDialog dialog(Activity activity, Runnable tap, Runnable close, Runnable skip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setView(text(activity, description, tap)).setCancelable(false)
                .setPositiveButton("Close", (d, w) -> close.run());
        if (skip != null) {
            builder.setNegativeButton("Skip", (d, w) -> skip.run());
        }
        AlertDialog dialog = builder.show();
        if (config.videoOrientation != null) {
            int longSide = Math.max(config.viewWidth, config.viewHeight);
            int shortSide = Math.min(config.viewWidth, config.viewHeight);
            boolean landscape = config.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            dialog.getWindow().setLayout(landscape ? longSide : shortSide, landscape ? shortSide : longSide);
        }
        return dialog;
    }
}
