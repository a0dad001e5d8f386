/*
 * Forwards changes of ObservableFields, each keyed by a string id, to one PropertyChangedListener
 * on the main thread. Registering reports the field's current value at once. Each field's listener
 * holds the callback only weakly.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab.holders

import android.util.Log
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.tencent.blackkey.common.log.Logger
import com.tencent.qqmusicrecognition.ext.launchOnMain
import java.lang.ref.WeakReference

class PropertyRegistryHelper(private val callback: PropertyChangedListener) {
    private val listenerMap by lazy(initializer = { mutableMapOf<String, ObservableFieldListener>() })

    fun register(propertyId: String, field: ObservableField<*>) {
        // Detach any earlier field under the same id so it stops forwarding changes.
        listenerMap.remove(propertyId)?.unRegister()
        listenerMap[propertyId] = ObservableFieldListener(field, propertyId, callback)
        callback.onPropertyChanged(propertyId, field)
    }

    private class ObservableFieldListener(
        val observedField: ObservableField<*>
        , val id: String
        , callback: PropertyChangedListener)
        :
        Observable.OnPropertyChangedCallback() {
        /**
         * Weak, so an observed field does not keep the callback alive; once it is collected,
         * changes only log a warning.
         */
        private val weakCallback = WeakReference<PropertyChangedListener>(callback)

        init {
            observedField.addOnPropertyChangedCallback(this)
        }

        fun unRegister() {
            observedField.removeOnPropertyChangedCallback(this)
        }

        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
             // Errors thrown while dispatching are logged instead of propagating.
             launchOnMain({ Logger.e(TAG, "onPropertyChanged failed", it) })
                 {
                     weakCallback.get()?.onPropertyChanged(id, observedField) ?: Log.w(TAG, "onPropertyChanged: callback is null")
             }
        }
    }

    companion object {
        private const val TAG = "PropertyRegistryHelper"
    }
}
