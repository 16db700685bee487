/*
 * Full-screen barcode scanner that opens the camera, reads one code and closes. The camera runs
 * only between onResume and onPause. handleResult vibrates, copies the decoded text into the
 * static Constants.SCAN_RESULT and finishes, so the screen that opened this one reads the code
 * from that field, not from an activity result.
 */
package pte_18.com.volvoasiadevlop;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import sharedpref.ReadPref;

import util.Constants;

/**
 * CAMERA is the request code sent with the camera permission request.
 */
public class Scanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {    static final Integer CAMERA = 0x5;
    Vibrator vibrator;
    String scan_caode = "";
    ReadPref readPref;
    public boolean one_time = true;
    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        readPref=new ReadPref(this);
        setContentView(mScannerView);                // Set the scanner view as the content view

        askForPermission(android.Manifest.permission.CAMERA, CAMERA);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        one_time = true;
        // Only warns when offline; the scan in this class makes no network call.
        if (!ConnectivityReceiver.isConnected()) {
            Toast.makeText(this, "Please turn on your internet connection", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        one_time = true;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera, so any code decoded once the camera runs has a
        // receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {
        // Vibrates for 100 ms as scan feedback. Only the decoded text is kept; the barcode format
        // is dropped.
        vibrator.vibrate(100);
        scan_caode = rawResult.getText();
        Constants.SCAN_RESULT = scan_caode;
        finish();
    }


    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(Scanner.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(Scanner.this, permission)) {

                ActivityCompat.requestPermissions(Scanner.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(Scanner.this, new String[]{permission}, requestCode);
            }
        }
    }
}
