package reminder

import com.taldatix.measurementkit.model.terms.AcceptedTerms
import com.taldatix.measurementkit.model.terms.TermsCategory

// Stores the analytics terms version and, on acceptance, grants the analytics consent categories;
// on refusal the previously accepted categories are kept.
internal class TermsConsentSetter(
    private val plugin: ReminderController,
    private val analyticsTermsVersion: Int,
    private val termsVersion: Int?
) : (Boolean) -> Unit {

    override fun invoke(accept: Boolean) {
        // Stored before the null check below, so a null termsVersion throws only after this write.
        plugin.persistentStorage.acceptedAnalyticsTermsVersion = analyticsTermsVersion
        plugin.persistentStorage.acceptedTerms = AcceptedTerms(
                termsVersion!!, when {
            accept -> arrayOf(
                TermsCategory.AdUserData,
                TermsCategory.AnalyticsStorage
            ).toSet()
            else -> plugin.persistentStorage.acceptedTerms?.categories ?: emptySet()
        }
        )
    }
}
