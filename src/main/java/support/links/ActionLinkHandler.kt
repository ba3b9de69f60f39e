/*
 * Registration that pairs a matcher with the handler that runs its links, always at priority zero.
 */
package support.links

import app.actions.LinkMatcher

open class ActionLinkHandler(
    private val actionFactory: LinkMatcher<*>,
    val handler: LinkActionHandler
) : LinkRegistration {

    override fun priority(): Int {
        return 0
    }

    override fun actionFactory(): LinkMatcher<*> = actionFactory
}
