/*
 * Drives a rear-facing Camera2 camera behind a TextureView. When the view's surface becomes
 * available, openCamera picks a camera and preview size, sets the view transform and opens the
 * device; the device callback then builds a preview request and a session that repeats it. In the
 * preview state every result makes captureCallback copy the view's frame and pass it with the
 * transform to onPreviewListener, while a small state machine sequences focus lock, exposure
 * precapture and a still JPEG capture. Touches step a pinch zoom or run tap-to-focus. A one-permit
 * semaphore keeps opening and closing from overlapping.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.core.content.ContextCompat
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.modular.MusicContext
import java.util.Collections
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The same textureView supplies the preview surface, the frames handed to onPreviewListener and
 * the touch input for zoom and focus.
 */
class CameraHelper(@JvmField val textureView: TextureView) {

    /**
     * Set by setUpCameraOutputs to the first usable camera; characteristics() and openCamera read
     * it, so using them before a successful setUpCameraOutputs throws because the property is
     * lateinit.
     */
    private lateinit var cameraId: String
    /**
     * Rebuilt by every configureTransform call; openCamera builds it before the device is opened,
     * so it exists by the time the first preview result reaches captureCallback.
     */
    private lateinit var transformMatrix: Matrix
    /**
     * One permit: openCamera takes it before asking for the device and the state callback gives it
     * back in onOpened or onDisconnected; closeCamera takes and returns it, so closing waits for a
     * pending open to finish.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * Shared by preview, zoom, tap-to-focus and precapture; each sets keys on it and rebuilds, so
     * a value set by one of them, such as the crop region, stays in every later request.
     */
    private var previewRequestBuilder: CaptureRequest.Builder? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraDevice: CameraDevice? = null
    private var imageReader: ImageReader? = null
    /**
     * Largest SurfaceTexture output size of the chosen camera; its width and height are in sensor
     * orientation, which is why configureTransform swaps them.
     */
    private lateinit var previewSize: Size
    /**
     * Read only by setAutoFlash, which adds auto flash to a request only while this is true.
     */
    private var flashSupported = false
    /**
     * Distance in pixels between the two pointers at the previous multi-touch event; 0 means no
     * baseline yet, and every single-pointer event resets it to 0.
     */
    private var fingerSpacing = 0F
    /**
     * Pinch zoom step, kept between 0 and 9 by handleTouch; each step crops another 5% of the
     * active array from every side.
     */
    private var zoomLevel = 0
    /**
     * Read once in setUpCameraOutputs when the ImageReader is created, so it has to be assigned
     * before openCamera to receive the still JPEG images.
     */
    @JvmField var onImageAvailableListener: ImageReader.OnImageAvailableListener? = null
    /**
     * Receives a code for each failure; one device error produces two calls, the disconnect code
     * followed by the error code.
     */
    @JvmField var cameraErrorListener: ((CameraErrorCode) -> Unit)? = null
    @JvmField var cameraLifecycleListener: CameraLifecycleListener? = null
    @JvmField var cameraOnTouchListener: CameraOnTouchListener? = null
    /**
     * Called on the preview callback's thread with a fresh bitmap copy of the view and the current
     * transform matrix, once for each partial and each complete result.
     */
    @JvmField var onPreviewListener: ((Bitmap, Matrix) -> Unit)? = null

    /**
     * stopBackgroundThread quits and joins this thread, then clears it together with
     * backgroundHandler.
     */
    @JvmField var backgroundThread: HandlerThread? = null
    /**
     * Handler for device, preview, focus and image-reader callbacks; when it is null, Camera2 and
     * ImageReader deliver those callbacks on the calling thread's looper.
     */
    @JvmField var backgroundHandler: Handler? = null

    private val TAG = "CameraHelper"

    /**
     * Camera state: Showing camera preview.
     */
    private val STATE_PREVIEW = 0

