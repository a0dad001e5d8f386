package com.tencent.qqmusicrecognition.view

/** A play request that failed: the request's [action] and its [error]. */
class PlayResultModel(val action: Int, val error: Throwable)
