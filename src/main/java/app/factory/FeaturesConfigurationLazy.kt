/*
 * Each call looks up a ProviderState in the activity's root Koin scope, qualified by the features
 * configuration dependency, so the result is whatever that qualifier is bound to.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import app.attribution.ProviderState

internal class FeaturesConfigurationLazy(private val activity: MainActivity, private val configuration: CommonDependency.FEATURES_CONFIGURATION) : Function0<Any> {
    override fun invoke(): Any = activity.getKoin().scopeRegistry.rootScope.get<ProviderState>(ProviderState::class, configuration, null)
}
