/*
 * Picks a root-scope Koin lookup by kind: 0 gets a CallingCodeListener through the MainActivity
 * owner's Koin, qualified by the sound player. Any other kind gets an ErrorHandler through the
 * global context, qualified by the error handler. Mismatched owner or dependency types throw
 * ClassCastException.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.core.context.GlobalContext
import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import dialog.CallingCodeListener
import dialog.ErrorHandler

internal class SoundPlayerLazy(private val owner: Any, private val dependency: CommonDependency<*>, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (owner as MainActivity).getKoin().scopeRegistry.rootScope.get<CallingCodeListener>(CallingCodeListener::class, dependency as CommonDependency.SOUND_PLAYER, null)
        }
        else -> {
            // This is a type check only; the global lookup does not use the owner.
            owner as MainCoordinatorImpl
            GlobalContext.get().scopeRegistry.rootScope.get<ErrorHandler>(ErrorHandler::class, dependency as CommonDependency.ERROR_HANDLER, null)
        }
    }
}
