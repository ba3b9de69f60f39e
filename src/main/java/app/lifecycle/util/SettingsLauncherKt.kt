package app.lifecycle.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import dialog.ErrorHandler

/**
 * Opens the Google Play Services "Ad Privacy" settings screen.
 * Starts an intent with action `com.google.android.gms.settings.ADS_PRIVACY` and DEFAULT category.
 * Calls [ErrorHandler.onError] if the settings activity is not found.
 */
fun FragmentActivity.openAdsPrivacySettings(errorHandler: ErrorHandler) {
    val intent = Intent().apply {
        action = "com.google.android.gms.settings.ADS_PRIVACY"
        addCategory(Intent.CATEGORY_DEFAULT)
        // NO_HISTORY drops the settings screen once the user leaves it, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recents list.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
    }
    startActivitySafely(intent, errorHandler)
}

/**
 * Opens the system Usage Access settings screen.
 * Uses the [Settings.ACTION_USAGE_ACCESS_SETTINGS] intent with the app's package URI.
 * Calls [ErrorHandler.onError] if the settings activity is not found.
 */
fun FragmentActivity.openUsageAccessSettings(errorHandler: ErrorHandler) {
    val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
        data = Uri.fromParts("package", packageName, null)
    }
    startActivitySafely(intent, errorHandler)
}

/**
 * Only ActivityNotFoundException is caught; any other exception from startActivity reaches the
 * caller.
 */
fun FragmentActivity.startActivitySafely(intent: Intent, errorHandler: ErrorHandler) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        errorHandler.onError(e, this)
    }
}
