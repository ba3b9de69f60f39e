package com.taldatix.measurementkit.viewmodel.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import lanvibex.cache.Removable

/**
 * Calls [block] with [liveData] and each value it takes, null included, while [owner] is at least
 * started; removing the result stops it.
 */
fun <T> observeWith(liveData: LiveData<T>, owner: LifecycleOwner?, block: (LiveData<T>, T) -> Unit): Removable =
    app.resource.observeWith(liveData, owner, block)

/**
 * The value [liveData] holds now; null when it holds none.
 */
fun <T> requireValue(liveData: LiveData<T>): T? = liveData.value
