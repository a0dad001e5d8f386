/*
 * Abstract base of the chat list screen binding. It holds typed references to the input area, the
 * chat image, the chat container, the unread badge container, the message RecyclerView and the
 * unread text, plus the ChatListViewModel that the subclass binds. The subclass finds the views,
 * passes them in, and implements setViewModel.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class FragmentChatListBinding extends ViewDataBinding {

    public final ConstraintLayout mInputContainer;

    public final ImageView mChatImage;

    public final RelativeLayout mChatContainer;

    public final RoundedRelativeLayout mUnreadContainer;

    public final RecyclerView mChatRecycler;

    public final TextView mUnreadText;

    /**
     * Set through the subclass's setViewModel and may be null. The subclass reads
     * realContainerVisible from it during each binding pass.
     */
    protected ChatListViewModel mViewModel;

    protected FragmentChatListBinding(Object bindingComponent, View root, int localFieldCount,
                                      ConstraintLayout inputContainer,  // cl_chat_input
                                      ImageView chatImage,
                                      RelativeLayout chatContainer,
                                      RoundedRelativeLayout unReadContainer, // rl_unread_container
                                      RecyclerView chatRecycler, // rv_chat_list
                                      TextView unReadText // tv_unread
    ) {
        // The value passed as localFieldCount is not used. super always gets 1, one slot for the single observed
        // LiveData.
        super(bindingComponent, root, 1);
        this.mInputContainer = inputContainer;
        this.mChatImage = chatImage;
        this.mChatContainer = chatContainer;
        this.mUnreadContainer = unReadContainer;
        this.mChatRecycler = chatRecycler;
        this.mUnreadText = unReadText;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind. setVariable with the
     * layout's view model id also ends here.
     */
    public abstract void setViewModel(ChatListViewModel chatListViewModel);
}
