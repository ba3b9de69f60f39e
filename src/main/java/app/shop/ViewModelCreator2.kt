package app.shop

import N9.x0_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import app.extras.CreationExtrasProducer
import app.owner.ViewModelStoreProducer
import app.routing.NavigationViewModel
import app.viewmodel.SavedStateViewModelInitializer
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

class ViewModelCreator2(
    private val source: Any,
    private val kind:   Int,
    private val context: Any
) : Function0<Any?> {

    /**
     * kind fixes how source and context are cast; arguments of other types throw
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        // Plain path for the shop view model, used when its constructor takes no SavedStateHandle
        // first.
        0 -> {
            val dependency = source as CommonDependency.SHOP_VIEW_MODEL
            zb.a_2.a(Nb.a_2.a(), context as g.e_2, dependency.type, dependency, null)
        }

        // Builds a constructor for the type alias. The result is null when the alias has no class
        // behind it or no substitutor can be made.
        1 -> {
            val descriptor = source as a9.M_2
            val underlying = context as X8.d_2
            val annotations = underlying.annotations
            val memberKind = underlying.c()
            val typeAlias = descriptor.X
            val sourceElement = typeAlias.g()
            val constructor: a9.u_2 = a9.M_2(
                descriptor.W,
                descriptor.X,
                underlying,
                descriptor,
                annotations,
                memberKind,
                sourceElement
            )
            // Without a class behind the type alias there is nothing to substitute
            val substitutor = if (typeAlias.l() == null) null else x0_2.d(typeAlias.y0())
            if (substitutor == null) {
                null
            } else {
                constructor.N0(
                    null,
                    underlying.D()?.b(substitutor),
                    underlying.W().map { it.b(substitutor) },
                    typeAlias.x(),
                    descriptor.k(),
                    descriptor.g!!,
                    X8.B_2.FINAL,
                    typeAlias.visibility
                )
                // Returned after initialisation so callers get a fully set up constructor.
                constructor
            }
        }

        // Saved state path for the native survey model, with the same owner check as
        // ViewModelInitializer.
        2 -> {
            val owner = context as g.e_2
            if (owner !is SavedStateRegistryOwner) {
                throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
            }
            val dependency = source as CommonDependency.NATIVE_SURVEY_VIEW_MODEL
            zb.b_2.a(Nb.a_2.a(), owner, dependency.type, dependency, null, null)
        }

        else -> {
            // Activity-scoped navigation model, choosing saved state or plain factory by the same
            // constructor check as ShopNavigationFragment.
            val activity = (source as MainCoordinatorImpl).requireActivity()
            // A view model whose constructor starts with a SavedStateHandle is created through the saved state owner
            val stateful = NavigationViewModel::class.constructors
                .mapNotNull { it.parameters.firstOrNull() }
                .any { it.type.isSubtypeOf(typeOf<SavedStateHandle>()) }
            val dependency = context as CommonDependency.NAVIGATION_VIEW_MODEL
            @Suppress("UNCHECKED_CAST")
            val function = (if (stateful) {
                L9.r_2(5, SavedStateViewModelInitializer(dependency, activity, 0))
            } else {
                N9.h_2(5, S8.b_2(dependency, 1, activity))
            }) as () -> ViewModelProvider.Factory
            ViewModelLazy(
                NavigationViewModel::class,
                ViewModelStoreProducer(activity, 1),
                function,
                CreationExtrasProducer(1, activity)
            ).value
        }
    }
}
