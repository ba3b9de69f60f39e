package support.links

import android.content.Context
import android.content.Intent
import app.activity.BaseActivity
import app.actions.AppLink
import app.actions.Linkable
import lanvibex.cache.Removable

/**
 * Defines the API contract for handling different types of URLs, and how to handle them,
 * allowing for customized behavior depending on the context in which the URL is being processed.
 */
interface ApplicationLinkRegistry {

    /**
     * This method attempts to handle a given URL.
     * @param context The context in which the URL should be handled, typically an Android Context.
     * @param urlString The URL to be handled, represented as a string.
     * @param allowExternal A flag indicating whether the method is allowed to handle links that are external
     *     to the application's domain.
     * @param completion A callback lambda that is invoked after the URL handling process is completed.
     * @return Whether the URL was handled or not.
     */
    fun handleUrl(context: Context, urlString: String, allowExternal: Boolean, completion: () -> Unit): Boolean

    /**
     * This method attempts to open the given URL with an appropriate app on the device that can handle it.
     * @param context The context in which the URL should be handled, typically an Android Context.
     * @param url The parsed representation of the URL string to be handled.
     * @param completion A callback lambda that is invoked after the URL handling process is completed.
     * @return Whether the URL was handled or not.
     */
    fun openExternally(
        context: Context,
        url: AppLink,
        completion: () -> Unit
    ): Boolean

    /**
     * This method attempts to find a runnable representation of the given link and execute it.
     * @param context The context in which the link should be handled, typically an Android Context.
     * @param link The link that needs to be handled.
     * @param completion A callback to be executed once the link handling is completed.
     * @return Whether the link was handled or not.
     */
    fun handleLink(context: Context, link: Linkable, completion: () -> Unit): Boolean

    /**
     * This method attempts to handle a given Intent if possible.
     * @param context The [BaseActivity] in which the intent is being attempted to be handled.
     * @param intent The Intent to be handled.
     * @param allowExternal A flag indicating whether the method is allowed to handle links that are external to the
     * application context. If [false], only internal links will be opened. If [true] links not registered to the app
     * can also be opened.
     * @param completion A callback lambda that is invoked after the Intent handling process is completed. This allows for
     * custom behavior to be executed after the Intent has been successfully handled.
     * @return true if the Intent was successfully handled or if [allowExternal] is [true] and the link can be
     * opened in another app, false otherwise.
     */
    fun handleIntent(context: BaseActivity, intent: Intent, allowExternal: Boolean, completion: () -> Unit): Boolean

    /**
     * This method returns a runnable link given a url. No handling is performed, just returns the runnable, if any.
     * @param urlString The url to be parsed and resolved.
     * @return The resolved link, if any link can be generated
     */
    fun linkFor(urlString: String): Linkable?

    /**
     * Register a custom action factory that will be called to check if handling is responsible.
     * @param registration The registration to add.
     * @return A handle that removes the registration again.
     */
    fun register(registration: LinkRegistration): Removable
}
