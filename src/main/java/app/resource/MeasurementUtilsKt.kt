/*
 * Turns measurement, event and reward model values into display data through the shared Localizer.
 * Event descriptions branch on the event subtype, and a reconciliation event describes its target
 * by calling the same function again. The XP rate is a sum of per-feature configuration rates,
 * gated by the state's enabled flag and its feature flags. Reward items map to a small set of
 * image keys, with a throwing variant for callers that require one. Status text picks a title and
 * description from the measurement state, refined by the latest capture result for the Off and On
 * states.
 */
package app.resource

import com.taldatix.measurementkit.model.common.Configuration
import com.taldatix.measurementkit.model.gamification.ZenreRixEvent
import com.taldatix.measurementkit.model.gamification.ScoreKey
import com.taldatix.measurementkit.model.measurement.MeasurementPausedReason
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.measurement.MeasurementStateFeatureFlag
import com.taldatix.measurementkit.model.store.GiftCardItem
import com.taldatix.measurementkit.model.wallet.CurrencyKey
import com.taldatix.measurementkit.viewmodel.style.CommonImageKey

import java.util.Locale

import org.lanvibex.common.Decimal
import org.lanvibex.model.core.MaintenanceEvent
import org.lanvibex.model.core.ReconciliationEvent
import org.lanvibex.model.core.Timestamp
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.ValidationEvent
import org.lanvibex.model.gamification.Score
import org.lanvibex.model.gamification.TaskEvent
import org.lanvibex.model.store.PurchaseEvent
import org.lanvibex.model.wallet.Currency

import org.lanvibex.model.common.Event
import app.gamification.reward.KeyedItem
import app.api2.Localizer
import app.measurement.tasks.StringKey
import app.geofence.CaptureResult
import format.DateFormatter
import format.DateStyle
import format.SerialLocale

/**
 * Left-pads with zeros to at least two characters, so 7 gives "07" while 123 stays "123" and -5
 * stays "-5".
 */
fun Int.padTwoDigits(): String = toString().padStart(2, '0')

/**
 * Each event subtype maps to its own localized string key; any subtype not matched below falls
 * back to the unknown-event description.
 */
fun Event.describeEvent(localizedStringRepository: Localizer): String =
    when (this) {
        is PurchaseEvent -> {
            val shopItem = purchaseTransaction.item.item
            // Only gift card items supply their own name; every other item kind is shown with the
            // generic unknown string.
            val name = if (shopItem is GiftCardItem) {
                shopItem.name
            } else {
                localizedStringRepository.format(StringKey.UNKNOWN)
            }
            localizedStringRepository.format(StringKey.PURCHASED_ITEM_DESCRIPTION, name)
        }
        is TaskEvent -> localizedStringRepository.format(
            StringKey.COMPLETED_TASK_DESCRIPTION,
            task.title(localizedStringRepository)
        )
        is MaintenanceEvent -> localizedStringRepository.format(
            StringKey.MAINTENANCE_EVENT_DESCRIPTION,
            comment
        )
        is ValidationEvent -> localizedStringRepository.format(StringKey.VALIDATION_EVENT_DESCRIPTION)
        is ReconciliationEvent -> {
            // Read once into a local so that the null check and the type check below apply to the
            // same value.
            val target = targetEvent
            if (target == null) {
                // A reconciliation without a target gets its own fixed text instead of a
                // description of some other event.
                localizedStringRepository.format(StringKey.RECONCILIATION_NO_TARGET_DESCRIPTION)
            } else {
                // Task targets are named by their title, while any other target is described by
                // recursion, so a reconciliation of a reconciliation produces a nested
                // description.
                when (target) {
                    is TaskEvent -> localizedStringRepository.format(
                        StringKey.RECONCILIATION_TASK_EVENT_DESCRIPTION,
                        target.task.title(localizedStringRepository)
                    )
                    else -> localizedStringRepository.format(
                        StringKey.RECONCILIATION_EVENT_DESCRIPTION,
                        target.describeEvent(localizedStringRepository)
                    )
                }
            }
        }
        is ZenreRixEvent -> localizedStringRepository.format(
            StringKey.PRIZE_DRAW_EVENT_DESCRIPTION,
            DateFormatter(
                SerialLocale(Locale.getDefault()),
                TimeZone.current(),
                DateStyle.Medium,
                DateStyle.Short,
            ).formatTimestamp(Timestamp(timeMsSince1970))
        )
        else -> localizedStringRepository.format(StringKey.UNKNOWN_EVENT_DESCRIPTION)
    }

/**
 * Adds the configured per-minute XP rate of each active feature flag to a total that starts at
 * zero; for example, Microphone and Location with rates 2 and 3 give 5.
 */
