/*
 * Each call looks up a DialogFactory in the root scope of the activity's Koin instance, qualified
 * by the given presenter dependency. The opt-in allows the internal scopeRegistry access.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.factory

import org.koin.android.ext.android.getKoin
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import dialog.DialogFactory

internal class DialogPresenterLazy(private val activity: MainActivity, private val presenter: CommonDependency.DIALOG_PRESENTER) : Function0<Any> {
    override fun invoke(): Any = activity.getKoin().scopeRegistry.rootScope.get<DialogFactory>(DialogFactory::class, presenter, null)
}
