/*
 * Asks the server script to delete one remark, identified by its id, and hands the reply to a
 * BackgroundTaskResult. The constructor saves its arguments and fires the request at once.
 * submitDataOnServer turns the reply into a single string, submitData builds a two-key JSON body,
 * and POST sends it with credentials read from ReadPref to the address that APIURL builds. The
 * result comes back asynchronously on an OkHttp thread.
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

public class BgPostDeleteRemarks {

    /**
     * A fresh client per instance, whose timeouts POST sets just before its one request.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    BackgroundTaskResult webResult;
    Context thisActivity;
    ReadPref readPref;
    String remakrsId = "";


    public BgPostDeleteRemarks(Activity thisActivity, BackgroundTaskResult webResult, String remakrsId) {

        // readPref must be set before submitDataOnServer, because POST reads the credentials from
        // it. Any exception during setup is printed and swallowed, and the callback then never
        // fires.
        try {
            this.remakrsId = remakrsId;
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

        // The caller sees the raw body only on a 2xx status. A connection failure, any other
        // status, or an exception while reading all produce an empty string.
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                callback.webResult("");
                e.printStackTrace();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    String jsonData = response.body().string();

                    Log.i("DataSyncServInspection", jsonData);


                    // For example, 200 delivers the body and 403 delivers an empty string.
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

            // The request goes to script 978 with Flag "2". A null id is dropped from the body by
            // JSONObject.put rather than sent as null.
            json.put("Flag", "2");
            json.put("RemarksId",remakrsId);


        } catch (JSONException e) {

            e.printStackTrace();
        }


        POST("978", null, json, callback);

    }

    public void POST(final String scriptId, final Map<String, String> parameters, JSONObject json, final Callback callback) {


        // The stored email and password travel in the Authorization header, which is read from
        // ReadPref each time a request is made.
        String Auth = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder()
                .url(APIURL(scriptId, parameters))
                .header("Authorization", Auth)
                .header("Content-Type", "application/json")
                .post(body);

        // All three timeouts are ten minutes and are set before newCall so that the call picks
        // them up.
        mClient.setConnectTimeout(600, TimeUnit.SECONDS);
        mClient.setWriteTimeout(600, TimeUnit.SECONDS);
        mClient.setReadTimeout(600, TimeUnit.SECONDS);
        mClient.newCall(builder.build()).enqueue(callback);
    }

    private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {


        // The base address from Constants.server gets the segments app, site, hosting and
        // restlet.nl, then script and deploy=1 as query parameters. A null from HttpUrl.parse
        // would throw here, and the constructor's catch blocks would absorb it.
        HttpUrl.Builder ub = HttpUrl.parse(Constants.server("https://" + "ACCOUNT_ID" + ".restlets.api.netsuite.com")).newBuilder()
                .addPathSegment("app")
                .addPathSegment("site")
                .addPathSegment("hosting")
                .addPathSegment("restlet.nl")
                .addQueryParameter("script", scriptId)

                .addQueryParameter("deploy", "1");
        // Entries from a non-null map are added as further query parameters. This class always
        // passes null.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                ub.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return ub.build();
    }

}
