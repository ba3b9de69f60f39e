/*
 * Callbacks a provider receives: one with its host, one with string settings.
 */
package app.messaging2

interface ProviderListener {
    fun onCreate(host: ProviderHost)

    fun onConfiguration(config: Map<String, String>)
}
