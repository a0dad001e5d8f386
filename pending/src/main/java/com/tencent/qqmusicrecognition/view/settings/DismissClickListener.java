/*
 * Shared click listener that does nothing; SettingsActivity passes it as the confirm action of the
 * failed log upload dialog.
 */
package com.tencent.qqmusicrecognition.view.settings;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(View it) {
    }
}
