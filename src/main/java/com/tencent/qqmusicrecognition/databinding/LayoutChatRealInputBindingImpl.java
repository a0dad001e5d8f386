/*
 * Keeps the chat input views and a ChatListViewModel in sync in both directions. setViewModel and
 * LiveData change callbacks set bits in mDirtyFlags and request a rebind. executeBindings then
 * copies and clears the bits, re-reads only the LiveData values whose bits are set, and pushes
 * them to the views. Text typed into etInput flows back through a TextWatcher into inputContent.
 * Five bits are used: three for the LiveData fields, one for the view model and one for a full
 * refresh. The full-refresh bit is also the only trigger for installing the watcher.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ListenerUtil;

import com.tencent.qqmusicrecognition.BR;

public class LayoutChatRealInputBindingImpl extends LayoutChatRealInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null because every bound view carries a binding tag in the layout. mapBindings
        // locates the views by those tags instead of by id.
        sViewsWithIds = null;
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Runs on each text change that the watcher reports. It copies the EditText contents into
     * viewModel.inputContent, and does nothing when the view model or that LiveData is null.
     */
    private InverseBindingListener inputChangedListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Inverse of viewModel.inputContent.getValue()
            //         is viewModel.inputContent.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = etInput.getText().toString();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.inputContent != null
            boolean viewModelInputContentJavaLangObjectNull = false;
            // viewModel.inputContent
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInputContent = null;
            // viewModel
            com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelInputContent = viewModel.inputContent;
                viewModelInputContentJavaLangObjectNull = (viewModelInputContent) != (null);
                if (viewModelInputContentJavaLangObjectNull) {
                    // The new value makes inputContent notify its observer, which sets bit 0x1 and
                    // rebinds etInput. TextViewBindingAdapter.setText skips equal text, so the
                    // round trip does not reset the field or loop.
                    viewModelInputContent.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public LayoutChatRealInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 plus the three tagged views at slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutChatRealInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[3]
            , (com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout) bindings[2]
            , (android.view.View) bindings[1]
            );
        // Clears the binding tags used during mapping, so a later pass over this tree does not
        // take these views as unbound.
        this.etInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputContainer.setTag(null);
        this.inputBackground.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit 0x10. The first pass therefore runs every view update and
        // installs the text watcher.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit. It is a member of the 0x19, 0x1a and 0x1c masks,
                // and the only bit that reinstalls the watcher.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.vm and routes the value through setViewModel, so the dirty bit
        // and rebind request are also applied.
        if (BR.vm == variableId) {
            setViewModel((com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel ViewModel) {
        // The field is assigned before the bit is set, so the scheduled pass reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in all three LiveData masks. A new model makes every field be re-read and
            // re-registered, but 0x8 & 0x10 is 0, so the watcher stays as it was.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of BR.vm that this binding's view model has changed.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index the field was registered under in executeBindings: 0 for
        // inputContent, 1 for maskViewVisible and 2 for requestOrClearInputFocus. Returning true
        // makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInputTextValue(fieldId);
            case 1 :
                return onChangeInputTextEnabled(fieldId);
            case 2 :
                return onChangeInputContainerVisible(fieldId);
        }
        return false;
    }
    private boolean onChangeInputTextValue(int fieldId) {
        // fieldId 0 means the whole LiveData value changed, so its dirty bit is set. Any other id
        // is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputTextEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputContainerVisible(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step. A change that arrives while the
            // views are updated then marks the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputTextValueViewModelInputContentGetValue = null;
        boolean inputContainerVisibleViewModelRequestOrClearInputFocusGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInputContent = null;
        boolean inputTextEnabledViewModelMaskViewVisibleGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRequestOrClearInputFocus = null;
        com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMaskViewVisible = null;
        java.lang.Boolean viewModelMaskViewVisibleGetValue = null;
        java.lang.Boolean viewModelRequestOrClearInputFocusGetValue = null;

        // 0x1f covers all five bits. The three inner masks each combine one LiveData bit with the
        // view-model bit 0x8 and the refresh bit 0x10. For example, 0x19 is 0x1 | 0x8 | 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inputContent
                        viewModelInputContent = viewModel.inputContent;
                    }
                    // Swaps the observer in slot 0 to the current inputContent, or drops it when
                    // that is null. With the androidx library, LiveData updates reach this binding
                    // only once a LifecycleOwner has been set on it.
                    updateLiveDataRegistration(0, viewModelInputContent);


                    if (viewModelInputContent != null) {
                        // read viewModel.inputContent.getValue()
                        inputTextValueViewModelInputContentGetValue = viewModelInputContent.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maskViewVisible
                        viewModelMaskViewVisible = viewModel.maskViewVisible;
                    }
                    updateLiveDataRegistration(1, viewModelMaskViewVisible);


                    if (viewModelMaskViewVisible != null) {
                        // read viewModel.maskViewVisible.getValue()
                        viewModelMaskViewVisibleGetValue = viewModelMaskViewVisible.getValue();
                    }
                    // A null Boolean unboxes to false here, so an unset maskViewVisible passes
                    // false to setVisible.
                    inputTextEnabledViewModelMaskViewVisibleGetValue = ViewDataBinding.safeUnbox(viewModelMaskViewVisibleGetValue);
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.requestOrClearInputFocus
                        viewModelRequestOrClearInputFocus = viewModel.requestOrClearInputFocus;
                    }
                    updateLiveDataRegistration(2, viewModelRequestOrClearInputFocus);


                    if (viewModelRequestOrClearInputFocus != null) {
                        // read viewModel.requestOrClearInputFocus.getValue()
                        viewModelRequestOrClearInputFocusGetValue = viewModelRequestOrClearInputFocus.getValue();
                    }
                    // A null or unset requestOrClearInputFocus also becomes false. That false
                    // value is then applied to both the container and the background.
                    inputContainerVisibleViewModelRequestOrClearInputFocusGetValue = ViewDataBinding.safeUnbox(viewModelRequestOrClearInputFocusGetValue);
            }
        }
        // For example, after only maskViewVisible changes, dirtyFlags is 0x2. Then 0x2 & 0x19 is 0
        // and etInput's text is left alone, while 0x2 & 0x1a is nonzero and the visibility update
        // below runs.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInput, inputTextValueViewModelInputContentGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // etInput's visibility follows maskViewVisible, even though the local variable is
            // named for text-enabled.
            com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters.setVisible(this.etInput, inputTextEnabledViewModelMaskViewVisibleGetValue, null, null);
        }
        // Runs only on a full refresh, so the watcher is installed at construction and after
        // invalidateAll, not on every LiveData change.
        if ((dirtyFlags & 0x10L) != 0) {

            TextView etInputView = this.etInput;
            final InverseBindingListener textAttrChanged = this.inputChangedListener;
            TextWatcher newWatcher;
            if (textAttrChanged == null) {
                newWatcher = null;
            } else {
                // forwards every text change to the inverse binding listener
                newWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        textAttrChanged.onChange();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };
            }
            // trackListener records the new watcher in the view's tag under the textWatcher id and
            // returns the one stored before it. Removing that old watcher first keeps at most one
            // of these watchers attached.
            TextWatcher oldWatcher = ListenerUtil.trackListener(etInputView, newWatcher, androidx.databinding.library.baseAdapters.R.id.textWatcher);
            if (oldWatcher != null) {
                etInputView.removeTextChangedListener(oldWatcher);
            }
            if (newWatcher != null) {
                etInputView.addTextChangedListener(newWatcher);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // One value drives both views, so the container and its background always show or hide
            // together.
            com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters.setVisible(this.inputContainer, inputContainerVisibleViewModelRequestOrClearInputFocusGetValue, null, null);
            com.tencent.blackkey.frontend.adapters.binding.LayoutBindingAdapters.setVisible(this.inputBackground, inputContainerVisibleViewModelRequestOrClearInputFocusGetValue, null, null);
        }
    }

    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x10 before the
     * binding is used. The bit meanings are listed below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inputContent
        flag 1 (0x2L): viewModel.maskViewVisible
        flag 2 (0x4L): viewModel.requestOrClearInputFocus
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
