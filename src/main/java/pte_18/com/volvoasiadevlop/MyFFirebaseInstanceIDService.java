/*
 * A Firebase instance-ID service whose onTokenRefresh fetches the current token and logs that it
 * was refreshed; the token is neither stored nor passed on.
 */
package pte_18.com.volvoasiadevlop;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

//Get Token Listener
public class MyFFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    private Context mContext;


    public  MyFFirebaseInstanceIDService(){

    }
    /**
     * Keeps the given context; the no-argument constructor leaves mContext null.
     */
    public MyFFirebaseInstanceIDService(Context p_context) {

        mContext = p_context;
    }

    @Override
    public void onTokenRefresh() {
        // The returned token is discarded; only the log line records the refresh.
        FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG,"FCM   msg Token refreshed");
    }

    private void callUpdateTokenWS(String uniqueID)
    {
    }
}
