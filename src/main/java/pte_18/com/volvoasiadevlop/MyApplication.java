package pte_18.com.volvoasiadevlop;

import android.app.Application;

/**
 * Holds the application instance and hands connectivity changes to the screen listening now.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so getInstance is set wherever the
        // screens call it.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Replaces any earlier listener; the screens shown here set themselves in onResume.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