    /**
     * Camera state: Waiting for the focus to be locked.
     */
    private val STATE_WAITING_LOCK = 1

    /**
     * Camera state: Waiting for the exposure to be precapture state.
     */
    private val STATE_WAITING_PRECAPTURE = 2

    /**
     * Camera state: Waiting for the exposure state to be something other than precapture.
     */
    private val STATE_WAITING_NON_PRECAPTURE = 3

    /**
     * Camera state: Picture was taken.
     */
    private val STATE_PICTURE_TAKEN = 4

    /**
     * The current state of camera state for taking pictures.
     */
    private var state = STATE_PREVIEW

    /**
     * [CameraDevice.StateCallback] is called when [CameraDevice] changes its status.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {
        // Builds a TEMPLATE_PREVIEW request targeting a Surface over the view's texture, and
        // creates the session with that surface as its output; any exception here is reported as a
        // camera access error.
        override fun onOpened(cameraDevice: CameraDevice) {
            Logger.i(TAG, "onOpened")
            // The permit taken in openCamera is returned as soon as the device exists, so a
            // waiting closeCamera can proceed.
            cameraOpenCloseLock.release()
            this@CameraHelper.cameraDevice = cameraDevice
            Logger.d(TAG, "createCameraPreviewSession")
            try {
                val texture = textureView.surfaceTexture
                // Sets the size of the frames the camera writes into this texture to the chosen
                // previewSize.
                texture?.setDefaultBufferSize(previewSize.width, previewSize.height)
                val surface = Surface(texture)
                previewRequestBuilder = this@CameraHelper.cameraDevice!!.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW
                )
                previewRequestBuilder?.addTarget(surface)

                this@CameraHelper.cameraDevice?.createCaptureSession(
                    listOf(surface),
                    object : CameraCaptureSession.StateCallback() {

                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            Logger.d(TAG, "onConfigured")
                            // The device may have been closed while the session was being
                            // configured; then the session is not kept and no preview starts.
                            if (this@CameraHelper.cameraDevice == null) {
                                return
                            }
                            captureSession = cameraCaptureSession
                            // When the session is ready, we start displaying the preview.
                            previewRequestBuilder!!.set(
                                CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                            )
                            // Continuous picture AF and, if enabled, auto flash are written to the
                            // builder before the repeating request starts, so every preview frame
                            // carries them.
                            setAutoFlash(previewRequestBuilder)
                            startPreviewRequest()

                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            Logger.w(TAG, "onConfigureFailed: $session")
                            // Only reported; the device stays open and no session is stored.
                            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_CAMERA_CAPTURE_SESSION_CONFIG_ERROR)
                        }
                    }, null
                )
            } catch (e: Exception) {
                Logger.printException(TAG, e)
                cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_ACCESS_EXCEPTION)
            }
        }

        // Also reached from onError. Releases the open lock in case an open was waiting on this
        // callback, closes the device and clears the field so later null checks skip it.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            Logger.i(TAG, "onDisconnected")
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraHelper.cameraDevice = null
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_STATE_CALLBACK_ONDISCONNECT)
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            Logger.e(TAG, "onError: $error")
            // Reuses the disconnect cleanup, so the listener gets
            // ERROR_CODE_CAMERA_STATE_CALLBACK_ONDISCONNECT and then
            // ERROR_CODE_CAMERA_STATE_CALLBACK_ONERROR for a single error.
            onDisconnected(cameraDevice)
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_STATE_CALLBACK_ONERROR)
        }
    }

    /**
     * Handles preview and capture results according to the current [state].
     */
    private val captureCallback: CameraCaptureSession.CaptureCallback =
        object : CameraCaptureSession.CaptureCallback() {
            // Partial results go through the same state machine as complete ones, so in preview
            // both kinds trigger a frame copy.
            override fun onCaptureProgressed(
                session: CameraCaptureSession,
                request: CaptureRequest,
                partialResult: CaptureResult
            ) {
                processResult(partialResult)
            }

