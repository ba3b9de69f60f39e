/*
 * Adapts the location-based evaluate contract to filters that judge a value pulled from a keyed
 * CriterionProvider. A provider must first be attached through setCriterionProvider under the
 * single accepted key. Until then, including after Java deserialization drops the transient
 * provider, evaluation yields false. Subclasses implement the criterion overload, which is called
 * only when the criterion differs from the last one seen.
 */
package au.com.melmeren.ruleEngine.model.filter

import android.content.Context
import app.auth.Location2
import java.util.UUID

abstract class CriterionFilter(@Transient open val id: String = UUID.randomUUID().toString(),
                             override val name: String = "",
                             @Transient override val filterType: String,
                             @Transient private val criterionProviderKey: String,
                             open val cachedCriterionProviderKey: String = criterionProviderKey): BaseFilter(baseName = name,
                                                                                                        filterType = filterType,
                                                                                                        id = id){

    @Transient private var criterionProvider: CriterionProvider? = null
    @Transient private var lastEvaluatedCriterion: Any? = null

    var cachedCriterionProviderKeys: Set<String> = HashSet()

    /** Internal filter evaluation logic that must be implemented by the derived [CriterionFilter] classes,
     * for the criterion supplied by the [CriterionProvider].
     */
    abstract fun evaluateInternal(context: Context?, criterion: Any?, location: Location2): Boolean

    override fun evaluateInternal(context: Context?, location: Location2): Boolean {
        // With no provider attached there is no criterion to judge, so the filter reports false
        // instead of failing.
        val criterionProvider = criterionProvider ?: return false

        val criterion = criterionProvider.getCriterion()

        // Re-use the last criterion evaluation if it's the same as the current criterion, otherwise reevaluate.
        return if (criterion == lastEvaluatedCriterion) {
            // An unchanged criterion reuses the stored result; since lastEvaluatedCriterion starts
            // null, a provider returning null on the first call yields the initial false without
            // calling the subclass.
            lastEvaluation
        } else {
            lastEvaluatedCriterion = criterion
            evaluateInternal(context, criterion, location)
        }
    }

    open fun getCriterionProvider(providerKey: String): CriterionProvider? {
        // Lookups compare against cachedCriterionProviderKey, which defaults to
        // criterionProviderKey; any other key gets null rather than an error.
        return if(providerKey == cachedCriterionProviderKey) {
            criterionProvider
        } else {
            null
        }
    }

    open fun setCriterionProvider(providerKey: String, criterionProvider: CriterionProvider) {
        if(providerKey == cachedCriterionProviderKey) {
            this.criterionProvider = criterionProvider
        } else {
            // A mismatched key throws so a provider is never wired to a filter expecting a
            // different criterion.
            throw RuntimeException("Attempted to set a criterionProvider for unknown criterionProvider key '$providerKey', only the key '$cachedCriterionProviderKey' " +
                    "is expected by ${this::class.java.simpleName}")
        }
    }
}
