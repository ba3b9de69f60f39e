/*
 * Starts the indicator's progress drawable animation after a half-second suspending delay.
 */
package app.ui2

import com.taldatix.measurementapp.common.view.ProgressIndicatorView
import kotlinx.coroutines.delay

suspend fun startProgressAnimation(view: ProgressIndicatorView) {
    delay(500)
    view.progressDrawable.start()
}
