/*
 * One entry in the link registry: a matcher plus the priority used for ordering.
 */
package support.links

import app.actions.LinkMatcher

interface LinkRegistration {
    fun priority(): Int
    fun actionFactory(): LinkMatcher<*>
}
