package usage

import com.taldatix.measurementkit.module.provider.PersistentStorage
import org.lanvibex.model.core.Timestamp

/**
 * When the user started using the app: the first time they signed in. Null until a first sign-in
 * is stored, so nothing that depends on usage time can be decided yet.
 */
fun usageStartTimestamp(storage: PersistentStorage): Timestamp? = storage.firstSignInTimestamp
