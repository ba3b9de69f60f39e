package logging

import java.util.Collections

/** The log channels this process writes to; the application registers its own when it starts. */
object LogChannel {
    val channels: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun register(name: String) {
        channels.add(name)
    }
}
