package pollscreen

import app.prompt.LifecycleEventListener

/**
 * What the polls screen asks of its host.
 */
interface PollsDelegate : LifecycleEventListener {
    /** Refreshes what the host shows around the polls, such as the scores the votes earn. */
    fun refresh()
}