fun MeasurementState.totalXpPerMinute(configuration: Configuration): Decimal {
    var minutes = Decimal.ZERO
    // A state that is not enabled yields zero regardless of which feature flags it still carries.
    if (isEnabled) {
        if (MeasurementStateFeatureFlag.Microphone in featureFlags) {
            minutes += configuration.audioXpPerMinute
        }
        if (MeasurementStateFeatureFlag.Location in featureFlags) {
            minutes += configuration.geoXpPerMinute
        }
        if (MeasurementStateFeatureFlag.AdTracking in featureFlags) {
            minutes += configuration.adXpPerMinute
        }
        if (MeasurementStateFeatureFlag.AppTracking in featureFlags) {
            minutes += configuration.appXpPerMinute
        }
        if (MeasurementStateFeatureFlag.Notification in featureFlags) {
            minutes += configuration.notificationXpPerMinute
        }
    }
    return minutes
}

/**
 * Only the Usd and Coin currencies, XP scores and the tree score have an image; every other item,
 * including a score whose identifier is not a ScoreKey, yields null.
 */
fun KeyedItem<*>.imageKeyOf(): CommonImageKey? =
    when (this) {
        is Currency -> when (identifier) {
            CurrencyKey.Usd, CurrencyKey.Coin -> CommonImageKey.Coin
            else -> null
        }
        is Score -> when (val identifier = identifier as? ScoreKey) {
            null -> null
            else -> when {
                // The XP test runs before the tree comparison, so any key that passes isXpScore
                // gets the Xp image.
                identifier.isXpScore() -> CommonImageKey.Xp
                identifier == ScoreKey.TreeScore -> CommonImageKey.Tree
                else -> null
            }
        }
        else -> null
    }

/**
 * Same mapping as imageKeyOf, but a missing image raises IllegalStateException naming the item.
 */
fun KeyedItem<*>.imageKeyOrThrow(): CommonImageKey =
    imageKeyOf() ?: throw IllegalStateException("No image defined for rewardable $this")

/**
 * Off shows stopping text while a capture is Pending, and On shows starting text once a capture is
 * Done; any other or null capture result gives the plain off or on text.
 */
fun MeasurementState.statusText(
    stringRepository: Localizer,
    captureResult: CaptureResult?,
): StringTuple {
    val (title, status) = when (this) {
        is MeasurementState.Disabled -> Pair(
            stringRepository.format(StringKey.MEDIA_MONITORING_DISABLED_TITLE),
            stringRepository.format(StringKey.MEDIA_MONITORING_DISABLED_DESCRIPTION),
        )
        is MeasurementState.Off -> when (captureResult) {
            is CaptureResult.Pending -> Pair(
                stringRepository.format(StringKey.MEDIA_MONITORING_STOPPING_TITLE),
                stringRepository.format(StringKey.MEDIA_MONITORING_STOPPING_DESCRIPTION),
            )
            else -> Pair(
                stringRepository.format(StringKey.MEDIA_MONITORING_OFF_TITLE),
                stringRepository.format(StringKey.MEDIA_MONITORING_OFF_DESCRIPTION),
            )
        }
        is MeasurementState.Paused -> {
            // Formats time only, with no date part, and is used only for the moment a
            // user-initiated pause ends.
            val timeFormatter = DateFormatter(
                SerialLocale(Locale.getDefault()),
                TimeZone.current(),
                DateStyle.None,
                DateStyle.Short,
            )
            Pair(
                stringRepository.format(StringKey.MEDIA_MONITORING_PAUSED_TITLE),
                when (reason) {
                    MeasurementPausedReason.Unknown -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_UNKNOWN
                    )
                    // A fingerprint error is reported to the user with the microphone reason text.
                    MeasurementPausedReason.FingerprintError -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_MICROPHONE
                    )
                    MeasurementPausedReason.NoPermission -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_NO_PERMISSION
                    )
                    MeasurementPausedReason.TimeOfDay -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_TIME_OF_DAY
                    )
                    MeasurementPausedReason.BatteryState -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_LOW_BATTERY
                    )
                    MeasurementPausedReason.Background -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_BACKGROUND
                    )
                    is MeasurementPausedReason.UserInitiated -> stringRepository.format(
                        StringKey.MEDIA_MONITORING_PAUSED_REASON_USER_INITIATED,
                        timeFormatter.formatTimestamp(reason.until)
                    )
                }
            )
        }
        is MeasurementState.On -> when (captureResult) {
            is CaptureResult.Done -> Pair(
                stringRepository.format(StringKey.MEDIA_MONITORING_STARTING_TITLE),
                stringRepository.format(StringKey.MEDIA_MONITORING_STARTING_DESCRIPTION),
            )
            else -> Pair(
                stringRepository.format(StringKey.MEDIA_MONITORING_ON_TITLE),
                stringRepository.format(StringKey.MEDIA_MONITORING_ON_DESCRIPTION),
            )
        }
    }
    // The second element of the chosen pair becomes the description.
    return StringTuple(
        title = title,
        description = status,
    )
}
