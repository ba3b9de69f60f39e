/*
 * Routes one-argument callbacks by tag to small UI, data and tracking actions on a captured target
 * and returns what that branch computes. Branches set toolbar or pager subtitles, cancel loading
 * resources, drain a byte buffer into a consumer, configure an HTTP client, record capture
 * failures, publish scores and format dates. Most branches return Unit. Tag 1 returns the running
 * value, tag 3 returns true, tag 4 returns the client built by config, tag 7 returns the survey
 * model and tag 10 returns the formatted text.
 */
package app.callbacks

import android.view.View
import app.attribution.DefaultLoadingDialog
import app.buffer.ByteSink
import app.callbacks4.RuntimeBase
import app.core2.Cancellable
import app.geofence.CaptureResult
import app.geofence.ErrorMessageProvider
import app.geofence.MeasurementStateManager
import app.geofence.TrackingController
import io.ktor.client.HttpClient
import app.diagnostics.EventLog as Logger
import app.measurement.viewmodel.RewardViewModel
import app.profile.WizardFlow
import app.resource.Resource
import app.resource.currentValue
import app.serialization.ElementsSerializer
import app.status.FileExclusionManager
import app.survey.NativeSurveyModel
import app.ui.binding.PagerBinding
import app.ui.binding.ToolbarScreenBinding
import com.taldatix.measurementapp.dashboard.survey.SurveyWizardFragment
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.ClientConfigurer
import com.taldatix.measurementkit.module.provider.createClient
import format.DateFormatter
import gamification.ScoreCollection
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import org.lanvibex.model.core.LocalDate
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.toTimestamp
import kotlin.time.Duration
import io.ktor.client.HttpClientConfig

class UiActionHandler(
    val tag: Int,
    val target: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(deferred: Any?): Any? {
        val b1 = target
        return when (tag) {
            0 -> {
                val p1 = deferred as String?
                (b1 as ToolbarScreenBinding).subtitleText.setText(p1)
                Unit
            }
            1 -> (b1 as RuntimeBase<*>).running
            2 -> {
                deferred as View
                val fragment = b1 as DefaultLoadingDialog
                // Only tokens whose current value is a loading Resource and that are Cancellable
                // get cancelled; finished or null ones are left alone, and the passed view is not
                // used.
                for (k in fragment.tokens.keys) {
                    val pos = k.currentValue() as Resource<*>?
                    if (pos?.isLoading == true && k is Cancellable) {
                        k.cancel()
                    }
                }
                Unit
            }
            3 -> {
                deferred as ByteSink
                // Feeds every remaining byte of the buffer to the target consumer.
                while (!deferred.exhausted()) {
                    (b1 as Function1<Byte, *>).invoke(deferred.readByte())
                }
                // Returns true once the buffer is exhausted; an empty buffer returns true without
                // calling the consumer.
                true
            }
            4 -> (deferred as HttpClient).config(b1 as HttpClientConfig<*>.() -> Unit)
            5 -> {
                val failure = (deferred as Result<*>).exceptionOrNull()
                // A successful Result does nothing. A failure is logged, tracking is switched Off,
                // and the failure is signalled as CaptureResult.Error on lastEventCondition.
                if (failure != null) {
                    Logger.shared.log(ErrorMessageProvider(failure, 0))
                    val controller = b1 as TrackingController
                    controller.mode = TrackingController.Mode.Off
                    controller.lastEventCondition.signal(CaptureResult.Error(failure))
                }
                Unit
            }
            6 -> {
                deferred as CaptureResult
                // Any result other than Error sets fingerprintError back to null, so a later
                // success replaces an earlier error.
                val fingerprintError = if (deferred is CaptureResult.Error) {
                    FileExclusionManager.create(6, Duration.ZERO, deferred.error)
                } else {
                    null
                }
                with(b1 as MeasurementStateManager) {
                    this.fingerprintError = fingerprintError
                }
                Unit
            }
            7 -> {
                val p1: WizardFlow<*, *> = deferred as NativeSurveyModel
                val f = b1 as SurveyWizardFragment
                (f.binding as PagerBinding).subtitleText.setText(p1.title)
                p1
            }
            8 -> {
                val p1 = deferred as ClassSerialDescriptorBuilder
                b1 as ElementsSerializer
                // Annotations are replaced with an empty list, so the built descriptor carries
                // none.
                p1.annotations = emptyList()
                Unit
            }
            9 -> {
                val p1 = deferred as ScoreCollection
                val viewModel = b1 as RewardViewModel
                // scoresLoaded is set before the LiveData value, so observers reacting to the new
                // scores already see it as true.
                viewModel.scoresLoaded = true
                viewModel.userScores.setValue(p1)
                Unit
            }
            10 -> {
                val p1 = deferred as LocalDate
                val f = b1 as DateFormatter
                val en = p1.toDateTime()
                // The date-time is converted to a timestamp in UTC, so a given date gives the same
                // instant whatever the device's zone.
                val tz = TimeZone.UTC
                f.formatTimestamp(en.toTimestamp(tz))
            }
            else -> {
                deferred as MeasurementState
                val fragment = b1 as MeasurementInfoFragment
                fragment.updateItems()
                Unit
            }
        }
    }
}
