/*
 * Resolves URL strings, view intents and links against a set of registrations and runs the handler
 * of the best match. When nothing in the app matches and allowExternal is set, it falls back to
 * opening the URL externally. handleIntent passes the data of an ACTION_VIEW intent to handleUrl.
 * handleUrl parses the string into an AppLink, asks findLink for a Linkable, and passes that to
 * handleLink or, failing that, to openExternally. handleLink consults and fills the cache shared
 * across calls, and register adds to registrations and returns a remover bound to this registry.
 */
package support.links

import android.content.Context
import android.content.Intent
import app.activity.BaseActivity
import app.actions.AppLink
import app.actions.Linkable
import app.observable.MeasurementKitTag
import lanvibex.cache.KeyedRegistry
import lanvibex.cache.LruExpiringCache
import lanvibex.cache.Removable
import io.ktor.http.URLBuilder
import io.ktor.http.URLParserException
import kotlinx.coroutines.launch
import org.lanvibex.common.UUID

abstract class AbstractApplicationLinkRegistry: ApplicationLinkRegistry {
    /**
     * Keyed by link uuid; an entry is written only after a Sync or Async result, and any entry
     * present makes handleLink return true without running a handler.
     */
    val cache = LruExpiringCache<UUID, Boolean>()
    /**
     * Looked up through sortedWith on every call, so priority order is rebuilt per lookup; the
     * sort is stable, so registrations with equal priority keep this collection's iteration order.
     */
    val registrations = KeyedRegistry<LinkRegistration>()

    override fun handleUrl(
        context: Context,
        urlString: String,
        allowExternal: Boolean,
        completion: () -> Unit
    ): Boolean {
        MeasurementKitTag.DEFAULT.debug { "Handling generic URL $urlString" }
        // Only URLParserException is caught; a string that fails to parse yields null and the call
        // returns false without invoking completion.
        val url = try {
            AppLink(URLBuilder(urlString).build())
        } catch (err: URLParserException) {
            null
        }
        return if (url != null) {
            MeasurementKitTag.DEFAULT.debug { "Parsed url $url" }
            val link = findLink(url)
            if (link != null) {
                MeasurementKitTag.DEFAULT.debug { "Found link ${link}" }
                handleLink(context, link, completion)
            } else {
                MeasurementKitTag.DEFAULT.debug{ "No link found within app"}
                // Because of short-circuit evaluation, openExternally is not called when
                // allowExternal is false, and the result is false.
                allowExternal && openExternally(context, url, completion)
            }
        } else {
            MeasurementKitTag.DEFAULT.debug { "Not a valid URL" }
            false
        }
    }

    override fun handleLink(
        context: Context,
        link: Linkable,
        completion: () -> Unit
    ): Boolean {
        MeasurementKitTag.DEFAULT.debug { "Handling full link $link"}
        val uuid = link.uuid

        // A link that is still in the cache was handled recently and is ignored.
        val cached = cache[uuid]

        if (null != cached) {
            MeasurementKitTag.DEFAULT.debug { "Link $link has been handled recently, ignoring" }
            return true
        }

        // This uses matches on the link's url rather than findLink's match. If the first matching
        // registration is not an ActionLinkHandler, the result is LinkResult.None and the call
        // returns false.
        val registration = registrations
            .sortedWith(RegistrationComparator())
            .firstOrNull { it.actionFactory().matches(url = link.url) }

        if (registration == null) {
            MeasurementKitTag.DEFAULT.debug { "No registration found" }
            return false
        }

        MeasurementKitTag.DEFAULT.debug { "Found registration" }
        // Completion could be handled as async result in event the result is delivered back from a different activity,
        // so it is guarded to run only once
        var closed = false
        // Wraps completion so it runs at most once, whether the handler calls it, the coroutine
        // below calls it, or both do.
        val fullCompletion = {
            if (!closed) {
                closed = true
                completion.invoke()
            }
        }

        val result = if (registration is ActionLinkHandler) {
            registration.handler.handle(context, link, fullCompletion)
        } else {
            LinkResult.None
        }

        // Sync and dispatched results are finished once the handler returns; async handlers complete by themselves
        if (setOf(LinkResult.Sync, LinkResult.Dispatch).contains(result)) {
            // Posted on the main scope, so completion runs after this method has returned, not
            // inside it.
            LinkLog.logger.launch {
                fullCompletion()
            }
        }

        // Any result other than None counts as handled, including Dispatch, which is not cached
        // below.
        val handled = result != LinkResult.None

        // Links handled within the app are remembered, so repeats are ignored while they stay cached
        if (setOf(
                LinkResult.Sync,
                LinkResult.Async
            ).contains(result)) {
            cache[link.uuid] = true
        }

        return handled
    }

    override fun handleIntent(
        context: BaseActivity,
        intent: Intent,
        allowExternal: Boolean,
        completion: () -> Unit
    ): Boolean {
        val isView = intent.action == Intent.ACTION_VIEW
        // only handle view intents
        val type = when {
            isView -> LinkType.View
            else -> null
        }
        val url = intent.data?.toString()
        // Intents that are not ACTION_VIEW, or that carry no data, return false without calling
        // completion.
        return when {
            type != null && url != null ->
                // open the URL
                when (type) {
                    LinkType.View ->
                        handleUrl(context, url, allowExternal, completion)
                    LinkType.Handler ->
                        false
                }
            else ->
                false
        }
    }

    override fun register(registration: LinkRegistration): Removable {
        registrations.add(registration)
        return RegistrationRemover(this, registration)
    }

    /**
     * Same parsing as handleUrl, but neither the cache nor any handler is touched.
     */
    override fun linkFor(urlString: String): Linkable? {
        // Parse the URL; an invalid URL yields no link.
        val url = try {
            AppLink(URLBuilder(urlString).build())
        } catch(err: URLParserException) {
            null
        }
        return url?.let { findLink(it) }
    }

    private fun findLink(url: AppLink): Linkable? {
        // The first non-null match in descending priority wins; for priorities 5 and 0, a
        // priority-5 match hides any priority-0 match.
        return registrations
            .sortedWith(RegistrationComparator())
            .firstNotNullOfOrNull { it.actionFactory().match(url) }
    }
}
