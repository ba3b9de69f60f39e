package au.com.melmeren.model.geo

/**
 * Each constant carries its string name in obName, such as "fence".
 */
enum class ObjectType(val obName: String) {
    FENCE("fence")
}
