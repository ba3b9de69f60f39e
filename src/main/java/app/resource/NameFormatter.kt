package app.resource

/**
 * Formats the resource name.
 * Converts camelCase to kebab-case (e.g., "orderPlacement" to "order-placement").
 *
 * @param descriptor The resource to format
 * @return The formatted name
 */
fun toKebabCase(descriptor: ResourceDescriptor): String = ResourceDescriptor.Registry.run {
    val entityName = descriptor.name
    buildString {
        entityName.forEachIndexed { index, char ->
            if (char.isUpperCase()) {
                // No hyphen before a leading capital. "URL" becomes "u-r-l", since every capital
                // gets its own hyphen.
                if (index > 0) append("-")
                append(char.lowercaseChar())
            } else {
                append(char)
            }
        }
    }
}
