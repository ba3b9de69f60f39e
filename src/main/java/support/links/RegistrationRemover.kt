package support.links

import lanvibex.cache.Removable

/**
 * The handle returned by register, which removes its registration from the registry's
 * registrations again.
 */
internal class RegistrationRemover(
    private val registry: AbstractApplicationLinkRegistry,
    private val registration: LinkRegistration
) : Removable {
    override fun remove() {
        registry.registrations.remove(registration)
    }
}
