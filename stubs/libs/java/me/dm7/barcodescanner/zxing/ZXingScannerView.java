/*
 * Stand-in for ZXingScannerView of the "barcodescanner" Android library (me.dm7.barcodescanner),
 * which no registry here serves. Only the members the app calls. There is no camera: while the
 * "camera" is started, a decoded result handed in through onDecoded goes to the result handler,
 * as a real camera decode would.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        // Opens no camera in this stub; results arrive only through onDecoded.
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /**
     * Hands a decoded barcode to the handler, as the camera does for each decode while started.
     */
    public void onDecoded(Result rawResult) {
        if (cameraStarted && resultHandler != null) {
            resultHandler.handleResult(rawResult);
        }
    }
}
