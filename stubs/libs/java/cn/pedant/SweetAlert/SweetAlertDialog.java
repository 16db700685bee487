/*
 * Stand-in for the SweetAlertDialog class of the "sweet-alert-dialog" Android library
 * (cn.pedant.SweetAlert), which no registry here serves. Only the members the app calls.
 * A plain working Dialog: a coloured strip for the alert type, a title, a content text and
 * confirm / cancel buttons, built in code. The buttons and the content text carry the ids the
 * app looks up (R.id.confirm_button, R.id.cancel_button, R.id.content_text), which the app's
 * resources declare.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a working alert dialog entirely in code, with a coloured strip for the alert type, a
 * title, content text and two buttons; each button calls the listener set for it or, if none is
 * set, dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog {

    public static final int WARNING_TYPE = 3;
    public static final int SUCCESS_TYPE = 2;

    private final View typeStrip;
    private final TextView titleText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        typeStrip = new View(context);
        root.addView(typeStrip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (6 * dp)));

        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(20);
        titleText.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(titleText);

        contentText = new TextView(context);
        contentText.setTextColor(Color.DKGRAY);
        contentText.setId(id(context, "content_text"));
        root.addView(contentText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setId(id(context, "cancel_button"));
        cancelButton.setText("Cancel");
        cancelButton.setVisibility(View.GONE);
        confirmButton = new Button(context);
        confirmButton.setId(id(context, "confirm_button"));
        confirmButton.setText("OK");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });

        setContentView(root);
        changeAlertType(alertType);
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Orange strip for a warning, green for a success.
     */
    public void changeAlertType(int alertType) {
        typeStrip.setBackgroundColor(alertType == SUCCESS_TYPE ? Color.parseColor("#2E7D32") : Color.parseColor("#EF6C00"));
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Giving the cancel button a text also shows it.
     */
    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * In this stub the dialog dismisses at once, unlike the library, whose dismissWithAnimation
     * plays a closing animation before dismissing.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
