/*
 * Declares the single avatar image field of a user list row; the row binds no data, so the
 * superclass gets 0 observable slots.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.CircleImageView;

public abstract class ItemListenUserListBinding extends ViewDataBinding {

    public final CircleImageView ivUser;

    protected ItemListenUserListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView ivUser
            ) {
        super( _bindingComponent, _root, 0);
        this.ivUser = ivUser;
    }
}
