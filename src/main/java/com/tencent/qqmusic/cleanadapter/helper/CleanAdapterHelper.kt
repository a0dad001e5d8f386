/*
 * Static helpers for CleanAdapter setup. One turns off change animations on a list. The other
 * finds the data class a holder binds to by walking up the holder's superclass chain.
 */
package com.tencent.qqmusic.cleanadapter.helper

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class CleanAdapterHelper {

    companion object {

        fun closeUpdateAnimator(recyclerView: RecyclerView?) {
            // Only SimpleItemAnimator exposes supportsChangeAnimations; other animators are left
            // unchanged.
            if (recyclerView?.itemAnimator is SimpleItemAnimator) {
                (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }

        /**
         * 获取泛型
         */
        internal fun findDataRawType(
            holderClass: Class<out BaseCleanHolder<*>>
        ): Class<*>? {
            var type: Type? = null
            var rawType: Class<*>? = null

            var superClass: Class<*>? = holderClass
            // The walk climbs while the class is still a BaseCleanHolder. The first level whose
            // first type argument is a plain class wins: for class A : B<Song>, it stops at A and
            // returns Song. A parameterized argument such as List<Song> returns null, and a type
            // variable moves on to the superclass.
            while (BaseCleanHolder::class.java.isAssignableFrom(superClass)) {
                type = (superClass?.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()

                if (type != null) {
                    when (type) {
                        is Class<*> -> {
                            rawType = type
                            break
                        }
                        is ParameterizedType -> return null.also {
                            Log.e("CleanAdapterHelper", "$superClass bind fail , can't use generics data for CleanHolder because of generic data loss type on runtime, wrap it use a new type recommended.")
                        }
                    }
                }

                superClass = superClass?.superclass
            }

            // Stays null when no level of the chain supplies a plain class.
            return rawType
        }

    }

}
