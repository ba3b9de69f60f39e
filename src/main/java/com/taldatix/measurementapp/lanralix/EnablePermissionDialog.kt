package com.taldatix.measurementapp.lanralix

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.api2.Localizer
import app.lifecycle.util.openAdsPrivacySettings
import app.lifecycle.util.openUsageAccessSettings
import app.lifecycle.util.startActivitySafely
import app.measurement.tasks.StringKey
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import dialog.ErrorHandler
import org.koin.android.ext.android.inject

/**
 * Explains why a measurement feature needs a permission the user has not given, and opens the
 * system settings where it can be given: the ad settings for ad tracking, the usage access list
 * for app research, and the app's own settings for everything else.
 */
class EnablePermissionDialog : DialogFragment() {

    private val stringRepository: Localizer by inject(CommonDependency.STRING_REPOSITORY, LazyThreadSafetyMode.NONE)

    private val errorHandler: ErrorHandler by inject(CommonDependency.ERROR_HANDLER, LazyThreadSafetyMode.NONE)

    private val featureFlag: MeasurementStateFeatureFlag
        get() = MeasurementStateFeatureFlag.valueOf(requireArguments().getString(FEATURE_KEY)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val (title, message) = when (featureFlag) {
            MeasurementStateFeatureFlag.AdTracking -> StringKey.AD_TRACKING_DIALOG_TITLE to StringKey.AD_TRACKING_DIALOG_DESCRIPTION
            MeasurementStateFeatureFlag.AppTracking -> StringKey.APP_RESEARCH_DIALOG_TITLE to StringKey.APP_RESEARCH_DIALOG_DESCRIPTION
            MeasurementStateFeatureFlag.Location -> StringKey.LOCATION_PERMISSION_DIALOG_TITLE to StringKey.LOCATION_PERMISSION_DIALOG_DESCRIPTION
            MeasurementStateFeatureFlag.Notification -> StringKey.NOTIFICATION_PERMISSION_DIALOG_TITLE to StringKey.NOTIFICATION_PERMISSION_DIALOG_DESCRIPTION
            MeasurementStateFeatureFlag.Microphone, MeasurementStateFeatureFlag.Unknown ->
                StringKey.RECORDING_PERMISSION_DIALOG_TITLE to StringKey.RECORDING_PERMISSION_DIALOG_DESCRIPTION
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(stringRepository.format(title))
            .setMessage(stringRepository.format(message))
            .setPositiveButton(stringRepository.format(StringKey.OPEN_SETTINGS_TITLE)) { _, _ -> openSettings() }
            .setNegativeButton(stringRepository.format(StringKey.CANCEL_TITLE), null)
            .create()
    }

    private fun openSettings() {
        val activity = requireActivity()
        when (featureFlag) {
            MeasurementStateFeatureFlag.AdTracking -> activity.openAdsPrivacySettings(errorHandler)
            MeasurementStateFeatureFlag.AppTracking -> activity.openUsageAccessSettings(errorHandler)
            else -> activity.startActivitySafely(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
                errorHandler,
            )
        }
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    companion object {
        private const val FEATURE_KEY = "featureFlag"
        private const val TAG = "EnablePermissionDialog"

        fun newInstance(featureFlag: MeasurementStateFeatureFlag): EnablePermissionDialog =
            EnablePermissionDialog().apply { arguments = bundleOf(FEATURE_KEY to featureFlag.name) }
    }
}
