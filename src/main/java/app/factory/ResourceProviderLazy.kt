/*
 * Picks a root-scope Koin lookup by kind: 0 gets a TabSource through the MainActivity owner's
 * Koin, qualified by the app resource provider. Any other kind gets a MessageListener through the
 * global context, qualified by the message presenter. Mismatched owner or dependency types throw
 * ClassCastException.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.core.context.GlobalContext
import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import app.attribution.TabSource
import dialog.MessageListener

internal class ResourceProviderLazy(private val owner: Any, private val dependency: CommonDependency<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (owner as MainActivity).getKoin().scopeRegistry.rootScope.get<TabSource>(TabSource::class, dependency as CommonDependency.APP_RESOURCE_PROVIDER, null)
        }
        else -> {
            // This is a type check only; the global lookup does not use the owner.
            owner as MainCoordinatorImpl
            GlobalContext.get().scopeRegistry.rootScope.get<MessageListener>(MessageListener::class, dependency as CommonDependency.MESSAGE_PRESENTER, null)
        }
    }
}
