package pte_18.com.volvoasiadevlop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows a waiting state while its request runs: startLoading disables it and shows
 * "Please wait", cancelLoading brings back its own text and enables it again.
 */
public class LoadingButton extends Button {

    CharSequence normalText = "";

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Text is saved only while enabled, so a second startLoading keeps the original text
        // rather than "Please wait".
        if (isEnabled()) {
            normalText = getText();
        }
        setEnabled(false);
        setText("Please wait");
    }

    public void cancelLoading() {
        setText(normalText);
        setEnabled(true);
    }
}
