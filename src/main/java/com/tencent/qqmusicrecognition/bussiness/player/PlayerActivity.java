package com.tencent.qqmusicrecognition.bussiness.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.portal.annotation.Destination;
import com.tencent.qqmusicrecognition.R;

import java.util.HashMap;

/**
 * The play page: lays out {@link #layoutResId()}, reads its intent and shows the play page's
 * fragment ({@link PlayerFragment}) in the layout's root; the back key goes to the fragment.
 */
@Destination(description = "播放页", launcher = "activity", url = "portal://qqmusicrecognition/play")
public class PlayerActivity extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public int layoutResId() {
        return R.layout.activity_player;
    }

    /** The intent's extras stay on the intent, where the fragment reads them. */
    public void parseBundle(@Nullable Intent intent) {
    }

    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.layout_root) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_root, new PlayerFragment()).commitNow();
        }
    }

    /** Where the lyrics start (ms) when the page opens: 0 unless the opener gives one. */
    public long targetLyricOffset() {
        return 0L;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId());
        parseBundle(getIntent());
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseBundle(intent);
    }

    @Override
    public void onBackPressed() {
        PlayerFragment fragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.layout_root);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
