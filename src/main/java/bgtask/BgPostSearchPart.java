/*
 * Searches for a part by number, name and location through a server script while a blocking
 * progress dialog is shown. The constructor stores the search terms, opens the dialog and starts
 * the request. submitDataOnServer builds an OkHttp callback that dismisses the dialog and then
 * passes the result on, submitData builds the JSON query, and POST and APIURL send it with stored
 * credentials. The BackgroundTaskResult gets the response body for a 2xx status or an empty string
 * in any other case, on an OkHttp worker thread.
 */
package bgtask;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class BgPostSearchPart {

    /**
     * Owned by this instance alone, and its timeouts are changed in POST before the single search
     * call.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    BackgroundTaskResult webResult;
    Context thisActivity;
    ReadPref readPref;
    String part_num;
    String part_name;
    String locationid;
    /**
     * Opened in the constructor and dismissed inside the network callback, so it spans the whole
     * request.
     */
    ProgressDialog dialog;

    public BgPostSearchPart(Activity thisActivity, BackgroundTaskResult webResult, String part_name, String part_num, String locationid) {
        // Search terms and readPref are set before submitDataOnServer, which reads them
        // synchronously while building the request. Exceptions here are printed only, and
        // webResult is then not invoked.
        try {
            this.part_name = part_name;
            this.part_num = part_num;
            this.locationid = locationid;
            this.thisActivity = thisActivity;
            this.webResult = webResult;
            readPref = new ReadPref(thisActivity);
            // setCanceledOnTouchOutside(false) keeps a tap outside the dialog from closing it
            // while the search runs.
            dialog = new ProgressDialog(this.thisActivity);
            dialog.setMessage("Please wait..");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            submitDataOnServer(webResult);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void submitDataOnServer(final BackgroundTaskResult callback) {

        // Each outcome dismisses the dialog first and then calls webResult exactly once: with the
        // body for a 2xx status, or with an empty string for a failure, a non-2xx status or a read
        // error.
        Callback mCallback = new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                dialog.dismiss();
                callback.webResult("");
                e.printStackTrace();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // The whole body is read here, and it is also written to the log under the tag
                    // DataSyncServInspection.
                    String jsonData = response.body().string();

                    Log.i("DataSyncServInspection", jsonData);

                    // A status of 200 to 299 counts as success. For example, 204 returns its empty
                    // body and 400 returns an empty string.
                    if (response.code() >= 200 && response.code() < 300) {
                        dialog.dismiss();
                        callback.webResult(jsonData);
                    } else {
                        dialog.dismiss();
                        callback.webResult("");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    callback.webResult("");

                }

            }
        };

        submitData(thisActivity, mCallback);
    }

    public void submitData(Context context, Callback callback) {

        JSONObject json = new JSONObject();

        try {

            // Keys whose values are null are removed by JSONObject.put, so a search with a null
            // part number sends only the name and location.
            json.put("PartNumber", part_num);
            json.put("PartName",part_name);
            json.put("LocationId", locationid);


        } catch (JSONException e) {

            e.printStackTrace();
        }


        // The search uses script 557. context is passed along to POST, which builds the request
        // from fields only.
        POST("557", null, json, context, callback);

    }

    public void POST(final String scriptId, final Map<String, String> parameters, JSONObject json, final Context context, final Callback callback) {


        // Credentials come from ReadPref on each call: the email as nlauth_email and the password
        // as nlauth_signature.
        String Auth = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder()
                .url(APIURL(scriptId, parameters))
                .header("Authorization", Auth)
                .header("Content-Type", "application/json")
                .post(body);

        // Ten-minute connect, write and read timeouts, set before the call is created so that they
        // apply to it.
        mClient.setConnectTimeout(600, TimeUnit.SECONDS);
        mClient.setWriteTimeout(600, TimeUnit.SECONDS);
        mClient.setReadTimeout(600, TimeUnit.SECONDS);
        mClient.newCall(builder.build()).enqueue(callback);
    }

    private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {


        // Builds <Constants.server result>/app/site/hosting/restlet.nl?script=557&deploy=1 for
        // this search. If the base address cannot be parsed, HttpUrl.parse returns null and
        // newBuilder throws.
        HttpUrl.Builder ub = HttpUrl.parse(Constants.server("https://" + "ACCOUNT_ID" + ".restlets.api.netsuite.com")).newBuilder()
                .addPathSegment("app")
                .addPathSegment("site")
                .addPathSegment("hosting")
                .addPathSegment("restlet.nl")
                .addQueryParameter("script", scriptId)

                .addQueryParameter("deploy", "1");
        // Optional extra query pairs are appended in map order. This class passes null.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                ub.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return ub.build();
    }

}
