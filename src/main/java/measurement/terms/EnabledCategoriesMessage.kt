package measurement.terms

import java.util.LinkedHashSet

import org.lanvibex.foundation.LanviBexMessage

/**
 * Categories the user enabled; the set keeps insertion order and drops duplicates.
 */
class EnabledCategoriesMessage(val enabledCategories: LinkedHashSet<String?>) : LanviBexMessage<Unit>()
