/*
 * Declares the chat input layout binding: an EditText, a rounded container and a background view,
 * plus a protected ChatListViewModel slot. The subclass observes three LiveData fields of that
 * view model and writes typed text back into one of them.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

public abstract class LayoutChatRealInputBinding extends ViewDataBinding {
  public final EditText etInput;

  public final RoundedRelativeLayout inputContainer;

  public final View inputBackground;

  /**
   * Assigned only through setViewModel. It may be null, and the subclass checks for that before
   * each read.
   */
  protected ChatListViewModel mViewModel;

  protected LayoutChatRealInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput, RoundedRelativeLayout inputContainer, View inputBackground) {
    // Reserves three observable slots in the base class. These are the indices 0, 1 and 2 that the
    // subclass passes to updateLiveDataRegistration and receives in onFieldChange.
    super(_bindingComponent, _root, 3);
    this.etInput = etInput;
    this.inputContainer = inputContainer;
    this.inputBackground = inputBackground;
  }

  /**
   * Implemented by the subclass, which both stores the view model and schedules a rebind.
   */
  public abstract void setViewModel(ChatListViewModel viewModel);
}
