package com.tencent.qqmusicrecognition.bussiness.desk

/**
 * Whether the floating recogniser (the desk) is on screen.
 */
class DeskStatus(val isShowing: Boolean)
