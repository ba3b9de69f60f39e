/*
 * Runs one of four actions chosen by kind, casting payload and value to that action's types, so a
 * mismatch throws ClassCastException; invoke returns Unit.
 */
package app.measurement.viewmodel

import Ra.y_2
import app.analytics.AnalyticsEvent
import app.lambdas.ActionDispatchFunction1
import app.lifecycle.util.sendEvent
import app.resource.invokeSafely
import app.resource.reloadDefault
import com.taldatix.measurementkit.model.common.Configuration
import login.LoginCoordinatorImpl
import va.a_2
import app.cache.P0_2

internal class SwitchingFunction1(val kind: Int, val payload: Any?) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (kind) {
            // The y_2 cast only checks the value; five MainViewModel resources are then each
            // passed to reloadDefault with true.
            0 -> { value as y_2
                val viewModel = payload as MainViewModel
                reloadDefault(viewModel.profile, true)
                reloadDefault(viewModel.points, true)
                reloadDefault(viewModel.surveys, true)
                reloadDefault(viewModel.rewards, true)
                reloadDefault(viewModel.messages, true)
            }
            1 -> { value as Configuration
                val coordinator = payload as LoginCoordinatorImpl
                // Logs the sign-in email start event before dispatching ActionDispatchFunction1(3)
                // through invokeSafely on the nav controller.
                coordinator.measurementKit.sendEvent(AnalyticsEvent.PlainEvent("sign_in_email_start"))
                coordinator.navController().invokeSafely(ActionDispatchFunction1(3))
            }
            2 -> { val flag = value as Boolean
                @Suppress("UNCHECKED_CAST") (payload as Function1<Boolean, Any>).invoke(flag)
            }
            else -> { val builder = value as a_2
                val serializer = payload as P0_2
                a_2.a(builder, "first", serializer.a.e())
                a_2.a(builder, "second", serializer.b.e())
                a_2.a(builder, "third", serializer.c.e())
            }
        }
        return Unit
    }
}
