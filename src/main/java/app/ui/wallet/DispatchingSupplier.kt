/*
 * Returns one of several unrelated values, chosen by an integer kind and each built from the same
 * untyped payload. The values are log message strings, a deep link's query string, a storage
 * provider lookup, placeholder parameters for the transactions screen, or an expandable adapter
 * for a playbook. Branches that cast the payload throw when it has the wrong type or is null.
 * Nothing is cached, so each invoke builds a fresh value.
 */
package app.ui.wallet

import app.configuration.ConfigurationUpdatePlugin
import app.measurement.viewmodel.PlaybookStepViewModel
import app.params.ParameterFactory
import app.profile.DeferredFactory
import app.ui.settings.EventLogger
import deeplink.DeepLinkData
import com.taldatix.measurementapp.app.DefaultPlaceholder
import com.taldatix.measurementapp.playbook.PlaybookFragment
import com.taldatix.measurementapp.playbook.SelectionToggleFunction
import com.taldatix.measurementapp.wallet.TransactionsFragment
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import com.taldatix.measurementkit.module.provider.ProviderContract
import com.google.firebase.messaging.RemoteMessage
import reminder.ReminderController
import ui.expandable.ExpandableAdapter

// Produces the value selected by [kind], built from [payload]
class DispatchingSupplier(val kind : Int, val payload: Any?) : Function0<Any?>{
    override fun invoke(): Any? =
        when(kind){
            // Kind 0 bundles the fragment itself with placeholder options into ParameterValues,
            // and both casts require a TransactionsFragment payload.
            0 -> ParameterFactory.create(
            payload
        , DefaultPlaceholder.PlaceholderOptions(
                EventLogger(1, payload as TransactionsFragment),
                null,
                DeferredFactory(3, payload),
                null,
                (payload as TransactionsFragment).transactionsItem)
        )
            1 -> "Generated link: [$payload]"
            // Each pair prints as (key, value), and the pairs are joined with commas, so an empty
            // map gives just "Data: ".
            2 -> "Data: " + (payload as RemoteMessage).data
                .toList()
                .joinToString(", ")
            // Query part of the URL, without the fragment
            3 -> with(payload as DeepLinkData){
                // indexOf returns -1 when there is no '?', so startIndex becomes 0, which means
                // there is no query. For "a?x=1#top", startIndex is 2 and endIndex is 5, which
                // gives "x=1".
                val startIndex = url.indexOf('?') + 1
                if (startIndex == 0)
                ""
                else {
                    // The search for '#' starts after the '?', so a '#' before the '?' is ignored.
                    // With no '#' after it, the rest of the URL is returned.
                    val endIndex = url.indexOf('#', startIndex)
                        if (endIndex == -1)
                            url.substring(startIndex)
                        else
                            url.substring(startIndex, endIndex)
                }
            }

            4 -> with(payload as ConfigurationUpdatePlugin) {
                // The payload's context resolves the storage provider by its class.
                this@with.context.resolve(PersistentStorageProvider::class)
            }
            5 -> "Processing Geo Trigger: $payload"
            6 -> "Failed generating fingerprints: ${(payload as ProviderContract.DownloadState.FailedState).error}"
            7 -> "Could not update server measurement state: $payload"
            // Only the list size is logged.
            8 -> "Found a total of ${(payload as List<*>).size} files to upload"
            // When the controller has no current reminder, the message reads "null".
            9 -> "Publishing reminder: ${(payload as ReminderController).pendingReminder2}"
            10 -> "Error happened while parsing Google ID token: $payload"
            else -> ExpandableAdapter(SelectionToggleFunction(1,
                (payload as PlaybookFragment).viewModel, PlaybookStepViewModel::class.java,
                "toggleExpanded","toggleExpanded(Lcom/taldatix/measurementkit/viewmodel/common/PlaybookItem;)V",0))
        }
}

/** The whole address, as written. */
private val DeepLinkData.url: String get() = toString()

/** The reminder the controller is about to show, if any. */
private val ReminderController.pendingReminder2: reminder.Reminder? get() = currentReminder?.value

/**
 * What the transactions screen shows while it has no transactions: its empty-state layout on the
 * screen's background.
 */
private val TransactionsFragment.transactionsItem: DefaultPlaceholder.LayoutBinder<*>
    get() = DefaultPlaceholder.LayoutBinder<androidx.databinding.ViewDataBinding>(2131558645) { binding ->
        val styleSheet: dialog.StyleSheet =
            org.koin.core.context.GlobalContext.get().get(com.taldatix.measurementapp.common.CommonDependency.STYLESHEET)
        // The layout's root takes the style sheet's background colour when the placeholder is
        // bound.
        binding.root.setBackgroundColor(styleSheet.getColor(com.taldatix.measurementkit.viewmodel.style.CommonColorKey.Background))
    }
