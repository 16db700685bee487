/*
 * Posts one clock-in remark to a server script as JSON and reports the outcome through a
 * BackgroundTaskResult. Creating the object starts the work. The constructor stores the inputs,
 * submitDataOnServer wraps the caller's callback in an OkHttp Callback, submitData builds the
 * body, POST adds credentials from ReadPref and enqueues the call, and APIURL builds the address.
 * The answer arrives later on an OkHttp worker thread: the response body for a 2xx status, or an
 * empty string otherwise.
 */
package bgtask;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import sharedpref.ReadPref;

import util.Constants;

public class BgPostClockInRemarks {

    /**
     * Each instance owns its own client and makes a single call with it, so the timeout changes in
     * POST affect only this request.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    BackgroundTaskResult webResult;
    Context thisActivity;
    ReadPref readPref;
    String remakrs = "";
    String orderId = "";
    String job_id = "";
    String date = "";
    String time = "";


    public BgPostClockInRemarks(Activity thisActivity, BackgroundTaskResult webResult, String remarks, String orderId, String job_id, String time, String date) {

        // Fields are assigned before submitDataOnServer runs because submitData and POST read them
        // during that call. If anything here throws, the exception is only printed and webResult
        // is never called.
        try {
            remakrs = remarks;
            this.orderId = orderId;
            this.job_id = job_id;
            this.date = date;
            this.time = time;
            this.webResult = webResult;
            this.thisActivity = thisActivity;
            readPref = new ReadPref(thisActivity);


            submitDataOnServer(webResult);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void submitDataOnServer(final BackgroundTaskResult callback) {

        // Every path ends in exactly one webResult call: the body for a 2xx status, or an empty
        // string for a network failure, a non-2xx status or an error while reading.
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                callback.webResult("");
                e.printStackTrace();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // string() reads the whole body into memory and may be called only once per
                    // response.
                    String jsonData = response.body().string();

                    Log.i("DataSyncServInspection", jsonData);


                    // For example, 201 passes the body through, while 404 or 500 yields an empty
                    // string.
                    if (response.code() >= 200 && response.code() < 300) {

                        callback.webResult(jsonData);
                    } else {
                        callback.webResult("");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.webResult("");

                }

            }
        };

        submitData(mCallback);
    }

    public void submitData(Callback callback) {

        JSONObject json = new JSONObject();

        try {

            // Flag is "1" here and "2" in the delete request to the same script 978. primaryDBId
            // is sent as the number 0, not as a string.
            json.put("Flag", "1");
            json.put("orderId", readPref.getClickedOrderId());
            // JSONObject.put removes a key whose value is null, so a null job id, remark, date or
            // time is left out of the body.
            json.put("jobId",job_id);
            json.put("mechremarks",remakrs);
            json.put("date",date);
            json.put("time",time);
            json.put("primaryDBId", 0);


        } catch (JSONException e) {

            e.printStackTrace();
        }


        POST("978", null, json, callback);

    }

    public void POST(final String scriptId, final Map<String, String> parameters, JSONObject json, final Callback callback) {


        // The header is rebuilt from ReadPref on every call, with the stored email as nlauth_email
        // and the stored password as nlauth_signature.
        String Auth = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder()
                .url(APIURL(scriptId, parameters))
                .header("Authorization", Auth)
                .header("Content-Type", "application/json")
                .post(body);

        // Each of the connect, write and read timeouts is set to 600 seconds, which is ten
        // minutes. They are set before newCall so that this call uses them.
        mClient.setConnectTimeout(600, TimeUnit.SECONDS);
        mClient.setWriteTimeout(600, TimeUnit.SECONDS);
        mClient.setReadTimeout(600, TimeUnit.SECONDS);
        mClient.newCall(builder.build()).enqueue(callback);
    }

    private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {


        // The path app/site/hosting/restlet.nl and the query script=<scriptId>&deploy=1 are
        // appended to whatever Constants.server returns. HttpUrl.parse returns null for an
        // unparseable address, which makes newBuilder throw.
        HttpUrl.Builder ub = HttpUrl.parse(Constants.server("https://" + "ACCOUNT_ID" + ".restlets.api.netsuite.com")).newBuilder()
                .addPathSegment("app")
                .addPathSegment("site")
                .addPathSegment("hosting")
                .addPathSegment("restlet.nl")
                .addQueryParameter("script", scriptId)

                .addQueryParameter("deploy", "1");
        // Extra parameters follow deploy in the map's iteration order, so {"a":"b"} gives
        // ...&deploy=1&a=b. Every caller in these files passes null, so nothing is added.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                ub.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return ub.build();
    }

}
