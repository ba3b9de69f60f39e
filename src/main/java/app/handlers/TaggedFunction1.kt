/*
 * Combines three one-argument callbacks in a Function1 that is chosen by tag, with receiver and
 * captured holding the objects each branch needs. Tag 0 forwards an option tap to the poll
 * adapter's selection callback. Tag 1 sets an encoding mode on a config and then hands it to a
 * captured configurator. The last branch switches a feature's detail row off in
 * PointsAcceleratorsFragment when the feature turns out to be available.
 */
package app.handlers

import android.view.View
import app.action.ContentEncodingConfig as EncodingConfig
import com.taldatix.measurementapp.common.view.MeasurementDetailItem
import com.taldatix.measurementapp.lanralix.PointsAcceleratorsFragment
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag

class TaggedFunction1(
    val receiver: Any?,
    val tag: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? =
        when (tag) {
            0 -> {
                // The view is cast only to check its type; the option comes from captured.
                p1 as View
                val adapter = receiver as PollOptionAdapter
                val option = captured as PollOption
                adapter.onOptionSelected(option.optionIdentifier)
            }
            1 -> {
                val config = p1 as EncodingConfig
                // The mode is set before the configurator runs, so the configurator can still
                // override it.
                config.mode = receiver as EncodingConfig.Mode
                (captured as (EncodingConfig) -> Unit).invoke(config)
                Unit
            }
            else -> {
                val isFeatureUnavailable = p1 as Boolean
                // true leaves every row untouched; only false goes on to change one.
                if (!isFeatureUnavailable) {
                    val flag = receiver as MeasurementStateFeatureFlag
                    val fragment = captured as PointsAcceleratorsFragment
                    // For example, Location with false sets locationItem to Off. A flag outside
                    // these five, such as Unknown, throws.
                    when (flag) {
                        MeasurementStateFeatureFlag.Microphone ->
                            fragment.getBinding().microphoneItem.setState(MeasurementDetailItem.State.Off)
                        MeasurementStateFeatureFlag.Location ->
                            fragment.getBinding().locationItem.setState(MeasurementDetailItem.State.Off)
                        MeasurementStateFeatureFlag.AdTracking ->
                            fragment.getBinding().adTrackingItem.setState(MeasurementDetailItem.State.Off)
                        MeasurementStateFeatureFlag.AppTracking ->
                            fragment.getBinding().appResearchItem.setState(MeasurementDetailItem.State.Off)
                        MeasurementStateFeatureFlag.Notification ->
                            fragment.getBinding().notificationsItem.setState(MeasurementDetailItem.State.Off)
                        else ->
                            throw IllegalStateException("Unhandled feature flag $flag")
                    }
                }
                Unit
            }
        }
}
