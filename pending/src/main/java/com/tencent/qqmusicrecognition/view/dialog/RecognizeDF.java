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
import com.tencent.qqmusicrecognition.extensions.ContextHelper;
import com.tencent.qqmusicrecognition.extensions.DialogHelper;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.modular.song.image.PicConfig;
import com.tencent.qqmusicrecognition.modular.song.info.SongUtil;
import com.tencent.qqmusicrecognition.util.player.PlayerManager;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import e.g.b.l;
import e.m_2;

import java.io.Serializable;
import java.util.HashMap;

@m_2(aeq = {1, 1, 16}, aer = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \t2\u00020\u0001:\u0002\t\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", aes = {"Lcom/tencent/qqmusicrecognition/view/dialog/RecognizeDF;", "Lcom/tencent/qqmusicrecognition/view/dialog/BaseDialogFragment;", "()V", "song", "Lcom/tencent/component/song/SongInfo;", "onCreateDialog", "Landroid/app/Dialog;", "savedInstanceState", "Landroid/os/Bundle;", "Companion", "RecognizeDialog", "app_release"})
public final class RecognizeDF extends BaseDialogFragment {
    public static final Companion Companion = new Companion((byte) 0);
    private HashMap _$_findViewCache;
    private SongInfo song;

    @Override
    public final void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    // Creates the dialog for the song passed in the arguments.
    @Override
    public final Dialog aQ() {
        Serializable serializable;
        Bundle arguments = getArguments();
        if (arguments != null) {
            serializable = arguments.getSerializable("song");
        } else {
            serializable = null;
        }
        this.song = (SongInfo) serializable;
        return new RecognizeDialog(ContextHelper.requireContext(this));
    }

    @m_2(aeq = {1, 1, 16}, aer = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0082\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0002\u00a8\u0006\n", aes = {"Lcom/tencent/qqmusicrecognition/view/dialog/RecognizeDF$RecognizeDialog;", "Landroid/app/Dialog;", "context", "Landroid/content/Context;", "(Lcom/tencent/qqmusicrecognition/view/dialog/RecognizeDF;Landroid/content/Context;)V", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "toPlayer", "app_release"})
    final class RecognizeDialog extends Dialog {
        public RecognizeDialog(Context context) {
            super(context);
            l.h(context, "context");
        }

        @Override
        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            requestWindowFeature(1);
            setContentView(R.layout.dialog_url_recognize);
            setCanceledOnTouchOutside(false);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (RecognizeDF.this.getActivity() != null) {
                SongInfo songInfo = RecognizeDF.this.song;
                if (songInfo != null) {
                    ImageView imageView = (ImageView) findViewById(R.id.iv_song_cover);
                    l.g(imageView, "iv_song_cover");
                    FragmentActivity activity = RecognizeDF.this.getActivity();
                    if (activity == null) {
                        l.aeT();
                    }
                    l.g(activity, "activity!!");
                    SongInfo songInfo2 = RecognizeDF.this.song;
                    if (songInfo2 == null) {
                        l.aeT();
                    }
                    ImageLoader.loadSongCover(imageView, (Activity) activity, songInfo2, PicConfig.PicSize.PIC_SIZE_MINI, false, null, null, 56);
                    TextView textView = (TextView) findViewById(R.id.tv_song_name);
                    l.g(textView, "tv_song_name");
                    SongInfo songInfo3 = RecognizeDF.this.song;
                    if (songInfo3 == null) {
                        l.aeT();
                    }
                    textView.setText(songInfo3.name());
                    TextView textView2 = (TextView) findViewById(R.id.tv_artist_name);
                    l.g(textView2, "tv_artist_name");
                    SongInfo songInfo4 = RecognizeDF.this.song;
                    if (songInfo4 == null) {
                        l.aeT();
                    }
                    textView2.setText(SongUtil.getArtistName(songInfo4));
                    ((RoundedRelativeLayout) findViewById(R.id.layout_song_info)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            RecognizeDialog.openPlayer(RecognizeDialog.this);
                        }
                    });
                    ((TextView) findViewById(R.id.tv_check_now)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            RecognizeDialog.openPlayer(RecognizeDialog.this);
                        }
                    });
                    ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            DialogHelper.dismiss(RecognizeDF.this);
                        }
                    });
                }
            }
        }

        // Opens the player with the recognized song and closes the dialog.
        public static final void openPlayer(RecognizeDialog recognizeDialog) {
            PlayerManager playerManager = PlayerManager.INSTANCE;
            FragmentActivity activity = recognizeDialog.outerFragment().getActivity();
            if (activity == null) {
                l.aeT();
            }
            l.g(activity, "activity!!");
            SongInfo songInfo = recognizeDialog.outerFragment().song;
            if (songInfo == null) {
                l.aeT();
            }
            PlayerManager.playSongs((Context) activity, e.a.l.bA(songInfo));
            DialogHelper.dismiss(recognizeDialog.outerFragment());
        }

        private RecognizeDF outerFragment() {
            return RecognizeDF.this;
        }
    }

    @m_2(aeq = {1, 1, 16}, aer = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tR\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", aes = {"Lcom/tencent/qqmusicrecognition/view/dialog/RecognizeDF$Companion;", "", "()V", "KEY_SONG", "", "TAG", "newInstance", "Lcom/tencent/qqmusicrecognition/view/dialog/RecognizeDF;", "song", "Lcom/tencent/component/song/SongInfo;", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
