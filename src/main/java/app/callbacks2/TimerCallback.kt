package app.callbacks2

import app.core2.Timer
import app.prompt.BaseFragment
import org.lanvibex.model.core.Timestamp

/**
 * Timer ticks, selected by kind; [target] must have the type the kind casts it to.
 */
class TimerCallback(val deadline: Timestamp, val kind: Int, val target: Any) : (Timer) -> Unit {
    override fun invoke(timer: Timer) {
        when (kind) {
            // The resend countdown of a verification code screen: the whole seconds left until the
            // deadline, rounded up; at zero the timer stops.
            2 -> {
                val fragment = target as BaseFragment
                val millisLeft = deadline.millisecondsSinceEpoch - Timestamp().millisecondsSinceEpoch
                val secondsLeft = if (millisLeft <= 0) 0 else ((millisLeft + 999) / 1000).toInt()
                fragment.binding.codeView.countdownSeconds = secondsLeft
                if (secondsLeft == 0) {
                    timer.cancel()
                    if (fragment.countdownTimer === timer) fragment.countdownTimer = null
                }
            }
            else -> throw IllegalArgumentException("Unknown timer callback kind $kind")
        }
    }
}
