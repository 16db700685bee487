package bgtask;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The same GET as BackgroundTaskNoDilog, with a modal "Please wait.." dialog until the answer
 * arrives.
 */
public class BackgroundTask extends BackgroundTaskNoDilog {

    ProgressDialog dialog;

    public BackgroundTask(String url, Context context, String email, String password, BackgroundTaskResult webResult) {
        super(url, context, email, password, webResult);
    }

    @Override
    protected void onPreExecute() {
        // Built in onPreExecute on the main thread, before doInBackground starts, so onPostExecute
        // always has a dialog to dismiss.
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        // Dismissed before the caller's callback runs.
        dialog.dismiss();
        super.onPostExecute(result);
    }
}
