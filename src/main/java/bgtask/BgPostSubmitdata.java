/*
 * Uploads a completed inspection for an order, including checklists, comments, an image and a
 * signature, to a server script while a progress dialog blocks the screen. The constructor copies
 * every argument into fields, shows the dialog and immediately starts the upload.
 * submitDataOnServer wraps the caller's BackgroundTaskResult so that the dialog is dismissed
 * before the result is delivered. submitData then picks ten of the stored fields into a JSON body,
 * and POST sends it to the address from APIURL with credentials from ReadPref. The caller later
 * receives the server's body on a 2xx status or an empty string otherwise, on an OkHttp thread.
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

public class BgPostSubmitdata {

    /**
     * Each upload object uses its own client, so the timeouts set in POST affect only this upload.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    BackgroundTaskResult webResult;
    Context thisActivity;
    ReadPref readPref;
    /**
     * Six checklist strings, one per inspection area, each sent under its own key. The empty
     * defaults are replaced by whatever the constructor receives, including null.
     */
    String tireChecklist = "", brakeCheckist = "", interiorCheckist = "", exteriorCheckist = "", underhoodCheckist = "", generalCheckist = "";
    String orderId = "", startDate = "", startTime = "";
    String inspectionComments = "", recommendations = "", equipUsageHours = "", comments = "", attachOrderImage = "", customerSignature = "";
    String addParts = "", Cust_id, Password;
    String partReqQuant = "";
    ProgressDialog dialog;

    /**
     * order_id is stored as orderId. The remaining arguments map one to one onto fields of the
     * same name.
     */
    public BgPostSubmitdata(Activity thisActivity, BackgroundTaskResult webResult, String order_id, String startDate, String startTime, String inspectionComments, String equipUsageHours, String comments, String attachOrderImage, String customerSignature,
                            String addParts, String tireChecklist, String brakeCheckist, String interiorCheckist, String exteriorCheckist,
                            String underhoodCheckist, String generalCheckist,String partReqQuant) {
        try {

            // Every field is filled before submitDataOnServer, which reads them while building the
            // body. A failure anywhere in this block is only printed, and webResult then never
            // runs.
            this.thisActivity = thisActivity;
            orderId = order_id;
            this.startDate = startDate;
            this.startTime = startTime;
            this.inspectionComments = inspectionComments;
            this.equipUsageHours = equipUsageHours;
            this.comments = comments;
            this.attachOrderImage = attachOrderImage;
            this.customerSignature = customerSignature;
            this.addParts = addParts;
            this.tireChecklist = tireChecklist;
            this.brakeCheckist = brakeCheckist;
            this.interiorCheckist = interiorCheckist;
            this.exteriorCheckist = exteriorCheckist;
            this.underhoodCheckist = underhoodCheckist;
            this.generalCheckist = generalCheckist;
            this.partReqQuant = partReqQuant;
            this.webResult = webResult;
            readPref = new ReadPref(thisActivity);
            // The dialog cannot be closed by touching outside it, and it stays up until one of the
            // callback paths dismisses it.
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

        // All four outcomes (network failure, 2xx status, other status, exception while reading)
        // dismiss the dialog and then call webResult once. Only a 2xx status delivers the real
        // body.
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
                    // string() buffers the entire reply and closes the body, so it may be called
                    // only once.
                    String jsonData = response.body().string();

                    Log.i("DataSyncServInspection", jsonData);

                    // For example, 200 hands the caller the body, and 500 hands it an empty
                    // string.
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

            // Only these ten keys go into the body, and they are sent exactly as spelled,
            // including brakeCheckist and the other Checkist keys. Renaming one changes what the
            // server receives. Any value that is null is dropped by JSONObject.put.
            json.put("orderId", orderId);
            // The comments key is filled from inspectionComments, and equipmentImage from
            // attachOrderImage.
            json.put("comments", inspectionComments);
            json.put("equipmentImage", attachOrderImage);
            json.put("customerSignature", customerSignature);

            json.put("tireChecklist", tireChecklist);
            json.put("brakeCheckist", brakeCheckist);
            json.put("interiorCheckist", interiorCheckist);
            json.put("exteriorCheckist", exteriorCheckist);
            json.put("underhoodCheckist", underhoodCheckist);
            json.put("generalCheckist", generalCheckist);

        } catch (JSONException e) {

            e.printStackTrace();
        }


        // The inspection upload goes to script 554.
        POST("554", null, json, context, callback);

    }

    public void POST(final String scriptId, final Map<String, String> parameters, JSONObject json, final Context context, final Callback callback) {


        // The Authorization header uses the stored email as nlauth_email and the stored password
        // as nlauth_signature. It is rebuilt from ReadPref for every upload.
        String Auth = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s", "ACCOUNT_ID", readPref.getCustomerEmail(), readPref.getCustomerPass(), "1071");
        RequestBody body = RequestBody.create(JSON, json.toString());
        Request.Builder builder = new Request.Builder()
                .url(APIURL(scriptId, parameters))
                .header("Authorization", Auth)
                .header("Content-Type", "application/json")
                .post(body);

        // Ten minutes each for connecting, writing the body and reading the reply. They are set
        // before newCall so that this upload uses them.
        mClient.setConnectTimeout(600, TimeUnit.SECONDS);
        mClient.setWriteTimeout(600, TimeUnit.SECONDS);
        mClient.setReadTimeout(600, TimeUnit.SECONDS);
        mClient.newCall(builder.build()).enqueue(callback);
    }

    private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {


        // Produces <Constants.server result>/app/site/hosting/restlet.nl?script=554&deploy=1. If
        // the base address cannot be parsed, HttpUrl.parse returns null and the following
        // newBuilder call throws.
        HttpUrl.Builder ub = HttpUrl.parse(Constants.server("https://" + "ACCOUNT_ID" + ".restlets.api.netsuite.com")).newBuilder()
                .addPathSegment("app")
                .addPathSegment("site")
                .addPathSegment("hosting")
                .addPathSegment("restlet.nl")
                .addQueryParameter("script", scriptId)

                .addQueryParameter("deploy", "1");
        // Extra query pairs from a non-null map follow deploy in iteration order. This class
        // passes null.
        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                ub.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return ub.build();
    }

}
