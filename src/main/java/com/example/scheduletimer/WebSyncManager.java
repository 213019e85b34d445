/*
 * Sends a schedule's JSON to a web service with an HTTP PUT on one background thread and reports
 * the result on the main thread. The request body is built on the caller's thread. The worker then
 * sends it to {base}/api/schedules/{id} and turns the response into either null or an error
 * string. Finally it posts onSuccess with the public timer link, or onError. getBaseUrl reads the
 * system property on every call, so a change to it affects queued requests that have not started
 * yet and the link built when the result is delivered.
 */
package com.example.scheduletimer;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Sends schedules to the live web timer service, which serves each one at {base}/timer/{id}.
 * {base} comes from the system property scheduletimer.web.url.
 */
public class WebSyncManager {

    private static final String DEFAULT_BASE_URL = "http://localhost:8080";

    /**
     * One worker thread is shared by all calls, so syncs run one at a time in the order they were
     * submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnSyncCallback {
        void onSuccess(String url);
        void onError(String errorMessage);
    }

    private static String getBaseUrl() {
        return System.getProperty("scheduletimer.web.url", DEFAULT_BASE_URL);
    }

    public static String getWebTimerUrl(String scheduleId) {
        return getBaseUrl() + "/timer/" + scheduleId;
    }

    // PUTs the item's JSON off the main thread; the callback, if any, runs on the main thread.
    public static void syncScheduleToWeb(ScheduleItem item, OnSyncCallback callback) {
        String id = item.getId();
        byte[] body;
        try {
            // Taken on the caller's thread, so later changes to the item don't mix into this send.
            body = item.toJsonObject().toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // A serialization failure is reported at once on the caller's thread, while network
            // results arrive later through mainHandler.
            if (callback != null) callback.onError(e.getMessage());
            return;
        }
        executor.execute(() -> {
            String error;
            try {
                HttpURLConnection connection = (HttpURLConnection)
                        new URL(getBaseUrl() + "/api/schedules/" + id).openConnection();
                connection.setRequestMethod("PUT");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // A stalled connect or read throws after 5000 ms instead of holding the single
                // worker, and the catch below reports it.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                // Any 2xx code counts as success: 204 gives null, while 500 gives "HTTP 500".
                error = (code >= 200 && code < 300) ? null : "HTTP " + code;
            } catch (Exception e) {
                // Exceptions without a message fall back to the class name, so onError is not
                // handed null from this path.
                error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            }
            // Without a callback the request is still sent, and its outcome is dropped.
            if (callback == null) return;
            // The error is copied into an effectively final local because error is assigned in two
            // branches and the lambda can't capture it.
            String errorMessage = error;
            mainHandler.post(() -> {
                if (errorMessage == null) {
                    callback.onSuccess(getWebTimerUrl(id));
                } else {
                    callback.onError(errorMessage);
                }
            });
        });
    }
}
