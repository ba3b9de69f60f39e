/*
 * Maps a kind code to one of three callbacks that take two values: kind 0 rebuilds the winners
 * list of a ZenreRixWinnersFragment from a resource, kind 1 rewraps a resource in an Optional and
 * renders it on a ProfileHomeFragment, and any other kind refreshes a TrackingController when two
 * Boolean values differ. The target is cast to the type its branch expects, so a kind paired with
 * the wrong target throws ClassCastException. Every branch returns Unit.
 */
package app.action

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import format.DateFormatter
import format.DateStyle
import format.SerialLocale
import app.geofence.TrackingController
import app.lifecycle.util.countryCodeToFlag
import app.measurement.tasks.StringKey
import app.resource.Optional
import app.resource.Resource
import app.ui.state.bindResource
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementkit.model.reward.ZenreRixSummary
import com.taldatix.measurementkit.model.reward.PrizeLevel
import dialog.ListDiffCallback
import java.util.Locale
import org.lanvibex.model.core.TimeZone

/**
 * kind picks the branch and target must match it; p1 is cast to LifecycleOwner in kinds 0 and 1
 * but not otherwise used.
 */
class ResultHandler(val kind: Int, val target: Any?) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                p1 as LifecycleOwner
                val resource = p2 as Resource<Optional<ZenreRixSummary>>
                val fragment = target as ZenreRixWinnersFragment
                // isEmpty is true when data, its value or zenreRix is null, so a success that
                // lacks a zenreRix is shown as empty.
                fragment.statusView.value.bindResource(
                    resource,
                    isEmpty = resource.data?.value?.zenreRix == null,
                    refreshLayout = fragment.binding.refreshLayout
                )
                val winners = resource.data?.value?.winners
                val zenreRix = resource.data?.value?.zenreRix
                // The list is rebuilt only when both winners and zenreRix exist. Otherwise the
                // status view is bound but the adapter keeps its previous items.
                if (winners != null && zenreRix != null) {
                    val userUuid = fragment.persistentStorage.value.lastAccessTokenResponse?.userUuid
                    // The flag falls back to an empty string when there is no token response or no
                    // country code.
                    val flag = fragment.viewModel.storage.lastAccessTokenResponse?.countryCode
                        ?.let { countryCodeToFlag(it) } ?: ""
                    val adapter = fragment.adapter
                    val newItems = ArrayList<ZenreRixItem>()
                    // The draw timestamp is formatted in the default locale and the current time
                    // zone, using the Medium and Short styles.
                    val date = DateFormatter(
                        SerialLocale(Locale.getDefault()),
                        TimeZone.current(),
                        DateStyle.Medium,
                        DateStyle.Short
                    ).format(zenreRix.timestamp)
                    newItems.add(
                        ZenreRixItem.DateHeader(
                            flag,
                            adapter.strings.getString(StringKey.PRIZE_DRAW_EVENT_DESCRIPTION, date)
                        )
                    )
                    // Groups follow a fixed order from Platinum to Bronze, and a level appears
                    // only if some pool has it; pools at Gold and Bronze give two groups, Gold
                    // then Bronze.
                    val levels = listOf(PrizeLevel.Platinum, PrizeLevel.Gold, PrizeLevel.Silver, PrizeLevel.Bronze)
                        .filter { level -> zenreRix.pools.any { it.level == level } }
                    for (level in levels) {
                        newItems.add(ZenreRixItem.SpacerItem)
                        // Winners are sorted by WinnerNameComparator first, so both top-level and
                        // referred winners keep that order inside a group.
                        val levelWinners = winners.filter { it.level == level }.sortedWith(WinnerNameComparator())
                        // each winner without a referee is followed by the winners they referred
                        val ordered = levelWinners.filter { it.referee == null }.flatMap { winner ->
                            listOf(winner) + levelWinners.filter { it.referee?.uuid == winner.user.uuid }
                        }
                        newItems.add(ZenreRixItem.GroupItem(ArrayList(ordered), userUuid, level))
                    }
                    // With no matching levels, the list is just the header and this one spacer.
                    newItems.add(ZenreRixItem.SpacerItem)
                    val items = adapter.items
                    // The diff must be taken before items is cleared, because the callback is
                    // given the adapter's own list object as the old list.
                    val diff = DiffUtil.calculateDiff(
                        ListDiffCallback(items, newItems, { a, b -> a.isSameKind(b) }, { a, b -> a == b })
                    )
                    items.clear()
                    items.addAll(newItems)
                    // Dispatch happens after the list is replaced, so the adapter reads the new
                    // items when notified.
                    diff.dispatchUpdatesTo(adapter)
                }
                Unit
            }
            1 -> {
                p1 as LifecycleOwner
                val resource = p2 as Resource<*>
                // data wrapped in an Optional; refreshing and idle states become loading
                val wrapped = when (resource) {
                    is Resource.Success<*> -> Resource.Success(Optional(resource.data))
                    is Resource.Refreshing -> Resource.Loading(Optional(resource.data))
                    is Resource.Failure<*> -> Resource.Failure(Optional(resource.data), resource.error)
                    is Resource.Idle, is Resource.Loading<*> -> Resource.Loading(Optional(resource.data))
                    else -> throw NoWhenBranchMatchedException()
                }
                val fragment = target as ProfileHomeFragment
                fragment.statusView.value.render(
                    wrapped,
                    fragment.binding.statusView,
                    false,
                    fragment.binding.refreshLayout
                )
                Unit
            }
            else -> {
                // Both values must be non-null Booleans; false then true refreshes, while true
                // then true does nothing.
                if ((p1 as Boolean) != (p2 as Boolean)) {
                    (target as TrackingController).refresh()
                }
                Unit
            }
        }
    }
}
