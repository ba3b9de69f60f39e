package app.lambdas

import androidx.appcompat.app.AppCompatActivity
import androidx.savedstate.SavedStateRegistryOwner
import com.taldatix.measurementapp.common.CommonDependency
import app.profile.AccountViewModel
import app.profile.VerificationViewModel
import app.survey.viewmodel.SurveyCoordinatorImpl
import kotlin.reflect.KClass
import kotlin.reflect.full.declaredMembers
import org.koin.androidx.viewmodel.ext.android.getViewModel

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
                activity as? SavedStateRegistryOwner ?: throw IllegalStateException("Owner is not an instance of SavedStateRegistryOwner")
                activity.getViewModel<AccountViewModel>(qualifier = owner as CommonDependency.ACCOUNT_VIEW_MODEL)
            }
            1 -> {
                // The members declared by the class itself, not inherited ones.
                (owner as KClass<*>).declaredMembers
            }
            else -> {
                owner as SurveyCoordinatorImpl
                val activity = owner.activity
                context as CommonDependency.VERIFICATION_PROFILE_VIEW_MODEL
                // The instance lives in the activity's ViewModelStore, so later calls return the
                // stored model rather than a new one. Koin picks the saved-state factory when the
                // constructor takes a SavedStateHandle first.
                activity.getViewModel<VerificationViewModel>(qualifier = context)
            }
             }
    }
}
