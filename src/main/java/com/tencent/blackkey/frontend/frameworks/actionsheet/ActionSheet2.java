package com.tencent.blackkey.frontend.frameworks.actionsheet;

import com.tencent.blackkey.frontend.frameworks.base.BaseViewModel2;

/**
 * The list of an action sheet; its list view grows up to maxHeight pixels (0: no limit).
 */
public abstract class ActionSheet2 extends BaseViewModel2 {
    public int maxHeight;
}
