/*
 * Builds a two-button confirmation dialog for a dialog fragment, taking an optional title and
 * message from the "title" and "message" arguments. The button labels are swapped: the cancel slot
 * reads "okay" and runs the public confirm callback, while the ok slot reads "cancel" and
 * dismisses the fragment. Missing arguments leave the title hidden and the builder's message
 * untouched.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MusicDialogFragment extends BaseDialogFragment {
    public static final Companion companion = new Companion((byte) 0);
    // Invoked when the "okay" button is pressed.
    public Function0<Unit> confirm;

    /**
     * Static accessor the anonymous click listener uses to read the field.
     */
    public static final Function0 getConfirm(MusicDialogFragment fragment) {
        return fragment.confirm;
    }

    @Override
    public final Dialog onCreateDialog() {
        String title;
        Bundle arguments = getArguments();
        String message = null;
        if (arguments != null) {
            title = arguments.getString("title");
        } else {
            title = null;
        }
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            message = arguments2.getString("message");
        }
        AppDialog.Builder builder = new AppDialog.Builder(getActivity())
                .setCancelButton(R.string.okay, new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        // The field is read at click time, so confirm may be assigned after the
                        // dialog is built; if it is null, the click does nothing here.
                        Function0 confirm = getConfirm(MusicDialogFragment.this);
                        if (confirm != null) {
                            confirm.invoke();
                        }
                    }

                });
        builder.messageCentered = true;
        // okTextColor styles the slot labelled "cancel", and cancelTextColor the one labelled
        // "okay".
        builder.okTextColor = AppResources.getColor(R.color.black);
        builder.cancelTextColor = AppResources.getColor(R.color.common_dialog_button_text_color);
        AppDialog.Builder okButton2 = builder.setOkButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                MusicDialogFragment.this.dismiss();
            }

        });
        // Only null hides the title; an empty string still shows an empty title.
        if (title == null) {
            okButton2.showTitle = false;
        } else {
            okButton2.showTitle = true;
            okButton2.mTitle = title;
        }
        if (message != null) {
            okButton2.setMessage(message);
        }
        AppDialog create = okButton2.create();
        return create;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

    }

}
