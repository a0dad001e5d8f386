package dordara.paradox.utils

import android.os.Parcelable

/**
 * A Parcelable written in Kotlin, with its CREATOR in the companion.
 */
interface KParcelable : Parcelable
