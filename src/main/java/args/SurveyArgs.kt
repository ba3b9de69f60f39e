package args

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the native survey wizard: the section of the survey it runs, as
 * [ActionNativeSurveyWizardArgs][app.dashboard.ActionNativeSurveyWizardArgs] writes them.
 */
class SurveyArgs(val sectionIdentifier: String) : NavArgs {

    /** The survey section the wizard runs. */
    val survey: String
        get() = sectionIdentifier

    @JvmName("sectionIdentifierOf")
    fun getSectionIdentifier(): String = sectionIdentifier

    fun toBundle(): Bundle = Bundle().apply { putString("sectionIdentifier", sectionIdentifier) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SurveyArgs {
            bundle.classLoader = SurveyArgs::class.java.classLoader
            require(bundle.containsKey("sectionIdentifier")) {
                "Required argument \"sectionIdentifier\" is missing and does not have an android:defaultValue"
            }
            val identifier = bundle.getString("sectionIdentifier")
                ?: throw IllegalArgumentException("Argument \"sectionIdentifier\" is marked as non-null but was passed a null value.")
            return SurveyArgs(identifier)
        }
    }
}
