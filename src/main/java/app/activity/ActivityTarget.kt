package app.activity

import android.app.Activity
import kotlin.reflect.KClass

/**
 * State that belongs to the screen of [activityClass], such as what the intent that opened it
 * carried.
 */
open class ActivityTarget<A : Activity>(
    val activityClass: KClass<A>,
)
