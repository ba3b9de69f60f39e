/*
 * Base for endpoints holding one definition; path re-renders it without arguments on every access.
 */
package app.api2

abstract class ApiEndpoint
constructor(definition: ApiDefinition)
{

    val definition: ApiDefinition

    init
    {
        this.definition = definition
    }

    val path: String
        get() = this.definition.render(listOf())
}
