package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import app.attribution.ProviderState

/**
 * Typed single-case form with no casts. The lookup runs again on every invoke.
 */
internal class FeaturesConfigurationLazy(private val activity: MainActivity, private val configuration: CommonDependency.FEATURES_CONFIGURATION) : Function0<Any> {
    override fun invoke(): Any = ub.a_2.a(activity).a.c().a(
        configuration,
        ProviderState::class,
        null
    )
}
