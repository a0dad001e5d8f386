package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment whose subclasses build their dialog in {@link #onCreateDialog()}; one that lays
 * out its own view keeps the plain dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Dialog onCreateDialog() {
        return super.onCreateDialog(null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return onCreateDialog();
    }
}
