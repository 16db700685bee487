package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared addresses, screen helpers and the values that screens hand to each other.
 */
public class Constants {

    /**
     * The one setting that points every call at a back end: the system property "backend.url"
     * (scheme, host and port); without it each call keeps the address written in its code.
     */
    public static String server(String given) {
        // Returns given unchanged when the property is not set. With the property set to a base
        // address B, URL below becomes B followed by the restlet path.
        return System.getProperty("backend.url", given);
    }

    /**
     * Built once, when the class loads. Setting the property later does not change it, so it must
     * be rebuilt by hand. It ends in "?" so that callers append the query, such as
     * "script=...&deploy=1".
     */
    public static String URL = server("https://ACCOUNT_ID.restlets.api.netsuite.com") + "/app/site/hosting/restlet.nl?";

    /**
     * These are static for the whole process, so a value stays until a screen overwrites it.
     */
    public static String SCAN_RESULT = "";
    public static String REMARKS_LIST_DATA = "";
    public static List<String> list_search_select_part_id = new ArrayList<>();

    public static String CLICKED_ORDERNO_COMPLETED = "";
    public static String CLICKED_ORDERDATE_COMPLETED = "";
    public static String CLICKED_DOCUMENTNO_COMPLETED = "";
    public static String CLICKED_EQUIPMENTID_COMPLETED = "";
    public static String CLICKED_CUSTNAMEID_COMPLETED = "";

    public static void openActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void openActivityWithFinish(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show_snakbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    // The offline banner shows only while there is no connection.
    public static void chrck_connection(boolean isConnected, LinearLayout lin_netConnection) {
        lin_netConnection.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    public static boolean validateEmail(String email) {
        // The email must not be null, since the matcher throws on null input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static byte[] fun_getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but the output is still lossy and has no size
        // limit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
