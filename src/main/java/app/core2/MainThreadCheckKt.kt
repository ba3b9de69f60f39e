/*
 * Detects the main thread by comparing a ThreadHolder with one wrapping the main looper's thread;
 * requireMainThread throws IllegalStateException naming the method anywhere else.
 */
package app.core2

import android.os.Looper
import lanvibex.cache.ThreadHolder

internal fun requireMainThread(holder: ThreadHolder, method: String) {
    check(isMainThread(holder)) { "$method is required to be called from the main thread" }
}

internal fun isMainThread(holder: ThreadHolder): Boolean {
    val mainThread = Looper.getMainLooper().thread
    return holder == ThreadHolder(mainThread)
}
