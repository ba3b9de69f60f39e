package app.factory

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainActivity
import dialog.DialogFactory

/**
 * Same lookup shape as FeaturesConfigurationLazy, keyed by the dialog presenter.
 */
internal class DialogPresenterLazy(private val activity: MainActivity, private val presenter: CommonDependency.DIALOG_PRESENTER) : Function0<Any> {
    override fun invoke(): Any = ub.a_2.a(activity).a.c().a(
        presenter,
        DialogFactory::class,
        null
    )
}
