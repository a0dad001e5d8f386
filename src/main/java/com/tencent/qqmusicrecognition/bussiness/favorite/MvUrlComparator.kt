package com.tencent.qqmusicrecognition.bussiness.favorite

/** Orders a video's files best first: the higher file type first. */
class MvUrlComparator : Comparator<MvUrlDetail> {
    override fun compare(o1: MvUrlDetail, o2: MvUrlDetail): Int = o2.fileType.compareTo(o1.fileType)
}
