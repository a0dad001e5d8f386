/*
 * Fills FragmentChatListBinding from the inflated layout and keeps the visibility of the chat
 * image and chat container in step with the view model's realContainerVisible LiveData. Setting
 * the view model, or a change in that LiveData, sets a dirty bit and requests a rebind.
 * executeBindings then re-reads the flag and applies it to both views. The recycler, unread badge,
 * unread text and input area are only located by id here and get no bindings.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters;
import com.tencent.qqmusicrecognition.BR;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public class FragmentChatListBindingImpl extends FragmentChatListBinding {

    // include进来的子布局，没有则为null
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // view id 到 bindings 数组下标的映射
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        //key是view的id，value是该view在bindings数组中的下标
        sViewsWithIds.put(R.id.rv_chat_list, 3);// 聊天列表
        sViewsWithIds.put(R.id.rl_unread_container, 4);// 未读消息提示
        sViewsWithIds.put(R.id.tv_unread, 5);
        sViewsWithIds.put(R.id.cl_chat_input, 6); // 输入区域
    }

    // 根布局ConstraintLayout
    private final ConstraintLayout mRootLayout;
    /**
     * Dirty bits: 1 means realContainerVisible changed, 2 means the view model was set, and 4
     * means a full invalidation.
     */
    private long mDirtyFlags = -1;

    public FragmentChatListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are seven slots. Indices 3 to 6 come from the id table, while the root, the chat
        // container and the chat image (indices 0, 1 and 2) are found through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentChatListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[6]// 输入区域
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
                , (RoundedRelativeLayout) bindings[4] // 有未读消息提示的layout
                , (RecyclerView) bindings[3] // 聊天列表RecyclerView
                , (TextView) bindings[5] // 未读提示文字
        );

        // The binding tags were only needed to locate these views and are cleared once they are
        // mapped.
        mChatImage.setTag(null);
        mRootLayout = (ConstraintLayout) bindings[0];// 根布局
        mRootLayout.setTag(null);
        mChatContainer.setTag(null);
        setRootTag(root);

        // Forces the first pass, which registers the LiveData observer and sets the initial
        // visibility.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // This layout names its variable BR.vm, so a call with any other id, such as BR.viewmodel,
        // returns false.
        if (BR.vm == variableId) {
            setViewModel((ChatListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }


    @Override
    public final void setViewModel(ChatListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    // 被观察的LiveData变化时标记对应的脏位
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:// viewModel.realContainerVisible
                return onChangeViewModelUnread(fieldId);
            default:
                return false;
        }
    }


    /**
     * A fieldId of 0 reports a whole-value change of the LiveData in slot 0 and sets bit 1.
     */
    private boolean onChangeViewModelUnread(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass is kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ChatListViewModel viewModel = this.mViewModel;
        // The default is false, and safeUnbox also gives false for a null view model or null
        // value, so both views get the hidden state in those cases.
        boolean visible = false;
        long changed = dirtyFlags & 7L;
        if (changed != 0L) {
            MutableLiveData<Boolean> viewModelVisible = viewModel != null ? viewModel.realContainerVisible : null;
            // Registering null for a missing view model removes the observer from a previous
            // model's LiveData.
            updateLiveDataRegistration(0, viewModelVisible);
            visible = ViewDataBinding.safeUnbox(viewModelVisible != null ? viewModelVisible.getValue() : null);
        }
        if (changed != 0L) {
            // The same flag goes to both views, with the two remaining adapter arguments left
            // null.
            LayoutBindingAdapters.setVisible(this.mChatImage, visible, null, null);
            LayoutBindingAdapters.setVisible(this.mChatContainer, visible, null, null);
        }
    }
}
