package com.tencent.qqmusicrecognition.bussiness.radio

/** A page of a song's comments and how many the song has in all. */
class CommentData(val comments: List<CommentListResp.Comment>, val total: Int)
