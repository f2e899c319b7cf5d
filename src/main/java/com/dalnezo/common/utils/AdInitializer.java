/*
 * Fetches ad configuration from a remote endpoint when init is called and caches four integer
 * settings in static fields that the getters read. init sends a Volley GET whose path carries the
 * app's version code and an MD5 hex of its package name. The response JSON is wrapped in
 * AdResponse, its data field is URL-decoded as UTF-8, and that text is parsed as a second JSON
 * object whose keys fill the fields. Each field starts at -1 and keeps its current value until a
 * successful response replaces it.
 */
package com.dalnezo.common.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnezo.sdk.ads.AdResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdInitializer {

    // 服务器获取的广告初始化参数
    private static int exitMediaType = -1;
    private static int showOnRestartSplashFrequency = -1;
    private static int showNativeIntersFrequency = -1;
    private static int limitIntersFrequency = -1;

    /**
     * Eagerly created single instance; the settings themselves are static, so every caller sees
     * the same values whichever instance it holds.
     */
    private final static AdInitializer instance = new AdInitializer();

    public static AdInitializer getInstance() {
        return instance;
    }

    /**
     * Returns null only when the text is not valid JSON. A missing code becomes 0 and missing
     * message or data become empty strings, so such a response never passes the 200 check in init.
     */
    private AdResponse parseResponse(String response) {
        AdResponse adResponse = null;
        try {
            JSONObject object = new JSONObject(response);
            adResponse = new AdResponse();
            adResponse.setCode(object.optInt("code", 0));
            adResponse.setMessage(object.optString("message", ""));
            adResponse.setData(object.optString("data", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adResponse;
    }

    public void init(Context context) {
        // A new request queue is built on each call, so calling init again sends another request,
        // and the last response to succeed overwrites the settings.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://adview.example/adview-api/ads/init/v2/" + PackageUtil.getVersionCode(context) + "/" + Md5Util.md5(PackageUtil.getPackageName(context)),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.info("AdManager", response);
                        AdResponse adResponse = parseResponse(response);
                        if (null != adResponse) {
                            // Only code 200 with non-empty data updates anything; any other code
                            // is ignored without logging.
                            if (adResponse.getCode() == 200 && StringUtils.isNotEmpty(adResponse.getData())) {
                                String data = "";
                                try {
                                    data = URLDecoder.decode(adResponse.getData(), "utf-8");
                                    Logger.info("AdManager", data);
                                } catch (UnsupportedEncodingException e) {
                                    Logger.error("AdManager", e.getMessage());
                                }
                                // If decoding threw, data stays empty and this branch is skipped,
                                // leaving the settings as they were.
                                if (StringUtils.isNotEmpty(data)) {
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(data);
                                        // Each key missing from the payload sets its field back to
                                        // -1, so a partial payload clears values fetched earlier.
                                        exitMediaType = json.optInt("exitMadiaType", -1);
                                        showOnRestartSplashFrequency = json.optInt("showOnrestartSplashFrequency", -1);
                                        showNativeIntersFrequency = json.optInt("showNativeIntersFrequency", -1);
                                        limitIntersFrequency = json.optInt("limitIntersFrequency", -1);
                                        Logger.info("AdManager", "ad init params " + json.toString());
                                    } catch (JSONException e) {
                                        Logger.error("AdManager", e.getMessage());
                                    }
                                }
                            }

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors are only logged, and the settings keep whatever
                        // values they had.
                        Logger.info("AdManager", "onErrorResponse: " + error.getMessage());
                    }
                });
        mQueue.add(stringRequest);
    }

    public int getExitMediaType() {
        return exitMediaType;
    }

    public int getNativeIntersFrequency() {
        return showNativeIntersFrequency;
    }
}
