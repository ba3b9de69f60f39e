/*
 * Packs several callbacks into one function type. invoke picks a branch by block and casts value
 * and captured to the types that branch expects, so each block number must be paired with matching
 * arguments or a ClassCastException follows. Branch 0 configures a CborBuilder as CborFormat does,
 * 1 opens an unlocked task through a LockedTaskNavigator, 2 builds the descriptor elements for a
 * sealed serializer, and 3 copies a rounded boost score into a TasksViewModel. Any other number
 * refreshes a MeasurementStatusNotificationPlugin when capture finishes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package format

import builders.BuilderActions
import app.geofence.CaptureResult
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import com.taldatix.measurementkit.model.gamification.ScoreKey
import gamification.ScoreCollection
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.cbor.CborBuilder
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.modules.SerializersModule
import app.dashboard.LockedTaskNavigator
import org.lanvibex.common.Decimal
import org.lanvibex.model.gamification.UserScore
import app.task.LockInfo
import app.task.TasksViewModel

class FormatConfigurer(val block: Int, val captured: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (block) {
            0 -> {
                val builder = value as CborBuilder
                builder.encodeDefaults = true
                builder.ignoreUnknownKeys = true
                // A null module leaves the builder's existing serializersModule in place.
                val module = captured as SerializersModule?
                if (module != null) {
                    builder.serializersModule = module
                }
            }
            1 -> {
                val lockInfo = value as LockInfo
                val fragment = captured as LockedTaskFragment
                val task = lockInfo.task
                // Navigation happens only when the task is present, unlocked and approved by
                // canOpen; otherwise nothing is called.
                if (task != null && lockInfo.isUnlocked && (fragment.k0() as LockedTaskNavigator).canOpen(fragment, task)) {
                    val navigator = fragment.k0() as LockedTaskNavigator
                    navigator.open(fragment, requireNotNull(lockInfo.task))
                    fragment.a0(false, false)
                }
            }
            2 -> {
                val builder = value as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                val sealedSerializer = captured as SealedClassSerializer<*>
                // The value element is a contextual descriptor named after the base class, for
                // example kotlinx.serialization.Sealed<Shape> for a base class Shape.
                builder.element(
                    "value",
                    buildSerialDescriptor(
                        "kotlinx.serialization.Sealed<${sealedSerializer.baseClass.simpleName}>",
                        SerialKind.CONTEXTUAL,
                        builder = BuilderActions(8, sealedSerializer)
                    )
                )
                builder.annotations = sealedSerializer._annotations
            }
            3 -> {
                val scoreCollection = value as ScoreCollection
                val score: UserScore? = scoreCollection.get(ScoreKey.Boost)
                val amount: Decimal? = score?.amount
                // A missing Boost score or amount leaves boostAmount at its previous value.
                if (amount != null) {
                    val boost = amount.round().intValue()
                    val viewModel = captured as TasksViewModel
                    viewModel.boostAmount = boost
                }
            }
            else -> {
                val event = value as CaptureResult
                // Any other CaptureResult value is ignored.
                if (event == CaptureResult.Finished) {
                    (captured as MeasurementStatusNotificationPlugin).refresh()
                }
            }
        }
    }
}
