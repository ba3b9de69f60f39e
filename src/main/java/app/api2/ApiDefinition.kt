/*
 * Describes an API route: path, version, template, and rendering with optional arguments.
 */
package app.api2

interface ApiDefinition
{

	val path: String

	val version: ApiVersion

	val template: String

    fun render(arguments: List<String> = emptyList()): String
}
