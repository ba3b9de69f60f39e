/*
 * Groups three one-argument callbacks into a Function1 that is chosen by tag, reading its context
 * from receiver and captured. Tag 0 moves the polls pager one page forward. Tag 1 writes a
 * localized lock error message into a StringBuilder. The last branch opens a dashboard route for a
 * survey task through the given Navigator.
 */
package app.handlers

import android.view.View
import app.dashboard.DashboardRoute
import app.navigation.Navigator
import app.api2.Localizer
import app.task.TaskItem.SurveyTaskItem
import com.taldatix.measurementapp.polls.PollsFragment
import org.lanvibex.model.core.CoreError
import org.lanvibex.model.common.Lock
import org.lanvibex.model.support.SafeList

class TaggedFunction1Pair(
    val receiver: Any?,
    val tag: Int,
    val captured: Any?,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? =
        when (tag) {
            0 -> {
                p1 as View
                val viewPager = (receiver as PollsFragment).getPollsBinding().pollsPager
                val adapter = captured as PollsAdapter
                // With 3 items and page 1 showing, this scrolls smoothly to page 2.
                if (viewPager.currentItem < adapter.items.size) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                }
                Unit
            }
            1 -> {
                val list = captured as ArrayList<*>
                val builder = p1 as StringBuilder
                // Only Lock entries in the list are kept. The message is localized by the
                // receiver, and the builder is returned.
                builder.append(CoreError.Locked(SafeList(list.filterIsInstance<Lock<*>>())).message(receiver as Localizer))
            }
            else -> {
                val navigator = p1 as Navigator
                val item = captured as SurveyTaskItem
                val route = DashboardRoute(item.title)
                // The task code travels as the "identifier" route parameter, and the route title
                // is the item title.
                route.params["identifier"] = item.task.identifier.code
                navigator.navigate(route)
                Unit
            }
        }
}
