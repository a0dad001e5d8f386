/*
 * The Builder collects a message and a cancel flag; create then builds the content in code, a
 * centred vertical layout with a spinner above the message text.
 */
package com.tencent.aisee.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog with a message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Cancelable by default, so the back key dismisses the dialog unless setCancelable(false)
         * is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Sixteen density-independent pixels turned into pixels, e.g. 48 px at density 3.0.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            TextView messageView = new TextView(context);
            messageView.setText(message);
            layout.addView(messageView);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Taps outside never close it, even when it is cancelable.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
