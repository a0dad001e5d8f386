/*
 * Shared click listener that does nothing; SettingsActivity passes it as the confirm action of the
 * successful log upload dialog.
 */
package com.tencent.qqmusicrecognition.view.settings;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View it) {
    }
}
