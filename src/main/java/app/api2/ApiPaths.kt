/*
 * Builds an API path as /api/ plus the version value plus the substituted template.
 */
package app.api2

import lanvibex.cache.indexedArgs
import lanvibex.cache.substitute

object ApiPaths
{
	fun buildApiPath(
            definition: ApiDefinition, arguments: List<Any>): String
    {
        definition.path
        // The template follows the version directly, so it must begin with its own separator.
        return "/api/" + definition.version.value +
                definition.template.substitute(indexedArgs(1, arguments.map { it.toString() }), true, '$', false)
    }
}
