/*
 * Dialog with a title, a message and two buttons. Their texts and the callback are held in fields
 * and copied into the views only when setup runs, so callers set everything, call setup, then
 * show. Tapping a button runs the matching callback method and then dismisses the dialog.
 */
package com.valrobex.util;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrobex.smartdictionary.R;

public class NotifyDialog extends Dialog {

    private Callbacks mCallback;

    private String title;
    private String message;
    private String not_now;
    private String accept;

    private TextView txt_title;
    private TextView txt_message;

    private Button btn_create;
    private Button btn_not_now;


    public NotifyDialog(Context context) {
        super(context);

        // The no-title feature has to be requested before setContentView, otherwise the window
        // rejects it; the width is stretched to fill the screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_material);

        txt_title = (TextView) findViewById(R.id.txt_notify_title);
        txt_message = (TextView) findViewById(R.id.txt_message);

        btn_create = (Button) findViewById(R.id.btn_create);
        btn_not_now = (Button) findViewById(R.id.btn_not_now);

    }

    /**
     * An unset title or message keeps the layout's text. With no "not now" text that button is
     * hidden but still takes its space, and without a callback neither button gets a click handler
     * here.
     */
    public void setup() {
        if (getTitle() != null) txt_title.setText(getTitle());
        if (getMessage() != null) txt_message.setText(getMessage());

        if (not_now != null) btn_not_now.setText(not_now);
        else btn_not_now.setVisibility(View.INVISIBLE);

        if (accept != null) btn_create.setText(accept);

        if (mCallback != null) {

            btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.yes();
                    dismiss();
                }
            });

            btn_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.no();
                    dismiss();
                }
            });

        }


    }

    /**
     * yes is tied to the accept button and no to the not-now button.
     */
    public interface Callbacks {
        public void yes();

        public void no();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNot(String not_now) {
        this.not_now = not_now;
    }

    public void setYes(String create) {
        accept = create;
    }

    public void setCallbackListener(Callbacks callbackListener) {
        this.mCallback = callbackListener;
    }
}
