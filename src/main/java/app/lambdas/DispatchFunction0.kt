/*
 * Returns, for an integer kind, the result of one no-argument action on the held payload. The
 * actions include reading fragment state, checking the app's signing certificates against
 * configured hashes, building a coroutine context, formatting log messages and building a help
 * list. The payload is cast to the type each kind expects, so a mismatched kind and payload throws
 * ClassCastException when invoked. Each call computes its result again; nothing is kept between
 * calls.
 */
package app.lambdas

import android.content.pm.PackageManager
import android.os.Build
import app.action.LazySupplier
import app.jagger.JaggerConfiguration
import app.lifecycle.util.toSha1Hashes
import app.measurement.tasks.StringKey
import app.measurement.tasks.TaskDispatchFunction
import app.measurement.viewmodel.PlaybookItem
import app.measurement.viewmodel.PlaybookStepViewModel
import app.prompt.ActionHandler
import app.provider.ValueProvider
import app.provider.provide
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import com.taldatix.measurementapp.common.view.PhoneInputView
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementkit.model.common.LocalizedStringsDefinition
import dialog.PhoneNumberTextWatcher
import io.ktor.client.engine.HttpClientEngineBase
import io.ktor.util.SilentSupervisor
import kotlinx.coroutines.CoroutineName
import reminder.ReminderType

class DispatchFunction0(val kind: Int, val payload: Any) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val fragment = payload as ProfileHomeFragment
            fragment.binding.profileRecyclerViewState
        }
        1 -> { val config = payload as JaggerConfiguration
            // Build types listed here skip the signing certificate check
            val debugBuild = "release" in listOf("debug", "staging")
            if (debugBuild) true
            else {
                val packageManager = config.platformContext.context.packageManager
                val packageName = config.platformContext.context.packageName
                val hashes = try {
                    // On API 28 and later, signingInfo is read. With several signers the current
                    // APK signers are hashed; otherwise the whole rotation history is hashed, so a
                    // configured hash of an older rotated certificate still matches.
                    val signatureHash = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES
                        )?.signingInfo?.run {
                            if (hasMultipleSigners()) apkContentsSigners.toSha1Hashes()
                            else signingCertificateHistory.toSha1Hashes()
                        }
                    } else {
                        val signatures =
                            packageManager.getPackageInfo(
                                packageName,
                                PackageManager.GET_SIGNATURES
                            )?.signatures
                        // Before API 28 the legacy signatures array is used; an empty array or a
                        // null first entry yields null, which ends as false.
                        if (!signatures.isNullOrEmpty() && signatures[0] != null) signatures.toSha1Hashes() else null
                    }

                    signatureHash
                } catch (exception: PackageManager.NameNotFoundException) {
                    // If the package manager cannot find the app's own package, that counts as
                    // having no hashes, so the check returns false instead of throwing.
                    null
                }
                // True as soon as any computed hash is in the configured set; null hashes or no
                // match give false.
                hashes?.any { hash -> hash in config.signingCertHashes } ?: false
            }
        }
        // Merging with plus gives one context that carries ktor's SilentSupervisor job, the
        // engine's dispatcher and a fixed coroutine name.
        2 -> SilentSupervisor()
            .plus((payload as HttpClientEngineBase).dispatcher)
            .plus(CoroutineName("ktor-okhttp-context"))
        3 -> (payload as LocalizedStringsDefinition).computeStrings()
        4 -> (payload as ValueProvider).provide()
        5 -> {
            // Kinds 5, 6 and 8 only format message text, with the payload shown through its
            // toString.
            val integrationData = payload as Map<String, String>
            "Updating configuration to $integrationData"
        }
        6 -> {
            val triggerEvent = payload as GeoTriggerEvent
            "BlueDot: Could not find zone or fence for exitEvent: $triggerEvent"
        }
        7 -> {
            val view = payload as PhoneInputView
            // The first argument creates and invokes a new LazySupplier(7, view) on every call and
            // casts the result to a nullable String.
            PhoneNumberTextWatcher({ LazySupplier(7, view)() as String? }, TaskDispatchFunction(9, view))
        }
        8 -> { val eType = payload as ReminderType
            "The $eType reminder was already accepted."
        }
        9 -> {
            // Builds nine help entries from paired title and content keys, all opened at first.
            // The first content call spreads an empty array, which in Kotlin is the same as
            // passing no format arguments.
            val stringStore = (payload as PlaybookStepViewModel).stringRepository
            listOf(
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_1_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_1_CONTENT, *emptyArray<Any>()),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_2_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_2_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_3_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_3_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_4_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_4_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_5_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_5_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_6_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_6_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_7_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_7_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_8_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_8_CONTENT),
                    opened = true
                ),
                PlaybookItem(
                    null,
                    title = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_9_TITLE),
                    content = stringStore.format(StringKey.PRIZE_DRAW_HELP_ITEM_9_CONTENT),
                    opened = true
                )
            )
        }
        else -> {
            (payload as ActionHandler).invoke(true)
            // Every kind above 9, and any negative kind, invokes the handler with true and returns
            // Unit.
            Unit
        }
    }
}
