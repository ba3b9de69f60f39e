package au.com.melmeren.application.model.filter

/**
 * this enum class define the set of keys that can be used to query for an specific criterion
 */
enum class CriterionKeys {
    Location,
    Bearing,
    /**
     * Its name equals FenceFilter's default criterionProviderKey, "Fences".
     */
    Fences,
    Time,
    Speed
}
