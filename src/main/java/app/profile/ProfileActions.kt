/*
 * Bundles unrelated one-argument callbacks into one Function1, chosen by kind, with each branch
 * casting its argument and the captured target to the types it expects. Branch 0 picks a profile
 * image from an image set for ProfileViewModel. The other branches bind a transactions view model,
 * install a client plugin, fill a tracking payload, forward a click, publish score changes, open
 * the drawer, refresh or apply configuration, and refresh the playbook. A wrong argument or target
 * type for the chosen kind fails with a ClassCastException.
 */
package app.profile

import android.view.View

import androidx.lifecycle.Lifecycle

import client.AttributeMapFactory
import client.Client

import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainViewModel
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.model.apptracking.AppTrackingEvent
import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.common.Image
import com.taldatix.measurementkit.model.common.ImageSet
import com.taldatix.measurementkit.model.gamification.ScoreKey

import config.ConfigurationScreen

import databinding.FragmentTransactionsBinding

import gamification.ScoreCollection

import kotlin.Unit

import lifecycle.launchOnLifecycle

import org.lanvibex.common.Decimal

import plugins.ClientPlugin
import plugins.PluginAttributes

import scores.ScoreTracker
import scores.scoreChanges

import scoring.ScoreType

import app.resource.Resource

import tracking.PayloadBuilder

import ui.UiEvent

/** Single-argument callbacks, selected by [kind]. */
class ProfileActions(
    val kind: Int,
    val target: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // Accepts either a Resource or a bare value; a bare value is wrapped as Success so
            // both shapes reach the same lookup.
            val resource = p1 as? Resource<*> ?: Resource.Success(p1)
            (resource.data as ImageSet?)?.let { set ->
                (target as ProfileViewModel).run {
                    // Sorting ascending by width (null as 0) makes the first match the narrowest
                    // image at or above the minimum: widths 300, 600, 900 with minimum 500 give
                    // 600, and with minimum 1000 they give 900 through last(). An empty image list
                    // reaches last(), which throws NoSuchElementException.
                    val sorted = set.images.sortedWith(ImageWidthComparator(0))
                    // Smallest image that is wide enough, otherwise the widest one
                    sorted.firstOrNull { ((it as Image).width ?: 0) >= minimumProfileImageWidth }
                        ?: sorted.last()
                }
            }
        }
        1 -> {
            (p1 as FragmentTransactionsBinding).setViewModel((target as TransactionsFragment).transactionsViewModel())
            Unit
        }
        2 -> {
            val scope = p1 as Client
            // The installed-plugins map is created on first use and kept in the client's
            // attributes, so later installs add to the same map.
            val installed = scope.attributes.computeIfAbsent(PluginAttributes.INSTALLED, AttributeMapFactory(0))
            val plugin = target as ClientPlugin<Any?, Any?>
            // The non-null assertion requires a configuration registered under the plugin's key;
            // without one this throws NullPointerException.
            val configure = scope.config.pluginConfigurations[plugin.key]!!
            val pluginData = plugin.prepare(configure as Function1<Any?, Any?>)
            // The plugin is installed before its data is recorded, so an install that throws
            // leaves no entry under its key.
            plugin.install(pluginData, scope)
            installed.put(plugin.key, pluginData)
            Unit
        }
        3 -> {
            val builder = p1 as PayloadBuilder
            val event = target as AppTrackingEvent
            builder.put(event.uuid, "uuid")
            builder.put(event.app, "app")
            builder.put(event.md5, "md5")
            // The timestamp is stored as epoch milliseconds; the builder takes the value first and
            // the key second.
            builder.put(event.timestamp.getMillisecondsSinceEpoch(), "timestamp")
            builder.put(event.durationMilliseconds, "duration")
            Unit
        }
        4 -> {
            val view = p1 as View
            (target as CommonButton).clickListener?.invoke(view)
            Unit
        }
        5 -> {
            val collection = p1 as ScoreCollection
            val tracker = target as ScoreTracker
            val lastScores = tracker.persistentStorage.lastScores
            val scores = LinkedHashMap<ScoreType, Decimal>()
            // Only keys the collection has a score for enter the map, in ScoreKey declaration
            // order, because LinkedHashMap keeps insertion order.
            for (key in ScoreKey.entries) {
                val score = collection.score(key)
                if (score != null) {
                    scores[key] = score.amount
                }
            }
            // The previous scores were read before this overwrite, so scoreChanges compares the
            // new map with the old one, and the next call compares against these.
            tracker.persistentStorage.lastScores = scores
            tracker.publishScores(emptyMap(), scoreChanges(scores, lastScores))
            Unit
        }
        6 -> {
            // The view is only cast, not read; the drawer opens whichever view was clicked.
            p1 as View
            (target as MainActivity).navigationDrawer.open()
            Unit
        }
        7 -> {
            p1 as Configuration
            (target as MainViewModel).refreshConfiguration()
            Unit
        }
        8 -> {
            val configuration = p1 as Configuration
            val screen = target as ConfigurationScreen
            // Hands ApplyConfiguration to launchOnLifecycle together with the screen's lifecycle
            // owner and the RESUMED state, rather than applying the configuration directly.
            launchOnLifecycle(
                screen.lifecycleOwner(),
                Lifecycle.State.RESUMED,
                null,
                false,
                ConfigurationScreen.ApplyConfiguration(configuration, screen, null),
                6
            )
            Unit
        }
        else -> {
            // The event is only cast, not read; any UiEvent refreshes the playbook view model.
            p1 as UiEvent
            (target as PlaybookFragment).playbookViewModel().refresh()
            Unit
        }
    }
}
