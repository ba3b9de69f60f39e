package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import app.api.ModelSerializers
import app.navigation.args.ActionToLockedTaskArgs
import format.CborFormat
import format.TypeToken
import lanvibex.cache.ByteEncoder
import org.lanvibex.model.common.ConditionableLock

/**
 * The arguments of the locked task screen: the lock that keeps the task closed, decoded from the
 * text [ActionToLockedTaskArgs] put in the bundle.
 */
class LockedTaskArgs(val encodedLockState: String) : NavArgs {

    /** The lock; decoding fails with a SerializationException on text that is not a lock. */
    val lockState: ConditionableLock by lazy {
        CborFormat(ModelSerializers.serializersModule).decode(
            TypeToken(ConditionableLock::class),
            ByteEncoder.decode(encodedLockState, ByteEncoder.ByteEncoding.Normal),
        )
    }

    fun toBundle(): Bundle = Bundle().apply { putString(ActionToLockedTaskArgs.LOCK_STATE_KEY, encodedLockState) }

    companion object {
        /** Throws when the bundle has no lock. */
        @JvmStatic
        fun fromBundle(bundle: Bundle): LockedTaskArgs {
            bundle.classLoader = LockedTaskArgs::class.java.classLoader
            val encoded = bundle.getString(ActionToLockedTaskArgs.LOCK_STATE_KEY)
                ?: throw IllegalArgumentException("Required argument \"lockState\" is missing and does not have an android:defaultValue")
            return LockedTaskArgs(encoded)
        }
    }
}
