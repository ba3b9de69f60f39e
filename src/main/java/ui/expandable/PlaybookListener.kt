/*
 * A lifecycle listener that can also be asked to show a playbook fragment.
 */
package ui.expandable

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.playbook.PlaybookFragment

interface PlaybookListener:LifecycleEventListener {
    fun showPlaybook(fragment: PlaybookFragment)
}
