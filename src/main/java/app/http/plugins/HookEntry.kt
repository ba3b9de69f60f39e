/*
 * Pairs a hook with its untyped handler until the plugin installs it.
 */
package app.http.plugins

internal class HookEntry<T>(val hook: PluginHook<T>, val handler: Any?)
