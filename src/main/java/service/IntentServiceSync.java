/*
 * Uploads locally queued records to a remote script endpoint while the device is online, then
 * deletes or rewrites each local row once the server answers with Status "Pass". Each intent makes
 * four passes over database cursors: final inspection submissions, clock rows, added clock-in
 * remarks and deleted remarks. Each pass builds one of the inner Bg request classes, whose
 * constructor posts JSON at once through an asynchronous OkHttp call. The answer comes back
 * through a BackgroundTaskResult field, where an empty string stands for any failure and is
 * dropped. Clock rows are sent one at a time: each later post is started from parse_clockin, with
 * the row's values held in shared fields of the service.
 */
package service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import bgtask.BackgroundTaskResult;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import database.MyDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pte_18.com.volvoasiadevlop.ConnectivityReceiver;

import sharedpref.ReadPref;

import util.Constants;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent after another. The network
 * answers arrive on OkHttp callback threads, and they read and write this instance's fields and
 * preferences from there, possibly after onHandleIntent has returned.
 */
public class IntentServiceSync extends IntentService implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Set to the application context in onStartCommand, then replaced by the service itself in
     * onHandleIntent; the parse methods open their database connections with it.
     */
    Context context;
    /**
     * Read again from ConnectivityReceiver at the start of every onHandleIntent, so a value left
     * by onNetworkConnectionChanged lasts only until the next intent.
     */
    boolean isConnect;
    /**
     * Opened once per intent in onHandleIntent and used to read all four passes.
     */
    MyDatabase myDatabase;
    /**
     * Also read by every Bg class when it builds the Authorization header, so it must be set
     * before any request object is constructed.
     */
    ReadPref readPref;
    byte[] imge;

    /**
     * Values of the clock row being posted. BgPostClockInSubmit.submitData reads them while its
     * constructor runs, so they must hold the intended row at the moment a post is created.
     */
    String lastoperation = "", lastalldate = "", lastalltime = "";
    /**
     * clockInRecId starts from the preferences and is replaced by the ClockIn value of each
     * passing clock answer; it goes out as clockInLink in the next clock post.
     */
    String selecttypeid = "", reasonid = "", jobid = "", currentjobstatus = "", clockInRecId = "";

    /**
     * True until the first clock row of a run has been posted; it lets the read loop start exactly
     * one post.
     */
    boolean clockInhitFirst = true;
    /**
     * count_DBRow is how many clock rows were read in this run. count_howtime_hitUrl is the index
     * of the row whose answer is awaited, which also equals how many rows have passed so far.
     */
    int count_DBRow = 0, count_howtime_hitUrl = 0;
    /**
     * Id of the remarks row most recently read. Each BgPostClockInRemarks copies it in its
     * constructor, so later rows don't change what an earlier post sends.
     */
    int db_idClockinRemarks = 0;

    ArrayList<String> list_clocktype = new ArrayList<>();
    /**
     * One array per clock row, in cursor order. Indices 0 to 6 hold lastoperation, lastalldate,
     * lastalltime, selecttypeid, reasonid, jobid and currentjobstatus; index 7 holds the row's id,
     * which is used for deletion.
     */
    ArrayList<String[]> list_clockrows = new ArrayList<>();

    /**
     * The name passed to IntentService names its worker thread.
     */
    public IntentServiceSync() {
        super("Sync");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Captured before the base class queues the intent for onHandleIntent; the base call's
        // return value is passed through unchanged.
        context = getApplicationContext();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // With no connection nothing is read or sent, and the rows stay in their tables until a
        // later intent finds the device online.
        isConnect = ConnectivityReceiver.isConnected();
        if (isConnect) {
            try {
                Log.e("Servicee>>>>>>>", "Servi hit");
                context = this;
                myDatabase = new MyDatabase(this);
                readPref = new ReadPref(this);

                // Seeds clockInLink for the first clock post of this run.
                clockInRecId = readPref.getAlreadyClockinSYNC();
                //>>>>>>>>>>>>>>>---------------- SYNC ALL FINAL SUBMIT DATA ------------->>>>>>>>>>>>>>>>
                Cursor cursor = myDatabase.getAllSubmitdataForSync();
                cursor.getCount();
                // Walks every row returned by getAllSubmitdataForSync but posts only those whose
                // finalsubmit is "Submit" in any letter case. A null finalsubmit throws, and the
                // outer catch then ends the whole run, skipping the later passes.
                if (cursor.moveToFirst()) {
                    do {
                        String finalsubmit = cursor.getString(cursor.getColumnIndex("finalsubmit"));

                        if (finalsubmit.equalsIgnoreCase("Submit")) {
                            String order_id = cursor.getString(cursor.getColumnIndex("orderid"));
                            String tires_list_frmDatabase = cursor.getString(cursor.getColumnIndex("tirescheck"));
                            String brakes_list_frmDatabase = cursor.getString(cursor.getColumnIndex("breakscheck"));
                            String interior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                            String exterior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                            String genrel_list_frmDatabase = cursor.getString(cursor.getColumnIndex("genralcheck"));
                            String underhood_list_frmDatabase = cursor.getString(cursor.getColumnIndex("underhoodcheck"));
                            String inspec_comments = cursor.getString(cursor.getColumnIndex("inspeccomnts"));
                            String partid = cursor.getString(cursor.getColumnIndex("partid"));
                            String partreqsquan = cursor.getString(cursor.getColumnIndex("partreqsquan"));
                            String jobid = cursor.getString(cursor.getColumnIndex("jobid"));
                            String hour = cursor.getString(cursor.getColumnIndex("hour"));

                            // Both signatures are stored as encoded image blobs; before sending
                            // they are decoded and re-encoded as JPEG Base64 strings.
                            byte[] mach_sign_image = cursor.getBlob(cursor.getColumnIndex("machsignimg"));
                            byte[] sign_image = cursor.getBlob(cursor.getColumnIndex("sign"));
                            // Only the customer signature picks the branch. A null mechanic blob
                            // still yields an empty string: fun_getBitmap returns null, and
                            // fun_ImageStringFromBitmap catches the exception that follows and
                            // returns "".
                            if (sign_image != null) {
                                Bitmap signature_img = fun_getBitmap(sign_image);
                                Bitmap mav_signature_img = fun_getBitmap(mach_sign_image);

                                // Each post is fired without waiting, so several submit requests
                                // can be in flight together. Each answer goes to webResult, which
                                // finds the local rows by the OrderId the server returns.
                                new BgPostSubmitSync(webResult, order_id, inspec_comments, fun_ImageStringFromBitmap(signature_img),
                                        partid, tires_list_frmDatabase, brakes_list_frmDatabase, interior_list_frmDatabase, exterior_list_frmDatabase, underhood_list_frmDatabase, genrel_list_frmDatabase, partreqsquan, jobid, hour, fun_ImageStringFromBitmap(mav_signature_img));
                            } else {

                                Bitmap mav_signature_img = fun_getBitmap(mach_sign_image);
                                // Without a customer signature, the customerSignature key is still
                                // sent, with an empty string.
                                new BgPostSubmitSync(webResult, order_id, inspec_comments, "",
                                        partid, tires_list_frmDatabase, brakes_list_frmDatabase, interior_list_frmDatabase, exterior_list_frmDatabase, underhood_list_frmDatabase, genrel_list_frmDatabase, partreqsquan, jobid, hour, fun_ImageStringFromBitmap(mav_signature_img));
                            }
                        }
                    } while (cursor.moveToNext());
                    myDatabase.close();
                }
                cursor.close();

                //>>>>>>>>>>>>>>>---------------- SYNC ALL CLOCK IN DATA ------------->>>>>>>>>>>>>>>>
                // a later intent to the same instance starts its own chain of clock posts
                clockInhitFirst = true;
                count_DBRow = 0;
                count_howtime_hitUrl = 0;
                list_clockrows.clear();
                // Rows are posted in the order this cursor returns them.
                Cursor cursor_clockin = myDatabase.getAll_ClockINSync();
                cursor_clockin.getCount();
                if (cursor_clockin.moveToFirst()) {
                    do {

                        lastoperation = cursor_clockin.getString(cursor_clockin.getColumnIndex("lastoperation"));
                        lastalldate = cursor_clockin.getString(cursor_clockin.getColumnIndex("lastalldate"));
                        lastalltime = cursor_clockin.getString(cursor_clockin.getColumnIndex("lastalltime"));
                        selecttypeid = cursor_clockin.getString(cursor_clockin.getColumnIndex("selecttypeid"));
                        reasonid = cursor_clockin.getString(cursor_clockin.getColumnIndex("reasonid"));
                        jobid = cursor_clockin.getString(cursor_clockin.getColumnIndex("jobid"));
                        String clockintype = cursor_clockin.getString(cursor_clockin.getColumnIndex("clockintype"));
                        currentjobstatus = cursor_clockin.getString(cursor_clockin.getColumnIndex("currentjobstatus"));

                        // After the loop, count_DBRow equals the size of list_clockrows;
                        // parse_clockin uses it as its stop bound.
                        count_DBRow++;
                        list_clocktype.add(clockintype);
                        list_clockrows.add(new String[]{lastoperation, lastalldate, lastalltime, selecttypeid, reasonid, jobid, currentjobstatus,
                                cursor_clockin.getString(cursor_clockin.getColumnIndex("id"))});

                        // only the first row is posted here; the rest are chained from parse_clockin
                        if (clockInhitFirst) {
                            clockInhitFirst = false;
                            // The first post's flag comes from the row's clockintype: "clockIn" in
                            // any letter case gives "1", and anything else gives "2".
                            if (clockintype.equalsIgnoreCase("clockIn")) {
                                // The constructor builds the JSON immediately from the fields just
                                // set. That captures this first row's values before the loop
                                // overwrites the fields with later rows.
                                new BgPostClockInSubmit(webresult_clockin, "1");
                            } else {
                                new BgPostClockInSubmit(webresult_clockin, "2");
                            }
                        }

                    } while (cursor_clockin.moveToNext());
                    myDatabase.close();
                }
                cursor_clockin.close();

                //>>>>>>>>>>>>>>>---------------- SYNC ALL CLOCK IN REMARKS ADD DATA ------------->>>>>>>>>>>>>>>>
                Cursor cursor_clockinRemarksSync = myDatabase.getAll_ClockINRemarksSYNC();
                int count_clockinRemarks = cursor_clockinRemarksSync.getCount();
                // Every remarks row is posted without waiting for the one before. Each request
                // carries its own local id, which the server echoes as primaryDBId so the answer
                // can delete the right row.
                if (count_clockinRemarks > 0) {
                    if (cursor_clockinRemarksSync.moveToFirst()) {
                        do {
                            String remarks = cursor_clockinRemarksSync.getString(cursor_clockinRemarksSync.getColumnIndex("clockinremarks"));
                            String date = cursor_clockinRemarksSync.getString(cursor_clockinRemarksSync.getColumnIndex("clockinremarksdate"));
                            String time = cursor_clockinRemarksSync.getString(cursor_clockinRemarksSync.getColumnIndex("clockinremarkstime"));
                            String jobid = cursor_clockinRemarksSync.getString(cursor_clockinRemarksSync.getColumnIndex("jobid"));
                            String orderId = cursor_clockinRemarksSync.getString(cursor_clockinRemarksSync.getColumnIndex("orderid"));
                            db_idClockinRemarks = cursor_clockinRemarksSync.getInt(cursor_clockinRemarksSync.getColumnIndex("id"));

                            new BgPostClockInRemarks(webresult_clockinremarks, remarks, orderId, jobid, time, date, db_idClockinRemarks);

                        } while (cursor_clockinRemarksSync.moveToNext());
                        myDatabase.close();
                    }
                }
                cursor_clockinRemarksSync.close();
                //>>>>>>>>>>>>>>>---------------- SYNC ALL CLOCK IN REMARKS DELETE DATA ------------->>>>>>>>>>>>>>>>
                Cursor cursor_clockinRemarksDeleteSync = myDatabase.getAll_ClockINRemarksDeleteSYNC();
                int count_clockinRemarksDelete = cursor_clockinRemarksDeleteSync.getCount();
                if (count_clockinRemarksDelete > 0) {
                    // Each deleted remark is sent on its own; on Pass, the local row is removed by
                    // the RemarksId the server echoes.
                    if (cursor_clockinRemarksDeleteSync.moveToFirst()) {
                        do {
                            String remarksId = cursor_clockinRemarksDeleteSync.getString(cursor_clockinRemarksDeleteSync.getColumnIndex("clockinremarksid"));

                            new BgPostDeleteRemarks(webresult_clockinremarksDelet, remarksId);
                        } while (cursor_clockinRemarksDeleteSync.moveToNext());
                        myDatabase.close();
                    }
                }
                cursor_clockinRemarksDeleteSync.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("Servicee>>>>>>>", "not connect");
        }
    }


    /**
     * The Bg classes pass an empty string on failure, on a non-2xx code or on a read error, so
     * only real bodies reach parse.
     */
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String reslt) {
            if (!reslt.equalsIgnoreCase("")) {
                parse(reslt);
            }
        }
    };

    /**
     * Each accepted answer moves the clock chain forward. A dropped answer stops the chain, and
     * the rows not yet sent wait for the next run.
     */
    BackgroundTaskResult webresult_clockin = new BackgroundTaskResult() {
        @Override
        public void webResult(String reslt) {
            if (!reslt.equalsIgnoreCase("")) {
                parse_clockin(reslt);
            }
        }
    };

    /**
     * Same empty-string rule; a dropped answer leaves the remarks row in place for a later run.
     */
    BackgroundTaskResult webresult_clockinremarks = new BackgroundTaskResult() {
        @Override
        public void webResult(String reslt) {
            if (!reslt.equalsIgnoreCase("")) {
                parse_clockinRemarks(reslt);
            }
        }
    };

    /**
     * Same empty-string rule; a dropped answer leaves the delete row in place for a later run.
     */
    BackgroundTaskResult webresult_clockinremarksDelet = new BackgroundTaskResult() {
        @Override
        public void webResult(String reslt) {
            if (!reslt.equalsIgnoreCase("")) {
                parse_clockinRemarksDelet(reslt);
            }
        }
    };


    /**
     * Returns null for a null blob, so callers can pass the result straight to
     * fun_ImageStringFromBitmap, which turns null into an empty string. The whole array is
     * decoded, and BitmapFactory returns null for bytes it cannot decode.
     */
    public Bitmap fun_getBitmap(byte[] imag) {
        if (imag == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return BitmapFactory.decodeByteArray(imag, 0, imag.length);

    }

    /**
     * Compresses to JPEG at quality 70, then encodes as Base64 without line breaks so the text
     * fits in one JSON string value. Any exception, such as one from a null bitmap, leaves the
     * result as the empty string.
     */
    public String fun_ImageStringFromBitmap(Bitmap bitmap) {
        String imgString = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] imageByteArray = stream.toByteArray();

            imgString = Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgString;
    }


    /**
     * onHandleIntent overwrites isConnect from ConnectivityReceiver before it reads it.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        isConnect = isConnected;
    }

    /**
     * Only a Status of "Pass" in any letter case marks the order done; the OrderId in the answer
     * then selects the local rows to rewrite. Malformed JSON is printed and ignored, and nothing
     * changes locally.
     */
    private void parse(String str) {
        try {
            JSONObject object = new JSONObject(str);
            String status = object.optString("Status");
            if (status.equalsIgnoreCase("Pass")) {
                String orderid = object.optString("OrderId");
                fun_getDataAndUpdateForcompete(orderid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one clock event built from the service's shared clock fields. Because the constructor
     * sends at once, a new instance must be created only after the fields hold the intended row;
     * flag is the "1" or "2" chosen by the caller.
     */
    public class BgPostClockInSubmit {

        /**
         * Each instance has its own client, so the timeouts set in POST apply only to this one
         * request.
         */
        private final OkHttpClient mClient = new OkHttpClient();

        private final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        BackgroundTaskResult webResult;
        String flag;

        /**
         * Exceptions thrown while building or enqueueing the request are printed and swallowed.
         * The callback is then never called, so the chain of clock posts ends there.
         */
        public BgPostClockInSubmit(BackgroundTaskResult webResult, String flag) {
            try {
                this.flag = flag;
                this.webResult = webResult;
                submitDataOnServer(webResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void submitDataOnServer(final BackgroundTaskResult callback) {
            // Turns OkHttp's two outcomes into one string for callback.webResult: the body on a
            // 2xx code, and an empty string on a network failure, another code or a read error.
            Callback reloadTokenCallback = new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // The body is read before the status check so it is logged for both
                        // success and error codes. A read failure drops to the catch and reports
                        // an empty string.
                        String stringResponseBody = response.body().string();
                        Log.i("DataSyncServInspection", stringResponseBody);
                        // Only codes 200 to 299 count as success; a 401 that carries a JSON body,
                        // for example, still reports an empty string.
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.webResult(stringResponseBody);
                        } else {
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.webResult("");
                    }

                }
            };

            submitData(reloadTokenCallback);
        }

        public void submitData(Callback callback) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The order id comes from the clicked-order preference, not from the clock row.
                jsonObject.put("orderId", readPref.getClickedOrderId());
                jsonObject.put("jobId", jobid);
                jsonObject.put("flag", flag);
                jsonObject.put("taskTypeId", selecttypeid);
                jsonObject.put("reasonId", reasonid);
                // Start and end are both set from the same stored date and time, so each post
                // carries a single moment.
                jsonObject.put("clockSDate", lastalldate);
                jsonObject.put("clockSTime", lastalltime);
                jsonObject.put("clockEDate", lastalldate);
                jsonObject.put("clockETime", lastalltime);
                // Links this event to the previous clock record: the preference value for the
                // first post, then the ClockIn id from each passing answer.
                jsonObject.put("clockInLink", clockInRecId);
                jsonObject.put("currentjobStatus", currentjobstatus);
                jsonObject.put("comments", "");

            } catch (JSONException e) {
                // A null field value only leaves its key out of the body, because put with null
                // removes the mapping. The request is sent either way.
                e.printStackTrace();
            }
            // Sends to script "566" with no extra query parameters.
            POST("566", null, jsonObject, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject data, Callback callback) {
            // Builds the NLAuth header from the stored email and password values, together with
            // fixed account and role values.
            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID",
                    readPref.getCustomerEmail(),
                    readPref.getCustomerPass(),
                    "1071");

            RequestBody body = RequestBody.create(JSON, data.toString());
            // The Content-Type header repeats the media type already given to the body.
            Request.Builder requestBuilder = new Request.Builder().url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(body);
            // Connect, write and read may each take up to 600 seconds (ten minutes) before
            // onFailure fires.
            mClient.setConnectTimeout(600L, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600L, TimeUnit.SECONDS);
            mClient.setReadTimeout(600L, TimeUnit.SECONDS);
            // enqueue returns at once; the callback later runs on an OkHttp thread.
            mClient.newCall(requestBuilder.build()).enqueue(callback);
        }


        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            // Produces server/app/site/hosting/restlet.nl?script=id&deploy=1, with any extra
            // parameters appended after. HttpUrl.parse gives null for an invalid base, which makes
            // newBuilder throw; the constructor's catch absorbs that, and no request goes out.
            HttpUrl.Builder httpBuilder = HttpUrl.parse(Constants.server("https://erp-restlets.example")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            // Every caller in this service passes null, so only script and deploy are sent.
            if (parameters != null) {
                Iterator it = parameters.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    httpBuilder.addQueryParameter((String) pair.getKey(), (String) pair.getValue());
                }
            }
            return httpBuilder.build();
        }
    }

    /**
     * Handles the answer for the row at count_howtime_hitUrl. With three rows, the answers for
     * rows 0, 1 and 2 delete them in turn and move the index to 1, 2 and then 3, which equals
     * count_DBRow, so no further post starts. A non-Pass answer leaves the index unchanged and
     * starts nothing, so that row and the rest wait for a later run.
     */
    private void parse_clockin(String str) {
        // answers come on OkHttp threads: their own connection, so closing it cannot close the one the run reads
        MyDatabase myDatabase = new MyDatabase(context);
        try {
            JSONObject object = new JSONObject(str);
            String status = object.optString("Status");
            if (status.equalsIgnoreCase("Pass")) {

                // Stored before the next post, so that post's clockInLink names this record.
                clockInRecId = object.optString("ClockIn");
                String ClockInSinkJobId = object.optString("ClockInSinkJobId");
                // Index 7 is the row id. The row is deleted before the index moves, so the row
                // removed is the one this answer belongs to.
                myDatabase.funDeletRowOfClockINSyncID(list_clockrows.get(count_howtime_hitUrl)[7]);

                // keep posting until every queued clock row has been sent, each with its own values
                count_howtime_hitUrl++;
                if (count_howtime_hitUrl < count_DBRow) {
                    // Loads the saved values back into the shared fields, which the read loop left
                    // holding the last row.
                    fun_setClockRow(list_clockrows.get(count_howtime_hitUrl));
                    // For rows after the first, the flag follows clockInRecId rather than the
                    // row's clockintype: "1" when the last answer gave an empty ClockIn, otherwise
                    // "2".
                    if (clockInRecId.equalsIgnoreCase("")) {
                        new BgPostClockInSubmit(webresult_clockin, "1");
                    } else {
                        new BgPostClockInSubmit(webresult_clockin, "2");
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies indices 0 to 6 of one list_clockrows entry into the shared fields; parse_clockin
     * reads index 7, the row id, directly.
     */
    private void fun_setClockRow(String[] row) {
        lastoperation = row[0];
        lastalldate = row[1];
        lastalltime = row[2];
        selecttypeid = row[3];
        reasonid = row[4];
        jobid = row[5];
        currentjobstatus = row[6];
    }

    /**
     * On Pass, the echoed primaryDBId picks the local remarks row to delete. A missing or
     * non-numeric id makes parseInt throw NumberFormatException, which the JSONException catch
     * does not take. It reaches the catch in onResponse, which passes an empty string that this
     * callback then ignores.
     */
    private void parse_clockinRemarks(String str) {
        // answers come on OkHttp threads: their own connection, so closing it cannot close the one the run reads
        MyDatabase myDatabase = new MyDatabase(context);
        try {
            JSONObject object = new JSONObject(str);
            String status = object.optString("Status");
            if (status.equalsIgnoreCase("Pass")) {
                String primaryid = (object.optString("primaryDBId"));
                myDatabase.funDeletRowClockinSyncRemarksID(Integer.parseInt(primaryid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Pass, removes the local delete row whose remarks id the server echoes, so each deletion
     * is retried on later runs until an answer passes.
     */
    private void parse_clockinRemarksDelet(String str) {
        // answers come on OkHttp threads: their own connection, so closing it cannot close the one the run reads
        MyDatabase myDatabase = new MyDatabase(context);
        try {
            JSONObject object = new JSONObject(str);
            String status = object.optString("Status");
            if (status.equalsIgnoreCase("Pass")) {
                String remarksid = (object.optString("RemarksId"));
                myDatabase.funDeletRowClockinDeleteRemarksSYNCID(remarksid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every submit row for the given order and writes each one back through
     * updateRowofSubmitdta. It keeps the checklist, part, comment, hour, job, recommendation and
     * both signature values, and passes empty strings in the other text positions.
     */
    private void fun_getDataAndUpdateForcompete(String order_Id) {
        // answers come on OkHttp threads: their own connection, so closing it cannot close the one the run reads
        MyDatabase myDatabase = new MyDatabase(context);

        // If the order has no rows, the cursor is empty and nothing is written.
        Cursor cursor = myDatabase.getSubmitdata(order_Id);
        cursor.getCount();

        if (cursor.moveToFirst()) {
            do {

                String tires_list_frmDatabase = cursor.getString(cursor.getColumnIndex("tirescheck"));
                String brakes_list_frmDatabase = cursor.getString(cursor.getColumnIndex("breakscheck"));
                String interior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("interiorcheck"));
                String exterior_list_frmDatabase = cursor.getString(cursor.getColumnIndex("exteriorcheck"));
                String genrel_list_frmDatabase = cursor.getString(cursor.getColumnIndex("genralcheck"));
                String underhood_list_frmDatabase = cursor.getString(cursor.getColumnIndex("underhoodcheck"));
                String inspec_comments = cursor.getString(cursor.getColumnIndex("inspeccomnts"));
                String partid = cursor.getString(cursor.getColumnIndex("partid"));
                String partreqsquan = cursor.getString(cursor.getColumnIndex("partreqsquan"));
                String jobid = cursor.getString(cursor.getColumnIndex("jobid"));
                String recomdationtext = cursor.getString(cursor.getColumnIndex("recomdationtext"));

                String hour = cursor.getString(cursor.getColumnIndex("hour"));

                byte[] mach_sign_image = cursor.getBlob(cursor.getColumnIndex("machsignimg"));
                byte[] sign_image = cursor.getBlob(cursor.getColumnIndex("sign"));

                myDatabase.updateRowofSubmitdta(order_Id, "", "", tires_list_frmDatabase,
                        "", brakes_list_frmDatabase, interior_list_frmDatabase,
                        exterior_list_frmDatabase, genrel_list_frmDatabase,
                        underhood_list_frmDatabase, "", partid, partreqsquan, inspec_comments,
                        hour, "", jobid, recomdationtext, mach_sign_image, sign_image);

            } while (cursor.moveToNext());
            myDatabase.close();
        }
        cursor.close();
    }

    /**
     * Posts one finished inspection. The constructor copies every value it needs and sends at
     * once, so apart from readPref this post does not depend on the service's shared fields.
     */
    public class BgPostSubmitSync {

        private final OkHttpClient mClient = new OkHttpClient();

        private final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        String tireChecklist = "", brakeCheckist = "", interiorCheckist = "", exteriorCheckist = "";
        String underhoodCheckist = "", generalCheckist = "", orderId = "", inspectionComments = "";
        String customerSignature = "", addParts = "", partReqQuant = "", jobID = "", hour = "";
        String mach_signimg = "";
        BackgroundTaskResult webResult;

        public BgPostSubmitSync(BackgroundTaskResult webResult, String order_id,
                                String inspectionComments, String customerSignature, String addParts, String tires_list_frmDatabase, String brakes_list_frmDatabase, String interior_list_frmDatabase, String exterior_list_frmDatabase, String underhood_list_frmDatabase, String genrel_list_frmDatabase, String partReqQuant, String jobid, String hour, String mach_signimg) {
            // The signature arguments are already Base64 JPEG strings or empty strings. A null
            // argument is stored as is, and its key is later left out of the JSON body.
            try {

                this.orderId = order_id;
                this.inspectionComments = inspectionComments;
                this.customerSignature = customerSignature;
                this.addParts = addParts;
                this.tireChecklist = tires_list_frmDatabase;
                this.brakeCheckist = brakes_list_frmDatabase;
                this.interiorCheckist = interior_list_frmDatabase;
                this.exteriorCheckist = exterior_list_frmDatabase;
                this.underhoodCheckist = underhood_list_frmDatabase;
                this.generalCheckist = genrel_list_frmDatabase;
                this.partReqQuant = partReqQuant;
                this.jobID = jobid;
                this.hour = hour;
                this.mach_signimg = mach_signimg;

                this.webResult = webResult;
                submitDataOnServer(webResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void submitDataOnServer(final BackgroundTaskResult callback) {
            // Same outcome rules as the clock post: the body on a 2xx code, otherwise an empty
            // string.
            Callback reloadTokenCallback = new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String stringResponseBody = response.body().string();
                        Log.i("DataSyncServInspection", stringResponseBody);
                        // Only codes 200 to 299 pass the body on; every other code reports an
                        // empty string.
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.webResult(stringResponseBody);
                        } else {
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.webResult("");
                    }

                }
            };

            submitData(reloadTokenCallback);
        }

        public void submitData(Callback callback) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Keys go out exactly as spelled here, including brakeCheckist and the other
                // Checkist names; renaming any key changes the request the server receives.
                jsonObject.put("orderId", orderId);
                jsonObject.put("jobId", jobID);
                jsonObject.put("comments", inspectionComments);
                jsonObject.put("customerSignature", customerSignature);
                jsonObject.put("tireChecklist", tireChecklist);
                jsonObject.put("brakeCheckist", brakeCheckist);
                jsonObject.put("interiorCheckist", interiorCheckist);
                jsonObject.put("exteriorCheckist", exteriorCheckist);
                jsonObject.put("underhoodCheckist", underhoodCheckist);
                jsonObject.put("generalCheckist", generalCheckist);
                jsonObject.put("requestedQuantity", partReqQuant);
                // The stored hour value is sent under the key outHours.
                jsonObject.put("outHours", hour);
                jsonObject.put("mechanicSignature", mach_signimg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sends to script "554" with no extra query parameters.
            POST("554", null, jsonObject, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject data, Callback callback) {
            // The same header format as the other requests, built from the current preference
            // values each time a request is made.
            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID",
                    readPref.getCustomerEmail(),
                    readPref.getCustomerPass(),
                    "1071");

            RequestBody body = RequestBody.create(JSON, data.toString());
            Request.Builder requestBuilder = new Request.Builder().url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(body);

            // Up to 600 seconds for each phase; this matters for large signature images on slow
            // links.
            mClient.setConnectTimeout(600L, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600L, TimeUnit.SECONDS);
            mClient.setReadTimeout(600L, TimeUnit.SECONDS);
            mClient.newCall(requestBuilder.build()).enqueue(callback);
        }

        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            // Same URL shape as the clock post; only the script id differs between callers.
            HttpUrl.Builder httpBuilder = HttpUrl.parse(Constants.server("https://erp-restlets.example")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            if (parameters != null) {
                Iterator it = parameters.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    httpBuilder.addQueryParameter((String) pair.getKey(), (String) pair.getValue());
                }
            }
            return httpBuilder.build();
        }
    }


    /**
     * Posts one added remark with Flag "1" to script "978". The local row id goes along as
     * primaryDBId, so parse_clockinRemarks can delete the row an answer refers to even while
     * several remarks are in flight.
     */
    public class BgPostClockInRemarks {

        private final OkHttpClient mClient = new OkHttpClient();

        private final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        BackgroundTaskResult webResult;
        String remakrs = "", orderId = "", job_id = "", date = "", time = "";
        int db_idClockinRemarks;

        /**
         * Arguments come in the order remarks, order id, job id, time, then date, and the caller
         * in onHandleIntent passes them in that order.
         */
        public BgPostClockInRemarks(BackgroundTaskResult webResult, String remarks, String oredrId, String job_Id, String time, String date, int db_id) {
            try {
                this.remakrs = remarks;
                this.orderId = oredrId;
                this.job_id = job_Id;
                this.date = date;
                this.time = time;
                this.db_idClockinRemarks = db_id;
                this.webResult = webResult;
                submitDataOnServer(webResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void submitDataOnServer(final BackgroundTaskResult callback) {
            // Same outcome rules as the other posts: the body on a 2xx code, otherwise an empty
            // string.
            Callback reloadTokenCallback = new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String stringResponseBody = response.body().string();
                        Log.i("DataSyncServInspection", stringResponseBody);
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.webResult(stringResponseBody);
                        } else {
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.webResult("");
                    }

                }
            };

            submitData(reloadTokenCallback);
        }

        public void submitData(Callback callback) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Flag", "1");
                jsonObject.put("orderId", orderId);
                jsonObject.put("jobId", job_id);
                jsonObject.put("mechremarks", remakrs);
                jsonObject.put("date", date);
                jsonObject.put("time", time);
                // Sent as a JSON number; parse_clockinRemarks reads it back with optString and
                // parseInt.
                jsonObject.put("primaryDBId", db_idClockinRemarks);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Added and deleted remarks share this script; the Flag value tells them apart.
            POST("978", null, jsonObject, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject data, Callback callback) {
            // Header built from the current preference values, as in the other request classes.
            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID",
                    readPref.getCustomerEmail(),
                    readPref.getCustomerPass(),
                    "1071");

            RequestBody body = RequestBody.create(JSON, data.toString());
            Request.Builder requestBuilder = new Request.Builder().url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(body);
            // Up to 600 seconds for each of connect, write and read.
            mClient.setConnectTimeout(600L, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600L, TimeUnit.SECONDS);
            mClient.setReadTimeout(600L, TimeUnit.SECONDS);
            mClient.newCall(requestBuilder.build()).enqueue(callback);
        }

        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            // Same URL shape; script comes from the scriptId argument.
            HttpUrl.Builder httpBuilder = HttpUrl.parse(Constants.server("https://erp-restlets.example")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            if (parameters != null) {
                Iterator it = parameters.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    httpBuilder.addQueryParameter((String) pair.getKey(), (String) pair.getValue());
                }
            }
            return httpBuilder.build();
        }
    }


    /**
     * Posts one remark deletion with Flag "2" to the same script used for added remarks,
     * identified only by its remarks id.
     */
    public class BgPostDeleteRemarks {

        private final OkHttpClient mClient = new OkHttpClient();

        private final MediaType JSON
                = MediaType.parse("application/json; charset=utf-8");
        BackgroundTaskResult webResult;
        String remakrsId = "";

        public BgPostDeleteRemarks(BackgroundTaskResult webResult, String id) {
            try {
                this.remakrsId = id;
                this.webResult = webResult;
                submitDataOnServer(webResult);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void submitDataOnServer(final BackgroundTaskResult callback) {
            // Same outcome rules: the body on a 2xx code, otherwise an empty string.
            Callback reloadTokenCallback = new Callback() {
                @Override
                public void onFailure(final Request request, final IOException e) {
                    callback.webResult("");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        String stringResponseBody = response.body().string();
                        Log.i("DataSyncServInspection", stringResponseBody);
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.webResult(stringResponseBody);
                        } else {
                            callback.webResult("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.webResult("");
                    }

                }
            };

            submitData(reloadTokenCallback);
        }

        public void submitData(Callback callback) {
            JSONObject jsonObject = new JSONObject();
            try {
                // With Flag "2" the body carries only RemarksId; no order, job, date or time is
                // sent.
                jsonObject.put("Flag", "2");
                jsonObject.put("RemarksId", remakrsId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Same script as BgPostClockInRemarks; only the body differs.
            POST("978", null, jsonObject, callback);
        }

        public void POST(String scriptId, Map<String, String> parameters, JSONObject data, Callback callback) {
            // Header built from the current preference values, as in the other request classes.
            String authorization = String.format("NLAuth nlauth_account=%s,nlauth_email=%s,nlauth_signature=%s,nlauth_role=%s",
                    "YOUR_ACCOUNT_ID",
                    readPref.getCustomerEmail(),
                    readPref.getCustomerPass(),
                    "1071");

            RequestBody body = RequestBody.create(JSON, data.toString());
            Request.Builder requestBuilder = new Request.Builder().url(APIURL(scriptId, parameters))
                    .header("Authorization", authorization)
                    .header("Content-Type", "application/json")
                    .post(body);
            // Up to 600 seconds for each of connect, write and read.
            mClient.setConnectTimeout(600L, TimeUnit.SECONDS);
            mClient.setWriteTimeout(600L, TimeUnit.SECONDS);
            mClient.setReadTimeout(600L, TimeUnit.SECONDS);
            mClient.newCall(requestBuilder.build()).enqueue(callback);
        }

        private HttpUrl APIURL(String scriptId, Map<String, String> parameters) {
            // Same URL shape; the single caller passes null parameters, so only script and deploy
            // are added.
            HttpUrl.Builder httpBuilder = HttpUrl.parse(Constants.server("https://erp-restlets.example")).newBuilder()
                    .addPathSegment("app")
                    .addPathSegment("site")
                    .addPathSegment("hosting")
                    .addPathSegment("restlet.nl")
                    .addQueryParameter("script", scriptId)
                    .addQueryParameter("deploy", "1");
            if (parameters != null) {
                Iterator it = parameters.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    httpBuilder.addQueryParameter((String) pair.getKey(), (String) pair.getValue());
                }
            }
            return httpBuilder.build();
        }
    }
}
