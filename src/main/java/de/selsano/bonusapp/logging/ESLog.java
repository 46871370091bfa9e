/*
 * Posts one LogError as a form-encoded request with HTTP Basic authentication to a fixed log
 * endpoint. Credentials come from the Configuration passed in. The form body is made up of the
 * record's fields, plus a current timestamp and a fixed application name. The request is queued on
 * OkHttp's own threads, so doInBackground returns before any response arrives, and its result says
 * nothing about delivery.
 */
package de.selsano.bonusapp.logging;

import android.os.AsyncTask;
import android.util.Log;

import de.selsano.bonusapp.api.Configuration;
import de.selsano.bonusapp.models.LogError;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.ByteString;

import org.joda.time.Instant;

public class ESLog extends AsyncTask<LogError, Integer, Integer> {

    private static final String TAG = "ESLog";

    private final Configuration mConfiguration;

    public ESLog(Configuration environment) {
        mConfiguration = environment;
    }

    @Override
    protected Integer doInBackground(LogError... logErrors) {
        // Only the first argument is logged; any further LogError values are ignored, and a call
        // with none throws ArrayIndexOutOfBoundsException.
        LogError logError = logErrors[0];

        try {
            mConfiguration.get("version").equals("dev");
        } catch (Exception ignored) {
        }

        try {
            String username = mConfiguration.get("logUser");
            String password = mConfiguration.get("logPassword");

            String logRequest = "https://logs.example/api/log";

            // Basic auth needs base64 of user:password; encodeUtf8 turns the joined string into
            // UTF-8 bytes before encoding.
            String auth = ByteString.encodeUtf8(username + ":" + password).base64();

            Headers headers = new Headers.Builder()
                    .add("Accept", "*/*")
                    .add("Authorization", "Basic " + auth)
                    .add("Content-Type", "application/x-www-form-urlencoded")
                    .build();

            FormBody formBody = new FormBody.Builder()
                    .addEncoded("timestamp", Instant.now().toString())
                    .addEncoded("application", "example bonus-App")
                    .addEncoded("version", logError.getVersion())
                    .addEncoded("device", logError.getDevice())
                    .addEncoded("os", logError.getOs())
                    .addEncoded("logLevel", logError.getLogLevel().name())
                    .addEncoded("message", logError.getMessage())
                    .addEncoded("detail", logError.getDetail())
                    .build();

            Request request = new Request.Builder()
                    .url(logRequest)
                    .headers(headers)
                    .post(formBody)
                    .build();

            OkHttpClient client = new OkHttpClient();
            // enqueue returns at once; the callbacks below run later on an OkHttp worker thread
            // and only log the outcome.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        Log.d(TAG, response.body().string());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }

        // The return value is always 0 and does not reflect whether the post succeeded.
        return 0;
    }
}
