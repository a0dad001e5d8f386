/*
 * Presents a recognized song as a card inside a dialog fragment. onCreateDialog reads the
 * serialized SongInfo from the "song" argument into a field and returns an inner RecognizeDialog,
 * whose onCreate fills in the cover, song name and singers from that field. Tapping the card or
 * the "check now" text opens the recognition result screen through ActivityLauncher and then
 * dismisses the fragment; the close icon only dismisses. The field is shared between fragment and
 * dialog and must be set before the dialog's onCreate reads it, which this call order ensures.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.DialogFragmentHelper;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.jvm.internal.Intrinsics;

public final class RecognizeDialogFragment extends BaseDialogFragment {
    public static final Companion companion = new Companion((byte) 0);
    private SongInfo song;

    /**
     * Static accessor used by the inner dialog and its listeners to read the song field.
     */
    public static final SongInfo getSong(RecognizeDialogFragment fragment) {
        return fragment.song;
    }

    @Override
    public final Dialog onCreateDialog() {
        Object songArgument;
        Bundle arguments = getArguments();
        if (arguments != null) {
            songArgument = arguments.getSerializable("song");
        } else {
            songArgument = null;
        }
        // A missing argument leaves song null; a non-SongInfo value fails this cast with
        // ClassCastException.
        song = (SongInfo) songArgument;
        return new RecognizeDialog(requireContext());
    }

    final class RecognizeDialog extends Dialog {

        public RecognizeDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_url_recognize);
            // Touches outside do not cancel, but the back key still can, since the dialog stays
            // cancelable by default.
            setCanceledOnTouchOutside(false);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            // With no activity or no song, the dialog keeps the bare layout and no click listeners
            // are attached, including the one for the close icon.
            if (getActivity() == null) {
                return;
            }
            if (getSong(RecognizeDialogFragment.this) == null) {
                return;
            }
            ImageView imageView = (ImageView) findViewById(R.id.iv_song_cover);
            FragmentActivity activityNonNull = getActivity();
            // checkNotNull throws a NullPointerException on null; the checks above keep these
            // re-reads non-null while the state is unchanged.
            Intrinsics.checkNotNull(activityNonNull);
            Activity activity = activityNonNull;
            SongInfo songInfo = getSong(RecognizeDialogFragment.this);
            Intrinsics.checkNotNull(songInfo);
            // Requests the mini cover size for the card image.
            ImageLoader.loadSongCover(imageView, activity, songInfo, CoverUtils.PictureSize.PIC_SIZE_MINI);
            TextView songNameView = (TextView) findViewById(R.id.tv_song_name);
            SongInfo songInfo2 = getSong(RecognizeDialogFragment.this);
            Intrinsics.checkNotNull(songInfo2);
            songNameView.setText(songInfo2.name());
            TextView textView = (TextView) findViewById(R.id.tv_artist_name);
            SongInfo songInfo3 = getSong(RecognizeDialogFragment.this);
            Intrinsics.checkNotNull(songInfo3);
            textView.setText(SongPlayKt.allSingersName(songInfo3.getSongInfo()));
            ((RoundedRelativeLayout) findViewById(R.id.layout_song_info)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    // The card and the "check now" text share this handler, so both lead to the
                    // same screen.
                    toRecognizeResult(RecognizeDialogFragment.RecognizeDialog.this);
                }

            });
            ((TextView) findViewById(R.id.tv_check_now)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {
                    toRecognizeResult(RecognizeDialogFragment.RecognizeDialog.this);
                }

            });
            ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Dismisses through the owning fragment rather than the dialog itself.
                    DialogFragmentHelper.safeDismiss(RecognizeDialogFragment.this);
                }

            });
        }

        // Opens the recognition result screen and closes this dialog.
        public static final void toRecognizeResult(RecognizeDialog dialog) {
            ActivityLauncher launcher = ActivityLauncher.INSTANCE;
            // The fragment must still be attached; a null activity makes checkNotNull throw before
            // anything launches.
            FragmentActivity act = dialog.getOuter().getActivity();
            Intrinsics.checkNotNull(act);
            launcher.openRecognizeResult(act);
            // Runs after the launch, so a launch that throws leaves the dialog open.
            DialogFragmentHelper.safeDismiss(dialog.getOuter());
        }

        /**
         * Returns the enclosing fragment so the static helper can reach it from a dialog
         * reference.
         */
        private final RecognizeDialogFragment getOuter() {
            return RecognizeDialogFragment.this;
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
