/*
 * Turns an ad event into a JSON record on the caller's thread and posts it to a server from a
 * single background thread. init stores channel and oaid in static fields that every later record
 * reads. The URL and record are fixed when uploadAd is called, so later changes to SERVER_URL or
 * init do not affect uploads already queued. Because there is only one worker, records arrive in
 * the order they were reported.
 */
package org.garlebex.data;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each ad event as one JSON record (type, event, channel, oaid, time) to the data server,
 * one at a time on a background thread. A failed upload is logged and dropped.
 */
public class DataUploader {

    /**
     * UploadTest finds the failure message by this tag.
     */
    private static final String TAG = "DataUploader";

    /**
     * Values for the record's "type" field; Uploads.assertEvents matches them as literal text.
     */
    public static final String AD_TYPE_SPLASH = "splash";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";
    public static final String AD_TYPE_INTERSTITIAL_NATIVE = "interstitial_native";
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video";

    /**
     * Values for the record's "event" field.
     */
    public static final String AD_EVT_SHOW = "show";
    public static final String AD_EVT_CLICK = "click";
    public static final String AD_EVT_CLOSED = "closed";
    public static final String AD_EVT_LOAD_FAIL = "load_fail";
    public static final String AD_EVT_PLAYED = "played";

    /**
     * The data server's address: the system property "data.server.url", else this machine.
     */
    public static String SERVER_URL = System.getProperty("data.server.url", "http://localhost:8089/ad");

    /**
     * One worker thread, so a slow or dead server delays every later record by up to the 3000 ms
     * connect plus 3000 ms read timeouts.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    // Empty until init; events reported before it are sent with these fields empty.
    private static String channel = "";
    private static String oaid = "";

    /**
     * Records built before this call keep the empty values.
     */
    public static void init(Context context, String channel, String oaid) {
        DataUploader.channel = channel;
        DataUploader.oaid = oaid;
    }

    public static void uploadAd(String type, String event) {
        // Read now rather than on the worker, so UploadTest can point SERVER_URL elsewhere for one
        // call and restore it at once.
        final String url = SERVER_URL;
        final String record;
        try {
            // Keys go in this order, and Uploads.assertEvents relies on "type" being followed
            // directly by "event" in the text. The time is in milliseconds since the epoch.
            record = new JSONObject().put("type", type).put("event", event).put("channel", channel)
                    .put("oaid", oaid).put("time", System.currentTimeMillis()).toString();
        } catch (Exception e) {
            // A record that cannot be built is logged and nothing is queued.
            Log.e(TAG, "uploadAd: bad record", e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Closing the stream finishes the request body before getResponseCode waits
                    // for the reply.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(record.getBytes(StandardCharsets.UTF_8));
                    }
                    // Any status, including an error code, counts as delivered and is only logged.
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    Log.d(TAG, "uploadAd " + record + " -> " + code);
                } catch (Exception e) {
                    // Refused connections and timeouts end here, and the record is not retried.
                    Log.e(TAG, "uploadAd failed, dropped: " + record + ", " + e);
                }
            }
        });
    }

}
