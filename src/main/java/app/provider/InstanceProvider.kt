package app.provider

/** Provides an instance on request, as an injection provider does. */
interface InstanceProvider {
    fun get(): Any?
}
