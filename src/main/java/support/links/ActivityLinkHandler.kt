/*
 * Registration whose handler brings a given activity class to the front for matched links.
 * ActivityLauncher first checks whether the current context already is that activity; if it is,
 * the link goes to the activity's own handle. Otherwise the launcher starts the activity with the
 * link's action and data, returning Dispatch, or None when no activity can be found.
 */
package support.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.actions.LinkMatcher
import app.actions.Linkable
import kotlin.reflect.KClass

class ActivityLinkHandler<A>(
    activityClass: KClass<A>,
    private val actionFactory: LinkMatcher<*>
): ActionLinkHandler(
    actionFactory = actionFactory,
    handler = ActivityLauncher(activityClass)
)
        where A: Activity, A: LinkActionHandler {

    override fun priority(): Int {
        return 0
    }

    override fun actionFactory(): LinkMatcher<*> = actionFactory

    class ActivityLauncher<A>(private val activityClass: KClass<A>)
        : LinkActionHandler
            where A: Activity, A: LinkActionHandler {

        override fun handle(context: Context,
                            link: Linkable,
                            completion: () -> Unit): LinkResult {
            // Compares exact runtime classes, so a subclass of the target activity is not treated
            // as the same activity.
            return if (activityClass == context::class) {
                // Already in the same activity, pass
                (context as LinkActionHandler).handle(context, link, completion)
            } else {
                // Only the action and data of the link's intent are reused; the explicit component
                // is set to activityClass.
                val intent = link.toIntent()
                try {
                    if (context is Activity) {
                        context.startActivity(Intent(intent.action, intent.data, context, activityClass.java))
                    } else {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                        // context that is not an Activity.
                        context.startActivity(
                            Intent(intent.action, intent.data, context, activityClass.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }
                    // Dispatch makes the registry run completion itself and leave the link
                    // uncached.
                    LinkResult.Dispatch
                } catch (err: ActivityNotFoundException) {
                    LinkResult.None
                }
            }
        }
    }
}
