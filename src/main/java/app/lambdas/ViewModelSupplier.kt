package app.lambdas

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency
import app.profile.VerificationViewModel
import app.survey.viewmodel.SurveyCoordinatorImpl
import kotlin.reflect.typeOf

// Produces a view model or member list, chosen by [kind].
internal class ViewModelSupplier(private val owner: Any, private val kind: Int, private val context: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val owner = owner
        // Kind 0 gives the account view model, kind 1 a member list, and any other kind the
        // verification view model.
        return when (kind) {
            0 -> {
                val activity = context as AppCompatActivity
                // The activity must be a SavedStateRegistryOwner, otherwise this throws
                // IllegalStateException.
                val owner2 = activity as? SavedStateRegistryOwner ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
                zb.b_2.a(Nb.a_2.a(), owner2, (owner as CommonDependency.ACCOUNT_VIEW_MODEL).type, owner, null, null)
            }
            1 -> {
                context as R8.N.a_2
                val scope = context.d.invoke() as G9.k_2
                (owner as R8.N).E(scope, R8.G_2.c_2.DECLARED)
            }
            else -> {
                owner as SurveyCoordinatorImpl
                val activity = owner.activity
                val constructors = VerificationViewModel::class.constructors
                // Takes each constructor's first parameter. Constructors with no parameters add
                // nothing, so with none the default factory is chosen.
                val par = constructors.mapNotNull { it.parameters
                .firstOrNull() }
                context as CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL
                // A constructor taking a SavedStateHandle first needs the saved-state factory.
                val factoryPromise: Function0<*> = if (par.any { P8.e_2.a(it.type, typeOf<SavedStateHandle>()) }) { WrappingSupplier(8, SavedStateOwnerFactory(context, 3, activity))
                } else { DelegatingSupplier(4, DefaultOwnerFactory(context, 2, activity))
                }

                // The instance lives in the activity's ViewModelStore, so later calls return the
                // stored model rather than a new one.
                ViewModelLazy(
                    VerificationViewModel::class,
                    AlternateGetter0(activity, 1) as () -> ViewModelStore,
                    factoryPromise as () -> ViewModelProvider.Factory,
                    BranchedGetter0(activity, 1) as () -> CreationExtras
                ).value
            }
             }
    }
}
