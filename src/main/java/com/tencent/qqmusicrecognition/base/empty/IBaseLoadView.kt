package com.tencent.qqmusicrecognition.base.empty

/**
 * A view that a page shows in place of its content while it loads, fails or is empty.
 */
interface IBaseLoadView
