package placeholder

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The parameters the app's placeholder (CommonDependency.PLACEHOLDER) is made with. */
object PlaceholderFactory {
    /** For [fragment], with [options] (DefaultPlaceholder.PlaceholderOptions). */
    fun create(fragment: Any, options: Any): ParametersHolder = parametersOf(fragment, options)
}
