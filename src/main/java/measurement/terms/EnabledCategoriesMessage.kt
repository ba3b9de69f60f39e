package measurement.terms

import com.taldatix.measurementkit.model.terms.TermsCategory

import org.lanvibex.foundation.LanviBexMessage

/**
 * Categories the user enabled; as a set, none repeats.
 */
class EnabledCategoriesMessage(val enabledCategories: Set<TermsCategory>) : LanviBexMessage<Unit>()
