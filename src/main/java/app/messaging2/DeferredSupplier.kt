/*
 * Computes a value on demand from a single payload, with an integer kind choosing the computation.
 * Some kinds build log text, and the others fetch persistent storage, decode a lock, resolve an
 * API client, open a data stream, ask a coordinator for a value or create parameters. Nothing runs
 * until invoke is called, and each call repeats the work. The payload must be the type its kind
 * expects, or the cast throws.
 */
package app.messaging2

import app.activity.BaseActivity
import app.api.ModelSerializers
import app.codec.Base64
import app.configuration.PersistentStorageMessage
import app.holder.ContextHolder
import org.lanvibex.model.common.ConditionableLock
import app.navigation2.BaseDelegateFragment
import app.network.ApiClient
import app.params.ParameterFactory
import app.resource.LiveResource
import app.ui2.UrlException
import com.taldatix.measurementapp.dashboard.LockedTaskFragment
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementapp.lanralix.MeasurementInfoFragment
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.PersistentStorage
import com.taldatix.measurementkit.module.user.UpdateProfileImageMessage
import format.CborFormat
import format.TypeToken
import org.lanvibex.foundation.LanviBexMessage
import app.callbacks.request
import app.handlers.module
import navigation.args
import navigation.unlockable

class DeferredSupplier(
    private val kind: Int,
    private val payload: Any?
) : Function0<Any?> {
    /**
     * Kinds 0 to 9 each cast the payload to a fixed type, and any other kind, negative ones
     * included, falls to the last branch, which expects a LiveResource.
     */
    override fun invoke(): Any? = when (kind) {
        // The wording matches the zero-size error that
        // PersistentMessageStorageProvider.scheduleMessage logs.
        0 -> "File size of message of type ${(payload as LanviBexMessage<*>)::class} is 0 after write which should never occur"
        1 -> {
            val activity = payload as BaseActivity
            activity.measurementKit.request(PersistentStorageMessage()) as PersistentStorage
        }
        2 -> {
            val exception = payload as UrlException
            "Got exception for url: ".plus(exception.url).plus(": ")
                .plus(exception.message)
        }
        3 -> {
            val unlockable = (payload as LockedTaskFragment).args.unlockable
            val format = CborFormat(ModelSerializers.module)
            // The argument is read as Base64 text with the Normal variant and then decoded as CBOR
            // with the model serializers, so malformed text fails only when invoke runs.
            val bytes = Base64.decode(unlockable, Base64.Variant.Normal)
            format.decode(TypeToken(ConditionableLock::class), bytes) as ConditionableLock
        }
        4 -> {
            val context = (payload as ContextHolder).context
            context.resolve(ApiClient::class) as ApiClient
        }
        5 -> {
            val message = payload as UpdateProfileImageMessage
            message.data.stream()
        }
        6 -> "MeasurementState didUpdate to ".plus(payload as MeasurementState)
        7 -> {
            val value = (payload as MainCoordinatorImpl).provide()
            value
        }
        8 -> {
            val fragment = payload as MeasurementInfoFragment
            fragment.measurementKit.request(PersistentStorageMessage()) as PersistentStorage
        }
        9 -> {
            val fragment = payload as BaseDelegateFragment<*>
            // requireContext and viewLifecycleOwner are read when invoke runs, so the fragment's
            // state at that moment is what matters.
            ParameterFactory.create(fragment.requireContext(), fragment.viewLifecycleOwner)
        }
        else -> "${(payload as LiveResource<*, *>)}: auto reload on active"
    }
}
