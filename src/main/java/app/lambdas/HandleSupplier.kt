/*
 * Implements a no-argument function whose body is picked by the integer kind. Kind 0 fetches the
 * qualified AccountViewModel through Koin from the activity held in context. Any other kind builds
 * SurveyArgs from the SettingsMapper in context and the coordinator's activity with its intent
 * extras.
 */
package app.lambdas

import androidx.appcompat.app.AppCompatActivity
import app.callbacks.SettingsMapper
import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementapp.survey.SurveyArgs
import app.survey.viewmodel.SurveyCoordinatorImpl
import app.profile.AccountViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

// Produces a scoped object or survey arguments, chosen by [kind].
internal class HandleSupplier(private val owner: Any, private val kind: Int, private val context: Any?) : Function0<Any?> {
    override fun invoke(): Any? {
        val owner = owner
        return when (kind) {
            0 -> {
                owner as CommonDependency.ACCOUNT_VIEW_MODEL
                (context as AppCompatActivity).getViewModel<AccountViewModel>(qualifier = owner)
            }
             else ->{
                 owner as SurveyCoordinatorImpl
                 val activity = owner.activity
                 // When the intent or its extras are absent, SurveyArgs receives null for them.
                 SurveyArgs(context as SettingsMapper, activity, activity.intent?.extras)
             }
        }
    }
}
