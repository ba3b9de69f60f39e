/*
 * Wraps up to five arguments in a ParameterValues object and throws DefinitionParameterException
 * when given more.
 */
package app.params

import org.koin.core.error.DefinitionParameterException

object ParameterFactory {
    fun create(vararg parameters: Any?) : ParameterValues {
        // Five arguments pass this check, and six throw.
        if (parameters.size > 5)
            throw DefinitionParameterException("Can't build DefinitionParameters for more than 5 arguments")

        return ParameterValues(*parameters.copyOfRange(0,parameters.size))
    }
}
