package app.api2

import app.text.Joiner
import lanvibex.cache.indexedArgs
import lanvibex.cache.substitute

object ApiPaths
{
	// Joins /api/, the version value and the template; $ placeholders take arguments numbered from
	// 1.
	fun buildApiPath(
            definition: ApiDefinition, arguments: List<Any>): String
    {
        definition.path
        return Joiner.join(
                "/api/",
                definition.version.value,
                substitute(definition.template, indexedArgs(1, arguments), true, '$', false))
    }
}
