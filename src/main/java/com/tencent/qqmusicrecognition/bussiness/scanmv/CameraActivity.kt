/*
 * Hosts the scan page in a bare FrameLayout and fills it only after the model settings request
 * answers, on success or failure alike, so the camera fragment starts with whatever ScanModel then
 * holds.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.tencent.portal.annotation.Destination
import com.tencent.qqmusicrecognition.R
import com.tencent.qqmusicrecognition.bussiness.recognize.ScanResourceUseCase
import org.koin.android.ext.android.inject

/**
 * The camera scan page: renews the scan model's settings, then shows the camera
 * ([CameraHelperFragment]) in the mode that key_scan_type asks (1 MV, 2 singer).
 */
@Destination(url = "portal://qqmusicrecognition/scan", description = "扫一扫", launcher = "activity")
class CameraActivity : AppCompatActivity() {
    private val scanResourceUseCase: ScanResourceUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // After recreation the fragment manager restores the fragment itself; going on would send
        // another request and replace the restored fragment.
        if (savedInstanceState != null) return
        // A missing extra means MV mode (1).
        val scanType = intent.getIntExtra(KEY_SCAN_TYPE, 1)
        scanResourceUseCase.update {
            runOnUiThread {
                // The answer can arrive after the page has finished or saved its state, and
                // committing then would throw IllegalStateException.
                if (!isFinishing && !supportFragmentManager.isStateSaved) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, CameraHelperFragment.Companion.newInstance(scanType))
                        .commit()
                }
            }
        }
    }

    companion object {
        const val KEY_SCAN_TYPE = "key_scan_type"
    }
}
