package app.action

import androidx.lifecycle.Lifecycle
import background.MessageDispatcher
import app.callbacks4.ErrorInfo
import app.task.TaskItem
import app.task.TasksViewModel

/**
 * Runs the one-argument action selected by [caseIndex].
 */
class DispatchFunction1(
    val caseIndex: Int,

) : Function1<Any?, Any?> {
    override fun invoke(event: Any?): Any? {
        when (caseIndex) {
            0 -> {
                return null
            }

            1 -> {
                // Builds the Accept-Encoding value from the registered encoders and their quality values.
                val config = event as P7.c_2
                val pluginConfig = config.b as Q7.c_2
                val registry = pluginConfig.a
                val context = pluginConfig.c
                val builder = buildString {
                    for ((_, encoder) in registry.a) {
                        // A comma goes before every encoder except the first, giving for example
                        // "gzip;q=0.9,deflate".
                        if (isNotEmpty()) append(',')
                        append(encoder.name)
                        val quality = pluginConfig.b[encoder.name]
                        if (quality != null) {
                            // A quality outside 0..1 throws IllegalStateException and stops the
                            // configuration.
                            check(quality.toDouble() in 0.0..1.0) {
                                "Invalid quality value: $quality for encoder: $encoder"
                            }

                            // The text is cut to five characters, so 0.123456 becomes "0.123".
                            append(";q=" + "$quality".take(5))
                        }
                    }
                }

                config.a(P7.l_2.a, Q7.`e_2$b`(context, builder, null))
                config.a(Q7.b_2.a, Q7.`e_2$c`(context, config, registry, null))
                config.a(Q7.g_2.a, Q7.`e_2$d`(context, registry, null))
                return Unit
            }

            2 -> {
                return (event as MessageDispatcher.ProviderSessionEvent).session
            }

            3 -> {
                // The safe cast yields null for anything that is not an ErrorInfo, rather than
                // throwing.
                return (event as? ErrorInfo)
            }

            4 -> {
                // For example, " Foo " becomes "foo".
                return (event as String).trim().lowercase()
            }

            5 -> {
                // This is true only for INITIALIZED and DESTROYED.
                return (event as Lifecycle.State) < Lifecycle.State.CREATED
            }

            6 -> {
                return (event as x0.o_2).q()
            }

            7 -> {
                // Locked or non-completable tasks are dropped before the priority sort.
                return (event as List<TaskItem>)
                    .filter { !it.task.isLocked && it.task.isCompletable }
                    .sortedWith(TasksViewModel.PriorityComparator())
            }

            else -> {
                return false
            }
        }
    }
}
