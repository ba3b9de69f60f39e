package app.playbook

import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.device.MeasurementKit
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.module.provider.PersistentStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A flow the app runs the user through (a tour, a sequence of highlights) that ends with a result
 * of type [T]. The host sets [onComplete] and learns of the result through it once the playbook
 * calls [complete]. The playbook keeps its state in the kit's persistent storage ([preferences]).
 */
abstract class APlaybook<T> : KoinComponent {

    private val measurementKit: ManagedRuntime<MeasurementKit> by inject(CommonDependency.MEASUREMENT_KIT, LazyThreadSafetyMode.NONE)

    /**
     * Asked of the kit on first use, which blocks until the kit answers.
     */
    private val storage: PersistentStorage by lazy(LazyThreadSafetyMode.NONE) {
        measurementKit.sendBlocking(PersistentStorageMessage())
    }

    /** Receives the result of the playbook; nothing is told when it is null. */
    var onComplete: ((T) -> Any?)? = null

    /** The kit's persistent storage, where the playbook reads and writes its flags. */
    fun preferences(): PersistentStorage = storage

    /** Ends the playbook with [result], handing it to [onComplete]. */
    fun complete(result: T) {
        onComplete?.invoke(result)
    }

    /** Forgets the features this playbook has highlighted, so they are highlighted again. */
    abstract fun clearHighlightedFeatures()
}
