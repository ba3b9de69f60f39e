package app.navigation.args

import android.os.Bundle
import androidx.navigation.NavDirections
import com.taldatix.measurementapp.R

/**
 * Opens the locked task screen for a lock, passed as the text [lockState]: the CBOR bytes of the
 * lock (serialized as a ConditionableLock with the shared model serializers), Base64-encoded with
 * ByteEncoder's Normal encoding. LockedTaskArgs reverses both steps.
 */
data class ActionToLockedTaskArgs(val lockState: String) : NavDirections {
    override val actionId: Int
        get() = R.id.action_to_locked_task

    override val arguments: Bundle
        get() = Bundle().apply { putString(LOCK_STATE_KEY, lockState) }

    companion object {
        const val LOCK_STATE_KEY = "lockState"
    }
}
