/*
 * Turns an AppLink into a Linkable action, or null when it does not fit.
 */
package app.actions

interface LinkMatcher<A: Linkable> {
  fun match(url: AppLink): A?
  fun matches(url: AppLink): Boolean
}
