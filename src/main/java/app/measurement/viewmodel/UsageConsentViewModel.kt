/*
 * Holds the user's accepted terms as live data mirrored from the kit's persistent storage and lets
 * the UI switch one consent category on or off. A toggle builds the new category set from the last
 * known terms and sends it to the runtime in a coroutine. The terms value itself changes only when
 * storage reports the update back through the observer.
 */
package app.measurement.viewmodel

import app.callbacks4.ManagedRuntime
import app.configuration.PersistentStorageMessage
import app.core2.CoroutineLauncher
import app.device.MeasurementKit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.observable.observe
import app.resource.currentValue
import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.terms.TermsCategory
import com.taldatix.measurementkit.module.provider.PersistentStorage
import measurement.terms.EnabledCategoriesMessage

public class UsageConsentViewModel public constructor(
    measurementKit: ManagedRuntime<MeasurementKit>
) : MeasurementViewModel(measurementKit) {

    // region Fields

    public val terms: MutableLiveData<AcceptedTerms?>

    // endregion

    // region Lifecycle

    init {
        // The lazy value is read at once on the next line, so storage is fetched during
        // construction.
        val persistentStorage: Lazy<PersistentStorage> = lazy {
            measurementKit.sendBlocking(PersistentStorageMessage())
        }
        // The live data is seeded with the stored terms here because the observer below is
        // registered with false.
        terms = MutableLiveData<AcceptedTerms?>(persistentStorage.value.acceptedTerms)
        persistentStorage.value.observe(PersistentStorage::acceptedTerms, false) { _, newValue -> terms.postValue(newValue as AcceptedTerms?) }
    }

    // endregion

    // region Methods

    public fun updateConsent(category: TermsCategory, enabled: Boolean) {
        // With no terms yet the set starts empty. For example, with {A} accepted, enabling B sends
        // {A, B} and disabling A sends {}, while enabling A again sends {A} unchanged.
        val acceptedCategories = terms.currentValue()?.categories ?: emptySet()
        val categories = if (enabled) {
            acceptedCategories + category
        } else {
            acceptedCategories - category
        }

        CoroutineLauncher.launchSafely(
            scope = viewModelScope,
            action = { measurementKit.sendMessage(EnabledCategoriesMessage(categories)) }
        )
    }

    // endregion
}
