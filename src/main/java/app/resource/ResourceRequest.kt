package app.resource

/**
 * A request for a resource that waits for the app's configuration before it is made.
 */
interface ResourceRequest
