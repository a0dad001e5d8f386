/*
 * Shows a blocking progress dialog with an optional message. LoadingDialog builds an untitled,
 * centered window with a transparent background from a layout, hides the text when the message is
 * empty, and forwards cancellation to a caller-supplied callback. Companion.show constructs one,
 * shows it at once and returns it so the caller can dismiss it later. Dismissal failures are
 * logged rather than thrown.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Loading {
    public static final Companion companion = new Companion((byte) 0);

    public static final class LoadingDialog extends Dialog {
        public static final Companion companion = new Companion((byte) 0);
        private final String word;

        // Ignores the given flag and mask; the dialog is always cancelable.
        public LoadingDialog(Context context, String message, Function0 onCancel, boolean cancelable, int mask) {
            this(context, message, onCancel, true);
        }

        /**
         * On cancel, onCancel is always invoked, so it must be non-null.
         */
        public LoadingDialog(Context context, String message, final Function0<Unit> onCancel, boolean cancelable) {
            // The listener is handed to the Dialog constructor, so each cancel of this dialog runs
            // the callback; a plain dismiss does not count as a cancel.
            super(context, cancelable, new DialogInterface.OnCancelListener() {

                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    onCancel.invoke();
                }

            });
            // Kept for onCreate, which calls length() on it, so the message must be non-null.
            word = message;
        }

        @Override
        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // The no-title feature must be requested before setContentView, or the framework
            // rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.loading_dialog);
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
            }
            Window window2 = getWindow();
            if (window2 != null) {
                window2.setBackgroundDrawableResource(android.R.color.transparent);
            }
            TextView textView = (TextView) findViewById(R.id.loading_message);
            // A message of length 0 sets isEmpty; any longer text is written into the view.
            boolean isEmpty = word.length() == 0;
            // Without a message the text view is hidden.
            if (isEmpty) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setText(word);
        }

        @Override
        public final void dismiss() {
            try {
                // Any Throwable from the framework dismiss is logged, so callers never see it.
                super.dismiss();
            } catch (Throwable th) {
                Logger.Companion.e("LoadingDialog", "[dismiss] exception: ", th);
            }
        }

        public static final class Companion {

            private Companion() {
            }

            public Companion(byte marker) {
                this();
            }

        }

    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Unlike the five-argument constructor, this path passes the cancelable flag through
         * unchanged.
         */
        public static Dialog show(Context context, String message, Function0<Unit> onCancel, boolean cancelable) {
            Dialog loadingDialog = new LoadingDialog(context, message, onCancel, cancelable);
            loadingDialog.show();
            return loadingDialog;
        }

    }

}
