package com.tencent.qqmusicrecognition.router

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.tencent.qqmusicrecognition.R

/**
 * The page of [ActivityLauncher.startFragment]: the fragment named by [KEY_FRAGMENT], with the
 * arguments of [KEY_ARGUMENTS]; finishing the fragment's activity closes the page.
 */
open class FragmentHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(KEY_FRAGMENT)!!)
            fragment.arguments = intent.getBundleExtra(KEY_ARGUMENTS)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        }
    }

    companion object {
        const val KEY_FRAGMENT = "KEY_FRAGMENT"
        const val KEY_ARGUMENTS = "KEY_ARGUMENTS"
    }
}
