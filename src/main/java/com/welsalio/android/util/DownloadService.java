/*
 * Handles one intent at a time on a worker thread and runs one form POST for each. The caller
 * passes "url", a Serializable "action" map of form fields, a ResultReceiver and an optional
 * "requestId". That id is 0 when absent and is echoed in every reply. A 2xx reply's body returns
 * under "result" with STATUS_FINISHED; a non-2xx code or any exception returns its text under
 * "error" with STATUS_ERROR.
 */
package com.welsalio.android.util;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * Posts the "action" map as a form to "url" and sends the reply body back through "receiver",
 * with the "requestId" it was started with.
 */
public class DownloadService extends IntentService {

    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;

    public DownloadService() {
        super(DownloadService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // The map must arrive as a Serializable type such as HashMap. Its entries become form
        // fields in the map's iteration order.
        Map<String, String> action = (Map<String, String>) intent.getSerializableExtra("action");
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle bundle = new Bundle();
        bundle.putInt("requestId", intent.getIntExtra("requestId", 0));

        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : action.entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // try-with-resources closes the response, which releases the connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx reply goes through the error branch. For a 404, "error" holds
                // "java.io.IOException: HTTP 404".
                throw new IOException("HTTP " + response.code());
            }
            // The whole body is read into one string.
            bundle.putString("result", response.body().string());
            receiver.send(STATUS_FINISHED, bundle);
        } catch (Exception e) {
            Log.e("DownloadService", "onHandleIntent: " + e);
            bundle.putString("error", e.toString());
            receiver.send(STATUS_ERROR, bundle);
        }
    }
}
