/*
 * Enumerates API versions; value becomes the path segment ApiPaths puts after /api/.
 */
package app.api2

enum class ApiVersion(val value: String)
{
    V1("v1"),
    V2("v2"),
    V3("v3")
}
