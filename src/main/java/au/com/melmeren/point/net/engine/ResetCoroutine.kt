/*
 * Tears the engine down in order: it stops initialization, deletes the CountableFilter preference
 * files, unregisters the network callback, clears repository, throttle and finders, drops both
 * singletons, and only then calls onComplete.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import java.io.File

internal suspend fun RuleEngine.resetEngine(onComplete: () -> Any?) {
    initializationJob?.let {
        it.cancel()
        // join waits until the cancelled job has finished, so it cannot repopulate state that is
        // cleared below.
        it.join()
    }

    context?.apply {
        getSharedPreferences("CountableFilter", Context.MODE_PRIVATE)
        val prefFilesPath = "/data/data/${this.packageName}/shared_prefs/"
        // listFiles returns null when the directory is missing, in which case nothing is deleted;
        // otherwise every file whose name contains "CountableFilter" is removed.
        File(prefFilesPath).listFiles()?.forEach { file ->
            if (file.name.contains("CountableFilter")) {
                file.delete()
            }
        }
    }

    networkListener?.let {
        // The callback is unregistered only when the listener still has a connectivity manager.
        it.connectivityManager?.let { _ ->
            it.unregisterNetworkCallback()
            it.logger.onEvent("Network,,end NetworkListener", true, true)

        }
    }

    ruleRepository.clear()

    FenceCheckoutEngine.instance = null
    throttle.reset()
    highAccuracyFinder.clear()
    lowAccuracyFinder.clear()
    // Nulling both singletons makes the next lookup build fresh instances rather than reuse
    // cleared ones.
    RuleEngine.instance = null
    onComplete()
}
