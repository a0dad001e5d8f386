package com.tencent.qqmusicrecognition.event

/**
 * Posted on the default event bus when the user guide has finished.
 */
class GuideCompleteEvent
