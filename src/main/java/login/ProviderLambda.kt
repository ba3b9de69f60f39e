/*
 * Produces one of three values for view model setup, chosen by id: the activity's view model
 * store, its default creation extras, or an AppConfiguration resolved from the Koin root scope.
 * The first constructor fixes id to 2 and keeps only the configuration dependency; the second
 * keeps the activity with the caller's id.
 */
@file:OptIn(KoinInternalApi::class)

package login

import androidx.activity.ComponentActivity
import com.taldatix.measurementapp.app.BlueDotGeoLocationProvider
import com.taldatix.measurementapp.common.CommonDependency
import org.koin.core.context.GlobalContext
import dialog.AppConfiguration
import org.koin.core.annotation.KoinInternalApi

// Shared body of several providers; id selects which value is produced
internal class ProviderLambda : Function0<Any?> {
    private val id: Int
    private val target: Any

    constructor(
        provider: BlueDotGeoLocationProvider,
        configuration: CommonDependency.APP_CONFIGURATION
    ) {
        // The provider argument is not kept; only the configuration is stored as the target.
        id = 2
        target = configuration
    }

    constructor(activity: ComponentActivity, id: Int) {
        this.id = id
        target = activity
    }

    override fun invoke(): Any? {
        when (id) {
            0 -> return (target as ComponentActivity).viewModelStore
            1 -> return (target as ComponentActivity).defaultViewModelCreationExtras
            else -> {
                val scope = GlobalContext.get().scopeRegistry.rootScope
                return scope.get(
                    AppConfiguration::class,
                    target as CommonDependency.APP_CONFIGURATION,
                    null
                )
            }
        }
    }
}
