/*
 * Bundles several unrelated one-argument actions into one Function1 keyed by caseIndex, and invoke
 * casts its argument to whatever type the chosen case needs. Case 1 is a Ktor client plugin setup
 * body. It builds the Accept-Encoding value once, when the plugin is installed, and registers a
 * request hook that reuses that string. The other cases are small mappers and predicates, and any
 * unmatched index returns false.
 */
package app.action

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import io.ktor.client.plugins.api.ClientPluginBuilder
import io.ktor.http.HttpHeaders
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
                // Case 0 ignores its argument and returns null.
                return null
            }

            1 -> {
                // Builds the Accept-Encoding value from the registered encoders and their quality values.
                val config = event as ClientPluginBuilder<ContentEncodingConfig>
                val pluginConfig = config.pluginConfig
                val registry = pluginConfig.encoders
                val context = pluginConfig.mode
                val builder = buildString {
                    for ((_, encoder) in registry) {
                        // Commas go only between entries. For example, gzip with quality 0.9
                        // followed by deflate with no quality gives "gzip;q=0.9,deflate".
                        if (isNotEmpty()) append(',')
                        append(encoder.name)
                        val quality = pluginConfig.qualityValues[encoder.name]
                        if (quality != null) {
                            // A quality outside 0 to 1 makes check throw IllegalStateException
                            // during plugin setup, before any request is sent.
                            check(quality.toDouble() in 0.0..1.0) {
                                "Invalid quality value: $quality for encoder: $encoder"
                            }

                            // Only the first five characters of the quality's text are kept, so
                            // 0.123456 becomes ";q=0.123".
                            append(";q=" + "$quality".take(5))
                        }
                    }
                }

                // Responses are announced the encoders; decoding them is left to the engine.
                config.onRequest { request, _ ->
                    if (context.response && !request.headers.contains(HttpHeaders.AcceptEncoding)) request.headers[HttpHeaders.AcceptEncoding] = builder
                }
                return Unit
            }

            2 -> {
                return (event as MessageDispatcher.ProviderSessionEvent).session
            }

            3 -> {
                // This is a safe cast, so an event that is not an ErrorInfo yields null instead of
                // throwing.
                return (event as? ErrorInfo)
            }

            4 -> {
                // Normalizes the text, so "  Hello " becomes "hello".
                return (event as String).trim().lowercase()
            }

            5 -> {
                // This is true only for DESTROYED and INITIALIZED, the two states ordered before
                // CREATED.
                return (event as Lifecycle.State) < Lifecycle.State.CREATED
            }

            6 -> {
                return (event as NavController).navigateUp()
            }

            7 -> {
                // Keeps only unlocked, completable tasks and sorts them with PriorityComparator
                // into a new list, leaving the input list as it was.
                return (event as List<TaskItem>)
                    .filter { !it.task.isLocked && it.task.isCompletable }
                    .sortedWith(TasksViewModel.PriorityComparator<TaskItem>())
            }

            else -> {
                return false
            }
        }
    }
}
