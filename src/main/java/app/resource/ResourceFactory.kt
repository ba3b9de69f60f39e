package app.resource

/**
 * Factory for creating resources from descriptors.
 */
interface ResourceFactory {
    /**
     * Creates a resource for the given descriptor.
     *
     * @param descriptor The resource to create
     * @param format The image format
     * @return The resolved resource
     */
    fun create(descriptor: ResourceDescriptor, format: ImageState): ResolvedStyle
}