            override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
            ) {
                processResult(result)
            }

            // Runs on the handler the request was submitted with. STATE_PREVIEW copies the current
            // frame, each waiting state advances at most one step per result, and
            // STATE_PICTURE_TAKEN ignores results until the still capture's callback sets state
            // back to preview.
            private fun processResult(result: CaptureResult) {
                when (state) {
                    STATE_PREVIEW -> {
                        try {
                            // textureView.bitmap allocates a new bitmap of the view's size on
                            // every call; null or zero-sized results are skipped, and an
                            // OutOfMemoryError is reported through the error listener instead of
                            // propagating.
                            val bitmap = textureView.bitmap
                            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                                onPreviewListener?.invoke(bitmap, transformMatrix)
                            }
                        } catch (e: OutOfMemoryError) {
                            Logger.e(TAG, "oom ...", e)
                            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_STATE_CALLBACK_ONERROR)
                        }
                    }
                    STATE_WAITING_LOCK -> capturePictureResult(result)
                    STATE_WAITING_PRECAPTURE -> {
                        // afState holds the CONTROL_AE_STATE value here; no AE state, PRECAPTURE
                        // or FLASH_REQUIRED all count as the precapture having started.
                        val afState = result[CaptureResult.CONTROL_AE_STATE]
                        if (afState == null || afState.toInt() == CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                            || afState.toInt() == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED
                        ) {
                            state = STATE_WAITING_NON_PRECAPTURE
                        }
                    }
                    STATE_WAITING_NON_PRECAPTURE -> {
                        val afState = result[CaptureResult.CONTROL_AE_STATE]
                        // Once AE has left PRECAPTURE, or reports no state, the state moves to
                        // STATE_PICTURE_TAKEN before the capture is issued, so later results of
                        // the same sequence are ignored.
                        if (afState == null || afState.toInt() != CaptureResult.CONTROL_AE_STATE_PRECAPTURE
                        ) {
                            state = STATE_PICTURE_TAKEN
                            captureStillPicture()
                        }
                    }
                    else -> {
                    }
                }
            }

            // Decides from the AF state whether to shoot: with no AF state it captures at once;
            // with AF locked, focused or not, it captures if AE has converged or is unknown and
            // otherwise starts a precapture; any other AF state waits for the next result.
            private fun capturePictureResult(result: CaptureResult) {
                Logger.d(TAG, "capturePicture")
                val afState = result[CaptureResult.CONTROL_AF_STATE]
                if (afState == null) {
                    captureStillPicture()
                } else if (afState.toInt() == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED || afState.toInt() == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                ) {
                    val aeState = result[CaptureResult.CONTROL_AE_STATE]// 检查自动曝光是否良好。
                    if (aeState == null || aeState.toInt() == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        state = STATE_PICTURE_TAKEN
                        captureStillPicture()
                    } else {
                        // runPreCaptureSequence switches to STATE_WAITING_PRECAPTURE, so following
                        // results go to the precapture branch of processResult.
                        runPreCaptureSequence()
                    }
                }
            }
        }


    /**
     * Listens for Surface texture changes.
     */
    @JvmField val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            Logger.d(TAG, "onSurfaceTextureAvailable")
            // The view's reported size is used both for choosing outputs and for building the
            // transform.
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            Logger.d(TAG, "onSurfaceTextureSizeChanged")
            // Only the transform is rebuilt; preview size and session stay as they are.
            // previewSize must already be set by setUpCameraOutputs, since reading an unset
            // lateinit throws.
            configureTransform(width, height)
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            // Returning true lets the TextureView release the SurfaceTexture itself; nothing in
            // this listener closes the camera.
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    /**
     * Opens the camera if the camera permission has been granted.
     */
    fun openCamera(width: Int, height: Int) {
        // Runs in order: permission check, touch listener, output selection, transform, then the
        // device open. Without CAMERA permission it returns without reporting an error.
        Logger.d(TAG, "openCamera")
        if (ContextCompat.checkSelfPermission(
                MusicContext.get(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Touch handling is installed before outputs are chosen and removed again when no camera
        // qualifies.
        textureView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                return handleTouch(event)
            }
        })

        if (!setUpCameraOutputs(width, height)) {
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_GET_CAMERA_PARAMS_ERROR)
            textureView.setOnTouchListener(null)
            return
        }
        configureTransform(width, height)
        val manager =
            MusicContext.get().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // lockHeld tells whether this call still owns the permit: once manager.openCamera returns,
        // the state callback owns it and releases it, so the catch must not release it a second
        // time.
        var lockHeld = false
        try {
            // Wait up to 2.5 seconds for the camera open/close lock
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            lockHeld = true
            // Asynchronous: the device arrives later in stateCallback, on backgroundHandler.
            manager.openCamera(cameraId, stateCallback, backgroundHandler)
            lockHeld = false
            // Fires as soon as the open request is accepted, before onOpened has delivered the
            // device.
            cameraLifecycleListener?.onCameraOpened()
        } catch (e: Exception) {
            Logger.printException(TAG, e)
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_OPEN_ERROR)
            // The permit is returned only when the failure came after acquiring it and before the
            // callback took over; a timeout leaves it with its current holder.
            if (lockHeld) cameraOpenCloseLock.release()
        }

    }

    /**
     * Closes the current [CameraDevice].
     */
    fun closeCamera() {
        Logger.d(TAG, "closeCamera")
        try {
            // Blocks without a timeout until any pending open has released the permit, so a close
            // issued right after openCamera waits for onOpened or onDisconnected.
            cameraOpenCloseLock.acquire()
            // Closing order is session, device, then image reader; each field is nulled so
            // null-checked users skip it afterward.
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
            imageReader?.close()
            imageReader = null
            cameraLifecycleListener?.onCameraClosed()
            Logger.d(TAG, "close camera")
        } catch (e: Exception) {
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_CLOSE_ERROR)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    /**
     * 根据所选的预览尺寸配置必要的[矩阵]转换[textureView]。
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        // Maps the view rectangle onto a rectangle of the preview's swapped size centered in the
        // view, then scales about the center by the larger view-to-preview ratio so the preview
        // fills the view and the overflow is cropped.
        Logger.d(TAG, "configureTransform")

        transformMatrix = Matrix()
        val viewRect = RectF(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped so the buffer rectangle has the preview's rotated shape.
        val bufferRect = RectF(0F, 0F, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())

        // 计算缩放以使预览填充窗口
        val scale = max(
            viewHeight.toFloat() / previewSize.width,
            viewWidth.toFloat() / previewSize.height
        )
        // Example: a 1080x2160 view with a 1920x1080 preview gives bufferRect 1080x1920 at top
        // 120; FILL scales x by 1 and y by 1920/2160 ≈ 0.889, then scale = max(2160/1920,
        // 1080/1080) = 1.125, so the final scales are x 1.125 and y 1.0, widening the image past
        // the view's sides.
        transformMatrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
        transformMatrix.postScale(scale, scale, centerX, centerY)
        // The same matrix stays in transformMatrix for onPreviewListener.
        textureView.setTransform(transformMatrix)
    }

    /**
     * 启动实时预览
     */
    private fun startPreviewRequest() {
        try {
            // Replaces any current repeating request with one built from the builder's present
            // contents, so changes to previewRequestBuilder reach the preview only after this
            // call; with no session it does nothing.
            captureSession?.setRepeatingRequest(
                previewRequestBuilder!!.build(), captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_START_CAPTURE_SESSION)
        }

    }

    /**
     * Sets up member variables related to camera.
     */
    private fun setUpCameraOutputs(width: Int, height: Int): Boolean {
        // Takes the first camera that is not front-facing, where unknown facing also counts, and
        // has a stream configuration map. The width and height arguments are only logged. Returns
        // false when no camera qualifies or any call throws.
        Logger.d(TAG, "setUpCameraOutputs width: $width, height: $height")
        val manager =
            MusicContext.get().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            for (mCameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(mCameraId)
                val cameraDirection = characteristics[CameraCharacteristics.LENS_FACING]
                if (cameraDirection != null
                    && cameraDirection == CameraCharacteristics.LENS_FACING_FRONT
                ) continue
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?: continue

                // 对于给定的输出目标，我们选择最大的尺寸
                val largest =
                    Collections.max(listOf(*map.getOutputSizes(SurfaceTexture::class.java)), CompareSizesByArea())

                // The largest SurfaceTexture size by area wins regardless of aspect ratio, e.g.
                // 4032x3024 (12,192,768 px) over 1920x1080 (2,073,600 px); the JPEG reader gets
                // the same size and holds up to two images.
                previewSize = largest
                imageReader = ImageReader.newInstance(
                    largest.width, largest.height,
                    ImageFormat.JPEG, 2
                )
                // The listener is captured now; reassigning onImageAvailableListener later does
                // not reach this reader.
                imageReader?.setOnImageAvailableListener(
                    onImageAvailableListener,
                    backgroundHandler
                )
                cameraId = mCameraId
                return true
            }
        } catch (e: Exception) {
            Logger.e(TAG, "[setUpCameraOutputs] exception: ", e)
        }

        return false
    }

    /**
     * Enables auto flash on [builder] when flash is supported.
     */
    private fun setAutoFlash(builder: CaptureRequest.Builder?) {
        // A null builder is ignored; otherwise, while flash is off, the AE mode keeps whatever the
        // template set.
        if (flashSupported && builder != null) {
            builder.set(
                CaptureRequest.CONTROL_AE_MODE,
                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
            )
        }
    }

    /**
     * 停止后台线程及其Handler
     */
    fun stopBackgroundThread() {
        // quit stops the looper without handling queued messages and join waits for the thread to
        // end; the fields are cleared only if join returns normally.
        backgroundThread?.quit()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
            Logger.d(TAG, "background thread quit")
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        }
    }

    // onTouch Logic here ####################################################
    private fun handleTouch(event: MotionEvent): Boolean {
        // Two or more pointers run pinch zoom from the first two; exactly one pointer ends any
        // pinch and runs tap-to-focus on ACTION_UP. Returning true for every single-pointer event
        // keeps the gesture coming until ACTION_UP.
        Logger.d(TAG, "onTouch")
        var x: Float
        var y: Float
        return if (event.pointerCount > 1) {
            Logger.d(TAG, "multi pointer")
            val x1 = event.getX(0)
            val y1 = event.getY(0)
            val x2 = event.getX(1)
            val y2 = event.getY(1)
            // Euclidean distance between the first two pointers, in view pixels.
            val finger_spacing = sqrt(((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)).toDouble())
                .toFloat()
            // The sensor active array bounds the crop region; when the camera does not report it,
            // pinch is not handled.
            val maxzoom =
                characteristics(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

            // 双指缩放
            if (maxzoom != null) {
                if (fingerSpacing != 0F) {
                    // 如果两个手指靠近， 分开的时候放大, 靠近时缩小
                    Logger.d(TAG, "multi pointer finger_spacing is not 0")
                    // The change is measured against the previous event, not the gesture start, so
                    // the zoom steps by one only when the spacing moves more than 20 pixels
                    // between consecutive events.
                    if (finger_spacing - fingerSpacing > 20F && zoomLevel < 9) {
                        Logger.d(TAG, "zoom +")
                        zoomLevel++
                    } else if (fingerSpacing - finger_spacing > 20F && zoomLevel > 0) {
                        Logger.d(TAG, "zoom -")
                        zoomLevel--
                    }
                    // Example with a 4000x3000 active array at level 3: left 2000/10*3 = 600, top
                    // 1500/10*3 = 450, right 4000*0.85 = 3400, bottom 3000*0.85 = 2550, a centered
                    // 2800x2100 crop of about 1.43x; level 9 leaves 400x300, 10x.
                    val cropLeft = maxzoom.width() / 2 / 10.0F * zoomLevel
                    val cropTop = maxzoom.height() / 2 / 10.0F * zoomLevel
                    val cropRight = maxzoom.width() * (1.0F - zoomLevel / 20.0F)
                    val cropBottom = maxzoom.height() * (1.0F - zoomLevel / 20.0F)
                    val zoomRect = Rect(cropLeft.toInt(), cropTop.toInt(), cropRight.toInt(), cropBottom.toInt())
                    previewRequestBuilder?.set(CaptureRequest.SCALER_CROP_REGION, zoomRect)
                    startPreviewRequest()
                }
                // The current spacing becomes the baseline for the next event, even when no step
                // was taken.
                fingerSpacing = finger_spacing
                true
            } else {
                false
            }
        } else if (event.pointerCount == 1) {
            // A single pointer ends any pinch, so the next two-finger event only records a
            // baseline.
            fingerSpacing = 0F
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // A listener returning true consumes the tap and skips focusing.
                    if (cameraOnTouchListener?.onTouched() == true) {
                        return true
                    }
                    x = event.x
                    y = event.y
                    Logger.d(TAG, "focusAt x:$x, y: $y")

                    // The tap square is a fifth of the view height on each side.
                    val focusAreaSize = textureView.height / 5
                    // Both regions come from the same square with full weight, so AF and AE meter
                    // the same area.
                    val afRect = calcTapAreaForCamera2(x, y, focusAreaSize, MeteringRectangle.METERING_WEIGHT_MAX)
                    val aeRect = calcTapAreaForCamera2(x, y, focusAreaSize, MeteringRectangle.METERING_WEIGHT_MAX)
                    val afRectArray = arrayOf(afRect)
                    val aeRectArray = arrayOf(aeRect)

                    // AUTO makes the lens focus only when triggered; this mode and the regions
                    // stay in the repeating request afterward.
                    previewRequestBuilder?.set(
                        CaptureRequest.CONTROL_AF_MODE,
                        CaptureRequest.CONTROL_AF_MODE_AUTO
                    )
                    previewRequestBuilder?.set(
                        CaptureRequest.CONTROL_MODE,
                        CaptureRequest.CONTROL_MODE_AUTO
                    )

                    // Regions are set only when the camera reports at least one AF or AE metering
                    // region.
                    if (isMeteringSupported(true)) {
                        previewRequestBuilder?.set(
                            CaptureRequest.CONTROL_AF_REGIONS,
                            afRectArray
                        )
                    }

                    if (isMeteringSupported(false)) {
                        previewRequestBuilder?.set(
                            CaptureRequest.CONTROL_AE_REGIONS,
                            aeRectArray
                        )
                    }
                    previewRequestBuilder?.set(
                        CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_IDLE
                    )
                    // The repeating request restarts with trigger IDLE so it carries the new mode
                    // and regions without triggering focus on every frame; START then goes out in
                    // one capture, and IDLE is written back so later builds do not trigger again.
                    startPreviewRequest()
                    previewRequestBuilder?.set(
                        CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_START
                    ) // 触发对焦

                    try {
                        // This capture also reports to captureCallback, so in preview state it
                        // produces another frame copy.
                        captureSession?.capture(
                            previewRequestBuilder!!.build(), captureCallback,
                            backgroundHandler
                        ) // 开始对焦
                    } catch (e: Exception) {
                        Logger.printException(TAG, e)
                        cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_FOCUS)

                    }
                    previewRequestBuilder?.set(
                        CaptureRequest.CONTROL_AF_TRIGGER,
                        CameraMetadata.CONTROL_AF_TRIGGER_IDLE
                    )
                }
            }
            true
        } else {
            false
        }
    }

    /**
     * A missing CONTROL_MAX_REGIONS value counts as 0, meaning regions are not supported.
     */
    private fun isMeteringSupported(isFocus: Boolean): Boolean {
        val maxRegions = if (isFocus) {
            characteristics(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
        } else {
            characteristics(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)
        } ?: 0
        return maxRegions > 0
    }

    /**
     * Builds a square of touchAreaSize view pixels whose top-left corner is the tap minus half the
     * size, clamped into the view; only that corner is clamped, so the square can reach past the
     * right or bottom edge. The square is then mapped into active-array coordinates. Example: a
     * 1080x1920 view, a tap at its center and size 384 give 348..732 by 768..1152, which maps to a
     * square centered on the sensor.
     */
    private fun calcTapAreaForCamera2(
        x: Float,
        y: Float,
        touchAreaSize: Int,
        coefficient: Int
    ): MeteringRectangle {
        val focusAreaTouch = RectF(
            clamp(
                x.toInt() - touchAreaSize / 2,
                0,
                textureView.width
            ).toFloat(),
            clamp(
                y.toInt() - touchAreaSize / 2,
                0,
                textureView.height
            ).toFloat(),
            0f,
            0f
        )
        focusAreaTouch.right = focusAreaTouch.left + touchAreaSize
        focusAreaTouch.bottom = focusAreaTouch.top + touchAreaSize
        val matrix = previewToCameraTransform(
            false,
            90,
            RectF(0f, 0f, textureView.width.toFloat(), textureView.height.toFloat())
        )
        val rectF = RectF()
        matrix.mapRect(rectF, focusAreaTouch)
        val meteringRegion = Rect()
        meteringRegion.left = clampNonNegative(rectF.left.roundToInt())
        meteringRegion.top = clampNonNegative(rectF.top.roundToInt())
        meteringRegion.right = clampNonNegative(rectF.right.roundToInt())
        meteringRegion.bottom = clampNonNegative(rectF.bottom.roundToInt())
        return MeteringRectangle(meteringRegion, coefficient)
    }

    /**
     * Rotates the preview rectangle by -sensorRotation after an optional horizontal flip and fits
     * it onto the active array with FILL; the returned matrix applies that rotation first, then
     * the fit. mapRect overwrites previewRect with its rotated bounds. With rotation 90, a view
     * point (x, y) becomes (y, -x) before scaling.
     */
    private fun previewToCameraTransform(
        isMirroring: Boolean,
        sensorRotation: Int, previewRect: RectF
    ): Matrix {
        val sensorRect =
            RectF(characteristics(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE))
        val face = Matrix()
        face.setScale(if (isMirroring) -1f else 1f, 1f)
        face.postRotate(-sensorRotation.toFloat())
        face.mapRect(previewRect)
        val matrix = Matrix()
        matrix.setRectToRect(previewRect, sensorRect, Matrix.ScaleToFit.FILL)
        matrix.setConcat(matrix, face)
        return matrix
    }

    /**
     * Asks CameraManager for the camera's characteristics on every call and returns the value for
     * key, or null when the camera does not report it; cameraId must already be set.
     */
    private fun <T> characteristics(key: CameraCharacteristics.Key<T>): T? {
        val manager =
            MusicContext.get().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val characteristics = manager.getCameraCharacteristics(cameraId)
        return characteristics[key]
    }

    /**
     * Initiate a still image capture.
     */
    private fun captureStillPicture() {
        // Stops the repeating preview, aborts in-flight captures and submits one
        // TEMPLATE_STILL_CAPTURE request into the ImageReader surface with continuous AF and auto
        // flash. Its callback, delivered on the submitting thread's looper because the handler is
        // null, cancels the AF trigger, sends one capture, returns state to preview and restarts
        // the repeating request.
        Logger.d(TAG, "captureStillPicture")
        try {
            if (cameraDevice == null) {
                return
            }
            // 这是我们要制作的CaptureRequest.Builder
            val captureBuilder =
                cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)

            if (captureBuilder != null) {
                captureBuilder.addTarget(imageReader!!.surface)

                // Use the same AE and AF modes as the preview.
                captureBuilder.set(
                    CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                )
                setAutoFlash(captureBuilder)

                // Orientation
                val rotation = 1
                captureBuilder.set(CaptureRequest.JPEG_ORIENTATION, rotation)
            }

            val captureCallback: CameraCaptureSession.CaptureCallback =
                object : CameraCaptureSession.CaptureCallback() {
                    override fun onCaptureCompleted(
                        session: CameraCaptureSession,
                        request: CaptureRequest, result: TotalCaptureResult
                    ) {
                        Logger.d(TAG, "onCaptureCompleted")
                        Logger.d(TAG, "unlockFocus")
                        try {
                            previewRequestBuilder?.set(
                                CaptureRequest.CONTROL_AF_TRIGGER,
                                CameraMetadata.CONTROL_AF_TRIGGER_CANCEL
                            )
                            setAutoFlash(previewRequestBuilder)
                            captureSession?.capture(
                                previewRequestBuilder!!
                                    .build(), this@CameraHelper.captureCallback, backgroundHandler
                            )
                            // state returns to preview before the repeating request restarts, so
                            // its first results already go to onPreviewListener.
                            state = STATE_PREVIEW
                            startPreviewRequest()
                        } catch (e: Exception) {
                            Logger.e(TAG,e.toString())
                        }
                    }
                }

            // Stopping the repeating request and aborting pending captures first keeps preview
            // requests from queuing ahead of the still request.
            captureSession?.apply {
                stopRepeating()
                abortCaptures()
                capture(captureBuilder!!.build(), captureCallback, null)
            }
        } catch (e: Exception) {
            Logger.e(TAG,e.toString())
            cameraErrorListener?.invoke(CameraErrorCode.ERROR_CODE_CAMERA_CAPTURE_STILL_PICTURE_ERROR)
        }

    }

    /**
     * 在获得静态图片之前运行预拍序列。
     */
    private fun runPreCaptureSequence() {
        try {
            // The trigger is set on the shared preview builder and sent in one capture; state
            // changes before the capture so its results are read by the precapture branch of
            // processResult.
            previewRequestBuilder?.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )
            state = STATE_WAITING_PRECAPTURE
            captureSession?.capture(
                previewRequestBuilder!!.build(), captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            Logger.e(TAG,e.toString())
        }

    }

    class CompareSizesByArea : Comparator<Size> {

        override fun compare(lhs: Size, rhs: Size): Int {
            // Areas are computed in Long so large sizes cannot overflow Int; returns -1, 0 or 1,
            // and sizes of equal area compare as equal whatever their shape.
            return java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
        }
    }

    /**
     * max is checked first, so if min exceeds max the result is max. Example: clamp(-50, 0, 1080)
     * = 0 and clamp(1200, 0, 1080) = 1080.
     */
    private fun clamp(x: Int, min: Int, max: Int): Int {
        if (x > max) {
            return max
        }

        return if (x < min) {
            min
        } else x

    }

    /**
     * Used on mapped metering edges, which can come out negative when the tap square reaches past
     * the view.
     */
    private fun clampNonNegative(x: Int): Int {
        return if (x < 0) {
            0
        } else x

    }

    /**
     * onCameraOpened follows the accepted open request in openCamera; onCameraClosed follows a
     * completed close in closeCamera.
     */
    interface CameraLifecycleListener {
        fun onCameraOpened()
        fun onCameraClosed()
    }

    /**
     * Returning true from onTouched on a single-finger release suppresses tap-to-focus for that
     * release.
     */
    interface CameraOnTouchListener {
        fun onTouched(): Boolean
    }
}
