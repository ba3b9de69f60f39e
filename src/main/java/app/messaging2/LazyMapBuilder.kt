/*
 * Holds three deferred actions behind a no-argument function, picked by kind. Kind 0 builds a
 * removal-failure log text, kind 1 attaches a navigation controller to the coordinator, and any
 * other kind builds a map from names to element indexes for a descriptor.
 */
package app.messaging2

import app.io.ElementKind
import app.io.NamesAnnotation
import app.io.ParameterKinds
import app.io.ParameterNameIndex
import app.io.ParseOptions
import app.navigation.NavController2
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import java.util.Locale

class LazyMapBuilder(
    private val receiver: Any?,
    private val kind: Int,
    private val payload: Any?
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> return "Could not remove file at path: ${receiver as String}: ${payload as Throwable}"
            1 -> {
                (receiver as MainCoordinatorImpl).navigationCoordinator.attachNavController(payload as NavController2)
                return Unit
            }
            else -> {
                // In case-sensitive mode only names from a NamesAnnotation are added; an element's
                // own name is added only when case-insensitive matching is on, and then
                // lowercased.
                val map = LinkedHashMap<String, Int>()
                val options = payload as ParseOptions
                val descriptor = receiver as ParameterKinds
                // Names are stored lowercased when case-insensitive matching applies.
                val caseInsensitive = options.configuration.caseInsensitive && descriptor.kind() == ElementKind.Enum
                ParameterNameIndex.validate(descriptor, options)

                for (index in 0 until descriptor.elementCount()) {
                    descriptor.elementAnnotations(index)
                        .filterIsInstance<NamesAnnotation>()
                        .firstOrNull()
                        ?.names()
                        ?.forEach {
                            // Locale.ROOT keeps lowercasing independent of the device locale, so
                            // "ID" becomes "id" everywhere.
                            val key = if (caseInsensitive) it.lowercase(Locale.ROOT) else it
                            ParameterNameIndex.addName(map, descriptor, key, index)
                        }

                    val name = if (caseInsensitive) descriptor.elementName(index).lowercase(Locale.ROOT) else null
                    name?.let {
                        ParameterNameIndex.addName(map, descriptor, it, index)
                    }
                }
                // An empty result comes back as the shared empty map instead of the LinkedHashMap.
                return if (map.isEmpty()) emptyMap<String, Int>() else map
            }
        }
    }
}
