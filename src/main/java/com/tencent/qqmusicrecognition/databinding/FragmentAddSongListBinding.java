/*
 * Inflates the add-song list layout and keeps a typed reference to its single RecyclerView, found
 * under the rv id.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqmusicrecognition.R;

public final class FragmentAddSongListBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    private FragmentAddSongListBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static FragmentAddSongListBinding inflate(LayoutInflater inflater) {
        // Inflated detached with no parent, so the caller is responsible for adding the root to a
        // container.
        View view = inflater.inflate(R.layout.fragment_add_song_list, null, false);
        RecyclerView recyclerView = view.<RecyclerView>findViewById(R.id.rv);
        if (recyclerView != null)
            return new FragmentAddSongListBinding((ConstraintLayout)view, recyclerView); 
        // Reached only when no view has the rv id; the message reports rv, the id name, not the
        // field name recyclerView.
        throw new NullPointerException("Missing required view with ID: ".concat("rv"));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
