/*
 * Shows a sign-in form, checks the email and password as they are typed, and on a button press
 * sends them through a background task whose reply comes back to webResult. A non-empty reply is
 * parsed as JSON, and the advisor's name and id, the credentials, the login time and a logged-in
 * flag go to preferences before Home opens and this screen finishes. If that flag is already
 * stored, onCreate goes straight to Home. Connectivity changes show or hide a banner, and the
 * banner's visibility decides which warning an empty reply produces. The email is saved before
 * each request and filled in on the next visit.
 */
package pte_18.com.volvoasiadevlop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bgtask.BackgroundTaskNoDilog;
import bgtask.BackgroundTaskResult;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

import sharedpref.ReadPref;
import sharedpref.ReadPrefForLocatioon;
import sharedpref.SavePref;
import sharedpref.SavePrefForLocation;

import util.Constants;

//Login Screen Class
public class Login extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private TextInputLayout input_layout_email, input_layout_password;
    private EditText edit_eamil, edit_pass;
    private LoadingButton btn_login;
    /**
     * Set only by validateEmail and validatePassword; both start false, so the login button does
     * nothing until each field has passed its check.
     */
    boolean email_valid = false, pass_valid = false;
    /**
     * Copies of the submitted credentials taken in funCall_Api; parse saves these copies, not the
     * live field text.
     */
    String email = "";
    String pass = "";
    Vibrator vibrator;
    SavePref savePref;
    ReadPref readPref;
    SavePrefForLocation savePrefForLocation;
    ReadPrefForLocatioon readPrefForLocatioon;
    RelativeLayout relative;
    SweetAlertDialog sweetAlertDialog;
    LinearLayout lin_netConnection;
    /**
     * True for two seconds after a first back press; see onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;

    //On Create
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        savePref = new SavePref(Login.this);
        readPref = new ReadPref(Login.this);
        readPrefForLocatioon=new ReadPrefForLocatioon(Login.this);
        savePrefForLocation=new SavePrefForLocation(Login.this);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        input_layout_email = (TextInputLayout) findViewById(R.id.input_layout_email);
        input_layout_password = (TextInputLayout) findViewById(R.id.input_layout_password);
        edit_eamil = (EditText) findViewById(R.id.edit_eamil);
        edit_pass = (EditText) findViewById(R.id.edit_pass);
        btn_login = (LoadingButton) findViewById(R.id.btn_login);
        relative = (RelativeLayout) findViewById(R.id.relative);
        // The watchers are attached before the stored email is filled in below, so that setText
        // runs validateEmail and can mark the email valid.
        edit_eamil.addTextChangedListener(new MyTextWatcher(edit_eamil));
        edit_pass.addTextChangedListener(new MyTextWatcher(edit_pass));
        lin_netConnection = (LinearLayout) findViewById(R.id.lin_netConnection);
        // Sets the no-connection banner from the current state; webResult later reads the banner's
        // visibility.
        boolean isConnected = ConnectivityReceiver.isConnected();
        Constants.chrck_connection(isConnected, lin_netConnection);
        // An empty stored email means none was saved, so the field stays blank.
        if(!readPrefForLocatioon.getLastEmailId().equalsIgnoreCase(""))
        {
            edit_eamil.setText(readPrefForLocatioon.getLastEmailId());
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Vibrates on every press, even when the request is not sent.
                vibrator.vibrate(50);
                // Both flags must be true; otherwise the press gives only the vibration.
                if (email_valid && pass_valid) {
                    btn_login.startLoading();
                    funCall_Api();
                }
            }
        });
        // The flag saved by parse skips the form on later launches.
        if (readPref.getLoginToken()) {
            Constants.openActivityWithFinish(Login.this, Home.class);
        }
    }

    //validate Email
    private boolean validateEmail() {
        // Trimming first means input of only spaces counts as empty. On failure the error shows
        // and focus returns to the field; on success the error area is removed.
        String email = edit_eamil.getText().toString().trim();
        if (email.isEmpty() || !Constants.validateEmail(email)) {
            input_layout_email.setError("Please enter correct email id");
            email_valid = false;
            requestFocus(edit_eamil);
            return false;
        } else {
            email_valid = true;
            input_layout_email.setErrorEnabled(false);
        }
        return true;
    }

    //Validate Password
    private boolean validatePassword() {
        // Only emptiness after trimming is checked; funCall_Api sends the password untrimmed.
        if (edit_pass.getText().toString().trim().isEmpty()) {
            input_layout_password.setError("Please enter Password");
            pass_valid = false;
            requestFocus(edit_pass);
            return false;
        } else {
            pass_valid = true;
            input_layout_password.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //TexrChange Listener
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // One watcher class serves both fields; the id of the view it was built with picks
            // which check runs after each edit.
            switch (view.getId()) {
                case R.id.edit_eamil:
                    validateEmail();
                    break;
                case R.id.edit_pass:
                    validatePassword();
                    break;
            }
        }
    }

    //Login Web API Call
    private void funCall_Api() {

        email = edit_eamil.getText().toString().trim();
        pass = edit_pass.getText().toString();
        // The email is saved before the outcome is known, so a failed attempt still fills it in
        // next time.
        savePrefForLocation.saveLastEmailId(email);
        // The endpoint query is appended to the base URL from Constants; the reply is handed to
        // webResult.
        new BackgroundTaskNoDilog(Constants.URL + "script=553&deploy=1", Login.this, email, pass, webResult).execute();
    }

    //Get Data Login Web Api Call
    BackgroundTaskResult webResult = new BackgroundTaskResult() {
        @Override
        public void webResult(String result) {
            // Any non-empty reply goes to parse, and the spinner stops in both branches. An empty
            // reply is a failure: a visible banner blames the network, otherwise the credentials.
            if (!result.equalsIgnoreCase("")) {
                btn_login.cancelLoading();
                parse(result);
            } else {
                btn_login.cancelLoading();
                if (lin_netConnection.getVisibility() == View.VISIBLE) {
                    alert("Please Check Your Internet Connection");
                } else {
                    alert("Please Enter Correct Email/Password");
                }

            }
        }
    };

    //Parsing Data from Web API
    private void parse(String res) {
        try {
            // A reply that is not a JSON object throws here and goes to the catch; missing keys do
            // not throw, because optString returns an empty string.
            JSONObject jobj = new JSONObject(res);
            Calendar c = Calendar.getInstance();
            // Year-month-day with a 12-hour clock and an AM/PM marker, stored as text.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            String formattedDate = df.format(c.getTime());
            savePref.saveLoginTime(formattedDate);
            savePref.saveCustomerName(jobj.optString("SalesAdvisorName"));
            savePref.saveCustomerId(jobj.optString("SalesAdvisorId"));
            savePref.saveCustomerEmail(email);
            savePref.saveCustomerPass(pass);
            // Saved last, just before navigation; onCreate reads it to skip this screen.
            savePref.saveLoginToken(true);
            Constants.openActivityWithFinish(Login.this, Home.class);
        } catch (Exception t) {
            btn_login.cancelLoading();
            alert(getResources().getString(R.string.please_try_again));
            t.printStackTrace();
        }


    }

    //show warning Dilog
    private void alert(String msg) {
        // A new dialog is built on each call and kept in the field. The confirm button is looked
        // up and recoloured after show(), and a tap outside also closes the dialog.
        sweetAlertDialog = new SweetAlertDialog(Login.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Warning")
                .setContentText(msg)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
        Button btn_cnfrm = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
        btn_cnfrm.setBackgroundColor(ContextCompat.getColor(Login.this, R.color.app_theme_color));
        sweetAlertDialog.setCanceledOnTouchOutside(true);
    }

    //Calling Internet Connection Statues
    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);

    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Runs through the listener registered in onResume, keeping the banner, and so webResult's
        // network check, up to date.
        Constants.chrck_connection(isConnected, lin_netConnection);

    }
    //Simple Double Click Back exit app
    @Override
    public void onBackPressed() {
        // A second press within the two-second window ends the process.
        if (doubleBackToExitPressedOnce) {
            System.exit(0);
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Constants.showToast(this, "Please click BACK again to exit");
        // After 2000 ms the flag resets, so presses further apart only show the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
