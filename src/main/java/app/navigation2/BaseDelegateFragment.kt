package app.navigation2

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Y
import app.api2.Localizer
import app.callbacks4.ManagedRuntime
import app.koin.bridge.FragmentViewModelOwner
import app.koin.bridge.ScopedFactoryLambda
import app.lambdas.SupplierLambda
import app.measurement.viewmodel.RewardViewModel
import app.prompt.DelegateFragment
import com.taldatix.measurementapp.common.CommonDependency
import dialog.ErrorHandler
import dialog.LifecycleBinder
import dialog.StyleSheet
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * Base of delegate fragments with injected dependencies and a navigation view model.
 */
abstract class BaseDelegateFragment<Delegate : Any>(delegateType: KClass<Delegate>, layoutId: Int) : DelegateFragment<Delegate> (delegateType, layoutId) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var viewState: ViewState

    /**
     * Each dependency is looked up by its CommonDependency key and expected type.
     */
    val stringRepository: Localizer by lazyInject(CommonDependency.STRING_REPOSITORY, Localizer::class)

    val measurementKit: ManagedRuntime by lazyInject(CommonDependency.MEASUREMENT_KIT, ManagedRuntime::class)

    val errorHandler: ErrorHandler by lazyInject(CommonDependency.ERROR_HANDLER, ErrorHandler::class)

    /**
     * Uses an activity-scoped factory when a constructor of [RewardViewModel] takes a [Y] as its
     * first parameter, otherwise a navigation-scoped factory.
     */
    val navigationViewModel: RewardViewModel by ViewModelLazy(
        RewardViewModel::class,
        FragmentViewModelOwner(this),
        run {
            // Only the first parameter of each constructor is checked; parameterless constructors
            // are dropped by mapNotNull. If no first parameter matches Y, the navigation-scoped
            // branch is used.
            val firstParameters = RewardViewModel::class.constructors.mapNotNull { it.parameters.firstOrNull() }
            if (firstParameters.any { P8.e_2.a(it.type, typeOf<Y>()) }) {
                SupplierLambda(3, ActivityViewModelProvider(CommonDependency.NAVIGATION_VIEW_MODEL, this))
            } else {
                R8.s_2(2, NavigationViewModelProvider(CommonDependency.NAVIGATION_VIEW_MODEL, this))
            }
        },
        ScopedFactoryLambda(0, this)
    )

    val stylesheet: StyleSheet by lazyInject(CommonDependency.STYLESHEET, StyleSheet::class)

    /**
     * parametersOf hands this fragment to the loading dialog definition.
     */
    val loadingIndicator: LifecycleBinder by lazyInject(CommonDependency.LOADING_DIALOG, LifecycleBinder::class) { parametersOf(this@BaseDelegateFragment) }


    /**
     * Factory provider for the navigation view model, resolved against the hosting activity.
     */
    class ActivityViewModelProvider(private val model: CommonDependency.NAVIGATION_VIEW_MODEL, private val owner: BaseDelegateFragment<*>) : () -> ViewModelProvider.Factory {

        override fun invoke(): ViewModelProvider.Factory {
            // The fragment must be attached to an AppCompatActivity here; otherwise building the
            // factory throws IllegalStateException.
            val context = owner.T()
            if (context is AppCompatActivity) {
                val instance = zb.b_2.a(Nb.a_2.a(), context, model.type, model, null, null)
                return instance
            } else {
                throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            }
        }
    }

    /**
     * Factory provider for the navigation view model scoped to navigation.
     */
    class NavigationViewModelProvider (private val model: CommonDependency.NAVIGATION_VIEW_MODEL, private val owner: BaseDelegateFragment<*>) : () -> ViewModelProvider.Factory {

        override fun invoke(): ViewModelProvider.Factory {
            // Same precondition as ActivityViewModelProvider: this throws IllegalStateException
            // unless the owner's context is an AppCompatActivity.
            val context = owner.T()
            if (context is AppCompatActivity) {
                // Unlike the activity-scoped call, this one takes no trailing null argument.
                val instance = zb.a_2.a(Nb.a_2.a(), context, model.type, model, null)
                return instance
            } else {
                throw IllegalStateException("Expected activity to be set and be an instance of AppCompatActivity")
            }
        }
    }

}
