package app.koin.bridge

import kotlin.reflect.KClass
import org.koin.core.qualifier.Qualifier

/** Qualifier that also exposes the type it qualifies. */
interface Qualified<T : Any> : Qualifier {
    /**
     * Lets callers recover the qualified class alongside the qualifier's value.
     */
    val type: KClass<T>
}
