package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import dialog.CallingCodeListener
import dialog.ErrorHandler

/**
 * kind 0 needs a MainActivity with SOUND_PLAYER; other kinds need a MainCoordinatorImpl with
 * ERROR_HANDLER.
 */
internal class SoundPlayerLazy(private val owner: Any, private val dependency: CommonDependency, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            ub.a_2.a(owner as MainActivity).a.c().a(dependency as CommonDependency.SOUND_PLAYER, CallingCodeListener::class, null)
        }
        else -> {
            ub.a_2.a(owner as MainCoordinatorImpl).a.c().a(dependency as CommonDependency.ERROR_HANDLER, ErrorHandler::class, null)
        }
    }
}
