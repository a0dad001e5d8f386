/*
 * Abstract base of the listen detail screen binding. It only holds typed references to three
 * buttons, the chat container frame and two text views, and has no variables or observed data.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

// 自定义binding类继承ViewDataBinding(主要负责持有View节点)
public abstract class FragmentListenDetailBinding extends ViewDataBinding {

    public final Button btnAdd;

    public final Button btnInvite;

    public final Button btnUp;

    public final FrameLayout flChatContainer;

    public final TextView tvInvite;

    public final TextView tvTitle;

    // 实现binding类的部分构造函数
    protected FragmentListenDetailBinding(Object bindingComponent, View root, int localFieldCount
            , Button btn1
            , Button btn2
            , Button btn3
            , FrameLayout flContainer
            , TextView tvInvite
            , TextView tvTitle) {
        // No observer slots are needed. btn1, btn2 and btn3 land in btnAdd, btnInvite and btnUp in
        // that order, so callers must pass the buttons in that order.
        super(bindingComponent, root, 0);
        this.btnAdd = btn1;
        this.btnInvite = btn2;
        this.btnUp = btn3;
        this.flChatContainer = flContainer;
        this.tvInvite = tvInvite;
        this.tvTitle = tvTitle;
    }

}
