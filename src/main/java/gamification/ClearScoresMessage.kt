/*
 * Declares a gamification message whose result type is Unit, through PollsAdapter.
 */
package gamification

internal class ClearScoresMessage : PollsAdapter<Unit>()
