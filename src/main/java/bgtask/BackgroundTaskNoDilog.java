/*
 * Subclasses such as BackgroundTask override only the pre and post hooks, so every request shares
 * the doInBackground path here. Each instance is an AsyncTask and can be executed once. The result
 * reaches the caller through BackgroundTaskResult.webResult on the main thread.
 */
package bgtask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.concurrent.TimeUnit;

/**
 * GETs a script URL with the NLAuth header of the given email and password, and hands the body
 * to the caller on the main thread: the raw body for a 2xx answer, an empty string otherwise.
 */
public class BackgroundTaskNoDilog extends AsyncTask<Void, Void, String> {

    private final OkHttpClient mClient = new OkHttpClient();
    String url;
    Context context;
    String email;
    String password;
    BackgroundTaskResult webResult;

    public BackgroundTaskNoDilog(String url, Context context, String email, String password, BackgroundTaskResult webResult) {
        this.url = url;
        this.context = context;
        this.email = email;
        this.password = password;
        this.webResult = webResult;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Built on the worker thread from a fixed account and role plus the caller's email and
        // password.
        String Auth = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "ACCOUNT_ID", email, password, "1071");
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("Authorization", Auth)
                    .header("Content-Type", "application/json")
                    .build();
            // Both timeouts are set on this task's client just before the call, so a silent server
            // holds the task for up to 600 seconds while connecting and 600 more while reading.
            mClient.setConnectTimeout(600, TimeUnit.SECONDS);
            mClient.setReadTimeout(600, TimeUnit.SECONDS);
            Response response = mClient.newCall(request).execute();
            // The body is read before the status is checked so that it can be logged. Any
            // exception, such as a network failure, ends in the catch below and also yields "".
            String jsonData = response.body().string();
            Log.i("BackgroundTask", jsonData);
            return response.isSuccessful() ? jsonData : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the callback may touch views. A non-2xx answer and a failed
        // connection both arrive here as "".
        webResult.webResult(result);
    }
}
