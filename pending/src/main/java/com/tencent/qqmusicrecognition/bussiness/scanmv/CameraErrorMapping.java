/*
 * Builds a lookup table, filled once when the class loads, that turns a CameraErrorCode's ordinal
 * into a case number from 1 to 8. A switch over that enum can then branch on fixed integers. Any
 * code not listed here keeps the int default of 0.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv;

import com.tencent.qqmusicrecognition.bussiness.scanmv.camerahelper.CameraErrorCode;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class CameraErrorMapping {
    // Maps each camera error code's ordinal to its switch branch index.
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode = new int[CameraErrorCode.values().length];

    static {
        // Slots are picked by ordinal, so the table follows the enum's current order. For example,
        // if ERROR_CODE_CAMERA_ACCESS_EXCEPTION has ordinal 0, slot 0 holds 1.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_ACCESS_EXCEPTION.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_STATE_CALLBACK_ONERROR.ordinal()] = 2;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_GET_CAMERA_PARAMS_ERROR.ordinal()] = 3;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_CAMERA_CAPTURE_SESSION_CONFIG_ERROR.ordinal()] = 4;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_CAPTURE_STILL_PICTURE_ERROR.ordinal()] = 5;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_OPEN_ERROR.ordinal()] = 6;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_CLOSE_ERROR.ordinal()] = 7;
        // The array is sized from values().length, so every ordinal has a slot and none of these
        // writes can go out of bounds.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$scanmv$camerahelper$CameraErrorCode[CameraErrorCode.ERROR_CODE_CAMERA_PERMISSION.ordinal()] = 8;
    }
}
